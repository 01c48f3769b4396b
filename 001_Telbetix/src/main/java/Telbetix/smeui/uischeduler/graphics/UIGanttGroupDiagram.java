package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smeui.uischeduler.UIGanttUtilities;
import Telbetix.smeui.uischeduler.datamodel.UIGanttAbstractCell;
import Telbetix.smeui.uischeduler.datamodel.UIGanttGroup;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtWorkPeriod;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * 
 * Classe UIGanttGroupDiagram, specializzazione del DjtDiagram. E' il diagramma di gruppo.
 * 
 */
public class UIGanttGroupDiagram extends DjtDiagram {
    
    private UIGanttGraphModel iGraphModel = null;
    private UIGanttGroup iGroup = null;
    private boolean iChildsVisibles = false;
    private boolean iSumVisible = false;

	public UIGanttGroupDiagram(UIGanttGraphModel aGraphModel, UIGanttGroup aGroup, String aName) {
	    super(aName);
		// The fields are assigned before buildGraph, which reads both of them.
		iGraphModel = aGraphModel;
		iGroup = aGroup;
		buildGraph();
	}

	private void buildGraph() {
		int vNumVisibleChilds = iGroup.countChildren(true);
	    UIGanttCellDiagram[] vDiagrams = new UIGanttCellDiagram[vNumVisibleChilds];
	    UIGanttAbstractCell vTmpCell = null;
        // GROUPS_FLAG decides what the group shows. 0 adds both the summary entries and the child
        // diagrams, 1 only the summaries, 2 and 3 only the children, and any other value neither.
        int vGroupLogic = iGraphModel.getGanttDataModel().getSchedulerModule().GROUPS_FLAG;
	    UIGanttAbstractEntry[] vEntries = new UIGanttAbstractEntry[vNumVisibleChilds];
	    Vector vVisibleCells = iGroup.getCells(true);
	    // Visible cells are read by position, so getCells(true) must hold at least
	    // countChildren(true) elements.
	    for (int i = 0; i < vNumVisibleChilds; i++) {
	        vTmpCell = (UIGanttAbstractCell) vVisibleCells.elementAt(i);
	        // Each visible cell gets its own diagram with this as parent. Its summary entry is
	        // collected for the group-level row.
	        vDiagrams[i] = new UIGanttCellDiagram(iGraphModel, vTmpCell, vTmpCell.getOrderKeyValue(), this);
	        vEntries[i] = vDiagrams[i].getSummaryEntry();
	    }
	    // Aggiunge gli entry relativi al riepilogo a livello di gruppo (logica di gruppo 0 o 1).
	    if (vGroupLogic == 0 || vGroupLogic == 1){
	        setEntries(vEntries);
	    }

	    // Aggiunge i detail Entry al livello di gruppo (logica di gruppo 0, 2 o 3).
	    if (vGroupLogic == 0 || vGroupLogic == 2 ||vGroupLogic == 3 ){
	        addChildren(vDiagrams);
	    }
	    
        // Creo un array di work periods dove cumulerò i work periods globali e quelli dedicati al gruppo specifico.
        
	    int vNumOfGlobalWorkPeriod = this.getGroup().getGanttDataModel().getGlobalWorkPeriodsKeysList().length;
	    int vNumOfGroupWorkPeriod = this.getGroup().getGanttDataModel().getGroupWorkPeriodsKeysList(this.getGroup().getGroupKeyValue()).length;
	    
	    // With no global or group periods, neither showWorkCalendar nor setWorkPeriods is called.
	    if ((vNumOfGlobalWorkPeriod + vNumOfGroupWorkPeriod) > 0) {
	        // Global periods fill the first slots and group periods follow. With 2 global and 3
	        // group periods, they take indices 0-1 and 2-4.
	        DjtWorkPeriod[] vWorkPeriodsList = new DjtWorkPeriod[vNumOfGlobalWorkPeriod + vNumOfGroupWorkPeriod];
	        
	        // Attivo il calendario a video.
	        this.showWorkCalendar(true);
	        
	        // Metto i workPeriods globali nella lista dei workPeriods da dare al diagram.
	        
	        String[] vGlobalWorkPeriodsKeysList = iGraphModel.getGanttDataModel().getGlobalWorkPeriodsKeysList();
	        
	        // The key list is fetched again here. Its length must match vNumOfGlobalWorkPeriod,
	        // which sized the array.
	        for (int i = 0; i < vGlobalWorkPeriodsKeysList.length; i++) {
	            String vGlobalWorkPeriodKey = vGlobalWorkPeriodsKeysList[i];
	            String[] vValues = iGraphModel.getGanttDataModel().getGlobalWorkPeriod(vGlobalWorkPeriodKey);

	            // Campi restituiti dal datamodel.
	            // NOME, DINI, HINI, DFIN, HFIN, STYLE
	            String vName = vValues[0];
	            long vIniDateInMillis = TelbetixUtility.getDayInMillis("D8", "*YYMD", vValues[1]);
	            long vIniHourInMillis = TelbetixUtility.getHourInMillis("I1","1", vValues[2]);
	            long vEndDateInMillis = TelbetixUtility.getDayInMillis("D8", "*YYMD", vValues[3]);
	            long vEndHourInMillis = TelbetixUtility.getHourInMillis("I1", "1", vValues[4]);

	            // Si crea un oggetto vIniDate a calendario (Calendar di vIniCalendarDate) contenente data e ora iniziali.
	            
	            Date vIniDate = new Date(vIniDateInMillis + vIniHourInMillis);
	            // The day and hour millisecond values are summed into one instant before it is
	            // placed in the Calendar.
	            Calendar vIniCalendarDate = Calendar.getInstance();
	            vIniCalendarDate.setTime(vIniDate);
	            
	            // Si crea un oggetto vEndDate a calendario (Calendar di vEndCalendarDate) contenente data e ora finali.
	            
	            Date vEndDate = new Date(vEndDateInMillis + vEndHourInMillis);
	            Calendar vEndCalendarDate = Calendar.getInstance();
	            vEndCalendarDate.setTime(vEndDate);

   	            // Le cifre della stringa di style descrivono lo stile da applicare al Work Period.
	            // Primo carattere sx: numero - Descrive il pattern di disegno.
	            // Secondo carattere sx: lettera - Descrive il colore del workPeriod.

	            int vPattern = DjtWorkPeriod.OBLIQUE_RIGHT;
	            // A style counts only when it is exactly two characters long. The first must be a
	            // digit, or Integer.parseInt throws NumberFormatException. The second is a colour
	            // code, with red as the fallback. Any other length keeps OBLIQUE_RIGHT in red.
	            Color vColor = Color.RED;
	            
	            // se il decode della style è personalizzato...
	            if (vValues[5].length() == 2) {
    	            // ... imposta il pattern e il colore.
		            vPattern = Integer.parseInt(""+vValues[5].charAt(0));
		            vColor = UIGanttUtilities.decodeColorCode(""+vValues[5].charAt(1),Color.RED);
	            }

	            vWorkPeriodsList[i] = new DjtWorkPeriod(vIniCalendarDate, vEndCalendarDate, vColor, vPattern);
	        }
	        
	        // Metto i workPeriods settati per un gruppo specifico locali nella lista dei workPeriods da dare al diagram.
	        
	        String vGroupKey = this.getGroup().getGroupKeyValue();
	        
	        String[] vSpecificGroupWorkPeriodsKeysList = this.getGroup().getGanttDataModel().getGroupWorkPeriodsKeysList(vGroupKey);
	        if (vSpecificGroupWorkPeriodsKeysList.length > 0) {
		        for (int i = 0; i < vSpecificGroupWorkPeriodsKeysList.length; i++) {
		            String vGroupWorkPeriodKey = vSpecificGroupWorkPeriodsKeysList[i];
		            String[] vValues = this.getGroup().getGanttDataModel().getGroupWorkPeriod(vGroupKey, vGroupWorkPeriodKey);

		            // Campi restituiti dal datamodel.
		            // NOME, DINI, HINI, DFIN, HFIN, STYLE
		            String vName = vValues[0];
		            long vIniDateInMillis = TelbetixUtility.getDayInMillis("D8", "*YYMD", vValues[1]);
		            long vIniHourInMillis = TelbetixUtility.getHourInMillis("I1","1", vValues[2]);
		            long vEndDateInMillis = TelbetixUtility.getDayInMillis("D8", "*YYMD", vValues[3]);
		            long vEndHourInMillis = TelbetixUtility.getHourInMillis("I1", "1", vValues[4]);

		            // Si crea un oggetto vIniDate a calendario (Calendar di vIniCalendarDate) contenente data e ora iniziali.
		            
		            Date vIniDate = new Date(vIniDateInMillis + vIniHourInMillis);
		            Calendar vIniCalendarDate = Calendar.getInstance();
		            vIniCalendarDate.setTime(vIniDate);
		            
		            // Si crea un oggetto vEndDate a calendario (Calendar di vEndCalendarDate) contenente data e ora finali.
		            
		            Date vEndDate = new Date(vEndDateInMillis + vEndHourInMillis);
		            Calendar vEndCalendarDate = Calendar.getInstance();
		            vEndCalendarDate.setTime(vEndDate);

	   	            // Le cifre della stringa di style descrivono lo stile da applicare al Work Period.
		            // Primo carattere sx: numero - Descrive il pattern di disegno.
		            // Secondo carattere sx: lettera - Descrive il colore del workPeriod.

		            Color vColor = Color.RED;
		            int vPattern = DjtWorkPeriod.OBLIQUE_RIGHT;
		            
		            // se il decode della style è personalizzato...
		            if (vValues[5].length() == 2) {
	    	            // ... imposta il pattern e il colore.
			            vPattern = Integer.parseInt(""+vValues[5].charAt(0));
			            vColor = UIGanttUtilities.decodeColorCode(""+vValues[5].charAt(1),Color.RED);
		            }

		            // Offset by the global count, so group periods never overwrite global ones.
		            vWorkPeriodsList[i + vNumOfGlobalWorkPeriod] = new DjtWorkPeriod(vIniCalendarDate, vEndCalendarDate, vColor, vPattern);
		        }
	        }
	        
	        
	        // Imposto i workPeriods al gruppo
	        
	        this.setWorkPeriods(vWorkPeriodsList);
	    }

	}

	/**
	 * Evento di dragging: rimuove la cella dell' entry dal gruppo.
	 */
	public void dragGanttEntry(UIGanttAbstractEntry aCellEntry) {
		// Only the group model changes here; the diagram is not rebuilt, which is what refresh
		// does.
		getGroup().removeCell(aCellEntry.getCell());
	}
	
	/**
	 * Evento di dropping: aggiunge la cella dell' entry al gruppo.
     */
	public void dropGanttEntry(UIGanttAbstractEntry aCellEntry) {
		getGroup().addCell(aCellEntry.getCell());
	}
	
	public void refresh() {
		// Rimuovo tutti gli entry grafici (entries & children) dal diagramma.
	
		removeAllEntries();
		// Entries and children are cleared first, because buildGraph adds them again and would
		// otherwise add the children a second time.
		removeAllChildren();
		// Ricostruisco il grafico.
		buildGraph();
	}


	public UIGanttGraphModel getGraphModel() {
		return iGraphModel;
	}
	
	public UIGanttGroup getGroup() {
		return iGroup;
	}

    /**
     * Any failure, such as an index out of range or a child that is not a UIGanttCellDiagram,
     * returns null instead of throwing.
     */
    public UIGanttAbstractEntry getDetailEntry(int aIndex) {
        try {
            DjtTableEntry[] vCellDiagrams = this.getChildren();
            UIGanttCellDiagram vEntryDiagram = (UIGanttCellDiagram) vCellDiagrams[aIndex];
            return vEntryDiagram.getDetailEntry();
        } catch (Exception exc) {
            return null;
        }

    }

    public UIGanttAbstractEntry getSumEntry(int aIndex) {
        try {
            // A null detail entry raises NullPointerException here, which is caught and returned
            // as null.
            return getDetailEntry(aIndex).getMirrorEntry();
        } catch (Exception exc) {
            return null;
        }
    }

    public UIGanttAbstractEntry getBeforeDetailEntry(UIGanttAbstractEntry aEntry) {
        // Valore di default
        UIGanttAbstractEntry vBeforeEntry = null;
        
        try {
            // Elementi figli del diagram.
            DjtTableEntry[] vCellDiagrams = this.getChildren();

            // Cells match on tipo, parametro and codice, ignoring case. Because i > 0 is part of
            // the test, a match at index 0 is passed over and the search continues, so with
            // duplicate keys the predecessor of a later duplicate is returned. The result is null
            // when nothing matches or when any exception occurs.
            for(int i = 0; i < vCellDiagrams.length; i++) {
                UIGanttCellDiagram vEntryDiagram = (UIGanttCellDiagram) vCellDiagrams[i];
                UIGanttAbstractCell vCell = vEntryDiagram.getCell();
                
                // Controllo fatto sui riferimenti della cella.
                if(
                        (vCell.getTipo().equalsIgnoreCase(aEntry.getCell().getTipo()))
                    &&  (vCell.getParametro().equalsIgnoreCase(aEntry.getCell().getParametro()))
                    &&  (vCell.getCodice().equalsIgnoreCase(aEntry.getCell().getCodice()))
                    // Il primo elemento della lista non ha un precedente.
                    &&  (i > 0)
                        ){
                    vBeforeEntry = ((UIGanttCellDiagram) vCellDiagrams[i-1]).getDetailEntry();
                    return vBeforeEntry;
                }
            }
            
            return vBeforeEntry;
        } catch (Exception exc) {
            vBeforeEntry = null;
        }

        return vBeforeEntry;
    }

    public UIGanttAbstractEntry getAfterDetailEntry(UIGanttAbstractEntry aEntry) {
        // Valore di default.
        UIGanttAbstractEntry vAfterEntry = null;
        
        try {
            // Elementi figli del diagram.
            DjtTableEntry[] vCellDiagrams = this.getChildren();

            // Because i < length - 1 is part of the test, a match on the last child is passed over
            // and the search continues. The result is null when nothing matches or when any
            // exception occurs.
            for(int i = 0; i < vCellDiagrams.length; i++) {
                UIGanttCellDiagram vEntryDiagram = (UIGanttCellDiagram) vCellDiagrams[i];
                UIGanttAbstractCell vCell = vEntryDiagram.getCell();
                
                // Controllo fatto sui riferimenti della cella.
                if(
                        (vCell.getTipo().equalsIgnoreCase(aEntry.getCell().getTipo()))
                    &&  (vCell.getParametro().equalsIgnoreCase(aEntry.getCell().getParametro()))
                    &&  (vCell.getCodice().equalsIgnoreCase(aEntry.getCell().getCodice()))
                    // L' ultimo elemento della lista non ha un successivo.
                    &&  (i < vCellDiagrams.length-1)
                        ){
                    vAfterEntry = ((UIGanttCellDiagram) vCellDiagrams[i+1]).getDetailEntry();
                    return vAfterEntry;
                }
            }
            
            return vAfterEntry;
        } catch (Exception exc) {
            vAfterEntry = null;
        }

        return vAfterEntry;
    }
    
    public int getIndexOfDetailEntry(UIGanttAbstractEntry aEntry) {
        // Valore di default.
        int vIndex = -1;
        
        try {
            // Elementi figli del diagram.
            DjtTableEntry[] vCellDiagrams = this.getChildren();

            // Returns the index of the first child whose keys match, or -1 when none matches or
            // when any lookup throws.
            for(int i = 0; i < vCellDiagrams.length; i++) {
                UIGanttCellDiagram vEntryDiagram = (UIGanttCellDiagram) vCellDiagrams[i];
                UIGanttAbstractCell vCell = vEntryDiagram.getCell();
                
                // Controllo fatto sui riferimenti della cella.
                if(
                        (vCell.getTipo().equalsIgnoreCase(aEntry.getCell().getTipo()))
                    &&  (vCell.getParametro().equalsIgnoreCase(aEntry.getCell().getParametro()))
                    &&  (vCell.getCodice().equalsIgnoreCase(aEntry.getCell().getCodice()))
                        ){
                    vIndex = i;
                    return vIndex;
                }
            }
            
            return vIndex;
        } catch (Exception exc) {
            vIndex = -1;
        }

        return vIndex;
    }
}
