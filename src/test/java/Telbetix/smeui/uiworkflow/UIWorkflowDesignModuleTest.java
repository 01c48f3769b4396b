package Telbetix.smeui.uiworkflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.WorkflowEvent;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.junit.Test;

public class UIWorkflowDesignModuleTest {

  private static final String ANSWER = "<Base><Contenuto><![CDATA[::ATT A01 Ricezione<br>IF IMPORTO > 1000<br>::ATT A02 Approvazione"
      + "<br>::DOC<br>::T01 Ordini<br>Flusso ordini<br>::GRA<br>40;60;::ATT A01 Ricezione]]></Contenuto></Base>";

  /** The WFD answer opens as a net; the rules edited in the editor dialog replace it and go back in one line. */
  @Test
  public void editedRulesGoBackWithDocumentationAndLayout() {
    UIWorkflowDesignModule vModule = new UIWorkflowDesignModule(null, UIFunInputStructure.getFunInputStructure("F(WFD;*EDTLET;)"),
        UIXmlUtilities.buildDocumentFromXmlString(ANSWER));
    UIWorkflowDesignModule.WFDManager vManager = vModule.getWFDManager();
    assertEquals("::ATT A01 Ricezione\nIF IMPORTO > 1000\n::ATT A02 Approvazione\n", vManager.getScript(vManager.getNet()));

    WorkflowEvent vEditor = new WorkflowEvent(this, new UIFunInputStructure(), false, null);
    vEditor.setOriginatedResult("<Base><Contenuto><![CDATA[::ATT A01 Ricezione<br>::ATT A03 Spedizione]]></Contenuto></Base>");
    new EditRuleAction(vModule, "Regole", null).onFinishedGuiEvent(vEditor, null);

    String vAS400 = vModule.getScriptPerAS400(vManager.getScript(vManager.getNet()));
    assertEquals("::ATT A01 Ricezione<br>::ATT A03 Spedizione<br>::DOC<br>::T01 Ordini<br>Flusso ordini<br>::GRA<br>"
        + "40;60;::ATT A01 Ricezione<br>200;20;::ATT A03 Spedizione<br>", vAS400);
    assertFalse(vAS400.contains("\n"));
    assertTrue(vModule.isEditable());
  }
}
