/*
 * Builds a fixed horizontal toolbar for a message viewer panel and turns clicks on its buttons
 * into actions on that panel. mouseClicked tells the buttons apart by their exact runtime class
 * and by which stored icon instance each one holds, so every icon field must stay the same object
 * that was passed to its button. The delete, delete-all and filter actions change the panel's data
 * or view and then call its refresh. The documentation button builds a GUI event from a function
 * string and passes it to the session's current transaction. addWarning and removeWarning move the
 * shared hidden-messages label in and out of the button panel reached through the viewer panel's
 * manager.
 */
package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class UIMessageToolBar extends JToolBar implements MouseListener, MouseMotionListener {

  /**
   * Stringa etichetta testuale per l'operazione di cancellazione messaggio.
   */
  final static String ELIMINA_MESSAGGIO = LangManager.getMessage("MSG.0095");

  /**
   * Stringa etichetta testuale per l'operazione di cancellazione di tutti i messaggi.
   */
  final static String ELIMINA_TUTTI = LangManager.getMessage("MSG.0096");

  /**
   * Stringa etichetta testuale per l'operazione di visualizzazione di tutti i messaggi.
   */
  final static String MOSTRA_TUTTI_MESSAGGI = LangManager.getMessage("MSG.0097");

  /**
   * Stringa etichetta testuale per l'operazione di visualizzazione degli ultimi messaggi.
   */
  final static String MOSTRA_SOLO_ULTIMI = LangManager.getMessage("MSG.0098");

  /**
   * etichetta di avviso per i messaggi nascosti
   */
  final static String HIDDEN_LABEL = LangManager.getMessage("MSG.0099");

  /**
   * etichetta per l'apertura documentazione su messaggistica
   */
  final static String DOCUMENTAZIONE = LangManager.getMessage("LAB.0094");

  /**
   * Package-visible; mouseClicked reads its iTable selection and the warning methods reach the
   * button panel through its iMsgManager.
   */
  UIMessageViewerPanel iPanel;
  /**
   * Groups the two view toggles so that selecting one deselects the other.
   */
  private ButtonGroup iButtonGroup;
  private JButton iDeleteMessage;
  private Icon iDeleteMessageIcon;
  private JButton iDeleteAllMessages;
  private Icon iDeleteAllMessagesIcon;
  private JToggleButton iShowAllMessages;
  private Icon iShowAllMessagesIcon;
  private JToggleButton iShowNewMessagesOnly;
  private Icon iShowNewMessagesOnlyIcon;
  /**
   * A single label instance, placed in the manager's button panel by addWarning rather than in
   * this toolbar.
   */
  private JLabel iHidden;
  private JButton iDocMessage;
  private Icon iDocMessageIcon;

  public UIMessageToolBar(UIMessageViewerPanel aPanel) {
    super(JToolBar.HORIZONTAL);
    iPanel = aPanel;
    iButtonGroup = new ButtonGroup();
    // ELIMINA_MESSAGGIO
    iDeleteMessageIcon = IconUtility.getImageIcon("LOOCUP_F03");
    iDeleteMessage = new JButton(ELIMINA_MESSAGGIO, iDeleteMessageIcon);
    // ELIMINA TUTTI I MESSAGGI
    iDeleteAllMessagesIcon = IconUtility.getImageIcon("ALL_F03");
    iDeleteAllMessages = new JButton(ELIMINA_TUTTI, iDeleteAllMessagesIcon);
    // MOSTRA TUTTI I MESSAGGI
    iShowAllMessagesIcon = IconUtility.getImageIcon("VIEW_ALL");
    iShowAllMessages = new JToggleButton(MOSTRA_TUTTI_MESSAGGI, iShowAllMessagesIcon);
    iButtonGroup.add(iShowAllMessages);
    // Only marks show-all as selected; the panel's showAllMessages is not called here, so the
    // panel keeps whatever view it starts with.
    iButtonGroup.setSelected(iShowAllMessages.getModel(), true);
    // MOSTRA SOLO ULTIMI
    iShowNewMessagesOnlyIcon = IconUtility.getImageIcon("VIEW_ONLY_NEW");
    iShowNewMessagesOnly = new JToggleButton(MOSTRA_SOLO_ULTIMI, iShowNewMessagesOnlyIcon);
    iButtonGroup.add(iShowNewMessagesOnly);
    // DOCUMENTAZIONE messaggistica
    iDocMessageIcon = IconUtility.getImageIcon("DOC");
    iDocMessage = new JButton(DOCUMENTAZIONE, iDocMessageIcon);
    // Label di avviso messaggi nascosti
    iHidden = new JLabel(HIDDEN_LABEL, IconUtility.getImageIcon("HIDDEN"), SwingConstants.TRAILING);

    // Each of the five buttons reports its clicks here; the hidden-messages label is not
    // registered.
    iDeleteMessage.addMouseListener(this);
    iShowAllMessages.addMouseListener(this);
    iShowNewMessagesOnly.addMouseListener(this);
    iDeleteAllMessages.addMouseListener(this);
    iDocMessage.addMouseListener(this);
    addSeparator();
    add(iDocMessage);
    addSeparator();
    // The blank label only widens the gap between the documentation button and the view toggles.
    add(new JLabel("                                                ")); // spazio vuoto
    addSeparator();
    add(iShowAllMessages);
    add(iShowNewMessagesOnly);
    addSeparator();
    add(iDeleteMessage);
    add(iDeleteAllMessages);
    addSeparator();

    setFloatable(false);
    setBorderPainted(true);
  }

  public synchronized void mouseClicked(java.awt.event.MouseEvent e) {
    // Exact class comparison, so a subclass of JButton or JToggleButton would match neither branch
    // and its click would be ignored.
    if (e.getSource().getClass() == JButton.class) {
      // Compared by reference, so an equal but different icon object would not match.
      if (((JButton) e.getSource()).getIcon() == iDocMessageIcon) {
        String vFun = "F(EXD;*SCO;) 1(MB;DOC;LOCMSG)";
        GenericGuiEvent vGevent = new FunctionToGuiEventDecoder(this).getGuiEvent(vFun);
        SessionManager.getInstance().getTransaction().guiActionRequested(vGevent);
      }
      else if (((JButton) e.getSource()).getIcon() == iDeleteMessageIcon) {
        // getSelectedRow returns -1 when no row is selected; deletion then shows a warning instead
        // of a confirmation dialog.
        if (iPanel.iTable.getSelectedRow() != -1) {
          /** Mostro dialog-box di conferma cancellazione */
          int vInput = JOptionPane.showConfirmDialog(null, LangManager.getMessage("MSG.0100"), LangManager.getMessage("MSG.0101"),
              JOptionPane.OK_CANCEL_OPTION);
          if (vInput == JOptionPane.OK_OPTION) {
            // The panel is refreshed only after removal, so the table shows the updated data.
            iPanel.removeComponent();
            iPanel.refresh();
          }
        }
        else {
          JOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0102"), LangManager.getMessage("MSG.0089"),
              JOptionPane.WARNING_MESSAGE);
        }

      }
      else if (((JButton) e.getSource()).getIcon() == iDeleteAllMessagesIcon) {
        /** Mostro dialog-box di conferma cancellazione della messaggistica utente corrente */
        int vInput = JOptionPane.showConfirmDialog(null, LangManager.getMessage("MSG.0103"), LangManager.getMessage("MSG.0101"), JOptionPane.OK_CANCEL_OPTION);
        // Deleting everything needs OK on two dialogs in a row; Cancel or closing either dialog
        // leaves the data untouched.
        if (vInput == JOptionPane.OK_OPTION) {
          /** Ulteriore controllo prima di eliminare la messaggistica */
          int vInput2 = JOptionPane.showConfirmDialog(null, LangManager.getMessage("MSG.0104"), LangManager.getMessage("MSG.0101"),
              JOptionPane.OK_CANCEL_OPTION);
          if (vInput2 == JOptionPane.OK_OPTION) {
            iPanel.removeAllFromData();
            iPanel.refresh();
          }
        }
      }
    }
    else if (e.getSource().getClass() == JToggleButton.class) {
      // The action runs on every click, even when this toggle was already selected.
      if (((JToggleButton) e.getSource()).getIcon() == iShowAllMessagesIcon) {
        showAllMessagesIcon();
      }
      else if (((JToggleButton) e.getSource()).getIcon() == iShowNewMessagesOnlyIcon) {
        showNewMessagesOnly();
      }
    }
  }

  synchronized void showAllMessagesIcon() {
    iPanel.showAllMessages();
    iPanel.refresh();
    // Repaints the toolbar after the panel has refreshed so the toggle state is redrawn.
    repaint();
  }

  // Mostra solo i messaggi nuovi
  synchronized void showNewMessagesOnly() {
    iPanel.showNewMessagesOnly();
    iPanel.refresh();
    repaint();
  }

  /**
   * If the label already has a parent, Swing's Container.add removes it from there first, so
   * repeated calls do not duplicate it; revalidate updates the layout for the new child.
   */
  public void addWarning() {
    iPanel.iMsgManager.getButtonPanel().add(iHidden);
    iPanel.iMsgManager.getButtonPanel().repaint();
    iPanel.iMsgManager.getButtonPanel().revalidate();
  }

  public void removeWarning() {
    // Any exception, for example when the manager is not set, is ignored, so removing the warning
    // is best-effort.
    try {
      iPanel.iMsgManager.getButtonPanel().remove(iHidden);
      iPanel.iMsgManager.getButtonPanel().repaint();
      iPanel.iMsgManager.getButtonPanel().revalidate();
    }
    catch (Exception ex) {
      // do nothing
    }
  }

  /**
   * The listener interfaces require these methods; only clicks trigger actions.
   */
  public void mouseDragged(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

}
