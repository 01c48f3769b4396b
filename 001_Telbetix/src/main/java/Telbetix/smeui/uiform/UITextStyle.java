/*
 * Holds one named text style (foreground, background and border colours, bold, italic, underline
 * and strike-through flags, an extend flag, a font name and a size) and renders it as a one-line
 * summary. The shorter constructors chain down, each supplying a default, until the full
 * constructor assigns every field. Only extend, font name, size and border colour have setters;
 * the other values are read through getters.
 */
package Telbetix.smeui.uiform;

import Telbetix.smec_s.utility.TelbetixFormatUtility;

import java.awt.Color;

public class UITextStyle {

	/**
	 * Joins the fields with " -- ", writing a null colour as an empty segment. Style flags become
	 * letters, but an unset strike-through adds " - ", so bold and italic without strike-through
	 * give "BI - ". A null name or font name prints as "null" through string concatenation.
	 */
	public String toPrintln() {

		return 
				iName +
				" -- " +
				( iForeColor == null ? "" : TelbetixFormatUtility.colorObjToColorCode(iForeColor)) +
				" -- " +
				( iBackColor == null ? "" : TelbetixFormatUtility.colorObjToColorCode(iBackColor)) +
				" -- " +
				(  isBold() ? "B" : "") +
				(  isItalic() ? "I" : "") +
				(  isUnderline() ? "U" : "") +
				(  isStrykeThru() ? "S" : " - ") +
				" -- " +
				(  isExtend() ? "E" : "" ) +
				" -- " +
				iFontName +
				" -- " +
				iFontDim +
				" -- " +
				( iBorderColor == null ? "" : TelbetixFormatUtility.colorObjToColorCode(iBorderColor));
	}

	String iName = null;
	Color iForeColor = null;
	Color iBackColor = null;

	/**
	 * Boolean.FALSE unboxes to false. Every constructor reaches the full one, which overwrites
	 * these initial values.
	 */
	boolean iItalic = Boolean.FALSE;
	boolean iBold = Boolean.FALSE;
	boolean iUnderline = Boolean.FALSE;
	boolean iStrykeThru = Boolean.FALSE;
	boolean iExtend = false;

	/**
	 * These defaults match what the chained constructors pass, but the full constructor assigns
	 * all fields, so they are always replaced.
	 */
	String iFontName = "B";
	Color iBorderColor = null;
	float iFontDim = 6;

	/**
	 * Constructor
	 */
	public UITextStyle(String aName, Color aForeColor, Color aBackColor,
			boolean aIsItalic, boolean aIsBold, boolean aIsUnderline,
			boolean aIsStrykeThru) {

		// Defaults extend to false.
		this( aName, aForeColor, aBackColor, aIsItalic, aIsBold, aIsUnderline, aIsStrykeThru, false );
		
	}	

	/**
	 * Constructor
	 */
	public UITextStyle(String aName, Color aForeColor, Color aBackColor,
			boolean aIsItalic, boolean aIsBold, boolean aIsUnderline,
			boolean aIsStrykeThru, boolean aExtend) {

		// Defaults the font name to "B".
		this( aName, aForeColor, aBackColor, aIsItalic, aIsBold, aIsUnderline, aIsStrykeThru, aExtend, "B" );
		
	}	

	/**
	 * Constructor
	 */
	public UITextStyle(String aName, Color aForeColor, Color aBackColor,
			boolean aIsItalic, boolean aIsBold, boolean aIsUnderline,
			boolean aIsStrykeThru, boolean aExtend, String aFontName ) {

		// Defaults the size to 6 and the border colour to black, so only the full constructor can
		// leave the border colour null.
		this( aName, aForeColor, aBackColor, aIsItalic, aIsBold, aIsUnderline, aIsStrykeThru, aExtend, aFontName, 6, Color.black );
		
	}	

	/**
	 * Constructor
	 */
	public UITextStyle(String aName, Color aForeColor, Color aBackColor,
			boolean aIsItalic, boolean aIsBold, boolean aIsUnderline,
			boolean aIsStrykeThru, boolean aExtend, String aFontName, float aFontDim, Color aBorderColor ) {

		iName = aName;
		iForeColor = aForeColor;
		iBackColor = aBackColor;

		iItalic = aIsItalic;
		iBold = aIsBold;
		iUnderline = aIsUnderline;
		iStrykeThru = aIsStrykeThru;
		iExtend = aExtend;
		// Stored as given with no check; null is accepted.
		iFontName = aFontName;
		iFontDim = aFontDim;

		iBorderColor = aBorderColor;
		
	}	

	/**
	 * @return Returns the iName.
	 */
	public String getName() {
		return iName;
	}

	/**
	 * @return Returns the iForeColor.
	 */
	public Color getForegroundColor() {
		return iForeColor;
	}

	/**
	 * @return Returns the iBackColor.
	 */
	public Color getBackgroundColor() {
		return iBackColor;
	}

	/**
	 * @return Returns the iItalic. 
	 */
	public boolean isItalic() {
		return iItalic;
	}

	/**
	 * @return Returns the iBold.
	 */
	public boolean isBold() {
		return iBold;
	}

	/**
	 * @return Returns the iUnderline.
	 */
	public boolean isUnderline() {
		return iUnderline;
	}

	/**
	 * @return Returns the iStrykeThru.
	 */
	public boolean isStrykeThru() {
		return iStrykeThru;
	}

	/**
	 * @return Returns the iExtend.
	 */
	public boolean isExtend() {
		return iExtend;
	}

	/**
	 * @param aExtend The iExtend to set.
	 */
	public void setExtend(boolean aExtend) {
		iExtend = aExtend;
	}

	/**
	 * @return Returns the iFontName.
	 */
	public String getFontName() {
		return iFontName;
	}

	/**
	 * @param aFontName The iFontName to set.
	 */
	public void setFontName(String aFontName) {
		iFontName = aFontName;
	}

	public Color getBorderColor() {
		return iBorderColor;
	}

	public void setBorderColor(Color aBorderColor) {
		iBorderColor = aBorderColor;
	}

	/**
	 * @return Returns the iFontDim.
	 */
	public float getFontDim() {
		return iFontDim;
	}

	/**
	 * @param aFontDim The iFontDim to set.
	 */
	public void setFontDim( float aFontDim) {
		iFontDim = aFontDim;
	}
}
