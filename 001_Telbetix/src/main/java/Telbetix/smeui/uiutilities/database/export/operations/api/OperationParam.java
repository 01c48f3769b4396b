package Telbetix.smeui.uiutilities.database.export.operations.api;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.api.DestinationDescriptor;

import java.util.Collection;

/**
 * Defines operation parameters and all required logical access elements.
 *
 */
public class OperationParam {
	
	/**
	 * This must be set before execute, because every operation calls createExecutor on it for each
	 * step.
	 */
	private DestinationDescriptor destinationDescriptor;
	/**
	 * Every operation except Insert throws DBCreatorException when this is null.
	 */
	private UIGridXmlObject table;
	private boolean markKeys = false;
	private boolean concatPrimaryKey = false;
	private String tableName;
	/**
	 * Both key collections are stored by reference, so later changes made by the caller are
	 * visible through the getters.
	 */
	private Collection<String> keys;
	private Collection<String> excludeKeys;
	/**
	 * The fields are held as a single string; no parsing happens in this class.
	 */
	private String notAllowNullFields;
	/**
	 * The column width mode is kept as a raw string and is exposed through the ModeMaxColLength
	 * accessors.
	 */
	private String calcoloLarghezzaColonna;

    public Collection<String> getExcludeKeys() {
		return excludeKeys;
	}

	public void setExcludeKeys(Collection<String> excludeKeys) {
		this.excludeKeys = excludeKeys;
	}

	/**
	 * Defaults to false.
	 */
	private boolean createOnlyIfMissing=false;

    /**
     * Stays at -1 when the setter is never called.
     */
    private int maxTableNumRows = -1;
    
	/**
	 * Returns the logical access for the database destination of the table.
	 */
	public DestinationDescriptor getDestinationDescriptor() {
		return destinationDescriptor;
	}

	/**
	 * Defines the logical access for the database destination of the table
	 */
	public void setDestinationDescriptor(DestinationDescriptor destinationDescriptor) {
		this.destinationDescriptor = destinationDescriptor;
	}

	/**
	 * Returns defined table keys collection.
	 */
	public Collection<String> getKeys() {
		return keys;
	}

	/**
	 * Defines table keys collection
	 */
	public void setKeys(Collection<String> keys) {
		this.keys = keys;
	}

	/**
	 * Returns UIGridXmlObject table to be processed.
	 */
	public UIGridXmlObject getTable() {
		return table;
	}

	/**
	 * Defines UIGridXmlObject table to be processed 
	 */
	public void setTable(UIGridXmlObject table) {
		this.table=table;
	}

	/**
	 * Is true if the key fields should be concatenated
	 */
	public boolean getConcatPrimaryKey() {
		return concatPrimaryKey;
	}

	/**
	 * Defines if the key fields should be concatenated
	 */
	public void setConcatPrimaryKey(boolean concatPrimaryKey) {
		this.concatPrimaryKey = concatPrimaryKey;
	}

	/**
	 * Returns the table name
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Defines the table name
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Defines database table max column size computation mode.
	 */
	public void setModeMaxColLength(String calcoloLarghezzaColonna) {
		this.calcoloLarghezzaColonna=calcoloLarghezzaColonna;
	}

	/**
	 * Returns the defined table max column size computation mode.
	 */
	public String getModeMaxColLength() { return calcoloLarghezzaColonna; }

	/**
	 * Defines the fields that don't accept null values.
	 */
	public void setNotAllowNullFields(String notAllowNullFields) { this.notAllowNullFields=notAllowNullFields; }

	/**
	 * Returns the fields that don't accept null values.
	 */
	public String getNotAllowNullFields() {	return notAllowNullFields; }

	/**
	 * Is true if during create the table creation step must perform a check that the table doesn't already exist.
	 */
	public boolean isCreateOnlyIfMissing() {
		return createOnlyIfMissing;
	}

	/**
	 * Defines if during create the table creation step must perform a check that the table doesn't already exist.
	 */
	public void setCreateOnlyIfMissing(boolean createOnlyIfMissing) {
		this.createOnlyIfMissing = createOnlyIfMissing;
	}

	/**
	 * Defines the max number of rows for database table goal (default -1).
	 */
	public void setMaxTableNumRows(int value) { maxTableNumRows = value; }

	/**
	 * Returns max number of rows defined for database table goal
	 */
	public int getMaxTableNumRows() { return maxTableNumRows; }
}
