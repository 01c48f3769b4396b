package Telbetix.smeui.uiconnectors.profile;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Componente che disegna un'immagine alle dimensioni indicate
 */
class ImageDisplayer extends JComponent {

	private static final long serialVersionUID = 1L;

	private final Image iImage;

	public ImageDisplayer(Image aImage, int aWidth, int aHeight) {
		iImage = aImage;
		Dimension vSize = new Dimension(aWidth, aHeight);
		setPreferredSize(vSize);
		setMinimumSize(vSize);
	}

	@Override
	protected void paintComponent(Graphics aGraphics) {
		super.paintComponent(aGraphics);
		if (iImage != null) {
			aGraphics.drawImage(iImage, 0, 0, getWidth(), getHeight(), this);
		}
	}
}
