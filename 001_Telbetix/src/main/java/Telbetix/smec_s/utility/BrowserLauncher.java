package Telbetix.smec_s.utility;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Apre un indirizzo nel browser predefinito del sistema.
 */
public class BrowserLauncher {

	/**
	 * Usa il browser del desktop; dove Java non lo raggiunge, il comando del sistema (rundll32
	 * su Windows, open su Mac, xdg-open altrove).
	 */
	public static void openURL(String aUrl) throws IOException {
		if (aUrl == null || aUrl.trim().length() == 0)
			throw new IOException("URL vuoto");
		String vUrl = aUrl.trim();
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			try {
				Desktop.getDesktop().browse(new URI(vUrl));
				return;
			} catch (URISyntaxException vExc) {
				throw new IOException("URL non valido: " + vUrl, vExc);
			}
		}
		String vOs = System.getProperty("os.name", "").toLowerCase();
		String[] vCmd;
		if (vOs.startsWith("windows"))
			vCmd = new String[] { "rundll32", "url.dll,FileProtocolHandler", vUrl };
		else if (vOs.startsWith("mac"))
			vCmd = new String[] { "open", vUrl };
		else
			vCmd = new String[] { "xdg-open", vUrl };
		Runtime.getRuntime().exec(vCmd);
	}
}
