package Telbetix.smeui.uiutilities.database.export;

import Telbetix.smec_s.utility.LogManager.LEVEL;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uiutilities.database.export.executor.jdbc.DBDescriptor;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationType;
import Telbetix.smeui.uiutilities.file.UIFileServicesManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Log del provider su database remoto (libreria LOG_DB_LIB del sistema IBM i, via JDBC jt400):
 * la tabella di log è creata con il builder di esportazione e ogni riga di log vi è inserita.
 */
public class ProviderLogDatabaseManager {

	private static ProviderLogDatabaseManager instance;

	private DBDescriptor descr;
	private Connection connection;
	private PreparedStatement insertStatement;
	private UIGridColumn[] columns;
	private String serverQName;
	private boolean logEnabled = false;

	public static synchronized ProviderLogDatabaseManager getInstance() {
		if (instance == null) {
			instance = new ProviderLogDatabaseManager();
		}
		return instance;
	}

	private ProviderLogDatabaseManager() {
	}

	/**
	 * Collega il database di log remoto e crea, se manca, la tabella di log
	 */
	public void init(String aServer, String aUser, String aPassword, String aServerQName, String aLogDbLib) {
		descr = new DBDescriptor();
		descr.setDialect(DBDescriptor.DB2400_DIALECT);
		descr.setDriverName("com.ibm.as400.access.AS400JDBCDriver");
		descr.setUrl("jdbc:as400://" + aServer + "/" + aLogDbLib);
		descr.setUserName(aUser);
		descr.setPassword(aPassword);
		init(descr, aServerQName);
	}

	/**
	 * Collega il database di log descritto da aDescr
	 */
	public synchronized void init(DBDescriptor aDescr, String aServerQName) {
		descr = aDescr;
		serverQName = aServerQName;
		columns = UIFileServicesManager.getLogFileGridCol(SessionFileDatabaseManager.getInstance().getGridType(LOGGER.ALL));
		try {
			Class.forName(descr.getDriverName());
			connection = DriverManager.getConnection(descr.getUrl(), descr.getUserName(), descr.getPassword());
			if (!connection.getMetaData().getTables(null, null, LOGGER.ALL.getTableName().toUpperCase(), null).next()) {
				OperationParam vParam = new OperationParam();
				vParam.setTableName(LOGGER.ALL.getTableName());
				vParam.setTable(new UIGridXmlObject(columns));
				vParam.setDestinationDescriptor(descr);
				vParam.setConcatPrimaryKey(false);
				vParam.setModeMaxColLength(UIGridXmlObject.ComputeColWidthMode.GRID.getMode());
				new DatabaseBuilder().buildDatabase(OperationType.CREATE_NO_INSERT, vParam);
			}
			StringBuilder vSql = new StringBuilder("INSERT INTO ").append(LOGGER.ALL.getTableName()).append(" VALUES(");
			for (int i = 0; i < columns.length; i++) {
				vSql.append(i == 0 ? "?" : ",?");
			}
			insertStatement = connection.prepareStatement(vSql.append(')').toString());
			logEnabled = true;
		} catch (Exception e) {
			System.err.println("Log su database remoto " + descr.getUrl() + " non attivato: " + e.getMessage());
			destroy();
		}
	}

	public boolean isLogEnabled() {
		return logEnabled;
	}

	/**
	 * La pulizia periodica serve quando il log remoto è attivo
	 */
	public boolean isLogRemoteRequired() {
		return logEnabled;
	}

	/**
	 * Cancella le righe più vecchie del periodo indicato
	 */
	public synchronized void cleanOldRecord(long aPeriodInMillis) {
		if (!logEnabled) {
			return;
		}
		try (PreparedStatement vStatement = connection.prepareStatement("delete from " + LOGGER.ALL.getTableName() + " where TIME<?")) {
			vStatement.setLong(1, System.currentTimeMillis() - aPeriodInMillis);
			vStatement.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scrive una riga di log, con le stesse colonne del log su database locale
	 */
	public synchronized void writeLogOnDB(String aLogCode, int aLogLevel, String aText, LoocupSession aSession, String aLevel, String aKey1,
			String aKey2, String aAttrList) {
		if (!logEnabled) {
			return;
		}
		try {
			long vTimestamp = System.currentTimeMillis();
			insertStatement.setLong(1, vTimestamp);
			insertStatement.setTimestamp(2, new Timestamp(vTimestamp));
			insertStatement.setString(3, cut(aLogLevel >= 0 && aLogLevel < LEVEL.values().length ? LEVEL.values()[aLogLevel].name() : "", 3));
			insertStatement.setString(4, cut(Thread.currentThread().getName(), 4));
			insertStatement.setString(5, cut(aLogCode, 5));
			String vSessionId = "", vServer = serverQName, vUser = "", vEnv = "", vConn = "";
			if (aSession != null) {
				try {
					vSessionId = aSession.getClientSessionID();
					vServer = aSession.getServer();
					vUser = aSession.getUser();
					vEnv = aSession.getEnvironmentCode();
					vConn = aSession.getAs400Session().getCodConnAS400Master();
				} catch (Exception e) {
					// dati di sessione non disponibili: restano vuoti
				}
			}
			insertStatement.setString(6, cut(vSessionId, 6));
			insertStatement.setString(7, cut(vServer, 7));
			insertStatement.setString(8, cut(vUser, 8));
			insertStatement.setString(9, cut(vEnv, 9));
			insertStatement.setString(10, cut(vConn, 10));
			insertStatement.setString(11, cut(aLevel, 11));
			insertStatement.setString(12, cut(aKey1, 12));
			insertStatement.setString(13, cut(aKey2, 13));
			insertStatement.setString(14, cut(aAttrList, 14));
			insertStatement.setString(15, cut(aText, columns.length));
			insertStatement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private String cut(String aValue, int aColumnPos) {
		if (aValue == null) {
			return "";
		}
		int vLength = columns[aColumnPos - 1].getLength();
		return vLength > 0 && aValue.length() > vLength ? aValue.substring(0, vLength) : aValue;
	}

	public synchronized void destroy() {
		logEnabled = false;
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		connection = null;
		insertStatement = null;
	}
}
