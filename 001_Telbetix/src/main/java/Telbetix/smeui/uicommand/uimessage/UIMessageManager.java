package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.UILoocUpDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

/**
 * Modal dialog listing messages; the message array is static, so it is shared by every instance.
 */
public class UIMessageManager extends UILoocUpDialog {

  private static final long serialVersionUID = -1119148988607122645L;
  // Contenitore Messaggi
  static UIMessageObject[] iMessages;
  // Pannelli della Finestra
  int iWidth;
  int iHeight;
  UIMessageViewerPanel iMessageViewerPanel;
  UIMessageToolBar iToolBar;

  /**
   * UNICO COSTRUTTORE DELLA FINESTRA
   */
  public UIMessageManager() {
    // Being modal, showing the dialog blocks the caller until actionOK hides it.
    setModal(true);
    setTitle(LangManager.getMessage("TIT.0023")); //TIT
    // Each new window empties the shared message list.
    iMessages = null;
    createMessageManager();
  }

  /**
   * Crea il componente
   */
  private void createMessageManager() {
    // Imposta la dimensione della finestra
    Dimension vScreenDimension = Toolkit.getDefaultToolkit().getScreenSize();
    // The window is sized from the screen, e.g. 1920x1080 gives 1881x972, placed at (19, 32).
    iWidth = (int) (vScreenDimension.getWidth() * 98. / 100.);
    iHeight = (int) (vScreenDimension.getHeight() * 90. / 100.);
    super.setSize(iWidth, iHeight);
    super.setLocation((int) (vScreenDimension.getWidth() * 1. / 100.), (int) (vScreenDimension.getHeight() * 3. / 100.));
    // Carica il pannello di visualizzazione dei messaggi nella finestra
    loadMessageViewerPanel();
    // Carica il pannello di controllo dei messaggi nella console
    loadMessageConsolePanel();
    // The viewer panel is built before the toolbar because the toolbar is constructed with it.
    validate();
  }

  /**
   * Carica il pannello di controllo dei messaggi
   */
  private void loadMessageConsolePanel() {
    // Carica la ToolBar
    iToolBar = new UIMessageToolBar(iMessageViewerPanel);
    super.getFixButtonPanel().add(iToolBar,BorderLayout.WEST);
    // The cancel button is dropped, and OK is re-added on the east side so the toolbar can sit on
    // the west.
    super.getFixButtonPanel().remove(super.getAnnullButton());
    super.getFixButtonPanel().remove(super.getOKButton());
    super.getFixButtonPanel().add(super.getOKButton(), BorderLayout.EAST);
  }

  /**
   * Carica il pannello dei messaggi
   */
  private void loadMessageViewerPanel() {
    iMessageViewerPanel = new UIMessageViewerPanel(this);
    getCenterPanel().setLayout(new BorderLayout());
    super.getCenterPanel().add(iMessageViewerPanel, BorderLayout.CENTER);
  }

  /**
   * Aggiungi un messaggio ai messaggi da visualizzare
   * 
   * @param aMessage
   */
  public void addMessage(UIMessageObject aMessage) {
    UIMessageObject[] vSingleMessage = new UIMessageObject[] { aMessage };
    addMessage(vSingleMessage);
  }

  /**
   * Aggiungi una lista di mesaggi ai messaggi da visualizzare
   * 
   * @param aMessage
   */
  public void addMessage(UIMessageObject[] aMessage) {
    if (aMessage != null) {
      // iLastMsg only ever holds the batch from the latest call, not earlier ones.
      UIMessageViewerPanel.iLastMsg = new UIMessageObject[0];
      if (iMessages == null || iMessages.length == 0) {
        // vettore messaggi
        iMessages = aMessage;
        // aggiornamento ultimo messaggio
        UIMessageViewerPanel.iLastMsg = aMessage;
      } else {
        // Aggiunta elementi
        for (int y = 0; y < aMessage.length; y++) {
          addInArray(aMessage[y]);
          addInArrayLastMsg(aMessage[y]);
        }
      }
      iMessageViewerPanel.refresh();
    }
  }

  /**
   * Grows the shared array by one and appends, which costs a full copy per added message.
   */
  void addInArray(UIMessageObject aNewMessage) {
    UIMessageObject[] vMessages = new UIMessageObject[iMessages.length + 1];
    System.arraycopy(iMessages, 0, vMessages, 0, iMessages.length);
    iMessages = new UIMessageObject[vMessages.length];
    System.arraycopy(vMessages, 0, iMessages, 0, vMessages.length);
    iMessages[iMessages.length - 1] = aNewMessage;
  }

  void addInArrayLastMsg(UIMessageObject aNewMessage) {
    UIMessageObject[] vMessages = new UIMessageObject[UIMessageViewerPanel.iLastMsg.length + 1];
    System.arraycopy(UIMessageViewerPanel.iLastMsg, 0, vMessages, 0, UIMessageViewerPanel.iLastMsg.length);
    UIMessageViewerPanel.iLastMsg = new UIMessageObject[vMessages.length];
    System.arraycopy(vMessages, 0, UIMessageViewerPanel.iLastMsg, 0, vMessages.length);
    UIMessageViewerPanel.iLastMsg[UIMessageViewerPanel.iLastMsg.length - 1] = aNewMessage;
  }

  /**
   * Ritorna la larghezza della finestra
   */
  public int getWidth() {
    // This returns 98% of the current screen width, not the dialog's real size. iWidth is used
    // only when the screen width reads -1.
    return (Toolkit.getDefaultToolkit().getScreenSize().getWidth() == -1 ? iWidth : (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 98 / 100);
  }

  /**
   * Ritorna l'altezza della finestra
   */
  public int getHeight() {
    return (Toolkit.getDefaultToolkit().getScreenSize().getHeight() == -1 ? iHeight : (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 90 / 100);
  }

  /**
   * Rimuove un componente dal TPC data la chiave <br>
   * La chiave viene ricavata dal pannello, quindi da modificare se si voglio rimuovere elementi <br>
   * dal TPC solo con le loro chiavi
   */
  public synchronized void removeComponent() {
    // ricerca il messaggio
    long vToFound = iMessageViewerPanel.getMessageToFound();
    // ritorna il messaggio da eliminare
    UIMessageObject vFound = iMessageViewerPanel.found(vToFound);
    // A missing message is only logged, and the panel is still refreshed.
    if (vFound == null) {
      LogManager.error(new NullPointerException());
    }
    else {
      // rimuovi l'elemento dal TPC
      removeRow(vFound);
    }
    iMessageViewerPanel.refresh();
  }

  public synchronized void removeFromData() {
    // Both static arrays are emptied, but the panel is not refreshed here.
    iMessages = new UIMessageObject[0];
    UIMessageViewerPanel.iLastMsg = new UIMessageObject[0];
  }

  /**
   * The row leaves the table first and then the backing data.
   */
  public synchronized void removeRow(UIMessageObject aDelete) {
    // -- rimuove la riga dalla tabella
    iMessageViewerPanel.removeRowFromTable(aDelete);
    // -- rimozione dell'elemento dal vettore
    iMessageViewerPanel.removeRowFromVector(aDelete);
  }

  public void actionOK(ActionEvent evt) {
    setVisible(false);
  }

}
