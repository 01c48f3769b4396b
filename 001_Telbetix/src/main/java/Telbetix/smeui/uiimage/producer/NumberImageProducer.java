/*
 * Draws the stored object's code as a number on a 100x100 square in the fixed light green
 * NR_COLOR.
 */
package Telbetix.smeui.uiimage.producer;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.utility.ImageUtilities;
import Telbetix.smec_s.utility.LogManager;

import java.awt.Color;
import java.awt.Image;

public class NumberImageProducer implements ImageProducer
{
	/**
	 * A public static shared by every instance and readable from other classes.
	 */
	public static final Color NR_COLOR = Color.decode("#BEF8B8");

	OggettoTelbeTix oggetto;

	@Override
	public void setOggetto(OggettoTelbeTix oggetto)
	{
		this.oggetto = oggetto;
	}

	@Override
	public Image getImage()
	{
		Color vColor = NR_COLOR;

		LogManager.logSYSOUT("Chiesta immagine numero " + oggetto.getCodice());
		return ImageUtilities.numberToImage(vColor, oggetto.getCodice(), 100, 100);
	}
}
