/*
 * Provides a modal dialog for composing or editing a function string. It has header fields for
 * message type, program, function and method, six object rows of type, parameter and code, and a
 * settings area for parameter, setups, server, listener, client, notify, wait, graphic mode and
 * input. The UIFunInputStructure in iFunStr is the shared state: fillFields copies it into the
 * widgets, fillFunStructure copies the widgets back, and buildPreview renders the widgets as a
 * one-line preview after key releases and field notifications. notifyTesto reacts to named fields
 * by retargeting the search type and parameter of the fields that depend on them, and a
 * free-function box can replace the whole structure by decoding a typed string. OK either runs
 * completion or setup and stays open, or loads the fields and hides, while cancel nulls every
 * result that the getters return.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.FilteredFileChooser;
import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SwingWorker;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicart.UICartManagerDialog;
import Telbetix.smeui.uicommon.XmlDebug;
import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.UIExternalServersManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiobjectfield.FieldEvent;
import Telbetix.smeui.uiobjectfield.ParametroListener;
import Telbetix.smeui.uiobjectfield.TestoListener;
import Telbetix.smeui.uiobjectfield.UIObjectField;
import Telbetix.smeui.uiobjectselection.UIFunctionParamConfig;
import Telbetix.smeui.uiobjectselection.UIServiceMethodSearch;
import Telbetix.smeui.uiobjectselection.UISetupFunzioneConfig;
import Telbetix.smeui.uiobjectselection.UISetupGraficoConfig;
import Telbetix.smeui.uisetup.UIFunctionSetupManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * UIFunctionPreview - Pannello per l'inserimento/modifica di una funzione<br>
 */
public class UIFunctionPreview extends ParentModalDialog implements
    TestoListener, ParametroListener {

  private static final long serialVersionUID = -2502765737900757754L;

  /**
   * Component name given to the message type field. notifyTesto compares the source field's name
   * with this constant and the other NOME_OBJFLD values to choose its branch, so renaming a
   * constant changes which branch that field reaches.
   */
  private final static String NOME_OBJFLD_TIPO_FUNZ = "MSG-TIPO_FUN";

  private final static String NOME_OBJFLD_AZI_PGM = "AZI_PROGRAM";

  private final static String NOME_OBJFLD_SERV_O_PGM = "SERV-PGM";

  /**
   * Function string handed to FunctionToGuiEventDecoder when the help button is pressed; the GUI
   * event built from it is passed to iGuiEventListener.
   */
  private final static String OPEN_SCH_FUNCTION = "F(EXD;*SCO;) 2(MB;SCP_SCH;LOBASE_SP) 4(;;FUN)";

  private final static String NOME_OBJFLD_METODO = "METODO";

  /**
   * Used as the preferred, minimum and maximum size of the input button, so the grid layout
   * neither stretches nor shrinks it.
   */
  private static final Dimension DEFAULT_BTN_SIZE = new Dimension(20, 20);

  private static final String NOME_OBJFLD_PARAMETRO = "PARAMETRO";

  private static final String NOME_OBJFLD_SP = "SP";
  
  private static final String NOME_OBJFLD_SG = "SG";

  private static final String NOME_OBJFLD_CRO = "CRO";

  /**
   * Copied from MainApplication when the class loads; when true, notifyTesto and notifyParametro
   * log each notification they receive.
   */
  private final static boolean DEBUG = MainApplication.DEBUG;

  /**
   * Static fonts shared by every instance and applied to labels and border titles in jbInit.
   */
  private static Font FONT_DIALOG_BOLD_11 = new Font("Dialog", Font.BOLD, 11);

  private static Font FONT_DIALOG_BOLD_12 = new Font("Dialog", Font.BOLD, 12);

  GridBagLayout iContentLayout = new GridBagLayout();

  JPanel iContentPanel = new JPanel();

  JPanel iHeaderPanel = new JPanel();

  javax.swing.border.Border iHeaderLineBorder;

  TitledBorder iHeaderBorder;

  JPanel iObjectPanel = new JPanel();

  javax.swing.border.Border iObjectLineBorder;

  TitledBorder iObjectBorder;

  JPanel iGraphSetPanel = new JPanel();

  javax.swing.border.Border iGraphSetLineBorder;

  TitledBorder iGraphSetBorder;

  JPanel iPreviewPanel = new JPanel();

  javax.swing.border.Border iPreviewLineBorder;

  TitledBorder iPreviewBorder;

  javax.swing.border.Border border5;

  javax.swing.border.Border border6;

  JLabel iParametroLabel = new JLabel();

  JLabel iClientLabel = new JLabel();

  UIObjectField iParametroTextField = null;

  JTextField iClientTextField = new JTextField();

  GridBagLayout gridBagLayout2 = new GridBagLayout();

  GridBagLayout gridBagLayout3 = new GridBagLayout();

  JLabel iGraphModeLabel = new JLabel();

  JComboBox<String> iGraphModeCombo = new JComboBox<String>();

  private JButton iInputButton;

  JTextField iInputTextField = new JTextField();

  GridBagLayout iGraphSetLayout = new GridBagLayout();

  /**
   * A non-editable, borderless text field painted in the panel colour, so the preview reads like a
   * label while its text can still be selected.
   */
  JTextField iPreviewLabel = new JTextField();

  JPanel iButtonPanel = new JPanel();

  FlowLayout iButtonLayout = new FlowLayout();

  JButton iOKButton = new JButton();

  JButton iAnnullButton = new JButton();

  JButton iPreferredButton = new JButton();

  GridBagLayout iHeaderLayout = new GridBagLayout();

  JLabel iMessaggioLabel = new JLabel();

  /**
   * Like every UIObjectField member, this starts null and is created in buildGui. The constructors
   * call buildGui before init, so fillFields always finds the fields in place.
   */
  UIObjectField iMessaggioTextField = null;

  JLabel iMessaggioDecLabel = new JLabel();

  JLabel iProgrammaLabel = new JLabel();

  UIObjectField iProgrammaTextField = null;

  JLabel iProgrammaDecLabel = new JLabel();

  JLabel iFunzioneLabel = new JLabel();

  UIObjectField iFunzioneTextField = null;

  JLabel iFunzioneDecLabel = new JLabel();

  JLabel iMetodoLabel = new JLabel();

  UIObjectField iMetodoTextField = null;

  JLabel iObj1Label = new JLabel();

  GridBagLayout iObjectLayout = new GridBagLayout();

  UIObjectField iTipoObj1TextField = null;

  JLabel iTipoObj1DecLabel = new JLabel();

  UIObjectField iParObj1TextField = null;

  JLabel iParObj1DecLabel = new JLabel();

  UIObjectField iCodiceObj1TextField = null;

  JLabel iCodiceObj1DecLabel = new JLabel();

  JLabel iObj2Label = new JLabel();

  UIObjectField iTipoObj2TextField = null;

  JLabel iTipoObj2DecLabel = new JLabel();

  UIObjectField iParObj2TextField = null;

  JLabel iParObj2DecLabel = new JLabel();

  UIObjectField iCodiceObj2TextField = null;

  JLabel iCodiceObj2DecLabel = new JLabel();

  JLabel iObj3Label = new JLabel();

  UIObjectField iTipoObj3TextField = null;

  JLabel iTipoObj3DecLabel = new JLabel();

  UIObjectField iParObj3TextField = null;

  JLabel iParObj3DecLabel = new JLabel();

  JLabel iCodiceObj3DecLabel = new JLabel();

  UIObjectField iCodiceObj3TextField = null;

  JLabel iObj4Label = new JLabel();

  UIObjectField iTipoObj4TextField = null;

  JLabel iTipoObj4DecLabel = new JLabel();

  UIObjectField iParObj4TextField = null;

  JLabel iParObj4DecLabel = new JLabel();

  JLabel iCodiceObj4DecLabel = new JLabel();

  UIObjectField iCodiceObj4TextField = null;

  JLabel iObj5Label = new JLabel();

  UIObjectField iTipoObj5TextField = null;

  JLabel iTipoObj5DecLabel = new JLabel();

  UIObjectField iParObj5TextField = null;

  JLabel iParObj5DecLabel = new JLabel();

  JLabel iCodiceObj5DecLabel = new JLabel();

  UIObjectField iCodiceObj5TextField = null;

  JLabel iObj6Label = new JLabel();

  UIObjectField iTipoObj6TextField = null;

  JLabel iTipoObj6DecLabel = new JLabel();

  UIObjectField iParObj6TextField = null;

  JLabel iParObj6DecLabel = new JLabel();

  JLabel iCodiceObj6DecLabel = new JLabel();

  UIObjectField iCodiceObj6TextField = null;

  JLabel iTipoColumnLabel = new JLabel();

  JLabel iParColumnLabel = new JLabel();

  JLabel iCodiceColumnLabel = new JLabel();

  JPanel iFreeFunctionPanel = new JPanel();

  JPanel iHeadingPanel = new JPanel();

  javax.swing.border.Border border7;

  TitledBorder iHeadingBorder;

  JTextField iDescriptionTextField = new JTextField();

  /**
   * Owner given to the constructor; reused as the owner for UIFunctionCompletion and for
   * FunctionToGuiEventDecoder.
   */
  Window iFather = null;

  /**
   * Receives GUI events; it is handed to every UIObjectField and to the search, setup, completion
   * and favourites dialogs, and the help button sends its event to it directly.
   */
  GuiEventListener iGuiEventListener = null;
  
  /**
   * Returned by getCodice; annulla sets this, iTesto and iIcona to null, so after a cancel the
   * caller reads null from all three getters.
   */
  private String iCodice = null;
  
  /**
   * Starts as the constructor text, is shown in the description field by fillFields, and is
   * overwritten from that field by loadResponsesFromFields.
   */
  private String iTesto = null;
  
  private String iIcona = null;
  
  /**
   * Full input text. iInputTextField shows at most 497 characters plus "..." and buildPreview at
   * most 29 plus "...", but fillFunStructure stores this untruncated value.
   */
  private String iInput = null; 

  /**
   * Structure being edited. It is null when none was supplied or after annulla;
   * loadResponsesFromFields then decodes the free-function box to create one, and
   * getFunInputStructure returning null is how a caller sees a cancel.
   */
  private UIFunInputStructure iFunStr = null;

  JButton iTestButton = new JButton();

  JButton iViewXmlButton = new JButton();

  JButton iGetXmlFileButton = new JButton();

  JButton iFunctionHelpButton = new JButton();

  /**
   * Box where a whole function string can be typed. While it holds text, loadResponses decodes it
   * instead of reading the individual fields.
   */
  JTextField iFreeFunctionTxt = new JTextField();

  TitledBorder iFreeFunctionBorder;

  GridBagLayout iFreeFunctionLayout = new GridBagLayout();

  GridBagLayout iPreviewLayout = new GridBagLayout();

  /**
   * String form of iFunStr captured when the free-function box gains focus; focusLost compares the
   * box text against it to decide whether to rebuild the structure.
   */
  String iLastFreeFunctionValue = "";

  BorderLayout borderLayout1 = new BorderLayout();

  GridBagLayout gridBagLayout7 = new GridBagLayout();

  JLabel iNotifyLabel = new JLabel();

  /**
   * Notify and wait are plain text fields whose text is copied unchanged into the structure and
   * the preview.
   */
  JTextField iNotifyTextField = new JTextField();

  JLabel iWaitLabel = new JLabel();

  JTextField iWaitTextField = new JTextField();

  JLabel iServerLabel = new JLabel();

  JLabel iListenerLabel = new JLabel();

  JLabel iInputLabel = new JLabel();

  /**
   * Created in buildGui only when iShowAllServer is true; in combo mode it stays null.
   */
  UIObjectField iServerTextField = null;

  UIObjectField iListenerTextField = null;

  /**
   * Combo alternative to iServerTextField. Item 0 is a blank entry meaning no server, and each
   * later item reads "code - description".
   */
  JComboBox<String> iServerCombo = new JComboBox<String>();

  GridBagLayout gridBagLayout10 = new GridBagLayout();

  /**
   * Chooses between the server UIObjectField (true, the initial value) and iServerCombo (false).
   * buildGui, jbInit, buildPreview, fillFields and fillFunStructure all branch on it.
   */
  boolean iShowAllServer = true;

  JButton iMetodoSearchButton = new JButton();

  JLabel iSPLabel = new JLabel();

  UIObjectField iSetupFunzioneTextField = null;

  JLabel iSGLabel = new JLabel();

  UIObjectField iSetupGraficoTextField = null;

  /**
   * Container that the help button closes before opening the help. It is set through setParent and
   * typed as Object, so the handler tests each supported kind with instanceof.
   */
  private Object iParentDialog;

  /**
   * When true, free function strings are decoded with the negated flag passed to
   * UIFunctionDecoder, and the OK button skips both the completion step and the function setup
   * step.
   */
  private boolean iNoSubstitution = false;

  /**
   * Last setup value seen by notifyTesto. Like the parameter, function and method values below, a
   * notification carrying the same value returns early without passing it on or rebuilding the
   * preview, and fillFields seeds it from the structure so loaded values count as unchanged.
   */
  private String iPrevSP = null;

  private String iPrevParametro = null;

  /**
   * Raised by fillFields for the whole time it writes into the fields, so that notifyParametro
   * returns at once for any parameter event that arrives meanwhile.
   */
  private boolean iDisableNotifyParametro = false;
  
  private String iPrevFunzione = null;
  
  private String iPrevMetodo = null;

  /**
   * Preview built by buildPreview while the dialog was not visible; windowOpened copies it into
   * iPreviewLabel.
   */
  private String iPreviewLabelText;

  /**
   * Decodes aExecStr with UIFunctionDecoder and delegates; the main frame serves both as owner and
   * as GUI event listener.
   */
  public UIFunctionPreview ( MainGuiFrame aFather, String aTipo, String aParametro,
      String aCodice, String aTesto, String aIcona, String aExecStr ) {

    this(aFather, aFather, aTipo, aParametro, aCodice, aTesto, aIcona,
        new UIFunctionDecoder(aExecStr).getFunInput());

  } // UIFunctionPreview

  /**
   * Same as the previous constructor, for a structure that is already decoded.
   */
  public UIFunctionPreview ( MainGuiFrame aFather, String aTipo, String aParametro,
      String aCodice, String aTesto, String aIcona,
      UIFunInputStructure aFunStr) {

    this(aFather, aFather, aTipo, aParametro, aCodice, aTesto, aIcona, aFunStr);

  } // UIFunctionPreview

  /**
   * Decodes aExecStr and delegates with a separate owner frame and listener, keeping substitution
   * enabled.
   */
  public UIFunctionPreview ( Frame aFather, GuiEventListener aGuiEventListener,
      String aTipo, String aParametro, String aCodice, String aTesto,
      String aIcona, String aExecStr ) {

    this(aFather, aGuiEventListener, aTipo, aParametro, aCodice, aTesto, aIcona,
        new UIFunctionDecoder(aExecStr).getFunInput());

  } // UIFunctionPreview

  /**
   * Delegates with aNoSubstitution false, so completion and setup remain available on OK.
   */
  public UIFunctionPreview ( Frame aFather, GuiEventListener aGuiEventListener,
      String aTipo, String aParametro, String aCodice, String aTesto,
      String aIcona, UIFunInputStructure aFunStr) {
    this(aFather, aGuiEventListener, aTipo, aParametro, aCodice, aTesto, aIcona, aFunStr, false);
  }
  /**
   * aTipo and aParametro are not stored; getTipo and getParametro return fixed values. The fields
   * must be assigned before buildGui, which reads iGuiEventListener when it creates each
   * UIObjectField. init must follow buildGui, because fillFields writes into the fields that
   * buildGui creates.
   */
  public UIFunctionPreview ( Frame aFather, GuiEventListener aGuiEventListener,
      String aTipo, String aParametro, String aCodice, String aTesto,
      String aIcona, UIFunInputStructure aFunStr, boolean aNoSubstitution ) {

    super(aFather, true);
    iFather = aFather;
    iGuiEventListener = aGuiEventListener;
    iCodice = aCodice;
    iTesto = aTesto;
    iIcona = aIcona;
    iFunStr = aFunStr;
    iNoSubstitution = aNoSubstitution;
    buildGui();
    init();
    
  } // UIFunctionPreview
  
  /**
   * Dialog-owned variant: decodes aExecStr and delegates with substitution enabled.
   */
  public UIFunctionPreview ( Dialog aFather, GuiEventListener aGuiEventListener,
      String aTipo, String aParametro, String aCodice, String aTesto,
      String aIcona, String aExecStr ) {
    
    this(aFather, aGuiEventListener, aTipo, aParametro, aCodice, aTesto, aIcona,
        new UIFunctionDecoder(aExecStr).getFunInput());

  } // UIFunctionPreview

  /**
   * Delegates with aNoSubstitution false.
   */
  public UIFunctionPreview ( Dialog aFather, GuiEventListener aGuiEventListener,
      String aTipo, String aParametro, String aCodice, String aTesto,
      String aIcona, UIFunInputStructure aFunStr) {
    this(aFather, aGuiEventListener, aTipo, aParametro, aCodice, aTesto, aIcona, aFunStr, false);
  }
  /**
   * Same sequence as the Frame-owned constructor: store the state, build the widgets, then init.
   * Only the choice of owner differs.
   */
  public UIFunctionPreview ( Dialog aFather, GuiEventListener aGuiEventListener,
      String aTipo, String aParametro, String aCodice, String aTesto,
      String aIcona, UIFunInputStructure aFunStr, boolean aNoSubstitution ) {
    
    // Il padre viene usato come owner solo se visibile
    super( aFather.isVisible() ? aFather : null, true);
    iFather = aFather;
    iGuiEventListener = aGuiEventListener;
    iCodice = aCodice;
    iTesto = aTesto;
    iIcona = aIcona;
    iFunStr = aFunStr;
    iNoSubstitution = aNoSubstitution;
    buildGui();
    init();
    
  } // UIFunctionPreview

  /**
   * Binds the keyboard shortcuts, fixes the size at 800 by 660, centres the dialog, and loads
   * iFunStr into the widgets built by buildGui.
   */
  private void init() {

    // WHEN_IN_FOCUSED_WINDOW makes F3, F12 and Enter work whichever child has the focus. The
    // action map keys "F3", "F12" and "ENTER" must match these input map keys exactly, or the
    // keystrokes find no action.
    iAnnullButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");

    iAnnullButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");

    iOKButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");

    // Both cancel keys map to their own adapter instance, and each runs the same annulla path as
    // the cancel button.
    iAnnullButton.getActionMap().put("F3", new UIFunctionPreview_iAnnullButton_actionAdapter(this));

    iAnnullButton.getActionMap().put("F12", new UIFunctionPreview_iAnnullButton_actionAdapter(this));

    iOKButton.getActionMap().put("ENTER", new UIFunctionPreview_iOKButton_actionAdapter(this));

    setSize(800, 660);

    FrameUtilites.centraFinestra(this);

    fillFields();

  } // init

  /**
   * Fixed type "J1"; the favourites dialog receives the same value when a new node is inserted.
   */
  public String getTipo() {

    return "J1";

  } // getTipo

  /**
   * Fixed parameter "FUN", the same value passed to the favourites dialog.
   */
  public String getParametro() {

    return "FUN";

  } // getParametro

  public String getCodice() {

    return iCodice;

  } // getCodice

  public String getTesto() {

    return iTesto;

  } // getTesto

  public String getIcona() {

    return iIcona;

  } // getIcona

  /**
   * Returns iFunStr: the edited structure after OK, null after a cancel, or a structure replaced
   * by completion, setup or XML import.
   */
  public UIFunInputStructure getFunInputStructure() {
    return iFunStr;
  }// getFunInputStructure

  /**
   * Creates each UIObjectField with its object type, parameter, length and description label,
   * links the dependent fields, fills the server and graphic mode widgets, registers listeners,
   * and finally lays everything out through jbInit.
   */
  private void buildGui() {

    // Message type field. It is named so that notifyTesto can react to FUN, AZI and MNU by
    // retargeting the program and function fields and clearing the fields that depend on them.
    iMessaggioTextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "V2", "JAFUN", 15, 0, iMessaggioDecLabel);
    iMessaggioTextField.setName(NOME_OBJFLD_TIPO_FUNZ);
    iMessaggioTextField.setOpenedStateShowed(true);
    iMessaggioTextField.setUpperCase(true);

    // Program field, initially searching type V2 with parameter JAGRA; notifyTesto changes both
    // when the message type switches to AZI or back to FUN.
    iProgrammaTextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "V2", "JAGRA", 15, 0, iProgrammaDecLabel);
    iProgrammaTextField.setName(NOME_OBJFLD_AZI_PGM);
    iProgrammaTextField.setOpenedStateShowed(true);
    iProgrammaTextField.setUpperCase(true);

    // Function field, initially type V3 with parameter ASE. Its value becomes the method field's
    // search parameter through notifyTesto.
    iFunzioneTextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "V3", "ASE", 15, 0, iFunzioneDecLabel);
    iFunzioneTextField.setName(NOME_OBJFLD_SERV_O_PGM);
    iFunzioneTextField.setOpenedStateShowed(true);
    iFunzioneTextField.setUpperCase(true);

    // Method field with no fixed object type; its searches go through UIServiceMethodSearch, and
    // its search parameter is supplied later by notifyTesto from the function value.
    iMetodoTextField = new UIObjectField(this, iGuiEventListener, null, MainGuiFrame
        .getServerSessionID(), "**", "", 15, 0, null,
        null, false, new UIServiceMethodSearch(this, iGuiEventListener));

    iMetodoTextField.setName(NOME_OBJFLD_METODO);
    iMetodoTextField.setOpenedStateShowed(true);
    iMetodoTextField.setUpperCase(true);
    iMetodoTextField.setStaticIcon(new ImageIcon(IconUtility
        .getIcon("LOOCUP_UISCH_FILTER")));

    // Each object row chains three fields. The type field notifies the parameter field of
    // parameter changes and the code field of type changes, and the parameter field notifies the
    // code field, so editing a type or parameter reconfigures what the fields to its right accept.
    // The six rows differ only in their widgets.
    iTipoObj1TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", "OG", 3, 0, iTipoObj1DecLabel);
    iTipoObj1TextField.setOpenedStateShowed(true);
    iTipoObj1TextField.setUpperCase(true);

    iParObj1TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", null, 10, 0, iParObj1DecLabel);
    iTipoObj1TextField.addParametroListener(iParObj1TextField);
    iParObj1TextField.setOpenedStateShowed(true);
    iParObj1TextField.setUpperCase(true);

    // Code fields start with no type, no parameter and a length of 256; they take their type and
    // parameter from the listeners registered just below.
    iCodiceObj1TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), null, null, 256, 0, iCodiceObj1DecLabel);
    iTipoObj1TextField.addTipoListener(iCodiceObj1TextField);
    iParObj1TextField.addParametroListener(iCodiceObj1TextField);
    iCodiceObj1TextField.setOpenedStateShowed(true);

    iTipoObj2TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", "OG", 3, 0, iTipoObj2DecLabel);
    iTipoObj2TextField.setOpenedStateShowed(true);
    iTipoObj2TextField.setUpperCase(true);

    iParObj2TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", null, 10, 0, iParObj2DecLabel);
    iTipoObj2TextField.addParametroListener(iParObj2TextField);
    iParObj2TextField.setOpenedStateShowed(true);
    iParObj2TextField.setUpperCase(true);

    iCodiceObj2TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), null, null, 256, 0, iCodiceObj2DecLabel);
    iTipoObj2TextField.addTipoListener(iCodiceObj2TextField);
    iParObj2TextField.addParametroListener(iCodiceObj2TextField);
    iCodiceObj2TextField.setOpenedStateShowed(true);

    iTipoObj3TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", "OG", 3, 0, iTipoObj3DecLabel);
    iTipoObj3TextField.setOpenedStateShowed(true);
    iTipoObj3TextField.setUpperCase(true);

    iParObj3TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", null, 10, 0, iParObj3DecLabel);
    iTipoObj3TextField.addParametroListener(iParObj3TextField);
    iParObj3TextField.setOpenedStateShowed(true);
    iParObj3TextField.setUpperCase(true);

    iCodiceObj3TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), null, null, 256, 0, iCodiceObj3DecLabel);
    iTipoObj3TextField.addTipoListener(iCodiceObj3TextField);
    iParObj3TextField.addParametroListener(iCodiceObj3TextField);
    iCodiceObj3TextField.setOpenedStateShowed(true);

    iTipoObj4TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", "OG", 3, 0, iTipoObj4DecLabel);
    iTipoObj4TextField.setOpenedStateShowed(true);
    iTipoObj4TextField.setUpperCase(true);

    iParObj4TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", null, 10, 0, iParObj4DecLabel);
    iTipoObj4TextField.addParametroListener(iParObj4TextField);
    iParObj4TextField.setOpenedStateShowed(true);
    iParObj4TextField.setUpperCase(true);

    iCodiceObj4TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), null, null, 256, 0, iCodiceObj4DecLabel);
    iTipoObj4TextField.addTipoListener(iCodiceObj4TextField);
    iParObj4TextField.addParametroListener(iCodiceObj4TextField);
    iCodiceObj4TextField.setOpenedStateShowed(true);

    iTipoObj5TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", "OG", 3, 0, iTipoObj5DecLabel);
    iTipoObj5TextField.setOpenedStateShowed(true);
    iTipoObj5TextField.setUpperCase(true);

    iParObj5TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", null, 10, 0, iParObj5DecLabel);
    iTipoObj5TextField.addParametroListener(iParObj5TextField);
    iParObj5TextField.setOpenedStateShowed(true);
    iParObj5TextField.setUpperCase(true);

    iCodiceObj5TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), null, null, 256, 0, iCodiceObj5DecLabel);
    iTipoObj5TextField.addTipoListener(iCodiceObj5TextField);
    iParObj5TextField.addParametroListener(iCodiceObj5TextField);
    iCodiceObj5TextField.setOpenedStateShowed(true);

    iTipoObj6TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", "OG", 3, 0, iTipoObj6DecLabel);
    iTipoObj6TextField.setOpenedStateShowed(true);
    iTipoObj6TextField.setUpperCase(true);

    iParObj6TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "OG", null, 10, 0, iParObj6DecLabel);
    iTipoObj6TextField.addParametroListener(iParObj6TextField);
    iParObj6TextField.setOpenedStateShowed(true);
    iParObj6TextField.setUpperCase(true);

    iCodiceObj6TextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), null, null, 256, 0, iCodiceObj6DecLabel);
    iTipoObj6TextField.addTipoListener(iCodiceObj6TextField);
    iParObj6TextField.addParametroListener(iCodiceObj6TextField);
    iCodiceObj6TextField.setOpenedStateShowed(true);

    // Parameter field: case is kept, any character is accepted, and UIFunctionParamConfig handles
    // its searches. The dialog also listens to its parameter changes in notifyParametro to feed it
    // the current structure.
    iParametroTextField = new UIObjectField(this, iGuiEventListener, null, MainGuiFrame
        .getServerSessionID(), "**", "", 256, 0, null, null,
        false, new UIFunctionParamConfig(this, iGuiEventListener), new ImageIcon(
            IconUtility.getIcon("LOOCUP_UISCH_FILTER_GREEN")));
    iParametroTextField.setName(NOME_OBJFLD_PARAMETRO);
    iParametroTextField.setOpenedStateShowed(true);
    iParametroTextField.setUpperCase(false);
    iParametroTextField.setAcceptAllChar(true);

    // Function setup field. When its text is not empty and substitution is allowed, OK runs
    // UIFunctionSetupManager instead of closing.
    iSetupFunzioneTextField = new UIObjectField(this, iGuiEventListener, null, MainGuiFrame
        .getServerSessionID(), "**", "", 256, 0, null, null, true,
        new UISetupFunzioneConfig(this, iGuiEventListener), new ImageIcon(IconUtility
            .getIcon("LOOCUP_UISCH_FILTER_GREEN")));
    iSetupFunzioneTextField.setName(NOME_OBJFLD_SP);

    iSetupFunzioneTextField.setOpenedStateShowed(true);
    iSetupFunzioneTextField.setUpperCase(false);
    
    // Graphic setup field; its value appears in the preview as SG(...) and is copied into the
    // structure by fillFunStructure.
    iSetupGraficoTextField = new UIObjectField(this, iGuiEventListener, null, MainGuiFrame
        .getServerSessionID(), "**", "", 256, 0, null, null, false,
        new UISetupGraficoConfig(this, iGuiEventListener), new ImageIcon(IconUtility
            .getIcon("LOOCUP_UISCH_FILTER_GREEN")));
    iSetupGraficoTextField.setName(NOME_OBJFLD_SG);

    iSetupGraficoTextField.setOpenedStateShowed(true);
    iSetupGraficoTextField.setUpperCase(false);

    // Combo mode lists a blank entry and then one "code - description" item per registered
    // external server. buildPreview keeps the text before " - ", so an item "S1 - Main" yields S1.
    if (!iShowAllServer) {

      iServerCombo.addItem(" ");
      Enumeration<String> vEnum = UIExternalServersManager.getServerKeys();
      while (vEnum.hasMoreElements()) {
        UIAbstractExternalServer vServer = UIExternalServersManager.getServer(vEnum.nextElement());
        iServerCombo.addItem(vServer.getCodice() + " - " + vServer.getDescrizione());
      }

    } else {

      iServerTextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
          .getServerSessionID(), "V3", "CSE", 15, 0, null);
      iServerTextField.setOpenedStateShowed(true);
      iServerTextField.setUpperCase(true);

    }

    // Listener field; its value appears in the preview as LISTENER(...) when not empty.
    iListenerTextField = new UIObjectField(this, iGuiEventListener, MainGuiFrame
        .getServerSessionID(), "V3", "CLI", 15, 0, null);
    iListenerTextField.setOpenedStateShowed(true);
    iListenerTextField.setUpperCase(true);

    // Index 0 is a blank entry meaning no graphic mode, and indexes 1 to 13 follow this insertion
    // order. The index chains in buildPreview and fillFields and the switch in fillFunStructure
    // repeat that order, so a new mode must take the same position in all four places.
    iGraphModeCombo.addItem(" ");
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_NFI + " - "
        + LangManager.getMessage("VAL.0053"));
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_NFIR + " - "
        + LangManager.getMessage("VAL.0054"));
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_NFIT + " - "
        + LangManager.getMessage("VAL.0067", "Nuova finestra in Tab"));
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_NPF + " - "
        + LangManager.getMessage("VAL.0057"));
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_DLG + " - "
        + LangManager.getMessage("VAL.0058"));
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_DLGR + " - "
        + LangManager.getMessage("VAL.0058") + " R");
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_BCH + " - "
        + LangManager.getMessage("VAL.0059"));
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_IMG + " - "
        + LangManager.getMessage("VAL.0063"));

    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_SFI + " - "
        + LangManager.getMsgDef("VAL.0066", "Stessa Finestra Intera"));

    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_PNLT + " - "
        + LangManager.getMsgDef("VAL.0068", "Nuovo pannello in alto"));
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_PNLR + " - "
        + LangManager.getMsgDef("VAL.0069", "Nuovo pannello a destra"));
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_PNLB + " - "
        + LangManager.getMsgDef("VAL.0070", "Nuovo pannello in basso"));
    iGraphModeCombo.addItem(UIFunInputStructure.GRAPH_MODE_PNLL + " - "
        + LangManager.getMsgDef("VAL.0071", "Nuovo pannello a sinistra"));

    // Closing the window goes through annulla, so it behaves like the cancel button and leaves
    // null results.
    addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent evt) {

        annulla();

      } // windowClosing

    });

    // One key listener instance rebuilds the preview on every key release. Registering the dialog
    // as testo listener routes each field's value notifications to notifyTesto.
    PreviewKeyListener vLis = new PreviewKeyListener();
    iMessaggioTextField.addKeyListener(vLis);
    iMessaggioTextField.addTestoListener(this);
    iProgrammaTextField.addKeyListener(vLis);
    iProgrammaTextField.addTestoListener(this);
    iFunzioneTextField.addKeyListener(vLis);
    iFunzioneTextField.addTestoListener(this);
    iMetodoTextField.addKeyListener(vLis);
    iMetodoTextField.addTestoListener(this);
    iTipoObj1TextField.addKeyListener(vLis);
    iTipoObj1TextField.addTestoListener(this);
    iParObj1TextField.addKeyListener(vLis);
    iParObj1TextField.addTestoListener(this);
    iCodiceObj1TextField.addKeyListener(vLis);
    iCodiceObj1TextField.addTestoListener(this);
    iTipoObj2TextField.addKeyListener(vLis);
    iTipoObj2TextField.addTestoListener(this);
    iParObj2TextField.addKeyListener(vLis);
    iParObj2TextField.addTestoListener(this);
    iCodiceObj2TextField.addKeyListener(vLis);
    iCodiceObj2TextField.addTestoListener(this);
    iTipoObj3TextField.addKeyListener(vLis);
    iTipoObj3TextField.addTestoListener(this);
    iParObj3TextField.addKeyListener(vLis);
    iParObj3TextField.addTestoListener(this);
    iCodiceObj3TextField.addKeyListener(vLis);
    iCodiceObj3TextField.addTestoListener(this);
    iTipoObj4TextField.addKeyListener(vLis);
    iTipoObj4TextField.addTestoListener(this);
    iParObj4TextField.addKeyListener(vLis);
    iParObj4TextField.addTestoListener(this);
    iCodiceObj4TextField.addKeyListener(vLis);
    iCodiceObj4TextField.addTestoListener(this);
    iTipoObj5TextField.addKeyListener(vLis);
    iTipoObj5TextField.addTestoListener(this);
    iParObj5TextField.addKeyListener(vLis);
    iParObj5TextField.addTestoListener(this);
    iCodiceObj5TextField.addKeyListener(vLis);
    iCodiceObj5TextField.addTestoListener(this);
    iTipoObj6TextField.addKeyListener(vLis);
    iTipoObj6TextField.addTestoListener(this);
    iParObj6TextField.addKeyListener(vLis);
    iParObj6TextField.addTestoListener(this);
    iCodiceObj6TextField.addKeyListener(vLis);
    iCodiceObj6TextField.addTestoListener(this);
    iParametroTextField.addKeyListener(vLis);
    iParametroTextField.addTestoListener(this);
    // Only the parameter field also reports parameter changes to the dialog; see notifyParametro.
    iParametroTextField.addParametroListener(this);
    iSetupFunzioneTextField.addKeyListener(vLis);
    iSetupFunzioneTextField.addTestoListener(this);
    iSetupGraficoTextField.addKeyListener(vLis);
    iSetupGraficoTextField.addTestoListener(this);
    // Plain text fields send no testo notifications, so only key releases refresh the preview for
    // them.
    iClientTextField.addKeyListener(vLis);
    iNotifyTextField.addKeyListener(vLis);
    iWaitTextField.addKeyListener(vLis);
    // The input text field only displays values; its content changes through the input button
    // dialog or an XML import.
    iInputTextField.setEnabled(false);
    // Layout errors are logged rather than thrown, so construction continues and init still runs.
    try {

      jbInit();

    } catch (Exception vExc) {

      LogManager.error(vExc);

    } // try/catch

  } // buildGui

  /**
   * Builds the borders, label texts and sizes, wires the button and combo listeners, then places
   * every widget in GridBagLayouts. From row 0 to row 6, the content panel stacks the description
   * heading, header fields, objects, graphic settings, preview, free-function box and buttons.
   */
  private void jbInit () throws Exception {

    // Each titled border wraps a one-pixel white line, and its title comes from a LangManager
    // message key.
    iHeaderLineBorder = BorderFactory.createLineBorder(Color.white, 1);
    iHeaderBorder = new TitledBorder(iHeaderLineBorder, LangManager.getMessage("LAB.0035"));
    iObjectLineBorder = BorderFactory.createLineBorder(Color.white, 1);
    iObjectBorder = new TitledBorder(iObjectLineBorder, LangManager.getMessage("LAB.0036"));
    iGraphSetLineBorder = BorderFactory.createLineBorder(Color.white, 1);
    iGraphSetBorder = new TitledBorder(iGraphSetLineBorder, LangManager.getMessage("LAB.0037"));
    iPreviewLineBorder = BorderFactory.createLineBorder(Color.white, 1);
    iPreviewBorder = new TitledBorder(iPreviewLineBorder, LangManager.getMessage("LAB.0038"));
    border5 = BorderFactory.createLineBorder(Color.white, 1);
    border6 = BorderFactory.createLineBorder(Color.white, 1);
    border7 = BorderFactory.createLineBorder(Color.white, 1);
    iHeadingBorder = new TitledBorder(BorderFactory
        .createLineBorder(Color.white, 1), LangManager.getMessage("LAB.0034"));
    iFreeFunctionBorder = new TitledBorder(BorderFactory
        .createLineBorder(Color.white, 1), LangManager.getMessage("LAB.0039"));
    iObj3Label.setMinimumSize(new Dimension(55, 16));
    iObj1Label.setMinimumSize(new Dimension(55, 16));
    iObj2Label.setMinimumSize(new Dimension(55, 16));
    iCodiceObj2DecLabel.setMaximumSize(new Dimension(120, 16));
    iCodiceObj2DecLabel.setMinimumSize(new Dimension(120, 16));
    iCodiceObj2DecLabel.setPreferredSize(new Dimension(120, 16));
    iCodiceObj3DecLabel.setMaximumSize(new Dimension(120, 16));
    iCodiceObj3DecLabel.setMinimumSize(new Dimension(120, 16));
    iCodiceObj3DecLabel.setPreferredSize(new Dimension(120, 16));
    iParObj2DecLabel.setMaximumSize(new Dimension(100, 16));
    iParObj2DecLabel.setMinimumSize(new Dimension(100, 16));
    iTipoObj2DecLabel.setMaximumSize(new Dimension(75, 16));
    iTipoObj2DecLabel.setMinimumSize(new Dimension(25, 16));
    iTipoObj3DecLabel.setMaximumSize(new Dimension(75, 16));
    iTipoObj3DecLabel.setMinimumSize(new Dimension(25, 16));
    iParObj3DecLabel.setMaximumSize(new Dimension(100, 16));
    iParObj3DecLabel.setMinimumSize(new Dimension(100, 16));
    // Code fields are kept at 120 pixels wide in both directions, so a long code, which may be up
    // to 256 characters, does not widen the object grid.
    iCodiceObj1TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj1TextField.setMaximumSize(new Dimension(120, 20));
    iCodiceObj1TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj2TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj2TextField.setMaximumSize(new Dimension(120, 20));
    iCodiceObj2TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj3TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj3TextField.setMaximumSize(new Dimension(120, 20));
    iCodiceObj3TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj4TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj4TextField.setMaximumSize(new Dimension(120, 20));
    iCodiceObj4TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj5TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj5TextField.setMaximumSize(new Dimension(120, 20));
    iCodiceObj5TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj6TextField.setMinimumSize(new Dimension(120, 20));
    iCodiceObj6TextField.setMaximumSize(new Dimension(120, 20));
    iCodiceObj6TextField.setMinimumSize(new Dimension(120, 20));

    // Combo selections only rebuild the preview. The structure reads the combo only when
    // fillFunStructure runs.
    iGraphModeCombo.addActionListener(new UIFunctionPreview_iGraphModeCombo_actionAdapter(this));
    // Mouse clicks reach OK through this listener, while Enter reaches it through the action map
    // entry set in init; both call iOKButton_actionPerformed.
    iOKButton.addActionListener(new UIFunctionPreview_iOKButton_actionAdapter(this));
    iOKButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_ENTER")));
    iPreferredButton.addActionListener(new UIFunctionPreview_iPreferredButton_actionAdapter(this));
    iHeadingPanel.setFont(FONT_DIALOG_BOLD_12);
    iHeadingPanel.setBorder(iHeadingBorder);
    iHeadingPanel.setLayout(new GridBagLayout());
    iHeadingBorder.setTitleFont(FONT_DIALOG_BOLD_11);
    iAnnullButton.addActionListener(new UIFunctionPreview_iAnnullButton_actionAdapter(this));
    setResizable(false);
    setTitle("TEST - " + LangManager.getMessage("TIT.0008") + " - TEST");
    iTestButton.setToolTipText("");
    iTestButton.setText(LangManager.getMessage("LAB.0040"));
    iTestButton.addActionListener(new UIFunctionPreview_iTestButton_actionAdapter(this));
    iViewXmlButton.setText(LangManager.getMessage("LAB.0041"));
    iViewXmlButton.addActionListener(new UIFunctionPreview_iViewXmlButton_actionAdapter(this));
    iGetXmlFileButton.setText(LangManager.getMessage("LAB.0042"));
    iGetXmlFileButton.addActionListener(new UIFunctionPreview_iGetXmlFileButton_actionAdapter(this));
    iFunctionHelpButton.setText("...");
    iFunctionHelpButton.addActionListener(new UIFunctionPreview_iFunctionHelpButton_actionAdapter(this));
    iFreeFunctionPanel.setLayout(iFreeFunctionLayout);
    iFreeFunctionTxt.setToolTipText("");
    iContentPanel.setMinimumSize(new Dimension(676, 600));
    iContentPanel.setPreferredSize(new Dimension(928, 600));
    iFreeFunctionPanel.setBorder(iFreeFunctionBorder);
    iFreeFunctionBorder.setTitleFont(FONT_DIALOG_BOLD_11);
    iButtonLayout.setVgap(2);
    iPreviewPanel.setLayout(iPreviewLayout);
    iPreviewLabel.setDoubleBuffered(true);
    iNotifyLabel.setFont(FONT_DIALOG_BOLD_12);
    iNotifyLabel.setMaximumSize(new Dimension(58, 16));
    iNotifyLabel.setMinimumSize(new Dimension(58, 16));
    iNotifyLabel.setPreferredSize(new Dimension(58, 16));
    iNotifyLabel.setToolTipText("");
    iNotifyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    iNotifyLabel.setText("Notify");
    iNotifyTextField.setToolTipText("");
    iWaitLabel.setFont(FONT_DIALOG_BOLD_12);
    iWaitLabel.setMaximumSize(new Dimension(58, 16));
    iWaitLabel.setMinimumSize(new Dimension(58, 16));
    iWaitLabel.setPreferredSize(new Dimension(58, 16));
    iWaitLabel.setToolTipText("");
    iWaitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    iWaitLabel.setText("Wait"); // NOI18N

    // The listener is registered only in combo mode, where choosing a server rebuilds the preview.
    if (!iShowAllServer) {
      iServerCombo.addActionListener(new UIFunctionPreview_iServerCombo_actionAdapter(this));
    }

    iServerLabel.setFont(FONT_DIALOG_BOLD_12);
    iServerLabel.setMaximumSize(new Dimension(55, 16));
    iServerLabel.setMinimumSize(new Dimension(55, 16));
    iServerLabel.setPreferredSize(new Dimension(55, 16));
    iServerLabel.setToolTipText("");
    iServerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    iServerLabel.setText("Server");
    iListenerLabel.setFont(FONT_DIALOG_BOLD_12);
    iListenerLabel.setMaximumSize(new Dimension(55, 16));
    iListenerLabel.setMinimumSize(new Dimension(55, 16));
    iListenerLabel.setPreferredSize(new Dimension(55, 16));
    iListenerLabel.setToolTipText("");
    iListenerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    iListenerLabel.setText("Listener");
    getContentPane().add(iContentPanel, java.awt.BorderLayout.CENTER);
    iContentPanel.setLayout(iContentLayout);
    iHeaderPanel.setBorder(iHeaderBorder);
    iHeaderPanel.setLayout(iHeaderLayout);
    iHeaderBorder.setBorder(iHeaderLineBorder);
    iHeaderBorder.setTitleFont(FONT_DIALOG_BOLD_11);
    iObjectPanel.setBorder(iObjectBorder);
    iObjectPanel.setLayout(iObjectLayout);
    iObjectBorder.setBorder(iObjectLineBorder);
    iObjectBorder.setTitleFont(FONT_DIALOG_BOLD_11);
    iGraphSetPanel.setBorder(iGraphSetBorder);
    iGraphSetPanel.setLayout(iGraphSetLayout);
    iGraphSetBorder.setBorder(iGraphSetLineBorder);
    iGraphSetBorder.setTitleFont(FONT_DIALOG_BOLD_11);
    iPreviewPanel.setBorder(iPreviewBorder);
    iPreviewBorder.setBorder(iPreviewLineBorder);
    iPreviewBorder.setTitleFont(FONT_DIALOG_BOLD_11);
    iParametroLabel.setFont(FONT_DIALOG_BOLD_11);
    iParametroLabel.setText(LangManager.getMessage("VAL.0002"));
    iClientLabel.setFont(FONT_DIALOG_BOLD_11);
    iClientLabel.setText("Client"); // NOI18N
    iClientLabel.setMaximumSize(new Dimension(55, 16));
    iClientLabel.setMinimumSize(new Dimension(55, 16));
    iClientLabel.setPreferredSize(new Dimension(55, 16));
    iClientLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    iGraphModeLabel.setFont(FONT_DIALOG_BOLD_11);
    iGraphModeLabel.setToolTipText("");
    iGraphModeLabel.setText(LangManager.getMessage("LAB.0043"));
    iPreviewLabel.setBackground(UIManager.getColor("Panel.background"));
    iPreviewLabel.setBorder(null);
    iPreviewLabel.setEditable(false);
    iPreviewLabel.setFont(FONT_DIALOG_BOLD_11);
    iPreviewLabel.setForeground(Color.blue);
    iPreviewLabel.setToolTipText("");
    // Placeholder that shows the layout of a function string with empty slots until buildPreview
    // or fillFields replaces it.
    iPreviewLabel.setText("F( ; ; ) 1( ; ; ) 2( ; ; ) 3( ; ; ) 4( ; ; ) 5( ; ; ) 6( ; ; ) G( ) P( )"); // NOI18N
    iPreviewLabel.setHorizontalAlignment(SwingConstants.CENTER);
    iButtonPanel.setLayout(iButtonLayout);
    iButtonLayout.setAlignment(FlowLayout.RIGHT);
    iOKButton.setText("OK");
    iOKButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_ENTER")));

    iAnnullButton.setText(LangManager.getMessage("MSG.0001"));
    iAnnullButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_F03")));

    iPreferredButton.setToolTipText("");
    iPreferredButton.setText(LangManager.getMessage("LAB.0008"));
    iMessaggioLabel.setFont(FONT_DIALOG_BOLD_11);
    iMessaggioLabel.setText(LangManager.getMessage("VAL.0013"));
    iMessaggioTextField.setColumns(10);
    iProgrammaLabel.setFont(FONT_DIALOG_BOLD_11);
    iProgrammaLabel.setText(LangManager.getMessage("VAL.0014"));
    iMessaggioDecLabel.setToolTipText("");
    iMessaggioDecLabel.setText(" ");
    iProgrammaTextField.setColumns(10);
    iProgrammaDecLabel.setToolTipText("");
    iProgrammaDecLabel.setText(" ");
    iFunzioneLabel.setFont(FONT_DIALOG_BOLD_11);
    iFunzioneLabel.setText(LangManager.getMessage("VAL.0015"));
    iFunzioneTextField.setColumns(10);
    iFunzioneDecLabel.setText(" ");
    iMetodoLabel.setFont(FONT_DIALOG_BOLD_11);
    iMetodoLabel.setToolTipText("");
    iMetodoLabel.setText(LangManager.getMessage("VAL.0016"));
    iMetodoTextField.setColumns(10);
    iObj1Label.setFont(FONT_DIALOG_BOLD_11);
    iObj1Label.setText(LangManager.getMessage("VAL.0007"));
    iTipoObj1DecLabel.setMaximumSize(new Dimension(75, 16));
    iTipoObj1DecLabel.setMinimumSize(new Dimension(75, 16));
    iTipoObj1DecLabel.setPreferredSize(new Dimension(75, 16));
    iTipoObj1DecLabel.setText(" ");
    iParObj1DecLabel.setMaximumSize(new Dimension(100, 16));
    iParObj1DecLabel.setMinimumSize(new Dimension(100, 16));
    iParObj1DecLabel.setPreferredSize(new Dimension(100, 16));
    iParObj1DecLabel.setText(" ");
    iCodiceObj1DecLabel.setMaximumSize(new Dimension(120, 16));
    iCodiceObj1DecLabel.setMinimumSize(new Dimension(120, 16));
    iCodiceObj1DecLabel.setPreferredSize(new Dimension(120, 16));
    iCodiceObj1DecLabel.setText(" ");
    iObj2Label.setFont(FONT_DIALOG_BOLD_11);
    iObj2Label.setToolTipText("");
    iObj2Label.setText(LangManager.getMessage("VAL.0008"));
    iTipoObj2DecLabel.setPreferredSize(new Dimension(75, 16));
    iTipoObj2DecLabel.setToolTipText("");
    iTipoObj2DecLabel.setText(" ");
    iParObj2DecLabel.setPreferredSize(new Dimension(100, 16));
    iParObj2DecLabel.setToolTipText("");
    iParObj2DecLabel.setText(" ");
    iCodiceObj2DecLabel.setText(" ");
    iObj3Label.setFont(FONT_DIALOG_BOLD_11);
    iObj3Label.setToolTipText("");
    iObj3Label.setText(LangManager.getMessage("VAL.0009"));
    iTipoObj3DecLabel.setPreferredSize(new Dimension(75, 16));
    iTipoObj3DecLabel.setText(" ");
    iParObj3DecLabel.setPreferredSize(new Dimension(100, 16));
    iParObj3DecLabel.setToolTipText("");
    iParObj3DecLabel.setText(" ");
    iCodiceObj3DecLabel.setToolTipText("");
    iCodiceObj3DecLabel.setText(" ");
    iObj4Label.setFont(FONT_DIALOG_BOLD_11);
    iObj4Label.setText(LangManager.getMessage("VAL.0010"));
    iTipoObj4DecLabel.setMaximumSize(new Dimension(75, 16));
    iTipoObj4DecLabel.setMinimumSize(new Dimension(75, 16));
    iTipoObj4DecLabel.setPreferredSize(new Dimension(75, 16));
    iTipoObj4DecLabel.setText(" ");
    iParObj4DecLabel.setMaximumSize(new Dimension(100, 16));
    iParObj4DecLabel.setMinimumSize(new Dimension(100, 16));
    iParObj4DecLabel.setPreferredSize(new Dimension(100, 16));
    iParObj4DecLabel.setText(" ");
    iCodiceObj4DecLabel.setMaximumSize(new Dimension(120, 16));
    iCodiceObj4DecLabel.setMinimumSize(new Dimension(120, 16));
    iCodiceObj4DecLabel.setPreferredSize(new Dimension(120, 16));
    iCodiceObj4DecLabel.setText(" ");
    iObj5Label.setFont(FONT_DIALOG_BOLD_11);
    iObj5Label.setText(LangManager.getMessage("VAL.0011"));
    iTipoObj5DecLabel.setMaximumSize(new Dimension(75, 16));
    iTipoObj5DecLabel.setMinimumSize(new Dimension(75, 16));
    iTipoObj5DecLabel.setPreferredSize(new Dimension(75, 16));
    iTipoObj5DecLabel.setText(" ");
    iParObj5DecLabel.setMaximumSize(new Dimension(100, 16));
    iParObj5DecLabel.setMinimumSize(new Dimension(100, 16));
    iParObj5DecLabel.setPreferredSize(new Dimension(100, 16));
    iParObj5DecLabel.setText(" ");
    iCodiceObj5DecLabel.setMaximumSize(new Dimension(120, 16));
    iCodiceObj5DecLabel.setMinimumSize(new Dimension(120, 16));
    iCodiceObj5DecLabel.setPreferredSize(new Dimension(120, 16));
    iCodiceObj5DecLabel.setText(" ");
    iObj6Label.setFont(FONT_DIALOG_BOLD_11);
    iObj6Label.setText(LangManager.getMessage("VAL.0012"));
    iTipoObj6DecLabel.setMaximumSize(new Dimension(75, 16));
    iTipoObj6DecLabel.setMinimumSize(new Dimension(75, 16));
    iTipoObj6DecLabel.setPreferredSize(new Dimension(75, 16));
    iTipoObj6DecLabel.setText(" ");
    iParObj6DecLabel.setMaximumSize(new Dimension(100, 16));
    iParObj6DecLabel.setMinimumSize(new Dimension(100, 16));
    iParObj6DecLabel.setPreferredSize(new Dimension(100, 16));
    iParObj6DecLabel.setText(" ");
    iCodiceObj6DecLabel.setMaximumSize(new Dimension(120, 16));
    iCodiceObj6DecLabel.setMinimumSize(new Dimension(120, 16));
    iCodiceObj6DecLabel.setPreferredSize(new Dimension(120, 16));
    iCodiceObj6DecLabel.setText(" ");
    iTipoColumnLabel.setFont(FONT_DIALOG_BOLD_11);
    iTipoColumnLabel.setPreferredSize(new Dimension(24, 16));
    iTipoColumnLabel.setToolTipText("");
    iTipoColumnLabel.setText(LangManager.getMessage("VAL.0001"));
    iParColumnLabel.setFont(FONT_DIALOG_BOLD_11);
    iParColumnLabel.setPreferredSize(new Dimension(150, 16));
    iParColumnLabel.setText(LangManager.getMessage("VAL.0002"));
    iCodiceColumnLabel.setFont(FONT_DIALOG_BOLD_11);
    iCodiceColumnLabel.setPreferredSize(new Dimension(200, 16));
    iCodiceColumnLabel.setToolTipText("");
    iCodiceColumnLabel.setText(LangManager.getMessage("VAL.0003"));

    iInputLabel.setFont(FONT_DIALOG_BOLD_12);
    iInputLabel.setMaximumSize(new Dimension(55, 16));
    iInputLabel.setMinimumSize(new Dimension(55, 16));
    iInputLabel.setPreferredSize(new Dimension(55, 16));
    iInputLabel.setToolTipText("");
    iInputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    iInputLabel.setText(LangManager.getMessage("VAL.0017"));

    // Small fixed-size button that opens UIInputPreviewDialog. iInput starts empty here, so a new
    // dialog shows no INPUT tag until fillFields or an edit sets one.
    iInputButton = new JButton();
    iInputButton.setToolTipText(LangManager.getMessage("VAL.0017"));
    iInputButton.setBounds(1, 12, 20, 20);
    iInputButton.setPreferredSize(DEFAULT_BTN_SIZE);
    iInputButton.setMinimumSize(DEFAULT_BTN_SIZE);
    iInputButton.setMaximumSize(DEFAULT_BTN_SIZE);
    iInputButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    iInputButton.addActionListener(new ActionListener() {
      public void actionPerformed ( ActionEvent evt ) {
        iInputButtonActionPerformed(evt);
      }
    });
    iInput = "";
    iInputTextField.setText("");
    
    iSPLabel.setFont(FONT_DIALOG_BOLD_11);
    iSPLabel.setText(LangManager.getMessage("LAB.0322"));
    
    iSGLabel.setFont(FONT_DIALOG_BOLD_11);
    iSGLabel.setText("Setup grafico"); // NOI18N
    // Buttons are added left to right in this order, and the FlowLayout aligns the whole group to
    // the right.
    iButtonPanel.add(iFunctionHelpButton, null);
    iButtonPanel.add(iGetXmlFileButton, null);
    iButtonPanel.add(iViewXmlButton, null);
    iButtonPanel.add(iTestButton, null);
    iButtonPanel.add(iPreferredButton, null);
    iButtonPanel.add(iOKButton, null);
    iButtonPanel.add(iAnnullButton, null);

    JPanel vTextFieldPanel = new JPanel(new BorderLayout());

    vTextFieldPanel.add(iMetodoTextField, BorderLayout.CENTER);
    
    // Header grid: column 0 holds labels, column 1 fields and column 2 descriptions. The function
    // description spans rows 2 and 3, and the method label and field span rows 3 and 4, so the
    // method has no description label of its own.
    iHeaderPanel.add(iMessaggioLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
    // Only the message field gives column 1 horizontal weight (0.3), against 1.0 for the
    // description column, so most extra width goes to the descriptions.
    iHeaderPanel.add(iMessaggioTextField, new GridBagConstraints(1, 0, 1, 1, 0.3, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
    iHeaderPanel.add(iMessaggioDecLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    iHeaderPanel.add(iProgrammaLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
    iHeaderPanel.add(iProgrammaTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
    iHeaderPanel.add(iProgrammaDecLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    iHeaderPanel.add(iFunzioneLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
    iHeaderPanel.add(iFunzioneTextField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
    iHeaderPanel.add(iFunzioneDecLabel, new GridBagConstraints(2, 2, 1, 2, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    iHeaderPanel.add(iMetodoLabel, new GridBagConstraints(0, 3, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0));
    iHeaderPanel.add(vTextFieldPanel, new GridBagConstraints(1, 3, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
  
    // Object grid: row 0 holds the column headers and rows 1 to 6 the six objects. The columns are
    // label, type, type description, parameter, parameter description, code and code description.
    // Only row 1 gives weight to the parameter and code columns, and GridBagLayout takes each
    // column's largest weight, so row 1 alone decides how extra width is spread.
    iObjectPanel.add(iObj1Label,    
        new GridBagConstraints(0,
            1,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj1TextField,    
        new GridBagConstraints(1,
            1,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj1DecLabel,    
        new GridBagConstraints(2,
            1,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj1TextField,    
        new GridBagConstraints(3,
            1,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj1DecLabel,    
        new GridBagConstraints(4,
            1,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iCodiceObj1TextField,    
        new GridBagConstraints(5,
            1,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iCodiceObj1DecLabel,    
        new GridBagConstraints(6,
            1,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iObj2Label,    
        new GridBagConstraints(0,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj2TextField,    
        new GridBagConstraints(1,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj2DecLabel,    
        new GridBagConstraints(2,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj2TextField,    
        new GridBagConstraints(3,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj2DecLabel,    
        new GridBagConstraints(4,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iCodiceObj2TextField,    
        new GridBagConstraints(5,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iCodiceObj2DecLabel,    
        new GridBagConstraints(6,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iObj3Label,    
        new GridBagConstraints(0,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj3TextField,    
        new GridBagConstraints(1,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj3DecLabel,    
        new GridBagConstraints(2,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj3TextField,    
        new GridBagConstraints(3,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj3DecLabel,    
        new GridBagConstraints(4,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iCodiceObj3DecLabel,    
        new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 0, 0));
  
    iObjectPanel.add(iCodiceObj3TextField,    
        new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1), 0, 0));
  
    iObjectPanel.add(iObj4Label,    
        new GridBagConstraints(0,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj4TextField,    
        new GridBagConstraints(1,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj4DecLabel,    
        new GridBagConstraints(2,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj4TextField,    
        new GridBagConstraints(3,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj4DecLabel,    
        new GridBagConstraints(4,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iCodiceObj4DecLabel,    
        new GridBagConstraints(6,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iCodiceObj4TextField,    
        new GridBagConstraints(5,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iObj5Label,    
        new GridBagConstraints(0,
            5,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj5TextField,    
        new GridBagConstraints(1,
            5,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj5DecLabel,    
        new GridBagConstraints(2,
            5,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj5TextField,    
        new GridBagConstraints(3,
            5,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj5DecLabel,    
        new GridBagConstraints(4,
            5,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iCodiceObj5DecLabel,    
        new GridBagConstraints(6,
            5,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
    
    iObjectPanel.add(iCodiceObj5TextField,    
        new GridBagConstraints(5,
            5,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iObj6Label,    
        new GridBagConstraints(0,
            6,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj6TextField,    
        new GridBagConstraints(1,
            6,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iTipoObj6DecLabel,    
        new GridBagConstraints(2,
            6,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj6TextField,    
        new GridBagConstraints(3,
            6,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iParObj6DecLabel,    
        new GridBagConstraints(4,
            6,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iCodiceObj6DecLabel,    
        new GridBagConstraints(6,
            6,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iObjectPanel.add(iCodiceObj6TextField,    
        new GridBagConstraints(5,
            6,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    // Column headers sit in row 0 above the type, parameter and code fields, with a 30-pixel left
    // inset.
    iObjectPanel.add(iTipoColumnLabel,    
        new GridBagConstraints(1,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 30, 1, 2),
            0,
            0));
  
    iObjectPanel.add(iParColumnLabel,    
        new GridBagConstraints(3,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 30, 1, 2),
            0,
            0));
  
    iObjectPanel.add(iCodiceColumnLabel,    
        new GridBagConstraints(5,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(1, 30, 1, 2),
            0,
            0));
  
    // The description field fills the heading panel horizontally; fillFields sets it from iTesto,
    // and loadResponsesFromFields reads it back.
    iHeadingPanel.add(iDescriptionTextField, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

    // Graphic settings grid. Columns 0 to 2 hold the rows for setup, parameter, graphic mode,
    // input and graphic setup, and columns 3 and 4 hold client, server, listener, notify and wait
    // on the same rows.
    iGraphSetPanel.add(iSPLabel,
        new GridBagConstraints(0,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
    
    iGraphSetPanel.add(iSetupFunzioneTextField,    
        new GridBagConstraints(1,
            0,
            2,
            1,
            1.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));

  
    iGraphSetPanel.add(iParametroLabel,    
        new GridBagConstraints(0,
            1,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iGraphSetPanel.add(iParametroTextField,    
        new GridBagConstraints(1,
            1,
            2,
            1,
            1.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iGraphSetPanel.add(iClientLabel,    
        new GridBagConstraints(3,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iGraphSetPanel.add(iClientTextField,    
        new GridBagConstraints(4,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    iGraphSetPanel.add(iGraphModeLabel,    
        new GridBagConstraints(0,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));

    // Empty label in column 1, so the combo sits in column 2 and lines up with the input text
    // field below it.
    iGraphSetPanel.add(new JLabel(""),
        new GridBagConstraints(1,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));
    
    iGraphSetPanel.add(iGraphModeCombo,    
        new GridBagConstraints(2,
            2,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));

    iGraphSetPanel.add(iServerLabel,
        new GridBagConstraints(3,
            1,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));

    iGraphSetPanel.add(iServerTextField,
        new GridBagConstraints(4,
            1,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));

    iGraphSetPanel.add(iListenerLabel,
        new GridBagConstraints(3,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));

    iGraphSetPanel.add(iListenerTextField,    
        new GridBagConstraints(4,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));

    iGraphSetPanel.add(iInputLabel,    
        new GridBagConstraints(0,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));

    // The input button takes column 1 and the truncated input display column 2, matching the combo
    // row above.
    iGraphSetPanel.add(iInputButton,
        new GridBagConstraints(1,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));

    iGraphSetPanel.add(iInputTextField,    
        new GridBagConstraints(2,
            3,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
    

    iGraphSetPanel.add(iNotifyLabel,
        new GridBagConstraints(3,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));

    iGraphSetPanel.add(iNotifyTextField,    
        new GridBagConstraints(4,
            3,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
    
    iGraphSetPanel.add(iSGLabel,
        new GridBagConstraints(0,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));

    
    iGraphSetPanel.add(iSetupGraficoTextField,
        new GridBagConstraints(1,
            4,
            2,
            1,
            1.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
    

    iGraphSetPanel.add(iWaitLabel,    
        new GridBagConstraints(3,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1),
            0,
            0));

    iGraphSetPanel.add(iWaitTextField,    
        new GridBagConstraints(4,
            4,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1),
            0,
            0));
  
    // Single preview field stretched across the preview panel; buildPreview and fillFields replace
    // its text.
    iPreviewPanel.add(iPreviewLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
    iFreeFunctionPanel.add(iFreeFunctionTxt, new GridBagConstraints(0, 0, 1, 0, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    
    // Lets the free-function box act as an editor: entering it snapshots the current structure,
    // and leaving it applies the typed string only if it differs from the snapshot.
    iFreeFunctionTxt.addFocusListener(new FocusAdapter() {
      // Syncs iFunStr with the current fields and remembers its string form. When there is no
      // structure yet, loadResponsesFromFields first decodes whatever the box holds.
      public void focusGained(FocusEvent e) {
        loadResponsesFromFields();
        if (iFunStr != null) {
          iLastFreeFunctionValue = iFunStr.toString();
        } 
        else {
          iLastFreeFunctionValue = "";
        }
      }

      // Rebuilds only when the trimmed text differs from the snapshot, ignoring case. An empty box
      // differs from a non-empty snapshot, and then loadResponses falls back to the fields and
      // fillFields redisplays them. The box is cleared afterwards, so it only ever holds a pending
      // edit.
      public void focusLost ( FocusEvent e ) {

        if (!iLastFreeFunctionValue.equalsIgnoreCase(iFreeFunctionTxt.getText().trim())) {
          loadResponses();
          fillFields();
          iContentPanel.revalidate();
        }
        iFreeFunctionTxt.setText("");
      } // focusLost

    });
    
    iParObj1TextField.setMinimumSize(new Dimension(100,16));
    iParObj1TextField.setPreferredSize(new Dimension(100,16));
    // Heading, header and object rows have vertical weight 1.0 and the rows below have 0, so extra
    // height goes to the top three panels; only the object panel also fills vertically.
    iContentPanel.add(iHeadingPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    iContentPanel.add(iHeaderPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    iContentPanel.add(iObjectPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
    iContentPanel.add(iGraphSetPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
    iContentPanel.add(iPreviewPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
    iContentPanel.add(iFreeFunctionPanel, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
    iContentPanel.add(iButtonPanel, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));

  } // jbInit

  /**
   * Assembles the preview from the current widget values, not from iFunStr, inside invokeLater so
   * that it runs on the event dispatch thread after the pending events. For example, message FUN,
   * program P, function S, method M, object 1 with type CN and code X, and parameter A give
   * "F(P;S;M) 1(CN;;X) P(A)", assuming the fields return the text typed.
   */
  private void buildPreview() {

    SwingUtilities.invokeLater(new Runnable() {

      public void run () {

        StringBuffer vResult = new StringBuffer();
        String vMsg = iMessaggioTextField.getResponse(false);
        // Messages AZI, MNU and WRI select the A, M and W prefixes, ignoring case; any other
        // value, including an empty one, produces F.
        if (vMsg.equalsIgnoreCase("AZI")) {
          vResult = new StringBuffer("A(");
        }
        else if (vMsg.equalsIgnoreCase("MNU")) {
          vResult = new StringBuffer("M(");
        }
        else if (vMsg.equalsIgnoreCase("WRI")) {
          vResult = new StringBuffer("W(");
        }
        else {
          vResult = new StringBuffer("F(");
        }
        
        
        String vRes = null;
        String vTmp = null;
        vResult.append(iProgrammaTextField.getResponse(false)).append(";");
        vResult.append(iFunzioneTextField.getResponse(false)).append(";");
        vResult.append(iMetodoTextField.getResponse(false)).append(")");
        // Each object group is appended only when its type, parameter and code are not all empty.
        // All three empty yields exactly " 1(;;)", which is skipped, while a single value keeps
        // the group, for example " 1(;;X)".
        vTmp = " 1(";
        vTmp = vTmp + iTipoObj1TextField.getResponse(false) + ";";
        vTmp = vTmp + iParObj1TextField.getResponse(false) + ";";
        vTmp = vTmp + iCodiceObj1TextField.getResponse(false) + ")";
        if (!" 1(;;)".equals(vTmp)) {
          vResult.append(vTmp);
        }
        vTmp = " 2(";
        vTmp = vTmp + iTipoObj2TextField.getResponse(false) + ";";
        vTmp = vTmp + iParObj2TextField.getResponse(false) + ";";
        vTmp = vTmp + iCodiceObj2TextField.getResponse(false) + ")";
        if (!" 2(;;)".equals(vTmp)) {
          vResult.append(vTmp);
        }
        vTmp = " 3(";
        vTmp = vTmp + iTipoObj3TextField.getResponse(false) + ";";
        vTmp = vTmp + iParObj3TextField.getResponse(false) + ";";
        vTmp = vTmp + iCodiceObj3TextField.getResponse(false) + ")";
        if (!" 3(;;)".equals(vTmp)) {
          vResult.append(vTmp);
        }
        vTmp = " 4(";
        vTmp = vTmp + iTipoObj4TextField.getResponse(false) + ";";
        vTmp = vTmp + iParObj4TextField.getResponse(false) + ";";
        vTmp = vTmp + iCodiceObj4TextField.getResponse(false) + ")";
        if (!" 4(;;)".equals(vTmp)) {
          vResult.append(vTmp);
        }
        vTmp = " 5(";
        vTmp = vTmp + iTipoObj5TextField.getResponse(false) + ";";
        vTmp = vTmp + iParObj5TextField.getResponse(false) + ";";
        vTmp = vTmp + iCodiceObj5TextField.getResponse(false) + ")";
        if (!" 5(;;)".equals(vTmp)) {
          vResult.append(vTmp);
        }
        vTmp = " 6(";
        vTmp = vTmp + iTipoObj6TextField.getResponse(false) + ";";
        vTmp = vTmp + iParObj6TextField.getResponse(false) + ";";
        vTmp = vTmp + iCodiceObj6TextField.getResponse(false) + ")";
        if (!" 6(;;)".equals(vTmp)) {
          vResult.append(vTmp);
        }
        // Optional tags follow in a fixed order: P, SP, SG, NOTIFY, W, SERVER, LISTENER, CLIENT, G
        // and INPUT. Each appears only when its source has a value.
        vRes = iParametroTextField.getResponse(false);
        if (StringUtility.isNotEmpty(vRes)) {
          vResult.append(" P(").append(vRes).append(")");
        }
        
        LogManager.log(LogManager.LOGGER.ALL, "UIFunctionPreview.buildPreview - leggo iParametroTextField " + vRes);
        
        if (StringUtility.isNotEmptyString(vRes = iSetupFunzioneTextField.getResponse(false))) {
          vResult.append(" SP(").append(vRes).append(")");
        }
        
        if (StringUtility.isNotEmptyString(vRes = iSetupGraficoTextField.getResponse(false))) {
          vResult.append(" SG(").append(vRes).append(")");
        }

        if (StringUtility.isNotEmpty(vRes = iNotifyTextField.getText())) {
          vResult.append(" NOTIFY(").append(vRes).append(")");
        }
        // The wait value is written as W(...), the same letter used as the prefix for WRI
        // messages, but here it comes after the main group.
        if (StringUtility.isNotEmpty(vRes = iWaitTextField.getText())) {
          vResult.append(" W(").append(vRes).append(")");
        }

        if (iShowAllServer) {
          vTmp = iServerTextField.getResponse();
          if (StringUtility.isNotEmpty(vTmp)) {
            vResult.append(" SERVER(").append(vTmp).append(")");
          }
        } // if
        else {

          // Index 0 is the blank entry, which adds no SERVER tag; otherwise only the code before "
          // - " is kept.
          if (iServerCombo.getSelectedIndex() >= 1) {

            String vServer = (String) iServerCombo.getSelectedItem();
            vServer = vServer.substring(0, vServer.indexOf(" - "));
            vResult.append(" SERVER(").append(vServer).append(")");

          } // if

        } // if/else

        String vListener = iListenerTextField.getResponse();
        if (StringUtility.isNotEmpty(vListener)) {
          vResult.append(" LISTENER(").append(vListener).append(")");
        }

        String vClient = iClientTextField.getText();
        if (StringUtility.isNotEmpty(vClient)) {
          vResult.append(" CLIENT(").append(vClient).append(")");
        }

        // Index 0 adds nothing, and indexes 1 to 13 map to the modes in combo insertion order;
        // each G(...) tag is followed by a space.
        if (iGraphModeCombo.getSelectedIndex() == 1) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_NFI + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 2) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_NFIR + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 3) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_NFIT + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 4) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_NPF + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 5) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_DLG + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 6) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_DLGR + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 7) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_BCH + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 8) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_IMG + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 9) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_SFI + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 10) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_PNLT + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 11) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_PNLR + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 12) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_PNLB + ") ");
        }
        else if (iGraphModeCombo.getSelectedIndex() == 13) {
          vResult.append(" G(" + UIFunInputStructure.GRAPH_MODE_PNLL + ") ");
        }
        // Long inputs are shortened: 30 characters or more keep the first 29 plus "...", so a
        // 40-character input shows 29 characters and then "...".
        if (StringUtility.isNotEmpty(iInput)) {
          if (iInput.length() >= 30) {
            vResult.append(" INPUT(").append(iInput.substring(0, 29) + "...").append(")");
          } else {
            vResult.append(" INPUT(").append(iInput).append(")");
          }
        }
        // While the dialog is hidden, the text is kept in iPreviewLabelText, and windowOpened
        // shows it when the window opens.
        if (UIFunctionPreview.this.isVisible()) {
          iPreviewLabel.setText(vResult.toString());
          iPreviewPanel.revalidate();
          iPreviewPanel.repaint();
        } else {
          iPreviewLabelText = vResult.toString();
        }

      } // run

    });

  } // buildPreview

  /**
   * True when any of the listed UIObjectFields has a search pending. OK then moves the focus
   * onward and returns instead of closing.
   */
  private boolean isInSearchRequestState() {
    if (!iMessaggioTextField.isInSearchRequestedState() && !iProgrammaTextField.isInSearchRequestedState()
        && !iFunzioneTextField.isInSearchRequestedState() && !iMetodoTextField.isInSearchRequestedState()
        && !iTipoObj1TextField.isInSearchRequestedState() && !iParObj1TextField.isInSearchRequestedState()
        && !iCodiceObj1TextField.isInSearchRequestedState() && !iTipoObj2TextField.isInSearchRequestedState()
        && !iParObj2TextField.isInSearchRequestedState() && !iCodiceObj2TextField.isInSearchRequestedState()
        && !iTipoObj3TextField.isInSearchRequestedState() && !iParObj3TextField.isInSearchRequestedState()
        && !iCodiceObj3TextField.isInSearchRequestedState() && !iTipoObj4TextField.isInSearchRequestedState()
        && !iParObj4TextField.isInSearchRequestedState() && !iCodiceObj4TextField.isInSearchRequestedState()
        && !iTipoObj5TextField.isInSearchRequestedState() && !iParObj5TextField.isInSearchRequestedState()
        && !iCodiceObj5TextField.isInSearchRequestedState() && !iTipoObj6TextField.isInSearchRequestedState()
        && !iParObj6TextField.isInSearchRequestedState() && !iCodiceObj6TextField.isInSearchRequestedState()
        && !iParametroTextField.isInSearchRequestedState() && !iSetupFunzioneTextField.isInSearchRequestedState()
        && !iSetupGraficoTextField.isInSearchRequestedState()
        && !iServerTextField.isInSearchRequestedState()
        && !iListenerTextField.isInSearchRequestedState()) {

      return false;

    } // if
    return true;

  } // isInSearchRequestState

  /**
   * Example: Client empty and Notify " #A" concatenate to " #A", which trims to "#A" with '#' at
   * index 0, so completion is requested. Because && binds tighter than ||, the null test guards
   * only the '#' check.
   */
  private boolean isInCompletionState() {

    // I campi liberi Client e Notify attivano anche la completion
    // quando il loro testo concatenato inizia con #.
    String vFreeFields = iClientTextField.getText() + iNotifyTextField.getText();
    if ((vFreeFields != null) && (vFreeFields.trim().indexOf('#') == 0)
        || iMessaggioTextField.isInCompletionState() || iProgrammaTextField.isInCompletionState()
        || iFunzioneTextField.isInCompletionState() || iMetodoTextField.isInCompletionState()
        || iTipoObj1TextField.isInCompletionState() || iParObj1TextField.isInCompletionState()
        || iCodiceObj1TextField.isInCompletionState() || iTipoObj2TextField.isInCompletionState()
        || iParObj2TextField.isInCompletionState() || iCodiceObj2TextField.isInCompletionState()
        || iTipoObj3TextField.isInCompletionState() || iParObj3TextField.isInCompletionState()
        || iCodiceObj3TextField.isInCompletionState() || iTipoObj4TextField.isInCompletionState()
        || iParObj4TextField.isInCompletionState() || iCodiceObj4TextField.isInCompletionState()
        || iTipoObj5TextField.isInCompletionState() || iParObj5TextField.isInCompletionState()
        || iCodiceObj5TextField.isInCompletionState() || iTipoObj6TextField.isInCompletionState()
        || iParObj6TextField.isInCompletionState() || iCodiceObj6TextField.isInCompletionState()
        || iParametroTextField.isInCompletionState() || iSetupFunzioneTextField.isInCompletionState()
        || iSetupGraficoTextField.isInCompletionState()
        || iServerTextField.isInCompletionState()
        || iListenerTextField.isInCompletionState()) {

      return true;

    } // if

    return false;

  } // isInCompletionState

  private boolean executeControls () {

    // TODO Implementare i controlli

    return true;

  } // executeControls

  /**
   * Lets the caller show or hide the option of saving the function as a favourite.
   */
  public void enableAddToPreferredButton ( boolean aState ) {

    iPreferredButton.setEnabled(aState);

  } // enableAddToPreferredButton

  /**
   * Copies iFunStr into every widget and sets the preview from the structure's own string form.
   * The description always gets iTesto, even without a structure; nothing else changes when
   * iFunStr is null.
   */
  void fillFields () {

    iDescriptionTextField.setText(iTesto);

    if (iFunStr != null) {
      
      iDisableNotifyParametro = true;

      iMessaggioTextField.setValue(iFunStr.getMessaggio());
      iProgrammaTextField.setValue(iFunStr.getProgramma());
      iFunzioneTextField.setValue(iFunStr.getFunzione());
      // Seeding iPrevFunzione and iPrevMetodo means notifyTesto returns early for these loaded
      // values, instead of passing them on again as search parameters to the method, parameter and
      // setup fields.
      iPrevFunzione = iFunStr.getFunzione();
      iMetodoTextField.setValue(iFunStr.getMetodo());
      iPrevMetodo = iFunStr.getMetodo();
      iTipoObj1TextField.setValue(iFunStr.getTipoOggetto1());
      iParObj1TextField.setValue(iFunStr.getParametroOggetto1());
      iCodiceObj1TextField.setValue(iFunStr.getCodiceOggetto1());
      iTipoObj2TextField.setValue(iFunStr.getTipoOggetto2());
      iParObj2TextField.setValue(iFunStr.getParametroOggetto2());
      iCodiceObj2TextField.setValue(iFunStr.getCodiceOggetto2());
      iTipoObj3TextField.setValue(iFunStr.getTipoOggetto3());
      iParObj3TextField.setValue(iFunStr.getParametroOggetto3());
      iCodiceObj3TextField.setValue(iFunStr.getCodiceOggetto3());
      iTipoObj4TextField.setValue(iFunStr.getTipoOggetto4());
      iParObj4TextField.setValue(iFunStr.getParametroOggetto4());
      iCodiceObj4TextField.setValue(iFunStr.getCodiceOggetto4());
      iTipoObj5TextField.setValue(iFunStr.getTipoOggetto5());
      iParObj5TextField.setValue(iFunStr.getParametroOggetto5());
      iCodiceObj5TextField.setValue(iFunStr.getCodiceOggetto5());
      iTipoObj6TextField.setValue(iFunStr.getTipoOggetto6());
      iParObj6TextField.setValue(iFunStr.getParametroOggetto6());
      iCodiceObj6TextField.setValue(iFunStr.getCodiceOggetto6());

      LogManager.log(LogManager.LOGGER.ALL, "UIFunctionPreview.fillFields - leggo da fun P: " + iFunStr.getParametro()
          + " e imposto su TextField");
      iParametroTextField.setValue(iFunStr.getParametro());
      // Seeded, like iPrevSP below, so the parameter and setup notifications caused by loading
      // these values are treated as unchanged.
      iPrevParametro = iFunStr.getParametro();
      
      iSetupFunzioneTextField.setValue(iFunStr.getSetupFunzione());
      iPrevSP = iFunStr.getSetupFunzione();
      iNotifyTextField.setText(iFunStr.getNotify());
      iWaitTextField.setText(iFunStr.getWaitParameter());
      iSetupGraficoTextField.setValue(iFunStr.getSetupGrafico());
      
      // Server mode: the value goes straight into the server field.
      if (iShowAllServer) {
        iServerTextField.setValue(iFunStr.getServer());
      } // if
      else {

        // In combo mode the stored server must equal a whole combo item. With no match the current
        // selection stays as it is, and an empty server selects the blank entry.
        if (!StringUtility.isEmpty(iFunStr.getServer())) {

          for (int i = 0; i < iServerCombo.getItemCount(); i++) {

            if (iFunStr.getServer().equals(iServerCombo.getItemAt(i))) {
              iServerCombo.setSelectedIndex(i);
              break;
            } // if

          } // for

        } // if
        else {
          iServerCombo.setSelectedIndex(0);
        } // if/else

      } // if/else

      iListenerTextField.setValue(iFunStr.getListener());
      iClientTextField.setText(iFunStr.getClient());
      // The full input is kept in iInput; the text field shows at most 497 characters plus "...",
      // so a 600-character input displays its first 497.
      iInput = iFunStr.getInput();
      if (iInput != null) {
        if (iInput.length() > 497) {
          iInputTextField.setText(iInput.substring(0,497) + "...");
        }
        else {
          iInputTextField.setText(iInput);
        }
      }
      else {
        iInputTextField.setText("");
      }

      // Graphic mode matching ignores case; an unknown or empty mode selects index 0.
      if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NFI)) {
        iGraphModeCombo.setSelectedIndex(1);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NFIR)) {
        iGraphModeCombo.setSelectedIndex(2);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NFIT)) {
        iGraphModeCombo.setSelectedIndex(3);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NPF)) {
        iGraphModeCombo.setSelectedIndex(4);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_DLG)) {
        iGraphModeCombo.setSelectedIndex(5);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_DLGR)) {
        iGraphModeCombo.setSelectedIndex(6);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_BCH)) {
        iGraphModeCombo.setSelectedIndex(7);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_IMG)) {
        iGraphModeCombo.setSelectedIndex(8);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_SFI)) {
        iGraphModeCombo.setSelectedIndex(9);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_PNLT)) {
        iGraphModeCombo.setSelectedIndex(10);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_PNLR)) {
        iGraphModeCombo.setSelectedIndex(11);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_PNLB)) {
        iGraphModeCombo.setSelectedIndex(12);
      }
      else if (iFunStr.getModoGrafico().equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_PNLL)) {
        iGraphModeCombo.setSelectedIndex(13);
      }
      else {
        iGraphModeCombo.setSelectedIndex(0);
      }

      // The initial preview uses the structure's toString; later edits switch to buildPreview's
      // rendering of the widgets.
      iPreviewLabel.setText(iFunStr.toString());
      iPreviewLabel.revalidate();
      iDisableNotifyParametro = false;
    }

  } // fillFields

  /**
   * Makes the message type field read-only, so the FUN, AZI or MNU choice can no longer be changed
   * from this dialog.
   */
  public void lockServiceField () {

    iMessaggioTextField.setEditable(false);

  } // lockServiceField

  /**
   * Focuses the message field after the older show() path as well as after setVisible.
   */
  public void show () {

    super.show();
    iMessaggioTextField.requestFocus();

  } // show

  // Puts the focus on the message field whenever the dialog is made visible
  public void setVisible ( boolean aState ) {

    super.setVisible(aState);
    if (aState) {
      iMessaggioTextField.requestFocus();
    } // if

  } // setVisible

  // Passes the focus on to the message field
  public void requestFocus () {

    super.requestFocus();
    iMessaggioTextField.requestFocus();

  } // requestFocus

  /**
   * Syncs iTesto from the description and iFunStr from the widgets. When no structure exists, the
   * free-function text is decoded first. Decoding errors are printed, and if the structure is
   * still null the method logs and returns without writing any field values.
   */
  private void loadResponsesFromFields () {

    iTesto = iDescriptionTextField.getText();
    String vText = null;
    if (iFunStr == null) { // sono in modalita' fun libera
      vText = iFreeFunctionTxt.getText();
      try {
        iFunStr = new UIFunctionDecoder(vText, !iNoSubstitution).getFunInput();
      } catch (Exception exc) {
        exc.printStackTrace();
      }

    } // if

    if (iFunStr == null) {
      LogManager.log(LogManager.LOGGER.ALL, "UIFunctionPreview.loadResponsesFromFields fun NULLA : " + vText);
      return;
    }
    fillFunStructure();

  } // loadResponsesFromFields

  /**
   * Reverse of fillFields: writes every widget value into iFunStr, which must not be null, and
   * both callers check this first. Notify, wait and client are copied as raw text, and the
   * UIObjectFields through getResponse(false).
   */
  private void fillFunStructure () {
    iFunStr.setMessaggio(iMessaggioTextField.getResponse(false));
    iFunStr.setProgramma(iProgrammaTextField.getResponse(false));
    iFunStr.setFunzione(iFunzioneTextField.getResponse(false));
    iFunStr.setMetodo(iMetodoTextField.getResponse(false));
    iFunStr.setTipoOggetto1(iTipoObj1TextField.getResponse(false));
    iFunStr.setParametroOggetto1(iParObj1TextField.getResponse(false));
    iFunStr.setCodiceOggetto1(iCodiceObj1TextField.getResponse(false));
    iFunStr.setTipoOggetto2(iTipoObj2TextField.getResponse(false));
    iFunStr.setParametroOggetto2(iParObj2TextField.getResponse(false));
    iFunStr.setCodiceOggetto2(iCodiceObj2TextField.getResponse(false));
    iFunStr.setTipoOggetto3(iTipoObj3TextField.getResponse(false));
    iFunStr.setParametroOggetto3(iParObj3TextField.getResponse(false));
    iFunStr.setCodiceOggetto3(iCodiceObj3TextField.getResponse(false));
    iFunStr.setTipoOggetto4(iTipoObj4TextField.getResponse(false));
    iFunStr.setParametroOggetto4(iParObj4TextField.getResponse(false));
    iFunStr.setCodiceOggetto4(iCodiceObj4TextField.getResponse(false));
    iFunStr.setTipoOggetto5(iTipoObj5TextField.getResponse(false));
    iFunStr.setParametroOggetto5(iParObj5TextField.getResponse(false));
    iFunStr.setCodiceOggetto5(iCodiceObj5TextField.getResponse(false));
    iFunStr.setTipoOggetto6(iTipoObj6TextField.getResponse(false));
    iFunStr.setParametroOggetto6(iParObj6TextField.getResponse(false));
    iFunStr.setCodiceOggetto6(iCodiceObj6TextField.getResponse(false));
    LogManager.log(LogManager.LOGGER.ALL, "UIFunctionPreview.fillFunStructure - leggo da iParametroTextField: "
        + iParametroTextField.getResponse(false) + " e imposto su fun");
    iFunStr.setParametro(iParametroTextField.getResponse(false));
    iFunStr.setSetupFunzione(iSetupFunzioneTextField.getResponse(false));
    iFunStr.setSetupGrafico(iSetupGraficoTextField.getResponse(false));
    iFunStr.setNotify(iNotifyTextField.getText());
    iFunStr.setWaitParameter(iWaitTextField.getText());
    // Server mode reads the field; combo mode stores the whole selected item, "code -
    // description", or an empty string for the blank entry.
    if (iShowAllServer) {
      iFunStr.setServer(iServerTextField.getResponse(false));
    } // if
    else {

      if (iServerCombo.getSelectedIndex() >= 1) {
        iFunStr.setServer((String) iServerCombo.getSelectedItem());
      } // if
      else {
        iFunStr.setServer("");
      } // if/else

    } // if/else

    iFunStr.setListener(iListenerTextField.getResponse(false));
    iFunStr.setClient(iClientTextField.getText());

    // The untruncated iInput is stored, never the shortened text shown in iInputTextField; a null
    // input becomes an empty string.
    String vInput = iInput;
    if (vInput == null) {
      vInput = ""; 
    }
    iFunStr.setInput(vInput);

    // Index 0, or any index outside 1 to 13, clears the mode to an empty string.
    switch (iGraphModeCombo.getSelectedIndex()) {
      case 1:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_NFI);
        break;
      case 2:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_NFIR);
        break;
      case 3:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_NFIT);
        break;
      case 4:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_NPF);
        break;
      case 5:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_DLG);
        break;
      case 6:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_DLGR);
        break;
      case 7:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_BCH);
        break;
      case 8:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_IMG);
        break;
      case 9:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_SFI);
        break;
      case 10:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_PNLT);
        break;
      case 11:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_PNLR);
        break;
      case 12:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_PNLB);
        break;
      case 13:
        iFunStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_PNLL);
        break;
      default:
        iFunStr.setModoGrafico("");
    }
  }

  /**
   * Legge i dati inseriti nei vari campi del panel e li mette nella struttura della funzione. Se e' presente una fun
   * libera viene usata quella e i campi sono ignorati
   */
  void loadResponses () {

    // Clearing the box after decoding makes the next call read the fields again, instead of
    // decoding the same string over later field edits.
    String vFunction = iFreeFunctionTxt.getText().trim();

    if (StringUtility.isNotEmpty(vFunction)) {
      iFunStr = new UIFunctionDecoder(vFunction, !iNoSubstitution).getFunInput();
      iFreeFunctionTxt.setText("");
    }
    else {
      loadResponsesFromFields();
    }

  } // loadResponses

  /**
   * Clears every result, so getCodice, getTesto, getIcona and getFunInputStructure return null,
   * then hides the dialog. Reached from the cancel button, F3 and F12, closing the window, the
   * help button and a confirmed favourite.
   */
  private void annulla () {

    iCodice = null;
    iTesto = null;
    iIcona = null;
    iFunStr = null;
    setVisible(false);

  } // annulla

  /**
   * A server selection only refreshes the preview; the structure takes the value later in
   * fillFunStructure.
   */
  void iServerCombo_actionPerformed ( ActionEvent e ) {

    buildPreview();

  } // iServerCombo_actionPerformed

  /**
   * A graphic mode selection only refreshes the preview.
   */
  void iGraphModeCombo_actionPerformed ( ActionEvent e ) {

    buildPreview();

  } // iGraphModeCombo_actionPerformed

  /**
   * Loads the fields into iFunStr and saves it as a favourite. When the FAVORITES variable is
   * "DSK" this is done through a service call; otherwise the cart dialog is used.
   */
  void iPreferredButton_actionPerformed ( ActionEvent e ) {

    if (executeControls()) {

      loadResponses();

      // Controllo la funzione preferita di default
      if ("DSK".equalsIgnoreCase(UIVariableManager.getVarValue("FAVORITES"))) {

        // Uso AddFavourites interno
        UIFunInputStructure vFunToSavePreffered = new UIFunInputStructure();
        // The service request is a structure with component FBK, the filtered service name and
        // method DSK.ADD; only its input carries the function to save.
        vFunToSavePreffered.setCompServFunMetodo("FBK",
            EncodingManager.filterForbiddenChars("B\u00a3SER_88"), "DSK.ADD");

        String vProgramma = iProgrammaTextField.getResponse(false);
        if (StringUtility.isEmptyString(vProgramma)) {
          vProgramma = "FUN";
        }

        String vFunStr = iFunStr.toString();
        StringBuilder vBuf = new StringBuilder();
        // The input packs the function and the description as DkF(function) DkD(description). For
        // example, function F(P;S;M) and description Test give "DkF(F(P;S;M)) DkD(Test)".
        vBuf.append("DkF(").append(vFunStr).append(") ");
        vBuf.append("DkD(").append(iDescriptionTextField.getText()).append(")");
        vFunToSavePreffered.setInput(vBuf.toString());

        // The service response is only logged, and this dialog stays open.
        String vEsito = UIXmlProvider.readXml(vFunToSavePreffered);
        LogManager.log(LogManager.LOGGER.BAS, "Salvataggio preferiti:" + vEsito);

      } // if
      else { // Uso la finestra di default dei preferiti

        // Permette l'inserimento del nodo preferito
        UICartManagerDialog vPrefDlg = new UICartManagerDialog(this,
            iGuiEventListener, "FUNCTIONS", "INSERT");

        // An empty program falls back to FUN as the favourite's program value.
        String vProgramma = iProgrammaTextField.getResponse(false);
        if (StringUtility.isEmptyString(vProgramma)) {
          vProgramma = "FUN";
        }

        String vFunStr = iFunStr.toString();

        // The new node uses type J1 and parameter FUN, the same values getTipo and getParametro
        // report, together with the current text, icon and function string.
        vPrefDlg.setDatiNuovoNodo("J1", "FUN", vProgramma, iTesto, iIcona, vFunStr);

        vPrefDlg.show();
        // Only an OK exit closes both dialogs. annulla then nulls the results, so the caller of
        // this editor gets no structure after a favourite is saved.
        if (vPrefDlg.getExitMode().equals("OK")) {
          vPrefDlg.dispose();
          annulla();
        } // if

      } // if/else

    } // if

  } // iPreferredButton_actionPerformed

  /**
   * Chooses among four outcomes: a pending search, completion, function setup or plain
   * confirmation. Only plain confirmation hides the dialog; the others refill the fields and leave
   * it open, and OK must be pressed again.
   */
  void iOKButton_actionPerformed ( ActionEvent e ) {

    if (executeControls()) {

      if (isInSearchRequestState()) {
        // Passes focus from the current owner to the next component and returns with the dialog
        // still open.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().transferFocus();
        return;
      }

      if (!iNoSubstitution && isInCompletionState()) {

        // Completion clears the free-function box first, so loadResponses reads the fields rather
        // than a typed string. UIFunctionCompletion then returns the structure that fillFields
        // displays.
        UIFunctionCompletion vFunctionCompletion = new UIFunctionCompletion(iFather, iGuiEventListener);
        iFreeFunctionTxt.setText("");
        loadResponses();
        iFunStr = vFunctionCompletion.complete(iFunStr);
        fillFields();
        return;

      } // if
      else {

        // Controllo se presente il parametro per il setup
        if (!iNoSubstitution && (iSetupFunzioneTextField.getText().length() > 0)) {

          // The SP value is saved beforehand. A setup that throws or returns null keeps the
          // structure and restores the SP value, and exceptions are shown in a message box instead
          // of closing the dialog.
          loadResponses();
          UIFunctionSetupManager vFunSetup = new UIFunctionSetupManager(this, iGuiEventListener);
          UIFunInputStructure vTmpFun = null;
          String vSp = iFunStr.getSetupFunzione();

          try {
            vTmpFun = vFunSetup.doSetup(iFunStr);
          } catch (Exception exc) {
            ExtendedOptionPane.showMessageDialog(this, exc.getMessage());
          }

          if (vTmpFun != null) {
            iFunStr = vTmpFun;
          }else{
            iFunStr.setSetupFunzione(vSp);
          }

          fillFields();
          requestFocus();
          return;

        } // if
        else {

          // Plain confirmation: after the dialog hides, the caller reads the result through
          // getFunInputStructure.
          loadResponses();
          setVisible(false);
          return;

        } // if/else

      }

    } // if

  } // iOKButton_actionPerformed

  void iAnnullButton_actionPerformed ( ActionEvent e ) {

    annulla();

  } // iAnnullButton_actionPerformed

  /**
   * Loads the fields and hands the resulting structure to UIConnectionTester.
   */
  void iTestButton_actionPerformed ( ActionEvent e ) {

    if (executeControls()) {

      loadResponses();
      new UIConnectionTester(this, getFunInputStructure());

    } // if

  } // iTestButton_actionPerformed

  /**
   * Reads the current client session on the event thread, then in a SwingWorker loads the fields,
   * requests the XML inside a transaction opened with that session id, and shows the XML returned.
   */
  void iViewXmlButton_actionPerformed ( ActionEvent e ) {

    LoocupSession vSession = SessionManager.getInstance().getTransaction();
    // Captured in a final local, so the worker uses the session that was active when the button
    // was pressed.
    final String vFinCodConn = vSession != null ? vSession.getClientSessionID() : null;

    SwingWorker worker = new SwingWorker() {

      public Object construct () {

        if (executeControls()) {

          loadResponses();
          XmlDebug vXmlDbg = new XmlDebug();

          String vSPPre = null;
          UIFunInputStructure vPreStruct = getFunInputStructure();

          if (vPreStruct != null) {
            vSPPre = vPreStruct.getSetupFunzione();
          }

          // Without a session id, readXml runs outside any transaction opened here, and there is
          // none to close.
          if (vFinCodConn != null) {
            SessionManager.getInstance().openTransaction(vFinCodConn);
          }
          String vXml = UIXmlProvider.readXml(vPreStruct);
          if (vFinCodConn != null) {
            SessionManager.getInstance().closeTransaction();
          }

          // Con un XML valido e un setup funzione presente, riporto il parametro nei campi
          if ((vXml != null) && (UIXmlUtilities.buildDocumentFromXmlString(vXml) != null)) {

            if ((vSPPre != null) && !"".equalsIgnoreCase(vSPPre.trim())) {
              iFunStr.setParametro(vPreStruct.getParametro());
              fillFields();
            }
          }

          // A null response shows nothing; a response that does not parse is still displayed.
          if (vXml != null) {
            vXmlDbg.showXml(vXml);
          }

          return null;

        } // if

        return null;

      } // construct

    };

    worker.start();

  } // iViewXmlButton_actionPerformed

  /**
   * Last directory an XML file was chosen from. It is static, so every instance starts its chooser
   * there, falling back to the current directory until the first choice.
   */
  static File LAST_DIR = null;

  /**
   * Imports an XML file. The Funzione attribute of the Service element, when present and
   * decodable, becomes the new structure, and the whole document becomes the input. Cancelling the
   * chooser or any error clears the input.
   */
  void iGetXmlFileButton_actionPerformed ( ActionEvent e ) {

    FilteredFileChooser vFileChooser = new FilteredFileChooser(LAST_DIR != null ? LAST_DIR : FileUtility.getFile("."), new String[] {
        "xml"});
    int vRetValue = vFileChooser.showOpenDialog(this);

    if (vRetValue == JFileChooser.APPROVE_OPTION) {

      try {

        StringBuffer vReadBuffer = new StringBuffer();

        File vSelFile = vFileChooser.getSelectedFile();
        if (vSelFile != null) {
          LAST_DIR = vSelFile.getParentFile();
        }
        else {
          return;
        }

        vReadBuffer.append(FileUtility.readFileInVar(vSelFile));
        Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vReadBuffer.toString());

        if (vDoc != null) {

          // The input is the document re-serialized by asXML, not the raw text of the file.
          String vInput = vDoc.asXML();
          // Only a direct child of the root named Service is examined; without one, only the input
          // is imported.
          Element vServiceEl = vDoc.getRootElement().element("Service");

          if (vServiceEl != null) {

            String vFunz = vServiceEl.attributeValue("Funzione");
            if (vFunz != null) {

              UIFunInputStructure vFunStr = (new UIFunctionDecoder(vFunz)).getFunInput();
              if (vFunStr != null) {
                // Placing the attribute in the free-function box means a later loadResponses
                // decodes it again in preference to the fields.
                iFreeFunctionTxt.setText(vFunz);
                iFunStr = vFunStr;
                fillFields();
              }
            }            
          } // if

          // L'input viene impostato al termine dell'import
          iInput = vInput;
          if (iInput != null) {
            if (iInput.length() > 497) {
              iInputTextField.setText(iInput.substring(0,497) + "...");
            }
            else {
              iInputTextField.setText(iInput);
            }          
          }
          else {
            iInput = "";
            iInputTextField.setText("");
          }

        } // if
        else {
          LogManager.error("UIFunctionPreview --> iGetXmlFileButton_actionPerformed(ActionEvent): XML non valido");
        } // if/else

      } // try
      catch (Exception ex) {
        // Messages over 50 characters are split into two lines at their last colon: the part up to
        // and including the colon, a line break, then the rest.
        String vMessage = "";
        if (ex.getMessage().length() > 50) {
          int vPos = ex.getMessage().lastIndexOf(":");
          if (vPos > 0) {
            vMessage = ex.getMessage().substring(0, vPos+1) + "\n" + ex.getMessage().substring(vPos+1);
          }          
        } 
        else {
          vMessage = ex.getMessage();
        }
        JOptionPane.showMessageDialog(this, vMessage, LangManager.getMessage("MSG.0002"), JOptionPane.ERROR_MESSAGE);
        iInput = "";
        iInputTextField.setText("");
      } // catch

    } // if
    else {
      // Cancelling the chooser also clears the current input.
      iInput = "";
      iInputTextField.setText("");
    }

  } // iGetXmlFileButton_actionPerformed

  /**
   * Opens the function help through the GUI event listener, closes the container recorded by
   * setParent according to its kind, then cancels this dialog.
   */
  void iFunctionHelpButton_actionPerformed ( ActionEvent e ) {

    FunctionToGuiEventDecoder vFunDec = new FunctionToGuiEventDecoder(iFather);
    iGuiEventListener.guiActionRequested(vFunDec.getGuiEvent(OPEN_SCH_FUNCTION));

    if (iParentDialog != null) {
      if (iParentDialog instanceof UIShortPathPanel) {
        ((UIShortPathPanel) iParentDialog).closePanel();
      }
      else if (iParentDialog instanceof UIAliasSelectionDialog) {
        ((UIAliasSelectionDialog) iParentDialog).setVisible(false);
        ((UIAliasSelectionDialog) iParentDialog).iFather.closePanel();
        ((UIAliasSelectionDialog) iParentDialog).dispose();
      }
      else if (iParentDialog instanceof Dialog) {
        ((Dialog) iParentDialog).dispose();
      }
    }

    annulla();

  } // iFunctionHelpButton_actionPerformed

  /**
   * Dispatches on the name of the UIObjectField whose value changed; message type, program,
   * function, method, setup and parameter each have a branch. Fields with any other name fall
   * straight through to buildPreview, and branches that see an unchanged value return before it.
   */
  public void notifyTesto ( FieldEvent evt ) {

    String vSourceName = ((UIObjectField) evt.getSource()).getName();

    if (DEBUG) {
      LogManager
          .log(LogManager.LOGGER.ALL, "UIFunctionPreview.notifyTesto() - Source name=" + vSourceName + " - Stringa Notificata=" + evt.iStringaNotificata);
    }

    if (NOME_OBJFLD_TIPO_FUNZ.equals(vSourceName)) {
      // FUN: unless the function field already searches parameter ASE, the program field is
      // retargeted to V2/JAGRA and the function field to V3/ASE. The method search is re-enabled,
      // and the method, parameter and both setup fields are cleared.
      if ("FUN".equals(evt.iStringaNotificata)) {
        iViewXmlButton.setEnabled(true);
        if (!"ASE".equals(iFunzioneTextField.iOggetto.getParametro())) {
          // devo anche notificare che ho cambiato il tipo oggetto
          FieldEvent vEvtT = new FieldEvent(evt.getSource(), 0, "V2");
          iProgrammaTextField.notifyTipo(vEvtT);
          FieldEvent vEvtP = new FieldEvent(evt.getSource(), 1, "JAGRA");
          iProgrammaTextField.notifyParametro(vEvtP);
          iProgrammaLabel.setText(LangManager.getMessage("VAL.0014"));          
          LogManager.log(LogManager.LOGGER.ALL, "UIFunctionPreview.notifyTesto notificato - V3ASE sbianco Parametro");

          vEvtT = new FieldEvent(evt.getSource(), 0, "V3");
          iFunzioneTextField.notifyTipo(vEvtT);
          vEvtP = new FieldEvent(evt.getSource(), 1, "ASE");
          iFunzioneTextField.notifyParametro(vEvtP);

          iFunzioneLabel.setText(LangManager.getMessage("VAL.0015"));

          iMetodoTextField.setValue("");
          iMetodoLabel.setText(LangManager.getMessage("VAL.0016"));
          iMetodoSearchButton.setEnabled(true);

          iParametroTextField.setValue("");
          iSetupFunzioneTextField.setValue("");
          iSetupGraficoTextField.setValue("");

        } // if
      } // if
      else if ("AZI".equals(evt.iStringaNotificata)) {
        iViewXmlButton.setEnabled(true);
        if (!"*PGM".equals(iProgrammaTextField.iOggetto.getParametro())) {
          // devo anche notificare che ho cambiato il tipo oggetto
          FieldEvent vEvtT = new FieldEvent(evt.getSource(), 0, "OJ");
          iProgrammaTextField.notifyTipo(vEvtT);
          FieldEvent vEvtP = new FieldEvent(evt.getSource(), 1, "*PGM");
          iProgrammaTextField.notifyParametro(vEvtP);
          iProgrammaLabel.setText(LangManager.getMessage("VAL.0005"));

          iFunzioneLabel.setText(LangManager.getMessage("VAL.0004"));
          vEvtT = new FieldEvent(evt.getSource(), 0, "**");
          iFunzioneTextField.notifyTipo(vEvtT);
          vEvtP = new FieldEvent(evt.getSource(), 1, "");
          iFunzioneTextField.notifyParametro(vEvtP);

          iMetodoTextField.setValue("");
          iMetodoLabel.setText(LangManager.getMessage("VAL.0006"));
          iMetodoSearchButton.setEnabled(false);

          iParametroTextField.setValue("");
          iSetupFunzioneTextField.setValue("");
          iSetupGraficoTextField.setValue("");

        } // if
      } // if
      else if ("MNU".equals(evt.iStringaNotificata)) {
        // MNU only disables the XML view; the fields keep their current targets.
        iViewXmlButton.setEnabled(false);
      } // if/else
    }
    else if (NOME_OBJFLD_AZI_PGM.equals(vSourceName)) {
      // With message AZI, the program typed becomes the function field's search parameter.
      if ("AZI".equalsIgnoreCase(iMessaggioTextField.iOggetto.getCodice())) {
        FieldEvent vEvtP = new FieldEvent(evt.getSource(), 1, evt.iStringaNotificata);
        if (DEBUG) {
          LogManager.log(LogManager.LOGGER.ALL, "UIFunctionPreview.notifyTesto(): notificato Parametro: "
              + evt.iStringaNotificata + " su FunzioneTextField");
        }
        iFunzioneTextField.notifyParametro(vEvtP);
      }
    }
    else if (NOME_OBJFLD_SERV_O_PGM.equals(vSourceName)) {
      
      // A new function value becomes the method field's search parameter; repeating the previous
      // value returns early.
      if (StringUtility.equals(iPrevFunzione, evt.iStringaNotificata)) {
        return;
      } else {
        iPrevFunzione = evt.iStringaNotificata;
      }
      
      FieldEvent vEvtP = new FieldEvent(evt.getSource(), 1, evt.iStringaNotificata);
      iMetodoTextField.notifyParametro(vEvtP);
    }
    else if (NOME_OBJFLD_METODO.equals(vSourceName)) {
      
      if (StringUtility.equals(iPrevMetodo, evt.iStringaNotificata)) {
        return;
      } else {
        iPrevMetodo = evt.iStringaNotificata;
      }
      
      // The parameter and setup fields receive "function-method" and "SP-function-method". For
      // example, function ABC and method GET give ABC-GET and SP-ABC-GET; an empty function gives
      // "" and "SP-", and a null method gives "ABC-".
      String vParam = iFunzioneTextField.getResponse(false);
      if (StringUtility.isEmpty(vParam)) {
        vParam = "";
      } // if
      else {
        vParam = vParam + "-" + (evt.iStringaNotificata != null ? evt.iStringaNotificata : "");
      } // if/else
      if (DEBUG) {
        LogManager.log(LogManager.LOGGER.ALL, "UIFunctionPreview.notifyTesto(): notificato Parametro: " + vParam
            + " su iParametroTextField");
      }
      FieldEvent vEvtP = new FieldEvent(evt.getSource(), 1, vParam);
      iParametroTextField.notifyParametro(vEvtP);
      if (DEBUG) {
        LogManager.log(LogManager.LOGGER.ALL, "UIFunctionPreview.notifyTesto(): notificato Parametro: " + "SP-" + vParam + " su iSetupFunzioneTextField");
      }
      FieldEvent vEvtP_SP = new FieldEvent(evt.getSource(), 1, "SP-" + vParam);
      iSetupFunzioneTextField.notifyParametro(vEvtP_SP);
    }
    else if (NOME_OBJFLD_SP.equals(vSourceName)) {
      String vSP = evt.iStringaNotificata;
      if (StringUtility.equals(iPrevSP, vSP)) {
        return;
      } else {
        iPrevSP = vSP;
      }
      // A changed setup value hands the current iFunStr, which may be null, to the parameter field
      // as extra search context, without refreshing it from the fields first.
      iParametroTextField.setExtraSearchInfo(iFunStr);
      LogManager.log(LogManager.LOGGER.ALL, "modificato SP: imposto extra info parametro " + iFunStr);
      
    }
    else if (NOME_OBJFLD_PARAMETRO.equals(vSourceName)) {
      String vParametro = evt.iStringaNotificata;
      if (StringUtility.equals(iPrevParametro, vParametro)) {
        return;
      } else {
        iPrevParametro = vParametro;
      }
    }
    // Reached by every branch that did not return early, including the unnamed object fields.
    buildPreview();

  } // notifyTesto


  @Override
  public void notifyParametro ( FieldEvent evt ) {
    // During fillFields, calling fillFunStructure here would copy half-loaded widgets, such as the
    // setup, server and mode fields not yet set, back over the structure being loaded.
    if (iDisableNotifyParametro) {
      return;
    }
    String vSourceName = ((UIObjectField) evt.getSource()).getName();

    if (DEBUG) {
      LogManager.log(LogManager.LOGGER.ALL, "notificato parametro -" + evt.iStringaNotificata + "- vSourceName =" + vSourceName);
    }

    // iFunStr, when there is one, is refreshed from every field before it is handed to the
    // parameter field as search context.
    if (NOME_OBJFLD_PARAMETRO.equals(vSourceName)) {
      // aggiorno struttura fun e la passo come info extra al campo parametro
      if (iFunStr != null) {
        fillFunStructure();
      }
      iParametroTextField.setExtraSearchInfo(iFunStr);

    } // if
  }
  /**
   * Listener callback that needs no work in this dialog.
   */
  @Override
  public void clearAll () {

  } // clearAll

  /**
   * Opens UIInputPreviewDialog on the full iInput, centred, and reads its exit mode and text once
   * setVisible(true) returns.
   */
  private void iInputButtonActionPerformed(ActionEvent evt) {
    
    UIInputPreviewDialog vDlg = new UIInputPreviewDialog(this , iInput);
    FrameUtilites.centraFinestra(vDlg);
    vDlg.setVisible(true);
    
    // Only an OK exit changes the input. A null result is stored as "", and the full text is
    // written to iFunStr, when there is one, before the preview is rebuilt. In free-function mode
    // it stays in iInput, which fillFunStructure copies into the structure on OK.
    if (vDlg.getExitMode() == JOptionPane.OK_OPTION) {
      
      iInput = vDlg.getInputText();
      
      if (iInput != null) {
        if (iInput.length() > 497) {
          iInputTextField.setText(iInput.substring(0,497) + "...");
        }
        else {
          iInputTextField.setText(iInput);
        }          
      }
      else {
        iInputTextField.setText("");
        iInput = "";
      }
      
      if (iFunStr != null) {
        iFunStr.setInput(iInput);
      }
      buildPreview();
    }
     
  }

  /**
   * Shared by the header, object and settings fields. keyReleased is used because the field
   * already holds the new character by then, and buildPreview defers its reading through
   * invokeLater.
   */
  public class PreviewKeyListener extends KeyAdapter {

    public void keyReleased ( KeyEvent evt ) {

      buildPreview();

    } // keyReleased

  } // PreviewKeyListener

	/**
	 * Imposta il contenitore padre, chiuso quando si apre l'help delle funzioni
	 * @param aParentDialog
	 */
	public void setParent(Object aParentDialog) {
		
		iParentDialog = aParentDialog;
		
	} // setParent
  
  /**
   * Shows the preview kept by buildPreview while the dialog was hidden, then lays out and repaints
   * the preview panel.
   */
  public void windowOpened ( WindowEvent aE ) {
    super.windowOpened(aE);
    iPreviewLabel.setText(iPreviewLabelText);
    iPreviewPanel.revalidate();
    iPreviewPanel.repaint();
  }
  
} // UIFunctionPreview

/**
 * Extends AbstractAction rather than only implementing ActionListener, because init places it in
 * the cancel button's ActionMap for F3 and F12; jbInit also uses it as the button's click
 * listener.
 */
class UIFunctionPreview_iAnnullButton_actionAdapter extends AbstractAction {

  UIFunctionPreview adaptee;

  UIFunctionPreview_iAnnullButton_actionAdapter ( UIFunctionPreview adaptee ) {

    this.adaptee = adaptee;

  } // UIFunctionPreview_iAnnullButton_actionAdapter

  public void actionPerformed ( java.awt.event.ActionEvent e ) {

    adaptee.iAnnullButton_actionPerformed(e);

  } // actionPerformed

} // UIFunctionPreview_iAnnullButton_actionAdapter

/**
 * Forwards test button clicks to iTestButton_actionPerformed.
 */
class UIFunctionPreview_iTestButton_actionAdapter implements java.awt.event.ActionListener {

  UIFunctionPreview adaptee;

  UIFunctionPreview_iTestButton_actionAdapter ( UIFunctionPreview adaptee ) {

    this.adaptee = adaptee;

  } // UIFunctionPreview_iTestButton_actionAdapter

  public void actionPerformed ( java.awt.event.ActionEvent e ) {

    adaptee.iTestButton_actionPerformed(e);

  } // actionPerformed

} // UIFunctionPreview_iTestButton_actionAdapter

/**
 * Forwards XML view clicks to iViewXmlButton_actionPerformed.
 */
class UIFunctionPreview_iViewXmlButton_actionAdapter implements java.awt.event.ActionListener {

  UIFunctionPreview adaptee;

  UIFunctionPreview_iViewXmlButton_actionAdapter ( UIFunctionPreview adaptee ) {

    this.adaptee = adaptee;

  } // UIFunctionPreview_iViewXmlButton_actionAdapter

  public void actionPerformed ( java.awt.event.ActionEvent e ) {

    adaptee.iViewXmlButton_actionPerformed(e);

  } // actionPerformed

} // UIFunctionPreview_iViewXmlButton_actionAdapter

/**
 * Forwards XML import clicks to iGetXmlFileButton_actionPerformed.
 */
class UIFunctionPreview_iGetXmlFileButton_actionAdapter implements java.awt.event.ActionListener {

  UIFunctionPreview adaptee;

  UIFunctionPreview_iGetXmlFileButton_actionAdapter ( UIFunctionPreview adaptee ) {

    this.adaptee = adaptee;

  } // UIFunctionPreview_iGetXmlFileButton_actionAdapter

  public void actionPerformed ( java.awt.event.ActionEvent e ) {

    adaptee.iGetXmlFileButton_actionPerformed(e);

  } // actionPerformed

} // UIFunctionPreview_iGetXmlFileButton_actionAdapter

/**
 * Forwards help button clicks to iFunctionHelpButton_actionPerformed.
 */
class UIFunctionPreview_iFunctionHelpButton_actionAdapter implements java.awt.event.ActionListener {

  UIFunctionPreview adaptee;

  UIFunctionPreview_iFunctionHelpButton_actionAdapter ( UIFunctionPreview adaptee ) {

    this.adaptee = adaptee;

  } // UIFunctionPreview_iFunctionHelpButton_actionAdapter

  public void actionPerformed ( java.awt.event.ActionEvent e ) {

    adaptee.iFunctionHelpButton_actionPerformed(e);

  } // actionPerformed

} // UIFunctionPreview_iFunctionHelpButton_actionAdapter

/**
 * An Action, so init can bind it to Enter in the OK button's ActionMap; jbInit also registers it
 * as the click listener.
 */
class UIFunctionPreview_iOKButton_actionAdapter extends AbstractAction {

  UIFunctionPreview adaptee;

  UIFunctionPreview_iOKButton_actionAdapter ( UIFunctionPreview adaptee ) {

    this.adaptee = adaptee;

  } // UIFunctionPreview_iOKButton_actionAdapter

  public void actionPerformed ( java.awt.event.ActionEvent e ) {

    adaptee.iOKButton_actionPerformed(e);

  } // actionPerformed

} // UIFunctionPreview_iOKButton_actionAdapter

/**
 * Forwards favourite button clicks to iPreferredButton_actionPerformed.
 */
class UIFunctionPreview_iPreferredButton_actionAdapter implements java.awt.event.ActionListener {

  UIFunctionPreview adaptee;

  UIFunctionPreview_iPreferredButton_actionAdapter ( UIFunctionPreview adaptee ) {

    this.adaptee = adaptee;

  } // UIFunctionPreview_iPreferredButton_actionAdapter

  public void actionPerformed ( java.awt.event.ActionEvent e ) {

    adaptee.iPreferredButton_actionPerformed(e);

  } // actionPerformed

} // UIFunctionPreview_iPreferredButton_actionAdapter

/**
 * Forwards graphic mode selections, which only rebuild the preview.
 */
class UIFunctionPreview_iGraphModeCombo_actionAdapter implements java.awt.event.ActionListener {

  UIFunctionPreview adaptee;

  UIFunctionPreview_iGraphModeCombo_actionAdapter ( UIFunctionPreview adaptee ) {

    this.adaptee = adaptee;

  } // UIFunctionPreview_iGraphModeCombo_actionAdapter

  public void actionPerformed ( ActionEvent e ) {

    adaptee.iGraphModeCombo_actionPerformed(e);

  } // actionPerformed

} // UIFunctionPreview_iGraphModeCombo_actionAdapter

/**
 * Forwards server combo selections; registered only when iShowAllServer is false.
 */
class UIFunctionPreview_iServerCombo_actionAdapter implements java.awt.event.ActionListener {

  UIFunctionPreview adaptee;

  UIFunctionPreview_iServerCombo_actionAdapter ( UIFunctionPreview adaptee ) {

    this.adaptee = adaptee;

  } // UIFunctionPreview_iServerCombo_actionAdapter

  public void actionPerformed ( java.awt.event.ActionEvent e ) {

    adaptee.iServerCombo_actionPerformed(e);

  } // actionPerformed

} // UIFunctionPreview_iServerCombo_actionAdapter
