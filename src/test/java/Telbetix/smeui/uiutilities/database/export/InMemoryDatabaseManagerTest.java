package Telbetix.smeui.uiutilities.database.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.executor.csv.CsvDescriptor;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationType;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

/**
 * Export of a grid to a database (HSQLDB in-process) or a CSV file through the export service:
 * the table is created from the grid's columns and the rows are inserted with their types.
 */
public class InMemoryDatabaseManagerTest {

	private static UIGridXmlObject grid(String[]... aRows) {
		UIGridXmlObject vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("COD", "Codice", "", 10, "O", "", "", ""),
				new UIGridColumn("DES", "Descrizione", "", 30, "O", "", "", ""), new UIGridColumn("QTA", "Quantità", "", 7, "O", "NR", "", "") });
		for (String[] vRow : aRows) {
			vGrid.addRow(new UIGridRow("", "", "", vRow));
		}
		return vGrid;
	}

	@Test
	public void gridIsExportedToATable() throws Exception {
		InMemoryDatabaseManager vManager = InMemoryDatabaseManager.getInstance();
		vManager.create(grid(new String[] { "A01", "Vite M6", "12" }, new String[] { "A02", "Dado M6", "" }), "ARTICOLI", "EXPORTTEST");

		try (Connection vConn = vManager.getConnection("EXPORTTEST");
				ResultSet vRs = vConn.createStatement().executeQuery("SELECT COD, DES, QTA FROM ARTICOLI ORDER BY COD")) {
			assertTrue(vRs.next());
			assertEquals("A01", vRs.getString(1));
			assertEquals("Vite M6", vRs.getString(2));
			assertEquals(12d, vRs.getDouble(3), 0d);
			assertTrue(vRs.next());
			assertEquals("A02", vRs.getString(1));
			// an empty number is exported as null when nulls are allowed
			vRs.getDouble(3);
			assertTrue(vRs.wasNull());
			assertFalse(vRs.next());
		}
	}

	@Test
	public void substituteReplacesTheRowsOfTheTable() throws Exception {
		InMemoryDatabaseManager vManager = InMemoryDatabaseManager.getInstance();
		vManager.create(grid(new String[] { "A01", "Vite M6", "12" }), "MAGAZZINO", "EXPORTTEST2");
		vManager.create(grid(new String[] { "B01", "Rondella", "3" }), "MAGAZZINO", "EXPORTTEST2", OperationType.SUBSTITUTE);

		try (Connection vConn = vManager.getConnection("EXPORTTEST2");
				ResultSet vRs = vConn.createStatement().executeQuery("SELECT COD FROM MAGAZZINO")) {
			assertTrue(vRs.next());
			assertEquals("B01", vRs.getString(1));
			assertFalse(vRs.next());
		}
	}

	@Test
	public void saveOrUpdateInsertsANewRowWithTheGridSeparatorsAndConcatenatedKey() throws Exception {
		OperationParam vParam = new OperationParam();
		vParam.setTableName("GIACENZE");
		vParam.setTable(grid(new String[] { "A01", "Vite M6", "1.234,5" }));
		vParam.setDestinationDescriptor(InMemoryDatabaseManager.getInstance().getInternalDatabaseDescriptor("EXPORTTEST3"));
		vParam.setKeys(Arrays.asList("COD", "DES"));
		vParam.setConcatPrimaryKey(true);
		Locale vLocale = Locale.getDefault();
		// the grid's separators (thousands '.', decimals ',') differ from the platform's
		Locale.setDefault(Locale.US);
		try {
			new DatabaseBuilder().buildDatabase(OperationType.SAVE_OR_UPDATE, vParam);
		} finally {
			Locale.setDefault(vLocale);
		}

		try (Connection vConn = InMemoryDatabaseManager.getInstance().getConnection("EXPORTTEST3");
				ResultSet vRs = vConn.createStatement().executeQuery("SELECT COD, QTA, CODDES FROM GIACENZE")) {
			assertTrue(vRs.next());
			assertEquals("A01", vRs.getString(1));
			assertEquals(1234.5d, vRs.getDouble(2), 0d);
			assertEquals("A01Vite M6", vRs.getString(3));
			assertFalse(vRs.next());
		}
	}

	/** A grid exported to a CSV file keeps a value holding the separator or a line break in its own column, quoted. */
	@Test
	public void csvExportQuotesAValueHoldingTheSeparatorOrALineBreak() throws Exception {
		CsvDescriptor vCsv = new CsvDescriptor();
		vCsv.setDestinationFolder(Files.createTempDirectory("csv-export").toString());
		OperationParam vParam = new OperationParam();
		vParam.setTableName("ARTICOLI");
		vParam.setTable(grid(new String[] { "A01", "Vite; M6\nzincata", "12" }));
		vParam.setDestinationDescriptor(vCsv);
		new DatabaseBuilder().buildDatabase(OperationType.CREATE, vParam);
		String vText = new String(Files.readAllBytes(new File(vCsv.getDestinationFolder(), "ARTICOLI").toPath()), "UTF-8");
		assertEquals("A01;\"Vite; M6\nzincata\";12\n", vText.substring(vText.indexOf('\n') + 1));
	}
}
