package Telbetix.smeui.uischeduler;

import static org.junit.Assert.assertEquals;

import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uischeduler.datamodel.UIGanttAbstractCell;
import Telbetix.smeui.uischeduler.graphics.UIGanttCellDiagram;
import Telbetix.smeui.uischeduler.graphics.UIGanttViewEngine;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import asupstandin.AsupStandIn;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.io.File;
import java.text.SimpleDateFormat;

import org.dom4j.DocumentHelper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Scheduler Gantt of a grid answer (rows grouped by the K01 column, D01/H01 start, D02/H02 end):
 * dropping a bar one day later sends the modify function F(GNT;SCH;MOD) to the host (the ASUP
 * stand-in, answering with src/test/resources/gantt-fixtures), and the row the host sends back
 * is applied to the bar.
 */
public class UISchedulerModuleTest {

	private static final String GANTT = "<Base><Service Titolo1=\"Schedulazione\" Fun=\"F(GNS;SCH;LST)\"/><Griglia>"
			+ "<Colonna Cod=\"REP\" Txt=\"Reparto\" Lun=\"10\" IO=\"O\" Ogg=\"\" Fill=\"K01\"/>"
			+ "<Colonna Cod=\"ODP\" Txt=\"Ordine\" Lun=\"10\" IO=\"O\" Ogg=\"\" Fill=\"TXT\"/>"
			+ "<Colonna Cod=\"D01\" Txt=\"Inizio\" Lun=\"8\" IO=\"O\" Ogg=\"D8*YYMD\" Fill=\"\"/>"
			+ "<Colonna Cod=\"H01\" Txt=\"Ora inizio\" Lun=\"4\" IO=\"O\" Ogg=\"I11\" Fill=\"\"/>"
			+ "<Colonna Cod=\"D02\" Txt=\"Fine\" Lun=\"8\" IO=\"O\" Ogg=\"D8*YYMD\" Fill=\"\"/>"
			+ "<Colonna Cod=\"H02\" Txt=\"Ora fine\" Lun=\"4\" IO=\"O\" Ogg=\"I11\" Fill=\"\"/></Griglia><Righe>"
			+ "<Riga Tipo=\"OR\" Parametro=\"\" Codice=\"O1\" Fld=\"TORNI|O1|20260112|0800|20260113|1200\"/>"
			+ "<Riga Tipo=\"OR\" Parametro=\"\" Codice=\"O3\" Fld=\"FRESE|O3|20260113|0800|20260116|1200\"/></Righe></Base>";

	/** file of the bar colours that the Gantt creates in the working directory */
	private static final File COLORS = new File("LOOCUP_DAT/GNT/uiganttcolor.xml");

	private static AsupStandIn iStandIn;
	private static LoocupSession iSession;
	private static boolean iColorsExisted;

	@BeforeClass
	public static void login() throws Exception {
		iColorsExisted = COLORS.exists();
		iStandIn = AsupStandIn.start("TESTUSR", "secret", new File(UISchedulerModuleTest.class.getResource("/gantt-fixtures").toURI()),
				AsupStandIn.DEFAULT_PORT);
		System.setProperty("Telbetix.smec_s.net.server", "ASUP");
		iSession = SessionManager.getInstance().createSession("localhost", "testusr", "secret", "ENV01", true, null);
		SessionManager.getInstance().openTransaction(iSession.getClientSessionID());
		iSession.connect(false);
	}

	@AfterClass
	public static void logout() {
		if (iSession != null)
			iSession.disconnect();
		if (iStandIn != null)
			iStandIn.stop();
		if (!iColorsExisted && COLORS.delete()) {
			COLORS.getParentFile().delete();
			COLORS.getParentFile().getParentFile().delete();
		}
	}

	private static UISchedulerModule open(String aXml) throws Exception {
		return new UISchedulerModule(null, new UIFunctionDecoder("F(GNS;SCH;LST)").getFunInput(), DocumentHelper.parseText(aXml));
	}

	@Test
	public void anAnswerWithoutColumnsOpensAnEmptyGantt() throws Exception {
		UISchedulerModule vModule = open("<Base><Service Titolo1=\"Schedulazione\" Fun=\"F(GNS;SCH;LST)\"/><Griglia/><Righe/></Base>");
		assertEquals(0, vModule.getGanttScheduler().getDiagramPanel().getDiagrams().length);
	}

	@Test
	public void aStarDataFilterKeepsEveryRow() throws Exception {
		UIGanttScheduler vScheduler = open(GANTT).getGanttScheduler();
		int vRows = vScheduler.getDiagramPanel().getDiagrams().length;
		vScheduler.getGanttDataModel().getDataFilter().addKeyValue("REP", "*");
		vScheduler.reload();
		assertEquals(vRows, vScheduler.getDiagramPanel().getDiagrams().length);
	}

	@Test
	public void theCurrentViewOfAColumnTitleWithAnAmpersandIsWellFormed() throws Exception {
		UIGanttScheduler vScheduler = open(GANTT.replace("Txt=\"Ordine\"", "Txt=\"Ordine &amp; fase\"")).getGanttScheduler();
		String vXml = new UIGanttViewEngine(vScheduler).getCurrentViewXML();
		assertEquals("Ordine & fase", DocumentHelper.parseText(vXml).getRootElement().selectSingleNode("Griglia/Colonna[@Cod='ODP']/@Txt").getText());
	}

	private static String format(java.util.Calendar aTime) {
		return new SimpleDateFormat("yyyyMMdd HHmm").format(aTime.getTime());
	}

	@Test
	public void droppedBarIsCommittedAndTheHostRowApplied() throws Exception {
		UISchedulerModule vModule = new UISchedulerModule(null, new UIFunctionDecoder("F(GNS;SCH;LST)").getFunInput(),
				DocumentHelper.parseText(GANTT));
		UIGanttScheduler vScheduler = vModule.getGanttScheduler();
		UIGanttCellDiagram vRow = null;
		for (DjtDiagram vDiagram : vScheduler.getDiagramPanel().getDiagrams()) {
			if (vDiagram instanceof UIGanttCellDiagram && "O3".equals(((UIGanttCellDiagram) vDiagram).getCell().getCodice()))
				vRow = (UIGanttCellDiagram) vDiagram;
		}
		DjtDiagramEntry vBar = vRow.getDetailEntry();
		assertEquals("20260113 0800", format(vBar.getStartTime()));
		long vDay = 24 * 60;
		vScheduler.getDiagramPanel().moveEntry(vBar, vRow, vRow, vBar.getStartUnit(), vBar.getEndUnit(), vBar.getStartUnit() + vDay,
				vBar.getEndUnit() + vDay);
		UIGanttAbstractCell vCell = vRow.getCell();
		assertEquals("20260114 0800", format(vCell.getStartTime()));
		assertEquals("20260117 1200", format(vCell.getEndTime()));
		assertEquals(1, vScheduler.getGanttActionsRegister().size());
	}
}
