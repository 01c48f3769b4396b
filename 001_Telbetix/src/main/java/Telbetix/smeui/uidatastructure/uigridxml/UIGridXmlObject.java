package Telbetix.smeui.uidatastructure.uigridxml;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uicube.databeacon.GerarchieFacade;
import Telbetix.smeui.uidatastructure.UIXmlObject;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.database.export.InMemoryDatabaseManager;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationType;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Griglia ("matrice"): colonne (Griglia/Colonna) e righe (Righe/Riga Fld="v1|v2|..") di un
 * documento XML, con esportazione (XML, CSV, JSON, file) e interrogazione SQL in memoria.
 */
public class UIGridXmlObject extends UIXmlObject {

	/** modo di calcolo della larghezza di una colonna (valore piu' lungo) */
	public enum ComputeColWidthMode {
		DATA("DATA"), DATA_HEADER("DATA_HEADER"), GRID("GRID"), DATA_HEADER_GRID("DATA_HEADER_GRID");

		private final String iMode;

		ComputeColWidthMode(String aMode) {
			iMode = aMode;
		}

		public String getMode() {
			return iMode;
		}
	}

	public static final String CSV_SEPARATOR = ";";

	private List<UIGridColumn> iColumns = new ArrayList<UIGridColumn>();
	private List<UIGridRow> iRows = new ArrayList<UIGridRow>();
	private String iThousandSeparator = ".";
	private String iDecimalSeparator = ",";
	private String iComment = null;
	private List<Element> iMessages = new ArrayList<Element>();
	/** tabelle delle colonne aggiuntive, per codice colonna */
	private Map<String, UIGridXmlObject[]> iAdditionalTables = new LinkedHashMap<String, UIGridXmlObject[]>();

	public UIGridXmlObject(Document aXmlDocument) {
		this(aXmlDocument, true, true);
	}

	/**
	 * @param aAddDecimalSeparatorLength vedi UIGridColumn
	 * @param aReadMessages se leggere i Messaggi del documento (restano nell'XML prodotto)
	 */
	public UIGridXmlObject(Document aXmlDocument, boolean aAddDecimalSeparatorLength, boolean aReadMessages) {
		super(aXmlDocument);
		if (aXmlDocument == null || aXmlDocument.getRootElement() == null) {
			return;
		}
		Element vRoot = aXmlDocument.getRootElement();
		Element vService = vRoot.element("Service");
		if (vService != null) {
			setTitolo1(vService.attributeValue("Titolo1", ""));
			setTitolo2(vService.attributeValue("Titolo2", ""));
			setFun(vService.attributeValue("Funzione", ""));
			setServizio(vService.attributeValue("Servizio", ""));
			if (vService.attributeValue("TSep") != null && vService.attributeValue("TSep").length() > 0) {
				iThousandSeparator = vService.attributeValue("TSep");
			}
			if (vService.attributeValue("DSep") != null && vService.attributeValue("DSep").length() > 0) {
				iDecimalSeparator = vService.attributeValue("DSep");
			}
		}
		Element vGriglia = vRoot.element("Griglia");
		if (vGriglia != null) {
			for (Object vObj : vGriglia.elements("Colonna")) {
				iColumns.add(new UIGridColumn((Element) vObj, aAddDecimalSeparatorLength));
			}
		}
		Element vRighe = vRoot.element("Righe");
		if (vRighe != null) {
			for (Object vObj : vRighe.elements("Riga")) {
				Element vRiga = (Element) vObj;
				String vFld = vRiga.attributeValue("Fld", "");
				String[] vValues = vFld.split("\\|", -1);
				addRow(new UIGridRow(vRiga.attributeValue("Tipo", ""), vRiga.attributeValue("Parametro", ""),
						vRiga.attributeValue("Codice", ""), vValues));
			}
		}
		if (aReadMessages) {
			Element vMessaggi = vRoot.element("Messaggi");
			if (vMessaggi != null) {
				for (Object vObj : vMessaggi.elements("Messaggio")) {
					iMessages.add(((Element) vObj).createCopy());
				}
			}
		}
	}

	public UIGridXmlObject(UIGridColumn[] aColumns) {
		this(aColumns, new UIGridRow[0]);
	}

	public UIGridXmlObject(UIGridColumn[] aColumns, UIGridRow[] aRows) {
		this(aColumns, aRows, true);
	}

	/**
	 * @param aAlignRows se true le righe con meno valori delle colonne vengono completate con ""
	 */
	public UIGridXmlObject(UIGridColumn[] aColumns, UIGridRow[] aRows, boolean aAlignRows) {
		super();
		if (aColumns != null) {
			for (UIGridColumn vCol : aColumns) {
				iColumns.add(vCol);
			}
		}
		if (aRows != null) {
			for (UIGridRow vRow : aRows) {
				if (vRow == null) {
					continue;
				}
				if (aAlignRows) {
					addRow(vRow);
				} else {
					vRow.iGrid = this;
					iRows.add(vRow);
				}
			}
		}
	}

	// ------------------------------------------------------------------ colonne

	public UIGridColumn[] getColumns() {
		return iColumns.toArray(new UIGridColumn[iColumns.size()]);
	}

	public int getColumnsCount() {
		return iColumns.size();
	}

	public UIGridColumn getColumnByIndex(int aIndex) {
		if (aIndex < 0 || aIndex >= iColumns.size()) {
			return null;
		}
		return iColumns.get(aIndex);
	}

	public UIGridColumn getColumnByCode(String aCode) {
		int vIndex = getColumnIndex(aCode);
		return vIndex < 0 ? null : iColumns.get(vIndex);
	}

	public boolean existColumnByCode(String aCode) {
		return getColumnIndex(aCode) > -1;
	}

	/** indice della colonna con il codice indicato (senza distinzione maiuscole), -1 se assente */
	public int getColumnIndex(String aCode) {
		if (aCode == null) {
			return -1;
		}
		for (int i = 0; i < iColumns.size(); i++) {
			if (aCode.equalsIgnoreCase(iColumns.get(i).getCod())) {
				return i;
			}
		}
		return -1;
	}

	/** indice della prima colonna con il Fill indicato (es. K01, D01), -1 se assente */
	public int getColumnIndexByFillCode(String aFill) {
		for (int i = 0; i < iColumns.size(); i++) {
			if (aFill != null && aFill.equalsIgnoreCase(iColumns.get(i).getFill())) {
				return i;
			}
		}
		return -1;
	}

	public String[] getColumnsCodeFromColumns(UIGridColumn[] aColumns) {
		String[] vRet = new String[aColumns != null ? aColumns.length : 0];
		for (int i = 0; i < vRet.length; i++) {
			vRet[i] = aColumns[i].getCod();
		}
		return vRet;
	}

	/** aggiunge colonne in coda; le righe esistenti ricevono valori vuoti */
	public void addColumns(UIGridColumn[] aColumns) {
		if (aColumns == null) {
			return;
		}
		for (UIGridColumn vCol : aColumns) {
			if (vCol != null && !existColumnByCode(vCol.getCod())) {
				iColumns.add(vCol);
			}
		}
		for (UIGridRow vRow : iRows) {
			vRow.setValues(alignValues(vRow.getValues()));
		}
	}

	public String[] getColumnValues(String aColumnCode) {
		int vIndex = getColumnIndex(aColumnCode);
		String[] vRet = new String[iRows.size()];
		for (int i = 0; i < vRet.length; i++) {
			vRet[i] = vIndex < 0 ? null : getValueForCell(i, vIndex);
		}
		return vRet;
	}

	/** per ogni colonna indicata, il valore piu' lungo secondo il modo richiesto */
	public String[] getColumnsMaxLengthString(String[] aColumnCodes, ComputeColWidthMode aMode) {
		String[] vRet = new String[aColumnCodes.length];
		for (int c = 0; c < aColumnCodes.length; c++) {
			int vIndex = getColumnIndex(aColumnCodes[c]);
			if (vIndex < 0) {
				continue;
			}
			UIGridColumn vCol = iColumns.get(vIndex);
			String vLongest = "";
			if (aMode != ComputeColWidthMode.GRID) {
				for (int r = 0; r < iRows.size(); r++) {
					String vValue = getValueForCell(r, vIndex);
					if (vValue != null && vValue.length() > vLongest.length()) {
						vLongest = vValue;
					}
				}
			}
			if ((aMode == ComputeColWidthMode.DATA_HEADER || aMode == ComputeColWidthMode.DATA_HEADER_GRID)
					&& vCol.getTxt() != null && vCol.getTxt().length() > vLongest.length()) {
				vLongest = vCol.getTxt();
			}
			if ((aMode == ComputeColWidthMode.GRID || aMode == ComputeColWidthMode.DATA_HEADER_GRID)
					&& vCol.getLength() > vLongest.length()) {
				StringBuilder vSb = new StringBuilder(vLongest);
				while (vSb.length() < vCol.getLength()) {
					vSb.append(' ');
				}
				vLongest = vSb.toString();
			}
			vRet[c] = vLongest;
		}
		return vRet;
	}

	// ------------------------------------------------------------------ righe

	public UIGridRow[] getRows() {
		return iRows.toArray(new UIGridRow[iRows.size()]);
	}

	public void setRows(UIGridRow[] aRows) {
		iRows = new ArrayList<UIGridRow>();
		if (aRows != null) {
			for (UIGridRow vRow : aRows) {
				addRow(vRow);
			}
		}
	}

	public int getRowsCount() {
		return iRows.size();
	}

	public void addRow(UIGridRow aRow) {
		if (aRow == null) {
			return;
		}
		aRow.setValues(alignValues(aRow.getValues()));
		aRow.iGrid = this;
		iRows.add(aRow);
	}

	public void addRow(String aTipo, String aParametro, String aCodice, String[] aValues) {
		addRow(new UIGridRow(aTipo, aParametro, aCodice, aValues));
	}

	private String[] alignValues(String[] aValues) {
		String[] vValues = aValues != null ? aValues : new String[0];
		if (vValues.length >= iColumns.size()) {
			return vValues;
		}
		String[] vRet = new String[iColumns.size()];
		for (int i = 0; i < vRet.length; i++) {
			vRet[i] = i < vValues.length && vValues[i] != null ? vValues[i] : "";
		}
		return vRet;
	}

	/** righe con il valore indicato nella colonna indicata */
	public UIGridRow[] getRowFromKeyValue(String aColumnCode, String aValue) {
		List<UIGridRow> vRet = new ArrayList<UIGridRow>();
		int vIndex = getColumnIndex(aColumnCode);
		if (vIndex > -1) {
			for (int i = 0; i < iRows.size(); i++) {
				String vValue = getValueForCell(i, vIndex);
				if (vValue != null && vValue.equals(aValue)) {
					vRet.add(iRows.get(i));
				}
			}
		}
		return vRet.toArray(new UIGridRow[vRet.size()]);
	}

	// ------------------------------------------------------------------ celle

	public String getValueForCell(int aRowIndex, int aColumnIndex) {
		if (aRowIndex < 0 || aRowIndex >= iRows.size()) {
			return null;
		}
		String[] vValues = iRows.get(aRowIndex).getValues();
		if (aColumnIndex < 0 || aColumnIndex >= vValues.length) {
			return null;
		}
		return vValues[aColumnIndex];
	}

	/** imposta il valore della cella; indici fuori dalla griglia sono ignorati */
	public void setValueForCell(int aRowIndex, int aColumnIndex, String aValue) {
		if (aRowIndex < 0 || aRowIndex >= iRows.size() || aColumnIndex < 0) {
			return;
		}
		String[] vValues = iRows.get(aRowIndex).getValues();
		if (aColumnIndex < vValues.length) {
			vValues[aColumnIndex] = aValue;
		}
	}

	public String getValueForCell(int aRowIndex, String aColumnCode) {
		return getValueForCell(aRowIndex, getColumnIndex(aColumnCode));
	}

	/**
	 * Valore della cella nel suo tipo: Double per le colonne numeriche (separatori della griglia),
	 * altrimenti la stringa.
	 */
	public Object getFormattedValueForCell(int aRowIndex, String aColumnCode) {
		String vValue = getValueForCell(aRowIndex, aColumnCode);
		UIGridColumn vCol = getColumnByCode(aColumnCode);
		if (vCol != null && vCol.isNumericColumn()) {
			return Double.valueOf(toNumber(vValue));
		}
		return vValue;
	}

	private double toNumber(String aValue) {
		if (aValue == null || aValue.trim().length() == 0) {
			return 0;
		}
		String vValue = aValue.trim().replace(iThousandSeparator, "").replace(iDecimalSeparator, ".");
		try {
			return Double.parseDouble(vValue);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** oggetto (tipo/parametro della colonna, codice = valore) della cella; null senza tipo */
	public Oggetto getTelbetixObjectForCell(int aRowIndex, int aColumnIndex) {
		UIGridColumn vCol = getColumnByIndex(aColumnIndex);
		if (vCol == null || vCol.getTipoTelbetix().length() == 0) {
			return null;
		}
		String vValue = getValueForCell(aRowIndex, aColumnIndex);
		return new Oggetto(vCol.getTipoTelbetix(), vCol.getParametroTelbetix(), vValue != null ? vValue.trim() : "", "");
	}

	// ------------------------------------------------------------------ dati del documento

	public String getFunzione() {
		return getFun();
	}

	public String getThousandSeparator() {
		return iThousandSeparator;
	}

	public String getDecimalSeparator() {
		return iDecimalSeparator;
	}

	public void setComment(String aComment) {
		iComment = aComment;
	}

	public void addMessage(Element aMessage) {
		if (aMessage != null) {
			iMessages.add(aMessage.createCopy());
		}
	}

	// ------------------------------------------------------------------ esportazione

	public String getXml() {
		return getXml(getTitolo1(), getFun(), getTitolo2(), null);
	}

	public String getXml(String aTitolo1, String aFun) {
		return getXml(aTitolo1, aFun, "", null);
	}

	public String getXml(String aTitolo1, String aFun, String aTitolo2, String aComment) {
		return getXml(aTitolo1, aFun, aTitolo2, aComment, getServizio());
	}

	public String getXml(String aTitolo1, String aFun, String aTitolo2, String aComment, String aServizio) {
		return getXml(aTitolo1, aFun, aTitolo2, aComment, aServizio, false, true);
	}

	/**
	 * @param aOnlyData se true il documento ha solo Griglia e Righe (senza Service e messaggi)
	 * @param aWithDeclaration se true l'XML inizia con la dichiarazione
	 */
	public String getXml(String aTitolo1, String aFun, String aTitolo2, String aComment, String aServizio,
			boolean aOnlyData, boolean aWithDeclaration) {
		Document vDoc = buildDocument(aTitolo1, aFun, aTitolo2, aComment, aServizio, aOnlyData);
		return aWithDeclaration ? vDoc.asXML() : vDoc.getRootElement().asXML();
	}

	private Document buildDocument(String aTitolo1, String aFun, String aTitolo2, String aComment, String aServizio,
			boolean aOnlyData) {
		Document vDoc = DocumentHelper.createDocument();
		vDoc.setXMLEncoding("ISO-8859-1");
		Element vRoot = vDoc.addElement("UiTelbetix");
		vRoot.addAttribute("Testo", "Header");
		String vComment = aComment != null && aComment.length() > 0 ? aComment : iComment;
		if (vComment != null && vComment.length() > 0) {
			vRoot.addComment(vComment.replace("--", "- -"));
		}
		if (!aOnlyData) {
			Element vService = vRoot.addElement("Service");
			vService.addAttribute("Titolo1", nvl(aTitolo1));
			vService.addAttribute("Titolo2", nvl(aTitolo2));
			vService.addAttribute("Funzione", nvl(aFun));
			vService.addAttribute("Servizio", nvl(aServizio));
			vService.addAttribute("TSep", iThousandSeparator);
			vService.addAttribute("DSep", iDecimalSeparator);
		}
		Element vGriglia = vRoot.addElement("Griglia");
		for (UIGridColumn vCol : iColumns) {
			try {
				vGriglia.add(DocumentHelper.parseText(vCol.getXml()).getRootElement().createCopy());
			} catch (Exception e) {
				LogManager.error(e);
			}
		}
		Element vRighe = vRoot.addElement("Righe");
		for (UIGridRow vRow : iRows) {
			vRighe.add(vRow.getElement());
		}
		if (!aOnlyData && !iMessages.isEmpty()) {
			Element vMessaggi = vRoot.addElement("Messaggi");
			for (Element vMsg : iMessages) {
				vMessaggi.add(vMsg.createCopy());
			}
		}
		return vDoc;
	}

	private static String nvl(String aValue) {
		return aValue == null ? "" : aValue;
	}

	public Document getXmlDocument() {
		Document vDoc = super.getXmlDocument();
		if (vDoc == null) {
			vDoc = buildDocument(getTitolo1(), getFun(), getTitolo2(), null, getServizio(), false);
		}
		return vDoc;
	}

	/** scrive l'XML della griglia sul file indicato */
	public void toFile(String aFilePath) {
		Writer vWriter = null;
		try {
			vWriter = new OutputStreamWriter(new FileOutputStream(aFilePath), "ISO-8859-1");
			vWriter.write(getXml());
		} catch (IOException e) {
			LogManager.error(e);
		} finally {
			if (vWriter != null) {
				try {
					vWriter.close();
				} catch (IOException e) {
					LogManager.error(e);
				}
			}
		}
	}

	/** righe della griglia come array JSON di oggetti {codice colonna: valore} */
	public String toJSON() {
		StringBuilder vSb = new StringBuilder("[");
		for (int r = 0; r < iRows.size(); r++) {
			if (r > 0) {
				vSb.append(',');
			}
			vSb.append('{');
			for (int c = 0; c < iColumns.size(); c++) {
				if (c > 0) {
					vSb.append(',');
				}
				vSb.append(jsonString(iColumns.get(c).getCod())).append(':').append(jsonString(getValueForCell(r, c)));
			}
			vSb.append('}');
		}
		return vSb.append(']').toString();
	}

	private static String jsonString(String aValue) {
		if (aValue == null) {
			return "null";
		}
		StringBuilder vSb = new StringBuilder("\"");
		for (char vCh : aValue.toCharArray()) {
			switch (vCh) {
			case '"': vSb.append("\\\""); break;
			case '\\': vSb.append("\\\\"); break;
			case '\n': vSb.append("\\n"); break;
			case '\r': vSb.append("\\r"); break;
			case '\t': vSb.append("\\t"); break;
			default:
				if (vCh < 0x20) {
					vSb.append(String.format("\\u%04x", (int) vCh));
				} else {
					vSb.append(vCh);
				}
			}
		}
		return vSb.append('"').toString();
	}

	/** la griglia del documento in CSV: intestazione con i testi delle colonne, poi le righe */
	public static String getCSVString(Document aDocument) {
		UIGridXmlObject vGrid = new UIGridXmlObject(aDocument);
		StringBuilder vSb = new StringBuilder();
		for (int c = 0; c < vGrid.getColumnsCount(); c++) {
			if (c > 0) {
				vSb.append(CSV_SEPARATOR);
			}
			vSb.append(csvValue(vGrid.getColumnByIndex(c).getTxt()));
		}
		vSb.append("\r\n");
		for (int r = 0; r < vGrid.getRowsCount(); r++) {
			for (int c = 0; c < vGrid.getColumnsCount(); c++) {
				if (c > 0) {
					vSb.append(CSV_SEPARATOR);
				}
				vSb.append(csvValue(vGrid.getValueForCell(r, c)));
			}
			vSb.append("\r\n");
		}
		return vSb.toString();
	}

	private static String csvValue(String aValue) {
		String vValue = aValue == null ? "" : aValue;
		if (vValue.contains(CSV_SEPARATOR) || vValue.contains("\"") || vValue.contains("\n") || vValue.contains("\r")) {
			vValue = "\"" + vValue.replace("\"", "\"\"") + "\"";
		}
		return vValue;
	}

	// ------------------------------------------------------------------ SQL in memoria

	/**
	 * Carica la griglia nella tabella aTableName del database in memoria aDatabaseName ed esegue
	 * la query. Il ResultSet resta aperto sulla sua connessione.
	 */
	public static ResultSet executeSQL(UIGridXmlObject aGrid, String aQuery, String aDatabaseName, String aTableName) {
		try {
			InMemoryDatabaseManager vManager = InMemoryDatabaseManager.getInstance();
			try {
				vManager.create(aGrid, aTableName, aDatabaseName, OperationType.SUBSTITUTE);
			} catch (Exception e) {
				// tabella non ancora presente: la si crea
				vManager.create(aGrid, aTableName, aDatabaseName, OperationType.CREATE);
			}
			Connection vConn = vManager.getConnection(aDatabaseName);
			try {
				return vConn.createStatement().executeQuery(aQuery);
			} catch (Exception e) {
				vConn.close();
				throw e;
			}
		} catch (Exception e) {
			LogManager.error("Errore esecuzione query su griglia: " + aQuery, e);
			return null;
		}
	}

	/** come executeSQL, con il risultato come griglia (colonne della griglia di partenza) */
	public static UIGridXmlObject executeQuery(UIGridXmlObject aGrid, String aQuery, String aDatabaseName, String aTableName) {
		ResultSet vRs = executeSQL(aGrid, aQuery, aDatabaseName, aTableName);
		if (vRs == null) {
			return null;
		}
		List<UIGridColumn> vCols = new ArrayList<UIGridColumn>();
		List<UIGridRow> vRows = new ArrayList<UIGridRow>();
		try {
			ResultSetMetaData vMeta = vRs.getMetaData();
			for (int i = 1; i <= vMeta.getColumnCount(); i++) {
				UIGridColumn vCol = aGrid.getColumnByCode(vMeta.getColumnLabel(i));
				if (vCol == null) {
					vCol = new UIGridColumn(vMeta.getColumnLabel(i), vMeta.getColumnLabel(i), "", String.valueOf(vMeta.getColumnDisplaySize(i)), "", "", "", "");
				}
				vCols.add(vCol);
			}
			while (vRs.next()) {
				String[] vValues = new String[vCols.size()];
				for (int i = 0; i < vValues.length; i++) {
					UIGridColumn vCol = vCols.get(i);
					String vValue;
					if (vCol.isDateColumn()) {
						vValue = TelbetixFormatUtility.dateToCode(vRs.getDate(i + 1), vCol.getTipoTelbetix(), vCol.getParametroTelbetix());
					} else if (vCol.isNumericColumn()) {
						vValue = TelbetixFormatUtility.doubleToCode(vRs.getDouble(i + 1), vCol.getLength(), vCol.getNumDec(), false);
					} else {
						vValue = vRs.getString(i + 1);
					}
					vValues[i] = vValue == null ? "" : vValue;
				}
				vRows.add(new UIGridRow("", "", "", vValues));
			}
		} catch (Exception e) {
			LogManager.error("Errore lettura risultato query: " + aQuery, e);
			return null;
		} finally {
			try {
				Connection vConn = vRs.getStatement().getConnection();
				vRs.getStatement().close();
				vConn.close();
			} catch (Exception e) {
				LogManager.error(e);
			}
		}
		UIGridXmlObject vRet = new UIGridXmlObject(vCols.toArray(new UIGridColumn[vCols.size()]),
				vRows.toArray(new UIGridRow[vRows.size()]));
		vRet.iThousandSeparator = aGrid.iThousandSeparator;
		vRet.iDecimalSeparator = aGrid.iDecimalSeparator;
		return vRet;
	}

	// ------------------------------------------------------------------ colonne aggiuntive

	/**
	 * Colonne aggiuntive: colonne collegate (Ogg "TTPAR[fun]") la cui funzione restituisce la
	 * tabella di decodifica; la prima colonna di quella tabella e' la chiave.
	 */
	public List<AdditionalColumnData> getAdditionalColumnsList() {
		List<AdditionalColumnData> vRet = new ArrayList<AdditionalColumnData>();
		for (UIGridColumn vCol : iColumns) {
			String vOgg = vCol.getOgg();
			if (!vCol.isLinked()) {
				continue;
			}
			int vStart = vOgg.indexOf('[');
			int vEnd = vOgg.lastIndexOf(']');
			AdditionalColumnData vData = new AdditionalColumnData();
			vData.setCodColonna(vCol.getCod());
			vData.setTipoAttributo(vOgg.length() >= 2 && vStart >= 2 ? vOgg.substring(0, 2) : "");
			vData.setParametroAttributo(vStart > 2 ? vOgg.substring(2, vStart).trim() : "");
			vData.setCodiceAttributo(vCol.getCod());
			vData.setFun(vEnd > vStart ? vOgg.substring(vStart + 1, vEnd) : "");
			vData.setColumnDescription(vCol.getTxt());
			vRet.add(vData);
		}
		return vRet;
	}

	public UIGridXmlObject[] getAdditionalColumnTables() {
		List<UIGridXmlObject> vRet = new ArrayList<UIGridXmlObject>();
		for (UIGridColumn vCol : iColumns) {
			for (UIGridXmlObject vTable : getAdditionalColumnTablesForColumn(vCol)) {
				vRet.add(vTable);
			}
		}
		return vRet.toArray(new UIGridXmlObject[vRet.size()]);
	}

	/** tabelle aggiuntive di una colonna (lette una volta dalla funzione della colonna) */
	public UIGridXmlObject[] getAdditionalColumnTablesForColumn(UIGridColumn aColumn) {
		UIGridXmlObject[] vTables = iAdditionalTables.get(aColumn.getCod());
		if (vTables != null) {
			return vTables;
		}
		List<UIGridXmlObject> vList = new ArrayList<UIGridXmlObject>();
		for (AdditionalColumnData vData : getAdditionalColumnsList()) {
			if (!vData.getCodColonna().equals(aColumn.getCod()) || vData.getFun().length() == 0) {
				continue;
			}
			try {
				String vXml = UIXmlProvider.readXml(UIFunctionDecoder.getFunInputStructure(vData.getFun()));
				if (vXml != null && vXml.length() > 0) {
					UIGridXmlObject vTable = new UIGridXmlObject(DocumentHelper.parseText(vXml));
					vData.setTabellaAggiuntiva(vTable);
					vList.add(vTable);
				}
			} catch (Exception e) {
				LogManager.error("Errore lettura tabella aggiuntiva " + vData.getFun(), e);
			}
		}
		vTables = vList.toArray(new UIGridXmlObject[vList.size()]);
		aColumn.setHasAdditionalColumn(vTables.length > 0);
		iAdditionalTables.put(aColumn.getCod(), vTables);
		return vTables;
	}

	/**
	 * Griglia con, dopo le colonne proprie, le colonne delle tabelle aggiuntive (tranne la
	 * chiave), valorizzate dalla riga della tabella la cui chiave vale come la cella collegata.
	 */
	public UIGridXmlObject joinWithAdditionalColumnTables() {
		List<UIGridColumn> vCols = new ArrayList<UIGridColumn>(iColumns);
		List<int[]> vLinks = new ArrayList<int[]>();
		List<UIGridXmlObject> vTables = new ArrayList<UIGridXmlObject>();
		for (int c = 0; c < iColumns.size(); c++) {
			for (UIGridXmlObject vTable : getAdditionalColumnTablesForColumn(iColumns.get(c))) {
				if (vTable.getColumnsCount() < 2) {
					continue;
				}
				vTables.add(vTable);
				vLinks.add(new int[] { c, vCols.size() });
				for (int t = 1; t < vTable.getColumnsCount(); t++) {
					UIGridColumn vTc = vTable.getColumnByIndex(t);
					vCols.add(new UIGridColumn(iColumns.get(c).getCod() + "_" + vTc.getCod(), vTc.getTxt(), vTc.getTip(),
							vTc.getLun(), vTc.getIO(), vTc.getOgg(), vTc.getDpy(), vTc.getFill()));
				}
			}
		}
		if (vTables.isEmpty()) {
			return this;
		}
		UIGridXmlObject vRet = new UIGridXmlObject(vCols.toArray(new UIGridColumn[vCols.size()]));
		vRet.setTitolo1(getTitolo1());
		vRet.setTitolo2(getTitolo2());
		vRet.setFun(getFun());
		vRet.setServizio(getServizio());
		vRet.iThousandSeparator = iThousandSeparator;
		vRet.iDecimalSeparator = iDecimalSeparator;
		for (int r = 0; r < iRows.size(); r++) {
			String[] vValues = new String[vCols.size()];
			String[] vOwn = iRows.get(r).getValues();
			for (int i = 0; i < vValues.length; i++) {
				vValues[i] = i < iColumns.size() && i < vOwn.length ? vOwn[i] : "";
			}
			for (int k = 0; k < vTables.size(); k++) {
				UIGridXmlObject vTable = vTables.get(k);
				String vKey = vOwn.length > vLinks.get(k)[0] ? vOwn[vLinks.get(k)[0]] : null;
				UIGridRow[] vFound = vTable.getRowFromKeyValue(vTable.getColumnByIndex(0).getCod(), vKey);
				if (vFound.length > 0) {
					for (int t = 1; t < vTable.getColumnsCount(); t++) {
						vValues[vLinks.get(k)[1] + t - 1] = vFound[0].getValues()[t];
					}
				}
			}
			UIGridRow vOrig = iRows.get(r);
			vRet.addRow(new UIGridRow(vOrig.getTipo(), vOrig.getParametro(), vOrig.getCodice(), vValues));
		}
		return vRet;
	}

	/** gerarchie delle colonne date dalle tabelle aggiuntive */
	public List<List<AdditionalColumn>> getGerarchie() {
		return new GerarchieFacade().extractHierarchies(this);
	}
}
