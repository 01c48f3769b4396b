package Telbetix.smeui.uicommon.uiexternalservices;

import static org.junit.Assert.assertEquals;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

/**
 * The ping of an external server with PINGTEST=1 answers the server's description as XML.
 */
public class UIAbstractExternalServerWrapperTest {

	@Test
	public void thePingTestIsWellFormedXml() throws Exception {
		UIExternalServersManager.addServer("PT", "Prova ping", "localhost", "JAVA", "0",
				"class=Telbetix.smeui.uicommon.uiexternalservices.java.TestJavaExternalService;PINGTEST=1");
		Document vDoc = DocumentHelper.parseText(UIExternalServersManager.getWrapperForServer("PT").ping());
		assertEquals("PT", vDoc.getRootElement().element("Server").attributeValue("Cod"));
	}
}
