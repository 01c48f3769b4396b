package Telbetix.smeui.uigantt;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiobjectfield.UIObjectLabel;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Rappresentazione tabellare del gantt
 */
public class UIGanttTable extends DjtTable {
	/**
	 * Colonne della tabella
	 */
	UIGanttCol[] iColumns = null;
	/**
	 * righe della tabella
	 */
	UIGanttRow[] iRows = null;
	/**
	 * Puntatore al frame di menu
	 */
	MainGuiFrame iMainFrame;
	/**
	 * Numero di diagrammi in tabella
	 */
	int iNumdiagrams;
	/**
	 * Contiene l'oggetto relativo alla cella 0 ( e' singolo anche in presenza di piu rage)
	 */
	Oggetto iObjColZero = null;
	/**
	 * Tipo di tabella ( assume come possibili valori :TABLE_TYPE_TREEGRID,TABLE_TYPE_OTHER,TABLE_TYPE_SCHED)
	 */
	int iTableType = -1;
	/**
	 * Per la treegrid dorme i valori delle varie celle
	 */
	Vector iTableValues = new Vector(0, 1);

	/**
	 * Tipo tabella standard
	 */
	public final static int TABLE_TYPE_TREEGRID = 0;
	/**
	 * Tabella di tipo diverso da TREEGRID
	 */
	public final static int TABLE_TYPE_OTHER = 1;
	/**
	 * Tabella di gantt con la parte destra come scheduler
	 */
	public final static int TABLE_TYPE_SCHED = 2;

	/**
	 * Costruttore di default
	 */
	public UIGanttTable() {
		// This constructor only enables double buffering. Columns stay null and the type stays -1,
		// so getValueAt reads from the entries and never from iTableValues.
		setDoubleBuffered(true);
	}

	/**
	 * Costruttore
	 * 
	 * @param aXMLDoc Xm descrittore della tabella
	 * @param aMainFrame Frame di menu'
	 * @param aTableType Tipo tabella ( assume come possibili valori
	 *            :TABLE_TYPE_TREEGRID,TABLE_TYPE_OTHER,TABLE_TYPE_SCHED)
	 */
	public UIGanttTable(MainGuiFrame aMainFrame, Document aXMLDoc, int aTableType) {
		// abilito il double buffer
		this.setDoubleBuffered(true);
		iMainFrame = aMainFrame;
		// Assigned before the columns are built, because the buildColumns call below is passed
		// iTableType.
		iTableType = aTableType;
		// Le colonne in pratica sono uguali nei vari casi, quindi posso costruirle
		// a partire dall'xml
		iColumns = UIGanttUtil.buildColumns(aXMLDoc, iTableType);
	}

	/**
	 * Aggiunge le righe alla tabella
	 * 
	 * @param aElement ELEMENTO XML contenente un livello della struttura ( ad esempio l'oggetto)
	 * @param aEntry Entry a cui appendere le varie righe valorizzate
	 * @param aIndexValues Indici di colonna delle celle che conteongono i valori
	 */
	public void buildEntry(Element aElement, DjtTableEntry aEntry, int aIndexValues[]) {
		// Recupero tutti i figliocci
		List vObjectList = aElement.elements("Oggetto");
		// Only children named "Oggetto" are visited. Each one becomes a child entry of aEntry,
		// whether it is an intermediate node or a leaf.
		for (int i = 0; i < vObjectList.size(); i++) {
			DjtTableEntry vSubEntry;
			// Compongo le varie righe
			Element vNewElement = (Element) vObjectList.get(i);
			// The adapter splits the name on the first ": " to rebuild the object for column zero.
			// Changing this separator stops that popup from appearing.
			String vSubEntryName = vNewElement.attributeValue("Codice") + ": " + vNewElement.attributeValue("Testo");
			vSubEntry = new DjtTableEntry(vSubEntryName);
			// Counts every Oggetto at every depth, including intermediate nodes. The counter is
			// never reset, so repeated builds keep adding to it.
			iNumdiagrams++;
			// Conto i figli
			int vNrChild = UIXmlUtilities.countElementChild(vNewElement);
			// Se ne ho acora di figli ricorro !
			if (vNrChild > 0) {
				// Intermediate nodes always use buildValuesForEntryStd. The recursive call passes
				// null indices, so aIndexValues applies only to this first level.
				UITableCell[] vTableCells = UIGanttUtil.buildValuesForEntryStd(vNewElement, iColumns, iMainFrame,
						iTableType, aIndexValues);
				Object[] vValues = new Object[vTableCells.length];
				for (int vJ = 0; vJ < vValues.length; vJ++) {
					vValues[vJ] = vTableCells[vJ].getValue();
				}
				Color[] vBackgroundColors = new Color[vTableCells.length];
				for (int vJ = 0; vJ < vBackgroundColors.length; vJ++) {
					vBackgroundColors[vJ] = vTableCells[vJ].getBackgroundColor();
				}
				vSubEntry.setValues(vValues);
				vSubEntry.setValueBackgroundColors(vBackgroundColors);
				aEntry.addChild(vSubEntry);
				buildEntry(vNewElement, vSubEntry, null);
			} else {
				UITableCell[] vTableCells = null;
				// For TREEGRID only leaves add a row to iTableValues, in visit order. getValueAt
				// uses that order as the row index. getValues is read right after the build call,
				// so keep the two calls together.
				if (iTableType == UIGanttTable.TABLE_TYPE_TREEGRID) {
					vTableCells = UIGanttUtil.buildValuesForEntryStd(vNewElement, iColumns, iMainFrame, iTableType, null);
					iTableValues.addElement(UIGanttUtil.getValues());
				} else {
					vTableCells = UIGanttUtil.buildValuesForEntry(vNewElement, iColumns, iMainFrame, iTableType, aIndexValues);
				}
				Object[] vValues = new Object[vTableCells.length];
				for (int vJ = 0; vJ < vValues.length; vJ++) {
					vValues[vJ] = vTableCells[vJ].getValue();
				}
				Color[] vBackgroundColors = new Color[vTableCells.length];
				for (int vJ = 0; vJ < vBackgroundColors.length; vJ++) {
					vBackgroundColors[vJ] = vTableCells[vJ].getBackgroundColor();
				}
				vSubEntry.setValues(vValues);
				vSubEntry.setValueBackgroundColors(vBackgroundColors);
				aEntry.addChild(vSubEntry);
			}
			// iObjColZero is overwritten on every element, recursion included, so it ends as the
			// last object visited. The adapter only uses its Tipo and Parametro.
			Oggetto vObj = new Oggetto(vNewElement.attributeValue("Tipo"), vNewElement.attributeValue("Parametro"),
					vNewElement.attributeValue("Codice"), "");
			vSubEntry.setIcon(new javax.swing.ImageIcon(vObj.getImmagine()));
			iObjColZero = vObj;
		}
	}
	/**
	 * 
	 * Costruisce la tabella normalizzata
	 * @param aElement Elemento XML dell'oggetto
	 * @param aIndexValues Indici di colonna delle celle che contengono i valori
	 * @return Entry costruita
	 */
	public DjtTableEntry buildEntryFlat(Element aElement, int aIndexValues[]) {
		// Builds one detached entry. It is not added to any parent, gets no background colors and
		// leaves iObjColZero unchanged, but it still increments the diagram counter.
		String vEntryName = aElement.attributeValue("Codice") + ": " + aElement.attributeValue("Testo");
		DjtTableEntry vEntry = new DjtTableEntry(vEntryName);
		iNumdiagrams++;
		Object[] vValues = null;
		if (iTableType == UIGanttTable.TABLE_TYPE_TREEGRID) {
			vValues = UIGanttUtil.getCellValues(UIGanttUtil.buildValuesForEntryStd(aElement, iColumns, iMainFrame, iTableType, null));
			iTableValues.addElement(UIGanttUtil.getValues());
		} else {
			vValues = UIGanttUtil.getCellValues(UIGanttUtil.buildValuesForEntry(aElement, iColumns, iMainFrame, iTableType, aIndexValues));
		}
		vEntry.setValues(vValues);
		Oggetto vObj = new Oggetto(aElement.attributeValue("Tipo"), aElement.attributeValue("Parametro"), aElement
				.attributeValue("Codice"), "");
		vEntry.setIcon(new javax.swing.ImageIcon(vObj.getImmagine()));
		return vEntry;
	}	
	
	
	/**
	 * Restituisce la colonna della tabella
	 * 
	 * @return Colonne contenute nella tabella
	 */
	public UIGanttCol[] getColumns() {
		return iColumns;
	}

	/**
	 * Restituisce il MainFrame della tabella
	 * 
	 * @return Main Frame
	 */
	public MainGuiFrame getMainFrame() {
		return iMainFrame;
	}

	/**
	 * Restituisce l'oggetto relativo alla tabella
	 * 
	 * @return Oggetto Restitusice l'oggetto relativo alla cella 0
	 */
	public Oggetto getObjColZero() {
		return iObjColZero;
	}

	/**
	 * Out-of-range or negative indices give null instead of an exception. TREEGRID reads the leaf
	 * values stored during the build. Other types read getEntries, and only String, JLabel and
	 * UIObjectLabel values yield text.
	 */
	public String getValueAt(int aRow, int aCol) {
		if (aRow < 0 || aCol < 0)
			return null;
		if (iTableType == UIGanttTable.TABLE_TYPE_TREEGRID) {
			if (aRow >= iTableValues.size())
				return null;
			// Every stored element must be a String[]; any other type throws ClassCastException
			// here.
			String vValues[] = (String[]) iTableValues.elementAt(aRow);
			if (vValues == null)
				return null;
			if (aCol >= vValues.length)
				return null;
			else
				return vValues[aCol];
		} else {
			DjtTableEntry[] vEntries = getEntries();
			if (aRow >= vEntries.length)
				return null;
			Object[] vValues = vEntries[aRow].getValues();
			if (vValues == null)
				return null;
			if (aCol >= vValues.length)
				return null;
			if (vValues[aCol] instanceof String)
				return (String) vValues[aCol];
			else if (vValues[aCol] instanceof javax.swing.JLabel) {
				javax.swing.JLabel vLabel = (javax.swing.JLabel) vValues[aCol];
				return vLabel.getText();
			} else if (vValues[aCol] instanceof UIObjectLabel) {
				UIObjectLabel vLabel = (UIObjectLabel) vValues[aCol];
				return vLabel.getText();
			}
			return null;
		}
	}
	
	/**
	 * Restituisce la data associata ad una determinata cella ( riga e colonna)
	 * @param aRow Riga
	 * @param aCol Colonna
	 * @return Data in millisecondi, -1 se la cella e' vuota
	 */
	public long getCalendarAt(int aRow, int aCol) {
		// An empty or null value returns -1 and logs the cell. Otherwise aCol must also be a valid
		// index into the columns array.
		String vValue = getValueAt(aRow, aCol);
		if (StringUtility.isEmptyString(vValue)) {
			LogManager.logSYSOUT("getValueAt row =" + String.valueOf(aRow) + " col= " + String.valueOf(aCol) + " nullo");
			return -1;
		}
		// The column at the same index gives the object type and parameter used to parse the date
		// code.
		String vTipo = getColumns()[aCol].getTipoObj();
		String vPara = getColumns()[aCol].getParametroObj();
		Date vDate = TelbetixUtility.codeToDate(vTipo, vPara, vValue);
		return vDate.getTime();
	}	
	public int getNumDiagrams() {
		return iNumdiagrams;
	}

	/**
	 * Only the frame is stored; the document is not read.
	 */
	public void buildTableStruct(MainGuiFrame aMainFrame, Document aXMLDoc) {
		iMainFrame = aMainFrame;
	}
}
