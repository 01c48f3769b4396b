package Telbetix.smec_s.net.as400;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smens.utility.FileUtility;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Kerberos related system checks
 */
public class KerberosUtility {

    /**
     * Resolves the canonical host name of the given system.
     *
     * @param aGivedSystemSystem the system name
     * @return the canonical host name, or the given name if it cannot be resolved
     */
    public static String getCanonicalHostName(String aGivedSystemSystem) {
        // Resolves the name to an IP address and then does a reverse lookup on that address. The
        // canonical name replaces the given one, so an alias or a short name becomes the host's
        // full name.
        String vResolvedSystemName = null;
        try {
            // check system hostname
            InetAddress address = InetAddress.getByName(aGivedSystemSystem);
            byte[] addressByte = address.getAddress();
            LogManager.debug(LogManager.LOGGER.ALL, "Address verification: " + aGivedSystemSystem + " IP=" + address.getHostAddress());
            // create a InetAddress object from the address
            InetAddress resolved = InetAddress.getByAddress(addressByte);
            LogManager.debug(LogManager.LOGGER.ALL, "canonical name=" + resolved.getCanonicalHostName());
            LogManager.debug(LogManager.LOGGER.ALL, "host name=" + resolved.getHostName());
            // When the reverse lookup fails, getCanonicalHostName returns the textual IP address
            // instead of a name.
            if (StringUtility.isNotEmpty(resolved.getCanonicalHostName())) {
                vResolvedSystemName = resolved.getCanonicalHostName();
            }
            if (!vResolvedSystemName.equalsIgnoreCase(aGivedSystemSystem)) {
                LogManager.warn(LogManager.LOGGER.ALL, "Converted server name from " + aGivedSystemSystem + " to " + vResolvedSystemName);
            }
        } catch (UnknownHostException e) {
            LogManager.warn(LogManager.LOGGER.ALL, "Cannot check host name", e);
        }
        // An unknown host leaves the result null, so the given name is returned unchanged.
        if (vResolvedSystemName != null) {
            return vResolvedSystemName;
        }
        return aGivedSystemSystem;
    }

    /**
     * Check if kerberos config is available
     * @return true if the krb5.conf file exists
     */
    public static boolean checkKrb5Conf() {
        // Checks the install folder and not the local copy. Any exception counts as a missing
        // file.
        try {
            File krb5ConfFile = FileUtility.getFile(SystemUtils.USER_DIR + File.separator + KerberosConnManager.KRB_REMOTE_FOLDER + File.separator + KerberosConnManager.KRB_CONF_FILE_NAME);
            if (krb5ConfFile == null || !krb5ConfFile.exists()) return false;
        } catch (Exception e) {
            LogManager.error(e);
            return false;
        }
        return true;
    }
}
