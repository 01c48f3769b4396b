/*
 * Paints a filled, bordered circle centred in the element's slot and returns the slot's end x.
 */
package Telbetix.smeui.uidynamicimage.graphiccell.graphics;

import java.awt.Color;
import java.awt.Graphics2D;

public class GraphicCircle extends GraphicElement  {
	public int paint(Graphics2D aGraphic,int aX,int aTotLength,int aTotHeight) {
		int vRet=aX;
		double vLength=aTotLength*iData.getWidthPct()/100-aX;
		double vHeight=aTotHeight*iData.getHeightPct()/100;
		// The diameter fits the smaller of slot length and height, scaled by shape length: a slot
		// of 60 with height 20 at 100% gives diameter 20.
		double vDiameter=Math.min(vLength, vHeight)*iData.getShapeLengthPct()/100;
		if (getColor()!=null) {
			Color vPrevColor=aGraphic.getColor();
			aGraphic.setColor(getColor());
			// The vertical centre is half the full cell height, whatever the height percent.
			fillCircle(aGraphic,(int)(aX+vLength/2),aTotHeight/2,(int) (vDiameter/2));
			aGraphic.setColor(getBorderColor());
			drawCircle(aGraphic,(int)(aX+vLength/2),aTotHeight/2,(int)(vDiameter/2));
			aGraphic.setColor(vPrevColor);
		}
		vRet=aX+(int) vLength;
		return vRet;
	}
	private void fillCircle(Graphics2D g, int x, int y, int radius) {
	    g.fillOval(x - radius, y - radius, radius * 2, radius * 2);
	}
	private void drawCircle(Graphics2D g, int x, int y, int radius) {
	    g.drawOval(x - radius, y - radius, radius * 2, radius * 2);
	}
}
