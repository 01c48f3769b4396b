/*
 * Mouse listener for one Gantt entry that ignores clicks and only logs press, release, enter and
 * exit when DEBUG is set.
 */
package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class UIGanttEntryMouseListener implements MouseListener {

	private UIGanttGraphModel iGraphModel = null;
	private UIGanttAbstractEntry iEntry = null;
	private MainGuiFrame iMainFrame = null;
	/**
	 * Never reassigned in this class, so the log calls below stay silent unless this initializer
	 * changes.
	 */
	private boolean DEBUG = false;
	
	/**
	 * The graph model must not be null, since its main frame is read here once.
	 */
	public UIGanttEntryMouseListener(UIGanttGraphModel aGraphModel, UIGanttAbstractEntry aEntry ) {
		super();
		this.iGraphModel  = aGraphModel;
		this.iMainFrame = aGraphModel.getMainGuiFrame();
		this.iEntry = aEntry;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if(DEBUG) LogManager.logSYSOUT("Pressed");
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if(DEBUG) LogManager.logSYSOUT("Released");
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if(DEBUG) LogManager.logSYSOUT("Entered");
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if(DEBUG) LogManager.logSYSOUT("Exited");
	}

}
