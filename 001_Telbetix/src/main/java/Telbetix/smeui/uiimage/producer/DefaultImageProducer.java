/*
 * Uses a fixed cyan for every image, labelled with the stored object's code and sized 100x100;
 * FunctionImageProducer falls back to it.
 */
package Telbetix.smeui.uiimage.producer;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.utility.ImageUtilities;

import java.awt.Color;
import java.awt.Image;

/**
 * Immagine di ripiego: un riquadro colorato con il codice dell'oggetto.
 */
public class DefaultImageProducer implements ImageProducer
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
		// RGB (0, 255, 255), the same cyan for every object.
		Color vColor = new Color(0, 255, 255);
	
		return ImageUtilities.colorToImage(vColor, oggetto.getCodice(), 100, 100);
	}

}
