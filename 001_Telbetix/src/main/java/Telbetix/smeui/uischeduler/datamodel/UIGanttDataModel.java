package Telbetix.smeui.uischeduler.datamodel;

import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.UISchedulerModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Modello dati del Gantt: le colonne della Griglia della risposta e una cella per Riga
 * (Tipo, Parametro, Codice, Fld). Le colonne con codice D01/H01 e D02/H02 danno inizio e fine,
 * le altre colonne prendono un ruolo dal Fill (K01 chiave dei gruppi, C01 colore, TXT testo
 * della barra, K02 seconda chiave d'ordine, M01 master/slave, G01/G02 gruppi destinatari,
 * R01, FIX, HID, N00 note, L01 livelli).
 */
public class UIGanttDataModel {

	public final String D01_KEY = "D01";
	public final String H01_KEY = "H01";
	public final String D02_KEY = "D02";
	public final String H02_KEY = "H02";
	public final String K01_KEY = "K01";
	public final String S01_KEY = "S01";
	public final String N01_KEY = "N01";
	public final String N02_KEY = "N02";
	public final String FL1_KEY = "FL1";
	public final String FL2_KEY = "FL2";
	public final String FL3_KEY = "FL3";
	public final String FL4_KEY = "FL4";

	private static final String[] NO_KEYS = new String[0];

	private UIGanttScheduler iGanttScheduler = null;
	private Document iGanttXmlDocument = null;
	private UIGanttColumn[] iGanttColumns = null;
	private Vector iGanttCells = new Vector();
	private UIGanttView iGanttView = null;
	private UIGanttFilterEngine iDataFilter = null;
	private UIGanttFilterEngine iViewFilter = null;
	private UIGanttGroupFilterEngine iGanttGroupFilter = null;

	public UIGanttDataModel(UIGanttScheduler aGanttScheduler, Document aGanttXmlDocument) {
		iGanttScheduler = aGanttScheduler;
		iGanttXmlDocument = aGanttXmlDocument;
		iGanttColumns = UIGanttDataUtilities.buildGanttColumns(aGanttXmlDocument);
		if (iGanttColumns == null) {
			iGanttColumns = new UIGanttColumn[0];
		}
		buildCells(aGanttXmlDocument);
		iDataFilter = new UIGanttFilterEngine(this, UIGanttFilterEngine.DATA);
		iViewFilter = new UIGanttFilterEngine(this, UIGanttFilterEngine.VIEW);
		rebuildView();
	}

	/** una cella per Riga della risposta */
	private void buildCells(Document aDoc) {
		Element vRows = (Element) aDoc.getRootElement().selectSingleNode("Righe");
		if (vRows == null) {
			return;
		}
		for (Iterator vIter = vRows.elementIterator("Riga"); vIter.hasNext();) {
			Element vRow = (Element) vIter.next();
			String[] vValues = UIGanttDataUtilities.buildFieldsValues(this, vRow.attributeValue("Fld", ""));
			iGanttCells.addElement(new UIGanttIntervalCell(this, vRow.attributeValue("Tipo", ""), vRow.attributeValue("Parametro", ""),
					vRow.attributeValue("Codice", ""), vValues));
		}
	}

	/** la vista: un gruppo per valore della chiave K01, con le sue celle */
	public void rebuildView() {
		iGanttView = new UIGanttView(this, getOrderKey());
		for (int i = 0; i < iGanttCells.size(); i++) {
			UIGanttAbstractCell vCell = (UIGanttAbstractCell) iGanttCells.elementAt(i);
			String vKey = vCell.getOrderKeyValue();
			if (vKey == null) {
				vKey = "";
			}
			if (!iGanttView.hasGroupForKeyValue(vKey)) {
				iGanttView.addGroup(new UIGanttGroup(iGanttView, vKey));
			}
			iGanttView.getGroupByKeyValue(vKey).addCell(vCell);
		}
		iGanttGroupFilter = new UIGanttGroupFilterEngine(iGanttView);
	}

	/** sostituisce le righe con quelle del documento e ricostruisce la vista */
	public void clearAndRebuild(Document aDoc) {
		iGanttCells.clear();
		buildCells(aDoc);
		rebuildView();
	}

	public UIGanttScheduler getGanttScheduler() {
		return iGanttScheduler;
	}

	public UISchedulerModule getSchedulerModule() {
		return iGanttScheduler.getSchedulerModule();
	}

	public Document getGanttXmlDocument() {
		return iGanttXmlDocument;
	}

	public UIGanttColumn[] getGanttColumns() {
		return iGanttColumns;
	}

	public Vector getGanttCells() {
		return iGanttCells;
	}

	public UIGanttView getGanttView() {
		return iGanttView;
	}

	/** colonna di codice aKey, null se non c'e' */
	public UIGanttColumn getColumn(String aKey) {
		int vIndex = getColumnIndex(aKey);
		return vIndex >= 0 ? iGanttColumns[vIndex] : null;
	}

	public int getColumnIndex(String aKey) {
		for (int i = 0; i < iGanttColumns.length; i++) {
			if (iGanttColumns[i].getCod().equals(aKey)) {
				return i;
			}
		}
		return -1;
	}

	/** prima colonna con il ruolo aRole nel Fill, null se nessuna */
	private UIGanttColumn getRoleColumn(String aRole) {
		for (int i = 0; i < iGanttColumns.length; i++) {
			if (iGanttColumns[i].hasFill(aRole)) {
				return iGanttColumns[i];
			}
		}
		return null;
	}

	private String getRoleKey(String aRole) {
		UIGanttColumn vColumn = getRoleColumn(aRole);
		return vColumn != null ? vColumn.getCod() : null;
	}

	/** colonna dei gruppi: Fill K01, se manca la prima colonna */
	public UIGanttColumn getOrderKeyColumn() {
		UIGanttColumn vColumn = getRoleColumn("K01");
		if (vColumn == null && iGanttColumns.length > 0) {
			vColumn = iGanttColumns[0];
		}
		return vColumn;
	}

	public String getOrderKey() {
		UIGanttColumn vColumn = getOrderKeyColumn();
		return vColumn != null ? vColumn.getCod() : null;
	}

	public UIGanttColumn getSecondOrderKeyColumn() {
		return getRoleColumn("K02");
	}

	public String getSecondOrderKey() {
		return getRoleKey("K02");
	}

	/** colonna del colore: Fill C01, se manca quella dei gruppi */
	public UIGanttColumn getColorKeyColumn() {
		UIGanttColumn vColumn = getRoleColumn("C01");
		return vColumn != null ? vColumn : getOrderKeyColumn();
	}

	public String getColorKey() {
		UIGanttColumn vColumn = getColorKeyColumn();
		return vColumn != null ? vColumn.getCod() : null;
	}

	/** colonna del testo delle barre: Fill TXT, se manca quella dei gruppi */
	public UIGanttColumn getTextKeyColumn() {
		UIGanttColumn vColumn = getRoleColumn("TXT");
		return vColumn != null ? vColumn : getOrderKeyColumn();
	}

	public String getTextKey() {
		return getTextKeyColumn().getCod();
	}

	public String getM01Key() {
		return getRoleKey("M01");
	}

	public String getG01Key() {
		return getRoleKey("G01");
	}

	public String getG02Key() {
		return getRoleKey("G02");
	}

	public String getR01Key() {
		return getRoleKey("R01");
	}

	public String getFIXKey() {
		return getRoleKey("FIX");
	}

	public String getHIDKey() {
		return getRoleKey("HID");
	}

	public String getNotesKey() {
		return getRoleKey("N00");
	}

	public String getLayerKey() {
		return getRoleKey("L01");
	}

	/** codici delle colonne visibili */
	public String[] getColumnsKey() {
		List<String> vKeys = new ArrayList<String>();
		for (int i = 0; i < iGanttColumns.length; i++) {
			if (!iGanttColumns[i].isHidden()) {
				vKeys.add(iGanttColumns[i].getCod());
			}
		}
		return vKeys.toArray(new String[vKeys.size()]);
	}

	public boolean hasLayers() {
		return getLayerKey() != null;
	}

	/** valori distinti della colonna dei livelli, nell'ordine delle righe */
	private String[] getLayerValues() {
		String vKey = getLayerKey();
		if (vKey == null) {
			return NO_KEYS;
		}
		Set<String> vLayers = new LinkedHashSet<String>();
		for (int i = 0; i < iGanttCells.size(); i++) {
			String vValue = ((UIGanttAbstractCell) iGanttCells.elementAt(i)).getValue(vKey);
			if (vValue != null && vValue.length() > 0) {
				vLayers.add(vValue);
			}
		}
		return vLayers.toArray(new String[vLayers.size()]);
	}

	/** per livello (1..n) la fascia della riga in percentuale, [min, max]: n fasce uguali */
	public int[][] getL01LayersArray() {
		int vNumber = getLayersNumber();
		int[][] vResult = new int[vNumber][2];
		for (int i = 0; i < vNumber; i++) {
			vResult[i][0] = i * 100 / vNumber;
			vResult[i][1] = (i + 1) * 100 / vNumber;
		}
		return vResult;
	}

	public int getLayersNumber() {
		return getLayerValues().length;
	}

	/** chiavi dei gruppi iniziali: i valori della colonna dei gruppi (li crea buildView) */
	public String[] getInitialGroupsList() {
		return NO_KEYS;
	}

	public UIGanttFilterEngine getDataFilter() {
		return iDataFilter;
	}

	public UIGanttFilterEngine getViewFilter() {
		return iViewFilter;
	}

	public UIGanttGroupFilterEngine getGanttGroupFilter() {
		return iGanttGroupFilter;
	}

	public void setGanttGroupFilter(UIGanttGroupFilterEngine aGanttGroupFilter) {
		iGanttGroupFilter = aGanttGroupFilter;
	}

	public boolean hasPreferredColumnsForFilters() {
		return false;
	}

	public boolean isPreferredColumnForFilter(String aKey) {
		return false;
	}

	public String[] getPreferredColumnsForFilter() {
		return NO_KEYS;
	}

	// Istanti e periodi di lavoro: la risposta non ne porta (nessuna colonna D00/DW1)

	public String[] getInstantKeysList() {
		return NO_KEYS;
	}

	public String getD00KeyDesc(String aInstantKey) {
		UIGanttColumn vColumn = getColumn(getD00ColumnKey(aInstantKey));
		return vColumn != null ? vColumn.getTxt() : "";
	}

	public String getD00ColumnKey(String aInstantKey) {
		return "D" + aInstantKey;
	}

	public String getH00ColumnKey(String aInstantKey) {
		return "H" + aInstantKey;
	}

	public String getF00ColumnKey(String aInstantKey) {
		return "F" + aInstantKey;
	}

	public String[] getWorkPeriodsKeysList() {
		return NO_KEYS;
	}

	public String getDW1ColumnKey(String aWorkPeriodKey) {
		return "DW1" + aWorkPeriodKey;
	}

	public String getHW1ColumnKey(String aWorkPeriodKey) {
		return "HW1" + aWorkPeriodKey;
	}

	public String getDW2ColumnKey(String aWorkPeriodKey) {
		return "DW2" + aWorkPeriodKey;
	}

	public String getHW2ColumnKey(String aWorkPeriodKey) {
		return "HW2" + aWorkPeriodKey;
	}

	public String getCW1ColumnKey(String aWorkPeriodKey) {
		return "CW1" + aWorkPeriodKey;
	}

	public String[] getGlobalWorkPeriodsKeysList() {
		return NO_KEYS;
	}

	public String[] getGlobalWorkPeriod(String aKey) {
		return NO_KEYS;
	}

	public String[] getGroupWorkPeriodsKeysList(String aGroupKey) {
		return NO_KEYS;
	}

	public String[] getGroupWorkPeriod(String aGroupKey, String aKey) {
		return NO_KEYS;
	}
}
