package Telbetix.smeui.uischeduler.datamodel;

import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.UISchedulerModule;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Questa classe puo' essere richiamata con il solo raggio di azione all'interno della
 * vista. Il suo compito e' quello di fornire gli strumenti necessari per la selezione
 * del comportamento da tenere con i gruppi.
 * Permette, in particolare, di definire quali gruppi devono essere visibili e quali no.
 * 
 */
public class UIGanttGroupFilterEngine {
	
	//Attibuti standard del modulo Gantt.
	private UIGanttDataModel iGanttDataModel = null;
	private TreeMap iGroupsState = new TreeMap();
	private UIGanttScheduler iGanttScheduler = null;
	private UISchedulerModule iSchedulerModule = null;
	private UIGanttView iGanttView = null;
		

//Costruttore	
	
	/**
	 * Construttore standard. 
	 */
	public UIGanttGroupFilterEngine(UIGanttView aGanttView) {
		iGanttView = aGanttView;
		iGanttDataModel = aGanttView.getGanttDataModel();
		iGanttScheduler = iGanttDataModel.getGanttScheduler();
		iSchedulerModule = iGanttDataModel.getSchedulerModule();
		// The group keys are copied once, all enabled. Groups added to the view later are not
		// tracked and so always match. With no groups, iGroupsState stays empty.
		TreeMap vGroupsInView = aGanttView.getGroups();
		int vSetupGroupListCount = vGroupsInView.size();
		if (vSetupGroupListCount > 0) {
			iGroupsState = new TreeMap();
			String vTmpKey = null;
			Iterator vIterator = vGroupsInView.keySet().iterator();
			while (vIterator.hasNext()) {
       		vTmpKey = (String) vIterator.next();
       		iGroupsState.put(vTmpKey, new Boolean(true));
			}	
		}		
	}	

	
// Operazioni di interesse
		
	/**
	 * Controlla se e' stato disabilitato almeno un gruppo.
	 */
	public boolean isActive() {
		boolean vResult = false;
		Iterator vIter = iGroupsState.values().iterator();
		Boolean vTmpValue = null;
		while (vIter.hasNext()) {
			vTmpValue = (Boolean) vIter.next();
			if (!vTmpValue.booleanValue()) {
				vResult = true;
				break;
			}
		}
		return vResult;		
	}
	
	/**
	 * Riempie un array con le descrizioni dei campi su cui si puo' filtrare la visione dei gruppi.
	 */
	public String[] getFilterFieldsDesc() {
		// The keys come from a TreeMap, so they are in ascending order.
		return (String[]) iGroupsState.keySet().toArray(new String[0]);
	}

	
	public void askEnabledGroupsList() {
	}
	
	/**
	 * The list replaces the whole state. Groups not named are disabled, and names that are not
	 * known groups are ignored.
	 */
	public void setEnabledGroupsList(String[] aEnabledGroupsList) {
		//Reset dell'oggetto
		Iterator vIterator = iGroupsState.keySet().iterator();
		String vKey = null;
		while (vIterator.hasNext()) {
   		vKey = (String) vIterator.next();
    	iGroupsState.put(vKey, new Boolean(false));
		}
		//Viene eseguito un ciclo per aggiornare lo stato
		for (int i = 0; i < aEnabledGroupsList.length; i++) {
			if (iGroupsState.containsKey(aEnabledGroupsList[i])) {
				iGroupsState.put(aEnabledGroupsList[i], new Boolean(true));
			}
		}	
	}
	
	/**
	 * Restituisce lo stato del gruppo indicato; vero se il gruppo non e' gestito dal filtro.
	 */
	public boolean matchFilter(String aGroupKey) {
		// Groups unknown to the filter are always accepted.
		boolean vResult = true;
		if (iGroupsState.containsKey(aGroupKey)) {
			Boolean vValue = (Boolean) iGroupsState.get(aGroupKey);
			return vValue.booleanValue();
		}
		return vResult;
	}
	
	public void reset() { 
	}	

}
