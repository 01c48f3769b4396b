/*
 * Draws nothing and returns the start x, so it takes no width.
 */
package Telbetix.smeui.uidynamicimage.graphiccell.graphics;

import java.awt.Graphics2D;

public class GraphicRuler extends GraphicElement {
	public int paint(Graphics2D aGraphic,int aX,int aTotLength,int aTotHeight) {
		return aX;
	}

}
