package Telbetix.smeui.uicommand.uimessage;

import static org.junit.Assert.assertSame;

import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Element;
import org.junit.Test;

/**
 * The message groups kept by the client, looked up by the key given when each is added.
 */
public class UIMessageAdministratorTest {

  /** Two groups added one right after the other are each found by their own key. */
  @Test
  public void twoGroupsAddedInTheSameSecondKeepTheirOwnKeys() {
    UIMessageAdministrator vAdmin = UIMessageAdministrator.getInstance();
    Element vFirst = UIXmlUtilities.buildDocumentFromXmlString("<Messaggi><Messaggio Testo=\"Uno\"/></Messaggi>").getRootElement();
    Element vSecond = UIXmlUtilities.buildDocumentFromXmlString("<Messaggi><Messaggio Testo=\"Due\"/></Messaggi>").getRootElement();
    vAdmin.addMessagesGroup(vFirst);
    String vFirstKey = vAdmin.getLastMessageRecordingTime();
    vAdmin.addMessagesGroup(vSecond);
    assertSame(vSecond, vAdmin.getLastRecordedMessageGroup());
    assertSame(vFirst, vAdmin.getMessageGroup(vFirstKey));
  }
}
