package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

import sun.awt.shell.ShellFolder;

/**
 * Loads images from URL strings, optionally scaled or waited on, and looks up the system icon for
 * a file extension.
 */
public class IconLoader {

	public static Image getIcon(String aUrlGif, int aWidth, int aHeight, boolean aUseMediaTracker, Component aComponent) {

		// Used only to create the scaled image from the producer; it is never displayed.
		Panel p = new Panel();
		URL urlim;
		try
		{
			urlim = new URL(aUrlGif);

		} catch (MalformedURLException ex) {
			LogManager.error(ex); //gestire successivamente il bitmap di default.
			urlim = null;
		}

		Image image = null;
		boolean existImage = true;

		if (urlim != null) {
			URLConnection urlConn;
			try {
				urlConn = urlim.openConnection();

			}catch (IOException e){
				image = null;
				urlConn = null;
			}

			// A content length of -1 means the size is unknown, so the image stays null. An
			// unreachable or unsized resource therefore returns null rather than an image that
			// never loads.
			if (urlConn != null && urlConn.getContentLength() >= 0) {

				image = Toolkit.getDefaultToolkit().getImage(urlim);

				if (aUseMediaTracker) {
					if (aComponent == null) {
						// A MediaTracker needs a component, so asking for tracking without one
						// returns null before any waiting.
						return null;
					}
					// Scaling happens only when both sizes are positive, so the 0,0 overloads keep
					// the natural size. ReplicateScaleFilter copies or drops pixels without
					// smoothing: 32x32 to 16x16 keeps every other row and column.
					if (aWidth > 0 && aHeight > 0) {
						ImageFilter filter = new ReplicateScaleFilter(aWidth, aHeight);
						ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
						image = p.createImage(producer);
					}

					// Flushing before tracking makes the tracker start a fresh load from the
					// producer.
					image.flush(); //clearReferent reset the image content \
					               //that was created by this image's producer.

					MediaTracker tracker = new MediaTracker(aComponent);
					tracker.addImage(image,0);

					try {
						// A timeout of 0 waits with no time limit. An interruption is only logged,
						// so the image may be returned partly loaded.
						tracker.waitForAll(0);
					}catch (Exception ex) {
						LogManager.error(ex); //gestiore successivamente il bitmap di default.
					}
					tracker = null;
				}
				else {
					// Without a tracker the image loads lazily, so its width and height may still
					// be -1 when returned.
					if (aWidth > 0 && aHeight > 0) {
						ImageFilter filter = new ReplicateScaleFilter(aWidth, aHeight);
						ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
						image = p.createImage(producer);
					}
				}
			}
		}
		else{
			image = null;
		}

		p = null;

		System.gc();
		return image;
	}

	public static Image getIcon(String aUrlGif) {
		return getIcon(aUrlGif,0,0,false, null);
	}

	public static Image getIcon(String aUrlGif, boolean aUseMediaTracker, Component aComponent) {
		return getIcon(aUrlGif, 0,0, aUseMediaTracker, aComponent);
	}

	public static Image getIcon(String aUrlGif, int aWidth, int aHeight) {
		return getIcon(aUrlGif,aWidth, aHeight, false, null);
	}

	public static ImageIcon getImageIcon(String aUrlGif, int aWidth, int aHeight, boolean aUseMediaTracker, Component aComponent) {
		return toImageIcon(getIcon(aUrlGif,aWidth, aHeight, aUseMediaTracker, aComponent));
	}

	public static ImageIcon getImageIcon(String aUrlGif) {
		return toImageIcon(getIcon(aUrlGif,0,0,false, null));
	}

	public static ImageIcon getImageIcon(String aUrlGif, boolean aUseMediaTracker, Component aComponent) {
		return toImageIcon(getIcon(aUrlGif,0,0, aUseMediaTracker, aComponent));
	}

	public static ImageIcon getImageIcon(String aUrlGif, int aWidth, int aHeight) {
		return toImageIcon(getIcon(aUrlGif,aWidth,aHeight,false, null));
	}

	private static ImageIcon toImageIcon(Image aImage) {
		return aImage == null ? null : new ImageIcon(aImage);
	}

	/**
	 * Determines icon for expected file type. <br><br>
	 * Files of type aExt should not exist. If you want to return icon for
	 * existing file use standard Sun's
	 * {@link javax.swing.filechooser.FileSystemView#getSystemIcon( File file )}
	 * method.
	 * Systemwide files associating are considered here.
	 *
	 * @param aExt Extension to set ( eg. "html" )
	 * @return Icon of aExt type or null in case of error
	 */
	public static Icon getSmallIconForFileType( String aExt )
	{
		/* Make aTmpFile of aType */
		File vTmpFile = null;
		try
		{
			// The name ends in "." plus aExt, so the system returns the icon registered for that
			// extension, e.g. "html" gives a name like icon123.html.
			vTmpFile = File.createTempFile( "icon", "." + aExt);
		}
		catch ( IOException ioe )
		{
			return null;
		}

		/* Get fileview of this file */
		FileSystemView vView = FileSystemView.getFileSystemView();
		Icon vIcon = vView.getSystemIcon( vTmpFile );
		// The file must exist while the icon is looked up, so it is deleted only afterwards.
		vTmpFile.delete();
		return vIcon;
	}

	public static Icon getBigIconForFileType( String aExt )
	{
		/* Make aTmpFile of aType */
		File vTmpFile = null;
		ShellFolder vShellFolder = null;
		try
		{
			vTmpFile = File.createTempFile( "icon", "." + aExt);
		}
		catch ( IOException ioe )
		{
			return null;
		}
		try
		{
			vShellFolder = ShellFolder.getShellFolder( vTmpFile );
		}
		catch ( FileNotFoundException fnfe )
		{
			return null;
		}
		// getIcon(true) asks the shell for the large icon.
		Icon vIcon = new ImageIcon( vShellFolder.getIcon( true ) );
		vTmpFile.delete();
		return vIcon;
	}
}
