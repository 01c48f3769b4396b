package Telbetix.smeui.uischeduler.actions;

import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.actionsmanager.UIGanttCommitManager;
import Telbetix.smeui.uischeduler.graphics.UIGanttAbstractEntry;
import Telbetix.smeui.uischeduler.graphics.UIGanttGroupDiagram;

import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.event.ActionEvent;

/**
 * Voce del menu "sposta nel gruppo": sposta la barra nel gruppo del diagramma con il commit
 * della modifica (come il drop sul gruppo). Il tipo dice come la voce e' mostrata: 0 gruppo tra
 * i destinatari della cella, 1 altro gruppo, 2 gruppo d'origine.
 */
public class UIGanttMoveFromPopupAction extends DjtAbstractAction {

	private static final long serialVersionUID = 1L;

	public static final int CELL_GROUP = 0;
	public static final int OTHER_GROUP = 1;
	public static final int FATHER_GROUP = 2;

	private UIGanttAbstractEntry iEntry = null;
	private UIGanttGroupDiagram iGroupDiagram = null;
	private boolean iFreezeMove = false;
	private boolean iActive = true;
	private int iType = OTHER_GROUP;

	public UIGanttMoveFromPopupAction(UIGanttAbstractEntry aEntry, UIGanttGroupDiagram aGroupDiagram, boolean aFreezeMove) {
		super(aGroupDiagram.getGroup().getGroupKeyValue(), UIPopupMenu.iBIcon);
		iEntry = aEntry;
		iGroupDiagram = aGroupDiagram;
		iFreezeMove = aFreezeMove;
	}

	public void setActive(boolean aActive) {
		iActive = aActive;
		setEnabled(aActive);
	}

	public boolean isActive() {
		return iActive;
	}

	public boolean isFreezeMove() {
		return iFreezeMove;
	}

	public int getType() {
		return iType;
	}

	public void setAsCellGroup() {
		iType = CELL_GROUP;
	}

	/** il gruppo d'origine resta attivo solo se e' anche destinatario e la cella lo chiede */
	public void setAsFatherGroup(boolean aPreferred, boolean aDestinationFlag) {
		iType = FATHER_GROUP;
		setActive(aPreferred && aDestinationFlag);
	}

	public void actionPerformed(ActionEvent aEvt) {
		if (!iActive) {
			return;
		}
		UIGanttScheduler vScheduler = iEntry.getGanttGraphModel().getGanttDataModel().getGanttScheduler();
		String vGroupKey = vScheduler.getGanttDataModel().getOrderKey();
		if (UIGanttCommitManager.commitModify(vScheduler, iEntry, vGroupKey, iGroupDiagram.getGroup().getGroupKeyValue(),
				iEntry.getStartTime(), iEntry.getEndTime(), null, null, null, null, null)) {
			vScheduler.repaint();
		}
	}
}
