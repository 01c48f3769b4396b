/*
 * An action that passes the module to its UIAbstractAction base and keeps it. performLoocupAction
 * forwards to the module's functionCTRL_TPerformed.
 */
package Telbetix.smeui.uiparg30;

import Telbetix.smeui.uicommand.UIAbstractAction;

class UIG30Module_functionCTRL_TPerformed extends
		UIAbstractAction {

	private static final long	serialVersionUID	= 1L;
	UIG30Module iadaptee			= null;

	UIG30Module_functionCTRL_TPerformed(
			UIG30Module adaptee) {
		super(adaptee);
		iadaptee = adaptee;
	}
	@Override
	public void performLoocupAction() {
		iadaptee.functionCTRL_TPerformed();
	}
}
