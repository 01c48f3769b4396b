package Telbetix.smeui.uiutilities.file;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidbmigration.UIDBMigrationUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Servizi sui file del client (servizio JA_00_05): lettura di un file CSV come griglia. Fornisce
 * anche le colonne della griglia dei log.
 */
public class UIFileServicesManager {

	/** Modi di sovrascrittura di un file di destinazione */
	public enum OVERWRITE_MODE {
		NO, YES, RENAME
	}

	private MainGuiFrame iMainFrame;

	public UIFileServicesManager() {
	}

	public UIFileServicesManager(MainGuiFrame aMainFrame) {
		iMainFrame = aMainFrame;
	}

	/**
	 * Colonne della griglia (e della tabella su database) delle righe di log: istante in
	 * millisecondi, data e ora, livello, thread, codice log, sessione, server, utente, ambiente,
	 * connessione, livello applicativo, chiavi, attributi e messaggio.
	 */
	public static UIGridColumn[] getLogFileGridCol(int aGridType) {
		return new UIGridColumn[] { new UIGridColumn("TIME", "Istante", "", 15, "O", "NR", "", ""),
				new UIGridColumn("TIMESTAMP", "Data e ora", "", 26, "O", "", "", ""),
				new UIGridColumn("LEVEL", "Livello", "", 10, "O", "", "", ""),
				new UIGridColumn("THREAD", "Thread", "", 50, "O", "", "", ""),
				new UIGridColumn("LOGCODE", "Log", "", 20, "O", "", "", ""),
				new UIGridColumn("SESSIONID", "Sessione", "", 50, "O", "", "", ""),
				new UIGridColumn("SERVER", "Server", "", 30, "O", "", "", ""),
				new UIGridColumn("USR", "Utente", "", 30, "O", "", "", ""),
				new UIGridColumn("ENV", "Ambiente", "", 20, "O", "", "", ""),
				new UIGridColumn("CONN", "Connessione", "", 30, "O", "", "", ""),
				new UIGridColumn("APPLEVEL", "Livello applicativo", "", 20, "O", "", "", ""),
				new UIGridColumn("KEY1", "Chiave 1", "", 50, "O", "", "", ""),
				new UIGridColumn("KEY2", "Chiave 2", "", 50, "O", "", "", ""),
				new UIGridColumn("ATTR", "Attributi", "", 255, "O", "", "", ""),
				new UIGridColumn("MSG", "Messaggio", "", 2000, "O", "", "", "") };
	}

	/**
	 * Esegue la funzione richiesta. REA.CSV legge il file 1(J1;PATHFILE;percorso) e ne restituisce
	 * le righe in una griglia; P(SEP(x)) indica il separatore (altrimenti è indovinato), P(HEAD(1))
	 * che la prima riga contiene i nomi delle colonne.
	 */
	public String requestService(UIFunInputStructure aFun) {
		String vRet;
		try {
			if ("REA.CSV".equalsIgnoreCase(aFun.getMetodo())) {
				vRet = readCsv(aFun);
			} else {
				vRet = UIXmlUtilities.buildErrorXml(aFun, "Metodo " + aFun.getMetodo() + " non gestito dal servizio file", null);
			}
		} catch (Exception e) {
			vRet = UIXmlUtilities.buildErrorXml(aFun, e.getMessage(), e);
		}
		return vRet;
	}

	private String readCsv(UIFunInputStructure aFun) throws Exception {
		File vFile = new File(aFun.getCodiceOggetto(1));
		if (!vFile.isFile()) {
			return UIXmlUtilities.buildErrorXml(aFun, "File " + vFile.getAbsolutePath() + " non trovato", null);
		}
		String vSep = aFun.getParamValue("SEP");
		if (vSep == null || vSep.isEmpty()) {
			vSep = UIDBMigrationUtility.indovinaSeparatore(vFile.getAbsolutePath());
		}
		String vHead = aFun.getParamValue("HEAD");
		boolean vHasHeader = "1".equals(vHead) || "YES".equalsIgnoreCase(vHead) || "SI".equalsIgnoreCase(vHead);

		List<String> vLines = Files.readAllLines(vFile.toPath(), Charset.defaultCharset());
		ArrayList<String[]> vRows = new ArrayList<String[]>();
		int vColumns = 0;
		for (String vLine : vLines) {
			if (vLine.trim().isEmpty()) {
				continue;
			}
			String[] vValues = vSep == null ? new String[] { vLine } : vLine.split(Pattern.quote(vSep), -1);
			vColumns = Math.max(vColumns, vValues.length);
			vRows.add(vValues);
		}
		UIGridColumn[] vCols = new UIGridColumn[vColumns];
		String[] vNames = vHasHeader && !vRows.isEmpty() ? vRows.remove(0) : new String[0];
		for (int i = 0; i < vColumns; i++) {
			String vName = i < vNames.length && !vNames[i].trim().isEmpty() ? vNames[i].trim() : "C" + (i + 1);
			vCols[i] = new UIGridColumn("C" + (i + 1), vName, "", 255, "O", "", "", "");
		}
		UIGridXmlObject vGrid = new UIGridXmlObject(vCols);
		for (String[] vValues : vRows) {
			String[] vRow = new String[vColumns];
			for (int i = 0; i < vColumns; i++) {
				vRow[i] = i < vValues.length ? vValues[i] : "";
			}
			vGrid.addRow(new UIGridRow("", "", "", vRow));
		}
		return vGrid.getXml("", aFun.toString(), vFile.getName(), "");
	}
}
