package Telbetix.smeui.uischeduler.datamodel;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uischeduler.UISchedulerModule;

import java.util.LinkedList;

/**
 * Permette di definire il filtro da utilizzare al caricamento dei dati all'interno del Gantt.
 * L'oggetto supporta in particolare la possibilita' di definire un filtro su piu' campi tramite
 * una serie di codici e con modalita' di operazione di tipo AND o OR.
 *
 */
public class UIGanttFilterEngine {
	
	//Costante di separazione delle chiavi  
	private static final String KEYS_SEPARATOR = ";";
	
	//Tipo Costanti
	
	//Operatore Logico
	public static final String AND = "AND";
	public static final String OR = "OR";
	
	//Tipo di filtro
	public static final int VIEW = 0;
	public static final int DATA = 1;
	
	//Attibuti standard del modulo Gantt.
	private UISchedulerModule iSchedulerModule;
	private UIGanttDataModel iGanttDataModel = null;
	/**
	 * One slot per gantt column, in the same order. "" means no filter; several accepted values
	 * are joined by KEYS_SEPARATOR.
	 */
	private String[] iKeyValues = null;
	private String iLogicOperator = AND;
	private int iType;
		

//Costruttore	
	
	/**
	 * Construttore standard. 
	 */
	public UIGanttFilterEngine(UIGanttDataModel aGanttDataModel, int aType) {
		iGanttDataModel = aGanttDataModel;
		iSchedulerModule = aGanttDataModel.getSchedulerModule();
		iType = aType;
		// Every slot starts as "", so isActive is false and matchFilter accepts every row.
		iKeyValues = new String[iGanttDataModel.getGanttColumns().length];
		for (int i=0; i<iKeyValues.length; i++) {
			iKeyValues[i] = "";
		}
		
	}

	
// Operazioni di interesse
	
	/**
	 * Restituisce il tipo di filtro che si sta utilizzando
	 */
	public int getFilterType() { 
		return iType; 
	}	

	/**
	 * Restituisce l'elenco dei valori di chiave utilizzati per il filtro.
	 */
	public String[] getKeyValues() {
		return iKeyValues;
	}
	
	/**
	 * Restituisce l'operatore logico in uso (AND - OR).
	 */
	public String getLogicOperator() {
		return iLogicOperator;
	}
	
	/**
	 * Permette di impostare l'operatore logico in uso.
	 */
	public void setLogicOperator(String aLogicOperator) {
		// Any other string is ignored and the previous operator is kept.
		if (aLogicOperator.equalsIgnoreCase(AND)) {
			iLogicOperator = AND;
		} else if (aLogicOperator.equalsIgnoreCase(OR)) {
			iLogicOperator = OR;
		}
	}
	
	/**
	 * Controlla se e' stato impostato un qualche filtro nei campi.
	 */
	public boolean isActive() {
		for (int i=0; i<iKeyValues.length; i++) {
			if (!StringUtility.isEmptyString(iKeyValues[i])) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Predispone la finestra per l'inserimento della chiave. 
	 */
	public void askKeysValue() {
		String vTitle = null;
		if (iType==VIEW) {
			vTitle = LangManager.getMessage("TIT.0029");    //Costruzione della vista
		} else {
			vTitle = LangManager.getMessage("TIT.0030");   //Filtro
		}
		// Preferred columns come first in the dialog. The other columns follow unless
		// EXCLUSIVE_FILTER is set. Preferred ones are skipped to avoid duplicates, and hidden ones
		// appear only with SHOW_HIDDEN_FILTER.
		LinkedList<UIGanttColumn> vColumnForFilter = new LinkedList<UIGanttColumn>();
		if (iGanttDataModel.hasPreferredColumnsForFilters()) {
			for (int i = 0; i < iGanttDataModel.getPreferredColumnsForFilter().length; i++) {
				String vPrefColumnCode = iGanttDataModel.getPreferredColumnsForFilter()[i];
				UIGanttColumn vTmpCol = iGanttDataModel.getColumn(vPrefColumnCode);
				vColumnForFilter.add(vTmpCol);
			}
		}
		if (!iGanttDataModel.getSchedulerModule().EXCLUSIVE_FILTER) {
			for (int i = 0; i < iGanttDataModel.getGanttColumns().length; i++) {
				UIGanttColumn vTmpCol = iGanttDataModel.getGanttColumns()[i];
				if (iGanttDataModel.hasPreferredColumnsForFilters() && 
						iGanttDataModel.isPreferredColumnForFilter(vTmpCol.getCod())) { continue; }
				if (!vTmpCol.isHidden() || iSchedulerModule.SHOW_HIDDEN_FILTER)
					vColumnForFilter.add(vTmpCol);
			}
		}
		
		String[] vDescriptions = new String[vColumnForFilter.size()];
		String[] vKeyValues = new String[vColumnForFilter.size()];	
		int[] vLenghts = new int[vColumnForFilter.size()];
		for (int vI = 0; vI < vColumnForFilter.size(); vI++) {
			UIGanttColumn vTmpCol = vColumnForFilter.get(vI);
			vDescriptions[vI] = vTmpCol.getTxt();
			vKeyValues[vI] = iKeyValues[iGanttDataModel.getColumnIndex(vTmpCol.getCod())];
			// The input field width is twice the column length, e.g. Lun 8 gives 16.
			vLenghts[vI] = vTmpCol.getLun()*2;
		}	
		
		vKeyValues = ExtendedOptionPane.showInputDialog(iGanttDataModel.getGanttScheduler().getMainGuiFrame(), 
				vTitle, vDescriptions, vKeyValues, vLenghts);
		
		// The returned array is aligned with vColumnForFilter. Each value is trimmed and written
		// back at that column's index in iKeyValues.
		for (int i = 0; i < vKeyValues.length; i++) {
			UIGanttColumn vTmpCol = vColumnForFilter.get(i);
			iKeyValues[iGanttDataModel.getColumnIndex(vTmpCol.getCod())] = vKeyValues[i].trim();
		}		
	}
	
	/**
	 * Aggiunge un valore nel campo passato, rispettando la formattazione standard.
	 */
	public void addKeyValue(String aKey, String aValue) {
		// Unknown keys are ignored. A value already present is not added again: "A;B" plus "B"
		// stays "A;B", and plus "C" becomes "A;B;C".
		int vIndex = iGanttDataModel.getColumnIndex(aKey);
		if (vIndex != -1) {
			if (!StringUtility.isEmptyString(iKeyValues[vIndex])) {
				String[] vValues = StringUtility.words(iKeyValues[vIndex], KEYS_SEPARATOR);
				boolean vToAdd = true;
				for (int vI = 0; vI < vValues.length; vI++) {
					if (vValues[vI].equals(aValue)) {
						vToAdd = false;
						break;
					}
				}
				if (vToAdd) iKeyValues[vIndex] += KEYS_SEPARATOR + aValue;
			} else {
				iKeyValues[vIndex] = aValue;
			}
		}
	}
	/**
	 * Restituisce vero se i valori passati nell'item <i>gestiscono</i> correttamente 
	 * l'operatore logico (AND o OR) e i valori imputati (iKeyValue).
	 * Attenzione a questo piccolo particolare: Se il controllo e' in AND una volta che potrei accorgermi
	 * che un valore non corrisponde immediatamente restituisco false, viceversa nell'OR non so se va tutto bene
	 * fino a quando non li ho controllati tutti.
	 */
	public boolean matchFilter(String[] aValues) {
		// Without any filter value every row passes.
		if (!isActive()) { 
            return true; 
        }
		boolean vResult = true;
		// AND: each column with a filter must match at least one of its alternatives. The first
		// failing column ends the check with false.
		if (iLogicOperator.equals(AND)) {
			vResult = true;
			// aValues must be aligned with the gantt columns, since the same index reads
			// iKeyValues.
			for (int i=0; i<aValues.length; i++) {
				if (StringUtility.isEmptyString(iKeyValues[i])) { continue; }			
				String[] vOrValue;
             	// Values split on ';' are alternatives for a single column, so they are always
             	// OR-ed together.
             	if (iKeyValues[i].indexOf(';')!=-1) {
             		vOrValue = StringUtility.words(iKeyValues[i], ";");
             	} else {
             		vOrValue = new String[]{iKeyValues[i]};
             	}        	
    							
            	boolean vOrControlResult = false;
            	for (int j = 0; j < vOrValue.length; j++) {	            		
            		if (match(aValues[i].trim(), vOrValue[j].trim())) {
            			vOrControlResult = true;
            			break;
            		}
            	}
            	if (!vOrControlResult) {
            		vResult = false;
            		break;
            	}					
				
			} //fine for
		} else if (iLogicOperator.equals(OR)) {
			// OR: starts from false, and the first column matching any of its alternatives ends
			// the check with true.
			vResult = false;
			for (int i=0; i<aValues.length; i++) {
				if (StringUtility.isEmptyString(iKeyValues[i])) { continue; }
				String[] vOrValue;
             	if (iKeyValues[i].indexOf(';')!=-1) {
             		vOrValue = StringUtility.words(iKeyValues[i], ";");
             	} else {
             		vOrValue = new String[]{iKeyValues[i]};
             	}        	
    							
            	boolean vOrControlResult = false;
            	for (int j = 0; j < vOrValue.length; j++) {	            		
            		if (match(aValues[i].trim(), vOrValue[j].trim())) {
            			vOrControlResult = true;
            			break;
            		}
            	}
            	if (vOrControlResult) {
            		vResult = true;
            		break;
            	}				
			}//fine for
		}
		return vResult;
	}
		
	/**
	 * Effettua il confronto fra la stringa passata come primo parametro (valore)
	 * e quella come secondo parametro (filtro), i quali possono eventualmente contenere
	 * dei caratteri di controllo jolly.
	 */
	private boolean match(String aValue, String aFilter) {
		// Only a leading and/or trailing '*' acts as a wildcard. "*AB*" means contains, "*AB" ends
		// with, "AB*" starts with, and anything else is an exact, case-sensitive comparison.
		boolean vResult = false;
		String vValue = aValue.trim();
		if (aFilter.length() > 1 && aFilter.startsWith("*") && aFilter.endsWith("*")) {
			if (vValue.indexOf(aFilter.substring(1, aFilter.length()-1))!=-1) 
				vResult = true;
		} else if(aFilter.startsWith("*")) {
			if (vValue.endsWith(aFilter.substring(1, aFilter.length())))
				vResult = true;		
		} else if (aFilter.endsWith("*")) {
			if (vValue.startsWith(aFilter.substring(0, aFilter.length()-1)))
				vResult = true;
		} else {
			vResult = vValue.equals(aFilter); 
		}
		return vResult;		
	}
	
	/**
	 * Resetta tutti i filtri reintroducendo tutti i dati.
	 */
	public void reset() {
		// A new array is allocated, so arrays obtained earlier from getKeyValues keep the old
		// values.
		iKeyValues = new String[iGanttDataModel.getGanttColumns().length]; 
		for (int i=0; i<iKeyValues.length; i++) {
			iKeyValues[i] = "";
		}
	}	

}
