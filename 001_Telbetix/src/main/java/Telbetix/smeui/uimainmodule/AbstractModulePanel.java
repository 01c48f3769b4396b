package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.dom4j.Document;
import org.dom4j.Element;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.autoclosingwindow.AutoCloseInterface;
import Telbetix.smeui.uicommand.UIAbstractAction;
import Telbetix.smeui.uicommand.UIHeaderPanel;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.UndoEvent;
import Telbetix.smeui.uimainmodule.events.UndoListener;
import Telbetix.smeui.uiprogramcall.UIProgramCallListener;

/**
 * Base di ogni modulo mostrato nella pila della finestra principale: tiene la finestra padre, la
 * funzione e il documento XML che l'hanno aperto, risponde ai tasti funzione (ENTER, CTRL, F1-F24,
 * legati dalla barra dei tasti UIButtonPanel) e avvisa i suoi UndoListener quando chiede di essere
 * chiuso.
 */
public abstract class AbstractModulePanel extends JPanel implements UIStackableObject, UIProgramCallListener, AutoCloseInterface
{
  private static final long serialVersionUID = 1L;

  /** Tasti fissi: F1-F12, Shift+F1-F12 (F13-F24), Invio e Ctrl. */
  public static final KeyStroke ENTER_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
  public static final KeyStroke CTRL_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL, 0, false);
  public static final KeyStroke F01_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false);
  public static final KeyStroke F02_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false);
  public static final KeyStroke F03_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false);
  public static final KeyStroke F04_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false);
  public static final KeyStroke F05_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
  public static final KeyStroke F06_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0, false);
  public static final KeyStroke F07_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, false);
  public static final KeyStroke F08_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, false);
  public static final KeyStroke F09_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0, false);
  public static final KeyStroke F10_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, false);
  public static final KeyStroke F11_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0, false);
  public static final KeyStroke F12_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, false);
  public static final KeyStroke F13_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F14_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F15_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F16_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F17_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F18_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F19_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F7, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F20_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F21_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F22_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F23_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_DOWN_MASK, false);
  public static final KeyStroke F24_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.SHIFT_DOWN_MASK, false);

  protected MainGuiFrame iMainFrame;
  protected UIFunInputStructure iFunInputStructure;
  protected Document iXMLDocument;
  protected GenericGuiEvent iGuiEvent;
  protected String iStackCode;
  protected UIHeaderPanel iHeaderPanel;
  protected boolean iShowHeader;
  protected boolean iShowFunctionKeys;
  /** Un modulo nascosto sta nella pila ma non si vede (es. un flusso). */
  protected boolean iHidden = false;
  private final ArrayList<UndoListener> iUndoListeners = new ArrayList<UndoListener>();

  // Tasti fissi del modulo (UIButtonPanel ne fa un pulsante ciascuno)
  public FunctionKeyObject iKeyF01 = new FunctionKeyObject(F01_KEY, "Aiuto");
  public FunctionKeyObject iKeyF02 = new FunctionKeyObject(F02_KEY, "");
  public FunctionKeyObject iKeyF03 = new FunctionKeyObject(F03_KEY, "Esci");
  public FunctionKeyObject iKeyF04 = new FunctionKeyObject(F04_KEY, "");
  public FunctionKeyObject iKeyF05 = new FunctionKeyObject(F05_KEY, "Aggiorna");
  public FunctionKeyObject iKeyF06 = new FunctionKeyObject(F06_KEY, "");
  public FunctionKeyObject iKeyF07 = new FunctionKeyObject(F07_KEY, "");
  public FunctionKeyObject iKeyF08 = new FunctionKeyObject(F08_KEY, "");
  public FunctionKeyObject iKeyF09 = new FunctionKeyObject(F09_KEY, "");
  public FunctionKeyObject iKeyF10 = new FunctionKeyObject(F10_KEY, "");
  public FunctionKeyObject iKeyF11 = new FunctionKeyObject(F11_KEY, "");
  public FunctionKeyObject iKeyF12 = new FunctionKeyObject(F12_KEY, "Annulla");
  public FunctionKeyObject iKeyF13 = new FunctionKeyObject(F13_KEY, "");
  public FunctionKeyObject iKeyF14 = new FunctionKeyObject(F14_KEY, "");
  public FunctionKeyObject iKeyF15 = new FunctionKeyObject(F15_KEY, "");
  public FunctionKeyObject iKeyF16 = new FunctionKeyObject(F16_KEY, "");
  public FunctionKeyObject iKeyF17 = new FunctionKeyObject(F17_KEY, "");
  public FunctionKeyObject iKeyF18 = new FunctionKeyObject(F18_KEY, "");
  public FunctionKeyObject iKeyF19 = new FunctionKeyObject(F19_KEY, "");
  public FunctionKeyObject iKeyF20 = new FunctionKeyObject(F20_KEY, "");
  public FunctionKeyObject iKeyF21 = new FunctionKeyObject(F21_KEY, "");
  public FunctionKeyObject iKeyF22 = new FunctionKeyObject(F22_KEY, "");
  public FunctionKeyObject iKeyF23 = new FunctionKeyObject(F23_KEY, "");
  public FunctionKeyObject iKeyF24 = new FunctionKeyObject(F24_KEY, "");
  public FunctionKeyObject iKeyCTRL = new FunctionKeyObject(CTRL_KEY, "");
  public FunctionKeyObject iKeyENTER = new FunctionKeyObject(ENTER_KEY, "Invio");

  public AbstractModulePanel(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure)
  {
    this(aMainFrame, aFunInputStructure, null, true, true);
  }

  public AbstractModulePanel(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument)
  {
    this(aMainFrame, aFunInputStructure, aXmlDocument, true, true);
  }

  /**
   * @param aShowHeader       il modulo mostra l'intestazione (titoli e oggetti)
   * @param aShowFunctionKeys il modulo mostra la barra dei tasti funzione
   */
  public AbstractModulePanel(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument,
      boolean aShowHeader, boolean aShowFunctionKeys)
  {
    super();
    iMainFrame = aMainFrame;
    iFunInputStructure = aFunInputStructure;
    iXMLDocument = aXmlDocument;
    iShowHeader = aShowHeader;
    iShowFunctionKeys = aShowFunctionKeys;
  }

  /** Vero per un modulo di menu, che resta alla base della pila. */
  public abstract boolean isMenuModule();

  /** Codice del tipo di modulo. */
  public abstract String getModuleCode();

  // ------------------------------------------------------------------ UIStackableObject

  @Override
  public String getStackCode()
  {
    return iStackCode;
  }

  @Override
  public void setStackCode(String aStackCode)
  {
    iStackCode = aStackCode;
  }

  @Override
  public String getObjectType()
  {
    return ABSTRACT_MODULE_PANEL;
  }

  @Override
  public MainGuiFrame getFather()
  {
    return iMainFrame;
  }

  public MainGuiFrame getMainFrame()
  {
    return iMainFrame;
  }

  @Override
  public UIFunInputStructure getFunInputStructure()
  {
    return iFunInputStructure;
  }

  public void setFunInputStructure(UIFunInputStructure aFunInputStructure)
  {
    iFunInputStructure = aFunInputStructure;
  }

  @Override
  public GenericGuiEvent getGuiEvent()
  {
    return iGuiEvent;
  }

  public void setGuiEvent(GenericGuiEvent aGuiEvent)
  {
    iGuiEvent = aGuiEvent;
  }

  @Override
  public Document getXMLDocument()
  {
    return iXMLDocument;
  }

  /** Vero se il modulo e' stato aperto con un documento XML gia' dato (non da richiedere). */
  public boolean hasStaticXML()
  {
    return iXMLDocument != null;
  }

  // ------------------------------------------------------------------ intestazione e titoli

  public UIHeaderPanel getHeaderPanel()
  {
    if (iHeaderPanel == null)
      iHeaderPanel = new UIHeaderPanel(this);
    return iHeaderPanel;
  }

  public boolean isHidden()
  {
    return iHidden;
  }

  public void setHidden(boolean aHidden)
  {
    iHidden = aHidden;
  }

  /** Primo titolo: la descrizione della funzione che ha aperto il modulo. */
  public String getTitolo1()
  {
    return iFunInputStructure == null ? "" : iFunInputStructure.getDescrizione();
  }

  public String getTitolo2()
  {
    return "";
  }

  /** Pannello dei preferiti del modulo (nessuno di base). */
  public void initializePreferredPanel()
  {
  }

  /**
   * Chiamato dalla finestra principale dopo che il modulo e' stato mostrato.
   */
  public void doAfterShowInitialization()
  {
  }

  /**
   * Elemento Messaggi del documento del modulo (null se manca).
   */
  public Element getMessageAsXMLDocument()
  {
    if (iXMLDocument == null || iXMLDocument.getRootElement() == null)
      return null;
    return iXMLDocument.getRootElement().element("Messaggi");
  }

  /**
   * Chiamato quando il visore dei messaggi si chiude: 1 risposta automatica, 0 chiusura utente.
   */
  public void reactToMessageExit(int aExitCode)
  {
  }

  /**
   * Oggetto che rappresenta il componente grafico: J1 GRA con il codice del modulo.
   */
  public Oggetto getOggettoGrafico()
  {
    return new Oggetto("J1", "GRA", getModuleCode(), "");
  }

  /**
   * Risposta di una chiamata di programma lanciata dal modulo.
   */
  @Override
  public void returnedAnswerFromProgramCall(String aAnswer)
  {
  }

  /**
   * Chiusura automatica (tempo scaduto): il modulo si chiude come con F3.
   */
  @Override
  public void onAutoClose()
  {
    undo();
  }

  /** Testo di stato della chiusura automatica: nella barra di stato della finestra. */
  @Override
  public void updateStatus(String aText)
  {
    if (iMainFrame != null)
      iMainFrame.setTextStatusBarLabel(aText, 1);
  }

  // ------------------------------------------------------------------ tasti funzione

  /** Azioni aggiunte dal modulo alla barra dei tasti funzione. */
  public ArrayList<CustomActionKeyFunction> getAddedCustomActionList()
  {
    return new ArrayList<CustomActionKeyFunction>();
  }

  /** Tasti fissi con il loro stato di attivazione, dati dal modulo. */
  public Hashtable<FunctionKeyObject, Boolean> getAddedFixFunctionActivationHash()
  {
    return new Hashtable<FunctionKeyObject, Boolean>();
  }

  /**
   * Una riga delle azioni personalizzate: tasto fisico, pulsante e azione.
   */
  public CustomActionKeyFunction getCustomActionHashRow(KeyStroke aKeyStroke, FunctionKeyObject aButtonKey, UIAbstractAction aAction)
  {
    CustomActionKeyFunction vRow = new CustomActionKeyFunction();
    vRow.setKeyStroke(aKeyStroke);
    vRow.setButtonKey(aButtonKey);
    vRow.setAction(aAction);
    return vRow;
  }

  /**
   * Azioni personalizzate della barra dei tasti: quelle aggiunte dal modulo.
   */
  public ArrayList<CustomActionKeyFunction> getCustomActionList()
  {
    ArrayList<CustomActionKeyFunction> vList = getAddedCustomActionList();
    return vList == null ? new ArrayList<CustomActionKeyFunction>() : vList;
  }

  /**
   * Stato dei tasti fissi: F03 e F12 (uscita) attivi, gli altri spenti, poi le attivazioni date dal
   * modulo (a parita' di tasto vince il modulo).
   */
  public Hashtable<FunctionKeyObject, Boolean> getFixedFunctionMap()
  {
    Hashtable<FunctionKeyObject, Boolean> vMap = new Hashtable<FunctionKeyObject, Boolean>();
    FunctionKeyObject[] vKeys = { iKeyF01, iKeyF02, iKeyF03, iKeyF04, iKeyF05, iKeyF06, iKeyF07, iKeyF08, iKeyF09, iKeyF10,
        iKeyF11, iKeyF12, iKeyF13, iKeyF14, iKeyF15, iKeyF16, iKeyF17, iKeyF18, iKeyF19, iKeyF20, iKeyF21, iKeyF22, iKeyF23,
        iKeyF24, iKeyCTRL, iKeyENTER };
    Hashtable<FunctionKeyObject, Boolean> vAdded = getAddedFixFunctionActivationHash();
    for (FunctionKeyObject vKey : vKeys)
    {
      Boolean vActive = Boolean.valueOf(vKey == iKeyF03 || vKey == iKeyF12);
      FunctionKeyObject vUsed = vKey;
      if (vAdded != null)
        for (FunctionKeyObject vAddedKey : vAdded.keySet())
          if (vAddedKey.getKey() != null && vAddedKey.getKey().equalsIgnoreCase(vKey.getKey()))
          {
            vActive = vAdded.get(vAddedKey);
            if (vAddedKey.getDescription() != null && vAddedKey.getDescription().length() > 0)
              vUsed = vAddedKey;
          }
      vMap.put(vUsed, vActive == null ? Boolean.FALSE : vActive);
    }
    return vMap;
  }

  public void functionCTRLPerformed(ActionEvent e) { }
  public void functionENTERPerformed(ActionEvent e) { }
  public void functionF1Performed(ActionEvent e) { }
  public void functionF2Performed(ActionEvent e) { }
  /** F3: chiude il modulo. */
  public void functionF3Performed(ActionEvent e) { undo(); }
  public void functionF4Performed(ActionEvent e) { }
  public void functionF5Performed(ActionEvent e) { }
  public void functionF6Performed(ActionEvent e) { }
  public void functionF7Performed(ActionEvent e) { }
  public void functionF8Performed(ActionEvent e) { }
  public void functionF9Performed(ActionEvent e) { }
  public void functionF10Performed(ActionEvent e) { }
  public void functionF11Performed(ActionEvent e) { }
  /** F12: chiude il modulo. */
  public void functionF12Performed(ActionEvent e) { undo(); }
  public void functionF13Performed(ActionEvent e) { }
  public void functionF14Performed(ActionEvent e) { }
  public void functionF15Performed(ActionEvent e) { }
  public void functionF16Performed(ActionEvent e) { }
  public void functionF17Performed(ActionEvent e) { }
  public void functionF18Performed(ActionEvent e) { }
  public void functionF19Performed(ActionEvent e) { }
  public void functionF20Performed(ActionEvent e) { }
  public void functionF21Performed(ActionEvent e) { }
  public void functionF22Performed(ActionEvent e) { }
  public void functionF23Performed(ActionEvent e) { }
  public void functionF24Performed(ActionEvent e) { }

  // ------------------------------------------------------------------ undo

  public void addUndoListener(UndoListener aListener)
  {
    if (aListener != null && !iUndoListeners.contains(aListener))
      iUndoListeners.add(aListener);
  }

  public void removeUndoListener(UndoListener aListener)
  {
    iUndoListeners.remove(aListener);
  }

  /**
   * Chiude il modulo: di norma lo toglie dalla pila avvisando i listener.
   */
  public void undo()
  {
    notifyUndo();
  }

  /**
   * Chiude il modulo; con aRefreshRequested il modulo che torna in cima alla pila va riletto.
   */
  public void undo(boolean aRefreshRequested)
  {
    notifyUndo(new UndoEvent(this, aRefreshRequested));
  }

  /**
   * Avvisa i listener (la finestra principale) che il modulo chiede di essere tolto dalla pila.
   */
  public void notifyUndo()
  {
    notifyUndo(new UndoEvent(this));
  }

  private void notifyUndo(UndoEvent aEvt)
  {
    ArrayList<UndoListener> vListeners = new ArrayList<UndoListener>(iUndoListeners);
    for (UndoListener vListener : vListeners)
      vListener.undoRequested(aEvt);
  }

  @Override
  public String toString()
  {
    return getModuleCode() + " " + (iFunInputStructure == null ? "" : iFunInputStructure.toString());
  }
}
