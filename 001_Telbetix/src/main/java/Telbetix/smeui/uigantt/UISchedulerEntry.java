package Telbetix.smeui.uigantt;

import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.Calendar;

/**
 rappresentazione del singolo "quadratino" di uno scheduler
 */
public class UISchedulerEntry extends DjtDiagramEntry {
	/** Testo da sotrarre al quadratino dello scheduler */
	protected String iEntryText = null;
	protected String iBackgroundColorCode=null;

	/** Costruttore di default: in cui trasmetto la dat di inizio e di fine 	 */
	UISchedulerEntry(Calendar aStart, Calendar aEnd) {
		super(aStart, aEnd);
		setDragDirection(2);
	}

	/** Imposto il testo */
	public void setEntryText(String aText) {
		iEntryText = aText;
	}

	/** Imposto lo sfondo */
	public void setBackground(String aColorCode) {
		iBackgroundColorCode = aColorCode;
		// Repaints immediately, so the new color shows without waiting for another change.
		repaint();
	}

	/** Serve a disegnare la singola entry dello scheduler	 */
	public void paintContent(Graphics g, int x, int y, int w, int h) {
		int vInsets = 1;
		//Imposto il colore su cui disegnare il quadrato		
		setBackground(getColorManager().getColor(iBackgroundColorCode));
		g.setColor(getBackground());
		// Fill the rectangle background
		g.fillRect(x, y + vInsets, w, h - 2 * vInsets);
		g.setColor(Color.BLUE);
		// faccio il quadrato ceh rappresenta lo schedualing
		g.drawRect(x, y + vInsets, w, h - 2 * vInsets);
		// Se il testo e stato settato carico ...il font
		if (iEntryText != null && iEntryText.length() > 0) {
			// Per motivi di leggibilita scelgo il bianco/nero a seconda della luminosita del rettengolo
			Color vBackground = getColorManager().getColor(iBackgroundColorCode);
			// Black text is used when the weighted luminosity of the background is at least 128.
			if ((299 * vBackground.getRed() + 587 * vBackground.getGreen() + 114 * vBackground.getBlue()) / 1000 >= 128) {
				g.setColor(java.awt.Color.BLACK);
			} else {
				g.setColor(java.awt.Color.WHITE);
			}

			FontMetrics vFontMetrics = null;
			
			
			// Ricerco se il testo sta nella cella
			Rectangle vCellRect = new Rectangle(x, y + vInsets, w, h - 2 * vInsets);
			// Dimensione della stringa
			Rectangle vStringRect = null;
			// Individuo se ho trovato un font per il rettangolo
			boolean vFindSize = false;
			// dimensione della strigna
			int vStringWidth = 0;
			int vStringHeight = 0;
			TextLayout vLayout = null;
			Rectangle2D vTextBounds = null;
			// Cerco il font
			for (int i = 25; i > 5; i--) {
				g.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, i));
				vLayout = new TextLayout(iEntryText, g.getFont(), ((java.awt.Graphics2D)g).getFontRenderContext());
		        vTextBounds = vLayout.getBounds();
				vStringWidth = new Double(vTextBounds.getWidth()).intValue();
				vStringHeight = new Double(vTextBounds.getHeight()).intValue();
				if (vStringWidth < (vCellRect.width - 4) && vStringHeight < (vCellRect.height - 4)) {
					vFindSize = true;
					break;
				}
			}
			
			if (vFindSize) {
				// Calcolo la x dove piazzari la stringa in modo da centrarla alta cella
				int vSx = x + (w - vStringWidth) / 2;
				// Calcolo la Y dove piazzare la stringa in modo da centrarla nella cella
				int vSy = y + (h + vStringHeight) / 2;
				g.drawString(iEntryText,vSx,vSy );
			}
		}
	}
}
