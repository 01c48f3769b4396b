package Telbetix.smeui.uiutilities.file;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidbmigration.UIDBMigrationUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.PatternFilenameFilter;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Servizi sui file del client (servizio JA_00_05): lettura di un file CSV come griglia, contenuto
 * di una cartella, verifica, nuova cartella, cancellazione, cambio nome e copia (contenuto in
 * Base64). Fornisce anche le colonne della griglia dei log.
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
				new UIGridColumn("TIMESTAMP", "Data e ora", "", 35, "O", "", "", ""),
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
	 * che la prima riga contiene i nomi delle colonne. LIS.ALL, CHK, NEW.DIR, DEL.ALL sul percorso
	 * dell'oggetto 1; REN al nome dell'oggetto 2 (P(OVERW(YES)) sovrascrive); CPY scrive
	 * INPUT(FILECONTENT(base64)) nel file dell'oggetto 2 (o di K2).
	 */
	public String requestService(UIFunInputStructure aFun) {
		String vRet;
		try {
			String vMetodo = aFun.getMetodo() == null ? "" : aFun.getMetodo().toUpperCase();
			File vFile = new File(aFun.getCodiceOggetto(1));
			String vDenied = unauthorizedPath(aFun, vFile.getAbsolutePath());
			if (vDenied != null) {
				vRet = vDenied;
			} else if ("REA.CSV".equals(vMetodo)) {
				vRet = readCsv(aFun);
			} else if ("LIS.ALL".equals(vMetodo)) {
				vRet = listFolder(aFun, vFile);
			} else if ("CHK".equals(vMetodo)) {
				vRet = outcome(aFun, vFile.exists(), vFile.getAbsolutePath());
			} else if ("NEW.DIR".equals(vMetodo)) {
				vRet = outcome(aFun, vFile.isDirectory() || vFile.mkdirs(), vFile.getAbsolutePath());
			} else if ("DEL.ALL".equals(vMetodo)) {
				vRet = outcome(aFun, FileUtility.deleteRecursive(vFile), vFile.getAbsolutePath());
			} else if ("REN".equals(vMetodo)) {
				File vDest = new File(vFile.getParentFile(), aFun.getCodiceOggetto(2));
				vRet = unauthorizedPath(aFun, vDest.getAbsoluteFile().toPath().normalize().toString());
				if (vRet == null) {
					boolean vFree = !vDest.exists() || OVERWRITE_MODE.YES.name().equalsIgnoreCase(aFun.getParamValue("OVERW")) && vDest.delete();
					vRet = outcome(aFun, vFree && vFile.renameTo(vDest), vDest.getAbsolutePath());
				}
			} else if ("CPY".equals(vMetodo)) {
				String vDest = aFun.getCodiceOggetto(2);
				File vDestFile = new File(vDest == null || vDest.isEmpty() || "[K2]".equals(vDest) ? aFun.getParamInputValue("K2") : vDest);
				vRet = unauthorizedPath(aFun, vDestFile.getAbsoluteFile().toPath().normalize().toString());
				if (vRet == null) {
					FileUtility.forceMkFile(vDestFile);
					Files.write(vDestFile.toPath(), Base64.getMimeDecoder().decode(aFun.getParamInputValue("FILECONTENT", "")));
					vRet = outcome(aFun, true, vDestFile.getAbsolutePath());
				}
			} else {
				vRet = UIXmlUtilities.buildErrorXml(aFun, "Metodo " + aFun.getMetodo() + " non gestito dal servizio file", null);
			}
		} catch (Exception e) {
			vRet = UIXmlUtilities.buildErrorXml(aFun, e.getMessage(), e);
		}
		return vRet;
	}

	/**
	 * P(SECCHK(YES)) di chi chiede da un altro provider: solo i percorsi autorizzati (PROVIDER_PATHS).
	 * Restituisce l'errore per un percorso non autorizzato, altrimenti null.
	 */
	private static String unauthorizedPath(UIFunInputStructure aFun, String aPath) {
		if ("YES".equalsIgnoreCase(aFun.getParamValue("SECCHK")) && !UIResourceUtility.isPathAuthorized(aPath)) {
			return UIXmlUtilities.buildErrorXml(aFun, "Percorso non autorizzato: " + aPath, null);
		}
		return null;
	}

	/**
	 * Contenuto della cartella 1(J1;PATHDIR;percorso): nome (C01), percorso (C04), dimensione (C05),
	 * data e ora (C06), D per le cartelle (C07); P(Filt(..) EXCL(..)) filtra i nomi.
	 */
	private String listFolder(UIFunInputStructure aFun, File aDir) {
		if (!aDir.isDirectory()) {
			return UIXmlUtilities.buildErrorXml(aFun, "Cartella " + aDir.getAbsolutePath() + " non trovata", null);
		}
		UIGridXmlObject vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("C01", "Nome", "", 100, "O", "", "", ""),
				new UIGridColumn("C04", "Percorso", "", 255, "O", "", "", ""), new UIGridColumn("C05", "Dimensione", "", 15, "O", "NR", "", ""),
				new UIGridColumn("C06", "Data e ora", "", 14, "O", "", "", ""), new UIGridColumn("C07", "Attributi", "", 5, "O", "", "", "") });
		File[] vFiles = aDir.listFiles(new PatternFilenameFilter(aFun.getParamValue("Filt", "*"), aFun.getParamValue("EXCL")));
		Arrays.sort(vFiles);
		for (File vFile : vFiles) {
			vGrid.addRow(new UIGridRow("J1", vFile.isDirectory() ? "PATHDIR" : "PATHFILE", vFile.getAbsolutePath(), new String[] { vFile.getName(),
					vFile.getAbsolutePath(), String.valueOf(vFile.length()), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(vFile.lastModified())),
					vFile.isDirectory() ? "D" : "" }));
		}
		return vGrid.getXml("", aFun.toString(), aDir.getName(), "");
	}

	/** Risposta con il solo esito dell'operazione sul percorso */
	private static String outcome(UIFunInputStructure aFun, boolean aOk, String aPath) {
		Document vDoc = UIXmlUtilities.buildNullResponseAsDocument(aFun.getMetodo(), aPath, aFun);
		UIXmlUtilities.addMessage(aOk ? 20 : 90, (aOk ? "Operazione completata: " : "Operazione non riuscita: ") + aPath, vDoc);
		UIXmlUtilities.setEsito(vDoc, aOk);
		return vDoc.asXML();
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
