package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ScrollableJMenu;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.UIGanttUtilities;
import Telbetix.smeui.uischeduler.UISchedulerModule;
import Telbetix.smeui.uischeduler.actions.UIAssignEntryColorAction;
import Telbetix.smeui.uischeduler.actions.UIGanttCreateTmpGroupAction;
import Telbetix.smeui.uischeduler.actions.UIGanttDataFilterAction;
import Telbetix.smeui.uischeduler.actions.UIGanttGroupFilterAction;
import Telbetix.smeui.uischeduler.actions.UIGanttMoveFromPopupAction;
import Telbetix.smeui.uischeduler.actions.UIGanttViewFilterAction;
import Telbetix.smeui.uischeduler.datamodel.UIGanttAbstractCell;
import Telbetix.smeui.uischeduler.datamodel.UIGanttColumn;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataModel;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtDiagramPanel;
import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * DiagramPanel Mouse Listener.
 */

public class UIGanttDiagramPanelMouseListener implements MouseMotionListener, MouseListener {
	
	/**
	 * Set on press in mode 4 and cleared on release. It is null whenever no resize is in progress.
	 */
	private UIGanttAbstractEntry 	iResizedEntry  	= null;
	private UIGanttGraphModel     	iGraphModel  	= null;
	private MainGuiFrame			iMainFrame		= null;
	private UISchedulerModule		iSchedulerModule;	
	private UIGanttScheduler		iGanttScheduler;
	private UIGanttDataModel		iDataModel;
	
	public UIGanttDiagramPanelMouseListener(UIGanttGraphModel aGraphModel) {
		this.iGraphModel 	    = aGraphModel;
		this.iMainFrame 		= iGraphModel.getMainGuiFrame();
		this.iDataModel 		= iGraphModel.getGanttDataModel();
		this.iGanttScheduler 	= iGraphModel.getGanttDataModel().getGanttScheduler();
		this.iSchedulerModule  	= iGraphModel.getGanttDataModel().getGanttScheduler().getSchedulerModule();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		final DjtDiagramPanel vDiagramPanel = (DjtDiagramPanel) e.getSource(); //rif a source diagram panel
		//******************************************
		//se in modalita di cambiamento entry ...
		//******************************************
		if (vDiagramPanel.getMode() == 4 && (iResizedEntry != null) ){
			
			// Alignment is posted to the event queue rather than run inside the drag callback. The
			// runnable reads the field iResizedEntry when it runs, not the value it had when it
			// was posted.
			Runnable vDoAlignMirror = new Runnable() {
				public void run() {
					iResizedEntry.alignMirrorDimension();				
					vDiagramPanel.repaintDiagram(iResizedEntry.getMirrorEntry().getDiagram());  //semplice refresh
				}
			};
			SwingUtilities.invokeLater(vDoAlignMirror);
		} 	
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {

		DjtDiagramPanel vDiagramPanel = (DjtDiagramPanel) e.getSource(); //rif a source diagram panel

		if (SwingUtilities.isRightMouseButton(e)) {
			
			// Rileva i campi della pagina che rappresentano la data e l'ora in cui si e' cliccato di tasto dx
			Calendar vExactTimeAtClickPoint = vDiagramPanel.getTimeLine().getExactTimeAt(e.getX());
			// The clicked date and time go into GNT.DATE and GNT.TIME before the popup is built,
			// so popup actions can read them.
			String vDateAtClickPoint = TelbetixUtility.dateToCode(vExactTimeAtClickPoint, "D8", "*YYMD");
			String vTimeAtClickPoint = TelbetixUtility.dateToHourCode(vExactTimeAtClickPoint, "I1", "1");
			// Inserisce il valore rilevato nelle variabili del controller
			UIVariableManager.setVarValue("GNT.DATE", vDateAtClickPoint);
			UIVariableManager.setVarValue("GNT.TIME", vTimeAtClickPoint);
		}

		//recupero l'eventuale entry sotto il mouse (vSelectedEntry puo essere +/-entry)
		DjtDiagramEntry vSelectedEntry = vDiagramPanel.findEntry(e.getX(), e.getY());		
		UIGanttAbstractEntry vEntry = null;

        // Entries of other types are treated like empty space: no variables are set and only the
        // generic menu is shown.
        if ((vSelectedEntry != null) && (vSelectedEntry instanceof UIGanttAbstractEntry)) {
            vEntry = (UIGanttAbstractEntry) vSelectedEntry; //sotto il mouse c'e' prorio press una mia entry
        } else {
        	vEntry = null;  //sotto il mouse non ce alcuna UIGanttEntry
        }

        //******************************************
        //RECUPERO IL DIAGRAM DI RIGA SELEZIONATO --> CERCO O ENTRY O DIRETTAMENTE SE CLICKATO IN RIGA
        //******************************************

		DjtDiagram vRowDiagram = null;
		if(vEntry != null){
			vRowDiagram = vEntry.getDiagram();
		}
		else{
			// With no entry under the mouse, the row is taken from the y coordinate alone.
			vRowDiagram = vDiagramPanel.getDiagrams()[vDiagramPanel.getRow(e.getY())];
		}

        //******************************************
        //AZIONI DA LANCIARE NEL POPUP MENU
		//******************************************
		
		DjtAbstractAction vOptimizePageAction = new DjtAbstractAction(LangManager.getMessage("LAB.0121"), UIPopupMenu.iBIcon) {

			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				UIGanttUtilities.optimizePage(iGraphModel.getGanttDataModel().getGanttScheduler());
			}
		};

		DjtAbstractAction vRebuilPageAction = new DjtAbstractAction(LangManager.getMessage("LAB.0122"), UIPopupMenu.iBIcon) {

			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				UIGanttUtilities.resizeGanttPage(iGraphModel.getGanttDataModel().getGanttScheduler());
			}
		};
		
		UIAssignEntryColorAction vAssignEntryColorAction  = new UIAssignEntryColorAction(iGraphModel, vEntry);			

		// The anonymous action below needs a final reference, and vRowDiagram is assigned in two
		// branches, so it is copied here.
		final DjtDiagram vRow = vRowDiagram;
		DjtAbstractAction vRebuilRowAction = new DjtAbstractAction(LangManager.getMessage("LAB.0123"), UIPopupMenu.iBIcon) {

			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				UIGanttUtilities.resizeGanttRow(vRow);
			}
		};
		
		UIGanttCreateTmpGroupAction vCreateTmpGroupAction = null;
		if(iSchedulerModule.GROUP_ON_START)
			vCreateTmpGroupAction = new UIGanttCreateTmpGroupAction(this.iDataModel, 1);		
		
        //******************************************
        //DESELEZIONO TUTTO E RIMPOSTO I VALORI DELLE VARIABILI SECONDO L'ENTRY SELEZIONATA
		//******************************************
		
		iGanttScheduler.getTable().deselectAll();  //deseleziono sempre tutte le entries selezionate					
		if(vEntry != null){			
			
			String[] vKeys = vEntry.getCell().getGanttDataModel().getColumnsKey();			
			String[] vValues = vEntry.getCell().getValues();
			
			// Keys and values are paired by index. The loop runs over the values, so the column
			// keys must be at least as many.
			for (int i = 0; i < vValues.length; i++) {
				UIVariableManager.setVarValue(vKeys[i], vValues[i]);
			}	
		// Se si tratta di un right click o di un popup, rendo visibile un menu di opzioni
		if(SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()){ //e' -> right click

			//costruisco il popup menu sulla base della mia entry					
			if(UISchedulerModule.DEBUG) LogManager.logSYSOUT("Popup");
			DjtDiagram vSourceDiagram = vEntry.getFatherDiagram();
			vSourceDiagram.select();
			iGanttScheduler.repaint();
						Oggetto vObj = new Oggetto(vEntry.getCell().getTipo(), vEntry.getCell().getParametro(), vEntry.getCell().getCodice(), "");
			UISchedulerModule vFatherModule = iSchedulerModule;
			
			UIPopupMenu vPopup = new UIPopupMenu(iMainFrame, iMainFrame, vFatherModule, MainGuiFrame.getServerSessionID(), vObj);
			
			// Each insert at index 0 goes above everything added before, so the menu reads
			// bottom-up. Top to bottom the result is: group filter, the two move menus, separator,
			// optimize, rebuild row, rebuild page, separator, color, separator, view filter, data
			// filter, then the object's own menu items.
			vPopup.insert(new JSeparator(), 0);
			
			// A temporary group is offered only when entries are boxed or more than one is
			// selected, and only under GROUP_ON_START.
			if(	vCreateTmpGroupAction != null && (vDiagramPanel.getSheet().getBoxedEntries(false).length > 0	|| 
						vDiagramPanel.getSheet().getSelectedEntries().length > 1)){
				vPopup.insert(vCreateTmpGroupAction, 0);				
				vPopup.insert(new JSeparator(), 0);
			}			
			vPopup.insert(buildDataFilterPopup(vEntry), 0); // popup menu per filtri dati 
			vPopup.insert(buildViewFilterPopup(vEntry), 0); // popup menu per filtri visualizzazione
			vPopup.insert(new JSeparator(), 0);
			vPopup.insert(vAssignEntryColorAction, 0);
            vPopup.insert(new JSeparator(), 0);
            vPopup.insert(vRebuilPageAction, 0);
            vPopup.insert(vRebuilRowAction, 0);
            vPopup.insert(vOptimizePageAction, 0);
            
            //popup di spostamento solo se richiesto e solo per entry master
            if (iSchedulerModule.POPUP_MOVE && vEntry.getCell().getMasterSlaveValue().equalsIgnoreCase("M")) {
            	//inserisco i menu di spostamento
            	vPopup.insert(new JSeparator(), 0);            	
				// Called twice: true builds the freeze-move menu and false the simple-move menu.
				// The later insert lands above the earlier one.
				vPopup.insert(buildGroupMovePopup(vDiagramPanel, vEntry, true), 0); // popup menu di spostamento
				vPopup.insert(buildGroupMovePopup(vDiagramPanel, vEntry, false), 0); // popup menu di spostamento
				
				//sevo anche il group filter
	            if (vEntry.getCell().getDestinationGroups().length > 0 && this.iDataModel.getGanttGroupFilter() == null){
	            	//recupero le destinazioni a disposizione
					String[] vCellDestinationsGroups = vEntry.getCell().getDestinationGroups();
					//recupero il gruppo/attivita in cui sono
					String vActualGroup = vEntry.getGanttGroupDiagram().getGroup().getGroupKeyValue(); 
					//cerco se il gruppo in cui sono e' presente nelle destinazioni dicelle desinatarie  		
					boolean vActualInside = false; 
					for (int i = 0; i < vCellDestinationsGroups.length; i++) {
						if( vCellDestinationsGroups[i].equalsIgnoreCase(vActualGroup) ){
							vActualInside = true;
							break;
						}
					}
					//creo quindi le opzioni di filtro group del gantt in funzione dei dati della cella
					UIGanttGroupFilterAction vGroupFilterAction = null;
					if(vActualInside) //N.B. -->ordino dei gruppi non lo faccio ma potrei con un awsome treeset (new TreeSet(List))
						vGroupFilterAction = new UIGanttGroupFilterAction(iGraphModel.getGanttView(), vCellDestinationsGroups, 1); 
					else{ //se non sono nel gruppo "attivo" lo aggiungo e lo filtro
						// The current group is appended so it stays visible under the filter. For
						// example, destinations {A, B} in group C give {A, B, C}.
						String[] vUpgCellDestinationGroups = new String[vCellDestinationsGroups.length+1];
						for (int i = 0; i < vCellDestinationsGroups.length; i++) {
							vUpgCellDestinationGroups[i] = vCellDestinationsGroups[i];
						}
						vUpgCellDestinationGroups[vCellDestinationsGroups.length] = vActualGroup;
						vGroupFilterAction = new UIGanttGroupFilterAction(iGraphModel.getGanttView(), vUpgCellDestinationGroups, 1);
					}					
					vPopup.insert(vGroupFilterAction, 0);
	            }
	            //azione per annullamento filtro
	            else if(this.iDataModel.getGanttGroupFilter() != null){
					// The groups are null with mode 2: the action clears the active group filter
					// instead of setting one.
					UIGanttGroupFilterAction vGroupFilterAction = new UIGanttGroupFilterAction(iGraphModel.getGanttView(), null, 2);					
					vPopup.insert(vGroupFilterAction, 0);												
	            }
            }
            vPopup.show(vEntry.getDiagramPanel(), e.getX(), e.getY());
		}

		// Se il click e' stato doppio e non e' stato cliccato un right click
		else if(e.getClickCount() == 2 ){
			// recupero tipo, parametro e codice della cella premuta
			UIGanttAbstractCell vCell = vEntry.getCell();
			String vTipo = vCell.getTipo();
			String vParametro = vCell.getParametro();
			String vCodice = vCell.getCodice();
			JOptionPane.showMessageDialog(vEntry.getDiagramPanel(), LangManager.getMessage("MSG.0201",vTipo,vParametro,vCodice) , LangManager.getMessage("TIT.0047"), JOptionPane.INFORMATION_MESSAGE);
		}
		
		}//sotto il mouse non ce alcuna UIGanttEntry --> vEntry = null;	

		else
		{
			//cliccato destro su pagina libera --> solo menu gertione tempi
			if(SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()){

				//costruisco il popup menu generico del gantt					
				Oggetto vObj = new Oggetto("J1", "GRA", "GNT", "");
				UISchedulerModule vFatherModule = iGraphModel.getGanttDataModel().getGanttScheduler().getSchedulerModule(); 							
				UIPopupMenu vPopup = new UIPopupMenu(iMainFrame, iMainFrame, vFatherModule, MainGuiFrame.getServerSessionID(), vObj);
				
				//inserisco il gruppo temporaneo se possibile (area completa)
				if(	vCreateTmpGroupAction != null && (vDiagramPanel.getSheet().getBoxedEntries(false).length > 0	||
					vDiagramPanel.getSheet().getSelectedEntries().length > 1)){
					vPopup.insert(new JSeparator(), 0);
					vPopup.insert(vCreateTmpGroupAction, 0); 							
				}

	            vPopup.insert(new JSeparator(), 0);
	            vPopup.insert(vRebuilPageAction, 0);
	            vPopup.insert(vRebuilRowAction, 0);
	            vPopup.insert(vOptimizePageAction, 0);				

	            //visualizzo il popup
	            vPopup.show(vDiagramPanel, e.getX(), e.getY() );
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		final DjtDiagramPanel vDiagramPanel = (DjtDiagramPanel) e.getSource(); //rif a source diagram panel
        //******************************************
        //INIZIALIZZO LE VARIABILI PER IL CAMBIAMETO ENTRY
        //******************************************		
		if (vDiagramPanel.getMode() == 4) {
			// This stays null when the press is on empty space, and then drag and release skip the
			// alignment.
			iResizedEntry   = (UIGanttAbstractEntry) vDiagramPanel.findEntry(e.getX(), e.getY()); //recupero entry di origine @ change mode
		} else if (vDiagramPanel.getMode() == 3) {
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		final DjtDiagramPanel vDiagramPanel = (DjtDiagramPanel) e.getSource(); //rif a source diagram panel

        //******************************************
        //CAMBIAMETO ENTRY
        //******************************************	
 		if (vDiagramPanel.getMode() == 4 && iResizedEntry != null) {
			// Final alignment on release. The field is then cleared so later drags in mode 4 do
			// nothing until the next press.
			iResizedEntry.alignMirrorDimension();
			//semplice refresh
			vDiagramPanel.repaintDiagram(iResizedEntry.getMirrorEntry().getDiagram());
			iResizedEntry = null;
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
	}

    /**
     * costruisce il menu di filtro sui dati, per la entry cliccata col mouse
     * @param aEntry
     *            entry cliccata col mouse
     * @return JMenu
     */
    private JMenu buildDataFilterPopup(UIGanttAbstractEntry aEntry) {
        JMenu vMenu = new ScrollableJMenu(LangManager.getMessage("LAB.0124")); //$NON-NLS-1$

        UIGanttDataModel vDataModel = iGraphModel.getGanttDataModel();

        UIGanttColumn vTmpCol = null;
        String vValue = null;
        UIGanttDataFilterAction vDataFilterAction = null;
        
        // COLONNE CONSIGLIATE PER IL FILTRAGGIO (per dati)
        if (vDataModel.hasPreferredColumnsForFilters()) {
            // Preferred columns come first. Codes with no matching column are skipped.
            for (int i = 0; i < vDataModel.getPreferredColumnsForFilter().length; i++) {
                String vPrefColumnCode = vDataModel.getPreferredColumnsForFilter()[i];
                vTmpCol = vDataModel.getColumn(vPrefColumnCode);
                if (vTmpCol != null) {
                    vValue = aEntry.getCell().getValue(vTmpCol.getCod());
                    vDataFilterAction = new UIGanttDataFilterAction(vDataModel, vTmpCol, vValue, 0);
                    vMenu.add(vDataFilterAction);
                }
            }
            // condizioni x aggiungere il separatore
            if ( (!iSchedulerModule.EXCLUSIVE_FILTER)) {
                vMenu.addSeparator();
            }
        }
        
        // TUTTE LE COLONNE x FILTRAGGIO PER DATI
        if (!iSchedulerModule.EXCLUSIVE_FILTER)
            for (int i = 0; i < vDataModel.getGanttColumns().length; i++) {                
                vTmpCol = vDataModel.getGanttColumns()[i];
                // non riprendo di nuovo le recommended
                if ( (!vDataModel.hasPreferredColumnsForFilters() || (!vDataModel.isPreferredColumnForFilter(vTmpCol.getCod())))
                // filtro anche x gli hidden
                && ((!vTmpCol.isHidden()) || iSchedulerModule.SHOW_HIDDEN_FILTER)) {
                    vValue = aEntry.getCell().getValue(vTmpCol.getCod());
                    vDataFilterAction = new UIGanttDataFilterAction(vDataModel, vTmpCol, vValue, 0);
                    vMenu.add(vDataFilterAction);
                }
            }
        return vMenu;
    }

    /**
     * Costruisce il menu di filtro sulla visualizzazione e sui dati, per la entry cliccata col mouse
     * @param aEntry
     *              entry cliccata col mouse
     * @return JMenu
     */
    private JMenu buildViewFilterPopup(UIGanttAbstractEntry aEntry) {
        JMenu vMenu = new ScrollableJMenu(LangManager.getMessage("LAB.0125"));        
        UIGanttDataModel vDataModel = iGraphModel.getGanttDataModel();

        UIGanttColumn vTmpCol = null;
        String vValue = null;
        UIGanttViewFilterAction vViewFilterAction = null;

        // COLONNE CONSIGLIATE PER IL FILTRAGGIO (per visualizzazione)
        if (vDataModel.hasPreferredColumnsForFilters()) {
            // Preferred columns come first, and unknown codes are skipped.
            for (int i = 0; i < vDataModel.getPreferredColumnsForFilter().length; i++) {
                String vPrefColumnCode = vDataModel.getPreferredColumnsForFilter()[i];
                vTmpCol = vDataModel.getColumn(vPrefColumnCode);
                if (vTmpCol != null) {
                    vValue = aEntry.getCell().getValue(vTmpCol.getCod());
                    vViewFilterAction = new UIGanttViewFilterAction(vDataModel, vTmpCol, vValue, 0);
                    vMenu.add(vViewFilterAction);
                }
            }
            // condizioni x aggiungere il separatore
            if ( (!iSchedulerModule.EXCLUSIVE_FILTER)){
                vMenu.addSeparator();
            }
        }
        
        // TUTTE LE COLONNE x FILTRAGGIO PER VISUALIZZAZIONE
        if (!iSchedulerModule.EXCLUSIVE_FILTER)
            for (int i = 0; i < vDataModel.getGanttColumns().length; i++) {
                vTmpCol = vDataModel.getGanttColumns()[i];
                // non riprendo di nuovo le recommended
                if ( (!vDataModel.hasPreferredColumnsForFilters() || (!vDataModel.isPreferredColumnForFilter(vTmpCol.getCod())))
                // filtro anche x gli hidden
                && ((!vTmpCol.isHidden()) || iSchedulerModule.SHOW_HIDDEN_FILTER)) {
                    vValue = aEntry.getCell().getValue(vTmpCol.getCod());
                    vViewFilterAction = new UIGanttViewFilterAction(vDataModel, vTmpCol, vValue, 0);
                    vMenu.add(vViewFilterAction);
                }
            }
        return vMenu;
    }

    
    /**
     * Costruisce il menu di spostamento per la entry cliccata col mouse
     * @param aDiagramPanel <DjtDiagramPanel> pannello corrente gantt
     * @param aEntryToMove <UIGanttAbstractEntry> entry da spostare
     * @param aFreezeMoveType <boolean> simple/freeze move flag
     * @return JMenu
     */
    private Component buildGroupMovePopup(DjtDiagramPanel aDiagramPanel, UIGanttAbstractEntry aEntryToMove, boolean aFreezeMoveType) {
 
        // Keyed by group key, so items come out sorted by key. Two diagrams with the same key keep
        // only the later one.
        TreeMap vGroupMovePopupItems = new TreeMap();//ordinamento autom.

        UIGanttGroupDiagram[] vGroupDiagrams = iGanttScheduler.getGroupDiagrams();
        
        UIGanttMoveFromPopupAction vMoveFromPopupAction = null;
        UIGanttGroupDiagram vTmpGroupDiagram = null;
        for (int i = 0; i < vGroupDiagrams.length; i++) {
            vTmpGroupDiagram = vGroupDiagrams[i];
            vMoveFromPopupAction = new UIGanttMoveFromPopupAction(aEntryToMove, vTmpGroupDiagram, aFreezeMoveType);
            vGroupMovePopupItems.put(vTmpGroupDiagram.getGroup().getGroupKeyValue(), vMoveFromPopupAction);
        }
        
        //se l'entry e' attiva in uno dei suoi destinatari allora disattivo tutti gli spostamenti
        if (aEntryToMove.getCell().getDestinationGroupFlag()){
            Iterator vKeyIterator = vGroupMovePopupItems.keySet().iterator();
            while (vKeyIterator.hasNext()){
               ((UIGanttMoveFromPopupAction) vGroupMovePopupItems.get(vKeyIterator.next())).setActive(false);
            }
        }
        
        //assegno ruoli primari sulla base delle destinazioni (per sopposizione/ eliminazione precedenti)
        String[] vG01Groups = aEntryToMove.getCell().getDestinationGroups();
        if (vG01Groups != null) {
            UIGanttMoveFromPopupAction vTmpItem = null;
            for (int i = 0; i < vG01Groups.length; i++) {
                // This is an exact-key lookup, so a destination that matches no group key is
                // ignored.
                vTmpItem = (UIGanttMoveFromPopupAction) vGroupMovePopupItems.get(vG01Groups[i]);
                if (vTmpItem != null){
                    vTmpItem.setActive(true);//sovrascrivo lo stato dell'item di spostamento, attivandolo    
                    vTmpItem.setAsCellGroup();//metto in evidenza tra i destinatari della cella
                }
            }
        }

        
        //assegno ruoli sulla base dell'origine di spostamento (padre padrino)
        UIGanttGroupDiagram vSourceGroupDiagram = aEntryToMove.getGanttGroupDiagram();
        UIGanttMoveFromPopupAction vMovePopupAction = (UIGanttMoveFromPopupAction) vGroupMovePopupItems.get(vSourceGroupDiagram.getGroup().getGroupKeyValue()); 
        if (vMovePopupAction != null) {
            vMovePopupAction.setActive(false); //disattivo il gruppo di origine  (non esiste possibilita' di spostamento slave nello stesso gruppo)
            
            //verifici se il gruppo padre e' gia' candidato a ricevere la slave x cui questa e' attiva
            String vGroupKey = vSourceGroupDiagram.getGroup().getGroupKeyValue();            
            boolean vPreferred = false;
            // The null check sits in the loop condition, so a missing destination list leaves
            // vPreferred false.
            for (int i = 0; vG01Groups != null && i < vG01Groups.length; i++) {
                if (vG01Groups[i].equalsIgnoreCase(vGroupKey)){
                    vPreferred = true;
                    break;
                }
            }
            vMovePopupAction.setAsFatherGroup(vPreferred, aEntryToMove.getCell().getDestinationGroupFlag());
        }

        //assegno il testo al menu in dipendenza del tipo di spostamento
        JMenu vMenu = null;
        
        if (!aFreezeMoveType)
            vMenu = new ScrollableJMenu(LangManager.getMessage("LAB.0313")); 
        else
        	vMenu = new ScrollableJMenu(LangManager.getMessage("LAB.0321"));

        //costruzione menu sulla base del tipo di move
        Iterator vKeyIterator = vGroupMovePopupItems.keySet().iterator();
        JMenuItem vMenuItem = null;
        UIGanttMoveFromPopupAction vAction = null;
        while (vKeyIterator.hasNext()) {
            vAction = (UIGanttMoveFromPopupAction) vGroupMovePopupItems.get(vKeyIterator.next());
            vMenuItem = new JMenuItem(vAction);
            // A destination group of the cell is bold and the origin group is always gray. Other
            // groups are gray only while inactive.
            if(vAction.getType() == UIGanttMoveFromPopupAction.CELL_GROUP){
                Font vFont = vMenuItem.getFont();
                vMenuItem.setFont(vFont.deriveFont(Font.BOLD,vFont.getSize()));
                
            } else if(vAction.getType() == UIGanttMoveFromPopupAction.FATHER_GROUP) {
                vMenuItem.setForeground(Color.GRAY);
            }
            else if(vAction.getType() == UIGanttMoveFromPopupAction.OTHER_GROUP && !vAction.isActive()){
                vMenuItem.setForeground(Color.GRAY);                
            }
            vMenu.add(vMenuItem);
        }
        
        return vMenu;
    }	
	
	
}
