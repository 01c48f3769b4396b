package Telbetix.smeui.uidbmigration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Utilità della migrazione di dati verso database: dimensioni dei campi, regole sui valori nulli
 * e riconoscimento del separatore di un file di testo.
 */
public class UIDBMigrationUtility {

	/** Separatori candidati, in ordine di preferenza a parità di occorrenze */
	private static final String[] SEPARATORI = { ";", "\t", ",", "|", " " };

	/**
	 * Numero intero contenuto nel testo, o aDefault se il testo è vuoto o non numerico
	 */
	public static int getSize(String aSize, int aDefault) {
		if (aSize == null || aSize.trim().isEmpty()) {
			return aDefault;
		}
		try {
			return Integer.parseInt(aSize.trim());
		} catch (NumberFormatException e) {
			return aDefault;
		}
	}

	/**
	 * aNotAllowNullFields elenca i tipi di campo che non ammettono null: DATE, NUM, CHAR o *ALL
	 */
	public static boolean notAllowNullDate(String aNotAllowNullFields) {
		return contains(aNotAllowNullFields, "DATE");
	}

	public static boolean notAllowNullNumeric(String aNotAllowNullFields) {
		return contains(aNotAllowNullFields, "NUM");
	}

	public static boolean notAllowNullFields(String aNotAllowNullFields) {
		return contains(aNotAllowNullFields, "CHAR");
	}

	private static boolean contains(String aList, String aType) {
		if (aList == null) {
			return false;
		}
		String vList = aList.toUpperCase();
		return vList.contains("*ALL") || vList.contains(aType);
	}

	/**
	 * Indovina il separatore di campo di un file di testo: quello presente lo stesso numero di
	 * volte (almeno una) in tutte le righe non vuote; null se nessuno lo è o il file non si legge.
	 */
	public static String indovinaSeparatore(String aPath) {
		ArrayList<String> vRighe = new ArrayList<String>();
		try (BufferedReader vReader = new BufferedReader(new FileReader(aPath))) {
			String vRiga;
			while ((vRiga = vReader.readLine()) != null && vRighe.size() < 20) {
				if (!vRiga.trim().isEmpty()) {
					vRighe.add(vRiga);
				}
			}
		} catch (IOException e) {
			return null;
		}
		if (vRighe.isEmpty()) {
			return null;
		}
		String vRet = null;
		int vMaxCount = 0;
		for (String vSep : SEPARATORI) {
			int vCount = count(vRighe.get(0), vSep);
			boolean vCostante = vCount > 0;
			for (int i = 1; i < vRighe.size() && vCostante; i++) {
				vCostante = count(vRighe.get(i), vSep) == vCount;
			}
			if (vCostante && vCount > vMaxCount) {
				vRet = vSep;
				vMaxCount = vCount;
			}
		}
		return vRet;
	}

	private static int count(String aText, String aSep) {
		int vRet = 0;
		for (int vPos = aText.indexOf(aSep); vPos >= 0; vPos = aText.indexOf(aSep, vPos + 1)) {
			vRet++;
		}
		return vRet;
	}
}
