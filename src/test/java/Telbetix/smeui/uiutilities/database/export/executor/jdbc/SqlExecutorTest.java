package Telbetix.smeui.uiutilities.database.export.executor.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.InMemoryDatabaseManager;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;

import java.sql.ResultSet;

import org.junit.Test;

/**
 * Reading back an exported table through the SQL executor (HSQLDB in-process).
 */
public class SqlExecutorTest {

	@Test
	public void queryGivesAReadableResultSet() throws Exception {
		UIGridXmlObject vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("COD", "Codice", "", 10, "O", "", "", "") });
		vGrid.addRow(new UIGridRow("", "", "", new String[] { "A01" }));
		InMemoryDatabaseManager.getInstance().create(vGrid, "ARTICOLI", "QUERYTEST");
		OperationParam vParam = new OperationParam();
		vParam.setTableName("ARTICOLI");
		vParam.setDestinationDescriptor(InMemoryDatabaseManager.getInstance().getInternalDatabaseDescriptor("QUERYTEST"));

		ResultSet vRs = (ResultSet) new SqlExecutor().executeQuery(vParam);
		try {
			assertTrue(vRs.next());
			assertEquals("A01", vRs.getString("COD"));
		} finally {
			vRs.getStatement().getConnection().close();
		}
	}
}
