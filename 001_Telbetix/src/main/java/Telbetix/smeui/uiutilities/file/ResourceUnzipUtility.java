package Telbetix.smeui.uiutilities.file;

import Telbetix.smec_s.utility.FileUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceUnzipUtility {

    private final static String CONFIG_ZIP_FILENAME = "config.zip";
    private final static String CONFIG_FILENAME = "configuration.properties";

    private final static String PROVIDER_FILES = "providerfiles/";
    private static final String PROVIDER_ZIP_FILES = "providerfiles.zip";

    public static void main(String[] args) {

        ResourceUnzipUtility resourceUnzipper = new ResourceUnzipUtility();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");

        String pathProviderFiles = FileUtility.getAPPDATAPath() + File.separator + "providerfile_" + sdf.format(new Date(System.currentTimeMillis()));
        System.out.println("path provider file:" + pathProviderFiles);

        resourceUnzipper.unzipProviderFiles(pathProviderFiles);

        String pathToConfigFile = FileUtility.getAPPDATAPath() + File.separator + "configfile_" + sdf.format(new Date(System.currentTimeMillis()));
        System.out.println("path config file:" + pathToConfigFile);
        resourceUnzipper.unzipConfiguration(pathToConfigFile);
    }

    /**
     * Unzip the content of the zipped configuration file (config.zip) in a
     * directory
     *
     * @param path the path of the directory to create and unzi the content of
     * the zip file
     */
    private void unzipConfiguration(String path) {

        Path destDir = Paths.get(path);
        if (!Files.exists(destDir)) {
            File configZipFile = new File("C:\\Workspaces\\loocup\\TelbetixProviderInGlassfish\\dist\\Telbetix\\smeui\\uimainmodule\\internalappserver\\servlet\\config.zip");
            try ( ZipInputStream zis = new ZipInputStream(new FileInputStream(configZipFile))) {
                Files.createDirectories(destDir);
                unzip(destDir, zis);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Unzip the content of the zipped provider file (providerfiles.zip) in a
     * directory
     *
     * @param path the path of the directory to create and unzip the content of
     * the zip file
     */
    private void unzipProviderFiles(String path) {

        Path destDir = Paths.get(path);
        if (!Files.exists(destDir)) {
            File providerZipFile = new File("C:\\tmp\\providerfiles.zip");

            try ( ZipInputStream zis = new ZipInputStream(new FileInputStream(providerZipFile), Charset.forName("UTF-8"))) {
                Files.createDirectories(destDir);
                unzip(destDir, zis);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Unzip the content of the zipped configuration file (config.zip) in a
     * directory
     *
     * @param zipInputStream the zip file input stream
     * @param destPath the path of the directory to create and unzi the content
     * of the zip file
     */
    public static void unzipConfiguration(InputStream zipInputStream, String destPath) {

        Path destDir = Paths.get(destPath);
        if (!Files.exists(destDir)) {
            try ( ZipInputStream zis = new ZipInputStream(zipInputStream)) {
                Files.createDirectories(destDir);
                unzip(destDir, zis);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Unzip the content of the zipped provider file (providerfiles.zip) in a
     * directory
     *
     * @param zipInputStream the zip file input stream
     * @param destPath the path of the directory to create and unzip the content
     * of the zip file
     * @param subFolder the sub folder of destPath expected to hold the provider files
     * @return the path of the provider files sub folder
     */
    public static Path unzipProviderFiles(InputStream zipInputStream, String destPath, String subFolder) {
        Path destDir = Paths.get(destPath);
        Path destProviderDir = Paths.get(destPath,subFolder);
        if (!Files.exists(destProviderDir)) {
            try (ZipInputStream zis = new ZipInputStream(zipInputStream)) {
                Files.createDirectories(destDir);
                unzip(destDir, zis);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return destProviderDir;
    }

    private static void unzip(Path path, ZipInputStream zis) {

        try {
            ZipEntry entry = null;
            while ((entry = zis.getNextEntry()) != null) {
                save(path, zis, entry);
                zis.closeEntry();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void save(Path dest, ZipInputStream zis, ZipEntry entry) {

        try {
            Path baseDir = dest.toAbsolutePath().normalize();
            Path target = baseDir.resolve(entry.getName()).normalize();
            if (!target.startsWith(baseDir)) {
                throw new IOException("Zip entry outside destination directory: " + entry.getName());
            }
            if (entry.isDirectory()) {
                Files.createDirectories(target);
            } else {
                Files.createDirectories(target.getParent());
                Files.copy(zis, target);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
