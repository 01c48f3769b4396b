/*
 * Turns a grid object's columns and rows into a database table: it drops, creates, fills, updates
 * or reads that table in the destination database named by the operation parameters. Each method
 * takes the Hibernate Dialect from the destination descriptor to choose identifier quoting, column
 * type names and DROP syntax. Each method opens its own connection through ConnectionFactory and
 * closes it before it returns, except executeQuery, which hands the open result set back. Create,
 * insert and update share one key rule: with more than one key and concatenation on, an extra
 * column named by joining the key names holds the joined key values. Errors from the connection
 * layer are logged and rethrown as RuntimeException.
 */
package Telbetix.smeui.uiutilities.database.export.executor.jdbc;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.api.Executor;
import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collection;

import org.hibernate.dialect.DB2400Dialect;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.HSQLDialect;
import org.hibernate.dialect.MySQLDialect;

/**
 * SqlExecutors<br>
 * Esegue azioni su db
 */
public class SqlExecutor implements Executor {

    /**
     * Builds a DROP statement suited to the dialect so that a missing table is not an error, runs
     * it, and returns the statement text, or "OK" when a DB2400 failure is accepted as a missing
     * table.
     */
    @Override
    public Object executeDropTable(UIGridXmlObject table, OperationParam param) {
        String name =  param.getTableName();
        //Controllo se il db prevede drop table o altro
        String dropTableStm = "";
        StringBuilder sb = new StringBuilder();
        // The cast needs the destination descriptor to be a DBDescriptor; any other type fails
        // here with ClassCastException before any SQL is built.
        Dialect dialect = ((DBDescriptor) param.getDestinationDescriptor()).getDialect();
        // HSQL takes IF EXISTS after the name, MySQL takes it before, DB2400 gets no guard, and
        // any other dialect falls through to an INFORMATION_SCHEMA check; for name T1 under MySQL
        // the result is "DROP TABLE IF EXISTS T1".
        if (dialect instanceof HSQLDialect) {
            sb.append("DROP TABLE ").append(name);
            sb.append(" IF EXISTS");
        } else if (dialect instanceof MySQLDialect) {
            sb.append("DROP TABLE IF EXISTS ").append(name);
        } else if (dialect instanceof DB2400Dialect) {
            sb.append("DROP TABLE ").append(name);
        } else {
            //--per sql server
            sb.append("if exists (select * from INFORMATION_SCHEMA.TABLES where TABLE_NAME = '");
            // The name is used twice here: once as a string literal for the lookup and once as the
            // identifier to drop.
            sb.append(name).append("' ) drop table ").append(name);
        }
        dropTableStm = sb.toString();
        LogManager.info(LogManager.LOGGER.DBM, "SqlExecutors: " + dropTableStm);
        //eseguo
        DBConnection conn = null;
        try {
            conn = ConnectionFactory.createConnection((DBDescriptor) param.getDestinationDescriptor());
            // With no live connection nothing is executed, yet the statement text is still
            // returned as if it had run.
            if (conn.hasConnection()) {
                conn.executeUpdate(dropTableStm);
            }
        } catch (DBCreatorException ex) {
            //Controllo cosa genera come eccezione!
            if (dialect instanceof DB2400Dialect) {
                // DB2400 has no IF EXISTS guard, so a failure whose message holds "[SQL0204]" at a
                // position above 0, as reported by StringUtility.indexOf, is taken as success; the
                // finally block still closes the connection.
                if (StringUtility.indexOf(ex.getMessage(), "[SQL0204]") > 0) {
                    return "OK";
                } else {
                    // vado in eccezione
                    LogManager.error(LogManager.LOGGER.DBM, "SqlExecutors", ex);
                    throw new RuntimeException(ex);
                }
            } else {
                // vado in eccezione
                LogManager.error(LogManager.LOGGER.DBM, "SqlExecutors", ex);
                throw new RuntimeException(ex);
            }
        } finally {
            // A close failure is only logged as a warning, so it never replaces the returned value
            // or the exception already being thrown.
            if (conn != null) {
                try {
                    conn.close();
                } catch (DBCreatorException e) {
                    LogManager.warn(LogManager.LOGGER.DBM, "SqlExecutors - error closing connection", e);
                }
            }
        }
        return sb.toString();
    }


    /**
     * Optionally checks whether the table exists, then builds CREATE TABLE from the grid columns,
     * sizing each from the data, adds the joined key column and the primary key clause, runs the
     * statement and returns its text.
     */
    @Override
    public Object executeCreateTable(UIGridXmlObject table, OperationParam param) {
        String name = param.getTableName();
        boolean createOnlyIfMissing = param.isCreateOnlyIfMissing();
        Dialect dialect = ((DBDescriptor) param.getDestinationDescriptor()).getDialect();
       
        DBConnection conn = null;
        if (createOnlyIfMissing) {
            try{
                  // Existence test: if the SELECT returns any non-null result set, the table
                  // counts as present, so the connection is closed and a message is returned
                  // without creating anything.
                  String checkTableStmt =  "SELECT COUNT(*) FROM " + dialect.openQuote()+name+dialect.closeQuote();
                conn = ConnectionFactory.createConnection((DBDescriptor) param.getDestinationDescriptor());
                if (conn.hasConnection()) {
                        ResultSet rs = conn.executeQuery(checkTableStmt, null);
            try {
              if (rs != null ) 
              {
             conn.close();
             return "Table "+name+" exist. not created";

              }
            } catch (Exception e) {
            // in eccezione creo tabella
            }
        }
        } catch (Exception ex) {
			// Any failure during the check is only logged at debug level and creation goes on; the
			// connection opened for the check stays in conn and is reused below.
			LogManager.debug(LogManager.LOGGER.DBM, "SqlExecutors", ex);
        }
       
        }
        //recupero le chiavi, la concateno come fosse chiave primaria
        Collection<String> keys = param.getKeys();
        // kList becomes the bracketed primary key list; concatenateKey is set only when several
        // keys are joined into one column.
        String kList = null;
        String concatenateKey = null;
        if ((keys != null) && (!keys.isEmpty())) {
            // With keys [A, B] and concatenation on, concatenateKey is "AB" and kList "(AB)"; with
            // concatenation off or a single key, kList is "(A,B)". Empty key names are skipped,
            // and the collection's order sets the order.
            if (keys.size() > 1 && param.getConcatPrimaryKey()) {
                /**
                 * se concateno concateno anche la colonna
                 */
                concatenateKey = "";
                for (String key : keys) {
                    if (!key.isEmpty()) {
                        concatenateKey = concatenateKey.concat(key);
                    }
                }
                kList = "(" + concatenateKey + ")";
            } else {
                StringBuilder pks = new StringBuilder();
                pks.append("(");
                for (String key : keys) {
                    if (!key.isEmpty()) {
                        pks.append(key).append(",");
                    }
                }
                // Removes the trailing comma; if every key name is empty there is no comma,
                // lastIndexOf gives -1 and deleteCharAt throws StringIndexOutOfBoundsException.
                pks.deleteCharAt(pks.lastIndexOf(","));
                kList = pks.append(")").toString();
            }
        }
        //check se esiste il nome
        if (StringUtility.isEmpty(name)) {
            // The name is checked only here, after the key handling; an empty name stops before
            // any CREATE is sent.
            throw new RuntimeException("Nessun nome per la tabella");
        }
        String createTableStm = "";
        StringBuilder sb = new StringBuilder();
        sb.append(dialect.getCreateTableString());
        sb.append(" ").append(dialect.openQuote());
        sb.append(name);
        sb.append(dialect.closeQuote()).append(" ");
        UIGridColumn[] cols = table.getColumns();
        // With no columns the statement is only the create keyword and the quoted name, with no
        // column list; it is logged at debug level and still executed.
        if (cols != null && cols.length != 0) {
            // The parameter's mode string is compared with each enum constant's getMode(); null or
            // an unknown value keeps DATA_HEADER.
            UIGridXmlObject.ComputeColWidthMode ccmode = UIGridXmlObject.ComputeColWidthMode.DATA_HEADER; // default
            if (param.getModeMaxColLength()!=null){
	            if (UIGridXmlObject.ComputeColWidthMode.DATA.getMode().equals(param.getModeMaxColLength())) {
	            	ccmode = UIGridXmlObject.ComputeColWidthMode.DATA;
	            }  else if (UIGridXmlObject.ComputeColWidthMode.DATA_HEADER_GRID.getMode().equals(param.getModeMaxColLength())) {
	            	ccmode = UIGridXmlObject.ComputeColWidthMode.DATA_HEADER_GRID;
	            }  else if (UIGridXmlObject.ComputeColWidthMode.GRID.getMode().equals(param.getModeMaxColLength())) {
	            	ccmode = UIGridXmlObject.ComputeColWidthMode.GRID;
	            }
            }
            sb.append("(");
            // Sums getLength() of the key columns; that total sizes the VARCHAR of the joined key
            // column added after the loop.
            int keyLength = 0;
            for(UIGridColumn colonna : cols ) {
                sb.append(dialect.openQuote());
                sb.append(colonna.getCod());
                sb.append(dialect.closeQuote());
                sb.append(" ");
                
                // The column width is the length of the longest string the table reports for this
                // column under ccmode; if the longest value is "12345" the width is 5.
                String vLongestValue = table.getColumnsMaxLengthString(new String[] {colonna.getCod()},ccmode)[0];
                if (vLongestValue == null) vLongestValue="";
                int colLength =  vLongestValue.length();
                
                // A null or empty longest value would give width 0, so the width is raised to 1.
                if (colLength<=0) colLength = 1;
                // Passes the SQL type DataTypeUtils derives from the column's object, the computed
                // width, the column's decimal count and a fixed 5 to the dialect to get the type
                // name.
                sb.append (dialect.getTypeName(DataTypeUtils.getSqlType(colonna.getOgg()),colLength , colonna.getNumDec(),5));
                sb.append(" ");
                
                if (dialect.supportsCommentOn()) {
                    // The comment joins the column's type and parameter getters, a '|' separator
                    // and the column text, and is added only when the dialect supports column
                    // comments.
                    sb.append(dialect.getColumnComment(colonna.getTipoTelbetix()+colonna.getParametroTelbetix()+'|'+colonna.getTxt()));
                }
                sb.append(",");
                //calcolo lunghezza complessiva chiave se devo aggiungere la nuova colonna
                if ((keys !=null) && (keys.contains(colonna.getCod()))) {
                    keyLength += colonna.getLength();
                }
            }
            //se su piu colonne, aggiungo una colonna
            if (concatenateKey != null) {
                sb.append(dialect.openQuote());
                sb.append(concatenateKey);
                sb.append(dialect.closeQuote());
                sb.append(" ");
                sb.append(dialect.getTypeName(java.sql.Types.VARCHAR, keyLength, 0, 5));
                sb.append(" ");
                sb.append(",");
            }
            //chiavi
            if (kList != null) {
                sb.append(" PRIMARY KEY ").append(kList).append(",");
            }
            // Drops the last comma, which follows the PRIMARY KEY clause when there is one and
            // otherwise follows the last column.
            sb.deleteCharAt(sb.lastIndexOf(","));
            sb.append(")");
            if (param.getMaxTableNumRows() > 0) {
            }
        } else {
            LogManager.debug(LogManager.LOGGER.DBM,"Attenzione: la tabella non contiene alcuna colonna");
        }
        createTableStm = sb.toString();
        try {
            LogManager.info(LogManager.LOGGER.DBM, "SqlExecutors: " + createTableStm);
        } catch (Exception e) {
            // If logging itself throws, the statement goes to standard output so that its text is
            // not lost.
            System.out.println("SqlExecutors: " + createTableStm);
        }
//ESEGUO
        try {
            // Reuses the connection left open by the existence check when there is one; otherwise
            // it opens a new one.
            if (conn==null) {
                conn = ConnectionFactory.createConnection((DBDescriptor) param.getDestinationDescriptor());
            }
            if (conn.hasConnection()) {
                conn.executeUpdate(createTableStm);
            }
        } catch (DBCreatorException ex) {
           // vado in eccezione
            try {
                LogManager.error(LogManager.LOGGER.DBM, "SqlExecutors", ex);
            } catch (Exception e){
                e.printStackTrace();
            }
            throw new RuntimeException(ex);
        } finally {
            if (conn != null) {
                try {
                    // Close errors here are only printed, so they never replace the returned
                    // statement or the exception being thrown.
                    conn.close();
                } catch (DBCreatorException e) {
                    e.printStackTrace();
                }
            }
        }
        return createTableStm;
    }

    /**
     * Builds one parameterized INSERT and runs it once per grid row on a single connection,
     * stopping at the first failing row; returns the statement text, or null when there are no
     * rows.
     */
    @Override
    public Object executeInsertData(UIGridXmlObject table, OperationParam param) {
        UIGridColumn[] cols = table.getColumns();
        UIGridRow[] rows = table.getRows();
        Dialect dialect = ((DBDescriptor) param.getDestinationDescriptor()).getDialect();
        String tableName = param.getTableName();
        Collection<String> keys = param.getKeys();
        String concatenateKey = null;

        // Uses the same joining rule as executeCreateTable, so each row gets one extra value for
        // the joined key column that create adds at the end.
        if (null != keys && !keys.isEmpty()) {
            if (keys.size() > 1 && param.getConcatPrimaryKey()) {
                /**
                 * se concateno concateno anche la colonna
                 */
                concatenateKey = "";
                for (String key : keys) {
                    if (!key.isEmpty()) {
                        concatenateKey = concatenateKey.concat(key);
                    }
                }
            }
        }

        if ((cols == null) || (cols.length == 0)) {
            try {
                LogManager.warn(LogManager.LOGGER.DBM,"SqlExecutors: Attenzione: la tabella non contiene alcuna colonna");
            }  catch (Exception e) {
                System.out.println("WARNING. SqlExecutors: Attenzione: la tabella non contiene alcuna colonna");
            }
        }
        if ((rows == null) || (rows.length == 0)) {
            try {
                LogManager.warn(LogManager.LOGGER.DBM,"SqlExecutors: Attenzione: la tabella non contiene alcuna riga");
            }  catch (Exception e) {
                System.out.println("WARNING. SqlExecutors: Attenzione: la tabella non contiene alcuna riga");
            }
            // With no rows the method returns before any connection is opened.
            return null;
        }
        DBConnection conn = null;
        try {
            conn = ConnectionFactory.createConnection((DBDescriptor) param.getDestinationDescriptor());
        } catch (DBCreatorException ex) {
           LogManager.error(ex);
            LogManager.error(LogManager.LOGGER.DBM, "SqlExecutors.insert",ex );
            throw new RuntimeException(ex);
        }

        StringBuilder insertBuffer = new StringBuilder();
        insertBuffer = new StringBuilder("INSERT INTO");
        insertBuffer.append(" ").append(dialect.openQuote());
        insertBuffer.append(tableName);
        insertBuffer.append(dialect.closeQuote()).append(" (");
        for (int i = 0; i < cols.length; i++) {
            insertBuffer.append(dialect.openQuote());
            insertBuffer.append(cols[i].getCod());
            insertBuffer.append(dialect.closeQuote());
            if (i+1 < cols.length) {
                insertBuffer.append(", ");
            }
        }
        insertBuffer.append(") VALUES (");
        StringBuilder insertBuffer_no_values = new StringBuilder(insertBuffer);
        //ottengo le chiavi
        boolean[] isKeyFlags = new boolean[cols.length];
        for (int i = 0; i< cols.length; i++) {
            insertBuffer.append("?,");
            if ((keys!=null) && (keys.contains(cols[i].getCod()))) {
                isKeyFlags[i]=true;
            } else {
                isKeyFlags[i]=false;
            }
        }
        // With three columns and a joined key the placeholders become "(?,?,?,?)" once the
        // trailing comma is removed.
        if (concatenateKey != null) {
            insertBuffer.append("?,");
        }
        insertBuffer.deleteCharAt(insertBuffer.lastIndexOf(","));
        insertBuffer.append(")");
        String insert = insertBuffer.toString();
        LogManager.info(LogManager.LOGGER.DBM, "SqlExecutors.insert: " + insert);

        RuntimeException exc = null;

        for (UIGridRow riga : rows) {
            StringBuilder sb = new StringBuilder(insertBuffer_no_values);
            String[] valori = riga.getValues();

            if (concatenateKey != null) {
                // Copies the row's values and adds the joined key value: row ["1","x","2"] with
                // keys in the first and third columns gets "12". A row with more values than
                // columns would index past isKeyFlags.
                String[] valoriConChiave = new String[valori.length+1];
                String valoreChiave = "";
                for (int i=0; i<valori.length; i++) {
                    valoriConChiave[i]=valori[i];
                    if (isKeyFlags[i]) {
                        valoreChiave=valoreChiave+valori[i];
                    }
                }
                valoriConChiave[valori.length]=valoreChiave;
                valori = valoriConChiave;
            }

            try {
                 String notAllowNullFields = param.getNotAllowNullFields();
                 // Converts the row's strings to typed values using the not-null field list and
                 // the table's thousand and decimal separators.
                 Object[] values = DataTypeUtils.convertValues(cols, valori, notAllowNullFields,table.getThousandSeparator(),table.getDecimalSeparator());
                conn.executeInsert(insert, values);
            } catch (DBCreatorException ex) {
                LogManager.error(LogManager.LOGGER.DBM, "SqlExecutors.insert",ex);
                // The first failure is kept and ends the loop, so later rows are not inserted
                // while rows before it stay as the connection executed them.
                exc = new RuntimeException(ex);
            }
            if (exc != null) {
                break;
            }
        }
        // The connection is closed before the failure is rethrown; closeConn can throw its own
        // RuntimeException, which would then be raised instead.
        closeConn(conn);
        if (exc != null) {
            throw exc;
        }
        return insertBuffer.toString();
    }

    /**
     * For each row, runs an UPDATE whose values are written as escaped string literals, matched on
     * the key columns; if no record changes, it inserts the row. Returns a summary of the counts.
     */
    @Override
    public Object executeUpdateData(UIGridXmlObject table, OperationParam param) {
        UIGridColumn[] cols = table.getColumns();
        UIGridRow[] rows = table.getRows();
        Dialect dialect = ((DBDescriptor) param.getDestinationDescriptor()).getDialect();
        String tableName = param.getTableName();
        String notAllowNullFields = param.getNotAllowNullFields();
        Collection<String> keys = param.getKeys();
        Collection<String> excludes = param.getExcludeKeys();
        /**
         * calcola il numero di records aggiornati e il numero di records inseriti dalle row.
         */
        int updatedRecordCount = 0;
        int insertRecordCount = 0;

        if ((cols == null) || (cols.length == 0)) {
             LogManager.warn(LogManager.LOGGER.DBM,"SqlExecutors.update: Attenzione: la tabella non contiene alcuna colonna");
        }

        // With no rows no connection is opened, and the summary still reports a request for 0
        // records.
        if ((rows == null) || (rows.length == 0)) {
             LogManager.warn(LogManager.LOGGER.DBM,"SqlExecutors.update: Attenzione: la tabella non contiene alcuna riga");
        } else {

            DBConnection conn = null;

            try {
                conn = ConnectionFactory.createConnection((DBDescriptor) param.getDestinationDescriptor());
            } catch (DBCreatorException ex) {
                LogManager.error(LogManager.LOGGER.DBM,"SqlExecutors.update",ex );
                throw new RuntimeException(ex);
            }
            for (UIGridRow riga : rows) {
                // Values are converted once per row and used both as UPDATE literals and as INSERT
                // parameters.
                Object[] valori = DataTypeUtils.convertValues(cols, riga.getValues(), notAllowNullFields,table.getThousandSeparator(),table.getDecimalSeparator());
                   try {
                	   {
                		   StringBuilder updateBuffer = new StringBuilder("UPDATE ");
	                       updateBuffer .append(" ").append(dialect.openQuote());
	                       updateBuffer .append(tableName);
	                       updateBuffer .append(dialect.closeQuote()).append(" ");
	                       updateBuffer .append(" SET ");
	                       for (int i = 0 ; i < cols.length; i++) {
	                           boolean excludeColumn = false;
	                           // Exclusions match column codes case-insensitively, while key
	                           // matching below is case-sensitive; key columns are also set in SET
	                           // unless excluded.
	                           if ((excludes!=null) && (excludes.size()>0)) {
	                               for(String exclude: excludes) {
	                                   if (cols[i].getCod().equalsIgnoreCase(exclude)) {
	                                       excludeColumn = true;
	                                       break;
	                                   }
	                               }
	                           }
	                           if (!excludeColumn) {
	                               updateBuffer .append(dialect.openQuote());
	                               updateBuffer .append(cols[i].getCod());
	                               updateBuffer .append(dialect.closeQuote());
	                               updateBuffer .append("=");
	                               updateBuffer .append("'");
	                               // Every value, whatever its type, is turned into text by
	                               // DataTypeUtils.getStringValue, escaped and enclosed in single
	                               // quotes.
	                               updateBuffer .append(escapeLiteral(dialect, DataTypeUtils.getStringValue(dialect, valori[i])));
	                               updateBuffer .append("'");
	                               updateBuffer .append(",");
	                           }
	                       }
	                       // If every column is excluded there is no comma to remove, and
	                       // deleteCharAt(-1) throws.
	                       updateBuffer .deleteCharAt(updateBuffer .lastIndexOf(","));
	                       updateBuffer.append(" WHERE ");
	                       // The key check sits inside the row loop, so with no keys the first row
	                       // closes the connection and throws before any UPDATE runs.
	                       if ((keys == null)||(keys.isEmpty())) {
	                           closeConn(conn);
	                           throw new RuntimeException("Impossibile aggiornare la tabella! Nessuna chiave presente!");
	                       }
	                       for (int i = 0 ; i < cols.length; i++) {
	                           if ((keys != null)&& (keys.contains(cols[i].getCod()))) {
	                               updateBuffer.append(dialect.openQuote());
	                               updateBuffer.append(cols[i].getCod());
	                               updateBuffer.append(dialect.closeQuote());
	                               updateBuffer.append("=");
	                               updateBuffer.append("'");
	                               updateBuffer.append(escapeLiteral(dialect, DataTypeUtils.getStringValue(dialect, valori[i])));
	                               updateBuffer.append("'");
	                               updateBuffer.append(" AND ");
	                           }
	                       }
	                       // Removes the last " AND "; with keys A and B the clause becomes
	                       // "A"='1' AND "B"='2', each name quoted by the dialect.
	                       int pos = updateBuffer.lastIndexOf(" AND ");
	                       if (pos > 0){
	                           updateBuffer.delete(pos, pos+5);
	                       }
	                       LogManager.info(LogManager.LOGGER.DBM, "SqlExecutors.update: " + updateBuffer.toString());
	                       int nRows = conn.executeUpdate(updateBuffer.toString());
	                       //corner Case UPDATE Fail for Non Existing Rows
	                       if (nRows == 0) {
	                           LogManager.info(LogManager.LOGGER.DBM,"SqlExecutors.update: No update executed. Try to execute insert" );
	                           StringBuilder insertBuffer = new StringBuilder ("INSERT INTO");
	                           insertBuffer.append(" ").append(dialect.openQuote());
	                           insertBuffer.append(tableName);
	                           insertBuffer.append(dialect.closeQuote()).append(" ");
	                           insertBuffer.append(" VALUES (");
	                           for (int i = 0 ; i < cols.length; i++) {
	                               insertBuffer.append("?,");
	                           }
	                           Object[] valoriInsert = valori;
	                           // The joined key value is built from the raw row strings, not the
	                           // converted values, as executeInsertData also does.
	                           if (keys.size() > 1 && param.getConcatPrimaryKey()) {
	                               insertBuffer.append("?,");
	                               valoriInsert = Arrays.copyOf(valori, valori.length + 1);
	                               String[] valoriRiga = riga.getValues();
	                               String valoreChiave = "";
	                               for (int i = 0 ; i < cols.length; i++) {
	                                   if (keys.contains(cols[i].getCod())) {
	                                       valoreChiave = valoreChiave + valoriRiga[i];
	                                   }
	                               }
	                               valoriInsert[valori.length] = valoreChiave;
	                           }
	                           insertBuffer.deleteCharAt(insertBuffer .lastIndexOf(","));
	                           insertBuffer.append(")");
	                           LogManager.info(LogManager.LOGGER.DBM,"SqlExecutors.update: insert: " + insertBuffer .toString());
	                           conn.executeInsert(insertBuffer .toString(), valoriInsert);
	                           insertRecordCount ++;
	                       } else {
	                           // Adds the count the driver reports, so one row matching several
	                           // records adds more than one.
	                           updatedRecordCount+=nRows;
	                       }
                	   }
                   } catch (DBCreatorException ex) {
                       LogManager.error(LogManager.LOGGER.DBM,"SqlExecutors.update",ex );
                       // The connection is closed before the rethrow; rows already handled stay as
                       // executed.
                       closeConn(conn);
                       throw new RuntimeException(ex);
                   }
              }
            closeConn(conn);
        }
        // For 3 rows with 2 updated and 1 inserted this gives "SqlExecutors.update. Request to
        // update 3 record.  Updated: 2 record. Inserted: 1 record."
        StringBuilder response = new StringBuilder("SqlExecutors.update. Request to update ");
        response.append(rows == null ? 0 : rows.length).append(" record. ");
        if (updatedRecordCount>0) {
            response.append(" Updated: ").append(updatedRecordCount).append(" record.");
        }
        if (insertRecordCount>0) {
            response.append(" Inserted: ").append(insertRecordCount).append(" record.");
        }
        return response.toString();
    }


    /**
     * Doubles single quotes, and on MySQL also doubles backslashes: O'Brien becomes O''Brien and
     * a\b becomes a\\b; null is passed through unchanged.
     */
    private static String escapeLiteral(Dialect dialect, String value) {
        if (value == null) {
            return null;
        }
        String escaped = value;
        if (dialect instanceof MySQLDialect) {
            escaped = escaped.replace("\\", "\\\\");
        }
        return escaped.replace("'", "''");
    }

    /**
     * Closes only a live connection; unlike the finally blocks in drop and create, a close failure
     * here is logged and rethrown.
     */
    private void closeConn(DBConnection conn) {
        try {
            if ((conn != null) && (conn.hasConnection())) {
                conn.close();
            }
        } catch (DBCreatorException ex) {
            LogManager.error(LogManager.LOGGER.DBM, "SqlExecutors",ex);
            throw new RuntimeException(ex);
        }
    }

	/**
	 * Runs SELECT * on the quoted table name and returns the open result set; on failure it closes
	 * the connection and rethrows.
	 */
	public Object executeQuery(OperationParam param) {
        Dialect dialect = ((DBDescriptor) param.getDestinationDescriptor()).getDialect();
        String tableName = param.getTableName();
        DBConnection conn = null;
        try {
            conn = ConnectionFactory.createConnection((DBDescriptor) param.getDestinationDescriptor());
        } catch (DBCreatorException ex) {
           LogManager.error(ex);
           LogManager.error(LogManager.LOGGER.DBM, "SqlExecutors.executeQuery",ex );
            throw new RuntimeException(ex);
        }

        StringBuilder querytBuffer = new StringBuilder();
        querytBuffer = new StringBuilder("SELECT * FROM");
        querytBuffer.append(" ").append(dialect.openQuote());
        querytBuffer.append(tableName);
        querytBuffer.append(dialect.closeQuote());
        LogManager.info(LogManager.LOGGER.DBM, "SqlExecutors.executeQuery: ");
        
        ResultSet resultSet = null;

        RuntimeException exc = null;
        try {
            resultSet = conn.executeQuery (querytBuffer.toString(), null);
        }  catch (DBCreatorException ex) {
             exc = new RuntimeException(ex);
             closeConn(conn);
        }
        // the connection stays open for the returned result set: the caller closes it when done,
        // through resultSet.getStatement().getConnection()
        if (exc != null) {
            throw exc;
        }
        return resultSet;
	}

}
