/*
 * Hosts a Swing tree built from a dom4j element whose nested Oggetto elements become tree nodes,
 * and styles it from a 17-slot parameter vector. The constructor turns the view code into that
 * vector through the configuration document, sets the walk depth, builds the node hierarchy and
 * attaches key, selection, focus and mouse listeners. Panels can be chained: a registered listener
 * panel is rebuilt from the element each notification carries, after which a non-last panel sends
 * the placeholder element on down the chain and a last panel reapplies its module's filter.
 * Executing a selected leaf either loads child Oggetto elements into it and rebuilds, or turns its
 * Exec string into a GUI event for the registered GUI listeners.
 */
package Telbetix.smeui.uitree;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.CursorUtility;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.TreeUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uitree.event.SelectionEvent;
import Telbetix.smeui.uitree.event.SelectionEventGenerator;
import Telbetix.smeui.uitree.event.SelectionEventListener;
import Telbetix.smeui.uitree.event.TreeMouseAdapter;
import Telbetix.smeui.uitree.event.UITreeFLNAdapter;
import Telbetix.smeui.uitree.event.UITreeSelectionListener;
import Telbetix.smeui.uiutilities.UIFormatUtility;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Questo è il pannello che contiene l'albero, UITree, propriamente detto. Questa classe è un contenitore di UITree.
 * 
 */
public class UITreePanel extends JPanel implements SelectionEventGenerator, SelectionEventListener {

	private static final long serialVersionUID = -7840468970149765308L;

	private static final boolean USE_ITERATOR = false;

	/**
	 * Placeholder document with one empty root and no Oggetto children. It is used when the
	 * constructor gets no element, and once parsed into DEFAULT_XML_ELEMENT it is what non-last
	 * panels send down the chain.
	 */
	public static final String  DEFAULT_XML = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING +"\"?>" +
    												"<Vuoto Testo=\"Sme.up\"/>";

	/**
	 * Shared by every instance and rebuilt from DEFAULT_XML each time a panel runs jbInit, so it
	 * holds whichever panel parsed it last.
	 */
	private static Element DEFAULT_XML_ELEMENT = null;

	/**
	 * Depth used when the depth character is not a number on a non-last panel: one level of
	 * Oggetto children below the root.
	 */
	public static final String DEFAULT_DEPTH = "1";

	public static final String COMPLETE_DEPTH = "A"; // La profondita' è: A = tutto l'albero
													 
	public static final String CONFIG_FILE_PATH="LOOCUP_SET/CFG/application.xml";
	/**
	 * Has the shape getParametersStringFromCode reads: Module elements with a Name, holding
	 * children whose Name is a view code and whose Format is the parameter string. Its UITree
	 * formats 01 to 06 equal VIEW_01 to VIEW_06.
	 */
	public static final String DEFAULT_CONFIG_VALUE="<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
	"<Application Name=\"LOOCUP\">"+
		"<Module Name=\"UITree\">"+
			"<FormatSpec Name=\"01\" Format=\"WDDDNNNbbbNNNBBB\"/>"+
			"<FormatSpec Name=\"02\" Format=\"YAVHBBNhdaNNNBBB\"/>"+
			"<FormatSpec Name=\"03\" Format=\"CVVVCNBhadNNNBBB\"/>"+
			"<FormatSpec Name=\"04\" Format=\"LAAABNBfb9YNNBBB\"/>"+
			"<FormatSpec Name=\"05\" Format=\"PHVABNNhadNNNBBB\"/>"+
			"<FormatSpec Name=\"06\" Format=\"DADVBBBeeeYYYBBB\"/>"+
		"</Module>"+

		"<FormatSpec Name=\"07\" Format=\"WDDDNNN999NNNBBB\"/>"+
		
		"<Module Name=\"UITable\">"+
			"<FormatSpec Name=\"01\" Format=\"WBbdLRdfYUg\"/>"+
			"<FormatSpec Name=\"02\" Format=\"YBbdLRdfWMg\"/>"+
			"<FormatSpec Name=\"03\" Format=\"WR0bLRbdYBg\"/>"+
			"<FormatSpec Name=\"04\" Format=\"WU0bLRbdBWg\"/>"+
			"<FormatSpec Name=\"05\" Format=\"WB68LRbdUWg\"/>"+
			"<FormatSpec Name=\"06\" Format=\"LB0bWRbdYMg\"/>"+
		"</Module>"+
	"</Application>";
	// STILE DEL FONT //
	public static final String FONT_STYLE_NORMAL = "N";

	public static final String FONT_STYLE_ITALIC = "I";

	public static final String FONT_STYLE_BOLD = "B";

	public static final String FONT_STYLE_BOLDITALIC = "C";

	public static final int FONT_NORMAL = 0;

	public static final int FONT_BOLD = 1;

	public static final int FONT_ITALIC = 2;

	public static final int FONT_BOLDITALIC = 3;

	// TIPO DEL FONT //
	public static final String FONT_TYPE_ARIAL = "A";

	public static final String FONT_TYPE_COURIER = "C";

	public static final String FONT_TYPE_DIALOG = "D";

	public static final String FONT_TYPE_HELV = "H";

	public static final String FONT_TYPE_TIMES_NR = "T";

	public static final String FONT_TYPE_VERDANA = "V";

	public static final String FONT_NAME_ARIAL = "arial";

	public static final String FONT_NAME_COURIER = "courier";

	public static final String FONT_NAME_DIALOG = "dialog";

	public static final String FONT_NAME_HELV = "helvetica";

	public static final String FONT_NAME_TIMES_NR = "times new roman";

	public static final String FONT_NAME_VERDANA = "verdana";

	public static final String FONT_COLOR_RED = "R";

	public static final String FONT_COLOR_BLACK = "B";

	public static final String FONT_COLOR_BLUE = "L";

	public static final String FONT_COLOR_WHITE = "W";

	// Caratteri per dimensione font //
	public static final String DIM_SCALE = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	// COSTANTI//

	public static final String BORDER_YES = "Y";

	public static final String BORDER_NO = "N";

	// VALORI DI DEFAULT//
	
	public static final String DEFAULT_COLOR = "W";

	/**
	 * Its position in DIM_SCALE, 10, is the font size getFont falls back to for an unknown node
	 * type.
	 */
	public static final String DEFAULT_DIM = "a";

	public static final String DEFAULT_FONT_TYPE = "A";

	public static final String DEFAULT_FONT_STYLE = "N";

	public static final String DEFAULT_BORDER_CONDITION = "N";

	public static final String DEFAULT_VIEW_CODE = "01";

	/**
	 * Depth character followed by view code, giving "101"; the constructor's aParams has this
	 * layout.
	 */
	public static final String DEFAULT_CARATTERISTICHE = DEFAULT_DEPTH + "01";

	/**
	 * Same layout with the full-depth character, giving "A01".
	 */
	public static final String DEFAULT_CARATTERISTICHE_COMPLETE = COMPLETE_DEPTH + "01";

	/**
	 * Positions in the vector returned by parserCaratteristiche. Slot 0 is the depth character and
	 * slots 1 to 16 hold the characters of the view format string in order, so the first format
	 * character is read as the background color code.
	 */
	public static final int INDEX_DEPTH = 0;
	
	public static final int INDEX_BGCOLOR=1;

	public static final int INDEX_FONT_TYPE_ROOT = 2;

	public static final int INDEX_FONT_TYPE_NODE = 3;

	public static final int INDEX_FONT_TYPE_LEAF = 4;

	public static final int INDEX_FONT_STYLE_ROOT = 5;

	public static final int INDEX_FONT_STYLE_NODE = 6;

	public static final int INDEX_FONT_STYLE_LEAF = 7;

	public static final int INDEX_FONT_DIM_ROOT = 8;

	public static final int INDEX_FONT_DIM_NODE = 9;

	public static final int INDEX_FONT_DIM_LEAF = 10;

	public static final int INDEX_BORDER_ROOT = 11;

	public static final int INDEX_BORDER_NODE = 12;

	public static final int INDEX_BORDER_LEAF = 13;
	
	public static final int INDEX_FOREGROUND_ROOT = 14;

	public static final int INDEX_FOREGROUND_NODE = 15;

	public static final int INDEX_FOREGROUND_LEAF = 16;

	// Tipo nodo
	public static final int NODE_ROOT = 0;

	public static final int NODE_NODE = 1;

	public static final int NODE_LEAF = 2;

	/**
	 * getParametersStringFromCode falls back to VIEW_01 when the UITree module has no format with
	 * the requested name; each view string has 16 characters, filling slots 1 to 16.
	 */
	public final static String VIEW_01 = "WDDDNNNbbbNNNBBB";

	public final static String VIEW_02 = "YAVHBBNhdaNNNBBB";

	public final static String VIEW_03 = "CVVVCNBhadNNNBBB";

	public final static String VIEW_04 = "LAAABNBfb9YNNBBB";

	public final static String VIEW_05 = "PHVABNNhadNNNBBB";

	public final static String VIEW_06 = "DADVBBBeeeYYYBBB";

	public final static String VIEW_07 = "DADVBBB999YYYBBB";
	
	/**
	 * Owning module; when it is a UITreeModule it supplies the background answer, search and
	 * filter state, server loading and the last selected node.
	 */
	AbstractModulePanel iFather;

	Vector iRecordedListener = new Vector(); // Vector of	 SelectionEventListener 	// insieme Tutti Gli Ascoltatori

	/**
	 * GuiEventListener instances that notifyToAllGuiListener calls when a leaf's Exec becomes a
	 * GUI event.
	 */
	Vector iGuiListenersList = new Vector();

	/**
	 * When true the walks ignore the step count and descend through every Oggetto level.
	 */
	boolean iAllDepth = false;

	/**
	 * Marks the end of a panel chain: a last panel filters instead of forwarding, and takes the
	 * full depth when its depth character is not a number.
	 */
	boolean iIsLast = false;

	/**
	 * Root node of the current hierarchy, replaced by each buildPanel and each
	 * treeWalk(Document...).
	 */
	UITreeNode iTop = null;

	/**
	 * Element the tree was last built from; filterTreeContent and the reload in
	 * executeSelectedLeaf rebuild from it.
	 */
	protected Element iManagedDocument = null;

	public JScrollPane iTreeScroll = new JScrollPane();

	BorderLayout iMainLayout = new BorderLayout();

	private UITree iTree = new UITree();

	/**
	 * Levels below the root to build; ignored while iAllDepth is true.
	 */
	int iSteps = 0;

	Oggetto iSmeObj;

	/**
	 * After construction it always holds 17 one-character or empty strings, read by index with the
	 * INDEX_ constants.
	 */
	protected Vector iParametriPannello = new Vector(); // Vettore contenente i parametri del pannello

	Document iConfDoc = null; // Impostato nel costruttore

	/**
	 * Cleared by getParametersStringFromCode when the UITree module's IconPresence attribute is
	 * "false"; read through getIconization.
	 */
	boolean iWithNodeIcon = true;

	JLabel iTitleLabel = new JLabel();

	String iPanelTitle = null;
	
	/**
	 * When true, the background slot of the parameter vector wins even over a matching setup
	 * answer.
	 */
	boolean iFixedBgColor = false;
	
	/**
	 * Filter text last applied by filterTreeContent.
	 */
	String iLastFilterValue = "";
	
	// ////////////COSTRUTTORI
	public UITreePanel(AbstractModulePanel aFather, String aParams) {
		// Every constructor delegates down to the nine-argument one. The shorter forms default the
		// element to null (the placeholder document), the mouse-listener and renderer flags to
		// true, iIsLast and the fixed background to false, and the title to null.
		this(aFather, null, false, true, aParams);
	}

	public UITreePanel(AbstractModulePanel aFather, String aParams, boolean aIsLast) {
		this(aFather, null, false, true, aParams, aIsLast);
	}

	public UITreePanel(AbstractModulePanel aFather, Element aXmlElement, String aParams) {
		this(aFather, aXmlElement, true, true, aParams);
	}

	public UITreePanel(AbstractModulePanel aFather, Element aXmlElement, String aParams, boolean aIsLast) {
		this(aFather, aXmlElement, true, true, aParams, aIsLast);
	}
	
	public UITreePanel(AbstractModulePanel aFather, Element aXmlElement, String aParams, boolean aIsLast, boolean aFixedBgColor) {
		this(aFather, aXmlElement, true, true, aParams, aIsLast, aFixedBgColor);
	}

	public UITreePanel(AbstractModulePanel aFather, Element aXmlElement, boolean aAddDefaultListenerModelRenderer, String aParams) {
		this(aFather, aXmlElement, true, aAddDefaultListenerModelRenderer, aParams);
	}

	public UITreePanel(AbstractModulePanel aFather, Element aXmlElement, boolean aAddDefaultListenerModelRenderer, String aParams, boolean aIsLast) {
		this(aFather, aXmlElement, true, aAddDefaultListenerModelRenderer, aParams, aIsLast);
	}

	public UITreePanel(AbstractModulePanel aFather, Element aXmlElement, boolean aBuildPanel, boolean aAddDefaultListenerModelRenderer,
			String aParams) {
		this(aFather, aXmlElement, aBuildPanel, aAddDefaultListenerModelRenderer, aParams, false);
	}

	public UITreePanel(AbstractModulePanel aFather, Element aElDoc, boolean aBuildPanel, boolean aAddDefaultListenerModelRenderer,
			String aParams, boolean aIsLast) {
		// The cast picks the overload that takes a title; with a null title jbInit adds no title
		// label.
		this(aFather, aElDoc, aBuildPanel, aAddDefaultListenerModelRenderer, aParams, aIsLast, (String) null);
	}

	public UITreePanel(AbstractModulePanel aFather, Element aElDoc, boolean aBuildPanel, boolean aAddDefaultListenerModelRenderer,
			String aParams, boolean aIsLast, boolean aFixedBgColor) {
		this(aFather, aElDoc, aBuildPanel, aAddDefaultListenerModelRenderer, aParams, aIsLast, null, aFixedBgColor);
	}

	public UITreePanel(AbstractModulePanel aFather, Element aElDoc, boolean aBuildPanel, boolean aAddDefaultListenerModelRenderer,
			String aParams, boolean aIsLast, String aTitle) {

		this(aFather, aElDoc, aBuildPanel, aAddDefaultListenerModelRenderer, aParams, aIsLast, aTitle, false);

	}
	public UITreePanel(AbstractModulePanel aFather, Element aElDoc, boolean aBuildPanel, boolean aAddDefaultListenerModelRenderer,
			String aParams, boolean aIsLast, String aTitle, boolean aFixedBgColor) {

		// The single flag is passed as both the mouse-listener flag and the renderer flag.
		this(aFather, aElDoc, aBuildPanel, aAddDefaultListenerModelRenderer, aAddDefaultListenerModelRenderer, aParams, aIsLast, aTitle, aFixedBgColor);

	}

	public UITreePanel(AbstractModulePanel aFather, Element aElDoc, boolean aBuildPanel, boolean aAddDefaultListener,
			boolean aAddDefaultModelRenderer, String aParams, boolean aIsLast, String aTitle, boolean aFixedBgColor) {
		// Start time, reported only when MainApplication.DEBUG is set.
		long vStart = System.currentTimeMillis();

		iFixedBgColor = aFixedBgColor;
		iFather = aFather;
		// Must come before the parameter parsing below, which looks up the view code in this
		// document.
		iConfDoc = MainGuiFrame.CONFIG_DOCUMENT;
		// The tree gets a reference back to this panel and must exist before jbInit puts it in the
		// scroll pane.
		iTree = new UITree(this);
		// Example: aParams "103" looks up view "03" in the UITree module. The result, depth
		// character "1" plus the 16-character format, is split into 17 slots.
		iParametriPannello = parserCaratteristiche(getParametersStringFromCode(aParams));
		// Set before setup, whose fallback for a non-numeric depth depends on it.
		iIsLast = aIsLast;
		iTree.setToolTipText("");
		iPanelTitle = aTitle;
		try {
			jbInit();
		} catch (Exception e) {
			LogManager.error(e);
		}

		// A null element falls back to the placeholder document's root, so buildPanel gets an
		// element either way.
		iManagedDocument = (aElDoc == null) ? UIXmlUtilities.buildDocumentFromXmlString(UITreePanel.DEFAULT_XML).getRootElement() : aElDoc;
		// settaggio profondita' e struttura generale:
		setup((String) iParametriPannello.elementAt(0));
		// costruzione di tutto il pannello:
		buildPanel(iManagedDocument);
		// aggiungo la capacita' di essere diseeminati al TreePanel:
		iTree.addKeyListener(new UITreeFLNAdapter(iTree));
		iTree.addTreeSelectionListener(new UITreeSelectionListener(this));
		iTree.addFocusListener(new UIFocusListener());
		// Only the mouse adapter is optional; the key, selection and focus listeners are attached
		// in every case.
		if(aAddDefaultListener) {
			iTree.addMouseListener(new TreeMouseAdapter(iTree, this)); // aggiungo come listener di se stesso
		}

		// getLastSelectedNode and the focus listener read only the first selected row, which
		// single selection makes the only one.
		iTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Records whether the module's setup document supplied a background color.
		boolean vSettedColor = false;
		// COLORE DI SFONDO
		if (iFather instanceof UITreeModule) {
			Document vSetupDoc = ((UITreeModule) iFather).getSetupXmlDocument();

			if (vSetupDoc != null) {
				Element vRoot = vSetupDoc.getRootElement();
				if (vRoot.content().size() > 0) {
					Element vRisposte = vRoot.element("Risposte");
					if (vRisposte != null) {
						Iterator vRisposteIter = vRisposte.elementIterator("Risposta");
						while (vRisposteIter.hasNext()) {
							Element vRisposta = (Element) vRisposteIter.next();
							// Every answer whose Dom matches is applied, so the last match in
							// document order wins; a missing Ris falls back to the default given
							// here.
							if (vRisposta != null && "TRE01_01".equalsIgnoreCase(vRisposta.attributeValue("Dom"))) {
								String vBGColorString = vRisposta.attributeValue("Ris", "FFFFFF");
								int[] vIntComp = TelbetixFormatUtility.colorCodeToInt(vBGColorString.trim());
								iTree.setBackground(new Color(vIntComp[0], vIntComp[1], vIntComp[2]));
								vSettedColor = true;
							}
						}
					}
				}
			}
		}
		// The panel's own background slot applies when no setup answer matched, and also whenever
		// iFixedBgColor is set, overriding any answer.
		if(!vSettedColor || iFixedBgColor) {
			// colore di sfondo preso dai parametri del pannello
			iTree.setBackground(UIFormatUtility.getColorFromCode((String) iParametriPannello.elementAt(1)));
		}

		// The renderer is handed this panel; getFont, getForegroundColor and isBordered expose the
		// per-node-type styling held in the parameter vector.
		if (aAddDefaultModelRenderer) {
			UITreeRenderer vRenderer = new UITreeRenderer(this);
			iTree.setCellRenderer(vRenderer);
			this.setMinimumSize(new Dimension(250, 250));
		}

		if (MainApplication.DEBUG) {
			long vEnd = System.currentTimeMillis();
			LogManager.logSYSOUT("UITreePanel in " + (vEnd - vStart) + " ms.");
			LogManager.logSYSOUT("Xml gestito: " + iManagedDocument.selectNodes("//Oggetto").size() + " nodi Oggetto");
		}
	}

	/**
	 * Puts the scroll pane in the center with the tree as its view, rebuilds the shared
	 * DEFAULT_XML_ELEMENT, and adds the title label only for a non-empty title.
	 */
	private void jbInit() throws Exception {

		this.setLayout(iMainLayout);

		this.add(iTreeScroll, BorderLayout.CENTER);

		iTreeScroll.getViewport().add(iTree, null);
		DEFAULT_XML_ELEMENT = buildElement(DEFAULT_XML);
		if( !StringUtility.isEmptyString(iPanelTitle) ) {
			setPanelTitle(iPanelTitle);
		}
	}

	/**
	 * Drops references held by the panel. Afterwards iTree, the listener vectors and the parameter
	 * vector are null, so any later call that uses them throws NullPointerException; the panel
	 * itself stays in its container.
	 */
	public void destroy() {
		iConfDoc = null;
		iFather = null;
		iGuiListenersList.clear();
		iGuiListenersList = null;
		iManagedDocument = null;
		iParametriPannello.clear();
		iParametriPannello = null;
		iRecordedListener.clear();
		iRecordedListener = null;
		iSmeObj = null;
		iTitleLabel = null;
		iTop = null;
		
		iTree = null; 
		iTreeScroll = null;
	}
	
	/**
	 * The null checks let borders be set even after destroy has cleared the scroll pane or tree.
	 */
	public void setBorders(Border aPanelBorder, Border aScrollPaneBorder, Border aTreeBorder) {
		this.setBorder(aPanelBorder);
		JScrollPane vScroll = getScrollPane();
		if(vScroll != null) vScroll.setBorder(aScrollPaneBorder);
		UITree vTree = getTree(); 
		if(vTree != null) vTree.setBorder(aTreeBorder);
	}
	
	/**
	 * The label goes to the NORTH region. Adding the same label again still leaves a single title,
	 * because a component already in a container is moved rather than duplicated.
	 */
	public void setPanelTitle(String aTitle) {
		iPanelTitle = aTitle;
		iTitleLabel.setText(iPanelTitle);
		iTitleLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		this.add(iTitleLabel, BorderLayout.NORTH);
	}

	/**
	 * Only stores the flag; nothing in this panel redraws the tree when it changes.
	 */
	public void setIconization(boolean aOnOff) {
		iWithNodeIcon = aOnOff;
	}

	public boolean getIconization() {
		return iWithNodeIcon;
	}

	public void expandAllTree() {
		TreeUtility.expandAllTree(iTree);
	}

	public void expandOneLevel() {
		TreeUtility.nLevelExpand(iTree, 1);
	}

	public void expandLevels(int aLevels) {
		TreeUtility.nLevelExpand(iTree, aLevels);
	}

	public void collapseAllTree() {
		TreeUtility.collapseAllTree(iTree);
	}

	/**
	 * Verifica se la stringa steps codifica il parametro A per profondita' completa altrimenti prende il valore come
	 * intero e pone il boolean aAllDepth a false;
	 * 
	 * @param String aSteps puo'contenere A o una stringa parsificabile come intero.
	 */

	public void setup(String aSteps) {
		// Reset first so a value from an earlier call does not survive. With "A" it stays 1 but is
		// ignored, because iAllDepth is true.
		iSteps = Integer.parseInt(DEFAULT_DEPTH); // default

		if (aSteps.equalsIgnoreCase(COMPLETE_DEPTH)) {
			iAllDepth = true;
		} else {
			try {
				// Example: "3" gives three levels below the root.
				iSteps = Integer.parseInt(aSteps);
				iAllDepth = false;
			} catch (Exception ex) { // NumberFormatException
				//se profondita' non impostata
				if ( iIsLast ) {
					// A non-numeric depth such as "X" gives the last panel of a chain the whole
					// tree and every other panel one level.
					iAllDepth = true; // tutta la profondita'
				} else {
					iSteps = Integer.parseInt(DEFAULT_DEPTH); // settaggio di default
					iAllDepth = false;
				}
			}
		}
	}

	/**
	 * Rebuilds from scratch: a new root wraps aEl, the walk adds iSteps levels of Oggetto
	 * children, and the root is swapped into the existing model, which must be a DefaultTreeModel.
	 * setup has to run first, since the depth comes from iSteps and iAllDepth.
	 */
	public void buildPanel(Element aEl) {
		iManagedDocument = aEl;
		iTop = new UITreeNode(iManagedDocument);
		treeWalk(iManagedDocument, iTop, iSteps);// costruisco l'albero a partire dal documento xml
		((DefaultTreeModel) iTree.getModel()).setRoot(iTop);// setto la root come iTop
		
		// A static, module-wide flag; when it is set, each rebuild opens every branch the walk
		// built.
		if( UITreeModule.TREE_EXP_STATUS ) {
			TreeUtility.expandAllTree(iTree); // Mi espando tutto
		}
	}

	/**
	 * Aspetta un aEvt di tipo SelectionEvent contenente il nuovo codice di Oggetto sul quale si e' cliccato, in tipo di aEvt
	 * agiremo sull'albero costruuendolo, in base al bool LAST relativo al panel che tiene l'albero.
	 */
	public void notification(SelectionEvent aEvt, UITreePanel aPan) {

		// The received element becomes iManagedDocument, replacing whatever the panel showed
		// before.
		Element vElement = aEvt.getElement();
		// Downstream listeners are then given the placeholder element, not this one, so any
		// listening panel is reset to the placeholder root.
		buildPanel(vElement);
		//se e` last non mando in broadcast
		if (!(iIsLast)) {
			// non e' un LAST => notifico a tutti
			notifyToAllListener(new SelectionEvent(this, DEFAULT_XML_ELEMENT));
		}
		else {
			// A last panel reapplies the module's stored filter, which rebuilds once more from the
			// same element; this requires the father to be a UITreeModule.
			filterTreeContent();
		}
		// The rebuild discards the old nodes, so the selection is cleared and the view scrolled
		// back to the first row.
		iTree.clearSelection();
		iTree.scrollRowToVisible(0);
	}

	/**
	 * Aggiunge un Listener all'array dei Listeners di questo TreePanel.
	 */
	public void addSelectionEventListener(SelectionEventListener aLst) {
		// No duplicate check is made: a listener added twice is notified twice.
		iRecordedListener.add(aLst);
	}

	/**
	 * Returns the first selected row index, or -1 when nothing is selected.
	 */
	public int getLastSelectedNode() {
		if (getTree().getSelectionCount() == 0)
			return -1;
		return getTree().getSelectionRows()[0];
	}

	/**
	 * Listeners run in registration order on the calling thread, each receiving this panel as
	 * sender. A listener that is another UITreePanel rebuilds, and if it is not last it notifies
	 * its own listeners in turn.
	 */
	public void notifyToAllListener(SelectionEvent aEvt) {
		for (int i = 0; i < iRecordedListener.size(); i++) {
			SelectionEventListener vLst = (SelectionEventListener) iRecordedListener.elementAt(i);
			vLst.notification(aEvt, this);
		}
	}

	public void addGuiListener(GuiEventListener aLst) {
		iGuiListenersList.addElement(aLst);
	}

	/**
	 * Uses the same order and duplicate rules as notifyToAllListener.
	 */
	public void notifyToAllGuiListener(GenericGuiEvent aEvt) {
		for (int i = 0; i < iGuiListenersList.size(); i++) {
			GuiEventListener vLst = (GuiEventListener) iGuiListenersList.elementAt(i);
			vLst.guiActionRequested(aEvt);
		}
	}

	/**
	 * Attaches aSteps levels of the document's Oggetto elements under aNode, then installs a new
	 * model rooted at iTop, so aNode must belong to the current tree for the additions to show.
	 */
	public void appendTree(Document document, UITreeNode aNode, int aSteps) {
		appendTree(document.getRootElement(), aNode, aSteps);
		iTree.setModel(new DefaultTreeModel(iTop));
		iTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		iTree.updateUI();
	}

	/**
	 * Applies the same depth rule as treeWalk, but accepts child elements whose qualified name
	 * equals Oggetto in any letter case.
	 */
	private void appendTree(Element aElement, UITreeNode aNodo, int aStep) {

		if (aStep > 0 || iAllDepth) {
			if (aElement != null) {
				Vector vChilds = new Vector();
				for (int j = 0; j < aElement.nodeCount(); j++) {
					Node vNode = aElement.node(j);
					if (vNode instanceof Element) {
						vChilds.addElement((Element)vNode );
					}
				}
				Object[] vArray  = vChilds.toArray();
				for (int i = 0; i < vArray.length; i++) {
					Node vNode = (Node) vArray[i];
					if ((vNode instanceof Element) && ((Element) vNode).getQualifiedName().equalsIgnoreCase("Oggetto")) {
						UITreeNode vNewTNode = new UITreeNode(vNode);
						try {
							aNodo.add(vNewTNode);
						} catch (IllegalStateException e) {
							LogManager.error(e);
						}
						Element vEl = (Element) vNode;
						appendTree(vEl, vNewTNode, aStep - 1);
					}
				}
			}//
		}
	}

	/**
	 * Unlike buildPanel, this makes aNode the new root and installs a fresh DefaultTreeModel
	 * instead of reusing the existing one, then calls updateUI so the tree redraws against it.
	 */
	public void treeWalk(Document document, UITreeNode aNode, int aSteps) {
		iTop = aNode;
		treeWalk(document.getRootElement(), iTop, aSteps);
		iTree.setModel(new DefaultTreeModel(iTop));
		iTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		iTree.updateUI();
	}

	/**
	 * Records the search text in a UITreeModule father before searching, even if nothing matches,
	 * then lets UITree find the next path forward or backward.
	 */
	public void findByText(String aResearchString, boolean aReverse) {
		if (iFather instanceof UITreeModule) {
			((UITreeModule) iFather).setLastSearch(aResearchString);
		}
		//delego la ricerca alla classe che gestisce l'albero
		UITree vTree = getTree();
		TreePath vPath = vTree.findByText(aResearchString, aReverse);
		if (vPath != null) {
			// se trova qualcosa setta la selection Path
			vTree.setSelectionPath(vPath);
			//ottengo il rettangolo del path selezionato
			Rectangle vRect = vTree.getPathBounds(vPath);
			//ottengo il viewportposition
			JViewport vViewPort = getScrollPane().getViewport();
			// getPathBounds returns tree coordinates while the viewport scroll expects coordinates
			// relative to the current view, so the view position is subtracted: a node at y 500
			// with the view at y 300 becomes y 200.
			Point pt = vViewPort.getViewPosition();
			//correggo le coordinate
			vRect.setLocation(vRect.x - pt.x, vRect.y - pt.y);
			//scrollo tutto in modo tale che sia visibile
			vViewPort.scrollRectToVisible(vRect);
		} else {
			// When nothing matches, an information dialog names the search text and the selection
			// is left unchanged.
			JOptionPane.showMessageDialog(this, LangManager.getMessage("MSG.0205", aResearchString),
					LangManager.getMessage("TIT.0048"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Replaces the managed element, then rebuilds and filters from it.
	 */
	public void filterTreeContent(Element aManagedElement) {
		iManagedDocument = aManagedElement;
		filterTreeContent();
	}
	
	/**
	 * Each call rebuilds from iManagedDocument first, so filters do not stack: every filter starts
	 * from the full depth-limited hierarchy. The father must be a UITreeModule, which supplies the
	 * filter text and the attribute code.
	 */
	public void filterTreeContent() {
		buildPanel(iManagedDocument);
		UITree vTree = getTree(); 
		String vFilter = ((UITreeModule) this.getFather()).getLastFilter();
		int vCode = ((UITreeModule) this.getFather()).getLastFilterAttr();
		vTree.filterByText(vFilter, vCode);
		setLastFilterValue(vFilter);
	}
	
	/**
	 * Costruisce i nodi figli scorrendo gli elementi Oggetto con un Iterator.
	 */
	private void treeWalk_ITERATOR(Element aElement /* che e' un elem nodo */, UITreeNode aNodo, int aStep) {

		// Follows the same depth rule and error logging as treeWalk.
		if (aStep > 0 || iAllDepth) {
			if (aElement != null) {
				Iterator vIterOggetti = aElement.elementIterator("Oggetto");
				while (vIterOggetti.hasNext()) {
					Element vNode = (Element) vIterOggetti.next();
					UITreeNode vNewTNode = new UITreeNode(vNode);
					try {
						aNodo.add(vNewTNode);
					} catch (IllegalStateException e) {
						LogManager.error(e);
					}
					treeWalk_ITERATOR(vNode, vNewTNode, aStep - 1);
				}
			}
		}
	}

	/**
	 * With aStep 2, two levels are added: the root's Oggetto children, then their own children,
	 * while the calls made with 0 add nothing. With iAllDepth the only limit is the document
	 * itself.
	 */
	private void treeWalk(Element aElement /* che e' un elem nodo */, UITreeNode aNodo, int aStep) {

		if (aStep > 0 || iAllDepth) {
			if (aElement != null) {
				List vList = aElement.elements("Oggetto"); // list of Element
				for (int i = 0; i < vList.size(); i++) {
					Element vNode = (Element) vList.get(i);
					UITreeNode vNewTNode = new UITreeNode(vNode);// faccio un nodo che racchiude l'elemento
					// If the parent refuses children, the error is only logged, and the walk still
					// descends into the new, unattached node.
					try {
						aNodo.add(vNewTNode);
					} catch (IllegalStateException e) {
						LogManager.error(e);
					}
					treeWalk(vNode, vNewTNode, aStep - 1); // richiamo per  l'eventuale Oggetto
				}

			}
		}
	}
	
	
	
	public UITree getTree() {
		return this.iTree;
	}

	public AbstractModulePanel getFather() {
		return iFather;
	}

	////////////////////////////////////////////////////
	private Element buildElement(String aXml) {
		Element vEl = null;
		Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(aXml);
		if (vDoc != null) {
			vEl = vDoc.getRootElement();
		}
		return vEl;
	}

	/**
	 * Acts only when the selected node's element has no element children. With an empty Exec it
	 * just updates the status bar; with CDI graphic mode it loads child Oggetto elements into the
	 * element and rebuilds; otherwise it turns Exec into a GUI event. A UITreeModule father then
	 * records the node as last selected, except when loading fails and the method returns early.
	 */
	public void executeSelectedLeaf() {
		UITreeNode vDmtn = (UITreeNode) iTree.getLastSelectedPathComponent();
		MainGuiFrame vMainFrame = getFather().getMainFrame();
		if (vDmtn != null) {
			String vTipo = vDmtn.getTipo().toUpperCase();
			String vParametro = vDmtn.getParametro().toUpperCase();
			String vCodice = vDmtn.getCodice().toUpperCase();
			String vClickable = vDmtn.getClickable().toUpperCase();
			Object vNode = vDmtn.getUserObject();
			
			if (vNode instanceof Element) {
				Element vElement = (Element) vNode;
				
				// Only the second character of the clickable code counts: "XN" gives "N", which
				// blocks execution, while codes shorter than two characters allow it.
				if (vClickable!=null && vClickable.length() >= 2) {
					vClickable=vClickable.substring(1, 2);
				}
				else {
					vClickable="";
				}
				
				if ("n".equalsIgnoreCase(vClickable)) {
					// Swapping in an empty Base element leaves no children and no Exec, so after
					// the warning the method only updates the status bar and the last selected
					// node.
					vElement = UIXmlUtilities.buildDocumentFromXmlString("<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING +"\"?><Base/>").getRootElement();
					JOptionPane.showMessageDialog(vMainFrame, LangManager.getMessage("MSG.0030"), LangManager.getMessage("MSG.0034"), JOptionPane.WARNING_MESSAGE);
				}
				
				// Nodes with element children are not executed at all.
				int vNumChild = UIXmlUtilities.countElementChild(vElement);
				// SOLO SE IL NODO NON HA FIGLI ====================================
				if (vNumChild == 0) {
					String vExec = vElement.attributeValue("Exec", "");
					// calcola array valori:
					String[] vArrayValori = UITreeUtility.getArrayValori(vElement, getFather().getFunInputStructure());
					// aggiorna label information relativa:
					String vToolText = UIFunctionDecoder.getTooltipText(vTipo, vParametro, vCodice, vExec, vArrayValori);
					
					if (vMainFrame != null) {
						vMainFrame.setTextStatusBarLabel(vToolText, 1);
					}

					// An empty Exec stops here, after the status bar update.
					if(! StringUtility.isEmptyString(vExec)){
						UIFunInputStructure vStruct = new UIFunctionDecoder(vExec, vArrayValori).getFunInput();
						String vModoGrafico = vStruct.getModoGrafico();
						List vElementList = vElement.elements();
						// CDI mode on an element with no children means the element is filled in
						// place with loaded children.
						if ("CDI".equalsIgnoreCase(vModoGrafico) && vElementList.isEmpty()) {
							CursorUtility.setWaitCursor(vMainFrame);
							Document vDoc = null;
							// se OPN PATH J1/PATHFILE leggo tramite FileUtility
							if (	"OPN".equalsIgnoreCase(vStruct.getProgramma()) && 
									"PATH".equalsIgnoreCase(vStruct.getFunzione()) && 
									"J1".equalsIgnoreCase(vStruct.getTipoOggetto1()) && 
									"PATHFILE".equalsIgnoreCase(vStruct.getParametroOggetto1())) {
								// The path is lowercased before lookup; a path that is not a
								// directory leaves vDoc null and ends the method without loading.
								String vPath = vStruct.getCodiceOggetto1().toLowerCase();

								File vFile = FileUtility.getFile(vPath);
								if (vFile.isDirectory()) {
									vDoc = FileExplorer2Xml.getUnconditionalXmlForDir(vFile);
								}
							}
							else if(getFather() instanceof UITreeModule) {
								// A UITreeModule father fetches the XML itself.
								vDoc = ((UITreeModule)getFather()).getXMLFromServer(vStruct, false, false);
							}
							else {
								// richiesta al server
								String vXmlString = UIXmlProvider.readXml(iFather.getFather(), vStruct);
								// Parse errors are logged and leave vDoc null, which takes the
								// early return below.
								try {
									SAXReader vReader = new SAXReader();
									// niente entita' esterne nell'xml ricevuto
									try {
										// A refused feature is logged and parsing goes on with the
										// reader's remaining settings.
										vReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
										vReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
										vReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
									} catch (SAXException e) {
										LogManager.error(e);
									}
									StringReader vStringer = new StringReader(vXmlString);
									vDoc = vReader.read(vStringer);
								} catch (DocumentException e) {
									LogManager.error(e);
								}
							}
							if (vDoc == null) { // errore
								CursorUtility.setDefaultCursor(getFather().getMainFrame());
								return;
							}
							// Clearing Exec, together with the children added below, keeps a later
							// execution of this node from loading again.
							vElement.addAttribute("Exec", "");
							// realizzo un albero:
							// copio i figli del rettangolone in vElement:
							Element vDocRootElement = vDoc.getRootElement();
							Iterator vIter = vDocRootElement.elementIterator("Oggetto");
							while (vIter.hasNext()) {
								Element vThisElement = (Element) vIter.next();
								if (vThisElement != null) {
									// Only Oggetto elements directly under the loaded root are
									// copied; each copy has no parent, so it can be added here
									// without touching the loaded document.
									vElement.add((Element) vThisElement.createCopy().detach());
								}
							}
							// Listeners receive the filled element, with the tree rather than this
							// panel as the event source.
							notifyToAllListener(new SelectionEvent(getTree(), vElement));
							if ("CDI".equalsIgnoreCase(vModoGrafico)) {
								// Expanded paths are saved before the rebuild and restored after
								// it, so branches that were open stay open.
								TreePath[] vTPathArr = TreeUtility.getExpandedPaths(iTree);
								buildPanel(iManagedDocument);
								TreeUtility.setExpandedPaths(iTree, vTPathArr);
							}
							// aggiorna cursore:
							CursorUtility.setDefaultCursor(vMainFrame);
						} else {
							// Here the computed values are replaced by a fresh array holding type
							// plus parameter in slot 0 and the code in slot 1.
							vArrayValori = new String[UIFunctionDecoder.MAX_INPUT_VALUE];
							vArrayValori[0] = vTipo + vParametro;
							vArrayValori[1] = vCodice;
							FunctionToGuiEventDecoder vFunToEvent = new FunctionToGuiEventDecoder(getFather());
							notifyToAllGuiListener(vFunToEvent.getGuiEvent(vExec, vArrayValori, null, vDmtn.getNodeLabel()));
						}
					// =============================================================
					}
					if (iFather instanceof UITreeModule) {
						((UITreeModule) iFather).setLastSelectedNode(vDmtn);
					}
				}
			}
		}
	}
	/**
	 * Always returns 17 strings, one per INDEX_ slot. Characters past the 17th are ignored and
	 * missing ones become empty strings, so "1" alone gives "1" followed by 16 empty slots.
	 */
	public Vector parserCaratteristiche(String aString) {
		Vector vRetVect = new Vector();
		for (int i  = 0 ; i < 17; i++) {
			if(i < aString.length()) {
				String vCar = aString.substring(i, i + 1);
				vRetVect.addElement(vCar);
			} else {
				vRetVect.addElement("");
			}
		}
		return vRetVect;
	}

	// ///////////// GETTERS AND SETTERS ////////////////////
	public JScrollPane getScrollPane() {
		return iTreeScroll;
	}

	public Vector getVettoreCaratteristiche() {
		return iParametriPannello;
	}
	
	/**
	 * Il primo carattere di aCode e' la profondita', il resto e' il codice della vista cercato nella configurazione del
	 * modulo UITree.
	 */
	private String getParametersStringFromCode(String aCode) {
		// An empty aCode throws here. Example: "A02" gives depth "A" and view "02".
		String vLevels = aCode.substring(0, 1);
		String vCode = aCode.substring(1);
		Element vRootNode = iConfDoc.getRootElement();
		Iterator vModuleIter = vRootNode.elementIterator("Module");
		Element vTreeModule = null;
		String vFormatString = "";
		while (vModuleIter.hasNext()) {
			vTreeModule = (Element) vModuleIter.next();
			String vName = vTreeModule.attributeValue("Name", "");
			// Only the first module named UITree is read; the outer loop stops after it whether or
			// not the view was found.
			if (vName != null && vName.equalsIgnoreCase("UITree") && vTreeModule != null) {
				String vIconPresence = vTreeModule.attributeValue("IconPresence", "");
				iWithNodeIcon = (!"false".equalsIgnoreCase(vIconPresence));
				
				// Every child is scanned, and the first whose Name matches the view code, ignoring
				// case, supplies its Format.
				Iterator vFormatsIter = vTreeModule.elementIterator();
				
				while (vFormatsIter.hasNext()) {
					Element vFormatElement = (Element) vFormatsIter.next();
					if (vFormatElement != null && vFormatElement.attributeValue("Name", "").equalsIgnoreCase(vCode)) {
						vFormatString = vFormatElement.attributeValue("Format", "");
						break;
					}
				}
				if (vFormatString != null && !vFormatString.equalsIgnoreCase("")) {
					break;
				} else {
					// An unknown view falls back to VIEW_01. With no UITree module at all the
					// format stays empty and only the depth character is returned, which leaves
					// slots 1 to 16 empty.
					vFormatString = VIEW_01;
					break;
				}
			}
		}
		return vLevels + vFormatString;
	}

	/**
	 * Only a "Y" code, in either case, means bordered; an empty slot or an unknown node type gives
	 * false.
	 */
	public boolean isBordered(int aNodeType) {
		String vCode = BORDER_NO;
		switch (aNodeType) {
		case NODE_ROOT:
			vCode = (String) iParametriPannello.elementAt(INDEX_BORDER_ROOT);
			break;

		case NODE_NODE:

			vCode = (String) iParametriPannello.elementAt(INDEX_BORDER_NODE);
			break;

		case NODE_LEAF:
			vCode = (String) iParametriPannello.elementAt(INDEX_BORDER_LEAF);
			break;
		}
		return vCode.equalsIgnoreCase(BORDER_YES);
	}

	/**
	 * Reads the slot the constructor uses when no setup answer applies, so it can differ from the
	 * tree's actual background.
	 */
	public Color getBackgroundColor() {
		//	vettore parametri pannello
		return UIFormatUtility.getColorFromCode((String) iParametriPannello.elementAt(UITreePanel.INDEX_BGCOLOR));
	}

	/**
	 * Black is returned only for a node type other than the three NODE_ constants.
	 */
	public Color getForegroundColor(int aNodeType) {
		Color vRetColor = Color.black;
		switch (aNodeType) {
		case NODE_ROOT:
				vRetColor = UIFormatUtility.getColorFromCode((String) iParametriPannello.elementAt(INDEX_FOREGROUND_ROOT));
				break;
		case NODE_NODE:
				vRetColor = UIFormatUtility.getColorFromCode((String) iParametriPannello.elementAt(INDEX_FOREGROUND_NODE));
				break;

		case NODE_LEAF:
				vRetColor = UIFormatUtility.getColorFromCode((String) iParametriPannello.elementAt(INDEX_FOREGROUND_LEAF));
				break;
		}
		return vRetColor;
	}

	public Font getFont(int aNodeType) {

		// These defaults, size 10 from the position of "a" in DIM_SCALE plus the default font and
		// style codes, apply only to an unknown node type; each known type takes all three values
		// from its own slots.
		int vDim = DIM_SCALE.indexOf(DEFAULT_DIM);
		String vTypeFont = UIFormatUtility.getFontNameFromCode(DEFAULT_FONT_TYPE);
		int vStyleFont = UIFormatUtility.getFontStyleFromCode(DEFAULT_FONT_STYLE);

		switch (aNodeType) {
		case NODE_ROOT:
			vDim = UIFormatUtility.getDimensionFromCode((String) iParametriPannello.elementAt(INDEX_FONT_DIM_ROOT));
			vTypeFont = UIFormatUtility.getFontNameFromCode((String) iParametriPannello.elementAt(INDEX_FONT_TYPE_ROOT));
			vStyleFont = UIFormatUtility.getFontStyleFromCode((String)iParametriPannello.elementAt(INDEX_FONT_STYLE_ROOT));
			break;

		case NODE_NODE:

			vDim = UIFormatUtility.getDimensionFromCode((String) iParametriPannello.elementAt(INDEX_FONT_DIM_NODE));
			vTypeFont = UIFormatUtility.getFontNameFromCode((String) iParametriPannello.elementAt(INDEX_FONT_TYPE_NODE));
			vStyleFont = UIFormatUtility.getFontStyleFromCode((String) iParametriPannello.elementAt(INDEX_FONT_STYLE_NODE));
			break;

		case NODE_LEAF:
			vDim = UIFormatUtility.getDimensionFromCode((String) iParametriPannello.elementAt(INDEX_FONT_DIM_LEAF));
			vTypeFont = UIFormatUtility.getFontNameFromCode((String) iParametriPannello.elementAt(INDEX_FONT_TYPE_LEAF));
			vStyleFont = UIFormatUtility.getFontStyleFromCode((String) iParametriPannello.elementAt(INDEX_FONT_STYLE_LEAF));
			break;
		}
		return new Font(vTypeFont, vStyleFont, vDim);
	}

	public void setLastFilterValue(String aValue) {
		iLastFilterValue = aValue;
	}
	
	/**
	 * Attached to the tree by the constructor. On focus it reselects and scrolls to the currently
	 * selected row, or selects and shows row 0 when nothing is selected.
	 */
	public class UIFocusListener implements FocusListener {

		public void focusGained(FocusEvent evt) {
			if (getLastSelectedNode() != -1) {
				iTree.setSelectionRow(getLastSelectedNode());
				iTree.scrollRowToVisible(getLastSelectedNode());
			} else {
				iTree.setSelectionRow(0);
				iTree.scrollRowToVisible(0);
			}
		}

		public void focusLost(FocusEvent evt) {
		}

	}
}
