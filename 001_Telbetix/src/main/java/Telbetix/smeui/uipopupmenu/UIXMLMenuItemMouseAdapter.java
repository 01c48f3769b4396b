package Telbetix.smeui.uipopupmenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Al passaggio sulla voce notifica il testo della funzione che la voce esegue (anteprima).
 */
public class UIXMLMenuItemMouseAdapter extends MouseAdapter {

	private UIPopupMenu iPopup = null;
	private String iToolTip = null;

	public UIXMLMenuItemMouseAdapter(UIPopupMenu aPopup, String aToolTip) {
		super();
		iPopup = aPopup;
		iToolTip = aToolTip;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (iPopup != null && iToolTip != null) {
			iPopup.notifyFunctionPreviewText(iToolTip);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (iPopup != null) {
			iPopup.notifyFunctionPreviewText("");
		}
	}
}
