package Telbetix.smeui.uischeduler.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import Telbetix.smeui.uischeduler.UISchedulerModule;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import com.dlsc.djt.gantt.DjtDiagram;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.dom4j.DocumentHelper;
import org.junit.Test;

public class UIGanttIntervalEntryTest {

	/** the bar of a one-row Gantt whose S01 column holds the given shape code, painted on white */
	private static BufferedImage paint(String aShape) throws Exception {
		String vXml = "<Base><Service Titolo1=\"Schedulazione\" Fun=\"F(GNS;SCH;LST)\"/><Griglia>"
				+ "<Colonna Cod=\"REP\" Txt=\"Reparto\" Lun=\"10\" IO=\"O\" Ogg=\"\" Fill=\"K01\"/>"
				+ "<Colonna Cod=\"D01\" Txt=\"Inizio\" Lun=\"8\" IO=\"O\" Ogg=\"D8*YYMD\" Fill=\"\"/>"
				+ "<Colonna Cod=\"H01\" Txt=\"Ora inizio\" Lun=\"4\" IO=\"O\" Ogg=\"I11\" Fill=\"\"/>"
				+ "<Colonna Cod=\"D02\" Txt=\"Fine\" Lun=\"8\" IO=\"O\" Ogg=\"D8*YYMD\" Fill=\"\"/>"
				+ "<Colonna Cod=\"H02\" Txt=\"Ora fine\" Lun=\"4\" IO=\"O\" Ogg=\"I11\" Fill=\"\"/>"
				+ "<Colonna Cod=\"S01\" Txt=\"Forma\" Lun=\"1\" IO=\"O\" Ogg=\"\" Fill=\"\"/></Griglia><Righe>"
				+ "<Riga Tipo=\"OR\" Parametro=\"\" Codice=\"O1\" Fld=\"TORNI|20260112|0800|20260113|1200|" + aShape + "\"/></Righe></Base>";
		UISchedulerModule vModule = new UISchedulerModule(null, new UIFunctionDecoder("F(GNS;SCH;LST)").getFunInput(),
				DocumentHelper.parseText(vXml));
		UIGanttIntervalEntry vBar = null;
		for (DjtDiagram vDiagram : vModule.getGanttScheduler().getDiagramPanel().getDiagrams())
			if (vDiagram instanceof UIGanttCellDiagram)
				vBar = (UIGanttIntervalEntry) ((UIGanttCellDiagram) vDiagram).getDetailEntry();
		BufferedImage vImage = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics vG = vImage.getGraphics();
		vG.setColor(java.awt.Color.WHITE);
		vG.fillRect(0, 0, 100, 40);
		vBar.paintContent(vG, 0, 0, 99, 39);
		return vImage;
	}

	/** Shape 4, the increasing triangle, is low on the left and full height on the right. */
	@Test
	public void increasingTriangleGrowsFromLeftToRight() throws Exception {
		BufferedImage vImage = paint("4");
		assertEquals(0xFFFFFF, vImage.getRGB(10, 10) & 0xFFFFFF);
		assertNotEquals(0xFFFFFF, vImage.getRGB(90, 10) & 0xFFFFFF);
	}
}
