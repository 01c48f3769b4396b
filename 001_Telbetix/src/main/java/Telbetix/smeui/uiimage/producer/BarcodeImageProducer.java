/*
 * Draws the stored object's code as a barcode. getImage splits the code and passes the parts to
 * BarcodesGenerator, which builds an AWT image.
 */
package Telbetix.smeui.uiimage.producer;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiutilities.barcodes.BarcodesGenerator;

import com.lowagie.text.BadElementException;

import java.awt.Image;

public class BarcodeImageProducer implements ImageProducer
{
	private OggettoTelbeTix oggetto;

	@Override
	public void setOggetto(OggettoTelbeTix oggetto)
	{
		this.oggetto = oggetto;
	}

	@Override
	public Image getImage()
	{
		// Both elements of the split are used below, so the code must split into at least two
		// parts.
		String[] barcode = BarcodesGenerator.splitBarcode(oggetto.getCodice(), "J");

		Image vImg = null;

		try
		{
			vImg = BarcodesGenerator.getAWTImageOfBarcode(barcode[0], barcode[1], Float.valueOf(-1), Boolean.valueOf(false));
		}
		catch (BadElementException e)
		{
			// The error is logged and getImage returns null.
			LogManager.error(e);
		}

		return vImg;
	}
}
