/*
 * Shows an image in an undecorated window centred on the screen until its owner frame opens. Each
 * constructor loads the image synchronously, which sets the stored width and height. It then sizes
 * and shows the window from those values and registers a listener on the owner that hides and
 * disposes the splash once the owner's windowOpened event arrives.
 */
package Telbetix.smec_s.utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

public class SplashImage extends Window
{
  /**
   * Added to the image size when sizing the window; at zero the window matches the image exactly,
   * and the blue background shows only where the image does not cover it.
   */
  private static final int BORDERSIZE = 0;
  private static final Color BORDERCOLOR = Color.blue;
  private Image iSplashImage;
  private int iImgWidth;
  private int iImgHeight;
  private String iImgName;
  Toolkit iToolkit = Toolkit.getDefaultToolkit();
  public SplashImage(Frame aFather, String aImgName) 
  {
    super(aFather);
    iSplashImage = loadSplashImage(aImgName);
    aFather.addWindowListener(new WindowListener());
    showSplashScreen();
  }
  public SplashImage(Frame aFather, URL aImgURL) 
  {
    super(aFather);
    iSplashImage = loadSplashImage(aImgURL);
    aFather.addWindowListener(new WindowListener());
    showSplashScreen();
    System.out.println("SPLASH: " + aImgURL.getPath());
  }
  /**
   * Blocks on a MediaTracker until the image has loaded, so the width and height read afterwards
   * are real; showSplashScreen depends on them being set first.
   */
  public Image loadSplashImage(String aImgName)
  {
    MediaTracker vTracker = new MediaTracker(this);
    Image vResult = iToolkit.getImage(aImgName);
    vTracker.addImage(vResult, 0);
    try { vTracker.waitForAll(); } catch (Exception e) {e.printStackTrace();}
    
    iImgWidth  = vResult.getWidth(this);
    iImgHeight = vResult.getHeight(this);
    
    return vResult;
  }
  
  private Image loadSplashImage(URL aImageURL)
  {
    MediaTracker vTracker = new MediaTracker(this);
    Image vResult = iToolkit.getImage(aImageURL);
    vTracker.addImage(vResult, 0);
    try { vTracker.waitForAll(); } catch (Exception e) {e.printStackTrace();}
    
    iImgWidth  = vResult.getWidth(this);
    iImgHeight = vResult.getHeight(this);
    
    return vResult;
  }  
  public void showSplashScreen()
  {
    Dimension vScreenSize = iToolkit.getScreenSize();
    setBackground(BORDERCOLOR);
    int w = iImgWidth  + BORDERSIZE;
    int h = iImgHeight + BORDERSIZE;
    // Centres the window, e.g. a 400x300 image on a 1920x1080 screen gives x 760 and y 390.
    int x = (vScreenSize.width - w) / 2;
    int y = (vScreenSize.height - h) / 2;
    setBounds(x, y, w, h);
    setVisible(true);
  }

  public void paint(java.awt.Graphics g)
  {
    g.drawImage(iSplashImage, 0, 0, iImgWidth, iImgHeight, this);
  }
  
  // Closes the splash as soon as the owner frame is opened
  class WindowListener extends WindowAdapter 
  {   
    /**
     * Runs when the owner frame opens; the listener removes itself from the owner before closing
     * the splash.
     */
    public void windowOpened(WindowEvent we) 
    { 
      System.out.println("Chiudi");
      we.getWindow().removeWindowListener(this);
      setVisible(false);
      dispose();
    }
  }
}
