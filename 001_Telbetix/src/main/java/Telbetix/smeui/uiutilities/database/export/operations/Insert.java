/*
 * Fills a table through the destination's executor. It tries to create the table first but treats
 * that step as optional, so the insert decides success or failure.
 */
package Telbetix.smeui.uiutilities.database.export.operations;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;
import Telbetix.smeui.uiutilities.database.export.operations.api.Operation;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;

public class Insert implements Operation {

	@Override
	public Object execute(OperationParam param) throws DBCreatorException {
		UIGridXmlObject table;
		String createScript = null, insertScript;
		table = param.getTable();
		// Any exception from the create step is logged as a warning and leaves createScript null,
		// so the insert still runs.
		try {
			createScript = (String) param.getDestinationDescriptor()
				.createExecutor()
				.executeCreateTable(table, param);
		} catch (Exception exc) {
			createScript = null;
			LogManager.warn(LogManager.LOGGER.DBM, "Attenzione tabella non creata", exc);
		}
		insertScript = (String) param.getDestinationDescriptor()
				.createExecutor()
				.executeInsertData(table, param);
		// The result is the create and insert scripts joined by a newline, or the insert script
		// alone. Only a null insert script fails.
		if (createScript != null && insertScript != null) {
			return createScript + "\n" + insertScript;
		} else if (insertScript != null) {
			return insertScript;
		} else {
			throw new DBCreatorException("Impossibile riempire la tabella");
		}
	}

}
