package Telbetix.smeui.uiconnectors.icm;

import static org.junit.Assert.assertEquals;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.junit.Test;

/**
 * The ICM external server answers an image request with a link to the image.
 */
public class ICMServerTest {

  /** With an http address as parameter the link is that address followed by the document's file. */
  @Test
  public void anHttpImageFolderGivesAnHttpLink() {
    String vXml = new ICMServer().readServiceXml(UIFunInputStructure.getFunInputStructure("F(EXB;RTVF;IMG.png) 1(;;DOC42) P(http://images.local/icm)"));
    assertEquals("http://images.local/icm/DOC42.png",
        UIXmlUtilities.buildDocumentFromXmlString(vXml).getRootElement().element("Links").element("Link").attributeValue("URL"));
  }
}
