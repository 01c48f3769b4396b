package Telbetix.smeui.uidynamicimage;

import Telbetix.smeui.uiutilities.UIFormatUtility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Immagine di una riga: sfondo e bordo, immagine di fondo (BG) stirata su tutta l'area,
 * immagini agli angoli (02 in alto a sinistra, 03 in alto a destra, 04 in basso a destra,
 * 05 in basso a sinistra) e testo centrato.
 */
public class UIImageComposer {

	private ImageSetup iSetup = null;

	public UIImageComposer(ImageSetup aSetup) {
		iSetup = aSetup;
	}

	private static int toInt(String aValue, int aDefault) {
		try {
			return aValue == null ? aDefault : (int) Float.parseFloat(aValue.trim());
		} catch (NumberFormatException e) {
			return aDefault;
		}
	}

	/** colore "r,g,b" o codice colore; null se assente */
	static Color toColor(String aValue) {
		if (aValue == null || aValue.trim().length() == 0) {
			return null;
		}
		try {
			if (aValue.indexOf(',') > 0) {
				String[] vParts = aValue.split(",");
				return new Color(Integer.parseInt(vParts[0].trim()), Integer.parseInt(vParts[1].trim()), Integer.parseInt(vParts[2].trim()));
			}
			return UIFormatUtility.getColorFromCode(aValue.trim());
		} catch (Exception e) {
			return null;
		}
	}

	private static Image readImage(String aPath) {
		if (aPath == null || aPath.trim().length() == 0) {
			return null;
		}
		try {
			File vFile = new File(aPath.trim());
			return vFile.isFile() ? ImageIO.read(vFile) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** l'immagine composta; null se le dimensioni non sono valide */
	public BufferedImage getImage() {
		int vW = toInt(iSetup.getValue(ImageSetup.Attr.WIDTH), Integer.parseInt(ImageSetup.DEFAULT_WIDTH));
		int vH = toInt(iSetup.getValue(ImageSetup.Attr.HEIGHT), Integer.parseInt(ImageSetup.DEFAULT_HEIGHT));
		if (vW <= 0 || vH <= 0) {
			return null;
		}
		BufferedImage vImg = new BufferedImage(vW, vH, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = vImg.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color vBg = toColor(iSetup.getValue(ImageSetup.Attr.BACKGROUND_COLOR));
		if (vBg != null) {
			g.setColor(vBg);
			g.fillRect(0, 0, vW, vH);
		}
		Image vBgImg = readImage(iSetup.getValue(ImageSetup.Attr._IMG_SOURCE, ImageSetup.ImgPos.CENTER));
		if (vBgImg != null) {
			g.drawImage(vBgImg, 0, 0, vW, vH, null);
		}
		ImageSetup.ImgPos[] vCorners = { ImageSetup.ImgPos.TOP_LEFT, ImageSetup.ImgPos.TOP_RIGHT, ImageSetup.ImgPos.BOTTOM_RIGHT,
				ImageSetup.ImgPos.BOTTOM_LEFT };
		for (int i = 0; i < vCorners.length; i++) {
			Image vCorner = readImage(iSetup.getValue(ImageSetup.Attr._IMG_SOURCE, vCorners[i]));
			if (vCorner == null) {
				continue;
			}
			int vCw = (int) iSetup.getWidth(vCorners[i], ImageSetup.DECO_IMG_DEFAULT_W);
			int vCh = (int) iSetup.getHeight(vCorners[i], ImageSetup.DECO_IMG_DEFAULT_H);
			int vX = i == 1 || i == 2 ? vW - vCw : 0;
			int vY = i >= 2 ? vH - vCh : 0;
			g.drawImage(vCorner, vX, vY, vCw, vCh, null);
		}
		String vText = iSetup.getValue(ImageSetup.Attr.LABEL_TEXT);
		if (vText != null && vText.length() > 0) {
			Color vFc = toColor(iSetup.getValue(ImageSetup.Attr.LABEL_FONT_COLOR));
			g.setColor(vFc != null ? vFc : Color.BLACK);
			String vFont = iSetup.getValue(ImageSetup.Attr.LABEL_FONT);
			g.setFont(new Font(vFont != null && vFont.length() > 0 ? vFont : Font.SANS_SERIF, Font.PLAIN, Math.max(10, vH / 8)));
			FontMetrics vFm = g.getFontMetrics();
			g.drawString(vText, (vW - vFm.stringWidth(vText)) / 2, (vH + vFm.getAscent() - vFm.getDescent()) / 2);
		}
		Color vBorder = toColor(iSetup.getValue(ImageSetup.Attr.BORDER_COLOR));
		int vBw = toInt(iSetup.getValue(ImageSetup.Attr.BORDER_WIDTH), 0);
		if (vBorder != null && vBw > 0) {
			g.setColor(vBorder);
			g.setStroke(new BasicStroke(vBw));
			g.drawRect(vBw / 2, vBw / 2, vW - vBw, vH - vBw);
		}
		g.dispose();
		return vImg;
	}
}
