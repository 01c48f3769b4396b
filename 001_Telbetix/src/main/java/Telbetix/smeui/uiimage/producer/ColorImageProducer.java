/*
 * Reads the stored object's code as a color code and returns a 100x100 image filled with that
 * color, so setOggetto must come before getImage.
 */
package Telbetix.smeui.uiimage.producer;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.utility.ImageUtilities;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;

import java.awt.Color;
import java.awt.Image;

public class ColorImageProducer implements ImageProducer
{
	OggettoTelbeTix oggetto;

	@Override
	public void setOggetto(OggettoTelbeTix oggetto)
	{
		this.oggetto = oggetto;
	}

	@Override
	public Image getImage()
	{
		Color vColor = TelbetixFormatUtility.colorCodeToColorObj(oggetto.getCodice());

		LogManager.logSYSOUT("Chiesta immagine colore " + oggetto.getCodice());
		return ImageUtilities.colorToImage(vColor, 100, 100);
	}
}
