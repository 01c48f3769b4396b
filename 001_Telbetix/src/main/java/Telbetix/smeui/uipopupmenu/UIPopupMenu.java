package Telbetix.smeui.uipopupmenu;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uimainmodule.events.GuiEventNotifier;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Menu contestuale di un oggetto: le azioni dell'oggetto vengono chieste al server
 * (F(TRE;*POP;) 1(tipo;parametro;codice)) e costruite dagli elementi Oggetto della risposta
 * (Testo, Icona, Exec; figli = sottomenu; Leaf="No" senza figli = sottomenu caricato al passaggio).
 * Con una Exec la prima voce aggiunge il nodo ai preferiti. Gli eventi delle voci passano al listener indicato.
 */
public class UIPopupMenu extends JPopupMenu implements GuiEventNotifier {

	private static final long serialVersionUID = 1L;

	public static final String ICONS_DIR = "images/";
	public static ImageIcon iBIcon = IconUtility.getImageIcon("LOOCUP_POPUP");

	/** funzione che restituisce le azioni di un oggetto */
	public static final String POPUP_FUNCTION = "F(TRE;*POP;)";

	private Window iFather = null;
	private Component iOwner = null;
	private String iSessionID = null;
	private Oggetto iOggetto = null;
	private List<GuiEventListener> iListeners = new ArrayList<GuiEventListener>();

	public UIPopupMenu(Window aFather, GuiEventListener aGuiListener, Component aOwner, String aSessionID, Oggetto aOggetto) {
		this(aFather, aGuiListener, aOwner, aSessionID, aOggetto, aOggetto != null ? aOggetto.getDescrizione() : null, null, null, null,
				new String[UIFunctionDecoder.MAX_INPUT_VALUE]);
	}

	public UIPopupMenu(Window aFather, GuiEventListener aGuiListener, Component aOwner, String aSessionID, Oggetto aOggetto,
			String aTesto, String aIcona, String aExec, String aFontStyle, String[] aArrayValori) {
		super();
		iFather = aFather;
		iOwner = aOwner;
		iSessionID = aSessionID;
		iOggetto = aOggetto;
		if (aGuiListener != null) {
			addGuiListener(aGuiListener);
		}
		if (aTesto != null) {
			setLabel(aTesto);
		}
		if (aExec != null && aExec.length() > 0 && aOggetto != null) {
			UIMenuItem vPreferred = new UIMenuItem(LangManager.getMessage("LAB.0008"));
			vPreferred.addActionListener(new AddPreferredMenuListener((Frame) aFather, aOggetto.getTipo(), aOggetto.getParametro(),
					aOggetto.getCodice(), aTesto, aIcona, aExec, aArrayValori, null));
			add(vPreferred);
		}
		if (aOggetto != null && aOggetto.getTipo() != null && aOggetto.getTipo().length() > 0) {
			loadObjectMenu(aArrayValori);
		}
	}

	private void loadObjectMenu(String[] aArrayValori) {
		try {
			String vFun = POPUP_FUNCTION + " 1(" + nvl(iOggetto.getTipo()) + ";" + nvl(iOggetto.getParametro()) + ";"
					+ nvl(iOggetto.getCodice()) + ")";
			String vXml = UIXmlProvider.readXml(UIFunctionDecoder.getFunInputStructure(vFun));
			Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
			if (vDoc == null) {
				return;
			}
			Element vBase = (Element) vDoc.selectSingleNode("/*/Oggetto");
			if (vBase != null) {
				costruisciMenu(iFather, this, vBase, this, iOggetto.getTipo(), iOggetto.getParametro(), iOggetto.getCodice(), aArrayValori);
			}
		} catch (Exception e) {
			Telbetix.smec_s.utility.LogManager.error(e);
		}
	}

	private static String nvl(String aValue) {
		return aValue == null ? "" : aValue;
	}

	public Oggetto getOggetto() {
		return iOggetto;
	}

	public Component getOwner() {
		return iOwner;
	}

	public String getSessionID() {
		return iSessionID;
	}

	public static void costruisciMenu(Window aFather, GuiEventNotifier aNotifier, Element aBaseMenu, JMenu aMenu, String aTipo,
			String aParametro, String aCodice, String[] aArrayValori) {
		costruisciMenu(aFather, aNotifier, aBaseMenu, (JComponent) aMenu, aTipo, aParametro, aCodice, aArrayValori);
	}

	/** aggiunge ad aMenu le voci degli Oggetto figli di aBaseMenu */
	public static void costruisciMenu(Window aFather, GuiEventNotifier aNotifier, Element aBaseMenu, JComponent aMenu, String aTipo,
			String aParametro, String aCodice, String[] aArrayValori) {
		for (Object vObj : aBaseMenu.elements("Oggetto")) {
			Element vEl = (Element) vObj;
			String vTesto = vEl.attributeValue("Testo", "");
			String vIcona = vEl.attributeValue("Icona", "");
			String vExec = vEl.attributeValue("Exec", "");
			String vTipo = vEl.attributeValue("Tipo", aTipo);
			String vParametro = vEl.attributeValue("Parametro", aParametro);
			String vCodice = vEl.attributeValue("Codice", aCodice);
			if ("-".equals(vTesto)) {
				if (aMenu instanceof JMenu) {
					((JMenu) aMenu).addSeparator();
				} else if (aMenu instanceof JPopupMenu) {
					((JPopupMenu) aMenu).addSeparator();
				}
				continue;
			}
			if (!vEl.elements("Oggetto").isEmpty()) {
				JMenu vSub = new JMenu(vTesto);
				setIcon(vSub, vIcona);
				costruisciMenu(aFather, aNotifier, vEl, (JComponent) vSub, vTipo, vParametro, vCodice, aArrayValori);
				aMenu.add(vSub);
			} else if ("No".equalsIgnoreCase(vEl.attributeValue("Leaf")) && vExec.length() > 0) {
				UIDynamicMenu vDyn = new UIDynamicMenu(aFather, aNotifier, vTipo, vParametro, vCodice, vTesto, vIcona, vExec, aArrayValori);
				setIcon(vDyn, vIcona);
				vDyn.addMouseListener(new UIDynamicMenuMouseAdapter());
				aMenu.add(vDyn);
			} else {
				UIMenuItem vItem = new UIMenuItem(vTesto);
				setIcon(vItem, vIcona);
				if ("B".equalsIgnoreCase(vEl.attributeValue("FontStyle"))) {
					vItem.setFont(vItem.getFont().deriveFont(Font.BOLD));
				}
				if (vExec.length() > 0) {
					UIPopupListener vListener = new UIPopupListener(aNotifier, vTipo, vParametro, vCodice, vTesto, vIcona, vExec, aArrayValori);
					vListener.setFather(aFather);
					vItem.addActionListener(vListener);
				} else {
					vItem.setEnabled(false);
				}
				aMenu.add(vItem);
			}
		}
	}

	private static void setIcon(javax.swing.AbstractButton aItem, String aIcona) {
		if (aIcona != null && aIcona.length() > 0) {
			ImageIcon vIcon = IconUtility.getImageIcon(aIcona);
			if (vIcon != null) {
				aItem.setIcon(vIcon);
			}
		}
	}

	// ---------------------------------------------------------------- GuiEventNotifier

	public void addGuiListener(GuiEventListener aListener) {
		if (aListener != null && !iListeners.contains(aListener)) {
			iListeners.add(aListener);
		}
	}

	public void removeGuiListeners() {
		iListeners.clear();
	}

	public void notifyToAllGuiListener(GenericGuiEvent aGuiEvent) {
		setVisible(false);
		for (GuiEventListener vListener : new ArrayList<GuiEventListener>(iListeners)) {
			vListener.guiActionRequested(aGuiEvent);
		}
	}

	public void notifyFunctionPreviewText(String aText) {
		for (GuiEventListener vListener : new ArrayList<GuiEventListener>(iListeners)) {
			vListener.notifyFunctionPreviewText(aText);
		}
	}
}
