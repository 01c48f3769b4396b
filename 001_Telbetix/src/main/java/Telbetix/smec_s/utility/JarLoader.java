package Telbetix.smec_s.utility;

/**
 * Il caricatore di librerie a tempo di esecuzione di Telbetix.smedg.utility.JarLoader, sotto il
 * nome che usa smec_s.
 */
public class JarLoader extends Telbetix.smedg.utility.JarLoader
{
}
