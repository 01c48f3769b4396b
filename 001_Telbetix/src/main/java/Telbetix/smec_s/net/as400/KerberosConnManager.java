/*
 * Prepares and performs Kerberos single sign-on to an IBM i (AS400) host. The static helpers point
 * the JVM's JAAS and krb5 system properties at a configuration folder, copying the files to a
 * per-user folder first when that folder is on a network share. They also switch SSO on or off for
 * each system through marker files. An instance holds a LoginContext and the system name, resolved
 * to its canonical host name. Its run() builds an AS400 object that signs on with the GSS name of
 * the subject's first principal, records success in the kerbAut flag and returns the object either
 * way. prepareSSOEnvironment needs to run before the JAAS login, so the properties are in place
 * when the configuration is read.
 */
package Telbetix.smec_s.net.as400;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smeui.uimainmodule.MainApplication;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.GregorianCalendar;

import javax.security.auth.login.LoginContext;

public class KerberosConnManager implements PrivilegedAction {
    private static final boolean TEST = true;

    /**
     * Written to the local folder when the share has no jaas.conf. Its entry name equals
     * LOGIN_CONTEXT_NAME, so a LoginContext created with that name uses the Kerberos module and
     * reuses the ticket cache.
     */
    private static final String JAAS_DEFAULT_CONF =
        "/** Login Configuration for the JaasAcn and \n" +
        "** JaasAzn Applications \n" +
        "**/\n\n" +
        "JaasKrbConf {\n" +
        "    com.sun.security.auth.module.Krb5LoginModule required useTicketCache=true;\n" +
        "};\n";

    private static final String JAAS_CONF_FILE_NAME = "jaas.conf";

    private static final String SSO_KERBEROS_AUTH = "SSO_KERBEROS_AUTH";
    /**
     * Relative to the per-user application data folder from FileUtility; holds the copied conf
     * files and the per-system SSO marker files.
     */
    public static final String KRB_LOCAL_FOLDER = "WRK" + File.separator + "SSO" + File.separator + "KERBEROS" + File.separator;
    /**
     * Relative to the working directory (user.dir); KerberosUtility.checkKrb5Conf looks for
     * krb5.conf here too.
     */
    static final String KRB_REMOTE_FOLDER = "LOOCUP_SET" + File.separator + "SSO" + File.separator + "KERBEROS" + File.separator;
    static final String KRB_CONF_FILE_NAME = "krb5.conf";

    public static final String LOGIN_CONTEXT_NAME = "JaasKrbConf";

    public static final String KRB_HIDE_WARNING_MESSAGE_FILE = "HIDE_WARNING_MESSAGE";

    private static final int FINISHED = 0;
    private static final int VALIDATE = 1;
    private static final int PROMPT = 2;

    private String iSystem = null;
    private String iUser = null;
    private String iPassword = null;
    private String iEnvironment = null;

    private AS400 iAS400 = null;
    private GregorianCalendar iLastConnection;
    private GregorianCalendar iPreviousSignonDate;
    /**
     * A value of -1 makes run() keep the AS400 default CCSID; the four-argument constructor leaves
     * this field at 0.
     */
    private int iCcsid;

    private boolean iIsGuiEnvironment;
    private LoginContext lc;
    private boolean iKerbAut;

    public KerberosConnManager(int aCcsid) {
        this.iCcsid = aCcsid;
    }

    public KerberosConnManager(LoginContext lc, String aAS400Name, String aEnvironment, boolean aIsGuiEnvironment) {
        setLoginContext(lc);
        this.iSystem = aAS400Name;
        // Replaces the given name with the canonical name from a forward and reverse DNS lookup;
        // if the lookup fails, the given name is kept.
        this.iSystem = KerberosUtility.getCanonicalHostName(this.iSystem);
        this.iEnvironment = aEnvironment;
        setIsGuiEnvironment(aIsGuiEnvironment);
    }

    public String getSystem() {
        return this.iSystem;
    }

    public String getUSer() {
        return this.iUser;
    }

    protected String getPassword() {
        return this.iPassword;
    }

    public String getEnvironment() {
        return this.iEnvironment;
    }

    public synchronized GregorianCalendar getPreviousSignonDate() {
        return this.iPreviousSignonDate;
    }

    public AS400 getAS400() {
        return this.iAS400;
    }

    /**
     * Connects to the AS400 services using the principal of the login context.
     *
     * @return the AS400 object
     */
    @Override
    public Object run() {
        LogManager.debug(LogManager.LOGGER.ALL, "KerberosConnManager inizio autenticazione su AS400.");
        // A value of -1 turns off the password-expiration warning.
        AS400.setPasswordExpirationWarningDays(-1);
        this.iAS400 = new AS400(this.iSystem);
        if (this.iCcsid != -1) {
            try {
                this.iAS400.setCcsid(this.iCcsid);
            } catch (PropertyVetoException e) {
                LogManager.error(e);
            }
        }
        try {
            LogManager.debug(LogManager.LOGGER.ALL, "KerberosConnManager Connecting to service...");
            // With no GUI, a missing or rejected ticket surfaces as an exception rather than a
            // sign-on dialog.
            this.iAS400.setGuiAvailable(false);
            // Uses only the first principal of the subject. A subject with no principals throws
            // NoSuchElementException, which none of the catch blocks below handle.
            String vGSSName = getLoginContext().getSubject().getPrincipals().iterator().next().getName();
            this.iAS400.setGSSName(vGSSName);

            // The first service that fails jumps to a catch, so the later services stay
            // unconnected and kerbAut stays false.
            this.iAS400.connectService(AS400.PRINT);
            this.iAS400.connectService(AS400.DATAQUEUE);
            this.iAS400.connectService(AS400.COMMAND);
            this.iAS400.connectService(AS400.DATABASE);
            this.iAS400.connectService(AS400.FILE);
            this.iAS400.connectService(AS400.PRINT);
            this.iAS400.connectService(AS400.SIGNON);

            if (this.iCcsid != -1) {
            }
            // Reached only when every connectService call above succeeded.
            setKerbAut(true);
            LogManager.debug(LogManager.LOGGER.ALL, "KerberosConnManager Autenticazione Kerberos avvenuta con successo");
        } catch (AS400SecurityException e) {
            LogManager.error(e);
        } catch (IOException e) {
            LogManager.error(e);
        } catch (PropertyVetoException e) {
            LogManager.error(e);
        }
        // Returned even after a logged failure, so callers must check isKerbAutOK() rather than
        // rely on a null result.
        return this.iAS400;
    }

    public void setIsGuiEnvironment(boolean aIsGuiEnvironment) {
        this.iIsGuiEnvironment = aIsGuiEnvironment;
    }

    public boolean isGuiEnvironment() {
        return this.iIsGuiEnvironment;
    }

    public void setLoginContext(LoginContext lc) {
        this.lc = lc;
    }

    public LoginContext getLoginContext() {
        return this.lc;
    }

    public void setKerbAut(boolean aKerbAut) {
        this.iKerbAut = aKerbAut;

    }

    public boolean isKerbAutOK() {
        return iKerbAut;
    }

    /**
     * jaas.conf is optional and falls back to JAAS_DEFAULT_CONF, but krb5.conf is required. When
     * it is absent, the RuntimeException comes after jaas.conf has already been written locally.
     */
    private static String copyRemoteConfFileInLocalFolder(String basePath) throws IOException {
        String localPath = FileUtility.getLoocupAPPDATASubpath(KRB_LOCAL_FOLDER);
        File remoteFile = FileUtility.getFile(basePath + File.separator + JAAS_CONF_FILE_NAME);
        File localFile = FileUtility.getFile(localPath + File.separator + JAAS_CONF_FILE_NAME);
        FileUtility.forceMkdir(localFile.getParentFile());
        if (remoteFile.exists()) {
            FileUtility.copy(remoteFile, localFile);
        } else {
            FileUtility.write(JAAS_DEFAULT_CONF, localFile);
        }
        remoteFile = new File(basePath + File.separator + KRB_CONF_FILE_NAME);
        localFile = FileUtility.getFile(localPath + File.separator + KRB_CONF_FILE_NAME);
        FileUtility.forceMkdir(localFile.getParentFile());
        if (remoteFile.exists()) {
            FileUtility.copy(remoteFile, localFile);
        } else {
            throw new RuntimeException("Cannot Login with Kerberos: missing krb5.conf! \nUsually the file is in the subfolder \nLOOCUP_SET\\SSO\\KERBEROS\nof the Loocup installation folder.");
        }
        return localPath;
    }

    public static void prepareSSOEnvironment() throws IOException {
        String basePath = null;
        basePath =
                SystemUtils.USER_DIR + File.separator + KRB_REMOTE_FOLDER;
        // configuration on a network share is copied to a local folder first
        String localPath = null;
        // A UNC path such as two backslashes followed by server\share marks a network location, so
        // the files are copied to the local folder first.
        if (StringUtility.startsWith(basePath, "\\\\")) {
            localPath = copyRemoteConfFileInLocalFolder(basePath);
        } else {
            localPath = basePath;
        }
        // These properties are JVM-wide and affect every later JAAS login and Kerberos lookup in
        // the process.
        System.setProperty("java.security.auth.login.config", localPath + File.separator + JAAS_CONF_FILE_NAME);
        LogManager.debug(LogManager.LOGGER.ALL, "KerberosConnManager Kerberos conf folder: " + localPath);
        System.setProperty("java.security.krb5.conf", localPath + File.separator + KRB_CONF_FILE_NAME);

        // Kerberos protocol tracing is switched on with any of the three debug switches.
        if (MainApplication.DEBUG || LogManager.isLogComEnabled() || LogManager.debugStartup()) System.setProperty("sun.security.krb5.debug", "true");
    }

    public static boolean isSSOEnabled(String aAS400Name) {
        // The marker file's existence alone means SSO is on; its content is never read. For system
        // "SYS1", the file is SSO_KERBEROS_AUTH_ plus the sanitized name.
        String path = FileUtility.getLoocupAPPDATASubpath(KRB_LOCAL_FOLDER) + File.separator + SSO_KERBEROS_AUTH + "_" + FileUtility.validateStringAsPath(aAS400Name);
        File f = FileUtility.getFile(path);
        return f.exists();
    }

    public static boolean activateSSO(String aAS400Name) {
        String path = FileUtility.getLoocupAPPDATASubpath(KRB_LOCAL_FOLDER);
        try {
            File f = new File(path + File.separator + SSO_KERBEROS_AUTH + "_" + FileUtility.validateStringAsPath(aAS400Name));
            FileUtility.forceMkFile(f);
            // Returns false when createNewFile finds the file already present, or on an
            // IOException.
            return f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deactivateSSO(String aAS400Name) {
        String path = FileUtility.getLoocupAPPDATASubpath(KRB_LOCAL_FOLDER) + File.separator + SSO_KERBEROS_AUTH + "_" + FileUtility.validateStringAsPath(aAS400Name);
        try {
            File f = FileUtility.getFile(path);
            // Returns false when the marker is already absent.
            return f.delete();
        } catch (Exception exc) {
            return false;
        }
    }
}
