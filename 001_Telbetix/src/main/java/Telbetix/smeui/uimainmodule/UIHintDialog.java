package Telbetix.smeui.uimainmodule;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Finestra dei suggerimenti d'uso della finestra principale. Se mostrarla all'avvio e' una
 * preferenza dell'utente.
 */
public class UIHintDialog extends JDialog
{
  private static final long serialVersionUID = 1L;
  private static final String PREF_KEY = "showHintDialog";

  private static final String HINTS =
      "Funzione: scrivere il testo della funzione, es. F(EXB;PROGRAMMA;METODO) 1(T;P;K), e premere Invio.\n"
    + "Ctrl+F o il pulsante '...' aprono la composizione guidata della funzione.\n"
    + "ESC, F3 e F12 chiudono il modulo visibile e tornano al precedente.\n"
    + "Le funzioni eseguite restano nella cronologia.";

  public UIHintDialog(Dialog aOwner)
  {
    super(aOwner, "Suggerimenti", true);
    JTextArea vText = new JTextArea(HINTS, 8, 60);
    vText.setEditable(false);
    vText.setLineWrap(true);
    vText.setWrapStyleWord(true);
    JPanel vPanel = new JPanel(new BorderLayout(5, 5));
    vPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    vPanel.add(new JScrollPane(vText), BorderLayout.CENTER);
    JButton vClose = new JButton("OK");
    vClose.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        dispose();
      }
    });
    JPanel vButtons = new JPanel();
    vButtons.add(vClose);
    vPanel.add(vButtons, BorderLayout.SOUTH);
    setContentPane(vPanel);
    pack();
    setLocationRelativeTo(aOwner);
  }

  /** Vero se i suggerimenti si mostrano all'avvio. */
  public static boolean getVisualizableState()
  {
    return Preferences.userNodeForPackage(UIHintDialog.class).getBoolean(PREF_KEY, true);
  }

  public static void setVisualizableState(boolean aState)
  {
    Preferences.userNodeForPackage(UIHintDialog.class).putBoolean(PREF_KEY, aState);
  }
}
