/*
 * Parses a list of marker strings into the drawing settings of one graphic element: shape, height
 * percent, width percent, shape length percent and fill color. Markers are read in list order, so
 * a later marker overrides an earlier one of the same kind. Markers matching no form are skipped,
 * and a null list keeps the defaults (bar shape, percents 100, no color). The painters read these
 * values, and a null color makes them draw nothing while still advancing x.
 */
package Telbetix.smeui.uidynamicimage.graphiccell;

import Telbetix.smec_s.utility.TelbetixFormatUtility;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

public class GraphicElementMarkers {
	/**
	 * Each constant's mode string equals its own name.
	 */
	public enum ShapeType { 
		BAR("BAR"),
		CIRCLE("CIRCLE"),
		TRIL("TRIL"),
		TRIR("TRIR");
		String mode;
		private ShapeType(String mode) {
			this.mode = mode; 
		} 
		public String getMode() {
			return mode;
		}
	}
	
	ShapeType iShape				=ShapeType.BAR;
	Double    iHeightPct			=Double.valueOf(100);
	Double    iWidthPct             =Double.valueOf(100);
	Color     iColor				=null;
	Double    iShapeLengthPct       =Double.valueOf(100);
	
	public GraphicElementMarkers(ArrayList<String> aMarkersList) {
		if (aMarkersList !=null) {
			Iterator vIterator=aMarkersList.iterator();
			while (vIterator.hasNext()) {
				String vMarker=(String)vIterator.next();
				if (vMarker.toUpperCase().startsWith("HEIGHT;")) {
					try {
						// A comma is accepted as the decimal separator, so "HEIGHT;12,5" gives
						// 12.5; an unparsable value resets to 100.
						iHeightPct=Double.valueOf(vMarker.substring("HEIGHT;".length()).replace(",","."));
					} catch (NumberFormatException vEx) {
						iHeightPct=Double.valueOf(100);
					}
				}
				else if (vMarker.toUpperCase().startsWith("SHAPE;")) {
					String vShapeTypeIdentifier=vMarker.substring("SHAPE;".length());
					int vFirstSemicolonIndex=vShapeTypeIdentifier.indexOf(";");
					String vShapeTypeString=vShapeTypeIdentifier;
					// Text after a second semicolon is the shape length percent, so
					// "SHAPE;CIRCLE;60" gives CIRCLE at 60.
					if (vFirstSemicolonIndex>-1) {
						vShapeTypeString=vShapeTypeIdentifier.substring(0,vFirstSemicolonIndex);
						try {
							iShapeLengthPct=Double.valueOf(vShapeTypeIdentifier.substring(vFirstSemicolonIndex+1).replace(",","."));
						} catch (NumberFormatException vEx) {
							iShapeLengthPct=Double.valueOf(100);
						}
					}
					// valueOf needs the exact constant name, case included, and throws
					// IllegalArgumentException otherwise.
					iShape=ShapeType.valueOf(vShapeTypeString);
				}
				else if ((vMarker.length()>11 && TelbetixFormatUtility.isValidAsColor(vMarker.substring(0,12))) || vMarker.toUpperCase().startsWith("*NONE") ||vMarker.toUpperCase().startsWith("*DP")) {
					if (vMarker.toUpperCase().startsWith("*NONE")) {
						iColor=null;
						try {
							// Index 6 skips "*NONE" and one separator: "*NONE;40" gives 40, while
							// "*NONE" alone or "*NONE;" both fall back to 100.
							iWidthPct=Double.valueOf(vMarker.substring(6).replace(",","."));
						} catch (NumberFormatException vEx) {
							iWidthPct=Double.valueOf(100);
						} catch (IndexOutOfBoundsException vEx) {
							iWidthPct=Double.valueOf(100);
						}
					} else if (vMarker.toUpperCase().startsWith("*DP")) {
						String vColorName=vMarker.substring("*DP".length());
						// Without a semicolon, the whole rest is the color name and the width
						// percent keeps its earlier value.
						if (vColorName.indexOf(";")>-1) {
							String vWidthPct=vColorName.substring(vColorName.indexOf(";")+1);
							vColorName=vColorName.substring(0,vColorName.indexOf(";"));
							try {
								iWidthPct=Double.valueOf(vWidthPct.replace(",","."));
							} catch (NumberFormatException vEx) {
								iWidthPct=Double.valueOf(100);
							} catch (ArrayIndexOutOfBoundsException vEx) {
								iWidthPct=Double.valueOf(100);
							}
						}
						iColor=TelbetixFormatUtility.colorByName(vColorName);
					} else {
						iColor=TelbetixFormatUtility.colorCodeToColorObj(vMarker.substring(0,12));
						try {
							// The first 12 characters are the color code and index 13 skips one
							// separator; a 12-character marker falls back to 100.
							iWidthPct=Double.valueOf(vMarker.substring(13).replace(",","."));
						} catch (NumberFormatException vEx) {
							iWidthPct=Double.valueOf(100);
						} catch (IndexOutOfBoundsException vEx) {
							iWidthPct=Double.valueOf(100);
						}
					}
				}
			}
		}
	}
	public ShapeType getShape() {
		return iShape;
	}
	public void setShape(ShapeType aShape) {
		this.iShape = aShape;
	}
	public Double getHeightPct() {
		return iHeightPct;
	}
	public void setHeightPct(Double aHeightPct) {
		this.iHeightPct = aHeightPct;
	}
	public Double getWidthPct() {
		return iWidthPct;
	}
	public void setWidthPct(Double aWidthPct) {
		this.iWidthPct = aWidthPct;
	}
	public Color getColor() {
		return iColor;
	}
	public void setColor(Color aColor) {
		this.iColor = aColor;
	}
	public void setColor(int aRed,int aGreen, int aBlue) {
		this.iColor = new Color(aRed,aGreen,aBlue);
	}
	/**
	 * @return the iShapeLengthPct
	 */
	public Double getShapeLengthPct() {
		return iShapeLengthPct;
	}
	/**
	 * @param aShapeLengthPct the iShapeLengthPct to set
	 */
	public void setShapeLengthPct(Double aShapeLengthPct) {
		this.iShapeLengthPct = aShapeLengthPct;
	}
}
