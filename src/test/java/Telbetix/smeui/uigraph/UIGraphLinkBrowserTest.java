package Telbetix.smeui.uigraph;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;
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

	/** A horizontal edge line meets a node's box on the side facing the other end, 7 pixels out. */
	@Test
	public void horizontalLineMeetsTheBoxOnItsSide() {
		Line vLine = new Line(new Point(-50, 20), new Point(200, 20));
		assertEquals(new Point(107, 20), UIGraphEdge.intersect(vLine, new Rectangle(0, 0, 100, 40), new Point(200, 20)));
	}

	/** A vertical edge line meets a node's box on the top edge when it comes from above. */
	@Test
	public void verticalLineMeetsTheBoxOnTheTop() {
		Line vLine = new Line(new Point(50, -100), new Point(50, 200));
		assertEquals(new Point(50, -7), UIGraphEdge.intersect(vLine, new Rectangle(0, 0, 100, 40), new Point(50, -100)));
	}
}
