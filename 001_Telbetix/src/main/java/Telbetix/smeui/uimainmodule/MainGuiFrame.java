package Telbetix.smeui.uimainmodule;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import java.io.File;
import org.dom4j.Element;

import Telbetix.smec_s.net.AbstractConnectionObject;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommand.UIButtonPanel;
import Telbetix.smeui.uicommand.UILoocupMenuItem;
import Telbetix.smeui.uicommand.UIPreferredPanel;
import Telbetix.smeui.uicommand.uimessage.UIMessageController;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidisplay.UI5250SessionManager;
import Telbetix.smeui.uimainmodule.events.ErrorEvent;
import Telbetix.smeui.uimainmodule.events.EvtEvent;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uimainmodule.events.InternalEvent;
import Telbetix.smeui.uimainmodule.events.UndoEvent;
import Telbetix.smeui.uimainmodule.events.UndoListener;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

/**
 * Finestra principale: esegue le funzioni (guiActionRequested), apre il modulo che il programma
 * della funzione indica e tiene i moduli aperti in una pila (il piu' recente e' quello visibile).
 * Le finestre aperte sono registrate per codice; "0" e' la principale. I metodi statici danno i dati
 * della sessione della transazione corrente.
 */
public class MainGuiFrame extends JFrame implements GuiEventListener, UndoListener
{
  private static final long serialVersionUID = 1L;

  public static final String PRINCIPAL_FRAME_CODE = "0";
  public static final String LOG_CODE = "MAINFRAME";

  // ------------------------------------------------------------------ porte e stato dei programmi locali
  public static int JAVA_PORT = -1;
  public static int SMETRAY_PORT = -1;
  public static int SMEUICTL_PORT = -1;
  public static int HTTP_PORT = -1;
  public static boolean LOOCUP_STARTED = false;
  public static boolean LOOCUP_INITIALIZED = false;
  public static boolean EXT_SERVERS_INITIALIZED = false;
  public static boolean WITH_CONSOLE = false;
  public static String SMETRAY_VERSION = "";
  public static String SMEUICLT_VERSION = "";
  private static String iJavaModuleVersion = MainApplicationInfo.VERSION;

  /** Autorizzazioni della barra dei pulsanti (righe F1-F12, F13-F24, altri) e dei menu: 1 abilitato. */
  public static int[][] AUTH_MASK_BUTBAR = { { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
      { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };
  public static int[][] AUTH_MASK_MNUBAR = { { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
      { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };

  /** Cronologia delle funzioni eseguite (radice Chronology, figli Oggetto con Exec, Testo e Time). */
  public static Document CHRONOLOGY_DOCUMENT = DocumentHelper.createDocument(DocumentHelper.createElement("Chronology"));
  /** Configurazione del client (radice Setup). */
  public static Document CONFIG_DOCUMENT = loadConfigDocument();
  /** Finestra dell'emulatore 5250 aperta (null se nessuna). */
  public static JFrame TELNET_5250_FRAME = null;

  private static final Hashtable<String, MainGuiFrame> OPENED_FRAMES = new Hashtable<String, MainGuiFrame>();
  private static int iFrameCounter = 0;

  /** Classi dei moduli per tipo di evento: costruttore (MainGuiFrame, UIFunInputStructure, Document). */
  private static final Hashtable<String, String> MODULE_CLASSES = new Hashtable<String, String>();
  static
  {
    MODULE_CLASSES.put(GenericGuiEvent.TREE_EVENT, "Telbetix.smeui.uitree.UITreeModule");
    MODULE_CLASSES.put(GenericGuiEvent.G30_EVENT, "Telbetix.smeui.uiparg30.UIG30Module");
    MODULE_CLASSES.put(GenericGuiEvent.MAP_EVENT, "Telbetix.smeui.uimap.UIMapModule");
    MODULE_CLASSES.put(GenericGuiEvent.GANTT_EVENT, "Telbetix.smeui.uischeduler.UISchedulerModule");
    MODULE_CLASSES.put(GenericGuiEvent.G53_EVENT, "Telbetix.smeui.uig53.UIG53Module");
    MODULE_CLASSES.put(GenericGuiEvent.FLOW_EVENT, "Telbetix.smeui.uiflow.UIFlowManager");
    MODULE_CLASSES.put(GenericGuiEvent.INTERNAL_WEB_EVENT, "Telbetix.smeui.uiinternalweb.UIInternalWebModule");
    MODULE_CLASSES.put(GenericGuiEvent.GRID_EVENT, "Telbetix.smeui.uidatastructure.uigridxml.tablepanel.UIGridXmlModule");
    MODULE_CLASSES.put(GenericGuiEvent.CUBE_EVENT, "Telbetix.smeui.uicube.UICubeModule");
    MODULE_CLASSES.put(GenericGuiEvent.GRAPH_EVENT, "Telbetix.smeui.uigraph.UIGraphModule");
    MODULE_CLASSES.put(GenericGuiEvent.JGRAPH_EVENT, "Telbetix.smeui.uigraph.UIGraphModule");
    MODULE_CLASSES.put(GenericGuiEvent.PDF_FORM_EVENT, "Telbetix.smeui.uiform.UIFormModule");
    MODULE_CLASSES.put(GenericGuiEvent.REPORT_EVENT, "Telbetix.smeui.uireportmodule.UIReportModule");
    MODULE_CLASSES.put(GenericGuiEvent.DOC_EVENT, "Telbetix.smeui.uidoc.viewer.UIDocViewer");
    MODULE_CLASSES.put(GenericGuiEvent.EDIT_EVENT, "Telbetix.smeui.uidoc.UIDocEditor");
    MODULE_CLASSES.put(GenericGuiEvent.PETRI_EVENT, "Telbetix.smeui.uiworkflow.UIWorkflowDesignModule");
    // servizio interno JA_00_29: l'editor del testo dell'INPUT (Contenuto)
    MODULE_CLASSES.put("JA_00_29", "Telbetix.smeui.uidoc.UIDocEditor");
  }

  // ------------------------------------------------------------------ istanza
  private final String iFrameCode;
  /** Pila dei moduli aperti (UIStackableObject), dal primo all'ultimo. */
  public Stack<UIStackableObject> iOpenedModules = new Stack<UIStackableObject>();
  private final ArrayList<UILoocupMenuItem> iMenuItems = new ArrayList<UILoocupMenuItem>();
  private final JPanel iStackPanel = new JPanel(new CardLayout());
  private final JLabel[] iStatusLabels = { new JLabel(" "), new JLabel(" "), new JLabel(" ") };
  private final JTextField iFunctionField = new JTextField();
  private final JMenuBar iMenuBar = new JMenuBar();
  private boolean iShortPathPanelVisible = true;
  private UIPreferredPanel iPreferredPanel = null;
  private Object iActiveProgramCall = null;
  private int iStackCounter = 0;

  public MainGuiFrame()
  {
    this(null);
  }

  /**
   * @param aFrameCode codice della finestra; null per una nuova finestra secondaria
   */
  public MainGuiFrame(String aFrameCode)
  {
    super();
    synchronized (OPENED_FRAMES)
    {
      iFrameCode = aFrameCode != null ? aFrameCode : (OPENED_FRAMES.isEmpty() ? PRINCIPAL_FRAME_CODE : String.valueOf(++iFrameCounter));
      OPENED_FRAMES.put(iFrameCode, this);
    }
    if (MainApplication.DEFAULT_ICON != null)
      setIconImage(MainApplication.DEFAULT_ICON);
    buildGui();
    LOOCUP_STARTED = true;
  }

  private void buildGui()
  {
    setTitle("Telbetix - " + getUser() + "@" + getSystem() + " " + (getDescAmbiente() == null ? "" : getDescAmbiente()));
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent aEvt)
      {
        exit(true);
      }
    });

    JMenu vFileMenu = new JMenu("File");
    JMenuItem vFunItem = new JMenuItem("Funzione...");
    vFunItem.setAccelerator(KeyStroke.getKeyStroke("control F"));
    vFunItem.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        openFunctionPreview();
      }
    });
    JMenuItem vExitItem = new JMenuItem("Esci");
    vExitItem.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        exit(true);
      }
    });
    vFileMenu.add(vFunItem);
    vFileMenu.addSeparator();
    vFileMenu.add(vExitItem);
    iMenuBar.add(vFileMenu);
    // preferiti, carrello oggetti e cronologia (UIPreferredPanel); gestione dei preferiti (JA_CART)
    JMenu vPrefMenu = new JMenu("Preferiti");
    JMenuItem vPrefPanelItem = new JMenuItem("Preferiti e cronologia");
    vPrefPanelItem.setAccelerator(KeyStroke.getKeyStroke("control P"));
    vPrefPanelItem.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        togglePreferredPanel();
      }
    });
    JMenuItem vPrefManageItem = new JMenuItem("Gestione preferiti...");
    vPrefManageItem.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        guiActionRequested("F(INT;JA_CART;GESFUN)");
      }
    });
    vPrefMenu.add(vPrefPanelItem);
    vPrefMenu.add(vPrefManageItem);
    iMenuBar.add(vPrefMenu);
    JMenu vHelpMenu = new JMenu("?");
    JMenuItem vAboutItem = new JMenuItem("Informazioni...");
    vAboutItem.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        new MainGuiFrame_AboutBox_Compatibility(MainGuiFrame.this).setVisible(true);
      }
    });
    vHelpMenu.add(vAboutItem);
    iMenuBar.add(vHelpMenu);
    setJMenuBar(iMenuBar);
    // ESC toglie l'ultimo modulo dalla pila
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "ESC");
    getRootPane().getActionMap().put("ESC", new MainGuiFrame_ESCActionListener(this));

    // barra della funzione: testo libero eseguito con Invio
    JPanel vFunPanel = new JPanel(new BorderLayout(4, 0));
    vFunPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    vFunPanel.add(new JLabel("Funzione"), BorderLayout.WEST);
    iFunctionField.setName("FunctionField");
    iFunctionField.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        String vFun = iFunctionField.getText().trim();
        if (vFun.length() > 0)
          executeFunction(vFun);
      }
    });
    vFunPanel.add(iFunctionField, BorderLayout.CENTER);
    JButton vPreviewButton = new JButton("...");
    vPreviewButton.setName("PreviewButton");
    vPreviewButton.setToolTipText("Anteprima funzione");
    vPreviewButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        openFunctionPreview();
      }
    });
    vFunPanel.add(vPreviewButton, BorderLayout.EAST);

    JPanel vStatusBar = new JPanel(new GridLayout(1, iStatusLabels.length));
    for (JLabel vLabel : iStatusLabels)
    {
      vLabel.setBorder(BorderFactory.createLoweredBevelBorder());
      vStatusBar.add(vLabel);
    }

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(vFunPanel, BorderLayout.NORTH);
    getContentPane().add(iStackPanel, BorderLayout.CENTER);
    getContentPane().add(vStatusBar, BorderLayout.SOUTH);
    setTextStatusBarLabel(getUser() + " - " + getSystem(), 0);
    setTextStatusBarLabel(MainApplicationInfo.VERSION, 2);
    setSize(new Dimension(1024, 700));
    setLocationRelativeTo(null);
  }

  // ------------------------------------------------------------------ sessione della transazione

  private static LoocupSession getSession()
  {
    try
    {
      return SessionManager.getInstance().getTransaction(false);
    }
    catch (Exception exc)
    {
      return null;
    }
  }

  public static String getServerSessionID()
  {
    LoocupSession vSession = getSession();
    return vSession == null ? "" : vSession.getServerSessionID();
  }

  public static String getClientSessionID()
  {
    LoocupSession vSession = getSession();
    return vSession == null ? "" : vSession.getClientSessionID();
  }

  public static String getSessionID()
  {
    return getServerSessionID();
  }

  public static String getCodiceConnessione()
  {
    return getClientSessionID();
  }

  public static String getUser()
  {
    LoocupSession vSession = getSession();
    return vSession == null ? "" : vSession.getUser();
  }

  public static String getSystem()
  {
    LoocupSession vSession = getSession();
    return vSession == null ? "" : vSession.getServer();
  }

  public static String getPassword()
  {
    LoocupSession vSession = getSession();
    return vSession == null ? "" : vSession.getPassword();
  }

  public static String getDescAmbiente()
  {
    LoocupSession vSession = getSession();
    return vSession == null ? "" : vSession.getEnvironmentDesc();
  }

  public static String getEnvironmentCode()
  {
    LoocupSession vSession = getSession();
    return vSession == null ? "" : vSession.getEnvironmentCode();
  }

  public static String getCodiceAmbienteStatic()
  {
    return getEnvironmentCode();
  }

  public static AbstractConnectionObject getAS400Session()
  {
    LoocupSession vSession = getSession();
    return vSession == null ? null : vSession.getConnectionObject();
  }

  /** Sessioni 5250 della sessione della transazione corrente. */
  public static UI5250SessionManager get5250SessionManager()
  {
    LoocupSession vSession = getSession();
    return vSession == null ? null : vSession.getUi5250SessionManager();
  }

  /** Elemento Setup della configurazione del client. */
  public static Element getMainSetupElement()
  {
    return CONFIG_DOCUMENT == null ? null : CONFIG_DOCUMENT.getRootElement();
  }

  /** Configurazione dei moduli (LOOCUP_SET/CFG/application.xml; senza il file quella predefinita dell'albero). */
  private static Document loadConfigDocument()
  {
    File vFile = new File(Telbetix.smeui.uitree.UITreePanel.CONFIG_FILE_PATH);
    Document vDoc = vFile.isFile() ? UIXmlUtilities.buildDocumentFromXmlFile(vFile) : null;
    return vDoc != null ? vDoc : UIXmlUtilities.buildDocumentFromXmlString(Telbetix.smeui.uitree.UITreePanel.DEFAULT_CONFIG_VALUE);
  }

  /** Vero se la funzione va eseguita senza interfaccia (modo grafico BCH o client batch). */
  public static boolean isBatchMode(UIFunInputStructure aFun)
  {
    return MainApplication.BATCH || (aFun != null && UIFunInputStructure.GRAPH_MODE_BCH.equalsIgnoreCase(aFun.getModoGrafico()));
  }

  // ------------------------------------------------------------------ finestre

  public static MainGuiFrame getFramePrincipale()
  {
    return OPENED_FRAMES.get(PRINCIPAL_FRAME_CODE);
  }

  public static MainGuiFrame getGuiFrame(String aFrameCode)
  {
    return aFrameCode == null ? null : OPENED_FRAMES.get(aFrameCode);
  }

  public static Hashtable<String, MainGuiFrame> getOpenedFramesList()
  {
    return OPENED_FRAMES;
  }

  /** La finestra principale attiva (o che contiene il componente attivo); altrimenti la principale. */
  public static MainGuiFrame getFocusedGuiFrame()
  {
    Window vWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    while (vWindow != null)
    {
      if (vWindow instanceof MainGuiFrame)
        return (MainGuiFrame) vWindow;
      vWindow = vWindow.getOwner();
    }
    return getFramePrincipale();
  }

  public String getFrameCode()
  {
    return iFrameCode;
  }

  /** La finestra stessa: i moduli e le finestre usano getFather() per il Frame padre dei dialoghi. */
  public Frame getFather()
  {
    return this;
  }

  public JMenuBar getLoocupMenuBar()
  {
    return iMenuBar;
  }

  public void registerLoocupMenuItem(UILoocupMenuItem aItem)
  {
    if (aItem != null && !iMenuItems.contains(aItem))
      iMenuItems.add(aItem);
  }

  public boolean isShortPathPanelVisible()
  {
    return iShortPathPanelVisible;
  }

  public void setTextStatusBarLabel(String aText, int aIndex)
  {
    if (aIndex >= 0 && aIndex < iStatusLabels.length)
      iStatusLabels[aIndex].setText(aText == null || aText.length() == 0 ? " " : aText);
  }

  public void setActiveProgramCall(Object aProgramCall)
  {
    iActiveProgramCall = aProgramCall;
  }

  public Object getActiveProgramCall()
  {
    return iActiveProgramCall;
  }

  public static void setSmetrayVersion(String aVersion) { SMETRAY_VERSION = aVersion; }
  public static String getSmetrayVersion() { return SMETRAY_VERSION; }
  public static void setSmeuiCltVersion(String aVersion) { SMEUICLT_VERSION = aVersion; }
  public static String getSmeuiCltVersion() { return SMEUICLT_VERSION; }
  public static void setJavaModuleVersion(String aVersion) { iJavaModuleVersion = aVersion; }

  /** Aggiorna i carrelli e la cronologia: i pannelli dei preferiti aperti si ricostruiscono. */
  public static void refreshCartsPanel()
  {
    for (final MainGuiFrame vFrame : OPENED_FRAMES.values())
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          if (vFrame.iPreferredPanel != null)
          {
            int vTab = vFrame.iPreferredPanel.getSelectedIndex();
            vFrame.togglePreferredPanel();
            vFrame.togglePreferredPanel();
            vFrame.iPreferredPanel.setSelectedIndex(vTab);
          }
        }
      });
    }
  }

  /**
   * Mostra a sinistra della pila (o toglie) il pannello di preferiti, carrello oggetti e
   * cronologia; un doppio clic su una foglia ne esegue l'Exec.
   */
  public void togglePreferredPanel()
  {
    if (iPreferredPanel != null)
    {
      getContentPane().remove(iPreferredPanel);
      iPreferredPanel.destroy();
      iPreferredPanel = null;
    }
    else
    {
      iPreferredPanel = new UIPreferredPanel(new AbstractModulePanel(this, new UIFunInputStructure())
      {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isMenuModule()
        {
          return true;
        }

        @Override
        public String getModuleCode()
        {
          return "PREFERRED";
        }
      });
      getContentPane().add(iPreferredPanel, BorderLayout.WEST);
    }
    getContentPane().revalidate();
    getContentPane().repaint();
  }

  /**
   * Menu di base (*BASEMNU 1): UIBaseModule con la risposta di F(TRE;*MNU;) alla base della pila;
   * il primo modulo e' la funzione iniziale della sessione, se c'e' (F5 la riesegue).
   */
  public void openBaseModule()
  {
    UIFunInputStructure vMenuFun = UIFunInputStructure.getFunInputStructure("F(TRE;*MNU;)");
    LoocupSession vSession = getSession();
    UIFunInputStructure vFirst = vSession == null ? null : vSession.getFunInputFirstMenu();
    GenericGuiEvent vFirstEvt = vFirst == null ? null : new FunctionToGuiEventDecoder(this).getGuiEvent(vFirst);
    Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(UIXmlProvider.readXml(this, vMenuFun));
    if (vDoc == null)
      vDoc = UIXmlUtilities.buildNullResponseAsDocument("", "", vMenuFun);
    showModule(new Telbetix.smeui.uibasemodule.UIBaseModule(this, vMenuFun, vDoc, vFirstEvt), null);
    if (vFirstEvt != null)
      guiActionRequested(vFirstEvt);
  }

  /** Toglie i preferiti in memoria: si rileggono al prossimo uso. */
  public static void cleanPreferred()
  {
    CONFIG_DOCUMENT.getRootElement().elements("Preferred").clear();
  }

  /**
   * Aggiunge una funzione alla cronologia (la piu' recente per prima, senza doppioni, al massimo 50).
   */
  public static void updateChronology(String aFunction, String aDescription)
  {
    if (StringUtility.isEmptyString(aFunction))
      return;
    Element vRoot = CHRONOLOGY_DOCUMENT.getRootElement();
    synchronized (CHRONOLOGY_DOCUMENT)
    {
      for (Object vObj : new ArrayList<Object>(vRoot.elements("Oggetto")))
        if (aFunction.equals(((Element) vObj).attributeValue("Exec")))
          vRoot.remove((Element) vObj);
      Element vEl = DocumentHelper.createElement("Oggetto");
      vEl.addAttribute("Exec", aFunction);
      vEl.addAttribute("Testo", aDescription == null ? aFunction : aDescription);
      vEl.addAttribute("Time", String.valueOf(System.currentTimeMillis()));
      vRoot.elements().add(0, vEl);
      while (vRoot.elements().size() > 50)
        vRoot.remove(vRoot.elements().get(vRoot.elements().size() - 1));
    }
    refreshCartsPanel();
  }

  // ------------------------------------------------------------------ esecuzione delle funzioni

  /**
   * Dialogo della funzione: con OK la funzione composta viene eseguita.
   */
  public void openFunctionPreview()
  {
    UIFunctionPreview vPreview = new UIFunctionPreview(this, "", "", "", "", "", iFunctionField.getText().trim());
    vPreview.setVisible(true);
    UIFunInputStructure vFun = vPreview.getFunInputStructure();
    if (vFun != null && StringUtility.isNotEmptyString(vFun.getProgramma() + vFun.getFunzione() + vFun.getMetodo()))
      executeFunction(vFun.toString());
  }

  /**
   * Esegue il testo di una funzione come se fosse stato scelto dall'utente.
   */
  public void executeFunction(String aFunction)
  {
    GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(this).getGuiEvent(aFunction);
    if (vEvt != null)
      guiActionRequested(vEvt);
  }

  @Override
  public void notifyFunctionPreviewText(String aText)
  {
    iFunctionField.setText(aText == null ? "" : aText);
  }

  /**
   * @param aNotify (gli eventi sono sempre notificati ai loro listener alla fine)
   */
  public void guiActionRequested(GenericGuiEvent aEvent, boolean aNotify)
  {
    guiActionRequested(aEvent);
  }

  /**
   * Esegue il testo di una funzione.
   */
  public void guiActionRequested(String aFunction)
  {
    executeFunction(aFunction);
  }

  /**
   * Esegue l'evento: undo e chiusure sulla pila, eventi di modulo con la lettura dell'XML della
   * funzione e l'apertura del modulo, eventi di errore come messaggio.
   */
  @Override
  public void guiActionRequested(final GenericGuiEvent aEvent)
  {
    if (aEvent == null)
      return;
    String vType = aEvent.getEventType();
    UIFunInputStructure vFun = aEvent.getFunInputStructure();
    LogManager.debug(LOG_CODE, "guiActionRequested " + vType + " " + (vFun == null ? "" : vFun.toString()));

    if (aEvent instanceof UndoEvent)
    {
      undoRequested((UndoEvent) aEvent);
      return;
    }
    if (GenericGuiEvent.NULL_EVENT.equals(vType))
      return;
    if (GenericGuiEvent.CLOSE_EVENT.equals(vType))
    {
      exit(true);
      return;
    }
    if (vFun != null)
      updateChronology(vFun.toString(), aEvent.getTesto());

    if (aEvent instanceof ErrorEvent || GenericGuiEvent.ERROR_EVENT.equals(vType))
    {
      Document vDoc = UIXmlUtilities.buildLoocupDocument(vFun);
      UIXmlUtilities.addMessage(vDoc, "Funzione non riconosciuta", vFun == null ? "" : vFun.toString(), 90, UIMessageObject.TYPE.INFORMATION);
      UIXmlUtilities.setEsito(vDoc, false);
      showModule(new XmlModulePanel(this, vFun, vDoc), aEvent);
      notifyFinishedGuiEvent(aEvent);
      return;
    }

    // invio (SND): il modulo di invio legge l'XML e spedisce, senza un pannello
    if (GenericGuiEvent.SEND_EVENT.equals(vType))
    {
      SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
      try
      {
        new Telbetix.smeui.uisend.UISendModule(aEvent, this, vFun, aEvent.hasStaticXML() ? aEvent.getXMLAsDocument() : null);
      }
      finally
      {
        SessionManager.getInstance().closeTransaction();
      }
      return;
    }

    // XML della funzione: dal documento dell'evento, o richiesto al servizio XML
    Document vDoc = aEvent.hasStaticXML() ? aEvent.getXMLAsDocument() : null;
    String vXml = null;
    if (vDoc == null && vFun != null)
    {
      SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
      try
      {
        vXml = UIXmlProvider.readXml(this, vFun);
      }
      finally
      {
        SessionManager.getInstance().closeTransaction();
      }
      vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
    }
    String vResult = vDoc != null ? vDoc.asXML() : vXml;
    aEvent.setOriginatedResult(vResult);

    // un EVT senza nulla da mostrare (il ping dei listener) e un servizio interno che ha lavorato
    // nel suo dialogo (nessuna risposta) lasciano la finestra com'era
    if (isBatchMode(vFun) || aEvent instanceof EvtEvent && (vDoc == null || vDoc.getRootElement().elements().isEmpty())
        || aEvent instanceof InternalEvent && vDoc == null)
    {
      notifyFinishedGuiEvent(aEvent);
      return;
    }
    if (vDoc == null)
      vDoc = UIXmlUtilities.buildDocumentFromXmlString(UIXmlUtilities.buildErrorXml(vFun, "Nessuna risposta XML", null));
    if (aEvent.getModal())
      showModuleInDialog(createModule(vType, vFun, vDoc), aEvent);
    else if (aEvent.isPopupRequested())
    {
      // NFI, NFIR (con la dimensione dell'evento), NFIT: il modulo in una nuova finestra
      MainGuiFrame vFrame = new MainGuiFrame();
      if (aEvent.getPopupFrameDimension() != null)
        vFrame.setSize(aEvent.getPopupFrameDimension());
      vFrame.setVisible(true);
      vFrame.showModule(vFrame.createModule(vType, vFun, vDoc), aEvent);
    }
    else
      showModule(createModule(vType, vFun, vDoc), aEvent);
    // messaggi della risposta (livello, tipo, testo)
    UIMessageController.findMessages(vXml != null ? vXml : vResult, this);
    notifyFinishedGuiEvent(aEvent);
  }

  /** barra dei tasti funzione (lega F1-F24 e Invio al modulo), se il modulo non ne ha gia' una */
  private static void addButtonPanel(AbstractModulePanel aModule)
  {
    if (aModule.iShowFunctionKeys && aModule.getLayout() instanceof BorderLayout
        && ((BorderLayout) aModule.getLayout()).getLayoutComponent(BorderLayout.SOUTH) == null)
      aModule.add(new UIButtonPanel(aModule), BorderLayout.SOUTH);
  }

  /**
   * Modo grafico DLG/DLGR: il modulo in un dialogo modale (DLGR con la dimensione dell'evento). Per
   * l'editor il risultato dell'evento e' il documento salvato con OK (nessuno se annullato).
   */
  private void showModuleInDialog(final AbstractModulePanel aModule, GenericGuiEvent aEvent)
  {
    aModule.setGuiEvent(aEvent);
    if (aModule instanceof Telbetix.smeui.uidoc.UIDocEditor)
    {
      Telbetix.smeui.uidoc.UIDocEditorDialog vDlg = new Telbetix.smeui.uidoc.UIDocEditorDialog((Telbetix.smeui.uidoc.UIDocEditor) aModule);
      vDlg.setLocationRelativeTo(this);
      vDlg.setVisible(true);
      Document vDoc = UIXmlUtilities.buildDocumentFromXmlFile(vDlg.getFileToSaveTo());
      aEvent.setOriginatedResult(vDoc == null ? null : vDoc.asXML());
      return;
    }
    final JDialog vDlg = new JDialog(this, aModule.getTitolo1(), true);
    // la chiusura della finestra chiude il modulo, come ESC
    vDlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    vDlg.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent aEvt)
      {
        aModule.undo();
      }
    });
    aModule.addUndoListener(new UndoListener()
    {
      @Override
      public void undoRequested(UndoEvent aEv)
      {
        vDlg.dispose();
      }
    });
    addButtonPanel(aModule);
    vDlg.getContentPane().add(aModule);
    // ESC chiude il modulo, come nella finestra
    vDlg.getRootPane().registerKeyboardAction(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        aModule.undo();
      }
    }, KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);
    vDlg.setSize(aEvent.getPopupFrameDimension() != null ? aEvent.getPopupFrameDimension() : new Dimension(800, 600));
    vDlg.setLocationRelativeTo(this);
    aModule.doAfterShowInitialization();
    vDlg.setVisible(true);
  }

  private AbstractModulePanel createModule(String aEventType, UIFunInputStructure aFun, Document aDoc)
  {
    String vClassName = MODULE_CLASSES.get(aFun != null && MODULE_CLASSES.containsKey(aFun.getFunzione()) ? aFun.getFunzione() : aEventType);
    if (vClassName != null)
    {
      try
      {
        Class<?> vClass = Class.forName(vClassName);
        Constructor<?> vCtor = vClass.getConstructor(MainGuiFrame.class, UIFunInputStructure.class, Document.class);
        return (AbstractModulePanel) vCtor.newInstance(this, aFun, aDoc);
      }
      catch (ClassNotFoundException | NoSuchMethodException exc)
      {
        LogManager.debug(LOG_CODE, "Modulo " + vClassName + " non disponibile: mostro l'XML");
      }
      catch (Exception exc)
      {
        LogManager.error("MainGuiFrame.createModule " + vClassName, exc);
      }
    }
    return new XmlModulePanel(this, aFun, aDoc);
  }

  private void showModule(final AbstractModulePanel aModule, GenericGuiEvent aEvent)
  {
    aModule.setGuiEvent(aEvent);
    aModule.addUndoListener(this);
    final String vStackCode = registerNewModule(aModule);
    // un flusso non si mostra: esegue i suoi passi
    if (aModule instanceof Telbetix.smeui.uiflow.UIFlowManager)
      ((Telbetix.smeui.uiflow.UIFlowManager) aModule).startFlow();
    if (aModule.isHidden())
      return;
    Runnable vShow = new Runnable()
    {
      @Override
      public void run()
      {
        addButtonPanel(aModule);
        iStackPanel.add(aModule, vStackCode);
        ((CardLayout) iStackPanel.getLayout()).show(iStackPanel, vStackCode);
        iStackPanel.revalidate();
        iStackPanel.repaint();
        setTextStatusBarLabel(aModule.getTitolo1(), 1);
        aModule.doAfterShowInitialization();
      }
    };
    if (SwingUtilities.isEventDispatchThread())
      vShow.run();
    else
      SwingUtilities.invokeLater(vShow);
  }

  /**
   * Avvisa i listener dell'evento (flussi, servlet, socket) che l'evento e' finito.
   */
  public static void notifyFinishedGuiEvent(GenericGuiEvent aEvent)
  {
    if (aEvent == null)
      return;
    for (GuiEventFinishedListener vListener : new ArrayList<GuiEventFinishedListener>(aEvent.getGuiEventFinishedListenerList()))
    {
      try
      {
        vListener.onFinishedGuiEvent(aEvent, aEvent.getOriginatedResult());
      }
      catch (Exception exc)
      {
        LogManager.error("MainGuiFrame.notifyFinishedGuiEvent", exc);
      }
    }
  }

  /**
   * Apre il modulo descritto da un documento XML (il suo Service dice la funzione).
   */
  public void loadModuleFromXMLDocument(Document aDoc)
  {
    if (aDoc == null)
      return;
    GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(this).getGuiEvent(aDoc);
    if (vEvt == null)
      showModule(new XmlModulePanel(this, new UIFunInputStructure(), aDoc), null);
    else
      guiActionRequested(vEvt);
  }

  public static void loadModuleFromXMLDocument(MainGuiFrame aFrame, Document aDoc)
  {
    MainGuiFrame vFrame = aFrame != null ? aFrame : getFramePrincipale();
    if (vFrame != null)
      vFrame.loadModuleFromXMLDocument(aDoc);
  }

  public void loadModuleFromXML(String aXml)
  {
    loadModuleFromXMLDocument(UIXmlUtilities.buildDocumentFromXmlString(aXml));
  }

  // ------------------------------------------------------------------ pila dei moduli

  public Stack<UIStackableObject> getOpenedModulesList()
  {
    return iOpenedModules;
  }

  /**
   * Mette l'oggetto in cima alla pila e gli da' il codice frame-progressivo.
   */
  public synchronized String registerNewModule(UIStackableObject aObj)
  {
    String vStackCode = iFrameCode + "-" + (++iStackCounter);
    aObj.setStackCode(vStackCode);
    iOpenedModules.add(aObj);
    return vStackCode;
  }

  public UIStackableObject getLastModuleInStack()
  {
    return iOpenedModules.isEmpty() ? null : iOpenedModules.lastElement();
  }

  /** Il modulo visibile (l'ultimo pannello della pila). */
  public AbstractModulePanel getActivePanel()
  {
    for (int vI = iOpenedModules.size() - 1; vI >= 0; vI--)
      if (iOpenedModules.get(vI) instanceof AbstractModulePanel)
        return (AbstractModulePanel) iOpenedModules.get(vI);
    return null;
  }

  /** Codice del modulo sotto l'ultimo della pila (quello che ha chiesto l'ultimo). */
  public String getRequesterModuleCode()
  {
    int vSize = iOpenedModules.size();
    return vSize < 2 ? null : iOpenedModules.get(vSize - 2).getStackCode();
  }

  /**
   * Mostra l'ultimo pannello della pila; con aRemoveLast toglie prima l'ultimo oggetto.
   */
  public void showLastPanelInStack(boolean aRemoveLast)
  {
    if (aRemoveLast && !iOpenedModules.isEmpty())
    {
      UIStackableObject vLast = iOpenedModules.pop();
      if (vLast instanceof JComponent)
        iStackPanel.remove((JComponent) vLast);
    }
    AbstractModulePanel vActive = getActivePanel();
    if (vActive != null)
    {
      ((CardLayout) iStackPanel.getLayout()).show(iStackPanel, vActive.getStackCode());
      setTextStatusBarLabel(vActive.getTitolo1(), 1);
    }
    else
      setTextStatusBarLabel("", 1);
    iStackPanel.revalidate();
    iStackPanel.repaint();
  }

  /** Un modulo chiede di essere chiuso: lo tolgo dalla pila e mostro il precedente. */
  @Override
  public void undoRequested(UndoEvent aEv)
  {
    Object vSource = aEv.getSource();
    if (vSource instanceof UIStackableObject && iOpenedModules.contains(vSource))
    {
      iOpenedModules.remove(vSource);
      if (vSource instanceof JComponent)
        iStackPanel.remove((JComponent) vSource);
      showLastPanelInStack(false);
    }
    else
      showLastPanelInStack(true);
    if (aEv.isExitRequested())
      exit(true);
  }

  /** ESC: toglie l'ultimo modulo dalla pila. */
  public void attention()
  {
    AbstractModulePanel vActive = getActivePanel();
    if (vActive != null)
      vActive.undo();
  }

  /** Un modulo esterno ha segnalato di essere pronto sulla sua porta. */
  public void notifyExternalModuleInitialization(int aPort)
  {
    setTextStatusBarLabel("Modulo esterno pronto sulla porta " + aPort, 1);
  }

  // ------------------------------------------------------------------ chiusura

  /**
   * Chiude la finestra; la principale chiude l'applicazione (con aUserRequest come uscita voluta).
   */
  public void exit(boolean aUserRequest)
  {
    OPENED_FRAMES.remove(iFrameCode);
    dispose();
    if (PRINCIPAL_FRAME_CODE.equals(iFrameCode))
    {
      MainApplication.setExitRequestedFromUser(aUserRequest);
      SessionManager.getInstance().closeApplication(aUserRequest);
    }
  }

  // ------------------------------------------------------------------ modulo XML generico

  /**
   * Modulo che mostra il documento XML di una funzione (titoli del Service e testo del documento),
   * usato quando per l'evento non c'e' un modulo grafico.
   */
  static class XmlModulePanel extends AbstractModulePanel
  {
    private static final long serialVersionUID = 1L;

    XmlModulePanel(MainGuiFrame aFrame, UIFunInputStructure aFun, Document aDoc)
    {
      super(aFrame, aFun, aDoc);
      setLayout(new BorderLayout());
      JTextArea vText = new JTextArea(UIXmlUtilities.prettyFormat(aDoc));
      vText.setName("XmlText");
      vText.setEditable(false);
      add(new JLabel(getTitolo1() + " " + getTitolo2()), BorderLayout.NORTH);
      add(new JScrollPane(vText), BorderLayout.CENTER);
      // barra dei tasti funzione con il campo degli alias
      add(new UIButtonPanel(this), BorderLayout.SOUTH);
    }

    @Override
    public boolean isMenuModule()
    {
      return false;
    }

    @Override
    public String getModuleCode()
    {
      return "XML_MODULE";
    }

    private Element getService()
    {
      return getXMLDocument() == null ? null : getXMLDocument().getRootElement().element("Service");
    }

    @Override
    public String getTitolo1()
    {
      Element vService = getService();
      String vTitle = vService == null ? null : vService.attributeValue("Titolo1");
      return StringUtility.isNotEmptyString(vTitle) ? vTitle : (getFunInputStructure() == null ? "" : getFunInputStructure().toString());
    }

    @Override
    public String getTitolo2()
    {
      Element vService = getService();
      return vService == null ? "" : vService.attributeValue("Titolo2", "");
    }
  }
}
