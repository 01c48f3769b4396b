package Telbetix.smeui.uiutilities.database.export;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.SocketUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;
import Telbetix.smeui.uiutilities.database.export.executor.jdbc.DBDescriptor;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationType;
import Telbetix.smeui.uiutilities.file.UIFileServicesManager;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.hsqldb.Server;

/**
 * classe adibita alla creazione del db locale Embedded :<br/>
 * utilizzo : {@code
 * //lancia server di filedatabase
 * SessionFileDatabaseManager.getInstance().startServer();
 * Connection c = SessionFileDatabaseManager.getInstance().getDefaultConnection();
 * String dbname = getDefaultDBName();
 * int dbport = getDefaultDBPort();
 * //lancio stop
 * SessionFileDatabaseManager.getInstance().stopServer();
 * }
 * @see {@link DatabaseBuilder}
 */
public class SessionFileDatabaseManager  {
	
	private static final String _LOOCUP_DB = "LOOCUP_DB";	

	/** server HSQLDB della sessione */
	Server hsqlServer =null;
	/** (descrittore){@link DBDescriptor} del database previsto per ciascuna sessione */
	private DBDescriptor descr;
	/** nome del database */
	private String defaultDBName;
	private String databaseRootPath;
	private String databasePath;
	/** indica se il server del database è avviato */
	private boolean fileServerIsStarted = false;  
	private Hashtable<LOGGER,String> iHashInsert;
	private int defaultDBPort;
 
	private int tableCount=0;
	private ScheduledExecutorService scheduler;
	private CleanOldLogTask cleanOldLogTask;
	/** Periodicità di pulitura vecchi record (secondi, default =8gg*/
	private int cleanDbLogPeriod=345600*2; // 345600=4gg
	
	/** Uso di singleton {@link #getInstance()}*/
	private static SessionFileDatabaseManager instance;	

	public boolean isDBServerStarted() {
		return fileServerIsStarted;
	}

	public void setFileServerIsStarted(boolean fileServerIsStarted) {
		this.fileServerIsStarted = fileServerIsStarted;
	}


	/**
	 * Created lazily on the first call; every caller then shares the same instance and its server.
	 */
	public static SessionFileDatabaseManager getInstance(){
		if (instance == null){
			instance = new SessionFileDatabaseManager();
		}
		return instance;
	}
	
	private SessionFileDatabaseManager(){
	}

	/**
	 * Verifica che la variabile di ambiente relativa alla MainApplication.DB_LOG_CLEAN_PERIOD sia impostata correttamente
	 * e calcola il cleanDbLogPeriod, altrimenti warning e default (8 gg)
	 */
	private void manageDBCleanPeriodParam() {
		// The parameter is a positive integer followed by a unit letter S, M, H or D, in either
		// case. "NO" or null keeps the 8-day default. For example, "2d" gives 2*86400 = 172800
		// seconds, and "30m" gives 1800.
		if (MainApplication.DB_LOG_CLEAN_PERIOD!=null && !MainApplication.DB_LOG_CLEAN_PERIOD.isEmpty() && !"NO".equalsIgnoreCase(MainApplication.DB_LOG_CLEAN_PERIOD)) {
			int base =1;
			char lastChar = MainApplication.DB_LOG_CLEAN_PERIOD.charAt(MainApplication.DB_LOG_CLEAN_PERIOD.length()-1);
			switch(lastChar) {
			 case 'S':  
			 case 's':
				 base=1;
			 	break;
			 case 'M': 
			 case 'm': 
				 base=60;
				 break;
			 case 'H': 
			 case 'h': 
				 base=60*60;
				 break;
			 case 'D': 
			 case 'd':
				 base=60*60*24;
				 break;
			 default: 
				    // An unknown unit letter skips parsing entirely, so cleanDbLogPeriod keeps its
				    // default.
				    base=-1;
					LogManager.warn(LOGGER.ALL,"Parametro " +MainApplication.DB_LOG_CLEAN_PERIOD + " non valido. La pulitura dei log su database avverà ogni 8gg");				 
			}
			if (base>0) {
				try {
					int period = Integer.parseInt(MainApplication.DB_LOG_CLEAN_PERIOD.substring(0, MainApplication.DB_LOG_CLEAN_PERIOD.length()-1));
					// Zero or negative numbers leave the default untouched. Non-numeric text such
					// as "xd" lands in the catch below, which also keeps the default.
					if (period>0) {
						cleanDbLogPeriod=period*base;
						LogManager.info(LOGGER.ALL,"Impostata pulitura periodica dei log su DB ogni "+ cleanDbLogPeriod +" secondi");
					}
				}
				catch(Exception e) {
					LogManager.warn(LOGGER.ALL,"Parametro " +MainApplication.DB_LOG_CLEAN_PERIOD + " non valido. La pulitura dei log su database avverà ogni 8gg");
				}
			}
		}
	}

	private void setDefaultDBPort(int defaultDBPort) {
		this.defaultDBPort = defaultDBPort;
	}

	public String getDatabasePath() {
		return databasePath;
	}

	private void setDatabasePath(String databasePath) {
		this.databasePath = databasePath;
	}

	public String getDatabaseRootPath() {
		return databaseRootPath;
	}

	public void setDatabaseRootPath(String databaseRootPath) {
		this.databaseRootPath = databaseRootPath;
	}

	public void startServer(){
		/** Server di log su DB disabilitato da parametro */
		if(MainApplication.DISABLE_DB_LOG_SERVER)
			return;
		// Only the first call starts a server; later calls do nothing until stopServer clears
		// hsqlServer.
		if(hsqlServer == null)
		{
			try {
				//Open database server on default connection
				if(databaseRootPath == null)
				{//cartella DATABASE sotto APPDATA di Loocup
					databaseRootPath = getDefaultDatabaseRootPath();
				}						
				/** Parametrizzazione del nome del database*/
				String path =  databaseRootPath + File.separator + LogManager.getGlobalLogFileName();			
				setDatabasePath(path);				
				/** Nome del database che deve essere un *nome* e può contenere anche /*/
				setDefaultDBName("LOOCUP_DB_"+ System.currentTimeMillis());
				//Trova la prima porta disponibile a partire da 6000
				int vPortNum = SocketUtility.findFreePort(6000);
				// Having no free port is turned into DBCreatorException, so the catch below leaves
				// the flag false and stops any server.
				if(vPortNum == -1)
					throw new DBCreatorException("Errore! Impossibile determinare una porta per il database.");
				System.out.println("SessionFileDatabaseManager utilizza porta "+vPortNum);
				//dichiaro la porta del database
				setDefaultDBPort(vPortNum);
				descr = null;
				hsqlServer = new org.hsqldb.Server();
				hsqlServer.setLogWriter(null);
				hsqlServer.setSilent(true);
				if(defaultDBName == null)
					defaultDBName = _LOOCUP_DB + System.currentTimeMillis();
				hsqlServer.setDatabaseName(0, defaultDBName);
				// The "file:" prefix makes database 0 persist on disk under the root path plus the
				// global log file name.
				hsqlServer.setDatabasePath(0, "file:"+databasePath);
				hsqlServer.setPort(getDefaultDBPort());			
				// Only this client connects (the descriptor's localhost URL, built-in account sa): listen on localhost alone
				hsqlServer.setAddress("localhost");
				hsqlServer.start();
				/** creazione della tabella per i log */
				final String tableName = LOGGER.ALL.getTableName();
				// The log table is created through a JDBC connection to the server, so this must
				// follow start(). 1008 is the grid type getGridType returns for LOGGER.ALL.
				createTableForLogger(tableName, 1008,false);
				/** Settaggi per performance e aumento default di row in memory senza utilizzare la cache */
				execSql(getDefaultDBName(), getDefaultDBPort(), "SET SESSION RESULT MEMORY ROWS 10000");
//				 SET [SESSION] RESULT MEMORY ROWS[<new_value>] --imposta per la sessione corrente il valore di ResultSet oltre il quale viene usata la memoria
// 				 SET DATABASE DEFAULT RESULT MEMORY ROWS --imposta valore DEFAULT risultato un valore sopra il quale le righe non verranno messe in memoria
				execSql(getDefaultDBName(), getDefaultDBPort(), "SET DATABASE DEFAULT RESULT MEMORY ROWS 10000");

				manageDBCleanPeriodParam();
				if (cleanDbLogPeriod>0 && !MainApplication.DISABLE_DB_LOG_SERVER) {
				/** Avvio pulizia periodica dei vecchi record */				
					cleanOldLogTask = new CleanOldLogTask(cleanDbLogPeriod);
					// The first cleanup runs 10 seconds after start, then repeats every
					// cleanDbLogPeriod seconds.
					scheduler = Executors.newSingleThreadScheduledExecutor();
					//partiamo dopo 10 secondi e poi ripetiamo con periodicità cleanDbLogPeriod
					scheduler.scheduleAtFixedRate(cleanOldLogTask, 10, cleanDbLogPeriod, TimeUnit.SECONDS);
				}
				// The flag is set only once every step above has finished. SQL errors from execSql
				// are caught there and do not clear it.
				fileServerIsStarted=true;
			} catch (DBCreatorException e) {
				fileServerIsStarted=false;
				e.printStackTrace();
				if(hsqlServer != null)
					hsqlServer.stop();
				hsqlServer = null;
			}
		}
	}

	public String getDefaultDatabaseRootPath() {		
		return FileUtility.getLoocupAPPDATASubpath("DATABASE");
	}

	/**
	 * @return porta del database di default
	 */
	public int getDefaultDBPort() {

		return defaultDBPort;
	}

	/**
	 * crea una insert dal pattern di log
	 * @param tableName
	 * @param columns
	 * @return
	 */
	private  String getInsert____________(String tableName,UIGridColumn[] columns)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO ").append(tableName).append("(");
		// Tabs become commas, then the leading "RGCMN," and the trailing "%n" are cut. The result
		// is "%d{DATE},%p,%-18.20t,%m".
		String sql ="RGCMN\t%d{DATE}\t%p\t%-18.20t\t%m%n".replace('\t',',');
		sql = sql.substring("RGCMN".length()+1,sql.length()-2);
		builder.append(sql);

		builder.append(")");
		System.out.println("sql appender string="+builder.toString());
		return builder.toString();
	}
	public int getGridType(LOGGER logger){
		switch(logger){
		case QUE:
			return 101;
		case ALL:
			return 1008;
		default:
			return -1;
		}
	}

	public void stopServer(){
		if(scheduler != null){
			scheduler.shutdownNow();
			scheduler = null;
		}
		if(hsqlServer != null){
			hsqlServer.stop();
			// Resetting to null is what lets a later startServer create a new server.
			hsqlServer = null;			
		}
		fileServerIsStarted = false;
	}

	/**
	 * @return descrittore del database di default
	 */
	public DBDescriptor getInternalDefaultDatabaseDescriptor(){

		return getInternalDatabaseDescriptor(getDefaultDBName(),getDefaultDBPort());

	}

	/**
	 * The descriptor is built on the first call after each server start. Later calls return that same descriptor,
	 * whatever name and port they pass.
	 */
	public DBDescriptor getInternalDatabaseDescriptor(String aDatabaseName,int aDatabasePort){
		if(descr == null){
			descr = new DBDescriptor();
			descr.setDialect("org.hibernate.dialect.HSQLDialect");
			descr.setDriverName("org.hsqldb.jdbc.JDBCDriver");
			descr.setUrl("jdbc:hsqldb:hsql://localhost"+(aDatabasePort >0?":"+aDatabasePort:"")+"/"+aDatabaseName);
			descr.setUserName("sa");
			descr.setPassword("");
		}
		return descr;
	}

	/**
	 * crea una tabella dal grid
	 * @param aTable
	 * @param aTableName
	 * @param aDatabaseName
	 * @param aDatabasePort
	 * @return risultato della creazione
	 * @throws DBCreatorException
	 */
	public  String create(
			final UIGridXmlObject aTable,
			final String aTableName,
			final String aDatabaseName,
			final int aDatabasePort)  throws DBCreatorException	{
		return create(aTable, aTableName, aDatabaseName, aDatabasePort, OperationType.CREATE_NO_INSERT);
	}

	/**
	 * crea una tabella dal grid
	 * @param aTable
	 * @param aTableName
	 * @param aDatabaseName
	 * @param aDatabasePort
	 * @param aOperationType (default CREATE_NO_INSERT)
	 * @return risultato della creazione
	 * @throws DBCreatorException
	 */
	public  String create(
			final UIGridXmlObject aTable,
			final String aTableName,
			final String aDatabaseName,
			final int aDatabasePort,
			final OperationType aOperationType
			 )  throws DBCreatorException
	{		
		OperationType vOperType = OperationType.CREATE_NO_INSERT;
		// A null operation type falls back to CREATE_NO_INSERT.
		if (aOperationType != null) vOperType =aOperationType;
		DBDescriptor descr = getInternalDatabaseDescriptor(aDatabaseName, aDatabasePort);
		DatabaseBuilder db = new DatabaseBuilder();
		OperationParam param = new OperationParam();
		param.setTableName(aTableName);
		param.setTable(aTable);
		param.setDestinationDescriptor(descr);		
		param.setConcatPrimaryKey(false);
		param.setModeMaxColLength(UIGridXmlObject.ComputeColWidthMode.GRID.getMode());
		return (String) db.buildDatabase(vOperType, param);

	}

	private void closeConnection(Connection aConnection){
		if(aConnection != null){
			try {
				aConnection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public Connection getConnection(String aDatabaseName,int aDatabasePort)throws SQLException{
		DBDescriptor descr = getInternalDatabaseDescriptor(aDatabaseName, aDatabasePort);
		return DriverManager.getConnection(descr.getUrl(), descr.getUserName(),descr.getPassword());
	}	
	
	public String execQuery(String aDatabaseName,int aDatabasePort,String aQuery){
		String dbname = aDatabaseName;
		if(dbname == null) dbname=getDefaultDBName();
		int dbport = aDatabasePort;
		// A null name or a port of 0 or less falls back to the default database.
		if(aDatabasePort <=0 ) dbport=getDefaultDBPort();
		Connection conn = null;
		try {
			conn = getConnection(dbname,dbport);
			ResultSet rs = conn.createStatement().executeQuery(aQuery);


			ResultSetMetaData rsm = rs.getMetaData();

			while (rs.next()) {
				for(int columnIndex=1; columnIndex<=rsm.getColumnCount(); columnIndex++){
					System.out.println(columnIndex+rs.getString(columnIndex));
				}
			}

			for (int columnIndex=1; columnIndex<=rsm.getColumnCount(); columnIndex++){
				System.out.println(columnIndex+rsm.getCatalogName(columnIndex));
			}

		} catch (SQLException e) {

			e.printStackTrace();
			return e.toString();
		} finally {
			closeConnection(conn);
		}


		return "OK";
	}

	/**
	 * Esegue il solo statement
	 * @param aDatabaseName
	 * @param aDatabasePort
	 * @param sql
	 * @return
	 */
	public boolean execSql(String aDatabaseName,int aDatabasePort,String sql){
		String dbname = aDatabaseName;
		if(dbname == null) dbname=getDefaultDBName();
		int dbport = aDatabasePort;
		if(aDatabasePort <=0 ) dbport=getDefaultDBPort();
		Connection conn = null;
		try {
			// This returns Statement.execute's result, which is true only when the statement
			// yields a result set. SET statements therefore return false, just as an SQLException
			// does.
			conn = getConnection(dbname,dbport);
			return conn.createStatement().execute(sql);

		} catch (SQLException e) {

			e.printStackTrace();
		} finally {
			closeConnection(conn);
		}
		return false;

	}

	public Connection getDefaultConnection()throws SQLException{
		return 	getConnection(getDefaultDBName(),getDefaultDBPort());
	}

	public String getDefaultDBName() {
		return defaultDBName;
	}

	public void setDefaultDBName(String aDBName) {
		this.defaultDBName = aDBName;
	}
	
	/**
	 * Crea la tabella per il logger sul database di default
	 * @param tableName
	 * @param aGridType
	 * @param autoIncrement se true aggiunge al nome della tabella un contatore progressivo
	 * @throws DBCreatorException
	 */
	public void createTableForLogger(String tableName,
			int aGridType,boolean autoIncrement)
					throws DBCreatorException {
		UIGridColumn[] c = UIFileServicesManager.getLogFileGridCol(aGridType);
		UIGridXmlObject tableGrid = new UIGridXmlObject( c);
		String vTableName=tableName;
		// The counter belongs to the singleton. Successive calls with "LOG" produce "LOG1", "LOG2"
		// and so on.
		if (autoIncrement) {	++tableCount;	vTableName+=tableCount;	}
		String s = create(tableGrid, vTableName, getDefaultDBName(), getDefaultDBPort());
		System.out.println("creata tabella:"+s);

		// The table is switched to CACHED after creation so its rows are stored on disk rather
		// than held wholly in memory.
		execSql(getDefaultDBName(), getDefaultDBPort(), "SET TABLE "+vTableName+" TYPE CACHED");
	}
	
	/** Cancellazione DB vecchi */
	public void cleanOldDatabase(int aNumDays) {
		String dbRootPath = getDatabaseRootPath();
		if(dbRootPath == null)
			dbRootPath = getDefaultDatabaseRootPath();
		File dbRootFile = new File(dbRootPath);
		if(dbRootFile == null || !dbRootFile.exists())
		{
			System.out.println("Attenzione: non posso cancellare i file di database locali perchè la cartella "+dbRootPath+" non esiste.");
			return;
		}
		//istante corrente meno aNumDays giorni in millisecondi
		long t0 = System.currentTimeMillis() - aNumDays*3600L*24*1000;
		FileUtility.deleteOlderFilesAndFolders(dbRootFile,t0);
	}

	/**
	 * Clean rows for record (millis) - helper clean task cleaner
	 * @param periodInMIllis
	 */
	public void cleanOldRecord(long periodInMIllis){
		String dbname =  getDefaultDBName();
		int dbport = getDefaultDBPort();
		Connection conn = null;
		try {
			/** pulitura dal timestamp*/
			long timestamp = System.currentTimeMillis() - periodInMIllis;
			// Rows whose TIME is earlier than now minus the period are deleted. TIME is compared
			// as a millisecond value.
			conn = getConnection(dbname,dbport);
			conn.createStatement().execute("delete from "+LOGGER.ALL.getTableName()+ " where TIME<"+timestamp);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			closeConnection(conn);
		}
		
	}
	
}
