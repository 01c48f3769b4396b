/*
 * Paints one interval entry of a Gantt diagram as a filled shape chosen by a one-character code
 * from its cell. When the data model defines layers, the shape is squeezed into a horizontal band
 * of the cell. paintContent sets the background colour and works out that band, then drawCell maps
 * the code to one of the shape methods and draws the borders. When the cell has text, drawCell
 * also fits and centres it in a contrasting colour and adds flags and a notes icon. Each shape
 * method fills with the current background and returns that colour, so the text colour can be
 * derived from it.
 */
package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataModel;
import Telbetix.smeui.uischeduler.datamodel.UIGanttIntervalCell;

import com.dlsc.djt.gantt.DjtDiagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

public class UIGanttIntervalEntry extends UIGanttAbstractEntry 
{
	private static Color CELL_BORDER_COLOR = Color.BLUE;
	private static Color HIGH_CELL_BORDER_COLOR = Color.RED;
	
	/**
	 * Shape codes as read from the cell's first shape key; drawCell maps each incoming code to one
	 * of these, and any code not listed ends up as RECTANGLE.
	 */
	private static String RECTANGLE         					= "0";
	private static String OVAL              					= "1";
	private static String ROUND_RECTANGLE   					= "2";
	private static String DIAMOND           					= "3";
	private static String INC_TRIANGLE      					= "4";
	private static String DEC_TRIANGLE      					= "5";
	private static String INC_TRAPEZE       					= "6";
	private static String DEC_TRAPEZE       					= "7";	
	private static String LEFT_UP_CUTTED_RECTANGLE    = "8";
	private static String RIGHT_UP_CUTTED_RECTANGLE   = "9";
	private static String RIGHT_DOWN_CUTTED_RECTANGLE = "A";
	private static String LEFT_DOWN_CUTTED_RECTANGLE  = "B";

	
	/**
	 * Loaded once when the class is initialised and reused for every entry that has notes.
	 */
	private static Image NOTES_IMG = IconUtility.getImageIcon("LOOCUP_UISCH_NOTES_SMALL").getImage();
	
//  ------------------------------------
// Costruttori
//  ------------------------------------
	UIGanttIntervalEntry(DjtDiagram aFatherDiagram, UIGanttGraphModel aGraphModel, UIGanttIntervalCell aIntervalCell, UIGanttGroupDiagram aGroupDiagram, int aLevel)
	{
		super(aFatherDiagram, aIntervalCell.getStartTime(), aIntervalCell.getEndTime(), aGraphModel, aIntervalCell, aGroupDiagram, aLevel);
		setEndTime(iGanttCell.getEndTime());

		//Direzione del ridimensionamento del box
		setDragDirection(2);
		//L'utente puo modificare questo box
		setResizable(true);
	}
	
	/**
	 * Text comes from the cell's text key value; a null or empty result makes drawCell skip the
	 * text, the flags and the notes icon.
	 */
	public String getEntryText()
	{
		return iGanttCell.getTextKeyValue();
	}
	

  public void paintContent(Graphics g, int x, int y, int w, int h)
  {  	
   	// Must run before drawCell, since every shape method fills with getBackground().
   	setBackground(getColorManager().getColor(getBackgroundColorCode()));
   	
    //Specifica forma da utilizzare
   	UIGanttDataModel vDataModel = getGanttGraphModel().getGanttDataModel();
    String vShape = iGanttCell.getShape1KeyValue();

  	// Without layers the shape uses the full cell height, and an empty shape code falls back to a
  	// plain rectangle.
  	if (!vDataModel.hasLayers()) 
  	{
  		if (StringUtility.isNotEmptyString(vShape)) 
  		{
  		  drawCell(g, x, y, w, h, vShape);
  		}
  		else 
  		{
  		  drawCell(g, x, y, w, h, RECTANGLE);
  		}
  	}
  	// =============================== 
  	// Su layer
  	// ===============================
  	else 
  	{
  		//Cella corrispondente al layer nel datamodel
  		String vLayerValueStr = getCell().getValue(vDataModel.getLayerKey());
  		// An empty layer value leaves the entry at full height, handled in the else branch below.
  		if (!StringUtility.isEmptyString(vLayerValueStr)) 
  		{
  			int vLayerValue = 0;
  			try 
  			  {vLayerValue = Integer.parseInt(vLayerValueStr);}
  			catch (NumberFormatException exc) 
  			{
  				// A non-numeric layer value draws a full-height rectangle and returns, ignoring
  				// the shape code.
  				drawCell(g, x, y, w, h, RECTANGLE);
  				return;
  			}
  			//Livello considerato
  			if (vLayerValue<1) 
  			  {vLayerValue=1;}
  			else if (vLayerValue>vDataModel.getLayersNumber()) 
  			  {vLayerValue=vDataModel.getLayersNumber();}
  			//Valori min e max del layer in termini percentuali
  			int vMin = vDataModel.getL01LayersArray()[vLayerValue-1][0];
  			// Column 0 of the layer's row is the band's top and column 1 its bottom, both as
  			// percentages of the cell height; the clamp above keeps the row index between 0 and
  			// getLayersNumber()-1.
  			int vMax = vDataModel.getL01LayersArray()[vLayerValue-1][1];
  			  			
				//Posiziono subito
  			double vStartY =  y + ((double) h) * vMin/100;
				// Example: y=100, h=40, vMin=25, vMax=75 gives vStartY=110 and vEndY=130.
				double vEndY = y + ((double) h) * vMax/100;

  			int vY = new Double(vStartY).intValue();
  			// Height is the truncated end minus the truncated start, so the example gives vY=110
  			// and vH=20; x and w stay unchanged.
  			int vH = new Double(vEndY).intValue() - vY;

  			if (StringUtility.isNotEmptyString(vShape)) 
  			{
  			  drawCell(g, x, vY, w, vH, vShape);
  			}
  			else 
  			{
  		    drawCell(g, x, vY, w, vH, RECTANGLE);
  			}
  		}
  		else 
  		{
  			if (StringUtility.isNotEmptyString(vShape)) 
  			{
  		    drawCell(g, x, y, w, h, vShape);
  			}
  			else 
  			{
  		    drawCell(g, x, y, w, h, RECTANGLE);
  			}
  		}
  	}
  }
  
  //Scelta nel paint da fare
  protected void drawCell(Graphics g, int x, int y, int w, int h, String aShape)
  {
  	String vShape = null;
    // Codes are compared as strings; anything unmatched, including null and "0", takes the final
    // else and becomes RECTANGLE.
    if("1".equals(aShape)) 
    {
      vShape = OVAL;
    } 
    else if("2".equals(aShape)) 
    {
      vShape = ROUND_RECTANGLE;
    } 
    else if("3".equals(aShape)) 
    {
      vShape = DIAMOND;
      
    } 
    else if("4".equals(aShape)) 
    {
      vShape = INC_TRIANGLE;
    } 
    else if("5".equals(aShape)) 
    {
      vShape = DEC_TRIANGLE;
    } 
    else if("6".equals(aShape)) 
    {
      vShape = INC_TRAPEZE;
    } 
    else if("7".equals(aShape)) 
    {
      vShape = DEC_TRAPEZE;	
    } 
    else if("8".equals(aShape)) 
    {
      vShape = LEFT_UP_CUTTED_RECTANGLE;
    } 
    else if("9".equals(aShape)) 
    {
      vShape = RIGHT_UP_CUTTED_RECTANGLE;
    } 
    else if("A".equals(aShape)) 
    {
      vShape = RIGHT_DOWN_CUTTED_RECTANGLE;
    } 
    else if("B".equals(aShape)) 
    {
      vShape = LEFT_DOWN_CUTTED_RECTANGLE;
    } 
    else 
    {
    	vShape = RECTANGLE;
    }
    
    Color vBackground = null;
	  // Entries that fail the view filter are not filled at all; white is recorded only so the
	  // text colour below has a base.
	  if (iGanttCell.matchViewFilter())
	  {
	    if (vShape.equals(RECTANGLE))
	    {
	      vBackground = drawRectangle(g, x, y, w, h);
	    } else if (vShape.equals(OVAL))
	    {
	      vBackground = drawOval(g, x, y, w, h);
	    }  else if (vShape.equals(ROUND_RECTANGLE))
	    {
	      vBackground = drawRoundRect(g, x, y, w, h);	
	    } else if (vShape.equals(DIAMOND))
	    {
	      vBackground = drawDiamond(g, x, y, w, h);
	    } else if (vShape.equals(INC_TRIANGLE))
	    {
	      vBackground = drawIncTriangle(g, x, y, w, h);
	    } else if (vShape.equals(DEC_TRIANGLE))
	    {
	      vBackground = drawDecTriangle(g, x, y, w, h);
	    } else if (vShape.equals(INC_TRAPEZE))
	    {
	      vBackground = drawIncTrapeze(g, x, y, w, h);
	    } else if (vShape.equals(DEC_TRAPEZE))
	    {
	      vBackground = drawDecTrapeze(g, x, y, w, h);	
	    } else if (vShape.equals(LEFT_UP_CUTTED_RECTANGLE))
	    {
	      vBackground = drawLeftUpCuttedRect(g, x, y, w, h);
	    } else if (vShape.equals(RIGHT_UP_CUTTED_RECTANGLE))
	    {
	      vBackground = drawRightUpCuttedRect(g, x, y, w, h);
	    } else if (vShape.equals(RIGHT_DOWN_CUTTED_RECTANGLE))
	    {
	      vBackground = drawRightDownCuttedRect(g, x, y, w, h);
	    } else if (vShape.equals(LEFT_DOWN_CUTTED_RECTANGLE))
	    {
	      vBackground = drawLeftDownCuttedRect(g, x, y, w, h);	
	    }
	  } else 
	  {
	  	vBackground = Color.WHITE;
	  }
	  

    // While the entry is resized or dragged, a red inner outline at inset 1 and a blue one at
    // inset 2 mark it.
    if (iGanttCell.isResized() || iGanttCell.isDragged()) 
    {
      g.setColor(HIGH_CELL_BORDER_COLOR);
      g.drawRect(x + 1, y + 1, w - 2, h - 2);
      g.setColor(CELL_BORDER_COLOR);
      g.drawRect(x + 2, y + 2, w - 4, h - 4);
    }
    
    // The blue outer border is drawn over every shape, including shapes whose own outline differs
    // from the cell rectangle.
    g.setColor(CELL_BORDER_COLOR);
    g.drawRect(x, y, w, h);
	  
		String vEntryText = getEntryText();
		// Flags and the notes icon are drawn only inside this branch, so an entry with empty text
		// shows neither.
		if (vEntryText != null && vEntryText.length() > 0) 
		{
	    //Colore del testo: ogni componente dello sfondo spostata di 128
      int vRed = vBackground.getRed();
      int vGreen = vBackground.getGreen();
      int vBlue = vBackground.getBlue();
      
      // Each component moves by 128 within 0..255. For example, background (200, 50, 128) gives
      // text (72, 178, 0), and the white used for unfiltered entries gives grey (127, 127, 127).
      vRed = (vRed>=128 ? (vRed-128) : (vRed+128));
      vGreen = (vGreen>=128 ? (vGreen-128) : (vGreen+128));
      vBlue = (vBlue>=128 ? (vBlue-128) : (vBlue+128));

      g.setColor(new Color(vRed, vGreen, vBlue));

      Rectangle vCellRect = new Rectangle(x, y, w, h);
      // Determino dimensione del font necessario per impostare la stringa
      boolean vFindSize = false;
      int vStringWidth = 0;
      int vStringHeight = 0;

      TextLayout vLayout = null; 
      Rectangle2D vTextBounds = null;
      // Tries Courier sizes 15 down to 6 and stops at the first whose text bounds leave more than
      // 8 pixels of width and height spare. If none fits, vFindSize stays false and the font is
      // left at size 6.
      for(int i = 15; i > 5; i--) 
      {
        g.setFont(new Font("Courier", Font.PLAIN, i));
        vLayout = new TextLayout(vEntryText, g.getFont(), ((Graphics2D) g).getFontRenderContext());
        vTextBounds = vLayout.getBounds();
        vStringWidth = new Double(vTextBounds.getWidth()).intValue();
        vStringHeight = new Double(vTextBounds.getHeight()).intValue();
        if(vStringWidth < vCellRect.width - 8 && vStringHeight < vCellRect.height - 8) 
        {
        	vFindSize = true;
          break;
        }
      }

      if(vFindSize)
      {
      	// Centres the text horizontally and puts the baseline half the text height below the
      	// middle: w=100 with text width 40 gives x+30, and h=30 with text height 10 gives y+20.
      	int vSx = x + (w - vStringWidth)/2;
      	int vSy = y + (h + vStringHeight)/2;
        g.drawString(vEntryText, vSx, vSy);
      }
      
      String vFL1 = iGanttCell.getFL1KeyValue();
      String vFL2 = iGanttCell.getFL2KeyValue();
      String vFL3 = iGanttCell.getFL3KeyValue();
      String vFL4 = iGanttCell.getFL4KeyValue();
      // The four flag values are passed in order, null ones included, to drawFlags.
      drawFlags(g, x, y, w, h, new String[] {vFL1, vFL2, vFL3, vFL4});
      
      // The icon sits 15 pixels left of the right edge and 5 pixels above the vertical middle, and
      // is drawn only on cells larger than 20 by 20.
      if (w  > 20 && h > 20) 
      {
        String vNotes = iGanttCell.getNotes();
        if (StringUtility.isNotEmptyString(vNotes)) 
        {
          g.drawImage(NOTES_IMG, x+(w-15), y+(h/2-5), this);
        }
      }
		}
  }
  
  
//*************************************************************************************************
// Metodi di disegno vari.
//*************************************************************************************************
  private Color drawRectangle(Graphics g, int x, int y, int w, int h)
  {
  	Color vBackground = getBackground();
  	g.setColor(getBackground());
    // Drawn as a raised 3D rectangle with no separate outline; drawCell adds the border
    // afterwards.
    g.fill3DRect(x, y, w, h, true);	
	  return vBackground;
  }
  
  private Color drawOval(Graphics g, int x, int y, int w, int h)

  {
  	Color vBackground = getBackground();
  	g.setColor(getBackground());
    g.fillOval(x, y, w, h);  
    g.setColor(CELL_BORDER_COLOR);
    g.drawOval(x, y, w, h);   
	  return vBackground;
  }
  
  
  private Color drawRoundRect(Graphics g, int x, int y, int w, int h)
  {
  	Color vBackground = getBackground();
  	g.setColor(getBackground());
    // Corner arcs are 15 pixels wide and high.
    g.fillRoundRect(x, y, w, h, 15 ,15); 
    g.setColor(CELL_BORDER_COLOR);
    g.drawRoundRect(x, y, w, h, 15 ,15);        
	  return vBackground;
  }

  private Color drawDiamond(Graphics g, int x, int y, int w, int h)
  {
  	Color vBackground = getBackground();
   	g.setColor(vBackground);
  	// The vertices are the midpoints of the top, right, bottom and left edges.
  	int[] xp = {x+w/2, x+w, x+w/2, x};
   	int[] yp = {y, y+h/2, y+h, y+h/2};
   	g.fillPolygon(xp, yp, 4);   
    g.setColor(CELL_BORDER_COLOR);
   	g.drawPolygon(xp, yp, 4);   	
	  return vBackground;
  }
  
  
  private Color drawIncTriangle(Graphics g, int x, int y, int w, int h)
  {
   	// The right angle is at bottom-right, so the height grows from left to right.
   	int[] xp = {x+w, x+w, x};
   	int[] yp = {y, y+h, y+h};
   	Color vBackground = getBackground();
   	g.setColor(vBackground);
   	g.fillPolygon(xp, yp, 3); 
   	g.setColor(CELL_BORDER_COLOR);
   	g.drawPolygon(xp, yp, 3);
   	return vBackground;

  }
  
  
  private Color drawDecTriangle(Graphics g, int x, int y, int w, int h)
  {
   	// The right angle is at bottom-left, so the height falls from left to right.
   	int[] xp = {x, x+w, x};
   	int[] yp = {y, y+h, y+h};
   	Color vBackground = getBackground();
   	g.setColor(vBackground);
   	g.fillPolygon(xp, yp, 3);  
   	g.setColor(CELL_BORDER_COLOR);
   	g.drawPolygon(xp, yp, 3);  
   	return vBackground;
  }
  
  
  private Color drawDecTrapeze(Graphics g, int x, int y, int w, int h)
  {
   	// The top edge spans only the left half, so the top narrows toward the right.
   	int[] xp = {x, x+w/2, x+w, x};
   	int[] yp = {y, y, y+h, y+h};
   	Color vBackground = getBackground();
   	g.setColor(vBackground);
   	g.fillPolygon(xp, yp, 4);  
   	g.setColor(CELL_BORDER_COLOR);
   	g.drawPolygon(xp, yp, 4);
   	return vBackground;
  }
  
  
  private Color drawIncTrapeze(Graphics g, int x, int y, int w, int h)
  {
   	// The top edge spans only the right half, so the slanted side is on the left.
   	int[] xp = {x+w/2, x+w, x+w, x};
   	int[] yp = {y, y, y+h, y+h};
   	Color vBackground = getBackground();
   	g.setColor(vBackground);
   	g.fillPolygon(xp, yp, 4);  
   	g.setColor(CELL_BORDER_COLOR);
   	g.drawPolygon(xp, yp, 4);
   	return vBackground;
  }
  
  private Color drawRightUpCuttedRect(Graphics g, int x, int y, int w, int h)
  {
   	// The top-right quarter is cut away, leaving an L shape with six vertices.
   	int[] xp = {x, x+w/2, x+w/2, x+w, x+w, x};
   	int[] yp = {y, y, y+h/2, y+h/2, y+h, y+h};
   	Color vBackground = getBackground();
   	g.setColor(vBackground);
   	g.fillPolygon(xp, yp, 6);  
   	g.setColor(CELL_BORDER_COLOR);
   	g.drawPolygon(xp, yp, 6);
   	return vBackground;
  }
  
  private Color drawLeftUpCuttedRect(Graphics g, int x, int y, int w, int h)
  {
   	// The top-left quarter is cut away.
   	int[] xp = {x, x+w/2, x+w/2, x+w, x+w, x};
   	int[] yp = {y+h/2, y+h/2, y, y, y+h, y+h};
   	Color vBackground = getBackground();
   	g.setColor(vBackground);
   	g.fillPolygon(xp, yp, 6);  
   	g.setColor(CELL_BORDER_COLOR);
   	g.drawPolygon(xp, yp, 6);
   	return vBackground;
  }
  
  private Color drawRightDownCuttedRect(Graphics g, int x, int y, int w, int h)
  {
   	// The bottom-right quarter is cut away.
   	int[] xp = {x, x+w, x+w, x+w/2, x+w/2, x};
   	int[] yp = {y, y, y+h/2, y+h/2, y+h, y+h};
   	Color vBackground = getBackground();
   	g.setColor(vBackground);
   	g.fillPolygon(xp, yp, 6);  
   	g.setColor(CELL_BORDER_COLOR);
   	g.drawPolygon(xp, yp, 6);
   	return vBackground;
  }
  
  private Color drawLeftDownCuttedRect(Graphics g, int x, int y, int w, int h)
  {
   	// The bottom-left quarter is cut away.
   	int[] xp = {x, x+w, x+w, x+w/2, x+w/2, x};
   	int[] yp = {y, y, y+h, y+h, y+h/2, y+h/2};
   	Color vBackground = getBackground();
   	g.setColor(vBackground);
   	g.fillPolygon(xp, yp, 6);  
   	g.setColor(CELL_BORDER_COLOR);
   	g.drawPolygon(xp, yp, 6);
   	return vBackground;	
  }  
  
  @Override
  public int getGanttEntryType()
  {
  	return 0;
  }
  
	
	
	
}
