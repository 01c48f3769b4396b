/*
 * Chooses which GraphicElement subclass a marker list becomes and hands the whole list to it as
 * GraphicElementMarkers.
 */
package Telbetix.smeui.uidynamicimage.graphiccell;

import Telbetix.smeui.uidynamicimage.graphiccell.graphics.GraphicBar;
import Telbetix.smeui.uidynamicimage.graphiccell.graphics.GraphicCircle;
import Telbetix.smeui.uidynamicimage.graphiccell.graphics.GraphicElement;
import Telbetix.smeui.uidynamicimage.graphiccell.graphics.GraphicTRIL;
import Telbetix.smeui.uidynamicimage.graphiccell.graphics.GraphicTRIR;

import java.util.ArrayList;
import java.util.Iterator;

public class GraphicElementBuilder {
	/**
	 * The first marker containing SHAPE;CIRCLE, SHAPE;TRIL or SHAPE;TRIR (case-sensitive) decides
	 * the type; with no match the result is a GraphicBar, and a null list returns null.
	 */
	public static GraphicElement getGraphicElement(ArrayList<String> aMarkersList) {
		GraphicElement vRet = null; //Identifica il tipo di oggetto
		
		if (aMarkersList != null) {
			boolean vFound = false;
			vRet = new GraphicBar(); //Default
			Iterator vIterator = aMarkersList.iterator();
			
			while (vIterator.hasNext() && !vFound) {
				String vString = (String)vIterator.next();
				if (vString.contains(new String("SHAPE;CIRCLE"))) {
					vRet = new GraphicCircle();
					vFound = true;
				} else if (vString.contains(new String("SHAPE;TRIL"))) {
					vRet = new GraphicTRIL();
					vFound = true;
				} else if (vString.contains(new String("SHAPE;TRIR"))) {
					vRet = new GraphicTRIR();
					vFound = true;
				}
			}
			vRet.setData(new GraphicElementMarkers(aMarkersList));
		}
		return vRet;
	}
}
