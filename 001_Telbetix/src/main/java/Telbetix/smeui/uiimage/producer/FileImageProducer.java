/*
 * Reads no file: it draws a 100x100 yellow square labelled with the object's parameter.
 */
package Telbetix.smeui.uiimage.producer;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.utility.ImageUtilities;
import Telbetix.smec_s.utility.LogManager;

import java.awt.Color;
import java.awt.Image;

public class FileImageProducer implements ImageProducer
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
		Color vColor = Color.yellow;

		LogManager.logSYSOUT("Chiesta immagine colore " + oggetto.getCodice());
		// The label comes from getParametro, while getCodice only appears in the log line above.
		return ImageUtilities.colorToImage(vColor, oggetto.getParametro(), 100, 100);
	}
}
