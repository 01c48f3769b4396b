/*
 * Decodes the object's code into a function call, has UIPdfSchGenerator turn it into an image file
 * and reads that file. JPEG files are first converted to a PNG beside them unless the variable
 * NO_JPG_TO_PNG is "1". If the PNG cannot be made or read, the JPEG itself is read. When there is
 * no file or nothing can be read, the private getImage(String) returns a DefaultImageProducer
 * square instead. Each stage logs its elapsed milliseconds.
 */
package Telbetix.smeui.uiimage.producer;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.utility.ImageUtilities;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiform.sch.UIPdfSchGenerator;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

public class FunctionImageProducer implements ImageProducer
{
	OggettoTelbeTix oggetto = null;

	// Immagine di ripiego quando la funzione non produce un file immagine
	private Image getImage(String aComponent)
	{
		ImageProducer vProd = new DefaultImageProducer();
		// A non-empty component is passed into the placeholder object, and an empty one is
		// replaced by fixed values.
		if(StringUtility.isNotEmpty(aComponent))
			vProd.setOggetto(new Oggetto("J1", "FUN", aComponent, ""));
		else
		{
			vProd.setOggetto(new Oggetto("OG", "J1", "FUN", ""));
		}
		return vProd.getImage();
	}

	@Override
	public Image getImage()
	{
		UIFunInputStructure vStruct = new UIFunctionDecoder(oggetto.getCodice()).getFunInput();

		String vComponent = vStruct.getProgramma();
		String vServizio = vStruct.getFunzione();
		Image vImg = null;

		// Generation is skipped when program and function are both empty, or when the program is
		// PIE or G30 in any letter case. All of these go straight to the placeholder.
		if ((!StringUtility.isEmpty(vComponent) || !StringUtility.isEmpty(vServizio)) && !"PIE".equalsIgnoreCase(vComponent) && !"G30".equalsIgnoreCase(vComponent))
		{
			long vStart = System.currentTimeMillis();
			File vImgFile = null;
			// The result may be null; it is logged and then treated like a missing file.
			vImgFile = UIPdfSchGenerator.retrieveImageFileFromFunction(false, vStruct.toString(), "IMG", null);
			long vMiddle = System.currentTimeMillis();
			LogManager.logSYSOUT("Generata immagine dalla funzione " + vStruct.toString() + " nel file " + ((vImgFile != null) ? vImgFile.getAbsolutePath() : "null") + " in "
					+ (vMiddle - vStart) + " msec");
			if (vImgFile != null && vImgFile.exists())
			{
				if (vImgFile.exists())
				{
					String vImgFileName = vImgFile.getName().toLowerCase();
					// The name is lowercased, so /tmp/REPORT.JPG matches, and the PNG is written
					// to /tmp/REPORT.JPG.png.
					if ((vImgFileName.endsWith(".jpg") || vImgFileName.endsWith(".jpeg"))
							&& !"1".equals(UIVariableManager.getVarValue("NO_JPG_TO_PNG")))
					{
						String vNewFile = vImgFile.getAbsolutePath().concat(".png");
						try
						{
							if (ImageUtilities.jpegToPng(vImgFile.getAbsolutePath(), vNewFile))
							{
								vImg = ImageUtilities.readImage(vNewFile);
								long vTransEnd = System.currentTimeMillis();
								LogManager.logSYSOUT("Trasformato " + vImgFile.getAbsolutePath() + " in " + vNewFile);
								LogManager.logSYSOUT("Convertita immagine in PNG da " + vImgFile.getAbsolutePath() + " a " + vNewFile + " in " + (vTransEnd - vMiddle) + " msec");
							}
						}
						catch (IOException ex)
						{
							LogManager.error(ex);
						}
						// Reached when jpegToPng returned false, threw, or its output could not be
						// read; the original JPEG is then read directly.
						if (vImg == null)
						{
							try
							{
								vImg = ImageUtilities.readImage(vImgFile);
							}
							catch (IOException e)
							{
								LogManager.error(e);
							}
						}
					}
					else
					{
						try
						{
							vImg = ImageUtilities.readImage(vImgFile);
						}
						catch (Exception e)
						{
							LogManager.error(e);
						}
					}
				}
				long vEnd = System.currentTimeMillis();
				LogManager.logSYSOUT("Totale processo per fornire file " + vImg + " da funzione " + vStruct.toString() + " " + (vEnd - vStart) + " msec");
				// A file that exists but cannot be read still yields the placeholder, never null.
				return (vImg != null) ? vImg : getImage(vComponent);
			}
			return getImage(vComponent);
		}
		else
		{
			return getImage(vComponent);
		}
	}

	@Override
	public void setOggetto(OggettoTelbeTix oggetto)
	{
		this.oggetto = oggetto;
	}
}
