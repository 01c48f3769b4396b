package Telbetix.smeui.uimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class UIMapLabelImageTest {

	private static Element area(String aName, String aCrd) throws Exception {
		return DocumentHelper.parseText("<G.SUB Nam=\"" + aName + "\"><G.SET.FRM Shp=\"RECT\" Crd=\"" + aCrd + "\"/>"
				+ "<G.SET.LAY Fill=\"ON\" ColorFill=\"0,200,0\"/><G.SET.OBJ Tip=\"\" Par=\"\" Cod=\"" + aName + "\" Exec=\"\"/></G.SUB>").getRootElement();
	}

	/** A point in an area drawn inside another one picks the inner area, whatever areas come first. */
	@Test
	public void pointInANestedAreaPicksTheInnerArea() throws Exception {
		UIMapLabelImage vLabel = new UIMapLabelImage(null, 0, null, 1000, 1000);
		vLabel.setShape(area("APART", "600,600,100,100"));
		vLabel.setShape(area("HALL", "100,100,300,300"));
		vLabel.setShape(area("DESK", "200,200,50,50"));
		assertEquals(2, vLabel.getShapes().get(0).iUIMapGrill.contains(220, 220));
	}

	/** An area with all its sections and numeric coordinates is correct. */
	@Test
	public void anAreaWithNumericCoordinatesIsCorrect() throws Exception {
		UIMapLabelImage vLabel = new UIMapLabelImage(null, 0, null, 1000, 1000);
		vLabel.setShape(area("M1", "100,100,300,300"));
		assertTrue(vLabel.getShapes().get(0).isCorrect());
	}

	/** An area built with no element and no grill is the default 1,1,1,1 rectangle, flagged as incorrect. */
	@Test
	public void anAreaWithoutElementIsTheDefaultRectangle() {
		UIMapPolyLine vArea = new UIMapPolyLine();
		assertEquals(new Rectangle(1, 1, 1, 1), vArea.iPolyLine.getBounds());
		assertFalse(vArea.isCorrect());
	}
}
