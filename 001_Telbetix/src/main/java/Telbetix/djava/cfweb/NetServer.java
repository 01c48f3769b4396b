package Telbetix.djava.cfweb;

import java.text.MessageFormat;

/**
 * Funzioni comuni dei messaggi di rete del configuratore.
 */
public class NetServer {

	/**
	 * Inserisce i parametri nel testo di un messaggio ({0}, {1}, ...)
	 */
	public static String composeString(String aMessage, String[] aParams) {
		if (aMessage == null)
			return "";
		if (aParams == null || aParams.length == 0)
			return aMessage;
		return MessageFormat.format(aMessage, (Object[]) aParams);
	}
}
