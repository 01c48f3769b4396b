package Telbetix.smedg;

import java.io.File;
import java.net.URL;

public class Info
{
    /**
     * Code source of Info, so this is the jar or class directory that loaded the application, not
     * a JDK location.
     */
    private static URL getAppLocation()
    {
        //esegue il codesource su un oggetto dell'applicazione (in modo da assicurarmi sia l'app e non la classe di java)
        return new Info().getClass().getProtectionDomain().getCodeSource().getLocation();
    }

    /** isInLoocup: ritorna l'info se e' in lookup

    */
    public static boolean isInLoocup()
    {
        // True only when loaded from a file ending in .jar, compared case-insensitively.
        return getAppLocation().toExternalForm().toLowerCase().endsWith(".jar");
    }

    /** getMainPath: ritorna la root dove e' istallata applicazione
    */
    public static String getMainPath()
    {
        // Stays null when there is no location URL.
        String vRet = null;
        URL vUrl = getAppLocation();

        if (vUrl != null)
        {
            File vFile;
            try
            {
                vFile = new File(vUrl.toURI());
            }
            catch (Exception e)
            {
                vFile = new File(vUrl.getFile());
            }
            //Se non e' una directory e' un jar
            if (!vFile.isDirectory())
                vRet = vFile.getParentFile().getAbsolutePath();
            else
                vRet = vFile.getAbsolutePath();
        }

        return vRet;
    }

    public static String getJvmVersion() {
        return System.getProperty("java.runtime.version");
    }

    public static void main(String[] args)
    {
        System.out.println(getMainPath());
        
        String vVersion = getJvmVersion();
        System.out.println (vVersion);

        // compareTo is lexicographic, not numeric. "1.6".compareTo("1.6.0_45") is -5, the length
        // difference, since one is a prefix of the other. "1.7" against the same version gives 1.
        System.out.println("1.4.1".compareTo(vVersion));
        System.out.println("1.5.1".compareTo(vVersion));
        System.out.println("1.6".compareTo(vVersion));
        System.out.println("1.6.0".compareTo(vVersion));
        System.out.println("1.6.1".compareTo(vVersion));
        System.out.println("1.7".compareTo(vVersion));
        System.out.println("1.8".compareTo(vVersion));
    }

}
