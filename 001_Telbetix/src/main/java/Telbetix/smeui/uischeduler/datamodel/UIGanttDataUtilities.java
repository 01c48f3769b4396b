package Telbetix.smeui.uischeduler.datamodel;

import Telbetix.smec_s.utility.StringUtility;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Gestisce l'accesso ai dati della colonna in forma generica.
 */
public class UIGanttDataUtilities {

	/**
	 * Costruisce l'array con le colonne utilizzate per la gestione del Gantt a partire dal 
	 * documento XML passato.
	 */
	public static UIGanttColumn[] buildGanttColumns(Document aXmlDoc) {
		Element vRoot = aXmlDoc.getRootElement();
		Element vGNode = (Element) vRoot.selectSingleNode("Griglia");
		List vSelection = vGNode.elements("Colonna");
		// With no Colonna elements this returns null rather than an empty array, so callers must
		// check for null.
		if (vSelection.isEmpty()) return null; 
	//Predispongo l'array da cui sara' costruita la tabella del Gantt 
		UIGanttColumn[] vColumns = new UIGanttColumn[vSelection.size()]; 
	//Costruzione colonne
		for(int i=0; i<vSelection.size(); i++) {
			Element vCol = (Element) vSelection.get(i);
			int vLun = 0;
			try {
				// Integer.parseInt throws NumberFormatException for a missing or non-numeric Lun,
				// so such columns get length 0.
				vLun = Integer.parseInt(vCol.attributeValue("Lun"));
			} catch (NumberFormatException exc) {
			}
			UIGanttColumn vGanttCol = new UIGanttColumn(vCol.attributeValue("Cod"), vCol.attributeValue("Txt"),
					vCol.attributeValue("Tip"), vLun, vCol.attributeValue("IO"), 
					vCol.attributeValue("Ogg"), vCol.attributeValue("Dpy"), vCol.attributeValue("Fill"));
			vColumns[i] = vGanttCol;

		} //fine for
		return vColumns;
	}	
	
//--------------------------------------------------------------------------------------------------------	


	/**
	 * Costruisce un array contenente il valore dei campi corrispondenti alle colonne gantt
	 * sulla base del contenuto dei campi passato (aFldContent), separati da '|'.
	 */
	public static String[] buildFieldsValues(UIGanttDataModel aGanttDataModel, String aFldContent) {
	  int vNrOfColumns = aGanttDataModel.getGanttColumns().length;
  	String[] vResult = new String[vNrOfColumns];
  	// The outer pipes make the first and last fields delimited like the others. StringTokenizer
  	// skips empty tokens, so empty fields become a single blank to keep values aligned with
  	// columns.
  	String vValueStr = "|"+aFldContent+"|";
  	//Vengono inseriti degli spazi al posto di eventuali campi publici vuoti
  	  	vValueStr = StringUtility.change(vValueStr,"||", "| |");
  		// The second pass handles runs of empty fields, where adjacent "||" share a pipe and one
  		// pass can leave some behind.
  		vValueStr = StringUtility.change(vValueStr,"||", "| |");
  	//Costruzione dell'array vResult contenente il valore dei campi
  		StringTokenizer vTokenizer = new StringTokenizer(vValueStr,"|");
    	// Missing trailing fields become "" and extra fields are ignored, so the result always has
    	// one entry per gantt column.
    	for (int i=0; i<vNrOfColumns; i++) {
    	  try {  		
    	  	vResult[i] = vTokenizer.nextToken();
    	  } catch (java.util.NoSuchElementException exc) {
    			vResult[i] = "";
    	  }//fine try
    	}//fine for
    return vResult;
  }	

	/**
	 * Restituisce il valore di un determinato campo (identificato dalla chiave aFieldKey) 
	 * nella riga gantt corrente.
	 */
	public static String getFieldValue(String aFieldKey, UIGanttColumn[] aGanttColumns, String[] aValues) {
		for (int i=0; i<aGanttColumns.length; i++) {
			try {
				String vColCode = aGanttColumns[i].getCod();
				if (vColCode.equals(aFieldKey)) {
					// Values are right-trimmed. If the values array is shorter than the columns,
					// or no column has this code, the result is null.
					return StringUtility.rightTrim(aValues[i]);
				}
			} catch (IndexOutOfBoundsException exc) {
				return null;
			}
		}//fine for
		//Caso in cui il campo corrispondente alla chiave passata non fa parte delle colonne gantt.
		return null;
	}
		
	/**
	 * Modifica il valore di un determinato campo (identificato dalla chiave aFieldKey) 
	 * nella riga gantt corrente.
	 */
	public static void setFieldValue(String aFieldKey, UIGanttColumn[] aGanttColumns, String[] aValues, String aValue) {
		for (int i=0; i<aGanttColumns.length; i++) {
			try {
				String vColCode = aGanttColumns[i].getCod();
				if (vColCode.equals(aFieldKey)) {
					// There is no break: every column with this code is set. Indexes beyond
					// aValues are skipped silently.
					aValues[i] = aValue;
				}
			} catch (IndexOutOfBoundsException exc) {
				;
			}
		}//fine for
	}
	
}
