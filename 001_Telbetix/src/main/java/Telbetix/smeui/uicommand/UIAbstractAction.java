/*
 * Base for Swing actions bound to a module panel: Swing calls actionPerformed, which hands off to
 * the subclass's performLoocupAction. The panel, an authorization level (100 when the one-argument
 * constructor is used) and an enable flag are stored for callers to read.
 */
package Telbetix.smeui.uicommand;

import Telbetix.smeui.uimainmodule.AbstractModulePanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class UIAbstractAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	AbstractModulePanel iPanel = null;
	int iAuthLevel = 100;
	boolean iIsEnabled = true;

	public UIAbstractAction(AbstractModulePanel aPanel){
        this(aPanel, 100);
	}

	public UIAbstractAction(AbstractModulePanel aPanel, int aAuthLevel){
		iPanel = aPanel;
		iAuthLevel = aAuthLevel;
	}

	public AbstractModulePanel getModulePanel(){
		return iPanel;
	}

	/**
	 * Only sets this class's own flag; the enabled state inherited from AbstractAction is not
	 * changed here.
	 */
	public void setIsEnabled(boolean aIsEnabled){
		iIsEnabled = aIsEnabled;
	}

	public boolean getIsEnable(){
		return iIsEnabled;
	}

	public abstract void performLoocupAction();
	public void actionPerformed(ActionEvent e) {
       performLoocupAction();
	}
}
