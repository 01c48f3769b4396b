/*
 * A Swing label that shows an object's code. It wraps an Oggetto built from the type, parameter
 * and code, and can show that object's image as its icon. The first getPopup call builds a
 * UIPopupMenu and caches it for later calls.
 */
package Telbetix.smeui.uigantt;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;

import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class UIGanttObjLabel extends JLabel {
    private String iTipo;
    private String iParametro;
    private String iCodice;
    private Window iFather;
    private GuiEventListener iGuiEventListener;
    private String iSessionID;
    private Oggetto iOggetto = null;
    private UIPopupMenu iPopMenu = null;

    UIGanttObjLabel(Window aContainer, GuiEventListener aGuiEventListener, String aSessionID,
	    String aTipo, String aParametro, String aCodice, boolean aWithIcon) {
	super(aCodice);
	iFather = aContainer;
	iGuiEventListener = aGuiEventListener;
	iSessionID = aSessionID;
	iTipo = aTipo;
	iParametro = aParametro;
	iCodice = aCodice;
	iOggetto = new Oggetto(iTipo, iParametro, iCodice, "");
        // The icon is set only when the caller asks for it and the type is non-empty and not
        // generic by TelbetixUtility's test; otherwise the label shows only the code text.
        if (aWithIcon && !(StringUtility.isEmpty(iTipo) || TelbetixUtility.isGenericObject(iTipo))) {
	    ImageIcon vIcon = new ImageIcon(iOggetto.getImmagine());
	    if (vIcon != null) {
		setIcon(vIcon);
	    }
	}
    }

    public synchronized String getTipo() {
	return iTipo;
    }

    public synchronized String getParametro() {
	return iParametro;
    }

    public synchronized String getCodice() {
	return iCodice;
    }

    public JPopupMenu getPopup() {
	// The menu is built once from the window, listener, session and Oggetto given at construction,
	// and each later call returns the same instance.
	if (iPopMenu == null) {
	    iPopMenu = new UIPopupMenu(iFather, iGuiEventListener, this, iSessionID, iOggetto);
	}
	return iPopMenu;
    }

    public Oggetto getOggetto() {
	return iOggetto;
    }

}
