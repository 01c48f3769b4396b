/*
 * Resolves the object's code to a file through FileUtility and returns whatever image
 * UIDocGenerator.imageFromPDFPage builds from it.
 */
package Telbetix.smeui.uiimage.producer;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smeui.uiform.UIDocGenerator;

import java.awt.Image;
import java.io.File;

/**
 * Restituisce come immagine una pagina del pdf indicato dal codice dell'oggetto
 */
public class PdfImageProducer implements ImageProducer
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

		File vInputFile = FileUtility.getFile(iOggetto.getCodice());
		// Integer.getInteger reads the system property named "0", so the page argument is null
		// unless that property holds an integer.
		Image vImage = UIDocGenerator.imageFromPDFPage(vInputFile, Integer.getInteger("0"), null);
		return vImage;
	}

}
