package Telbetix.smec_s.net.as400;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the host sign-on dialogs, from the bundle Telbetix/smec_s/net/as400/AS400Connector
 * (in the language of the JVM). A key with no text gives the key itself.
 */
public class AS400ConnectorDataManager {

	private static final String BUNDLE = "Telbetix.smec_s.net.as400.AS400Connector";
	private static ResourceBundle RESOURCES = null;

	public static String getMsg(String aKey) {
		try {
			if (RESOURCES == null) RESOURCES = ResourceBundle.getBundle(BUNDLE);
			return RESOURCES.getString(aKey);
		} catch (MissingResourceException exc) {
			return aKey;
		}
	}
}
