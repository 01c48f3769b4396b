/*
 * Paints a bottom-aligned, filled and bordered rectangle and returns the x where the next element
 * starts.
 */
package Telbetix.smeui.uidynamicimage.graphiccell.graphics;

import java.awt.Color;
import java.awt.Graphics2D;

public class GraphicBar extends GraphicElement{
	public int paint(Graphics2D aGraphic,int aX,int aTotLength,int aTotHeight) {
		int vRet=aX;
		double vWidthPct=iData.getWidthPct()/100;
		double vShapeWidthPct=iData.getShapeLengthPct()/100;
		// The width percent marks the slot's right edge, not its size: total 200, 50% and start 40
		// give a 60 slot, drawn 60 wide at shape length 100%, returning 100.
		double vShapeLength=aTotLength*vWidthPct-aX;
		double vLength=vShapeLength*vShapeWidthPct;
		double vHeight=aTotHeight*(iData.getHeightPct()/100);
		if (getColor()!=null) {
			Color vPrevColor=aGraphic.getColor();
			aGraphic.setColor(getColor());
			aGraphic.fillRect(aX,aTotHeight - (int)vHeight,(int)vLength,(int)vHeight);
			aGraphic.setColor(getBorderColor());
			aGraphic.drawRect(aX,aTotHeight - (int)vHeight,(int)vLength,(int)vHeight);
			aGraphic.setColor(vPrevColor);
		}
		vRet=aX+(int)vShapeLength;
		return vRet;
	}

}
