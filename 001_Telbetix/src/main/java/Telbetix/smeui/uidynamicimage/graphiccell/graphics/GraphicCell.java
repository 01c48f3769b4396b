/*
 * Paints an ordered list of graphic elements left to right in a cell of fixed length and height.
 * It passes the x each element returns as the next element's start, beginning at 0.
 */
package Telbetix.smeui.uidynamicimage.graphiccell.graphics;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;

public class GraphicCell {
		
	ArrayList<GraphicElement> iGraphicElementList=new ArrayList<GraphicElement>();
	int iTotLength=0;
	int iTotHeight=0;
	public GraphicCell(int aTotLength,int aTotHeight) {
		iTotLength=aTotLength;
		iTotHeight=aTotHeight;
	}
	public boolean paint(Graphics2D aGraphic) {
		boolean vRet=true;
		Iterator<GraphicElement> vIter=iGraphicElementList.iterator();
		int vNewX=0;
		while (vIter.hasNext()) {
			GraphicElement vGraphicElement=vIter.next();
			vNewX=vGraphicElement.paint(aGraphic,vNewX,iTotLength,iTotHeight);
			// Once any element returns a negative x the result stays false, but the remaining
			// elements are still painted.
			vRet=vRet && vNewX>-1;
		}
		return vRet;
	}
	public boolean addGraphicElement(GraphicElement aElement) {
		return iGraphicElementList.add(aElement);
	}
	public boolean removeGraphicElement(GraphicElement aElement) {
		return iGraphicElementList.remove(aElement);
	}
	/**
	 * @return the iGraphicElementList
	 */
	public ArrayList<GraphicElement> getGraphicElementList() {
		// Returns the live list, so changes made through it affect later paints.
		return iGraphicElementList;
	}
	/**
	 * @param aGraphicElementList the iGraphicElementList to set
	 */
	public void setGraphicElementList(ArrayList<GraphicElement> aGraphicElementList) {
		iGraphicElementList = aGraphicElementList;
	}

}
