/*
 * Produces only the create-table script for the parameter's table through the destination's
 * executor, and inserts no data.
 */
package Telbetix.smeui.uiutilities.database.export.operations;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;
import Telbetix.smeui.uiutilities.database.export.operations.api.Operation;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;

public class CreateNoInsert implements Operation {

	@Override
	public Object execute(OperationParam param) throws DBCreatorException {
		UIGridXmlObject table;
		table = param.getTable();
		if (table == null)
			throw new DBCreatorException("Operation.CreateNoInsert: No tables to create");
		String createScript;
		try {
			createScript = (String) param.getDestinationDescriptor().createExecutor().executeCreateTable(table, param);
			// A null script is reported as a failure instead of being returned, so a normal return
			// always carries a non-null script.
			if (createScript != null ) {
				return createScript;
			}
			else
				throw new DBCreatorException("Operation.CreateNoInsert: Impossibile eseguire la creazione");
		} catch (RuntimeException e) {
			throw new DBCreatorException(e);
		}
	}

}
