/*
 * Panel that paints one image at its top-left corner and fixes its preferred, minimum, maximum and
 * current size to that image's pixel size. URL constructors load the image and wait until loading
 * ends before buildPanel reads the size; a malformed path string leaves no image.
 */
package Telbetix.smec_s.utility;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {
	private Image iImg;

	public ImagePanel(URL aImageURL){
		super(true);
		iImg = loadImage(aImageURL);
		buildPanel();
	}

	public ImagePanel(String aImagePath){
		super(true);
		URL vUrl = null;
		try{
			vUrl = new URL(aImagePath);
			iImg = loadImage(vUrl);
		}catch(MalformedURLException vExc){
			LogManager.error(vExc);
		}
		buildPanel();
	}

	public ImagePanel(Image aImage){
		super(true);
		iImg = aImage;
		buildPanel();
	}

	private void buildPanel(){
		// No image gives 0x0. A passed-in Image that has not finished loading reports -1 for width
		// and height.
		Dimension vSize = (iImg == null) ? new Dimension(0,0) : new Dimension(iImg.getWidth(null),iImg.getHeight(null));
		this.setPreferredSize(vSize);
		this.setMinimumSize(vSize);
		this.setMaximumSize(vSize);
		this.setSize(vSize);
		this.setLayout(null);
	}

	@Override
	public void paintComponent(Graphics g){
		g.drawImage(iImg,0,0,null);
	}

	private Image loadImage(URL aImgURL) {
		MediaTracker vTracker = new MediaTracker(this);
		Image vResult = Toolkit.getDefaultToolkit().getImage(aImgURL);
		vTracker.addImage(vResult,0);
		// Blocking here lets buildPanel read the real width and height.
		try {
			vTracker.waitForAll();
		}
    	catch (Exception e) {
    		LogManager.error(e);
    	}
    	return vResult;
	}
}
