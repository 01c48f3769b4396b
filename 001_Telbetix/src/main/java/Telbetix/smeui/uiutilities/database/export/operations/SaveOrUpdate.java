/*
 * Prepares an update of the table's data at the destination, preceded by a best-effort table
 * creation. The result combines whichever scripts were produced, and it fails only when the update
 * yields nothing.
 */
package Telbetix.smeui.uiutilities.database.export.operations;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;
import Telbetix.smeui.uiutilities.database.export.operations.api.Operation;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;

public class SaveOrUpdate implements Operation {

	@Override
	public Object execute(OperationParam param) throws DBCreatorException {
		UIGridXmlObject table;
		table = param.getTable();
		if (table == null)
			throw new DBCreatorException("Operation.CreateOrUpdate: No tables to create");
		String updateScript, createScript = null;
		// A failing create is logged as an error and ignored, which leaves createScript null.
		// Exceptions from the update step itself are not caught here.
		try {
			createScript = (String) param.getDestinationDescriptor().createExecutor().executeCreateTable(table, param);
		} catch (Exception exc) {
			LogManager.error(exc);
		}
		updateScript = (String) param.getDestinationDescriptor().createExecutor().executeUpdateData(table,param);
		// Returns the create and update scripts joined by a newline when both exist, otherwise the
		// update alone. A null update script fails.
		if (createScript != null && updateScript != null) {
			return createScript + "\n" + updateScript;
		}
		else if ( updateScript != null) {
			return updateScript;
		}
		else
			throw new DBCreatorException("Operation.CreateOrUpdate: Impossibile eseguire l'update");
	}

}
