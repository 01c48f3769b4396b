/*
 * Handles resize events from the Gantt diagram. The entry and its mirror first go back to their
 * old times, and UIGanttCommitManager is then asked to commit the new times. If the commit is
 * accepted, the event goes on the scheduler's actions register and the cell is marked as resized.
 * Otherwise the old units are set again.
 */
package Telbetix.smeui.uischeduler.actionsmanager;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.UISchedulerModule;
import Telbetix.smeui.uischeduler.datamodel.UIGanttAbstractCell;
import Telbetix.smeui.uischeduler.graphics.UIGanttAbstractEntry;

import com.dlsc.djt.gantt.DjtResizeEvent;
import com.dlsc.djt.gantt.DjtResizeListener;

/**
 * Permette di gestire le operazioni di resize.
 * 
 * 
 */
public class UIGanttResizeManager implements DjtResizeListener {

	/**
	 * This local flag, which starts true, governs only the accepted-resize log; the rejected case
	 * checks UISchedulerModule.DEBUG instead.
	 */
	private boolean DEBUG = true;
	UIGanttScheduler iScheduler = null;

	public UIGanttResizeManager(UIGanttScheduler aScheduler) {
		super();
		iScheduler = aScheduler;
	}

	public void resizeEvent(DjtResizeEvent evt) {
		long vOldStartUnit = evt.getOldStartUnit();
		long vOldEndUnit = evt.getOldEndUnit();
		long vNewStartUnit = evt.getNewStartUnit();
		long vNewEndUnit = evt.getNewEndUnit();

		// A resize that leaves both start and end units unchanged sends no request.
		if (vNewStartUnit != vOldStartUnit || vNewEndUnit != vOldEndUnit) {
			UIGanttAbstractEntry vEntry = (UIGanttAbstractEntry) evt.getEntry();
			UIGanttAbstractCell vCell = vEntry.getCell();

			// Tolgo la modifica grafica
			vEntry.setStartTime(evt.getOldStartTime());
			// The revert happens before the commit, so the new size shows only if the reply's
			// modifications are applied to the diagram.
			vEntry.setEndTime(evt.getOldEndTime());
			vEntry.getMirrorEntry().setStartTime(evt.getOldStartTime());
			vEntry.getMirrorEntry().setEndTime(evt.getOldEndTime());
			if (UIGanttCommitManager.commitModify(iScheduler, vEntry, evt.getNewStartTime(), evt.getNewEndTime())) {
				//Recepisco la variazione
				if (DEBUG) LogManager.logSYSOUT("Resize accettato");
				//Aggiunta nella lista degli eventi registrati
				iScheduler.getGanttActionsRegister().registerAction(evt);
				//Per facilitare la ricerca di celle ridimensionate
				vCell.setResized(true);
				vEntry.repaint();
			}
			else {
				if (UISchedulerModule.DEBUG) LogManager.logSYSOUT("Resize rifiutato");
				//Annullo lo spostamento grafico
				vEntry.setStartUnit(evt.getOldStartUnit());
				// On rejection the old units are written on top of the old times already set
				// above.
				vEntry.setEndUnit(evt.getOldEndUnit());
				vEntry.getMirrorEntry().setStartUnit(evt.getOldStartUnit());
				vEntry.getMirrorEntry().setEndUnit(evt.getOldEndUnit());
			}
		}
	}

	/**
	 * After this call a real resize would hit the null scheduler, so destroy must come last.
	 */
	public void destroy() {
		iScheduler = null;
	}
}
