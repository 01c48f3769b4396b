package Telbetix.smeui.uiworkflow;

import static org.junit.Assert.assertEquals;

import Telbetix.smeui.uidoc.UIDocEditorDialog;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.StandaloneTestSession;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Window;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The rule editor of the workflow net: F(INT;JA_00_29;) G(DLG) opens the rule in a modal editor
 * dialog of the main window, and the text saved there comes back into the net.
 */
public class EditRuleActionTest {

  private static final String ANSWER = "<Base><Contenuto><![CDATA[::ATT A01 Ricezione<br>::ATT A02 Approvazione]]></Contenuto></Base>";

  @Test
  public void ruleEditedInTheDialogComesBackIntoTheNet() throws Exception {
    StandaloneTestSession.open();
    final UIWorkflowDesignModule[] vModule = new UIWorkflowDesignModule[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        MainGuiFrame vFrame = new MainGuiFrame("T15");
        vModule[0] = new UIWorkflowDesignModule(vFrame, UIFunInputStructure.getFunInputStructure("F(WFD;*EDTLET;)"),
            UIXmlUtilities.buildDocumentFromXmlString(ANSWER));
        vFrame.registerNewModule(vModule[0]);
        // when the editor dialog shows, the user adds a rule and confirms
        final Timer vTimer = new Timer(200, null);
        vTimer.addActionListener(e -> {
          for (Window vWindow : Window.getWindows())
            if (vWindow instanceof UIDocEditorDialog && vWindow.isVisible()) {
              vTimer.stop();
              JTextPane vText = findTextPane(vWindow);
              vText.setText(vText.getText() + "::ATT A03 Spedizione\n");
              ((UIDocEditorDialog) vWindow).actionOK(null);
            }
        });
        vTimer.start();
        new EditRuleAction(vModule[0], "Regole", null).actionPerformed(null);
      }
    });
    UIWorkflowDesignModule.WFDManager vManager = vModule[0].getWFDManager();
    assertEquals("::ATT A01 Ricezione\n::ATT A02 Approvazione\n::ATT A03 Spedizione\n", vManager.getScript(vManager.getNet()));
  }

  private static JTextPane findTextPane(java.awt.Container aParent) {
    for (java.awt.Component vChild : aParent.getComponents()) {
      if (vChild instanceof JTextPane)
        return (JTextPane) vChild;
      if (vChild instanceof java.awt.Container) {
        JTextPane vFound = findTextPane((java.awt.Container) vChild);
        if (vFound != null)
          return vFound;
      }
    }
    return null;
  }
}
