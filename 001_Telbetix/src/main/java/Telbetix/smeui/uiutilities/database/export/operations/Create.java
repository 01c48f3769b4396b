/*
 * Builds the export script for a new table. It asks the destination's executor for a create-table
 * script, then for an insert-data script for the table in the parameters, and joins the two with a
 * newline.
 */
package Telbetix.smeui.uiutilities.database.export.operations;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;
import Telbetix.smeui.uiutilities.database.export.operations.api.Operation;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;

public class Create implements Operation {

	@Override
	public Object execute(OperationParam param) throws DBCreatorException {
		UIGridXmlObject table;
		table = param.getTable();
		if (table == null)
			throw new DBCreatorException("Operation.Create: No tables to create");
		String createScript;
		String insertScript;
		try {
			createScript = (String) param.getDestinationDescriptor().createExecutor().executeCreateTable(table, param);
			insertScript = (String) param.getDestinationDescriptor().createExecutor().executeInsertData(table,param);
			// If the create step yields null but the insert succeeds, only the insert script is
			// returned. A null insert script is always a failure.
			if (createScript != null &&  insertScript != null) {
				return createScript + "\n" + insertScript;
			}
			else
				if (insertScript == null)
					throw new DBCreatorException("Operation.Create: Impossibile eseguire l'insert");
			return insertScript;
		} catch (RuntimeException e) {
			throw new DBCreatorException(e);
		}
	}

}
