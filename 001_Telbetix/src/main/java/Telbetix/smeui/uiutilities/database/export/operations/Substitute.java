/*
 * Replaces a destination table by gathering drop, create and insert scripts from the executor, in
 * that order, and concatenating them with newlines. The table must be present, and the drop and
 * create scripts must both be produced.
 */
package Telbetix.smeui.uiutilities.database.export.operations;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;
import Telbetix.smeui.uiutilities.database.export.operations.api.Operation;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;

public class Substitute implements Operation {

	@Override
	public Object execute(OperationParam param) throws DBCreatorException {
		UIGridXmlObject table;
		table = param.getTable();

		if (table == null)
			throw new DBCreatorException("Operation.Substitute: No tables to substitute");

		String dropScript, createScript, insertScript;
		dropScript = (String) param.getDestinationDescriptor().createExecutor().executeDropTable(table, param);
		createScript = (String) param.getDestinationDescriptor().createExecutor().executeCreateTable(table, param);
		insertScript = (String) param.getDestinationDescriptor().createExecutor().executeInsertData(table,param);
		// A null insert script is simply left out, so the result is just drop, newline, create.
		// Executor runtime exceptions are not caught here and reach the caller unchanged.
		if (dropScript != null && createScript != null) {
			return dropScript + "\n" + createScript + (insertScript != null ? "\n" + insertScript:"");
		}
		else
			throw new DBCreatorException("Operation.Substitute: No tables to substitute. ");
	}

}
