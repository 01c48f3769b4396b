/*
 * Holds the groups of Gantt cells for one key code, kept in a TreeMap sorted by group key value,
 * plus an earliest and latest date that callers set. The constructor seeds empty groups from the
 * data model's initial list unless GROUPS_FLAG is 3. applyGanttGroupFilter then drops the groups
 * that the filter engine rejects, and destroy releases the model and the map.
 */
package Telbetix.smeui.uischeduler.datamodel;

import java.util.Calendar;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Implementa la vista della griglia gantt.
 * In pratica una collezione di celle GanttCells.
 * 
 */
public class UIGanttView {

	private UIGanttDataModel iGanttDataModel = null;
	private String iKeyCode = ""; //Chiave identificativa del gruppo di celle
	private TreeMap iGroups = new TreeMap(); //Indicizzati per descrizione (es: reparto - fornitore)
	private Calendar iEarliestDate = null;
	private Calendar iLatestDate = null;
	
	public UIGanttView(UIGanttDataModel aGanttDataModel, String aKeyCode) {
		iGanttDataModel = aGanttDataModel;
		iKeyCode = aKeyCode;
		if (aGanttDataModel.getSchedulerModule().GROUPS_FLAG != 3) {
			String[] vInitialGroupsKey = aGanttDataModel.getInitialGroupsList();
			if (vInitialGroupsKey != null && vInitialGroupsKey.length > 0) {
				for (int i = 0; i < vInitialGroupsKey.length; i++) {
					addGroup(new UIGanttGroup(this, vInitialGroupsKey[i]));
				}
			}
		}
	}
	
	/*
	 * Restituisce la chiave in uso.
	 */
	public String getKeyCode() { return iKeyCode; }
	
	//Operazioni per la gestione dei gruppi.
	
	public void addGroup(UIGanttGroup aGroup) {
		if (iGroups == null) { iGroups = new TreeMap(); }
		// A group with a key value already present replaces the earlier group in the map.
		iGroups.put(aGroup.getGroupKeyValue(), aGroup);
	}
	
	public TreeMap getGroups() { return iGroups; }
	
	public boolean hasGroupForKeyValue(String aKeyValue) {		
		return iGroups.containsKey(aKeyValue);
	}

	public UIGanttGroup getGroupByKeyValue(String aKeyValue) {		
		return (UIGanttGroup) iGroups.get(aKeyValue);
	}

	//Operazioni di interesse
	
	public UIGanttDataModel getGanttDataModel() { return iGanttDataModel; }

	public Calendar getEarliestDate() {
		return iEarliestDate;
	}
	
	public void setEarliestDate(Calendar aEarliestDate) {
		iEarliestDate = aEarliestDate;
	}	

	public Calendar getLatestDate() {
		return iLatestDate;
	}
	
	public void setLatestDate(Calendar aLatestDate) {
		iLatestDate = aLatestDate;
	}	
	
	public void applyGanttGroupFilter(UIGanttGroupFilterEngine aGanttGroupFilter) {
		Iterator vIterator = iGroups.keySet().iterator();
		String vKey = null;
		// Keys are collected first and removed after the loop, because removing from the TreeMap
		// while its key iterator runs would throw ConcurrentModificationException.
		Vector vGroupsToRemove = new Vector();
		while (vIterator.hasNext()) {
 			vKey = (String) vIterator.next();
			if (!aGanttGroupFilter.matchFilter(vKey)) { vGroupsToRemove.addElement(vKey); }
		}
		for (int i = 0; i < vGroupsToRemove.size(); i++) {
			iGroups.remove((String) vGroupsToRemove.elementAt(i));
		}
	}
	
	/**
	 * Call this last: afterwards iGroups is null, so only addGroup, which recreates the map, still
	 * works, while the lookups and applyGanttGroupFilter would fail.
	 */
	public void destroy() {
		iGanttDataModel = null;
		iGroups.clear();
		iGroups = null;
	}
	
}
