package Telbetix.smec_s.utility;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Scrittura di un'immagine AWT come file GIF.
 */
public class GifEncoder {

	/**
	 * Legge tutti i pixel dell'immagine (attendendone il caricamento) e li scrive in formato GIF;
	 * i colori oltre i 256 della tavolozza GIF vengono ridotti dallo scrittore. Un'immagine
	 * che non si lascia leggere (caricamento fallito o interrotto) da' AWTException.
	 */
	public static void writeFile(Image anImage, File aOutputFile) throws AWTException, IOException {
		PixelGrabber vGrabber = new PixelGrabber(anImage, 0, 0, -1, -1, true);
		try {
			if (!vGrabber.grabPixels()) {
				throw new AWTException("Immagine non leggibile, stato " + vGrabber.getStatus());
			}
		} catch (InterruptedException vExc) {
			throw new AWTException("Lettura dell'immagine interrotta");
		}
		int vWidth = vGrabber.getWidth();
		int vHeight = vGrabber.getHeight();
		if (vWidth <= 0 || vHeight <= 0) {
			throw new AWTException("Immagine vuota");
		}
		BufferedImage vBuffImg = new BufferedImage(vWidth, vHeight, BufferedImage.TYPE_INT_ARGB);
		vBuffImg.setRGB(0, 0, vWidth, vHeight, (int[]) vGrabber.getPixels(), 0, vWidth);
		if (!ImageIO.write(vBuffImg, "gif", aOutputFile)) {
			throw new IOException("Nessuno scrittore GIF disponibile");
		}
	}
}
