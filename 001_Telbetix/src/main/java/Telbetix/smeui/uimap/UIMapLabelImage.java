package Telbetix.smeui.uimap;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.dom4j.Element;

/**
 * Immagine di sfondo di una sezione della mappa con le sue aree (G.SUB): le aree sono disegnate
 * sopra l'immagine e il click su un'area esegue la sua funzione (Exec).
 */
public class UIMapLabelImage extends JLabel {

	private static final long serialVersionUID = 1L;

	private UIMapModule iModule = null;
	private int iIndex = 0;
	private UIMapGrill iGrill = new UIMapGrill();
	private List<UIMapPolyLine> iShapes = new ArrayList<UIMapPolyLine>();

	public UIMapLabelImage(UIMapModule aModule, int aIndex, String aPath, int aWidth, int aHeight) {
		super();
		iModule = aModule;
		iIndex = aIndex;
		setVerticalAlignment(TOP);
		setHorizontalAlignment(LEFT);
		int vW = aWidth;
		int vH = aHeight;
		if (aPath != null && aPath.length() > 0) {
			ImageIcon vIcon = new ImageIcon(aPath);
			if (vIcon.getIconWidth() > 0) {
				if (vW <= 0 || vH <= 0) {
					vW = vIcon.getIconWidth();
					vH = vIcon.getIconHeight();
				}
				setIcon(new ImageIcon(vIcon.getImage().getScaledInstance(vW, vH, Image.SCALE_SMOOTH)));
			}
		}
		if (vW <= 0 || vH <= 0) {
			vW = 800;
			vH = 600;
		}
		setPreferredSize(new Dimension(vW, vH));
		setSize(vW, vH);
		iGrill.setPerc(vW, vH, 1, 1);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int vArea = iGrill.contains(e.getX(), e.getY());
				if (vArea >= 0) {
					execute(iShapes.get(vArea));
				}
			}
		});
	}

	/** aggiunge l'area dell'elemento G.SUB; restituisce il suo indice, -1 se l'elemento e' errato */
	public int setShape(Element aShape) {
		try {
			UIMapPolyLine vShape = new UIMapPolyLine(aShape, iGrill);
			if (vShape.iPolyLine == null) {
				return -1;
			}
			iShapes.add(vShape);
			iGrill.setIShapes(iShapes.toArray(new UIMapPolyLine[iShapes.size()]));
			repaint();
			return iShapes.size() - 1;
		} catch (Exception e) {
			LogManager.error(e);
			return -1;
		}
	}

	public List<UIMapPolyLine> getShapes() {
		return iShapes;
	}

	public int getIndex() {
		return iIndex;
	}

	private void execute(UIMapPolyLine aShape) {
		if (aShape.iExec == null || aShape.iExec.length() == 0 || iModule == null || iModule.getMainFrame() == null) {
			return;
		}
		GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(this).getGuiEvent(aShape.iExec, new String[] {
				(aShape.iTipo != null ? aShape.iTipo : "") + (aShape.iParametro != null ? aShape.iParametro : ""), aShape.iCodice }, null,
				aShape.iName);
		if (vEvt != null) {
			iModule.getMainFrame().guiActionRequested(vEvt);
		}
	}

	private static Color parseColor(String aRgb, Color aDefault) {
		try {
			String[] vParts = aRgb.split(",");
			return new Color(Integer.parseInt(vParts[0].trim()), Integer.parseInt(vParts[1].trim()), Integer.parseInt(vParts[2].trim()));
		} catch (Exception e) {
			return aDefault;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		for (UIMapPolyLine vShape : iShapes) {
			if (UIMapPolyLine.ON.equalsIgnoreCase(vShape.iFill)) {
				Color vFill = parseColor(vShape.iColorFill, Color.BLUE);
				g2.setColor(new Color(vFill.getRed(), vFill.getGreen(), vFill.getBlue(), 110));
				g2.fill(vShape.iPolyLine);
			}
			g2.setColor(vShape.getIBgdColor() != null ? vShape.getIBgdColor() : Color.DARK_GRAY);
			g2.draw(vShape.iPolyLine);
			if (vShape.getITextString() != null && vShape.getITextString().length() > 0) {
				g2.setColor(vShape.iTextColor != null ? vShape.iTextColor : Color.BLACK);
				if (vShape.getITxtFont() != null) {
					g2.setFont(vShape.getITxtFont());
				}
				java.awt.Rectangle vB = vShape.iPolyLine.getBounds();
				g2.drawString(vShape.getITextString(), vB.x + 2, vB.y + g2.getFontMetrics().getAscent() + 2);
			}
		}
	}
}
