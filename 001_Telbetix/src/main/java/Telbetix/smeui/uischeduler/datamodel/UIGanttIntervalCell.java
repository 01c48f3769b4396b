package Telbetix.smeui.uischeduler.datamodel;

import Telbetix.smec_s.utility.StringUtility;

import java.text.SimpleDateFormat;

/**
 * Elemento interno del modulo Gantt utilizzato per la visualizzazione di operazioni/fasi/eventi che 
 * abbiano una data di inizio e una di fine. Graficamente verranno visualizzate come segmenti di una 
 * lunghezza commisurata al numero di giorni che intercorrono fra le date individuate. 
 * la formattazione del testo del tooltip, che nel caso di questa specializzazione non contiene piu' 
 * una riga principale
 */
public class UIGanttIntervalCell extends UIGanttAbstractCell {


	private static final int MAX_NOTE_ROW_LENGTH = 80;
	
	public UIGanttIntervalCell(UIGanttDataModel aGanttDataModel, String aTipo, String aParametro, String aCodice, String[] aValues) {
		super(aGanttDataModel, aTipo, aParametro, aCodice, aValues);
	}
		
	/**
	* Questa procedura costruisce il testo che dovra' essere ritornato quando si esegue un
	* getToolTipText()
	*/
	public synchronized String getAnnotationText() {
		StringBuffer vText = new StringBuffer();
		UIGanttColumn[] vColumns = getGanttDataModel().getGanttColumns();
		String vTmpDesc = null;
		Object vTmpVal = null;
		Object[] vValuesAsObject = getValuesAsObjects();
		for (int i=0; i<vColumns.length; i++) {
			// The notes column is left out of the rows because the notes are appended at the end
			// under their own heading.
			if (vColumns[i].getCod().equals(getGanttDataModel().getNotesKey())) { continue; }
			if (vColumns[i].isHidden()) { continue; }
			vTmpDesc = vColumns[i].getTxt();
			vTmpVal = vValuesAsObject[i];
			String vStringToWrite  =  vTmpDesc + ": ";
			String vTmpStrVal = "";
			if (vTmpVal instanceof String)
				vTmpStrVal = (String) vTmpVal;
			else if (vTmpVal instanceof UIGanttDate) {
				// Dates are shown as day/month/year regardless of the code format held in the
				// UIGanttDate.
				SimpleDateFormat vDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
				vTmpStrVal = vDateFormatter.format(((UIGanttDate) vTmpVal).getTime());
			} else {
				vTmpStrVal = getValue(vColumns[i].getCod());
			}
			vStringToWrite += vTmpStrVal;
			// The length check includes the "description: " prefix. When it exceeds 80, only the
			// value is cut into pieces of at most 80 characters, each on its own line, and the
			// description is not written.
			if (vStringToWrite.length() > MAX_NOTE_ROW_LENGTH) {
				String[] vParts = StringUtility.cut(vTmpStrVal, MAX_NOTE_ROW_LENGTH);
				for (int j = 0; j < vParts.length; j++) {
					vText.append(vParts[j]+"\n");
				}
			} else {
				vText.append(vStringToWrite+"\n");
			}
		}
		if (StringUtility.isNotEmptyString(getNotes())) {
			vText.append("-\n").append("Note associate:\n").append(getNotes()+"\n");
		}		
		return new String(vText);
	}
	
	
	public int getCellType() {
		return INTERVAL;
	}


}
