package Telbetix.smeui.uimainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uiobjectfield.FieldEvent;

/**
 * Alias dialog: the function of the alias, previewed and confirmed with OK, runs in the window. The
 * function dialog it opens keeps the graph mode and the parameter of what it shows.
 */
public class UIAliasSelectionDialogTest {

  @Test
  public void previewedFunctionRunsOnOk() throws Exception {
    StandaloneTestSession.open();
    final MainGuiFrame[] vFrame = new MainGuiFrame[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        vFrame[0] = new MainGuiFrame("T15");
        UIAliasSelectionDialog vDlg = new UIAliasSelectionDialog(new UIShortPathPanel(vFrame[0]));
        vDlg.iFunctionTextArea.setText("F(INT;JA_00_46;PING.SES)");
        // the user confirms the function dialog as it is
        final Timer vTimer = new Timer(200, null);
        vTimer.addActionListener(e -> {
          for (Window vWindow : Window.getWindows())
            if (vWindow instanceof UIFunctionPreview && vWindow.isVisible()) {
              vTimer.stop();
              ((UIFunctionPreview) vWindow).iOKButton_actionPerformed(null);
            }
        });
        vTimer.start();
        vDlg.iPreviewButton_actionPerformed(null);
      }
    });
    assertEquals("F(INT;JA_00_46;PING.SES)", vFrame[0].getLastModuleInStack().getFunInputStructure().toString());
  }

  /** the function dialog of a new window for aFun, built on the event thread */
  private static UIFunctionPreview functionDialog(String aFun) throws Exception {
    StandaloneTestSession.open();
    final UIFunctionPreview[] vDlg = new UIFunctionPreview[1];
    SwingUtilities.invokeAndWait(() -> vDlg[0] = new UIFunctionPreview(new MainGuiFrame("T16"), "", "", "", "", "", aFun));
    return vDlg[0];
  }

  @Test
  public void functionDialogKeepsTheSfiGraphMode() throws Exception {
    UIFunctionPreview vDlg = functionDialog("F(EXB;TST;LIS) G(SFI)");
    final Object[] vShown = new Object[1];
    SwingUtilities.invokeAndWait(() -> {
      vShown[0] = vDlg.iGraphModeCombo.getSelectedItem();
      vDlg.iOKButton_actionPerformed(null);
    });
    assertTrue(String.valueOf(vShown[0]), String.valueOf(vShown[0]).startsWith("SFI"));
    assertEquals("SFI", vDlg.getFunInputStructure().getModoGrafico());
  }

  @Test
  public void functionDialogClearsTheParameterForAzi() throws Exception {
    UIFunctionPreview vDlg = functionDialog("F(EXB;TST;LIS)");
    final String[] vParameter = new String[1];
    SwingUtilities.invokeAndWait(() -> {
      // the user types AZI as the message type and leaves the field
      vDlg.iMessaggioTextField.setValue("AZI");
      vDlg.notifyTesto(new FieldEvent(vDlg.iMessaggioTextField, FieldEvent.TESTO, "AZI"));
      vParameter[0] = vDlg.iParametroTextField.getResponse();
    });
    assertEquals("", vParameter[0]);
  }

  /** the first component of the class under aRoot that aWhich accepts */
  private static <T extends Component> T find(Container aRoot, Class<T> aClass, Predicate<T> aWhich) {
    for (Component vChild : aRoot.getComponents()) {
      if (aClass.isInstance(vChild) && aWhich.test(aClass.cast(vChild)))
        return aClass.cast(vChild);
      T vFound = vChild instanceof Container ? find((Container) vChild, aClass, aWhich) : null;
      if (vFound != null)
        return vFound;
    }
    return null;
  }

  @Test
  public void inputConfirmedWithoutAStructureReachesTheFunction() throws Exception {
    StandaloneTestSession.open();
    final UIFunctionPreview[] vDlg = new UIFunctionPreview[1];
    SwingUtilities.invokeAndWait(() -> {
      // free-function mode: the dialog gets no structure
      vDlg[0] = new UIFunctionPreview(new MainGuiFrame("T17"), "", "", "", "", "", (UIFunInputStructure) null);
      // the user types an input and confirms it
      final Timer vTimer = new Timer(200, null);
      vTimer.addActionListener(e -> {
        for (Window vWindow : Window.getWindows())
          if (vWindow instanceof UIInputPreviewDialog && vWindow.isVisible()) {
            vTimer.stop();
            find((Container) vWindow, JTextArea.class, c -> true).setText("ART01");
            find((Container) vWindow, JButton.class, b -> "OK".equals(b.getText())).doClick();
          }
      });
      vTimer.start();
      find(vDlg[0].getContentPane(), JButton.class, b -> LangManager.getMessage("VAL.0017").equals(b.getToolTipText())).doClick();
      vDlg[0].iOKButton_actionPerformed(null);
    });
    assertEquals("ART01", vDlg[0].getFunInputStructure().getInput());
  }
}
