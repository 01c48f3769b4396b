/*
 * Starts from black on white, white on blue when selected, a red focus border and 12-point plain
 * Serif, and replaces each setting given as non-null. Each render call then reapplies alignment,
 * colors, border and font before filling text and icon. The one renderer component is reused for
 * every cell, so each call resets all of these properties.
 */
package Telbetix.smec_s.objectSelection;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws each cell as the code and image of an OggettoTelbeTix, using colors and font fixed at
 * construction.
 */
public class ObjSelectionCellRenderer extends DefaultTableCellRenderer {

	/**
	 * When false, selected rows are painted with the normal colors, so selection is not shown.
	 */
	boolean iSelectable;
	int iAlignment;
	Color iForeground ;
	Color iBackground ;
	Color iSelectedForeground;
	Color iSelectedBackground;
	Color iFocusColor; 
	Font iFont;

	
	public ObjSelectionCellRenderer(boolean aSelectable, 
            int aAlignment, 
            Color aForeground,
            Color aBackground, 
            Color aSelectedForeground,
            Color aSelectedBackground, 
            Color aFocusColor, 
            Font aFont)
	{
		super();

		// These defaults stay for any constructor argument passed as null.
		iForeground = Color.black;
		iBackground = Color.white;
		iSelectedForeground = Color.white;
		iSelectedBackground = Color.blue;
		iFocusColor = Color.red; 
		iFont = new Font("Serif", Font.PLAIN, 12);
		
		iSelectable = aSelectable;
		iAlignment = aAlignment;
		if (aForeground != null)
			iForeground = aForeground;
		if (aBackground != null)
			iBackground = aBackground;
		if (aSelectedBackground != null)
			iSelectedBackground = aSelectedBackground;
		if (aSelectedForeground != null)
			iSelectedForeground = aSelectedForeground;
		if (aFocusColor != null)
			iFocusColor = aFocusColor;
		if (aFont != null)
			iFont = aFont;
		
	}
	
	
	public Component getTableCellRendererComponent(		JTable aTable, 
               									Object aValue, 
               									boolean aSel, 
               									boolean aHasFocus,
               									int aRow, 
               									int aCol) 
    {
		// The superclass call comes first because it sets its own colors and text, which the lines
		// below then override.
		super.getTableCellRendererComponent(aTable, aValue, aSel, aHasFocus, aRow, aCol);

		// Alignment is set on every call rather than once, in case other code changes it on the
		// shared component.
		setHorizontalAlignment(iAlignment);
		
		if (iSelectable && aSel)
		{
			setForeground(iSelectedForeground);
			setBackground(iSelectedBackground);
		}
		else
		{
			setForeground(iForeground);
			setBackground(iBackground);
		}
		
		if (aHasFocus) {
			setBorder(BorderFactory.createLineBorder(iFocusColor));
		} else {
			// Clearing the border stops a focus border drawn for an earlier cell from showing on
			// this one.
			setBorder(null);
		}
		
		setFont(iFont);

		// The value must be an OggettoTelbeTix in every column; another type throws
		// ClassCastException and null throws NullPointerException.
		OggettoTelbeTix vObj = (OggettoTelbeTix)aValue;
		setText(vObj.getCodice());
		// A new ImageIcon is created on every paint of every cell.
		setIcon(new ImageIcon(vObj.getImmagine()));
		return this;
	}
}
