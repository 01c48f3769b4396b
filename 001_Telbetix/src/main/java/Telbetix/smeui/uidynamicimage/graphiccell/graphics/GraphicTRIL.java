/*
 * Paints a filled, bordered, bottom-aligned triangle pointing left and returns the slot's end x.
 */
package Telbetix.smeui.uidynamicimage.graphiccell.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class GraphicTRIL extends GraphicElement {
	public int paint(Graphics2D aGraphic,int aX,int aTotLength,int aTotHeight) {
		int vRet=aX;
		double vWidthPct=iData.getWidthPct()/100;
		double vShapeWidthPct=iData.getShapeLengthPct()/100;
		double vShapeLength=aTotLength*vWidthPct-aX;
		// The height percent keeps its fraction and the product uses floating point division: total 25 at
		// 50.9% gives 12.725.
		double vHeight=aTotHeight*iData.getHeightPct().doubleValue()/100;
		double vLength=vShapeLength*vShapeWidthPct;
		if (getColor()!=null) {
			int[] vXs=new int[3];
			int[] vYs=new int[3];
			// The apex sits at the slot start, half the shape height above the bottom, and the
			// base stands at x plus length: height 10 in a cell of 20 gives apex y 15 and a base
			// from 20 to 10.
			vXs[0]=aX;
			vYs[0]=aTotHeight - (int)(vHeight /2);
			vXs[1]=aX + (int)vLength;
			vYs[1]=aTotHeight - 0;
			vXs[2]=aX + (int)vLength;
			vYs[2]=aTotHeight - (int)vHeight ;
			Polygon p = new Polygon(vXs, vYs, 3);
			Color vPrevColor=aGraphic.getColor();
			aGraphic.setColor(getColor());
			aGraphic.fillPolygon(p);
			aGraphic.setColor(getBorderColor());
			aGraphic.drawPolygon(p);
			aGraphic.setColor(vPrevColor);
		}
		// Advances by the whole slot even when no color is set or the shape length is under 100%.
		vRet=(int)(aX+vShapeLength);
		return vRet;
	}

}
