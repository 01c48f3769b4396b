package Telbetix.smeui.uigantt;

import static org.junit.Assert.assertNotEquals;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramPanel;
import com.dlsc.djt.gantt.DjtSheet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Calendar;

import org.junit.Test;

public class UIGanttDIBDiagramEntryTest {

	/** A bar with no part done, starting right of the panel's left edge, has no blue fill past its end. */
	@Test
	public void aBarWithNothingDoneHasNoFillPastItsEnd() {
		Calendar vStart = Calendar.getInstance();
		Calendar vEnd = (Calendar) vStart.clone();
		vEnd.add(Calendar.DAY_OF_MONTH, 4);
		DjtSheet vSheet = new DjtSheet("S", vStart, vEnd, 0);
		DjtDiagram vRow = new DjtDiagram("R");
		vSheet.addDiagram(vRow);
		Calendar vBarStart = (Calendar) vStart.clone();
		vBarStart.add(Calendar.DAY_OF_MONTH, 1);
		Calendar vBarEnd = (Calendar) vStart.clone();
		vBarEnd.add(Calendar.DAY_OF_MONTH, 2);
		UIGanttDIBDiagramEntry vBar = new UIGanttDIBDiagramEntry("B", vBarStart, vBarEnd);
		vRow.addEntry(vBar);
		DjtDiagramPanel vPanel = vSheet.getDiagramPanel();
		vPanel.setSize(800, 100);
		BufferedImage vImage = new BufferedImage(800, 100, BufferedImage.TYPE_INT_RGB);
		Graphics vG = vImage.getGraphics();
		vPanel.paint(vG);
		int vAfterEnd = vSheet.getTimeLine().getTimeUnitEnd(vBar.getEndUnit()) + 20;
		int vMiddle = vSheet.getTable().getRowHeight() / 2;
		assertNotEquals(Color.BLUE.getRGB(), vImage.getRGB(vAfterEnd, vMiddle));
	}
}
