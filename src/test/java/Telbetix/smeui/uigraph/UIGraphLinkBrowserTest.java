package Telbetix.smeui.uigraph;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseListener;
import java.io.File;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.junit.Test;

public class UIGraphLinkBrowserTest {

	/** The graph of a GRP answer handles a click on its panel once: one navigate listener. */
	@Test
	public void graphPanelHasOneNavigateListener() throws Exception {
		Document vAnswer = new SAXReader().read(new File("stubs/asup-fixtures/GRP.REL.LST.xml"));
		UIGraphModule vModule = new UIGraphModule(null, null, vAnswer);
		int vNavigate = 0;
		for (MouseListener vListener : vModule.getBrowser().tgPanel.getMouseListeners())
			if (vListener.getClass().getEnclosingClass() == UIGraphNavigateUI.class)
				vNavigate++;
		assertEquals(1, vNavigate);
	}
}
