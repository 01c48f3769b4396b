/*
 * Fetches the image file that UIPdfSchGenerator generates for the stored object and loads it
 * through the AWT toolkit.
 */
package Telbetix.smeui.uiimage.producer;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smeui.uiform.sch.UIPdfSchGenerator;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

public class PieCellImageProducer implements ImageProducer
{
	private OggettoTelbeTix iOggetto;

	@Override
	public void setOggetto(OggettoTelbeTix aOggetto)
	{
		this.iOggetto = aOggetto;

	}

	@Override
	public Image getImage()
	{
		Image vImg = null;
		File vRetrievedFile = UIPdfSchGenerator.retrieveImageFileFromObject(false, iOggetto); 
		// With no file, getImage returns null without calling the toolkit.
		if (vRetrievedFile != null)
		{
			vImg = Toolkit.getDefaultToolkit().getImage(vRetrievedFile.getAbsolutePath());
		}

		return vImg;
	}

}
