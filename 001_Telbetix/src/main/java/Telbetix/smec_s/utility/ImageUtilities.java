package Telbetix.smec_s.utility;

import Telbetix.smedg.utility.GreyFilter;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RenderedImage;
import java.awt.image.ReplicateScaleFilter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

public class ImageUtilities {

	/**
	 * Funzione per ottenere una "finestra" di una data immagine. Tale finestra e' ottenuta a partire dal
	 * punto specificato sull'immagine di partenza avente come coordinate (x,y) e
	 * come dimensioni (larghezza, altezza) date dai parametri "aWidth" e "aHeight".
	 * L'immagine risultante viene restituita e non viene modificata l'immagine sorgente
	 *
	 * @param anImage
	 * @param x
	 * @param y
	 * @param aWidth
	 * @param aHeight
	 * @return
	 */
	public static Image imageCut(Image anImage, int x, int y, int aWidth, int aHeight) {
		// The crop is applied lazily, when the returned image is loaded; a region extending past
		// the source is clipped to it.
		ImageFilter vFilter = new CropImageFilter(x, y, aWidth, aHeight);
		ImageProducer vProducer = new FilteredImageSource(anImage.getSource(), vFilter);
		// A Panel that is never shown is enough to turn a producer into an Image.
		return new Panel().createImage(vProducer);
	}

	/**
	 * Funzione per ottenere una "finestra" di una data immagine. Tale finestra e' ottenuta a partire dal
	 * punto specificato sull'immagine di partenza avente come coordinate (x,y) e
	 * come dimensioni (larghezza, altezza) date dai parametri "aWidth" e "aHeight".
	 * L'immagine risultante viene impostata nell'ImageIcon passato, che viene restituito.
	 *
	 * @param anImage
	 * @param x
	 * @param y
	 * @param aWidth
	 * @param aHeight
	 * @return
	 */
	public static ImageIcon imageCut(ImageIcon anImage, int x, int y, int aWidth, int aHeight) {
		Image vImage = anImage.getImage();
		vImage = imageCut(vImage, x, y, aWidth, aHeight);
		// The passed icon is changed in place, and the same instance is returned.
		anImage.setImage(vImage);
		return anImage;
	}

	/**
	 * Funzione per ridimensionare una data immagine secondo la larghezza e la lunghezza specificate come parametri a
	 * questa funzione.
	 * La funzione e' generale per cui le nuove "aWidth" e "aHeight" potrebbero non rispettare i rapporti fra
	 * larghezza e altezza originali.
	 * L'immagine risultante viene impostata nell'ImageIcon passato, che viene restituito.
	 * @param anImage
	 * @param aWidth
	 * @param aHeight
	 * @return ImageIcon modificato
	 */
	public static ImageIcon imageResise(ImageIcon anImage, int aWidth, int aHeight) {
		Image vImage = anImage.getImage();
		vImage = imageResize(vImage, aWidth, aHeight);
		anImage.setImage(vImage);
		return anImage;
	}

	/**
	 * Funzione per ridimensionare una data immagine secondo la larghezza specificata come parametro a questa funzione.
	 * L'altezza viene calcolata in funzione della larghezza
	 * La funzione e' generale per cui nuove dimensioni calcolate dovrebbero rispettare i rapporti fra
	 * larghezza e altezza originali.
	 * L'immagine risultante viene impostata nell'ImageIcon passato, che viene restituito.
	 *
	 * @param anImage
	 * @param aWidth
	 * @return ImageIcon modificato
	 */
	public static ImageIcon imageWidhtResise(ImageIcon anImage, int aWidth) {
		Image vImage = anImage.getImage();
		vImage = imageWidhtResize(vImage, aWidth);
		anImage.setImage(vImage);
		return anImage;
	}

	/**
	 * Funzione per ridimensionare una data immagine secondo l'altezza specificata come parametro a questa funzione.
	 * La larghezza viene calcolata in funzione dell'altezza
	 * La funzione e' generale per cui nuove dimensioni calcolate dovrebbero rispettare i rapporti fra
	 * larghezza e altezza originali.
	 * L'immagine risultante viene impostata nell'ImageIcon passato, che viene restituito.
	 *
	 * @param anImage
	 * @param aHeight
	 * @return ImageIcon modificato
	 */
	public static ImageIcon imageHeightResise(ImageIcon anImage, int aHeight) {
		Image vImage = anImage.getImage();
		vImage = imageHeightResize(vImage, aHeight);
		anImage.setImage(vImage);
		return anImage;
	}

	/**
	 * Funzione per ridimensionare una data immagine secondo la larghezza e la lunghezza specificate come parametri a
	 * questa funzione.
	 * La funzione e' generale per cui le nuove aWidth e aHeight potrebbero non rispettare i rapporti fra
	 * larghezza e altezza originali.
	 * L'immagine risultante e' resituita e l'immagine sorgente non viene modificata.
	 * @param anImage
	 * @param aWidth
	 * @param aHeight
	 * @return Image modificata
	 */
	public static Image imageResize(Image anImage, final int aWidth, final int aHeight) {
		// Scales by replicating or dropping pixels, without smoothing; -1 for one dimension lets
		// the filter keep the aspect ratio.
		ImageFilter vFilter = new ReplicateScaleFilter(aWidth, aHeight);
		ImageProducer vProducer = new FilteredImageSource(anImage.getSource(), vFilter);
		return new Panel().createImage(vProducer);
	}

	/**
	 * Funzione per ridimensionare una data immagine secondo la larghezza specificata come parametro a questa funzione.
	 * L'altezza viene calcolata in funzione della larghezza
	 * La funzione e' generale per cui nuove dimensioni calcolate dovrebbero rispettare i rapporti fra
	 * larghezza e altezza originali.
	 * L'immagine risultante e' resituita e l'immagine sorgente non viene modificata.
	 *
	 * @param anImage
	 * @param aWidth
	 * @return Image modificata
	 */
	public static Image imageWidhtResize(Image anImage, int aWidth) {
		ImageIcon vImgAsIcon = new ImageIcon(anImage);
		int vOriginalHeight = vImgAsIcon.getIconHeight();
		int vOriginalWidth = vImgAsIcon.getIconWidth();
		// ImageIcon waits for the image to load, so the size is known here. A 200x100 image with
		// aWidth 50 gives ratio 0.25 and height 25, truncated towards zero.
		float vRatio = (float) aWidth / (float) vOriginalWidth;
		int vNewHeight = (int) ((float) vOriginalHeight * vRatio);
		return imageResize(anImage, aWidth, vNewHeight);
	}

	/**
	 * Funzione per ridimensionare una data immagine secondo l'altezza specificata come parametro a questa funzione.
	 * La larghezza viene calcolata in funzione dell'altezza
	 * La funzione e' generale per cui nuove dimensioni calcolate dovrebbero rispettare i rapporti fra
	 * larghezza e altezza originali.
	 * L'immagine risultante e' resituita e l'immagine sorgente non viene modificata.
	 *
	 * @param anImage
	 * @param aHeight
	 * @return Image modificata
	 */
	public static Image imageHeightResize(Image anImage, int aHeight) {
		ImageIcon vImgAsIcon = new ImageIcon(anImage);
		int vOriginalHeight = vImgAsIcon.getIconHeight();
		int vOriginalWidth = vImgAsIcon.getIconWidth();
		// A 200x100 image with aHeight 40 gives ratio 0.4 and width 80, truncated towards zero.
		float vRatio = (float) aHeight / (float) vOriginalHeight;
		int vNewWidth = (int) ((float) vOriginalWidth * vRatio);
		return imageResize(anImage, vNewWidth, aHeight);
	}

	/**
	 * Read an image from a file
	 *
	 * @param aFile
	 *            Qualsiasi File
	 * @return Image or null
	 * @throws IOException In caso di errori
	 */
	public static Image readImage(File aFile) throws IOException {
		Image vImage = null;
		try {
			// ImageIO.read returns null rather than throwing when no registered reader recognises
			// the data.
			vImage = ImageIO.read(aFile);
		} catch (IOException e) {
			throw e;
		}
		return vImage;
	}

	/**
	 * Read an image from a file
	 *
	 * @param aFilePath
	 *            Qualsiasi File
	 * @return Image or null
	 * @throws IOException In caso di errori
	 */
	public static Image readImage(String aFilePath) throws IOException {
		Image vImage = null;
		try {
			File vFile = new File(aFilePath);
			vImage = ImageIO.read(vFile);
		} catch (IOException e) {
			throw e;
		}
		return vImage;
	}

	/**
	 * Read an image from a URL
	 *
	 * @param aURL
	 *            Qualsiasi URL
	 * @return Image or null
	 * @throws IOException In caso di errori
	 */
	public static Image readImage(URL aURL) throws IOException {
		Image vImage = null;
		try {
			vImage = ImageIO.read(aURL);
		} catch (IOException e) {
			throw e;
		}
		return vImage;
	}

	/**
	 * Ricerca il tipo di immagine all'interno di un file
	 *
	 * @param aFile Immagine
	 * @return Es. jpeg, gif, ...
	 */
	public static String getFormatInFile(File aFile) {
		return getFormatName(aFile);
	}

	public static String getFormatFromStream(InputStream aStream) {
		return getFormatName(aStream);
	}

	/**
	 * Returns the format of the first matching reader, or null when no reader fits or reading
	 * fails; the stream is closed in every case.
	 */
	private static String getFormatName(Object aSource) {
		ImageInputStream iis = null;
		try {

			iis = ImageIO.createImageInputStream(aSource);
			Iterator iter = ImageIO.getImageReaders(iis);
			if (!iter.hasNext()) {
				return null;
			}

			ImageReader reader = (ImageReader) iter.next();

			return reader.getFormatName();
		} catch (IOException e) {
		} finally {
			if (iis != null) {
				try {
					iis.close();
				} catch (IOException e) {
				}
			}
		}

		return null;
	}

	/**
	 * Save to disk
	 * 
	 * @param anImage
	 *            Image to save
	 * @param aOutputFile
	 *            File where save data; its extension (jpg, jpeg, gif, png) chooses the format, other extensions write nothing
	 * @throws AWTException
	 * @throws IOException
	 */
	public static void writeAsImageFile(Image anImage, File aOutputFile) throws AWTException, IOException {

		if (aOutputFile != null) {
			String vExt = FileUtility.getFileExtension(aOutputFile, false);
			// The extension is compared ignoring case, and jpg is written at quality 100.
			if ("jpg".equalsIgnoreCase(vExt) || "jpeg".equalsIgnoreCase(vExt)) {
				writeAsJpegFile(anImage, aOutputFile, 100);
			} else if ("gif".equalsIgnoreCase(vExt)) {
				writeAsGifFile(anImage, aOutputFile);
			} else if ("png".equalsIgnoreCase(vExt)) {
				writeAsPngFile(anImage, aOutputFile);
			}
		}
	}

	/**
	 *
	 * Write an image as Gif
	 *
	 * @param image to write (Can't be creted by a button, use Toolkit.createImage)
	 * 
	 * @param outputFile Image be written
	 * 
	 * @throws AWTException
	 * 
	 * @throws IOException
	 */
	public static void writeAsGifFile(Image anImage, File aOutputFile) throws AWTException, IOException {
		GifEncoder.writeFile(anImage, aOutputFile);
	}

	/**
	 *
	 * Write an image as Png
	 *
	 * @param anImage Image to writeon disk
	 *
	 * @param aOutputFile Image be written
	 *
	 * @throws IOException
	 */
	public static void writeAsPngFile(Image anImage, File aOutputFile) throws IOException {

		// The image must be fully loaded: an unloaded image reports -1, and the BufferedImage
		// constructor rejects that size.
		int vWidth = anImage.getWidth(null);
		int vHeight = anImage.getHeight(null);

		// Create a buffered image without transparency
		BufferedImage vBi = new BufferedImage(vWidth, vHeight, BufferedImage.TYPE_INT_RGB);

		// Draw the image on to the buffered image
		Graphics g = vBi.createGraphics();
		// A null observer copies only the pixels already loaded; transparent areas come out black.
		g.drawImage(anImage, 0, 0, null);
		g.dispose();

		ImageIO.write(vBi, "png", aOutputFile);

	}

	/**
	 *
	 * Write an image as Jpg file
	 *
	 * @param anImage Image for writing
	 *
	 * @param aOutputFile Output file for writing an image
	 *
	 * @param aQuality Between 1 and 99; any other value gives quality 1
	 *
	 */
	public static void writeAsJpegFile(Image anImage, File aOutputFile, int aQuality) {

		// Quality is between 0.0 and 1.0
		float vQuality = 1.0f;
		// A value of 100, and any value outside 1..99, keeps 1.0; 75 gives 0.75.
		if (aQuality < 100 && aQuality > 0) {
			vQuality = aQuality / 100.0f;
		}

		// Create a buffered image using the default color model
		int vWidth = anImage.getWidth(null);
		int vHeight = anImage.getHeight(null);
		// RGB without alpha, so transparent pixels of the source end up black in the file.
		BufferedImage vBi = new BufferedImage(vWidth, vHeight, BufferedImage.TYPE_INT_RGB);

		try {

			// Draw image into the buffered image
			Graphics g = vBi.createGraphics();
			g.drawImage(anImage, 0, 0, null);
			g.dispose();

			// obtain a list of writers for jpeg
			Iterator vIter = ImageIO.getImageWritersByFormatName("jpeg");
			// Takes the first registered jpeg writer; any failure in this block, including there
			// being no writer, is printed and never reaches the caller.
			ImageWriter vWriter = (ImageWriter) vIter.next();
			ImageWriteParam vIWP = vWriter.getDefaultWriteParam();

			// explicit compression quality
			vIWP.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			vIWP.setCompressionQuality(vQuality);
			FileImageOutputStream vOutput = new FileImageOutputStream(aOutputFile);
			try {
				vWriter.setOutput(vOutput);

				// image with no thumbnails and no meta-data
				IIOImage vIOImage = new IIOImage(vBi, null, null);

				vWriter.write(null, vIOImage, vIWP);

				vOutput.flush();
			} finally {
				vOutput.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Create an image from a given component.
	 *
	 * @param aComponent Component where create an image
	 *
	 * @param aFileName Save this file
	 *
	 * @return Image if no error occurs
	 *
	 */
	public static BufferedImage createImage(JComponent component, String fileName) throws IOException {
		Dimension d = component.getSize();
		// Zero width means the component was never laid out, so it is given its preferred size to
		// have something to paint. Only the width is tested.
		if (d.width == 0) {
			d = component.getPreferredSize();
			component.setSize(d);
		}
		Rectangle region = new Rectangle(0, 0, d.width, d.height);
		return createImage(component, region, fileName);
	}

	/*
	 * Captures the region of the component specified by the region parameter and
	 * returns this region as a BufferedImage instance. The region takes into
	 * account any bordes set for the component.
	 *
	 * @param component A component where to make the photo
	 *
	 * @param region the region of the component which is to be captured
	 *
	 * @param fileName
	 *            Save this file
	 *
	 * @return Image if no error occurs
	 *
	 */
	public static BufferedImage createImage(JComponent component, Rectangle region, String fileName) throws IOException {
		// Make a buffered image from the component
		boolean opaqueValue = component.isOpaque();
		// Forced opaque so the component paints its own background; the previous value is put back
		// after painting.
		component.setOpaque(true);
		BufferedImage image = new BufferedImage(region.width, region.height, BufferedImage.TYPE_INT_RGB);

		Graphics2D g2d = image.createGraphics();

		g2d.translate(-region.x, -region.y);
		g2d.setClip(region);
		component.paint(g2d);

		g2d.dispose();
		component.setOpaque(opaqueValue);

		// Write generated image to a file
		writeImage(image, fileName);

		return image;
	}

	/*
	 * Create an image from a given component.
	 *
	 * @param aComponent Component where create an image
	 *
	 * @param aFileName Save this file
	 *
	 * @return Image if no error occurs
	 *
	 */
	public static BufferedImage createImage(Component component, String fileName) throws AWTException, IOException {
		Point p = new Point(0, 0);
		// Robot captures screen pixels, so the component's origin is converted to screen
		// coordinates; the component must be showing, and whatever covers it on screen is captured
		// too.
		SwingUtilities.convertPointToScreen(p, component);
		Rectangle region = component.getBounds();
		region.x = p.x;
		region.y = p.y;

		return createImage(region, fileName);
	}

	/*
	 * Create an image of the desktop
	 *
	 * @param aFileName Save this file
	 *
	 * @return Image if no error occurs
	 *
	 */
	public static BufferedImage createDesktopImage(String fileName) throws AWTException, IOException {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle region = new Rectangle(0, 0, d.width, d.height);

		return createImage(region, fileName);
	}

	/* Create an image from a given rectangle.
	 *
	 * @param aRegion Region from which copy
	 *
	 * @param aFileName Save this file
	 *
	 * @return Image if no error occurs
	 *
	 */
	public static BufferedImage createImage(Rectangle region, String fileName) throws AWTException, IOException {
		// Api to screen capture
		BufferedImage image = new Robot().createScreenCapture(region);

		// Write generated image to a file
		writeImage(image, fileName);

		return image;
	}

	/*
	 * Write generated image to a file
	 *
	 * @param aImage to save on disk
	 *
	 * @param aFileName name of file where write image
	 *
	 */
	public static void writeImage(BufferedImage image, String fileName) throws IOException {
		// Without a file name the captured image is still returned, just not saved.
		if (fileName == null) {
			return;
		}

		int offset = fileName.lastIndexOf(".");
		// The format is the text after the last dot: "shot.png" gives png, and a name with no dot
		// gives jpg. ImageIO.write returns false and writes nothing when no writer matches that
		// type.
		String type = offset == -1 ? "jpg" : fileName.substring(offset + 1);
		File vOut = FileUtility.getFile(fileName);

		if (vOut != null) {
			ImageIO.write(image, type, vOut);
		}
	}

	/**
	 * Create a grey image from a file
	 * 
	 * @param aImgFile
	 *            File with image
	 * @return Image grey or null
	 */
	public static Image getGreyImage(File aImgFile) {
		Image vImg = null;
		try {
			// Toolkit loads the image lazily, so a missing file is not detected here; a malformed
			// URL is logged and null is returned.
			vImg = Toolkit.getDefaultToolkit().createImage(aImgFile.toURL());
		} catch (MalformedURLException ex) {
			LogManager.error(ex);
		}
		return getGreyImage(vImg);
	}

	/**
	 * Create a grey image
	 * 
	 * @param aImage
	 *            Original image
	 * @return grey image or null
	 */
	public static Image getGreyImage(Image aImage) {
		if (aImage == null)
			return null;
		Image image = aImage;
		ImageFilter filter = new GreyFilter();
		ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
		image = Toolkit.getDefaultToolkit().createImage(producer);
		return image;
	}

	/**
	 *
	 * Copy a given ImageIcon into a file
	 *
	 * @param aImageIcon
	 *            An image
	 *
	 * @param aFile
	 *            Where save the image
	 *
	 */
	public static void imageIconToFile(ImageIcon aImageIcon, File aFile) throws IOException {
		// Rendered image for image icon
		Image image = aImageIcon.getImage();
		RenderedImage rendered = null;

		// A BufferedImage is written as it is, alpha included; other images are copied onto an RGB
		// canvas of the icon's size.
		if (image instanceof RenderedImage) {
			rendered = (RenderedImage) image;
		} else {
			BufferedImage buffered = new BufferedImage(aImageIcon.getIconWidth(), aImageIcon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = buffered.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();

			rendered = buffered;
		}

		String vType = FileUtility.getFileExtension(aFile, false);
		// The format name comes from the file extension; ImageIO returns false and writes nothing
		// if no writer matches it.
		ImageIO.write(rendered, vType.toUpperCase(), aFile);
	}

	/**
	 * Create a file image with a given color
	 * 
	 * @param aColor
	 *            Fill color
	 * @param aFile
	 *            Output
	 * @param aWidth
	 *            Image dimensione
	 * @param aHeight
	 *            Image dimensione
	 */
	public static void colorToFileImage(Color aColor, File aFile, int aWidth, int aHeight) {
		colorToFileImage(aColor, null, aFile, aWidth, aHeight);
	}

	/**
	 * Create a file image with a given color
	 * 
	 * @param aColor
	 *            Fill color
	 * @param aText
	 *            Text to write
	 * @param aFile
	 *            Output
	 * @param aWidth
	 *            Image dimensione
	 * @param aHeight
	 *            Image dimensione
	 */
	public static void colorToFileImage(Color aColor, String aText, File aFile, int aWidth, int aHeight) {
		BufferedImage vImg = colorToImage(aColor, aText, aWidth, aHeight);
		try {
			// The format comes from the file extension; I/O errors are logged, not thrown.
			ImageIO.write(vImg, FileUtility.getFileExtension(aFile, false).toUpperCase(), aFile);
		} catch (FileNotFoundException ex) {
			LogManager.error(ex);
		} catch (IOException ex) {
			LogManager.error(ex);
		}
	}

	/**
	 * Create an Image with a given color
	 * 
	 * @param aColor
	 * @param aWidth
	 * @param aHeight
	 * @return
	 */
	public final static BufferedImage colorToImage(Color aColor, int aWidth, int aHeight) {
		BufferedImage vImg = new BufferedImage(aWidth, aHeight, BufferedImage.TYPE_INT_RGB);
		Graphics vGraphics = vImg.getGraphics();

		vGraphics.setColor(aColor);
		vGraphics.fillRect(0, 0, aWidth, aHeight);

		return vImg;
	}

	/**
	 * Create an Image with a given color with text over the colot image
	 * 
	 * @param aColor
	 * @param aText
	 *            Text
	 * @param aWidth
	 * @param aHeight
	 * @return
	 */
	public static BufferedImage colorToImage(Color aColor, String aText, int aWidth, int aHeight) {
		BufferedImage vImg = colorToImage(aColor, aWidth, aHeight);
		Graphics2D vGraphics = vImg.createGraphics();
		if (!StringUtility.isEmpty(aText)) {
			vGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			/*
			 * Calculate the size of the rendered text using the graphics'
			 * FontRenderContext.
			 */
			FontRenderContext frc = vGraphics.getFontRenderContext();

			/* Font size is a quarter of the image height. */
			int vFontSize = aHeight / 4;
			// If this font is not installed the JDK falls back to a default font, so the text
			// still appears.
			Font vFont = new Font("Lucida Console", Font.PLAIN, vFontSize);
			vGraphics.setFont(vFont);

			/* Change the text colour. */
			vGraphics.setColor(Color.black);

			/*
			 * Draw the text centered using the font's metadata.
			 */
			float vTextLength = (float) vFont.getStringBounds(aText, frc).getWidth();
			LineMetrics vLm = vFont.getLineMetrics(aText, frc);
			float vTextHeight = vLm.getAscent() + vLm.getDescent();
			// Centres the text box. With width 200 and text 80 wide, x is 60; with height 100,
			// ascent 20 and descent 5, the baseline is (100 + 25) / 2 - 5 = 57.5.
			float vTextX = 0 + (aWidth - vTextLength) / 2;
			float vTextY = 0 + (aHeight + vTextHeight) / 2 - vLm.getDescent();

			/*
			 * Draw the text.
			 */
			vGraphics.drawString(aText, vTextX, vTextY);

		}
		return vImg;
	}

	public static BufferedImage numberToImage(Color aColor, String aText, int aWidth, int aHeight) {
		return colorToImage(aColor, aText, aWidth, aHeight);
	}

	public static boolean jpegToPng(String inputFile, String outputFile) throws IOException {
		// Any format ImageIO can read is accepted; data it cannot read makes read return null, and
		// write then throws IllegalArgumentException.
		BufferedImage bufferedImage = ImageIO.read(new File(inputFile));

		return ImageIO.write(bufferedImage, "png", new File(outputFile));
	}

	/*
	 * Given a Pdf file, transforms each page into an image (300 DPI, RGB).
	 * 
	 * @param aPdfFile
	 *            Original file
	 * 
	 * @param aOnlyFirstPage
	 *            If true only the first page is processed
	 * 
	 */
	public static LinkedList<BufferedImage> getPdfPagesAsImage(final File aPdfFile, boolean aOnlyFirstPage) throws IOException {
		LinkedList<BufferedImage> vRetList = new LinkedList<BufferedImage>();
		PDDocument document = PDDocument.load(aPdfFile);
		try {
			PDFRenderer pdfRenderer = new PDFRenderer(document);
			int pageCounter = 0;
			for (PDPage page : document.getPages()) {
				// Pages are rendered by index, so pageCounter must advance exactly once per iterated
				// page to keep index and page in step.
				BufferedImage bim = pdfRenderer.renderImageWithDPI(pageCounter, 300, ImageType.RGB);
				pageCounter++;
				vRetList.add(bim);

				// Only read the first page
				if (aOnlyFirstPage) {
					// Stops after the first rendered page, though the whole document has already been
					// loaded.
					break;
				}
			}
		} finally {
			document.close();
		}
		return vRetList;
	}

	public static LinkedList<File> getPdfPagesAsImage(final File aPdfFile, File aDestFolder, boolean aOnlyFirstPage) throws IOException {
		LinkedList<File> vRetFileList = new LinkedList<File>();

		// Each call renders the whole PDF again; the returned list holds the png files first, then
		// gif, then jpg.
		LinkedList<File> vPngFileList = ImageUtilities.getPdfPagesAsImage(aPdfFile, aDestFolder, "png", aOnlyFirstPage);
		vRetFileList.addAll(vPngFileList);

		LinkedList<File> vGifFileList = ImageUtilities.getPdfPagesAsImage(aPdfFile, aDestFolder, "gif", aOnlyFirstPage);
		vRetFileList.addAll(vGifFileList);

		LinkedList<File> vJpgFileList = ImageUtilities.getPdfPagesAsImage(aPdfFile, aDestFolder, "jpg", aOnlyFirstPage);
		vRetFileList.addAll(vJpgFileList);

		return vRetFileList;
	}

	/**
	 *
	 * Given a PDF file, transforms each page into an image.
	 * 
	 * @param aPdfFile
	 *            PDF to work
	 * 
	 * @param aDestFolder
	 *            Where to generate the image
	 * 
	 * @param aDestFileType
	 *            Image type of the file (png, gif or jpg); any other value, or null, writes nothing
	 *
	 */

	public static LinkedList<File> getPdfPagesAsImage(final File aPdfFile, File aDestFolder, String aDestFileType, boolean aOnlyFirstPage) throws IOException {

		LinkedList<File> vRetFileList = new LinkedList<File>();
		// For example, given test.pdf file write as test.pdf-0.png, test.pdf-1.png, ... (no suffix with a single page)

		LinkedList<BufferedImage> vImageList = getPdfPagesAsImage(aPdfFile, aOnlyFirstPage);

		ListIterator<BufferedImage> vIter = vImageList.listIterator();
		int vPage = 0;
		while (vIter.hasNext()) {
			String vFileNameSuffix = "-" + vPage;
			// A single image gets no page suffix, so with aOnlyFirstPage the file is test.pdf.png,
			// while a three-page document gives test.pdf-0.png to test.pdf-2.png.
			if (vImageList.size() < 2) {
				vFileNameSuffix = "";
			}

			BufferedImage vImg = vIter.next();
			if (aDestFileType != null && aDestFileType.toLowerCase().equalsIgnoreCase("png")) {
				File vDestFile = new File(aDestFolder, aPdfFile.getName() + vFileNameSuffix + ".png");
				// Any existing file of the same name is removed first, so an earlier result never
				// survives under that name.
				if (vDestFile.exists()) {
					vDestFile.delete();
				}
				ImageUtilities.writeAsPngFile(vImg, vDestFile);
				vRetFileList.add(vDestFile);
			} else if (aDestFileType != null && aDestFileType.toLowerCase().equalsIgnoreCase("gif")) {
				File vDestFile = new File(aDestFolder, aPdfFile.getName() + vFileNameSuffix + ".gif");
				try {
					if (vDestFile.exists()) {
						vDestFile.delete();
					}
					ImageUtilities.writeAsGifFile(vImg, vDestFile);
					// Added only when the GIF encoder did not throw; an AWTException skips this
					// page's file and the loop goes on.
					vRetFileList.add(vDestFile);
				} catch (AWTException ex) {
					ex.printStackTrace();
				}
			} else if (aDestFileType != null && aDestFileType.toLowerCase().equalsIgnoreCase("jpg")) {
				File vDestFile = new File(aDestFolder, aPdfFile.getName() + vFileNameSuffix + ".jpg");
				if (vDestFile.exists()) {
					vDestFile.delete();
				}
				ImageUtilities.writeAsJpegFile(vImg, vDestFile, 100);
				// writeAsJpegFile throws nothing, so this file is always listed.
				vRetFileList.add(vDestFile);
			}

			vPage++;
		}
		return vRetFileList;
	}

	// For test
	public static void main(String[] args) {
		File[] lf = new File("C:\\Users\\user\\Desktop\\test\\input").listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File aDir, String aName) {
				if (aName != null && aName.toLowerCase().endsWith(".pdf"))
					return true;
				return false;
			}
		});

		for (int i = 0; i < lf.length; i++) {
			try {
				getPdfPagesAsImage(lf[i], new File("C:\\Users\\user\\Desktop\\test\\input\\toimg\\"), false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rotate and image
	 * @param aSrc Image to rotate
	 * @param aDegrees Degreese
	 * @return
	 */
	public static BufferedImage rotateTransform(Image aSrc, double aDegrees) {
		double vRadians = Math.toRadians(aDegrees);
		BufferedImage vOriginalImage = null;

		vOriginalImage = new BufferedImage(aSrc.getWidth(null), aSrc.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics vSrcGraphics = vOriginalImage.createGraphics();
		vSrcGraphics.drawImage(aSrc, 0, 0, null);
		vSrcGraphics.dispose();

		AffineTransform vTx = new AffineTransform();

		// The output canvas has width and height swapped, so this translate puts the source centre
		// (w/2, h/2) onto the output centre (h/2, w/2); the whole picture fits only for turns of
		// plus or minus 90 degrees, and other angles crop it.
		vTx.translate(vOriginalImage.getHeight() / 2, vOriginalImage.getWidth() / 2);
		vTx.rotate(vRadians);
		vTx.translate(-vOriginalImage.getWidth() / 2, -vOriginalImage.getHeight() / 2);

		AffineTransformOp vOp = new AffineTransformOp(vTx, AffineTransformOp.TYPE_BILINEAR);

		// this is the rotated image
		BufferedImage vNewImage = new BufferedImage(aSrc.getHeight(null), aSrc.getWidth(null), BufferedImage.TYPE_INT_RGB);
		return vOp.filter(vOriginalImage, vNewImage);
	}

	/**
	 * Rotate and image
	 * 
	 * @param aSrc
	 *            Image to rotate
	 * @param aDegrees
	 *            Degreese
	 * @return
	 */
	public static BufferedImage rotate(Image aSrc, double aDegrees) {
		double vRadians = Math.toRadians(aDegrees);

		BufferedImage vBImage = new BufferedImage(aSrc.getWidth(null), aSrc.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics vSrcGraphics = vBImage.createGraphics();
		vSrcGraphics.drawImage(aSrc, 0, 0, null);
		vSrcGraphics.dispose();

		int vSrcWidth = vBImage.getWidth();
		int vSrcHeight = vBImage.getHeight();
		double vSin = Math.abs(Math.sin(vRadians));
		double vCos = Math.abs(Math.cos(vRadians));
		// Bounding box of the rotated rectangle: a 100x50 image at 90 degrees gives 50x100, and at
		// 45 degrees about 106x106; floor can shave a pixel off the exact size.
		int vNewWidth = (int) Math.floor(vSrcWidth * vCos + vSrcHeight * vSin);
		int vNewHeight = (int) Math.floor(vSrcHeight * vCos + vSrcWidth * vSin);

		BufferedImage vResult = new BufferedImage(vNewWidth, vNewHeight, vBImage.getType());
		Graphics2D vGraphics = vResult.createGraphics();
		// Centres the source inside the larger canvas, then rotates about the source centre, so no
		// corner falls outside; uncovered corners stay black because the canvas is RGB with no
		// alpha.
		vGraphics.translate((vNewWidth - vSrcWidth) / 2, (vNewHeight - vSrcHeight) / 2);
		vGraphics.rotate(vRadians, vSrcWidth / 2, vSrcHeight / 2);
		vGraphics.drawRenderedImage(vBImage, null);
		vGraphics.dispose();
		return vResult;
	}
}
