/*
 * Shared entry point for HSQLDB in-memory databases addressed by name: it builds their JDBC
 * descriptor, runs table operations on them through DatabaseBuilder, and opens connections to
 * them. Both create and getConnection derive the descriptor from the same method, so tables
 * created under a name and connections opened with that name target the same URL.
 */
package Telbetix.smeui.uiutilities.database.export;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;
import Telbetix.smeui.uiutilities.database.export.executor.jdbc.DBDescriptor;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class InMemoryDatabaseManager {
	private static InMemoryDatabaseManager instance;

	/**
	 * Creates the single instance on the first call; the private constructor makes this the only
	 * way to obtain it.
	 */
	public static InMemoryDatabaseManager getInstance() {
		if (instance == null) {
			instance = new InMemoryDatabaseManager();
		}
		return instance;
	}

	private InMemoryDatabaseManager() {
		super();
	}

	public DBDescriptor getInternalDatabaseDescriptor(String aDatabaseName) {
		DBDescriptor descr = new DBDescriptor();
		descr.setDialect("org.hibernate.dialect.HSQLDialect");
		descr.setDriverName("org.hsqldb.jdbc.JDBCDriver");
		// The name becomes the in-memory URL, so "exports" gives jdbc:hsqldb:mem:exports.
		descr.setUrl("jdbc:hsqldb:mem:" + aDatabaseName);
		descr.setUserName("sa");
		descr.setPassword("");
		return descr;
	}

	public void create(UIGridXmlObject aTable, String aTableName, String aDatabaseName) throws DBCreatorException {
		create(aTable, aTableName, aDatabaseName, OperationType.CREATE);
	}

	public void create(UIGridXmlObject aTable, String aTableName, String aDatabaseName, OperationType aOperationType)
			throws DBCreatorException {
		// A null type falls back to CREATE, which is also what the three-argument overload passes.
		OperationType vOperType = OperationType.CREATE;
		if (aOperationType != null) {
			vOperType = aOperationType;
		}
		DBDescriptor descr = getInternalDatabaseDescriptor(aDatabaseName);
		DatabaseBuilder db = new DatabaseBuilder();
		OperationParam param = new OperationParam();
		param.setTableName(aTableName);
		param.setTable(aTable);
		param.setDestinationDescriptor(descr);
		param.setConcatPrimaryKey(false);

		// The builder's result is discarded, and a DBCreatorException from the operation reaches
		// the caller.
		db.buildDatabase(vOperType, param);
	}

	public Connection getConnection(String aDatabaseName) throws SQLException {
		DBDescriptor descr = getInternalDatabaseDescriptor(aDatabaseName);
		return DriverManager.getConnection(descr.getUrl(), descr.getUserName(), descr.getPassword());
	}
}
