package Telbetix.smens.utility;

/**
 * Le funzioni sui file di Telbetix.smec_s.utility.FileUtility, sotto il nome che usa smens.
 */
public class FileUtility extends Telbetix.smec_s.utility.FileUtility
{
}
