package Telbetix.smeui.uidatastructure.uigridxml.tablepanel;

import static org.junit.Assert.assertEquals;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.table.TableColumn;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

/**
 * Grid of a function's answer: filter and sort through the in-memory SQL of the grid, export of
 * the rows shown.
 */
public class UIGridXmlTablePanelTest {

	private static final String GRID = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><UiTelbetix Testo=\"Header\">"
			+ "<Service Titolo1=\"Articoli\" Titolo2=\"\" Funzione=\"F(GRI;ART;LST)\" Servizio=\"\" TSep=\".\" DSep=\",\"/>"
			+ "<Griglia><Colonna Cod=\"COD\" Txt=\"Codice\" Tip=\"\" Lun=\"10\" IO=\"O\" Ogg=\"\" Dpy=\"\" Fill=\"K01\"/>"
			+ "<Colonna Cod=\"DES\" Txt=\"Descrizione\" Tip=\"\" Lun=\"30\" IO=\"O\" Ogg=\"\" Dpy=\"\" Fill=\"D01\"/>"
			+ "<Colonna Cod=\"QTA\" Txt=\"Quantita\" Tip=\"\" Lun=\"7\" IO=\"O\" Ogg=\"NR\" Dpy=\"\" Fill=\"\"/></Griglia>"
			+ "<Righe><Riga Tipo=\"\" Parametro=\"\" Codice=\"\" Fld=\"A01|Vite; M6|12\"/>"
			+ "<Riga Tipo=\"\" Parametro=\"\" Codice=\"\" Fld=\"A02|Dado M6|3\"/>"
			+ "<Riga Tipo=\"\" Parametro=\"\" Codice=\"\" Fld=\"A03|Rondella|40\"/></Righe></UiTelbetix>";

	private static UIGridXmlTablePanel panel() throws Exception {
		Document vDoc = DocumentHelper.parseText(GRID);
		return new UIGridXmlTablePanel(null, null, vDoc, UIGridXmlTableModel.NORMAL, 0);
	}

	private static String codes(UIGridXmlObject aGrid) {
		StringBuilder vSb = new StringBuilder();
		for (String vCod : aGrid.getColumnValues("COD")) {
			vSb.append(vCod.trim()).append(' ');
		}
		return vSb.toString().trim();
	}

	@Test
	public void filterKeepsTheMatchingRowsAndClearingShowsAll() throws Exception {
		UIGridXmlTablePanel vPanel = panel();
		vPanel.setFilter("QTA;GT;5");
		assertEquals("A01 A03", codes(vPanel.getShownGrid()));
		assertEquals(2, vPanel.getTable().getRowCount());
		vPanel.setFilter("DES;LIKE;%M6%");
		assertEquals("A01 A02", codes(vPanel.getShownGrid()));
		vPanel.setFilter("");
		assertEquals(3, vPanel.getTable().getRowCount());
	}

	@Test
	public void filterJoinsALikeAndAnInCondition() throws Exception {
		UIGridXmlTablePanel vPanel = panel();
		vPanel.setFilter("DES;LIKE;%Vite%;OR;IN;%Rondella%");
		assertEquals("A01 A03", codes(vPanel.getShownGrid()));
	}

	@Test
	public void exportedGridKeepsTheColumnLengthWithDecimals() throws Exception {
		UIGridXmlTablePanel vPanel = new UIGridXmlTablePanel(null, null,
				DocumentHelper.parseText(GRID.replace("Lun=\"7\"", "Lun=\"7;2\"")), UIGridXmlTableModel.NORMAL, 0);
		File vXml = File.createTempFile("grid", ".xml");
		vPanel.export(vXml);
		UIGridXmlObject vBack = new UIGridXmlObject(DocumentHelper.parseText(new String(Files.readAllBytes(vXml.toPath()), "ISO-8859-1")));
		vXml.delete();
		assertEquals("7;2", vBack.getColumnByCode("QTA").getLun());
	}

	@Test
	public void headerSortIsAscendingThenDescending() throws Exception {
		UIGridXmlTablePanel vPanel = panel();
		vPanel.sortByColumn("QTA");
		assertEquals("A02 A01 A03", codes(vPanel.getShownGrid()));
		vPanel.sortByColumn("QTA");
		assertEquals("A03 A01 A02", codes(vPanel.getShownGrid()));
	}

	@Test
	public void exportWritesTheRowsShown() throws Exception {
		UIGridXmlTablePanel vPanel = panel();
		vPanel.setFilter("QTA;LT;20");
		File vCsv = File.createTempFile("grid", ".csv");
		File vXml = File.createTempFile("grid", ".xml");
		try {
			vPanel.export(vCsv);
			String vText = new String(Files.readAllBytes(vCsv.toPath()), StandardCharsets.UTF_8);
			String[] vLines = vText.split("\r\n");
			assertEquals("Codice;Descrizione;Quantita", vLines[0]);
			assertEquals(3, vLines.length);
			// a value holding the separator is quoted
			assertEquals("A01;\"Vite; M6\";12", vLines[1]);
			vPanel.export(vXml);
			UIGridXmlObject vBack = new UIGridXmlObject(DocumentHelper.parseText(new String(Files.readAllBytes(vXml.toPath()), "ISO-8859-1")));
			assertEquals(2, vBack.getRowsCount());
			assertEquals("Articoli", vBack.getTitolo1());
		} finally {
			vCsv.delete();
			vXml.delete();
		}
	}

	@Test
	public void aDraggedColumnKeepsItsHeaderAndItsCellColour() throws Exception {
		UIGridXmlTable vTable = panel().getTable();
		// the user drags Quantita to the first place
		vTable.moveColumn(2, 0);
		TableColumn vFirst = vTable.getColumnModel().getColumn(0);
		Component vHeader = vFirst.getHeaderRenderer().getTableCellRendererComponent(vTable, vFirst.getHeaderValue(), false, false, -1, 0);
		assertEquals("Quantita", ((JLabel) vHeader).getText());
		assertEquals(new Color(150, 255, 150), vTable.prepareRenderer(vTable.getCellRenderer(0, 0), 0, 0).getBackground());
	}
}
