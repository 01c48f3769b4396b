/*
 * Renders table cells with the colors, font, alignment and optional icon chosen at construction.
 * The single component is reused for every cell, so each call resets text, colors, border and font
 * before returning itself.
 */
package Telbetix.smec_s.utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MyTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * The defaults below apply whenever the matching constructor argument is null; selectability
	 * and alignment are always taken from the arguments.
	 */
	boolean iSelectable = true;
	int iAlignment = SwingConstants.LEFT;
	Color iForeground = Color.black;
	Color iBackground = Color.white;
	Color iSelectedForeground = Color.white;
	Color iSelectedBackground = Color.blue;
	Color iFocusColor = Color.red;
	Font iFont = new Font("Serif", Font.PLAIN, 12);
	ImageIcon iIcon = null;
	
	/**
	 * Costructor
	 */
	public MyTableCellRenderer(boolean aSelectable, int aAlignment, Color aForeground, Color aBackground, Color aSelectedForeground, Color aSelectedBackground, Color aFocusColor, Font aFont, ImageIcon aIcon) {
		super();
		iSelectable = aSelectable;
		iAlignment = aAlignment;
		if(aForeground != null) {
			iForeground = aForeground;
		}
		if(aBackground != null) {
			iBackground = aBackground;
		}
		if(aSelectedForeground != null) {
			iSelectedForeground = aSelectedForeground;
		}
		if(aSelectedBackground != null) {
			iSelectedBackground = aSelectedBackground;
		}
		if(aFocusColor != null)	{
			iFocusColor = aFocusColor;
		}
		if(aFont != null) {
			iFont = aFont;
		}
		if(aIcon != null) {
			iIcon = aIcon;
		}
	}	
	
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable aTable, Object aValue, boolean aSelected, boolean aHasFocus, int aRow, int aColumn) {

		// Valorizzazione oggetto
		setValue(aValue);
		// Allineamento
		setHorizontalAlignment(iAlignment);
		// Colori
		if(iSelectable && aSelected) {
			// Selection colors apply only when the renderer is selectable; otherwise selected rows
			// look like unselected ones.
			setForeground(iSelectedForeground);
			setBackground(iSelectedBackground);
		}
		else {
			setForeground(iForeground);
			setBackground(iBackground);
		}
		// Bordo
		if(aHasFocus) {
			setBorder(BorderFactory.createLineBorder(iFocusColor));
		}
		else {
			// Clearing the border is needed because the reused component would otherwise keep the
			// focus border drawn for a previous cell.
			setBorder(null);
		}
		// Font
		setFont(iFont);
		// Icon
		if (iIcon != null) {
		    // The icon is fixed per instance, so when it is set it appears on every cell this
		    // renderer draws, beside the value text.
		    setIcon(iIcon);
		}
		// Restituzione cella
		return this;
	}
}
