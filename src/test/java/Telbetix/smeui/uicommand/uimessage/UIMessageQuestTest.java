package Telbetix.smeui.uicommand.uimessage;

import static org.junit.Assert.assertEquals;

import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;
import org.junit.Test;

/**
 * A question message is rebuilt from the answers of its questionnaire.
 */
public class UIMessageQuestTest {

  /** An option text with an ampersand comes back as the same option. */
  @Test
  public void anOptionWithAnAmpersandKeepsItsText() {
    String vXml = UIMessageQuest.createMessageFromG30("<Base><Risposte>"
        + "<Risposta Dom=\"OPZIONEA\" Ris=\"Ricambi &amp; accessori\"/><Risposta Dom=\"OPZIONEB\" Ris=\"Servizi\"/>"
        + "</Risposte></Base>");
    Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
    assertEquals("Ricambi & accessori", vDoc.getRootElement().element("Messaggi").element("Opzioni").element("Opzione").attributeValue("Nome"));
  }
}
