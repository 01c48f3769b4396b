package Telbetix.smedg.utility;

/**
 * Le funzioni sui file di Telbetix.smec_s.utility.FileUtility, sotto il nome che usa smedg.
 */
public class FileUtility extends Telbetix.smec_s.utility.FileUtility
{
}
