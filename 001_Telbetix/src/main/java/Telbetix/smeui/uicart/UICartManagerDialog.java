package Telbetix.smeui.uicart;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIPreferredDialog;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;

import java.awt.Window;

import org.dom4j.Element;

/**
 * Gestione di un carrello: il dialogo dei preferiti, piu' l'inserimento diretto in un gruppo.
 */
public class UICartManagerDialog extends UIPreferredDialog {

	private static final long serialVersionUID = 1L;

	private GuiEventListener iListener = null;
	private String[] iNuovoNodo = new String[] { "", "", "", "", "", "" };

	public UICartManagerDialog(Window aOwner, GuiEventListener aListener, String aCart, String aMode) {
		super(aOwner instanceof MainGuiFrame ? (MainGuiFrame) aOwner : MainGuiFrame.getFramePrincipale(), aMode, aCart);
		iListener = aListener;
	}

	@Override
	public void setDatiNuovoNodo(String aTipo, String aParametro, String aCodice, String aTesto, String aIcona, String aExec) {
		super.setDatiNuovoNodo(aTipo, aParametro, aCodice, aTesto, aIcona, aExec);
		iNuovoNodo = new String[] { aTipo, aParametro, aCodice, aTesto, aIcona, aExec };
	}

	/** aggiunge il nuovo nodo nel gruppo (cartella) di nome aGroup, creandolo se non c'e' */
	public void addToGroup(String aGroup) {
		Element vRoot = (UICart.OBJECTS.equals(iCart) ? UICart.getObjectsAsXmlDoc() : UICart.getFunctionsAsXmlDoc()).getRootElement();
		Element vGroup = null;
		for (Object vObj : vRoot.elements("Oggetto")) {
			Element vEl = (Element) vObj;
			if (aGroup.equals(vEl.attributeValue("Testo")) && vEl.attributeValue("Exec", "").length() == 0) {
				vGroup = vEl;
			}
		}
		if (vGroup == null) {
			vGroup = vRoot.addElement("Oggetto");
			vGroup.addAttribute("Testo", aGroup);
			vGroup.addAttribute("i", "CART");
		}
		Element vLeaf = vGroup.addElement("Oggetto");
		vLeaf.addAttribute("Tipo", iNuovoNodo[0]);
		vLeaf.addAttribute("Parametro", iNuovoNodo[1]);
		vLeaf.addAttribute("Codice", iNuovoNodo[2]);
		vLeaf.addAttribute("Testo", iNuovoNodo[3]);
		vLeaf.addAttribute("i", iNuovoNodo[4]);
		vLeaf.addAttribute("Exec", iNuovoNodo[5]);
		UICart.saveCart(iCart);
	}

	public GuiEventListener getGuiListener() {
		return iListener;
	}
}
