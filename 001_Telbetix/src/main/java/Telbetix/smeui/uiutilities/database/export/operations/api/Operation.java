/*
 * One export step: turns parameters into a result or throws DBCreatorException.
 */
package Telbetix.smeui.uiutilities.database.export.operations.api;

import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;

public interface Operation {
	public Object execute(OperationParam param) throws DBCreatorException;

}
