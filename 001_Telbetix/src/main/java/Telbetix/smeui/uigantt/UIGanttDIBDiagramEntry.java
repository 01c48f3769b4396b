/*
 * Diagram entry drawn as a thin bar. Normal and highlighted painting both go through paintIt. It
 * places the bar from the entry's start and end units and draws an optional shadow, the fill, a
 * completed part sized by percentageComplete and an outline. Last, it sets insets so the bar stays
 * centred in its row.
 */
package Telbetix.smeui.uigantt;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

/**
 * Entry con attaccato un DIB
 *
 *
 */
public class UIGanttDIBDiagramEntry extends DjtDiagramEntry
{
	boolean showShadow = true;
	int backdropGap = 3;
	int percentageX = 2;
	/** part of the bar that is done, from 0 to 1 */
	float percentageComplete = 0;
	Color percentageColor = Color.blue;
	boolean editPercentageComplete = false;

	public UIGanttDIBDiagramEntry(String aName, Calendar aStartTime, Calendar aEndTime)
	{
		super(aName, aStartTime, aEndTime);
	}
	
	protected void paintContent(Graphics g, int x, int y, int w, int h)
	{
		paintIt(g, x, y, w, h, false);
	}

	protected void paintHighlight(Graphics g, int x, int y, int w, int h)
	{
		paintIt(g, x, y, w, h, true);
	}

	protected void paintIt(Graphics g, int x, int y, int w, int h, boolean highlight)
	{
		long su = getStartUnit();
		long eu = getEndUnit();

		x = timeLine.getTimeUnitStart(su);
		// The incoming x and w are replaced by time-line positions, and the width is kept at least
		// 1 pixel.
		w = Math.max(1, timeLine.getTimeUnitEnd(eu) - x);

		int m = y + h / 2;
		// Bar height is at most 9 and 2 below the row height. For h=20 the bar covers y+6 to y+14.
		int myHeight = Math.min(9, h - 2);

		if (showShadow)
		{
			g.setColor(diagram.getDiagramPanel().getBackground().darker());
			if (myHeight > 2)
			{
				g.fillRect(x + backdropGap, m - (myHeight / 2) + backdropGap, w, myHeight / 2);
				g.fillRect(x + backdropGap, m - (myHeight / 2) + backdropGap, w, myHeight);
			}
			else
			{
				g.fillRect(x + backdropGap, m - (myHeight / 2) + backdropGap, w, myHeight);
			}
		}

		if (highlight)
		{
			g.setColor(DjtSystem.getHighlight());
		}
		else
		{
			g.setColor(getBackground());
		}

		g.fillRect(x, m - (myHeight / 2), w, myHeight);

		percentageX = x;
		float pc = getPercentageComplete();
		if (pc > 0)
		{
			if (highlight)
			{
				g.setColor(DjtSystem.getHighlight().darker());
			}
			else
			{
				g.setColor(percentageColor);
			}
			int realX = getTimeUnitStart(su);
			// Completed width is the bar's pixel span times pc; 200 pixels at 0.25 gives 50.
			int filledW = (int) ((getTimeUnitEnd(eu) - realX) * pc);
			g.fillRect(realX, m - (myHeight / 2), filledW, myHeight);
			if (editPercentageComplete)
			{
				// Records the right edge of the filled part only when editing is enabled.
				percentageX = realX + filledW - 1;
			}
		}

		if (highlight)
		{
			g.setColor(DjtSystem.getHighlight().darker());
		}
		else
		{
			Color c = getForeground();
			if (c != null)
			{
				g.setColor(c);
			}
			else if (getDiagram().isSelected() && getDiagramPanel().getSelectionColorVisible())
			{
				Color s = getTextSelectionColor();
				if (s != null)
				{
					g.setColor(s);
				}
				else
				{
					g.setColor(Color.black);
				}
			}
			else
			{
				g.setColor(Color.black);
			}
		}

		g.drawRect(x, m - (myHeight / 2), w - 1, myHeight - 1);

		int d = 0;
		if (h % 2 == 1)
		{
			d = 1;
		}

		// For h=20 both insets are 5. For h=21 the top is 5 and the bottom is 6.
		int inset = (h - myHeight) / 2;

		insets.top = inset - d;
		insets.bottom = inset;
	}

	public float getPercentageComplete()
	{
		return percentageComplete;
	}

	public void setPercentageComplete(float aPercentageComplete)
	{
		percentageComplete = aPercentageComplete;
	}
}
