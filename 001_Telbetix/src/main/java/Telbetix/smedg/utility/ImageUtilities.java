package Telbetix.smedg.utility;

import Telbetix.smec_s.utility.GifEncoder;
import Telbetix.smedg.UIPDFGenerator;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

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

/**
 * Contiene tutti i metodi statici di utilità che eseguono operazioni su immagini.
 *
 */
public class ImageUtilities {

    /**
     * Taglia un'immagine contenuta in un oggetto Image
     * @param anImage oggetto da tagliare
     * @param x ascissa del punto d'inizio del taglio
     * @param y ordinata del punto d'inizio del taglio
     * @param aWidth larghezza del taglio
     * @param aHeight altezza del taglio
     * @return nuovo oggetto Image con l'immagine tagliata
     */
    public static Image imageCut(Image anImage, int x, int y, int aWidth, int aHeight) {
        // The Panel serves only as a factory for an image fed by the filtered producer. Its pixels
        // are produced when the image is loaded or drawn, not here.
        ImageFilter vFilter = new CropImageFilter(x, y, aWidth, aHeight);
        ImageProducer vProducer = new FilteredImageSource(anImage.getSource(), vFilter);
        return new Panel().createImage(vProducer);
    }

    /**
     * Taglia un'immagine contenuta in un oggetto ImageIcon
     * @param anImage oggetto da tagliare
     * @param x ascissa del punto d'inizio del taglio
     * @param y ordinata del punto d'inizio del taglio
     * @param aWidth larghezza del taglio
     * @param aHeight altezza del taglio
     * @return lo stesso oggetto ImageIcon con l'immagine tagliata
     */
    public static ImageIcon imageCut(ImageIcon anImage, int x, int y, int aWidth, int aHeight) {
        // Mutates the passed icon and returns that same instance. Callers sharing the icon see the
        // cut image.
        Image vImage = anImage.getImage();
        vImage = imageCut(vImage, x, y, aWidth, aHeight);
        anImage.setImage(vImage);
        return anImage;
    }

    /**
     * Ridimensiona un'immagine contenuta in un oggetto ImageIcon
     * @param anImage oggetto da ridimensionare
     * @param aWidth nuova larghezza
     * @param aHeight nuova altezza
     * @return lo stesso oggetto ImageIcon con l'immagine ridimensionata
     */
    public static ImageIcon imageResise(ImageIcon anImage, int aWidth, int aHeight) {
        Image vImage = anImage.getImage();
        vImage = imageResize(vImage, aWidth, aHeight);
        anImage.setImage(vImage);
        return anImage;
    }

    /**
     * Ridimensiona un'immagine contenuta in un oggetto ImageIcon in base alla larghezza
     * @param anImage oggetto da ridimensionare
     * @param aWidth nuova larghezza
     * @return lo stesso oggetto ImageIcon con l'immagine ridimensionata
     */
    public static ImageIcon imageWidhtResise(ImageIcon anImage, int aWidth) {
        Image vImage = anImage.getImage();
        vImage = imageWidhtResize(vImage, aWidth);
        anImage.setImage(vImage);
        return anImage;
    }

    /**
     * Ridimensiona un'immagine contenuta in un oggetto ImageIcon in base all'altezza
     * @param anImage oggetto da ridimensionare
     * @param aHeight nuova altezza
     * @return lo stesso oggetto ImageIcon con l'immagine ridimensionata
     */
    public static ImageIcon imageHeightResise(ImageIcon anImage, int aHeight) {
        Image vImage = anImage.getImage();
        vImage = imageHeightResize(vImage, aHeight);
        anImage.setImage(vImage);
        return anImage;
    }

    /**
     * Ridimensiona un'immagine contenuta in un oggetto Image
     * @param anImage oggetto da ridimensionare
     * @param aWidth nuova larghezza
     * @param aHeight nuova altezza
     * @return nuovo oggetto Image con l'immagine ridimensionata
     */
    public static Image imageResize(Image anImage, int aWidth, int aHeight) {
        ImageFilter vFilter = new ReplicateScaleFilter(aWidth, aHeight);
        ImageProducer vProducer = new FilteredImageSource(anImage.getSource(), vFilter);
        return new Panel().createImage(vProducer);
    }

    /**
     * Ridimensiona un'immagine contenuta in un oggetto Image in base alla larghezza
     * @param anImage oggetto da ridimensionare
     * @param aWidth nuova larghezza
     * @return nuovo oggetto Image con l'immagine ridimensionata
     */
    public static Image imageWidhtResize(Image anImage, int aWidth) {
        // The ImageIcon constructor waits for loading, so the sizes read here are the real ones.
        // Example: 200x100 resized to width 50 gives ratio 0.25 and height 25. Fractions are
        // truncated, so 300x101 to width 100 gives height 33.
        ImageIcon vImgAsIcon = new ImageIcon(anImage);
        int vOriginalHeight = vImgAsIcon.getIconHeight();
        int vOriginalWidth = vImgAsIcon.getIconWidth();
        float vRatio = (float) aWidth / vOriginalWidth;
        int vNewHeight = (int) (vOriginalHeight * vRatio);
        return imageResize(anImage, aWidth, vNewHeight);
    }

    /**
     * Ridimensiona un'immagine contenuta in un oggetto Image in base all'altezza
     * @param anImage oggetto da ridimensionare
     * @param aHeight nuova altezza
     * @return nuovo oggetto Image con l'immagine ridimensionata
     */
    public static Image imageHeightResize(Image anImage, int aHeight) {
        // Same as the width variant, with the roles swapped. For example, 200x100 resized to
        // height 50 gives width 100.
        ImageIcon vImgAsIcon = new ImageIcon(anImage);
        int vOriginalHeight = vImgAsIcon.getIconHeight();
        int vOriginalWidth = vImgAsIcon.getIconWidth();
        float vRatio = (float) aHeight / vOriginalHeight;
        int vNewWidth = (int) (vOriginalWidth * vRatio);
        return imageResize(anImage, vNewWidth, aHeight);
    }

    /**
     * Legge un'immagine da file
     * @param aFile file da leggere
     * @return oggetto Image contenente l'immagine
     */
    public static Image readImage(File aFile) {
        Image vImage = null;
        try {
            // Returns null on an I/O error, and also when no registered reader recognises the
            // file.
            vImage = ImageIO.read(aFile);
        } catch (java.io.IOException ex) {
        }
        return vImage;
    }

    /**
     * Legge un'immagine dall'URL indicato
     * @param aURL indirizzo all'interno del quale si trova l'immagine
     * @return oggetto Image contenente l'immagine
     */
    public static Image readImage(String aURL) {
        Image vImage = null;
        try {
            // MalformedURLException is an IOException, so a bad URL string also yields null.
            URL url = new URL(aURL);
            vImage = ImageIO.read(url);
        } catch (java.io.IOException exc) {
        }
        return vImage;
    }

    /**
     * Restituisce il formato di un'immagine in un file.
     * @param f : file
     * @return String format name
     */
    public static String getFormatInFile(File f) {
        return getFormatName(f);
    }

    /**
     * Restituisce il formato di un'immagine in un flusso di byte.
     * @param is : stream
     * @return String format name
     */
    public static String getFormatFromStream(InputStream is) {
        return getFormatName(is);
    }

    /**
     * Metodo privato di supporto.
     * @param o : oggetto
     * @return String format name
     */
    private static String getFormatName(Object o) {
        // Accepts Object because ImageIO.createImageInputStream takes both File and InputStream.
        // The first matching reader decides the name, and null means unrecognised or unreadable.
        try {
            // Create an image input stream on the image
            ImageInputStream iis = ImageIO.createImageInputStream(o);
            try {
                // Find all image readers that recognize the image format
                Iterator iter = ImageIO.getImageReaders(iis);
                if (!iter.hasNext()) {
                    // No readers found
                    return null;
                }
                // Use the first reader
                ImageReader reader = (ImageReader) iter.next();
                // Return the format name
                return reader.getFormatName();
            } finally {
                // Close stream
                if (iis != null) {
                    iis.close();
                }
            }
        } catch (IOException e) {
        }
        // The image could not be read
        return null;
    }

    /**
     * Scrive un'immagine come file gif
     * @param anImage oggetto Image
     * @param aOutputFile file di destinazione
     * @exception AWTException Eccezione non prevista
     * @exception IOException Errore di scrittura del file
     */
    public static void writeAsGifFile(Image anImage, File aOutputFile) throws java.awt.AWTException, java.io.IOException {
        // A null image or file silently writes nothing.
        if (anImage == null || aOutputFile == null) {
            return;
        }
        GifEncoder.writeFile(anImage, aOutputFile);
    }

    /**
     * Scrive un'immagine come file png
     * @param anImage oggetto Image
     * @param aOutputFile file di destinazione
     */
    public static void writeAsPngFile(Image anImage, File aOutputFile) {
        if (anImage == null || aOutputFile == null) {
            return;

        }
        //Determine the width and height of the physical image.
        int vWidth = anImage.getWidth(null);
        // Drawing onto TYPE_INT_RGB drops alpha, so transparent areas come out black. Any failure
        // in the try is swallowed, leaving no file and no error.
        int vHeight = anImage.getHeight(null);
        //Create a BufferedImage object to create a PNG image from the components.
        BufferedImage vBi
                = new BufferedImage(vWidth, vHeight, BufferedImage.TYPE_INT_RGB);
        try {
            Graphics g = vBi.createGraphics();
            g.drawImage(anImage, 0, 0, null);
            g.dispose();
            ImageIO.write(vBi, "png", aOutputFile);
        } catch (Exception e) {
        }
    }

    /**
     * Scrive un'immagine come file jpeg con la qualità richiesta
     * @param anImage oggetto Image
     * @param aOutputFile file di destinazione
     * @param aQuality qualità richiesta in percentuale
     */
    public static void writeAsJpegFile(Image anImage, File aOutputFile, int aQuality) {
        if (anImage == null || aOutputFile == null) {
            return;
        }
        // Only 1..99 is mapped, and 0, 100, negatives and values above 100 all mean maximum
        // quality. For example, 75 becomes 0.75.
        float vQuality = 1;
        //Map the quality percentage to a floating point number from 0 to 1.
        if (aQuality < 100 && aQuality > 0) {
            vQuality = aQuality / 100f;
        }
        //Determine the width and height of the physical image.
        int vWidth = anImage.getWidth(null);
        int vHeight = anImage.getHeight(null);
        //Create a BufferedImage object to create a JPEG image from the components.
        BufferedImage vBi
                = new BufferedImage(vWidth, vHeight, BufferedImage.TYPE_INT_RGB);
        try {
            Graphics g = vBi.createGraphics();
            g.drawImage(anImage, 0, 0, null);
            g.dispose();
            // Find a jpeg writer
            Iterator vIter = ImageIO.getImageWritersByFormatName("jpeg");
            ImageWriter vWriter = (ImageWriter) vIter.next();
            ImageWriteParam vIWP = vWriter.getDefaultWriteParam();
            // Explicit mode is required before setCompressionQuality takes effect on the writer.
            vIWP.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            vIWP.setCompressionQuality(vQuality);
            // Prepare output file
            FileImageOutputStream vOutput = new FileImageOutputStream(aOutputFile);
            try {
                vWriter.setOutput(vOutput);
                IIOImage vIOImage = new IIOImage(vBi, null, null);
                vWriter.write(null, vIOImage, vIWP);
                vOutput.flush();
            } finally {
                vOutput.close();
                vWriter.dispose();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scatta una fotografia di un oggetto JComponent e la scrive in un file
     * @param component componente da fotografare.
     * @param fileName file dove scrivere l'immagine.
     * @return immagine del JComponent
     * @exception IOException occurred during the creation of the image.
     */
    public static BufferedImage createImage(JComponent component, String fileName)
            throws IOException {
        // Make sure the component has a size
        // (necessary check for components not visible on-screen).
        Dimension d = component.getSize();

        // A width of 0 means the component was never laid out. The preferred size is applied so
        // that paint has bounds to draw in. Only the width is checked.
        if (d.width == 0) {
            d = component.getPreferredSize();
            component.setSize(d);
        }

        Rectangle region = new Rectangle(0, 0, d.width, d.height);
        return createImage(component, region, fileName);
    }

    /**
     * Scatta una fotografia di un oggetto JComponent e la scrive in un file
     * @param component oggetto da fotografare.
     * @param region rettangolo dell'oggetto da fotografare.
     * @param fileName nome file dove scrivere l'immagine.
     * @return immagine del JComponent
     * @exception IOException errore di input/output
     */
    public static BufferedImage createImage(JComponent component, Rectangle region,
            String fileName)
            throws IOException {
        // Make the component opaque while painting
        boolean opaqueValue;
        // Opacity is forced so the background is painted too, and it is restored after painting.
        // Unpainted pixels of the TYPE_INT_RGB buffer would otherwise stay black.
        opaqueValue = component.isOpaque();
        component.setOpaque(true);
        // Create a buffered image in which to draw
        BufferedImage image = new BufferedImage(region.width, region.height,
                BufferedImage.TYPE_INT_RGB);
        // Create a graphics contents on the buffered image
        Graphics2D g2d = image.createGraphics();
        // Draw graphics
        g2d.translate(-region.x, -region.y);
        g2d.setClip(region);
        // The buffer has the region's size, the region's origin is moved to 0,0, and the clip
        // limits painting to the region.
        component.paint(g2d);
        g2d.dispose();
        // Restore component's opacity
        component.setOpaque(opaqueValue);
        // Write generated image to a file
        writeImage(image, fileName);
        // Return an image
        return image;
    }

    /**
     * Scatta una fotografia dell'oggetto indicato e la scrive in un file.
     * @param component oggetto da fotografare.
     * @param fileName file dove scrivere l'immagine.
     * @exception AWTException un'eccezione nell'accesso AWT è verificatain particolare l'accesso da programma ad alcuni schermi dei Mac non è possibile.
     * @exception IOException errore di input/output
     * @return immagine dell'oggetto indicato
     */
    public static BufferedImage createImage(Component component, String fileName)
            throws AWTException, IOException {
        // Determine the component's bounds, in screen coordinates
        Point p = new Point(0, 0);
        // Bounds are turned into screen coordinates because Robot captures the screen. The
        // component must be showing, and any window covering it is captured as well.
        SwingUtilities.convertPointToScreen(p, component);
        Rectangle region = component.getBounds();
        region.x = p.x;
        region.y = p.y;
        // Create an image of that screen region
        return createImage(region, fileName);
    }

    /**
     * Scatta una fotografia dello schermo e la scrive in un file.
     * @param fileName file dove scrivere l'immagine.
     * @exception AWTException un'eccezione nell'accesso AWT è verificatain particolare l'accesso da programma ad alcuni schermi dei Mac non è possibile.
     * @exception IOException errore di input/output
     * @return immagine richiesta
     */
    public static BufferedImage createDesktopImage(String fileName)
            throws AWTException, IOException {
        // Determine the entire screen's bounds
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Covers the screen size reported by the default toolkit, starting at 0,0.
        Rectangle region = new Rectangle(0, 0, d.width, d.height);
        // Create an image
        return createImage(region, fileName);
    }

    /**
     * Scatta una fotografia di una regione dello schermo e la scrive in un file.
     * @param region una regione dello schermo
     * @param fileName file dove scrivere l'immagine.
     * @exception AWTException un'eccezione nell'accesso AWT è verificatain particolare l'accesso da programma ad alcuni schermi dei Mac non è possibile.
     * @exception IOException errore di input/output
     * @return immagine indicata
     */
    public static BufferedImage createImage(Rectangle region, String fileName)
            throws AWTException, IOException {
        // Create an image of that screen region
        BufferedImage image = new Robot().createScreenCapture(region);
        // Robot throws AWTException where the platform refuses screen capture.
        writeImage(image, fileName);
        // Return the image
        return image;
    }

    /**
     * Scrive un'immagine come file grafico
     * @param image immagine
     * @param fileName file di destinazione
     * @exception IOException errore di input/output
     */
    public static void writeImage(BufferedImage image, String fileName)
            throws IOException {
        if (fileName == null) {
            return;
        }

        // The format is the text after the last dot, so "shot.png" gives "png". A name without a
        // dot is written as "jpg". A null name returns without writing.
        int offset = fileName.lastIndexOf(".");
        String type = offset == -1 ? "jpg" : fileName.substring(offset + 1);

        File vOut = new File(fileName);
        if (vOut != null) {
            // An extension with no registered ImageIO writer raises no exception here, because
            // ImageIO.write reports it only through its return value.
            ImageIO.write(image, type, vOut);
        }
    }

    /**
     * Restituisce la versione in scala di grigio di un'immagine
     * @param aImgFile file dell'immagine
     * @return oggetto Image con la versione dell'immagine in scala di grigio
     */
    public static Image getGreyImage(File aImgFile) {
        Image vImg = null;
        try {
            // On a malformed URL, vImg stays null and the overload below returns null.
            vImg = Toolkit.getDefaultToolkit().createImage(aImgFile.toURL());
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        return getGreyImage(vImg);
    }

    /**
     * Restituisce la versione in scala di grigio di un'immagine
     * @param aImage oggetto Image contenente l'immagine
     * @return oggetto Image con la versione dell'immagine in scala di grigio
     */
    public static Image getGreyImage(Image aImage) {
        if (aImage == null) {
            return null;
        }

        // Filtering is lazy: GreyFilter runs when the returned image is loaded or drawn.
        Image image = aImage;
        ImageFilter filter = new GreyFilter();
        FilteredImageSource filteredSrc =
                new FilteredImageSource(image.getSource(), filter);
        image = Toolkit.getDefaultToolkit().createImage(filteredSrc);

        return image;
    }

    /**
     * Restituisce l'immagine di un elemento pdf
     * @param aPdfElement oggetto PDF da trasformare
     * @param aDims area dell'oggetto PDF da trasformare
     * @exception IOException errore di input/output
     * @exception DocumentException Eccezione generata nelle operazioni relative al PDF
     * @return immagine dell'oggetto richiesto
     */
    public static com.lowagie.text.Image getImageFromElement(Element aPdfElement, com.lowagie.text.Rectangle aDims) throws IOException, DocumentException {
        com.lowagie.text.Image vRet = null;
        File vFileImg = getImageFileFromElement(aPdfElement, aDims);
        if (vFileImg != null) {
            // Image.getInstance reads the file into memory, so the temporary file only needs to
            // survive until JVM exit.
            vRet = com.lowagie.text.Image.getInstance(vFileImg.getAbsolutePath());
            vFileImg.deleteOnExit();
        }
        return vRet;
    }

    /**
     * Restituisce il file immagine di un elemento pdf
     * @param aPdfElement oggetto PDF da trasformare
     * @param aDims area dell'oggetto PDF da trasformare
     * @exception IOException errore di input/output
     * @exception DocumentException Eccezione generata nelle operazioni relative al PDF
     * @return file immagine dell'oggetto richiesto
     */
    public static File getImageFileFromElement(Element aPdfElement, com.lowagie.text.Rectangle aDims) throws IOException, DocumentException {
        File vRet = null;

        if (aPdfElement != null) {
            // The page size equals aDims, so the element is laid out in a single page of exactly
            // that area.
            Document vDoc = new Document(aDims);
            //la nuova dimensione deve coincidere con il contenuto perchè l'immagine viene
            //generata nelle dimensioni del pdf (complete di margini) pertanto le dimensioni
            //originali potrebbero variare.
            //(Vedere commenti e codice nel metodo UIDocGenerator.imageFileFromPDFPage()).
            vDoc.setMargins(0, 0, 0, 0);

            // The timestamp is only part of the prefix; createTempFile itself guarantees a unique
            // name.
            String vTempName = "tmp_img_from_pdf_" + System.currentTimeMillis();
            File vOut = File.createTempFile(vTempName, ".pdf");
            vOut.deleteOnExit();

            // The element is written and the document closed before rendering, so the converter
            // reads a finished PDF.
            PdfWriter.getInstance(vDoc, new FileOutputStream(vOut));
            vDoc.open();
            vDoc.add(aPdfElement);
            vDoc.close();


            // Outside that environment no image file is produced, and null is returned even though
            // the PDF was written.
            if (UIPDFGenerator.isLoocupRunning()) {
                try {
                    Integer vInt = new Integer(1);
                    // The class is loaded by name, so this package needs no compile-time
                    // dependency on it.
                    Class vTableUtility = Class.forName("Telbetix.smeui.uiform.UIDocGenerator");
                    // Parameter types come from the runtime classes. The lookup therefore matches
                    // only a method declared with File, Integer and the exact class of aDims.
                    Method vMethod = vTableUtility.getMethod("imageFileFromPDFPage", vOut.getClass(), vInt.getClass(), aDims.getClass());
                    // Page 1 is rendered because the temporary PDF holds a single page. Every
                    // reflective failure is logged and leaves the result null.
                    vRet = (File) vMethod.invoke(null, vOut, new Integer(1), aDims);
                } catch (ClassNotFoundException ex) {
                    UIPDFGenerator.printStaticOut(ex.toString());
                } catch (java.lang.SecurityException ex) {
                    UIPDFGenerator.printStaticOut(ex.toString());
                } catch (java.lang.NoSuchMethodException ex) {
                    UIPDFGenerator.printStaticOut(ex.toString());
                } catch (java.lang.IllegalArgumentException ex) {
                    UIPDFGenerator.printStaticOut(ex.toString());
                } catch (java.lang.IllegalAccessException ex) {
                    UIPDFGenerator.printStaticOut(ex.toString());
                } catch (InvocationTargetException ex) {
                    UIPDFGenerator.printStaticOut(ex.toString());
                }
            }
        }

        return vRet;
    }
}
