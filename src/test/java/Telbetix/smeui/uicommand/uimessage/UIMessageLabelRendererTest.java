package Telbetix.smeui.uicommand.uimessage;

import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The message table wraps long texts into HTML lines at the column's limit.
 */
public class UIMessageLabelRendererTest {

  /** An answer a little longer than its column's 50 characters breaks after the last word that fits. */
  @Test
  public void aLongAnswerIsWrappedAfterTheLastWordThatFits() {
    String vAnswer = "Conferma la spedizione del documento numero 4711 al cliente";
    JLabel vLabel = (JLabel) new UIMessageLabelRenderer().getTableCellRendererComponent(new JTable(), vAnswer, false, false, 0, 4);
    assertTrue(vLabel.getText(), vLabel.getText().startsWith("<html><body>Conferma la spedizione del documento numero 4711<p> al cliente"));
  }
}
