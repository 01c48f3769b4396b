/*
 * Builds one map area from a dom4j element, or from values passed in directly, and answers hit
 * tests on it. The XML constructor reads the frame, layout, object, text and image sections,
 * filling in defaults as it goes. It then turns the coordinate string into integers through
 * resolvePoints, loads the linked image and waits for it, and wraps the points in a polygon,
 * circle or rectangle stored in iPolyLine. The grill must be assigned before resolvePoints runs,
 * because its percentages scale the points. Missing sections and bad coordinates raise a shared
 * error flag that isCorrect reports, and contains and the point getters dispatch on the stored
 * shape's runtime type.
 */
package Telbetix.smeui.uimap;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiutilities.TelbetixImageUtility;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Toolkit;

import javax.swing.JPanel;

import org.dom4j.Element;

public class UIMapPolyLine
{
  // Shapes
  static final String  POLY   = "POLY";
  static final String  CIRCLE = "CIRCLE";
  static final String  RECT   = "RECT";

  // Options
  static final String  OFF   = "OFF";
  static final String  ON    = "ON";

  static final String  VIEW_MOUSEON = "MOUSEON";
  static final String  VIEW_ALWAYS  = "ALWAYS";

  // XML attribute names
  static final String  TAG_TYPE     = "Type";
  static final String  TAG_NAME     = "Nam";
  static final String  TAG_SHAPE    = "Shp";
  static final String  TAG_TPS      = "Tps";
  static final String  TAG_COORDS   = "Crd";

  static final String  TAG_TIP     = "Tip";
  static final String  TAG_PAR     = "Par";
  static final String  TAG_COD     = "Cod";
  static final String  TAG_EXEC    = "Exec";
  static final String  TAG_DESC    = "Desc";

  static final String  TAG_IMAGE   = "Img";
  static final String  TAG_TXT     = "Txt";

  static final String  TAG_FILL          = "Fill";
  static final String  TAG_COLORFILL     = "ColorFill";
  static final String  COLORFILL_DEF     = "0,0,255";

  static final String  TAG_VIEW     = "View";

  static final String  TAG_TEXT     = "Text";
  static final String  TAG_TEXTDIM  = "TxtDim";
  static final String  TAG_TEXTBGD  = "Bgd";
  static final String  TAG_COLOR    = "Color";
  static final String  TAG_BGDCOLOR = "BgdColor";
  static final String  TAG_TRSP     = "Trsp";


  static final String  TAG_SRC      = "Path";
  static final String  TAG_FONT     = "Font";

  /**
   * Supplies iXPercPanel and iYPercPanel, which resolvePoints divides each coordinate by.
   */
  UIMapGrill iUIMapGrill;
  /**
   * Chosen by iShape at the end of either constructor.
   */
  public Shape iPolyLine;

  String iType;

  // Shape frame and linked image
  String iImgSource;
  Image  iLinkedImage;
  private String iShape;
  String iName;
  String iTps;
  String iCrd;

  // G.SET.LAY
  String iFill;
  String iColorFill;

  // G.SET.OBJ
  String iTipo;
  String iParametro;
  String iCodice;
  String iExec;
  String iDesc;

  String iImageOn; // OFF , ON
  String iTxtOn;   // OFF , ON

  // G.SET.TXT
  private String  iTextString;
  Color   iTextBgd;
  private Color   iBgdColor;
  String  iTextDim;
  public Color   iTextColor;
  public String  iTextCrd;
  public String  iTextTrsp; // __%
  public String  iImgTrsp; // __%

  /**
   * Raised by a missing frame, layout or object section, a null shape or an unparsable coordinate,
   * and never cleared once set.
   */
  private boolean  iError = false;
  
  private Font iTxtFont = null;
  
  // XML elements
  Element iRoot;
  Element iSetFrm;
  Element iSetLay;
  Element iSetObj;
  Element iSetTxt;
  Element iSetImg;

  UIMapPolyLine()
  {
    // The element is null, so each XML read below falls into its catch block and the error flag is
    // raised.
    this(null, null);
  }

  public UIMapPolyLine(Element aShape, UIMapGrill aGrill)
  {
    String vImageString = null;
    int[]  vPoints;

    iUIMapGrill = aGrill;
    iRoot = aShape;

    // Type
    try
    {
      iTps = iRoot.attributeValue(TAG_TPS);
      iName = iRoot.attributeValue(TAG_NAME);
    }
    catch (Exception e)
    {
      // Reached only when the element itself is null, because a missing attribute makes
      // attributeValue return null without throwing.
      iTps = ""; iName = "";
    }

    // G.SET.FRM Attributes
    try
    {
      iSetFrm = iRoot.element("G.SET.FRM");

      // When the frame section is missing, the flag is set here and the call below then throws on
      // the null element. The catch sets the flag again, and iShape and iCrd stay null for the
      // defaults that follow.
      if (iSetFrm == null)
      {
        iError = true;
      }

      iShape = iSetFrm.attributeValue(TAG_SHAPE);
      iCrd = iSetFrm.attributeValue(TAG_COORDS);
    }
    catch (Exception e)
    {
      iError = true;
    }

    if (iShape == null)
    {
      iShape = "";
    }

    if (iCrd == null)
    {
      // With no shape either, the shape becomes empty and takes the rectangle branch, giving a
      // 1-by-1 area at (1,1) before grill scaling.
      iCrd = "1,1,1,1";
    }

    // G.SET.LAY Attributes
    try
    {
      iSetLay = iRoot.element("G.SET.LAY");

      if (iSetLay == null)
      {
        iError = true;
      }

      // Missing attributes take the defaults given here. A missing G.SET.LAY section, however,
      // makes this call throw, and the empty catch leaves all four fields null.
      iFill = iSetLay.attributeValue(TAG_FILL, OFF);
      iColorFill =  iSetLay.attributeValue(TAG_COLORFILL, COLORFILL_DEF);
      iImageOn = iSetLay.attributeValue(TAG_IMAGE, OFF);
      iTxtOn = iSetLay.attributeValue(TAG_TXT, OFF);
    }
    catch (Exception e)
    {
    }

    // G.SET.OBJ Attributes
    try
    {
      iSetObj = iRoot.element("G.SET.OBJ");

      if (iSetObj == null)
      {
        iError = true;
      }

      // A missing object section throws here, and the null checks below turn the four fields into
      // empty strings.
      iTipo = iSetObj.attributeValue(TAG_TIP);
      iParametro = iSetObj.attributeValue(TAG_PAR);
      iCodice = iSetObj.attributeValue(TAG_COD);
      iExec = iSetObj.attributeValue(TAG_EXEC);
    }
    catch (Exception e)
    {
    }

    if (iTipo == null)
    {
      iTipo = "";
    }

    if (iParametro == null)
    {
      iParametro = "";
    }

    if (iCodice == null)
    {
      iCodice = "";
    }
    
    if (iExec == null)
    {
      iExec = "";
    }

    // G.SET.TXT Attributes
    try
    {
      int  vRed = 0;
      int  vGreen = 0;
      int  vBlue = 0;
      
      iSetTxt = iRoot.element("G.SET.TXT");

      iTextString = iSetTxt.attributeValue(TAG_TEXT, "");
      iTextCrd = iSetTxt.attributeValue(TAG_COORDS, "0,0");
      
      if (iSetTxt.attributeValue(TAG_BGDCOLOR) != null)
      {
    	String vBgdColor = iSetTxt.attributeValue(TAG_BGDCOLOR);
    	// Reads fixed positions: characters 1 to 3, 5 to 7 and 9 to 11. When those hold 010, 020
    	// and 030, the background is Color(10,20,30). A shorter string throws and ends the whole
    	// text block.
    	vRed = Integer.parseInt(vBgdColor.substring(1,4));
		vGreen = Integer.parseInt(vBgdColor.substring(5,8));
		vBlue = Integer.parseInt(vBgdColor.substring(9,12));
		setIBgdColor(new Color(vRed,vGreen,vBlue));
      } else {
    	  setIBgdColor(Color.WHITE);
      }
      
      if(iSetTxt.attributeValue(TAG_TEXTDIM) != null)
      {
    	  // Trimmed because it is parsed as the integer font size just below.
    	  setITextDim(iSetTxt.attributeValue(TAG_TEXTDIM).trim());
      } else {
    	  setITextDim("14");
      }

      if (iSetTxt.attributeValue(TAG_FONT) != null)
	  {
    	  // If TxtDim does not parse as an integer, the font falls back to 14-point sansserif, but
    	  // iTextDim still keeps the unparsed text.
    	  try
	 	  {
    		  // Create the font	
	 		  setITxtFont( new Font( iSetTxt.attributeValue(TAG_FONT), Font.PLAIN, Integer.parseInt(getITextDim()) ) );
	 	  }
	 	  catch( Exception e )
	 	  {
	 		 setITxtFont( new Font( "sansserif", Font.PLAIN, 14 ) );
	 	  }
	    }
	    else
	    {
	    	setITxtFont( new Font( "sansserif", Font.PLAIN, 14 ) );
	    }
      
      if (iSetTxt.attributeValue(TAG_COLOR) != null)
      {
    	// A Color with no Trsp defaults to 100%, meaning fully opaque.
    	if(iSetTxt.attributeValue(TAG_TRSP) != null)
    		iTextTrsp = iSetTxt.attributeValue(TAG_TRSP);
    	else
    		iTextTrsp = "100%";
    	String vTextColor = iSetTxt.attributeValue(TAG_COLOR);
    	// Accepts either a plain r,g,b value such as 255,0,0 or the same fixed-position form used
    	// for the background color.
    	if(StringUtility.contains(vTextColor, ","))
    	{
    		String[] vTemp = vTextColor.split(",");
    		vRed = Integer.parseInt(vTemp[0]);
    		vGreen = Integer.parseInt(vTemp[1]);
    		vBlue = Integer.parseInt(vTemp[2]);
    	}
    	else
    	{
    		vRed = Integer.parseInt(vTextColor.substring(1,4));
    		vGreen = Integer.parseInt(vTextColor.substring(5,8));
    		vBlue = Integer.parseInt(vTextColor.substring(9,12));
    	}
   		// Without a percent sign, the value is used directly as the alpha from 0 to 255. With one,
   		// it is scaled by 2.55, so 50% gives (int)127.5 = 127. An alpha above 255 makes the Color
   		// constructor throw, and the fallback below then gives opaque black.
   		if(iTextTrsp.indexOf("%") == -1)
		  {
	          iTextColor = new Color(vRed,vGreen,vBlue,Integer.parseInt(iTextTrsp));
		  }
          else
          {
          	int vTrspTemp = (int)(2.55 * Integer.parseInt(iTextTrsp.replaceAll("%", "")));
			iTextColor = new Color(vRed,vGreen,vBlue,vTrspTemp);	         
          }
      } else {
    	iTextColor = Color.BLACK;  
      }
    }
    catch (Exception e)
    {
      // Any failure in this block, such as a missing section or a color that fails to parse, skips
      // the remaining steps. iTextString, iTextCrd and iTextColor are then filled by the checks
      // below, but iTxtFont and iTextDim may stay null.
      LogManager.error(e.getMessage());
    }

    if (iTextString == null)
    {
      iTextString = "";
    }

    if (iTextCrd == null)
    {
      iTextCrd = "0,0";
    }

    if (iTextColor == null)
    {
      iTextColor = new Color(0,0,0);
    }

    // Default Transparency
    if (iTextTrsp == null)
    {
      // Reached only when there was no Color attribute or the block failed before it; the text
      // color in that case is opaque black.
      iTextTrsp = "0%";
    }

    // G.SET.IMG Attributes
    try
    {
      iSetImg = iRoot.element("G.SET.IMG");

      // formatImageName splits this value on ';'. A missing G.SET.IMG section leaves iImgSource
      // and iImgTrsp null.
      vImageString = iSetImg.attributeValue(TAG_SRC, "");
      iImgTrsp = iSetImg.attributeValue(TAG_TRSP, "0%");
      
      iImgSource = formatImageName(vImageString);
    }
    catch (Exception e)
    {
    }

    // Resolve Points
    vPoints = resolvePoints(iCrd, iShape);

    // Cargo la immagine
    MediaTracker vTracker = new MediaTracker(new JPanel());
    
    iLinkedImage = Toolkit.getDefaultToolkit().getImage(iImgSource);
    
    vTracker.addImage(iLinkedImage, 0);

    try
    {
      // Blocks the constructor until the image has loaded or failed. An interrupt is logged and
      // construction carries on.
      vTracker.waitForAll();
    }
    catch (Exception e)
    {
	  LogManager.error(e);
    }

    // Gestisco i diversi tipi di shape
    if (iShape.equals(POLY))
    {
      // Any value other than POLY or CIRCLE, including an empty one, builds a rectangle.
      // UIMapRectangle reads four values (x, y, width, height), so fewer points make it throw.
      iPolyLine = new UIMapPolygon(vPoints);
    }
    else if (iShape.equals(CIRCLE))
    {
      iPolyLine = new UIMapCircle(vPoints);
    }
    else
    {
      iPolyLine = new UIMapRectangle(vPoints);  
    }
  }

  /**
   * Stores the given values as they are, without the XML constructor's defaults. aCrd must not be
   * null, since resolvePoints calls equals on it. iBgdColor, iTextDim and iTxtFont are left unset
   * here.
   */
  public UIMapPolyLine(UIMapGrill aGrill, String aType,
                       String aShape, String aName,
                       String aTps, String aCrd,
                       String aFill,
                       String aColorFill,
                       String aTipo, String aParam,
                       String aCodice, String aExec,
                       String aDesc,
                       String aImageOn,
                       String aImageTrsp,
                       String aTxtOn,
                       String aTextString,
                       Color aTextBgd,
                       String aTextCrd,
                       String aTextTrsp,
                       Color  aTextColor,
                       String aImageString)
  {
    int[] vPoints;

    iUIMapGrill = aGrill;
    iShape = aShape;
    iTps = aTps;
    iName = aName;
    iCrd = aCrd;
    iFill = aFill;
    iColorFill = aColorFill;
    iImageOn = aImageOn;
    iTxtOn = aTxtOn;
    iTipo = aTipo;
    iParametro = aParam;
    iCodice = aCodice;
    iExec = aExec;
    iTextString = aTextString;
    iTextCrd = aTextCrd;
    iTextTrsp = aTextTrsp;
    iTextBgd = aTextBgd;
    iTextColor = aTextColor;
    iImgSource = aImageString;
    iImgTrsp = aImageTrsp;

    iImgSource = aImageString;

    // Resolve Points
    vPoints = resolvePoints(iCrd, iShape);

    MediaTracker vTracker = new MediaTracker(new JPanel());
    iLinkedImage = Toolkit.getDefaultToolkit().getImage(iImgSource);
    vTracker.addImage(iLinkedImage, 0);

    try
    {
      vTracker.waitForAll();
    }
    catch (Exception e)
    {
	  LogManager.error(e);
    }

    // Gestisco i diversi tipi di shape
    if (iShape.equals(POLY))
    {
      iPolyLine = new UIMapPolygon(vPoints);
    }
    else if (iShape.equals(CIRCLE))
    {
      iPolyLine = new UIMapCircle(vPoints);
    }
    else
    {
      iPolyLine = new UIMapRectangle(vPoints);  
    }
  }

  /**
   * True only if no missing frame, layout or object section and no bad coordinate has set the
   * flag; a missing text or image section does not affect it.
   */
  boolean isCorrect()
  {
    return !iError;
  }

  /**
   * Splits comma-separated coordinates and scales them by the grill's percentages, so the grill
   * must be assigned first; with no grill they stay unscaled. Also stores the shape; a null shape
   * is stored as empty and sets the error flag. Empty coordinates give four unscaled zeros.
   */
  int[] resolvePoints(String aAttribute, String aShape)
  {
    String[]        vAttribute;
    int[]           vPoints = new int[4];

    if (aShape == null)
    {
      aShape = "";
      iShape = "";
      iError = true;
    }
    else
    {
      iShape = aShape;
    }

    if (!aAttribute.equals(""))
    {
      try
      {
        vAttribute = aAttribute.split(",");
      }
      catch (Exception e)
      {
        iError = true;

        if(aShape.equals(CIRCLE))
        {
          vAttribute = new String[]{"1", "1", "1"};
        }
        else
	      {
          vAttribute = new String[]{"1", "1", "1", "1"};
	      }
      }

      // One entry per comma-separated part, so "10,20" yields only two values.
      vPoints = new int[vAttribute.length];
      for (int i = 0 ;i < vAttribute.length;i++)
      {
        try
        {
          // Elimino gli spazi
          vAttribute[i] = vAttribute[i].replaceAll(" ", "");

          // Spaces are stripped first. A non-numeric value becomes 0, is logged and sets the
          // error flag.
          vPoints[i] = Integer.parseInt(vAttribute[i]);
        }
        catch (Exception e)
        {
          iError = true;
          vPoints[i] = 0;
          LogManager.error(e);
        }

        // An area built with no grill (the no-argument constructor) keeps its values unscaled.
        if (iUIMapGrill == null)
        {
          continue;
        }

        // For polygons and rectangles, even indices are x values and odd ones are y values. With
        // iXPercPanel 2 and iYPercPanel 4, "100,40,60,20" becomes 50,10,30,5.
        if(!iShape.equals(CIRCLE))
        {
          if (i % 2 == 0)
          {
            vPoints[i] = (int)(vPoints[i] / iUIMapGrill.iXPercPanel);
          }
          else
          {
            vPoints[i] = (int)(vPoints[i] / iUIMapGrill.iYPercPanel);
          }
        }
        else
        {
          // For a circle, only index 0 is scaled by the X percentage and every later value by the
          // Y percentage.
          if (i == 0)
          {
            vPoints[i] = (int)(vPoints[i] / iUIMapGrill.iXPercPanel);
          }
          else
          {
            vPoints[i] = (int)(vPoints[i] / iUIMapGrill.iYPercPanel);
          }
        }
      }
    }
    return vPoints;
  }

  /**
   * Passes the first three ;-separated parts to TelbetixImageUtility. Fewer parts, or any failure,
   * returns an empty string.
   */
  public String formatImageName(String aSource)
  {
    String[] vTemp;
    try
    {
      vTemp = aSource.split(";");
      vTemp[0] = TelbetixImageUtility.getImageUrl(vTemp[0], vTemp[1], vTemp[2], "");
      return vTemp[0];
    }
    catch(Exception e)
    {
     return "";
    }
  }

  /**
   * Returns the shape's own x array, the same one set as its Polygon xpoints, not a copy. A circle
   * or a null shape gives {-1}.
   */
  public int[] getAPoints()
  {
    if (this.iPolyLine instanceof UIMapPolygon)
    {
      return ((UIMapPolygon)iPolyLine).iXPoints;
    }
    else if (this.iPolyLine instanceof UIMapRectangle)
    {
      return ((UIMapRectangle)iPolyLine).iXPoints;
    }

    return new int[] {-1};
  }

  public int[] getBPoints()
  {
    if (this.iPolyLine instanceof UIMapPolygon)
    {
      return ((UIMapPolygon)iPolyLine).iYPoints;
    }
    else if (this.iPolyLine instanceof UIMapRectangle)
    {
      return ((UIMapRectangle)iPolyLine).iYPoints;
    }

    return new int[] {-1};
  }

  /**
   * A circle or a null shape gives -1.
   */
  public int getNPoints()
  {
    if (this.iPolyLine instanceof UIMapPolygon)
    {
      return ((UIMapPolygon)iPolyLine).iNPoints;
    }
    else if (this.iPolyLine instanceof UIMapRectangle)
    {
      return ((UIMapRectangle)iPolyLine).iNPoints;
    }

    return -1;
  }

  /**
   * A null shape fails every instanceof test and reaches the ClassCastException below.
   */
  public boolean contains(double x, double y)
  {
    if (this.iPolyLine instanceof UIMapPolygon)
    {
      return ((UIMapPolygon)iPolyLine).contains(x, y);
    }
    else if (this.iPolyLine instanceof UIMapCircle)
    {
      return ((UIMapCircle)iPolyLine).contains(x, y);
    }
    else if (this.iPolyLine instanceof UIMapRectangle)
    {
      return ((UIMapRectangle)iPolyLine).contains(x, y);
    }

    throw new ClassCastException();
  }

  public boolean contains(Point xy)
  {
    if (this.iPolyLine instanceof UIMapPolygon)
    {
      return ((UIMapPolygon)iPolyLine).contains(xy);
    }
    else if (this.iPolyLine instanceof UIMapCircle)
    {
      return ((UIMapCircle)iPolyLine).contains(xy);
    }
    else if (this.iPolyLine instanceof UIMapRectangle)
    {
      return ((UIMapRectangle)iPolyLine).contains(xy);
    }

    throw new ClassCastException();
  }

  /**
   * The value is truncated by the int cast, and any shape other than a circle makes the cast throw
   * ClassCastException.
   */
  public int getXCorner()
  {
    return (int) ((UIMapCircle)iPolyLine).iXCorner;
  }

  public int getYCorner()
  {
    return (int) ((UIMapCircle)iPolyLine).iYCorner;
  }

  public int getArcWidth()
  {
    return (int) ((UIMapCircle)iPolyLine).iArcWidth;
  }

  public int getArcHeight()
  {
    return (int) ((UIMapCircle)iPolyLine).iArcHeight;
  }

  public int getArcStart()
  {
    // The cast fails unless the shape is a circle
    UIMapCircle vPCircle = (UIMapCircle)iPolyLine;

    // Always returns 180; the cast above only requires the shape to be a circle.
    return 180; 
  }

  public int getArcAngle()
  {
    // The cast fails unless the shape is a circle
    UIMapCircle vPCircle = (UIMapCircle)iPolyLine;

    return 360;
  }
  
  public String getITextString() {
	return iTextString;
  }

  public void setITextString(String textString) {
	iTextString = textString;
  }

public String getIShape() {
	return iShape;
}

public void setIShape(String shape) {
	iShape = shape;
}

public Color getIBgdColor() {
	return iBgdColor;
}

/**
 * Only the XML constructor sets this, so an area built from direct values has a null background
 * color.
 */
public void setIBgdColor(Color aBgdColor) {
	iBgdColor = aBgdColor;
}


public String getITextDim() {
	return iTextDim;
}

public void setITextDim(String aTextDim) {
	iTextDim = aTextDim;
}

/**
 * Null for an area built from direct values, or when the XML text block failed before its font
 * step.
 */
public Font getITxtFont() {
	return iTxtFont;
}

public void setITxtFont(Font txtFont) {
	iTxtFont = txtFont;
}

}
