package Telbetix.smeui.uigraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Test;

public class UIGraphXMLDriverTest {

	/** The relations of a GRP answer become nodes placed apart, not stacked on the diagonal. */
	@Test
	public void relationNodesGetTheirOwnPlaces() throws Exception {
		Document vAnswer = new SAXReader().read(new File("stubs/asup-fixtures/GRP.REL.LST.xml"));
		Document vGraph = new UIGraphXMLDriver(vAnswer).produceDocument(vAnswer);
		List<?> vLocations = vGraph.selectNodes("//NODE/NODE_LOCATION");
		Set<String> vPlaces = new HashSet<String>();
		int vOnDiagonal = 0;
		for (Object vObj : vLocations) {
			Element vLoc = (Element) vObj;
			vPlaces.add(vLoc.attributeValue("x") + "," + vLoc.attributeValue("y"));
			if (vLoc.attributeValue("x").equals(vLoc.attributeValue("y")))
				vOnDiagonal++;
		}
		assertTrue(vLocations.size() >= 4);
		assertTrue(vOnDiagonal <= 1);
		assertEquals(vLocations.size(), vPlaces.size());
	}
}
