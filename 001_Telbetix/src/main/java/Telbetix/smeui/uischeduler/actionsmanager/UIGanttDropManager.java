package Telbetix.smeui.uischeduler.actionsmanager;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.UISchedulerModule;
import Telbetix.smeui.uischeduler.datamodel.UIGanttAbstractCell;
import Telbetix.smeui.uischeduler.graphics.UIGanttAbstractEntry;
import Telbetix.smeui.uischeduler.graphics.UIGanttCellDiagram;
import Telbetix.smeui.uischeduler.graphics.UIGanttGroupDiagram;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtDropDescription;
import com.dlsc.djt.gantt.DjtDropEvent;
import com.dlsc.djt.gantt.DjtDropInterface;
import com.dlsc.djt.gantt.DjtDropListener;

import java.util.Calendar;

import javax.swing.JOptionPane;

/**
 * Permette di gestire le operazioni di drag&drop.
 * 
 * 
 */
public class UIGanttDropManager implements DjtDropListener, DjtDropInterface {

	private static final String GROUP = "GROUP";
	private static final String HORIZONTAL = "HORIZONTAL";
	private static final String DETAIL = "DETAIL";
	private static final String EMPTY_GROUP = "EMPTY_GROUP";

	private UIGanttScheduler iScheduler = null;
	private UISchedulerModule iSchedulerModule;

	/**
	 * aScheduler must not be null; the scheduler module is taken from its data model once, here.
	 */
	public UIGanttDropManager(UIGanttScheduler aScheduler) {
		super();
		iScheduler = aScheduler;
		iSchedulerModule = iScheduler.getGanttDataModel().getSchedulerModule();
	}

	/**
	 * The visual drop is always undone. The entry's new place appears only when the server
	 * response is applied through the commit manager.
	 */
	public void dropEvent(DjtDropEvent event) {
		DjtDiagram vOrigine = event.getSourceDiagram();
		DjtDiagram vDestinazione = event.getTargetDiagram();

		// Both return values are discarded.
		event.getOldStartUnit();
		event.getNewStartUnit();
		DjtDiagramEntry vEntry = event.getEntry();
		UIGanttAbstractEntry vEntrySpostata = ((UIGanttAbstractEntry) vEntry);
		UIGanttAbstractCell vCellaSpostata = vEntrySpostata.getCell();

		//Individuo il tipo di movimento che è stato effettuato:
		//se è di tipo nel dettaglio, decido quale cella inserire prima e quale dopo nel database
		//altrimenti, è un movimento da un gruppo ad un altro e ordino le celle basandomi sul diagramma di destinazione
		//Poi passo il tutto al commitManager che mi restituisce vero se ha messo i dati nel db oppure falso se l'operazione di commit è dello status KO

		//TODO Capire cosa fare in caso di spostamento da un gruppo/dettaglio all'altro, quando le due celle vengono messe in condizioni di non poter più essere spostate.
		//Entry di riferimento di quella che è stata spostata
		UIGanttAbstractEntry vReferenceEntry = null;
		UIGanttAbstractCell vReferenceCell = null;
		//Prima e dopo la entry (dettaglio) di riferimento 
		UIGanttAbstractEntry vBeforeEntry = null;
		UIGanttAbstractEntry vAfterEntry = null;
		// Only for a drop onto a different cell diagram. A new start strictly before the reference
		// start goes between the previous entry and the reference; an equal or later start goes
		// between the reference and the next entry. For example, with the reference at 10:00, a
		// drop at 09:30 gives after = reference, and one at 10:00 gives before = reference.
		if (vOrigine != vDestinazione && vDestinazione instanceof UIGanttCellDiagram) {
			//Se l'entry viene spostata su un dettaglio, la posiziono prima o dopo l'entry di riferimento
			//a seconda che il nuovo inizio preceda o meno quello dell'entry di riferimento
			vReferenceEntry = ((UIGanttCellDiagram) vDestinazione).getDetailEntry();
			vReferenceCell = vReferenceEntry.getCell();

			if (event.getNewStartTime().before(vReferenceCell.getStartTime())) {
				UIGanttGroupDiagram vGroupDiagram = vReferenceEntry.getGanttGroupDiagram();
				vBeforeEntry = vGroupDiagram.getBeforeDetailEntry(vReferenceEntry);
				vAfterEntry = vReferenceEntry;
			}
			else {
				vBeforeEntry = vReferenceEntry;
				UIGanttGroupDiagram vGroupDiagram = vReferenceEntry.getGanttGroupDiagram();
				vAfterEntry = vGroupDiagram.getAfterDetailEntry(vReferenceEntry);
			}
			//TODO verificare uno spostamento all'indietro in che ordine mette le celle
		}
		else if (vOrigine != vDestinazione && vDestinazione instanceof UIGanttGroupDiagram && iSchedulerModule.GROUPS_FLAG == 2) {
			//se sposto da fuori un ordine posizionandolo in un gruppo, valuto l'ultima entry di quel group per capire dove posizionare quella nuova
			int vDetailEntryCount = ((UIGanttGroupDiagram) vDestinazione).getChildren().length;
			vBeforeEntry = ((UIGanttGroupDiagram) vDestinazione).getDetailEntry(vDetailEntryCount - 1);
			vAfterEntry = null;
		}

		//Annullo l'azione di drag&drop
		vEntry.setStartTime(event.getOldStartTime());
		vEntry.setEndTime(event.getOldEndTime());
		vDestinazione.removeEntry(vEntry);
		vOrigine.addEntry(vEntry);
		//Riposiziono la copia dell'entry nel group di bar
		((UIGanttAbstractEntry) vEntry).getMirrorEntry().setStartTime(event.getOldStartTime());
		((UIGanttAbstractEntry) vEntry).getMirrorEntry().setEndTime(event.getOldEndTime());

		//Ricerca delle entry master per i figli
		UIGanttAbstractEntry vBeforeMasterEntry = null;
		UIGanttAbstractEntry vAfterMasterEntry = null;
		// The search runs only when an M01 key is set and the drop landed on a cell diagram. It
		// starts from the reference, or from its predecessor when the entry goes before the
		// reference. Every visited cell must have a non-null master/slave value.
		if (iScheduler.getGanttDataModel().getM01Key() != null && vReferenceEntry != null) {
			//Trovo la cella m
			//Cerco a sinistra
			UIGanttGroupDiagram vGroupDiagram = vReferenceEntry.getGanttGroupDiagram();
			UIGanttAbstractEntry vTmpEntry = vReferenceEntry;
			if (vAfterEntry == vReferenceEntry) vTmpEntry = vGroupDiagram.getBeforeDetailEntry(vTmpEntry);
			while (true) {
				if (vTmpEntry == null)
					break;
				else {
					if (vTmpEntry.getCell().getMasterSlaveValue().equalsIgnoreCase("M")) {
						vBeforeMasterEntry = vTmpEntry;
						break;
					}
					else {
						vTmpEntry = vGroupDiagram.getBeforeDetailEntry(vTmpEntry);
					}
				}
			}
			// With no M found to the left, the plain before entry stands in as the before master.
			if (vBeforeMasterEntry == null) vBeforeMasterEntry = vBeforeEntry;
			//Cerco a destra
			vTmpEntry = vReferenceEntry;
			if (vAfterEntry == vReferenceEntry) vTmpEntry = vGroupDiagram.getBeforeDetailEntry(vTmpEntry);
			if (vTmpEntry != null) {
				while (true) {
					vTmpEntry = vGroupDiagram.getAfterDetailEntry(vTmpEntry);
					if (vTmpEntry == null)
						break;
					else {
						if (vTmpEntry.getCell().getMasterSlaveValue().equalsIgnoreCase("M")) {
							vAfterMasterEntry = vTmpEntry;
							break;
						}
						//Se non vi è M è un S?
						else if (StringUtility.isEmptyString(vTmpEntry.getCell().getMasterSlaveValue())) {
							vAfterMasterEntry = vTmpEntry;
							break;
						}
					}
				}
			}
			else
				vAfterMasterEntry = vReferenceEntry;
		}

		//Se ho valorizzato il campo di Gruppo, lo usiamo per trasportare l'informazione della variazione tra una riga e l'altra
		//In caso contrario, si intende uno spostamento orizzontale
		String vChiaveGruppo = iScheduler.getGanttDataModel().getOrderKey();
		String vChiaveGruppoDestinazione = null;
		//TODO Op! non ho gestito il caso di spostamenti diversi
		if (vDestinazione instanceof UIGanttGroupDiagram)
			vChiaveGruppoDestinazione = ((UIGanttGroupDiagram) vDestinazione).getGroup().getGroupKeyValue();
		else if (vDestinazione instanceof UIGanttCellDiagram) vChiaveGruppoDestinazione = ((UIGanttCellDiagram) vDestinazione).getGroupDiagram().getGroup().getGroupKeyValue();
		// The event is registered only when the commit succeeds; the mirror entry is shown again
		// either way.
		if (UIGanttCommitManager.commitModify(iScheduler, vEntrySpostata, vChiaveGruppo, vChiaveGruppoDestinazione, event.getNewStartTime(), event.getNewEndTime(), vReferenceEntry, vBeforeEntry, vAfterEntry, vBeforeMasterEntry, vAfterMasterEntry)) {
			//Recepisco la variazione
			vEntrySpostata.getMirrorEntry().setVisible(true);
			//Aggiunta nella lista degli eventi registrati
			iScheduler.getGanttActionsRegister().registerAction(event);
		}
		else {
			//Rendo di nuovo visibile la copia dell'entry
			((UIGanttAbstractEntry) vEntry).getMirrorEntry().setVisible(true);
		}

		//Per facilitare la ricerca di celle spostate
		vCellaSpostata.setDragged(true);

		iScheduler.repaint();
	}

	public DjtDropDescription getDropDescription(DjtDiagramEntry entry, DjtDiagram diagram, long startUnit, long endUnit, Calendar startTime, Calendar endTime) {
		return null;
	}

	/**
	 * Classifies the move from origin and destination and rejects it when that move type is
	 * disabled. The destination is expected to be a cell or group diagram, since no move type is
	 * set for any other.
	 */
	public boolean isGoodDrop(DjtDiagramEntry entry, DjtDiagram diagram, long startUnit, long endUnit, Calendar startTime, Calendar endTime) {
		//Recupero la entry diagrammata, il diagramma di origine e quello di destinazione, poi individuo il tipo di movimento

		UIGanttAbstractEntry vCellEntry = (UIGanttAbstractEntry) entry;
		vCellEntry.getCell();
		DjtDiagram vOrigine = vCellEntry.getFatherDiagram();
		DjtDiagram vDestinazione = diagram;

		//Deduco il tipo di movimento
		String vMoveType = null;
		if (vDestinazione instanceof UIGanttCellDiagram) {
			//Se la diagram di destinazione è un UIGanttCellDiagram
			if (vOrigine != vDestinazione) {
				//e il diagram di destinazione è diverso da quello di origine, tento un movimento di tipo DETAIL
				vMoveType = DETAIL;
			}
			else {
				//Se lo spostamento della entry avviene all'interno dello stesso diagram,
				//tento un movimento di tipo orizzontale
				vMoveType = HORIZONTAL;
			}
		}
		else if (vDestinazione instanceof UIGanttGroupDiagram) {
			if (vOrigine != vDestinazione) {
				//in più se si sposta in un gruppo differente
				if (iSchedulerModule.GROUPS_FLAG == 2) {
					//e si può muovere la cella tra i gruppi allora è un movimento di tipo Empty Group
					vMoveType = EMPTY_GROUP;
				}
				else {
					//e non si può muovere la cella tra i gruppi, allora è un tipo di movimento di GROUP, ovvero non è orizzontale
					vMoveType = GROUP;
				}
			}
			else {
				//Se lo spostamento avviene all'interno dello stesso gruppo allora è un movimento di tipo Empty Group oppure orizzontale
				if (iSchedulerModule.GROUPS_FLAG == 2) {
					//tento un movimento di tipo Empty Group
					vMoveType = EMPTY_GROUP;
				}
				else {
					//tento un movimento di tipo orizzontale
					vMoveType = HORIZONTAL;
				}
			}
		}

		//Interrompo l'operazione se il movimento è disabilitato
		if ((vMoveType.equals(HORIZONTAL) && !iSchedulerModule.HORIZONTAL_MOVE_FLAG) || (vMoveType.equals(GROUP) && !iSchedulerModule.GROUP_MOVE_FLAG) || (vMoveType.equals(DETAIL) && !iSchedulerModule.DETAIL_MOVE_FLAG)
		        || (vMoveType.equals(EMPTY_GROUP) && !iSchedulerModule.GROUP_MOVE_FLAG) || (vMoveType.equals(EMPTY_GROUP) && vOrigine instanceof UIGanttCellDiagram && ((UIGanttCellDiagram) vOrigine).getGroupDiagram() == vDestinazione)) {
			// EMPTY_GROUP is gated by the same flag as GROUP. It is also refused when a cell is
			// dropped onto the group diagram that owns its own cell diagram.
			JOptionPane.showMessageDialog(iScheduler.getMainGuiFrame(), LangManager.getMessage("MSG.0055"), "Drop error", JOptionPane.ERROR_MESSAGE);
			((UIGanttAbstractEntry) entry).getMirrorEntry().setVisible(true);
			return false;
		}
		else
			return true;
	}

	/**
	 * Drops the references; the manager must not handle events afterwards.
	 */
	public void destroy() {
		iScheduler = null;
		iSchedulerModule = null;
	}
}
