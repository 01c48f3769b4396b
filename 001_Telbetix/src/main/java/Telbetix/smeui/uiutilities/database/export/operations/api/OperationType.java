package Telbetix.smeui.uiutilities.database.export.operations.api;

/**
 * Defines the list of available type of operations
 */
public enum OperationType {
	/**
	 * Reordering the constants changes their ordinal() values.
	 */
	CREATE,
	SAVE_OR_UPDATE,
	SUBSTITUTE,
	INSERT,
	CREATE_NO_INSERT
}
