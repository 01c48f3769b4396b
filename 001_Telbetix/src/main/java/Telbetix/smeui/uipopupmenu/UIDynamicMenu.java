/*
 * Menu whose entries are fetched lazily: loadItem decodes the stored execution string, requests an
 * XML description from the server with the current client and server session IDs, and builds the
 * entries through UIPopupMenu.costruisciMenu. The constructor only stores parameters, so the menu
 * stays empty until loadItem runs.
 */
package Telbetix.smeui.uipopupmenu;

import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GuiEventNotifier;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Window;
import java.util.List;

import javax.swing.JMenu;

import org.dom4j.Document;
import org.dom4j.Element;

public class UIDynamicMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	Window iFather=null;
	GuiEventNotifier iEvtNotifier=null;

	String iTipo=null;
	String iParametro=null;
	String iCodice=null;
	String iDescrizione=null;
	String iIcona=null;
	String iExecString=null;
	String[] iArrayValori=null;
	
	/**
	 * -1 means not yet loaded; after a build it holds the number of direct Oggetto children.
	 */
	private int iItemCount = -1;
	private UIMenuItem[] iMenuItemArr = null;
	private Document iDocMenu = null;

	public UIDynamicMenu(Window aFather, GuiEventNotifier aEvtNotifier, 
			String aTipo,
			String aParametro,
			String aCodice,
			String aDescrizione,
			String aIcona,
			String aExecString,
			String[] aArrayValori
	) {                       

		super(aDescrizione);
		iFather = aFather;
		iEvtNotifier = aEvtNotifier;
		iTipo = aTipo;
		iParametro = aParametro;
		iCodice = aCodice;
		iDescrizione = aDescrizione;
		iIcona = aIcona;
		iExecString = aExecString;
		iArrayValori = aArrayValori;
	}

	public void loadItem() {
		// Guard so loading runs once: a prior build stops further requests, and so does a parsed
		// document that lacked a base node.
		if (iItemCount >= 0 || iMenuItemArr != null || iDocMenu != null) return;
		
		Element vBaseMenu = null;
		UIFunctionDecoder vFunDec = new UIFunctionDecoder(iExecString, iArrayValori);
		UIFunInputStructure vExpansionFunction = vFunDec.getFunInput();
		UIXmlService vXmlService = new UIXmlService(vExpansionFunction);
		String vXml = vXmlService.requestXML(MainGuiFrame.getClientSessionID(), MainGuiFrame.getServerSessionID());

		iDocMenu = UIXmlUtilities.buildDocumentFromXmlString(vXml);
		// A failed parse leaves iDocMenu null, so a later call asks the server again.
		if (iDocMenu == null) return;

		// Takes the first Oggetto child of the root element, whatever the root is named.
		vBaseMenu = (Element) iDocMenu.selectSingleNode("/*/Oggetto");
		if (vBaseMenu == null) return;
		List vElemList = vBaseMenu.elements("Oggetto");
		UIPopupMenu.costruisciMenu(iFather, iEvtNotifier, vBaseMenu, this, iTipo, iParametro, iCodice, iArrayValori);
		iItemCount = vElemList.size();
	}
}
