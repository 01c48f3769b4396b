package Telbetix.smeui.uidoc.rulesbuild;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The rule builder's value dialogs: a date typed as GG/MM/AAAA comes back as AAAAMMGG, and a date
 * field left blank or typed without two slashes comes back as typed, like the other types.
 */
public class UIInsertIntervalDialogValueTest {

  /** When a dialog shows, its first text field gets aFirst, the second aSecond, and OK is pressed. */
  private static void answer(final String aFirst, final String aSecond) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      final Timer vTimer = new Timer(100, null);
      vTimer.addActionListener(e -> {
        for (Window vWindow : Window.getWindows())
          if (vWindow.isVisible() && vWindow instanceof UIInsertIntervalDialogValue) {
            vTimer.stop();
            ((UIInsertIntervalDialogValue) vWindow).iInitialText.setText(aFirst);
            ((UIInsertIntervalDialogValue) vWindow).iFinalText.setText(aSecond);
            ((UIInsertIntervalDialogValue) vWindow).iButton.doClick();
          } else if (vWindow.isVisible() && vWindow instanceof UIInsertSingleDialogValue) {
            vTimer.stop();
            ((UIInsertSingleDialogValue) vWindow).iText.setText(aFirst);
            ((UIInsertSingleDialogValue) vWindow).iButton.doClick();
          }
      });
      vTimer.start();
    });
  }

  @Test(timeout = 30000)
  public void datesAreReorderedAndBadDatesComeBackAsTyped() throws Exception {
    answer("31/12/2024", "01/02/2025");
    assertArrayEquals(new String[] { "20241231", "20250201" }, new UIInsertIntervalDialogValue("D8").returnIntervalValue());
    answer("", "01/02/2025");
    assertArrayEquals(new String[] { "", "01/02/2025" }, new UIInsertIntervalDialogValue("D8").returnIntervalValue());
    answer("31-12-2024", "");
    assertEquals("31-12-2024", new UIInsertSingleDialogValue("D8").returnSingleValue());
  }
}
