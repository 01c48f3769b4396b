/*
 * Popup menu item whose authorization flag is checked against the main menu-bar mask.
 */
package Telbetix.smeui.uipopupmenu;

import Telbetix.smeui.uicommand.UILoocupMenuBar;
import Telbetix.smeui.uicommand.UILoocupMenuItem;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

public class UIMenuItem extends UILoocupMenuItem 
{

	private static final long serialVersionUID = 1L;

	public UIMenuItem(String aText) {
		super(aText,"-1",null);
	}

	public boolean isFunzioneAssociata() {
		// Case-insensitive match on the displayed text, so changing the label changes the result.
		return "Funzione Associata".equalsIgnoreCase(getText());
	}

	@Override
	public void setAuthConfig(String aAuthLevel) {
		setAuthLevel(aAuthLevel);
		iAuthValue = UILoocupMenuBar.getAuthorizationFlag(MainGuiFrame.AUTH_MASK_MNUBAR,aAuthLevel);
	}
}
