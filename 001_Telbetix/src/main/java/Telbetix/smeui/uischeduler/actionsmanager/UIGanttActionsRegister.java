package Telbetix.smeui.uischeduler.actionsmanager;

import com.dlsc.djt.gantt.DjtDropEvent;
import com.dlsc.djt.gantt.DjtResizeEvent;

import java.util.Stack;

/**
 * Registro delle azioni compiute su un diagramma Gantt.
 * 
 * 
 */
public class UIGanttActionsRegister extends Stack {

	public UIGanttActionsRegister() {
		super();
	}

	/**
	 * Registra un'azione recente.
	 * 
	 * @param aGanttActionEvent L'oggetto rappresentativo dell'azione recente.
	 */
	public void registerAction(Object aGanttActionEvent) {
		//Elenco delle azioni che registra:
		// - DnD
		// - Resize
		if (aGanttActionEvent instanceof DjtDropEvent || aGanttActionEvent instanceof DjtResizeEvent) {
			// Only drop and resize events are pushed, so the most recent of those is on top; any
			// other object, including null, is ignored.
			this.push(aGanttActionEvent);
		}
	}

}
