package Telbetix.smec_s.utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icona 16x16 pieno del colore, con il bordo nero.
 */
public class ColorImageIcon implements Icon {

	private static final int SIZE = 16;

	private Color iColor = null;

	public ColorImageIcon(Color aColor) {
		iColor = aColor;
	}

	public void paintIcon(Component aComp, Graphics aGraphics, int aX, int aY) {
		Color vOld = aGraphics.getColor();
		if (iColor != null) {
			aGraphics.setColor(iColor);
			aGraphics.fillRect(aX, aY, SIZE, SIZE);
		}
		aGraphics.setColor(Color.BLACK);
		aGraphics.drawRect(aX, aY, SIZE - 1, SIZE - 1);
		aGraphics.setColor(vOld);
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
