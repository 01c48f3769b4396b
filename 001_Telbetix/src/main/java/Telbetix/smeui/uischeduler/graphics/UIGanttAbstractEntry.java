/*
 * Base gantt diagram entry that ties one data-model cell to a time span in the diagram library.
 * The entry names itself from the cell's Tipo, Parametro and Codice. Its annotation, annotation
 * title, status message and background color code come from the cell, falling back to the library
 * defaults where the cell has none. A mirror entry can be linked and given this entry's start and
 * end through alignMirrorDimension, and drawFlags paints up to four colored corner triangles.
 * destroy clears every reference, so the entry cannot be used afterwards.
 */
package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uischeduler.datamodel.UIGanttAbstractCell;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;
import java.util.StringTokenizer;

public abstract class UIGanttAbstractEntry extends DjtDiagramEntry
{
  //*********************************************************
  public static final int SUMMARY_ENTRY  = 0;
  public static final int DETAIL_ENTRY    = 1;
  
  /**
   * These entry-type codes reuse 0 and 1 from the summary/detail codes above, so the two sets
   * cannot be told apart by value alone.
   */
  public static final int INTERVAL_ENTRY  = 0;
  public static final int INSTANT_ENTRY   = 1;
  public static final int TEXT_ENTRY      = 2;
  
  protected DjtDiagram            iFatherDiagram  = null;
  protected UIGanttGraphModel     iGraphModel     = null;
  protected UIGanttAbstractCell   iGanttCell      = null;
  protected UIGanttGroupDiagram   iGanttGroupDiagram = null;
  protected int                   iLevel = -1;
  /**
   * Optional partner entry that alignMirrorDimension keeps in step; null when there is none.
   */
  protected UIGanttAbstractEntry  iMirrorEntry = null;
  
  public UIGanttAbstractEntry(DjtDiagram aFatherDiagram, Calendar aStartTime, 
                              Calendar aEndTime, UIGanttGraphModel aGraphModel, 
                              UIGanttAbstractCell aGanttCell, UIGanttGroupDiagram aGroupDiagram, int aLevel)
  {//**************************************************************************************************************
    super(aStartTime, aEndTime);
    // The cell must be non-null. Its three keys are joined with '-', so Tipo "T", Parametro "P"
    // and Codice "C" give the name "T-P-C".
    setName(aGanttCell.getTipo() + '-' + aGanttCell.getParametro() + '-' + aGanttCell.getCodice());
    
    iFatherDiagram    = aFatherDiagram;
    iGraphModel       = aGraphModel;
    iGanttCell        = aGanttCell;//Cell
    iLevel            = aLevel;
    iGanttGroupDiagram= aGroupDiagram;
  }      

  public UIGanttAbstractCell getCell()
  {//*********************************************************************************
    return iGanttCell;
  }

  public DjtDiagram getFatherDiagram()
  {//*********************************************************************************
    return iFatherDiagram;
  }
  public void setGanttGroupDiagram(UIGanttGroupDiagram aGroupDiagram)
  {//*********************************************************************************
    iGanttGroupDiagram = aGroupDiagram;
  }

  public UIGanttGroupDiagram getGanttGroupDiagram()
  {//***********************************************
    return iGanttGroupDiagram;
  }

  public String getBackgroundColorCode()
  {//********************************
    return iGanttCell.getColorKeyValue();
  }

  @Override
  public String[] getAnnotation()
  {//***************************
    String vAnnotation = iGanttCell.getAnnotationText();
    if (vAnnotation != null)
    {
      // StringTokenizer drops empty tokens, so blank lines vanish: "a\n\nb" yields two lines, and
      // an annotation made only of newlines yields an empty array rather than the library default.
      StringTokenizer vSt = new StringTokenizer(vAnnotation, "\n");
      int vNum = vSt.countTokens();
      String[] vResult = new String[vNum];
      for (int i = 0; i < vNum; i++)
      {
        vResult[i] = vSt.nextToken();
      }
      return vResult;
    }
    return super.getAnnotation();
  }

  @Override
  public String getAnnotationTitle()
  {//*******************************
    String vTitle = iGanttCell.getAnnotationTitle();
    if (vTitle != null)
      return vTitle;
    return super.getAnnotationTitle();
  }

  @Override
  public String getStatusMessage()
  {//*******************************
    // With a non-empty status-bar note, the message is the note, a colon, and then the library's
    // localized from/to text filled with the start and end units as rendered by the time line.
    if (!StringUtility.isEmptyString(iGanttCell.getStatusBarNote()))
    {
      Object vObj[] = {getTimeLine().getString(startUnit, false), getTimeLine().getString(endUnit, false)};
      return iGanttCell.getStatusBarNote() + ": " + DjtSystem.getMessage("DIAGRAM_ENTRY_FROM_TO", vObj);
    }
    return super.getStatusMessage();
  }

  public void setMirrorEntry(UIGanttAbstractEntry aMirrorEntry)
  {//********************************************************
    iMirrorEntry = aMirrorEntry;      
  }
      
  public UIGanttAbstractEntry getMirrorEntry()
  {//*****************************************
    return iMirrorEntry;
  }

  public void alignMirrorDimension()
  {//********************************
    // Copies only this entry's start and end onto the mirror; the mirror is never aligned back
    // onto this entry.
    if (getMirrorEntry() != null)
      getMirrorEntry().setValues(getStartTime(), getEndTime());
  }
  
  public abstract int getGanttEntryType();
  
  public int getLevel()
  {//*********************************************************************************
    return iLevel;
  }
  
  public UIGanttGraphModel getGanttGraphModel()
  {//*****************************************
    return iGraphModel;
  }
  
  public void drawFlags(Graphics g, int x, int y, int w, int h, String aFlagValue[])
  {//*************************************************************************
    // aFlagValue must hold at least four values, one per corner: index 0 top-right, 1
    // right-bottom, 2 bottom-left and 3 left-top. Each triangle has 10-pixel legs, so triangles on
    // opposite sides need more than 20 pixels to stay apart.
    int vWMin = 20;
    int vHMin = 20;
    boolean bF1 = StringUtility.isNotEmptyString(aFlagValue[0]);
    boolean bF2 = StringUtility.isNotEmptyString(aFlagValue[1]);
    boolean bF3 = StringUtility.isNotEmptyString(aFlagValue[2]);
    // The width threshold drops to 10 when all set flags sit on one side, either left (indices 2
    // and 3) or right (0 and 1). The height threshold drops to 10 when they sit only on top (0 and
    // 3) or only on bottom (1 and 2). For example, only index 0 set gives 10 by 10, while indices
    // 0 and 2 keep both thresholds at 20.
    boolean bF4 = StringUtility.isNotEmptyString(aFlagValue[3]);
    //Width (w0 e w3)
    if ((bF4 && !bF1 && !bF2) || 
        (bF3 && !bF1 && !bF2) ||
        (bF1 && !bF3 && !bF4) || 
        (bF2 && !bF3 && !bF4)
       )
      vWMin = 10;
    //Height (h0 e h1)
    if ((bF4 && !bF2 && !bF3) || 
        (bF1 && !bF2 && !bF3) ||
        (bF3 && !bF4 && !bF1) || 
        (bF2 && !bF4 && !bF1)
       )
      vHMin = 10;
    
    for (int vI = 0; vI <= 3; vI++)
    {
      if (StringUtility.isNotEmptyString(aFlagValue[vI]))
      {
        String vFlagValue = aFlagValue[vI];
        // The thresholds apply to every flag, so a box too small for them shows no flag at all,
        // and the value "0" never draws anything.
        if (!vFlagValue.equals("0") && w > vWMin && h > vHMin) //Cosi' e' vuoto non stampo niente
        {
          // Codes "1" to "9" pick fixed colors, and any other non-empty code falls back to yellow.
          if (vFlagValue.equalsIgnoreCase("1"))
            g.setColor(Color.YELLOW);
          else if (vFlagValue.equalsIgnoreCase("2"))
            g.setColor(Color.GREEN);
          else if (vFlagValue.equalsIgnoreCase("3"))
            g.setColor(Color.BLUE);
          else if (vFlagValue.equalsIgnoreCase("4"))
            g.setColor(Color.WHITE);
          else if (vFlagValue.equalsIgnoreCase("5"))
            g.setColor(Color.BLACK);
          else if (vFlagValue.equalsIgnoreCase("6"))
            g.setColor(Color.CYAN);
          else if (vFlagValue.equalsIgnoreCase("7"))
            g.setColor(Color.RED);
          else if (vFlagValue.equalsIgnoreCase("8"))
            g.setColor(Color.GRAY);
          else if (vFlagValue.equalsIgnoreCase("9"))
            g.setColor(Color.ORANGE);
          else
            g.setColor(Color.YELLOW);

          int vX[] = new int[3];
          int vY[] = new int[3];

          // Each case draws a right triangle with 10-pixel legs in its corner. For example,
          // position 1 spans (x+w-10, y), (x+w, y) and (x+w, y+10).
          int vPos = vI+1;
          if (vPos == 1) //TOP-RIGHT
          {
            vX = new int[] {x+w-10, x+w,    x+w};
            vY = new int[] {y,      y,      y+10};
          }
          else if (vPos == 2) //RIGHT-BOTTOM
          {
            vX = new int[] {x+w,    x+w,    x+w-10};
            vY = new int[] {y+h-10, y+h,    y+h};
          }
          else if (vPos == 3) //BOTTOM-LEFT
          {
            vX = new int[] {x+10,   x,      x};
            vY = new int[] {y+h,    y+h,    y+h-10};
          }
          else if (vPos == 4) //LEFT-TOP
          {
            vX = new int[] {x,      x,      x+10};
            vY = new int[] {y+10,   y,      y};
          }
          g.fillPolygon(vX, vY, 3);

          // The filled triangle is outlined in black, which also leaves the Graphics color set to
          // black for whatever the caller draws next.
          g.setColor(Color.BLACK);
          g.drawPolygon(vX, vY, 3);
        }
      }
    }
  }
  
  @Override
  public void destroy()
  {//************************************************************************************************************
    // After this call the accessors return null, and the methods that read the cell, such as
    // getAnnotation and getBackgroundColorCode, can no longer be used.
    super.destroy();
    iMirrorEntry    = null;
    iFatherDiagram  = null;
    iGanttCell      = null;
    iGanttGroupDiagram = null;
    iGraphModel     = null;
  }  
}
