package Telbetix.smec_s.icone;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Icone dell'applicazione per codice: il codice X corrisponde alla risorsa X.gif di questo
 * pacchetto (Telbetix/smec_s/icone/X.gif nel class path).
 */
public class IconUtility {

	public static final String ICON_EXTENSION = ".gif";

	/**
	 * L'URL dell'icona, o null se non c'e' un'icona con quel codice.
	 */
	public static URL getIcon(String aCode) {
		if (aCode == null || aCode.length() == 0)
			return null;
		return IconUtility.class.getResource(aCode + ICON_EXTENSION);
	}

	/**
	 * L'icona caricata, o null se non c'e' un'icona con quel codice.
	 */
	public static ImageIcon getImageIcon(String aCode) {
		URL vUrl = getIcon(aCode);
		return vUrl == null ? null : new ImageIcon(vUrl);
	}
}
