package Telbetix.smec_s.utility;

import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Icone degli oggetti per tipo, parametro e codice, lette dalla cartella LOOCUP_IMG della
 * cartella di lavoro. Il file di un oggetto si chiama tipo+parametro+codice (piu' "_indice" se
 * c'e' un indice), con estensione gif, jpg o png. La cartella dell'ambiente corrente
 * (LOOCUP_IMG/&lt;ambiente&gt;/) ha la precedenza su quella generale. Se l'icona del codice manca
 * si prova quella del tipo+parametro, poi quella del tipo, infine l'icona di default
 * (default.gif).
 */
public class TelbetixIconUtility {

	public static final String ICON_FOLDER = "LOOCUP_IMG";
	public static final String DEFAULT_ICON = "default";
	private static final String[] EXTENSIONS = { ".gif", ".jpg", ".png" };

	public static String getDefaultIconPath() {
		return System.getProperty("user.dir") + File.separator + ICON_FOLDER + File.separator;
	}

	/**
	 * La cartella delle icone dell'ambiente corrente; senza ambiente, quella generale.
	 */
	public static String getEnvironmentIconPath() {
		String vEnv = toFileName(MainGuiFrame.getDescAmbiente());
		if (vEnv.length() == 0)
			return getDefaultIconPath();
		return getDefaultIconPath() + vEnv + File.separator;
	}

	/**
	 * Il percorso del file dell'icona: per tipo "CN", parametro "CLI", codice "000123" si cerca
	 * CNCLI000123, poi CNCLI, poi CN. Se nessun file esiste, il percorso dell'icona di default
	 * (anche se manca).
	 */
	public static String getIconUrl(String aTipo, String aParametro, String aCodice, String aIndice) {
		String vTipo = toFileName(aTipo);
		String vParametro = toFileName(aParametro);
		String vCodice = toFileName(aCodice);
		String vIndice = toFileName(aIndice);
		String vSuffix = vIndice.length() > 0 ? "_" + vIndice : "";
		String[] vNames = new String[] { vTipo + vParametro + vCodice, vTipo + vParametro, vTipo };
		String[] vFolders = new String[] { getEnvironmentIconPath(), getDefaultIconPath() };
		for (int i = 0; i < vNames.length; i++) {
			// A missing part ends the search at that level: no code means the type+parameter icon.
			if (vNames[i].length() == 0 || (i == 0 && vCodice.length() == 0) || (i == 1 && vParametro.length() == 0))
				continue;
			String vFound = findIcon(vFolders, vNames[i] + vSuffix);
			if (vFound != null)
				return vFound;
		}
		String vDefault = findIcon(vFolders, DEFAULT_ICON);
		return vDefault != null ? vDefault : getDefaultIconPath() + DEFAULT_ICON + EXTENSIONS[0];
	}

	/**
	 * L'icona dell'oggetto, o null se non c'e' neppure l'icona di default.
	 */
	public static ImageIcon getIcon(String aTipo, String aParametro, String aCodice, String aIndice) {
		String vPath = getIconUrl(aTipo, aParametro, aCodice, aIndice);
		return new File(vPath).isFile() ? new ImageIcon(vPath) : null;
	}

	private static String findIcon(String[] aFolders, String aName) {
		for (int i = 0; i < aFolders.length; i++) {
			for (int j = 0; j < EXTENSIONS.length; j++) {
				File vFile = new File(aFolders[i] + aName + EXTENSIONS[j]);
				if (vFile.isFile())
					return vFile.getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * Il pezzo di nome di file: senza spazi ai lati, con '_' al posto degli spazi e dei caratteri
	 * non ammessi in un nome di file; "" per null.
	 */
	private static String toFileName(String aPart) {
		if (aPart == null)
			return "";
		return FileUtility.validateStringAsPath(aPart.trim()).replace(' ', '_');
	}
}
