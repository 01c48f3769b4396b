/*
 * Keeps a file-system cache of tag results, with one root directory per web key that initialize
 * records and isEnabled checks before any read or write. Each result lives at
 * root/tagCode/digest/lifetime, where the file name is the lifetime in milliseconds and the file's
 * last-modified time marks when it was written. addElement serializes the result string after
 * emptying its second-level directory, getElement reads it back only when isValidElement finds
 * exactly one unexpired file, and clearCache sweeps the tree either fully or for expired entries.
 * The root map is static, so every caller in the JVM shares it.
 */
package Telbetix.smeww.cache;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.config.MultipleCfgFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * All members are static, so there is no instance state and every web key's configuration sits in
 * the one shared root map.
 */
public class CacheEngine {
    /**
     * DEBUG gates only the diagnostic logs; write errors, unparsable file names and the
     * several-files case are logged whatever its value.
     */
    protected static boolean DEBUG = false;
    /**
     * isCacheableTag compares against these 20 codes ignoring case, and addElement and getElement
     * do nothing for any code not listed here.
     */
    protected static String[] iCacheableTags = { "WTX_DSPOBJLST", "WTX_DSPOAVLST", "WTX_DSPOAVNUM", "WTX_DSPOAV",
            "WTX_DSPOBJDEC", "WTX_DSPOBJCMB", "WTX_DSPOAVCMB", "WTX_DSPOBJRAD", "WTX_DSPOBJCHK", "WTX_DSPOAVRAD",
            "WTX_DSPOAVCHK", "WTX_DSPNUM", "WTX_DSPFLT", "WTX_DSPOBJSLC", "WTX_DSPOAVSLC", "WTX_DSPTXTSRC",
            "WTX_DSPNST", "WTX_EXEFUN", "WTX_ESEFUN", "WTX_DSPFUN" };
    // Valore che indica una cache disabilitata
    public static final String UNDEFINED = "UNDEFINED";
    // Root di cache per ogni applicazione
    private static Hashtable iCacheRootList = new Hashtable();
    /**
     * Joins root, tag code, digest and lifetime into the paths built below.
     */
    private static final String FILE_SEPARATOR = File.separator;

    /**
     * Reads the configured root and stores it, or stores UNDEFINED when the path is an existing
     * file or mkdirs fails; a missing root that can be created is created and enabled. Calling it
     * again for the same key overwrites the earlier entry.
     */
    public static void initialize(String aWebKey) {
        String vCacheRoot = MultipleCfgFile.getCacheRoot(aWebKey);
        File vCacheDir = new File(vCacheRoot);
        if (vCacheDir.exists()) {
            // La dir esiste
            if (vCacheDir.isFile()) {
                // La dir è un file: la cache resta disabilitata
                if (DEBUG) {
                    LogManager.log(aWebKey, "Cannot use the specified cache directory. Cache disabled");
                }
                // An existing file at the root path is left alone, not replaced, and the key
                // simply stays disabled.
                iCacheRootList.put(aWebKey, UNDEFINED);
            } else {
                iCacheRootList.put(aWebKey, vCacheRoot);
            }
        } else {
            // La dir non esiste. Proviamo a crearla
            if (!vCacheDir.mkdirs()) {
                // Non siamo riusciti a crearla
                if (DEBUG) {
                    LogManager.log(aWebKey, "Cannot create cache directory. Cache disabled");
                }
                iCacheRootList.put(aWebKey, UNDEFINED);
            } else {
                iCacheRootList.put(aWebKey, vCacheRoot);
            }
        }
    }

    /**
     * Returns false both for a key never passed to initialize (null entry) and for one marked
     * UNDEFINED, so callers cannot tell the two apart.
     */
    public static boolean isEnabled(String aWebKey) {
        String vCacheRoot = (String) iCacheRootList.get(aWebKey);
        if (vCacheRoot == null) {
            return false;
        }
        if (vCacheRoot.equalsIgnoreCase(UNDEFINED)) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public static void addElement(String aWebKey, String aTagCode, TreeMap aParameterList, String aGroup, String aUser,
            String aLanguage, long aLifeTime, String aTagResult) {
        // The first-level directory is made with mkdir, not mkdirs, so it relies on the root
        // already existing as initialize ensures; mkdir results are not checked.
        if (isEnabled(aWebKey) && isCacheableTag(aTagCode)) {
            // Controlliamo al volo che esiste la directory di primo livello
            File vFirstLevelDir = new File(buildFirstLevelName(aWebKey, aTagCode));
            if (!vFirstLevelDir.exists()) {
                vFirstLevelDir.mkdir();
            }
            // Controlliamo al volo se esiste la directory di secondo livello
            File vSecondLevelDir = new File(buildSecondLevelName(aWebKey, aTagCode, aParameterList, aGroup, aUser,
                    aLanguage));
            // Emptying the directory before writing keeps exactly one file in it, which
            // isValidElement requires; writing first would leave two files and make the entry
            // invalid.
            if (vSecondLevelDir.exists()) {
                // Se esiste, puliamola
                File[] vTmp = vSecondLevelDir.listFiles();
                for (int i = 0; i < vTmp.length; i++) {
                    vTmp[i].delete();
                }
            } else {
                // Se non esiste, creiamola!
                vSecondLevelDir.mkdir();
            }
            // The lifetime becomes the file name, so aLifeTime 60000 writes a file named 60000
            // that stays valid for one minute after this write.
            File vCacheFile = new File(buildCacheFileFullName(aWebKey, aTagCode, aParameterList, aGroup, aUser,
                    aLanguage, aLifeTime));
            // Write failures are logged and swallowed, so the caller gets no signal that nothing
            // was cached.
            try {
                ObjectOutputStream vOut = new ObjectOutputStream(new FileOutputStream(vCacheFile));
                vOut.writeObject(aTagResult);
                vOut.flush();
                vOut.close();
            } catch (IOException exc) {
                LogManager.log(aWebKey, "Errore in CacheEngine.addElement: impossibile scrivere sul file di cache: "
                        + exc.getMessage());
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static String getElement(String aWebKey, String aTagCode, TreeMap aParameterList, String aGroup,
            String aUser, String aLanguage) {
        // A null return means a miss of any kind: disabled key, uncacheable tag, missing or
        // expired entry, or a read error; the caller must then compute the result itself.
        if (isEnabled(aWebKey) && isCacheableTag(aTagCode)) {
            if (isValidElement(aWebKey, aTagCode, aParameterList, aGroup, aUser, aLanguage) == true) {
                String vSecondLevelDirName = buildSecondLevelName(aWebKey, aTagCode, aParameterList, aGroup, aUser,
                        aLanguage);
                File vSecondLevelDirFile = new File(vSecondLevelDirName);
                File[] vFile = vSecondLevelDirFile.listFiles();
                try {
                    // vFile[0] is the only file because isValidElement has just checked that the
                    // directory holds exactly one.
                    ObjectInputStream vIn = new ObjectInputStream(new FileInputStream(vFile[0]));
                    String vResponse = (String) vIn.readObject();
                    vIn.close();
                    return vResponse;
                } catch (IOException exc) {
                    LogManager.logSYSOUT("Errore I/O nella lettura del file di cache");
                    return null;
                } catch (ClassNotFoundException exc) {
                    LogManager.logSYSOUT("Errore di class cast nella lettura del file di cache");
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Unlike getElement it does not check isEnabled, and it deletes files as a side effect: a name
     * that is not a number, or an expired entry, is removed before returning false. Example: a
     * file named 60000 last modified 90 seconds ago gives 90000 > 60000, so it is deleted; an age
     * exactly equal to the lifetime still counts as valid.
     */
    public static boolean isValidElement(String aWebKey, String aTagCode, TreeMap aParameterList, String aGroup,
            String aUser, String aLanguage) {
        File[] vFile = null;
        String vSecondLevelDirName = buildSecondLevelName(aWebKey, aTagCode, aParameterList, aGroup, aUser, aLanguage);
        if (DEBUG) {
            LogManager.log(aWebKey, "Cerco in cache il codice: " + vSecondLevelDirName);
        }
        File vSecondLevelDirFile = new File(vSecondLevelDirName);
        if (vSecondLevelDirFile.exists() && vSecondLevelDirFile.isDirectory()) {
            vFile = vSecondLevelDirFile.listFiles();
            if (vFile.length > 1) {
                LogManager.log(aWebKey,
                        "Errore logico: ci sono più file in una directory di secondo livello. Vedi di correggere.");
                return false;
            } else if (vFile.length == 0) {
                if (DEBUG) {
                    LogManager.log(aWebKey, "Nessun file di cache trovato nella directory di secondo livello");
                }
                return false;
            } else {
                String vCacheFileName = vFile[0].getName();
                long vLifeTime = 0;
                try {
                    vLifeTime = Long.parseLong(vCacheFileName);
                } catch (NumberFormatException exc) {
                    LogManager.log(aWebKey, "Errore nel parsing del nome del file");
                    vFile[0].delete();
                    return false;
                }
                long vFileTimeCreation = vFile[0].lastModified();
                // Current time in epoch milliseconds, the same base as lastModified, so the
                // difference is the file's age.
                long vNow = new GregorianCalendar().getTime().getTime();
                if ((vNow - vFileTimeCreation) > vLifeTime) {
                    if (DEBUG) {
                        LogManager.log(aWebKey, "File scaduto");
                    }
                    // File scaduto. Cancelliamolo e ritorniamo false;
                    vFile[0].delete();
                    return false;
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The tag code is used as given, so wtx_dspnum and WTX_DSPNUM both pass isCacheableTag but
     * land in different directories. An uninitialized or disabled key logs and yields an empty
     * prefix.
     */
    private static String buildFirstLevelName(String aWebKey, String aTagCode) {
        String vCacheRoot = (String) iCacheRootList.get(aWebKey);
        if (vCacheRoot == null || vCacheRoot.equalsIgnoreCase(UNDEFINED)) {
            LogManager.log(aWebKey, "CacheElement.addElement logical error: there isn't an initialized cache for web key: "
                    + aWebKey);
            return "";
        } else {
            return vCacheRoot + FILE_SEPARATOR + aTagCode;
        }
    }

    @SuppressWarnings("unchecked")
    private static String buildSecondLevelName(String aWebKey, String aTagCode, TreeMap aParameterList, String aGroup,
            String aUser, String aLanguage) {
        String vDir = buildFirstLevelName(aWebKey, aTagCode);
        String vTmp = "";
        // TreeMap keys come out sorted, so the same parameters give the same name whatever order
        // they were inserted in. Null values count as "". Each value is preceded by its length, so
        // no two lists of parameters join into the same text.
        Object[] vKeys = aParameterList.keySet().toArray();
        for (int i = 0; i < vKeys.length; i++) {
            // Keys and values are cast to String, so any other type in the map throws
            // ClassCastException, and a null map throws before this loop.
            String vValue = (String) aParameterList.get((String) vKeys[i]);
            if (vValue == null) {
                vValue = "";
            }
            vTmp += vKeys[i] + "=" + vValue.length() + ":" + vValue;
        }
        // Example: parameters {B=x, A=null}, group G1, no user, language IT build
        // A=0:B=1:xGROUP=2:G1USER=NONE;LANGUAGE=2:IT before hashing.
        vTmp += "GROUP=" + (aGroup != null ? aGroup.length() + ":" + aGroup : "NONE;");
        vTmp += "USER=" + (aUser != null ? aUser.length() + ":" + aUser : "NONE;");
        vTmp += "LANGUAGE=" + (aLanguage != null ? aLanguage.length() + ":" + aLanguage : "NONE;");
        // The directory name is the string's MD5 in hexadecimal (32 characters), so different
        // strings do not share a directory as they may share a 32-bit hashCode().
        String vCacheDirName = StringUtility.md5DigestNative(vTmp);
        return vDir + FILE_SEPARATOR + vCacheDirName;
    }

    /**
     * Full path of the single cache file, whose name is the lifetime written as a decimal number
     * of milliseconds.
     */
    private static String buildCacheFileFullName(String aWebKey, String aTagCode, TreeMap aParameterList, String aGroup,
            String aUser, String aLanguage, long aLifeTime) {
        String vDir = buildSecondLevelName(aWebKey, aTagCode, aParameterList, aGroup, aUser, aLanguage);
        return vDir + FILE_SEPARATOR + aLifeTime;
    }

    /**
     * A null tag code throws NullPointerException at the first comparison.
     */
    public static boolean isCacheableTag(String aTagCode) {
        for (int i = 0; i < iCacheableTags.length; i++) {
            if (aTagCode.equalsIgnoreCase(iCacheableTags[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the root from configuration rather than from the root map, so it works for a key not
     * initialized in this JVM; a root that is missing or not a directory makes listFiles return
     * null and ends the call. Any other policy does nothing, and a null policy throws.
     */
    public static void clearCache(String aWebKey, String aPolicy) {
        // Casi possibili: ALL oppure INVALID_ONLY.
        // Non cancellare nulla se i parametri non sono esatti
        if (aPolicy.equalsIgnoreCase("ALL") || aPolicy.equalsIgnoreCase("INVALID_ONLY")) {
            String vCacheRoot = MultipleCfgFile.getCacheRoot(aWebKey);
            File[] vDirsInRoot = new File(vCacheRoot).listFiles();
            if (vDirsInRoot == null) {
                return;
            }
            // Deletes bottom-up because File.delete removes a directory only when it is empty; a
            // loose file at root level lists as null, skips the inner loops and is removed by the
            // final delete.
            if (aPolicy.equalsIgnoreCase("ALL")) {
                // Azzeriamo la cartella quindi
                for (int i = 0; i < vDirsInRoot.length; i++) {
                    // La prima volta le cartelle che si vedono sono quelle di
                    // primo livello
                    File[] vCacheFiles = vDirsInRoot[i].listFiles();
                    for (int j = 0; vCacheFiles != null && j < vCacheFiles.length; j++) {
                        File[] vInner = vCacheFiles[j].listFiles();
                        for (int k = 0; vInner != null && k < vInner.length; k++) {
                            vInner[k].delete();
                        }
                        vCacheFiles[j].delete();
                    }
                    // Derigistriamo infine anche la cartella
                    vDirsInRoot[i].delete();
                }
            } else {
                // Cancelliamo tutto ciò che è scaduto
                // La prima volta le cartelle che si vedono sono quelle di
                // primo livello
                for (int i = 0; i < vDirsInRoot.length; i++) {
                    // Accidenti, qualcuno ci ha messo un file nella root di
                    // cache!
                    // Beh, lo cancelliamo. Ci fa figura
                    if (vDirsInRoot[i].isDirectory()) {
                        // Non è un file
                        // Cerchiamo di vedere se c'è altro a questo punto
                        File[] vFilesInDir = vDirsInRoot[i].listFiles();
                        // Accidenti, nella cartella c'è qualcos'altro!
                        // Cancelliamolo (furbacchioni...)
                        for (int j = 0; j < vFilesInDir.length; j++) {
                            // Each second-level directory loses its expired or unparsable files,
                            // then a delete is attempted, which succeeds only if nothing is left
                            // in it.
                            if (vFilesInDir[j].isDirectory()) {
                                // E' un'altra directory, orcosa
                                File[] vCacheFiles = vFilesInDir[j].listFiles();
                                // In questa directory ci saranno i file di
                                // cache. Cancelliamo quelli scaduti
                                for (int k = 0; k < vCacheFiles.length; k++) {
                                    long vFileLife = 0;
                                    try {
                                        vFileLife = Long.parseLong(vCacheFiles[k].getName());
                                    } catch (NumberFormatException exc) {
                                        vCacheFiles[k].delete();
                                        continue;
                                    }
                                    // Same expiry rule as isValidElement: age in milliseconds
                                    // strictly greater than the lifetime in the file name.
                                    if ((new GregorianCalendar().getTime().getTime() - vCacheFiles[k].lastModified()) > vFileLife) {
                                        vCacheFiles[k].delete();
                                    }
                                }
                                // Derigistriamo infine anche la cartella
                                vFilesInDir[j].delete();
                            } else {
                                // File. Vediamo se è scaduto
                                String vFileName = vFilesInDir[j].getName();
                                // A file sitting directly in a first-level directory is judged by
                                // the same naming and expiry rule as a real cache file.
                                long vMaxLife = 0;
                                try {
                                    vMaxLife = Long.parseLong(vFileName);
                                } catch (NumberFormatException exc) {
                                    vFilesInDir[j].delete();
                                    continue;
                                }
                                long vFileTimeCreation = vFilesInDir[j].lastModified();
                                long vNow = new GregorianCalendar().getTime().getTime();
                                if ((vNow - vFileTimeCreation) > vMaxLife) {
                                    vFilesInDir[j].delete();
                                }
                            }
                        }
                    } else {
                        // Plain files found directly under the root are deleted outright.
                        vDirsInRoot[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Initializes two web keys and prints the map size, which counts both even if disabled, since
     * initialize stores an entry either way.
     */
    public final static void main(String[] args) {
        LogManager.logSYSOUT("Separatore di sistema:" + FILE_SEPARATOR);
        CacheEngine.initialize("Pippo");
        CacheEngine.initialize("Pluto");
        LogManager.logSYSOUT("Numero cache engine attivi: " + CacheEngine.iCacheRootList.size());
    }
}
