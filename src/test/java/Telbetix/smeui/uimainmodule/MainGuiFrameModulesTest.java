package Telbetix.smeui.uimainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uicart.UICart;
import Telbetix.smeui.uicart.UICartManagerDialog;
import Telbetix.smeui.uicommand.UIButtonPanel;
import Telbetix.smeui.uicommand.UIHeaderPanel;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uidatastructure.uigridxml.tablepanel.UIGridXmlModule;
import Telbetix.smeui.uidoc.UIDocHyperLinkListener;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalAbstractListener;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiobjectfield.UIObjectField;
import Telbetix.smeui.uiobjectfield.UIObjectSelector;
import Telbetix.smeui.uiobjectfield.UIObjectSelectorPanel;
import Telbetix.smeui.uitree.UIFilterAndSearch;
import Telbetix.smeui.uitree.UITree;
import Telbetix.smeui.uitree.UITreeModule;
import Telbetix.smeui.uitree.UITreeNode;

import asupstandin.AsupStandIn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.dom4j.DocumentHelper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Modules shown in the main window over the ASUP stand-in (port 8472, stubs/asup-fixtures): the tree
 * gets its key bar (F7 opens the search), a double-clicked leaf sends its function and the answer
 * opens, and an answer's message is shown; a listener's ping and the favourites manager leave the
 * window as it was, and the object cart's manager edits and saves the object cart; the workflow net
 * and a tree in a G(DLG) dialog get their key bars (F3 closes the dialog); the G30 form's Enter shows
 * the message of the confirm's answer; a tree node's popup entry files the node into the favourites.
 */
public class MainGuiFrameModulesTest {

	private static AsupStandIn iStandIn;
	private static LoocupSession iSession;
	private static MainGuiFrame iFrame;

	@BeforeClass
	public static void start() throws Exception {
		iStandIn = AsupStandIn.start("TESTUSR", "secret", new File("stubs/asup-fixtures"), AsupStandIn.DEFAULT_PORT);
		System.setProperty("Telbetix.smec_s.net.server", "ASUP");
		iSession = SessionManager.getInstance().createSession("localhost", "testusr", "secret", "ENV01", true, null);
		SessionManager.getInstance().openTransaction(iSession.getClientSessionID());
		iSession.connect(false);
		SwingUtilities.invokeAndWait(() -> {
			iFrame = new MainGuiFrame();
			iFrame.setVisible(true);
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> iFrame.dispose());
		iSession.disconnect();
		iStandIn.stop();
	}

	private static UITreeModule openTree() throws Exception {
		SwingUtilities.invokeAndWait(() -> iFrame.guiActionRequested("F(STR;CLI;LST)"));
		return (UITreeModule) iFrame.getActivePanel();
	}

	private static <T> T find(Container aRoot, Class<T> aClass) {
		for (Component vChild : aRoot.getComponents()) {
			if (aClass.isInstance(vChild))
				return aClass.cast(vChild);
			T vFound = vChild instanceof Container ? find((Container) vChild, aClass) : null;
			if (vFound != null)
				return vFound;
		}
		return null;
	}

	/** the showing window of the class, waited for up to 10 s */
	private static <T extends Window> T waitWindow(Class<T> aClass, String aLabel) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window vWindow : Window.getWindows())
				if (aClass.isInstance(vWindow) && vWindow.isShowing() && (aLabel == null || hasLabel(vWindow, aLabel)))
					return aClass.cast(vWindow);
			Thread.sleep(100);
		}
		return null;
	}

	private static void click(Container aRoot, String aText) {
		for (Component vChild : aRoot.getComponents())
			if (vChild instanceof JButton && aText.equals(((JButton) vChild).getText()))
				((JButton) vChild).doClick();
	}

	private static boolean hasLabel(Container aRoot, String aText) {
		for (Component vChild : aRoot.getComponents())
			if ((vChild instanceof JLabel && aText.equals(((JLabel) vChild).getText()))
					|| (vChild instanceof Container && hasLabel((Container) vChild, aText)))
				return true;
		return false;
	}

	@Test
	public void treeGetsItsKeyBarAndF7OpensTheSearch() throws Exception {
		UITreeModule vTree = openTree();
		assertNotNull(find(vTree, UIButtonPanel.class));
		Object vF7 = vTree.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
		vTree.getActionMap().get(vF7).actionPerformed(new ActionEvent(vTree, ActionEvent.ACTION_PERFORMED, "F7"));
		UIFilterAndSearch vSearch = waitWindow(UIFilterAndSearch.class, null);
		assertNotNull(vSearch);
		SwingUtilities.invokeAndWait(() -> vSearch.dispose());
	}

	@Test
	public void theHeaderTakesTheColourOfHEADERCOLOR() throws Exception {
		UITreeModule vTree = openTree();
		UIVariableManager.setVarValue("*HEADERCOLOR", "FF8000");
		try {
			UIHeaderPanel[] vHeader = new UIHeaderPanel[1];
			SwingUtilities.invokeAndWait(() -> vHeader[0] = new UIHeaderPanel(vTree));
			// the upper title of the header
			assertEquals(new Color(255, 128, 0), find((Container) vHeader[0].getComponent(1), JLabel.class).getBackground());
		} finally {
			UIVariableManager.setVarValue("*HEADERCOLOR", "");
		}
	}

	@Test
	public void searchTakesTheDialogsPatterns() throws Exception {
		UITree vJTree = openTree().getTreePanel().getTree();
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(vJTree.findByText("bianchi*", false, 3).getLastPathComponent().toString().contains("Bianchi"));
			assertTrue(vJTree.findByText("*snc", false, 3).getLastPathComponent().toString().contains("Verdi"));
			assertNull(vJTree.findByText("*spa*x", false, 3));
			assertNull(vJTree.findByText("spa*", false, 3));
		});
	}

	@Test
	public void pingAndFavouritesManagerLeaveTheWindowAsItWas() throws Exception {
		UITreeModule vTree = openTree();
		int vSize = iFrame.getOpenedModulesList().size();
		UIJavaExternalAbstractListener vListener = new UIJavaExternalAbstractListener() {
			public boolean initialize(UILoocupSession aSession, UIJavaExternalListener aListener) {
				return true;
			}

			public void doAction() {
			}
		};
		vListener.setListener(new UIJavaExternalListener("KQ", "", "", "0", null, null, "", null, null, null));
		vListener.ping(iFrame);
		SwingUtilities.invokeLater(() -> iFrame.guiActionRequested("F(INT;JA_CART;GESFUN)"));
		UIPreferredDialog vDlg = waitWindow(UICartManagerDialog.class, null);
		SwingUtilities.invokeAndWait(() -> vDlg.iOkButton.doClick());
		SwingUtilities.invokeAndWait(() -> {
		});
		assertSame(vTree, iFrame.getActivePanel());
		assertEquals(vSize, iFrame.getOpenedModulesList().size());
	}

	@Test
	public void aFunctionLinkOfADocumentRunsItsFunction() throws Exception {
		UIDocHyperLinkListener vListener = new UIDocHyperLinkListener(iFrame);
		SwingUtilities.invokeLater(() -> vListener.hyperlinkUpdate(
				new HyperlinkEvent(iFrame, HyperlinkEvent.EventType.ACTIVATED, null, "http://F(INT;JA_CART;GESFUN)")));
		UIPreferredDialog vDlg = waitWindow(UICartManagerDialog.class, null);
		assertNotNull(vDlg);
		SwingUtilities.invokeAndWait(() -> vDlg.iOkButton.doClick());
	}

	@Test
	public void objectCartIsManagedAndSaved() throws Exception {
		String vDir = UICart.CART_DIR;
		UICart.CART_DIR = Files.createTempDirectory("cart").toString();
		Files.write(Paths.get(UICart.CART_DIR, "cart_objects.xml"),
				"<Base><Oggetto Testo='Clienti'><Oggetto Tipo='CN' Parametro='CLI' Codice='C01' Testo='Rossi spa' Exec='F(GRI;ART;LST)'/></Oggetto></Base>"
						.getBytes(StandardCharsets.UTF_8));
		UICart.initialize();
		try {
			SwingUtilities.invokeLater(() -> iFrame.guiActionRequested("F(INT;JA_CART;GESOBJ)"));
			UIPreferredDialog vDlg = waitWindow(UICartManagerDialog.class, null);
			SwingUtilities.invokeAndWait(() -> {
				vDlg.iFolderTree.setSelectionRow(2); // Rossi spa, in Clienti
				vDlg.iCutButton.doClick();
				vDlg.iFolderTree.setSelectionRow(0);
				vDlg.iPasteButton.doClick();
				vDlg.iOkButton.doClick();
			});
			String vSaved = new String(Files.readAllBytes(Paths.get(UICart.CART_DIR, "cart_objects.xml")), StandardCharsets.UTF_8);
			assertTrue(vSaved, vSaved.contains("<Oggetto Testo=\"Clienti\"/><Oggetto Tipo=\"CN\""));
			assertFalse(new File(UICart.CART_DIR, "cart_functions.xml").exists());
		} finally {
			UICart.CART_DIR = vDir;
			UICart.initialize();
		}
	}

	@Test
	public void doubleClickedLeafOpensTheAnswerOfItsFunction() throws Exception {
		UITreeModule vTree = openTree();
		UITree vJTree = vTree.getTreePanel().getTree();
		SwingUtilities.invokeAndWait(() -> {
			vJTree.expandRow(1);
			TreePath vLeaf = vJTree.findByText("Rossi", false, 3);
			Rectangle vBounds = vJTree.getPathBounds(vLeaf);
			vJTree.dispatchEvent(new MouseEvent(vJTree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, vBounds.x + 5,
					vBounds.y + 5, 2, false, MouseEvent.BUTTON1));
		});
		for (int i = 0; i < 100 && !(iFrame.getActivePanel() instanceof UIGridXmlModule); i++)
			Thread.sleep(100);
		assertTrue(iFrame.getActivePanel() instanceof UIGridXmlModule);
	}

	@Test
	public void popupEntryOfATreeNodeFilesItIntoTheFavourites() throws Exception {
		String vDir = UICart.CART_DIR;
		UICart.CART_DIR = Files.createTempDirectory("cart").toString();
		UICart.initialize();
		try {
			UITree vJTree = openTree().getTreePanel().getTree();
			SwingUtilities.invokeAndWait(() -> {
				vJTree.expandRow(1);
				Rectangle vBounds = vJTree.getPathBounds(vJTree.findByText("Rossi", false, 3));
				vJTree.dispatchEvent(new MouseEvent(vJTree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, vBounds.x + 5, vBounds.y + 5, 1, false, MouseEvent.BUTTON3));
			});
			JPopupMenu vPopup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			assertTrue(vPopup.getComponent(3) instanceof JSeparator);
			SwingUtilities.invokeLater(() -> ((AbstractButton) vPopup.getComponent(2)).doClick());
			UIPreferredDialog vDlg = waitWindow(UICartManagerDialog.class, null);
			SwingUtilities.invokeAndWait(() -> {
				vDlg.iFolderTree.setSelectionRow(0);
				vDlg.iOkButton.doClick();
			});
			String vSaved = new String(Files.readAllBytes(Paths.get(UICart.CART_DIR, "cart_functions.xml")), StandardCharsets.UTF_8);
			assertTrue(vSaved, vSaved.contains("Testo=\"Rossi spa\" Exec=\"F(GRI;ART;LST) 1(CN;CLI;C01)"));
		} finally {
			UICart.CART_DIR = vDir;
			UICart.initialize();
		}
	}

	@Test
	public void messageOfTheAnswerIsShown() throws Exception {
		SwingUtilities.invokeLater(() -> iFrame.guiActionRequested("F(GRI;ART;CHK)"));
		JDialog vMessage = waitWindow(JDialog.class, "Articolo A02 sotto scorta");
		assertNotNull(vMessage);
		SwingUtilities.invokeAndWait(() -> find(vMessage, AbstractButton.class).doClick());
	}

	private static void press(AbstractModulePanel aModule, KeyStroke aKey) {
		Object vName = aModule.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(aKey);
		aModule.getActionMap().get(vName).actionPerformed(new ActionEvent(aModule, ActionEvent.ACTION_PERFORMED, ""));
	}

	@Test
	public void netAndTreeInDialogGetTheirKeyBars() throws Exception {
		SwingUtilities.invokeAndWait(() -> iFrame.guiActionRequested("F(WFD;*EDTLET;) 1(TA;WFA;ESE_AAA)"));
		assertNotNull(find(iFrame.getActivePanel(), UIButtonPanel.class));
		SwingUtilities.invokeLater(() -> iFrame.guiActionRequested("F(STR;CLI;LST) G(DLG)"));
		JDialog vDlg = waitWindow(JDialog.class, null);
		UITreeModule vTree = find(vDlg, UITreeModule.class);
		assertNotNull(find(vTree, UIButtonPanel.class));
		press(vTree, AbstractModulePanel.F03_KEY);
		for (int i = 0; i < 100 && vDlg.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(vDlg.isShowing());
	}

	@Test
	public void g30ConfirmShowsTheMessageOfTheAnswer() throws Exception {
		SwingUtilities.invokeAndWait(() -> iFrame.guiActionRequested("F(G30;ORD;FRM)"));
		press(iFrame.getActivePanel(), AbstractModulePanel.ENTER_KEY);
		JDialog vMessage = waitWindow(JDialog.class, "Ordine confermato");
		assertNotNull(vMessage);
		SwingUtilities.invokeAndWait(() -> find(vMessage, AbstractButton.class).doClick());
	}

	@Test
	public void messageOfAStaticAnswerIsShown() throws Exception {
		GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(iFrame).getGuiEvent("F(GRI;ART;STA)");
		vEvt.setStaticXML(DocumentHelper.parseText("<Base><Griglia/><Messaggi>"
				+ "<Messaggio Livello=\"40\" Tipo=\"INFO\" Testo=\"Risposta gia' pronta\"/></Messaggi></Base>"));
		SwingUtilities.invokeLater(() -> iFrame.guiActionRequested(vEvt));
		JDialog vMessage = waitWindow(JDialog.class, "Risposta gia' pronta");
		assertNotNull(vMessage);
		SwingUtilities.invokeAndWait(() -> find(vMessage, AbstractButton.class).doClick());
	}

	@Test
	public void dialogClosedByItsWindowIsReleased() throws Exception {
		SwingUtilities.invokeLater(() -> iFrame.guiActionRequested("F(STR;CLI;LST) G(DLG)"));
		JDialog vDlg = waitWindow(JDialog.class, null);
		SwingUtilities.invokeAndWait(() -> vDlg.dispatchEvent(new WindowEvent(vDlg, WindowEvent.WINDOW_CLOSING)));
		for (int i = 0; i < 100 && vDlg.isDisplayable(); i++)
			Thread.sleep(100);
		assertFalse(vDlg.isDisplayable());
	}

	/** status of a request to the internal app server, started (on a free port the first time) for it */
	private static int serve(String aService, String aFun) throws Exception {
		int vPort;
		try (ServerSocket vSocket = new ServerSocket(0)) {
			vPort = vSocket.getLocalPort();
		}
		InternalAppServerManager.getInstance().startServer(vPort);
		try {
			return ((HttpURLConnection) new URL("http://127.0.0.1:" + InternalAppServerManager.getInstance().getHttpPort() + "/" + aService + "?codcon=" + iSession.getClientSessionID()
					+ "&fun=" + URLEncoder.encode(aFun, "UTF-8") + "&timestamp=" + System.currentTimeMillis()).openConnection())
					.getResponseCode();
		} finally {
			InternalAppServerManager.getInstance().stopServer();
		}
	}

	@Test(timeout = 30000)
	public void commandServiceAnswersAFunctionTheWindowRunsAtOnce() throws Exception {
		assertEquals(200, serve("CommandService", "F(STR;CLI;LST)"));
	}

	@Test(timeout = 30000)
	public void xmlServiceAnswersAFlowTheWindowRunsAtOnce() throws Exception {
		assertEquals(200, serve("XMLService", "F(FLU;ORD;RUN)"));
	}

	@Test
	public void anUntypedNodeDrawnAfterAGreyedLeafIsNotGrey() throws Exception {
		UITree vJTree = openTree().getTreePanel().getTree();
		SwingUtilities.invokeAndWait(() -> {
			TreeCellRenderer vRenderer = vJTree.getCellRenderer();
			// a disabled leaf (second character of GRA 'n'), then the inner node Zona nord
			vRenderer.getTreeCellRendererComponent(vJTree, new UITreeNode(DocumentHelper.createElement("Oggetto")
					.addAttribute("Testo", "x").addAttribute("GRA", "1n")), false, false, true, 0, false);
			Object vZone = vJTree.findByText("Zona nord", false, 3).getLastPathComponent();
			assertEquals(vJTree.getForeground(), vRenderer.getTreeCellRendererComponent(vJTree, vZone, false, false, false, 1, false).getForeground());
		});
	}

	@Test
	public void aRowListedForTheTypedTypeGivesAnObjectOfThatType() throws Exception {
		UIObjectSelector[] vSel = new UIObjectSelector[1];
		SwingUtilities.invokeAndWait(() -> {
			// the dialog gets no type: the user types type and parameter, lists and picks the row
			vSel[0] = new UIObjectSelector(iFrame, iFrame, MainGuiFrame.getServerSessionID(), "", "", false, false, null, false, false);
			UIObjectSelectorPanel vPanel = find(vSel[0].getContentPane(), UIObjectSelectorPanel.class);
			((UIObjectField) vPanel.getComponent(0)).setValue("CN");
			((UIObjectField) vPanel.getComponent(1)).setValue("CLI");
			Container vButtons = (Container) vSel[0].getContentPane().getComponent(1);
			click(vButtons, "Lista");
			find(vSel[0].getContentPane(), JTable.class).setRowSelectionInterval(0, 0);
			click(vButtons, "OK");
		});
		assertEquals("CN-CLI-C01: Rossi spa", vSel[0].getSelectedObject().toString());
	}
}
