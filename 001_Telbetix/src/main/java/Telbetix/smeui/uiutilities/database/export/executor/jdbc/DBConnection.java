/*
 * Holds one JDBC Connection and runs SQL on it, turning every SQLException into a
 * DBCreatorException with the statement in the message. The connection is set from outside, for
 * example by ConnectionFactory. Every method except hasConnection calls it directly, so one must
 * be set first. Update and insert close their statement before returning, while query leaves its
 * statement open with the ResultSet it returns.
 */
package Telbetix.smeui.uiutilities.database.export.executor.jdbc;

import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBConnection {

    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    /**
     * Tells whether a connection has been set; it does not check whether that connection is still
     * open.
     */
    public boolean hasConnection() {
        return (connection != null);
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * E' in readonly?
     * @return
     * @throws DBCreatorException
     */
    public boolean isReadOnly() throws DBCreatorException {
        try {
            return connection.isReadOnly();
        } catch (SQLException ex) {
            throw new DBCreatorException(ex);
        }
    }

    public boolean isClosed() throws DBCreatorException {
        try {
            return connection.isClosed();
        } catch (SQLException ex) {
            throw new DBCreatorException(ex);
        }
    }

    public void close() throws DBCreatorException {
        try {
            connection.close();
        } catch (SQLException ex) {
            throw new DBCreatorException(ex);
        }
    }

    /**
     * Esegue il passato SQL statement SQL e torna il numero di record plasmati
     * @param statement
     * @return
     * @throws DBCreatorException
     */
    public int executeUpdate(String statement) throws DBCreatorException {
        // Via liscia prima
        if (statement == null) return 0;
        try {
            Statement st = connection.createStatement();
            try {
                return st.executeUpdate(statement);
            } finally {
                // The finally block closes the statement whether the update succeeds or throws.
                st.close();
            }
        } catch (SQLException ex) {
            throw new DBCreatorException("Statement: " + statement + " non eseguito. MSG:" + ex.getMessage(), ex);
        }

    }

    /**
     * Binds values in array order to parameters 1 to n and returns the affected row count; for
     * example, values {a, 7} fill the first and second '?' placeholders.
     */
    public int executeInsert(String statement, Object[] values) throws DBCreatorException {
        // Via liscia prima
        if (statement == null) return 0;

        try {
            PreparedStatement ps = connection.prepareStatement(statement);
            try {
                for (int i = 0; i < values.length; i++)
                    ps.setObject(i + 1, values[i]);

                return ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            throw new DBCreatorException("Statement: " + statement + " non eseguito. Valori:" + valuesToString(values) + " Messaggio:" + ex.getMessage(), ex);
        }
    }

    public ResultSet executeQuery(String statement, Object[] values) throws DBCreatorException {
        // Via liscia prima
        if (statement == null) return null;

        try {
            PreparedStatement ps = connection.prepareStatement(statement);
            // Unlike executeInsert, a null values array is accepted here and means no parameters
            // are bound.
            if (values != null) {
                for (int i = 0; i < values.length; i++)
                    ps.setObject(i + 1, values[i]);
            }

            // lo statement resta aperto: chiuderlo chiuderebbe anche il ResultSet restituito
            return ps.executeQuery();
        } catch (SQLException ex) {
            throw new DBCreatorException("Statement: " + statement + " non eseguito. Valori:" + valuesToString(values) + " Messaggio:" + ex.getMessage(), ex);
        }
    }

    /**
     * Builds a diagnostic list for error messages. Strings are prefixed with their length in
     * brackets, nulls are shown as <null>, and other values use toString, so {"ab", 5, null} gives
     * ([2]ab,5,<null>). An empty array gives ().
     */
    private String valuesToString(Object[] values) {
        if (values == null) return "<null>";
        StringBuffer ret = new StringBuffer("(");
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) ret.append("<null>,");
            else {
                if (values[i] instanceof String) {
                    ret.append("[" + values[i].toString().length() + "]" + values[i].toString() + ",");
                } else
                    ret.append(values[i] == null ? "<null>," : values[i].toString() + ",");
            }
        }
        // Removes only the last comma, and only when one exists, so an empty array is left as "(".
        if (ret.lastIndexOf(",") >= 0) ret.deleteCharAt(ret.lastIndexOf(","));

        return ret.toString() + ")";
    }
}
