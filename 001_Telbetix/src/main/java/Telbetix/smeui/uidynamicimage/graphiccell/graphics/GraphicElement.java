package Telbetix.smeui.uidynamicimage.graphiccell.graphics;

import Telbetix.smeui.uidynamicimage.graphiccell.GraphicElementMarkers;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Every accessor and paint read iData, so setData must be called first or a NullPointerException
 * follows.
 */
public abstract class GraphicElement {
	GraphicElementMarkers iData=null;
	Color iBorderColor=Color.black;
	/**
	 * abstract method for the paint type of the graphics
	 * @param aGraphic graphics engine
	 * @param aX where to start painting
	 * @param aTotLength max width
	 * @param aTotHeight max height
	 * @return new maximum x position of this or other items
	 */
	public abstract int paint(Graphics2D aGraphic,int aX,int aTotLength,int aTotHeight);
	/**
	 * @param aData the iData to set
	 */
	public void setData(GraphicElementMarkers aData) {
		iData = aData;
	}
	/**
	 * @return the iData
	 */
	public GraphicElementMarkers getMarker() {
		return iData;
	}
	public void setColor(Color aColor) {
		iData.setColor(aColor);
	}
	public Color getColor() {
		return iData.getColor();
	}
	public void setHeightPct(Double aHeightPct) {
		iData.setHeightPct(aHeightPct);
	}
	public Double getHeightPct() {
		return iData.getHeightPct();
	}
	public void setWidthPct(Double aWidthPct) {
		iData.setWidthPct(aWidthPct);
	}
	public Double getWidthPct() {
		return iData.getWidthPct();
	}
	public void setShape(GraphicElementMarkers.ShapeType aShapeType) {
		iData.setShape(aShapeType);
	}
	public GraphicElementMarkers.ShapeType getShapeType() {
		return iData.getShape();
	}
	public Color getBorderColor() {
		return iBorderColor;
	}
	
}
