/*
 * Opens a JDBC connection from a DBDescriptor and wraps it in a DBConnection. It first loads the
 * driver class by name, then asks DriverManager for a connection with the descriptor's url, user
 * and password. Both failure cases become DBCreatorException.
 */
package Telbetix.smeui.uiutilities.database.export.executor.jdbc;

import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Factory di connessioni al db.
 */
public class ConnectionFactory {

	public static DBConnection createConnection(DBDescriptor descriptor) throws DBCreatorException {
		// Creo la connection
		Connection dbConnection;
		try {
			// Loading the class by name lets a driver that registers itself on class
			// initialisation become visible to DriverManager.
			Class.forName(descriptor.getDriverName());
			dbConnection = null;
		} catch (Exception x) {
			throw new DBCreatorException("Unable to load the driver", x);
		}
		try {
			dbConnection = DriverManager.getConnection(descriptor.getUrl(),
					descriptor.getUserName(), descriptor.getPassword());
		} catch (SQLException x) {
			throw new DBCreatorException("Couldn't get connection! MSG:" + x.getMessage(), x);
		}

		// DriverManager normally throws instead of returning null; this check keeps a null
		// connection from ever being wrapped.
		if (dbConnection == null) throw new DBCreatorException("Couldn't get connection!");

		DBConnection conn = new DBConnection();
		conn.setConnection(dbConnection);

		return conn;
	}

}
