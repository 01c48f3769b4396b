package Telbetix.smeui.wscspi.utility;

import org.apache.commons.pool2.impl.AbandonedConfig;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

/**
 * Pool di connessioni al web service.
 * Le connessioni vengono verificate con un ping al prestito
 * e periodicamente mentre sono inattive.
 */
public class WSConnectionPool
{
  private static final int TIME_BETWEEN_PING = 1000*60*5;
  // proprietà di connessione al web service
  private String iAddress;
  private int    iPort;
  private String iSystem;
  private String iUser;
  private String iPwd;
  private String iEnv;
  private String iEnc;
  private boolean iIsHttps;
  // Numero di connessioni da creare
  private int      iPoolSize;
  private int      iTimeout;


  //////////////////////////////////////////////////////////////////////////////
  // - Pool di connessioni
  //////////////////////////////////////////////////////////////////////////////
  private GenericObjectPool<WSConnection> pool = null;
  private long                         iExpirationTime;

  /**
   * Costruttore pool di connessioni al web service
   * @param aAddress     - Indirizzo del server
   * @param aPort        - Porta del servizio
   * @param aSystem      - Server al quale connettersi
   * @param aUser        - Utenza
   * @param aPwd         - Pwd utenza
   * @param aEnv         - Ambiente
   * @param aEnc         - Encoding da usare
   * @param aIsHttps     - Se si usa protocollo https
   * @param aPoolSize    - Numero max di connessioni
   * @param aTimeout     - Timeout dopo il quale una connessione è considerata abbandonata
   */
  public WSConnectionPool(String aAddress, int aPort, String aSystem, String aUser, String aPwd, String aEnv, String aEnc, boolean aIsHttps, int aPoolSize, int aTimeout)
  {
    // gestisco la configurazione delle connessioni
    iAddress   = aAddress;
    iPort      = aPort;
    iSystem    = aSystem;
    iUser      = aUser;
    iPwd       = aPwd;
    iEnv       = aEnv;
    iEnc       = aEnc;
    iIsHttps   = aIsHttps;
    iPoolSize  = aPoolSize;
    iTimeout   = aTimeout;
    
    // Creo il factory per creare le connessioni al volo
    WSConnectionPoolFactory connectionFactory = new WSConnectionPoolFactory(iAddress, iPort, iSystem, iUser, iPwd, iEnv, iEnc, iIsHttps);

    // Creo la configurazione del pool
    GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
    poolConfig.setMaxTotal(iPoolSize);
    poolConfig.setMinIdle(iPoolSize);
    poolConfig.setMaxIdle(iPoolSize);
    poolConfig.setBlockWhenExhausted(false);
    poolConfig.setTestWhileIdle(true);
    poolConfig.setTimeBetweenEvictionRunsMillis(TIME_BETWEEN_PING);
    poolConfig.setTestOnBorrow(true); // this will ensure that the connection you are borrowing will be alive
    
    // Creo il pool di connessioni
    pool = new GenericObjectPool<WSConnection>(connectionFactory, poolConfig);
    
    //******************************************************
    // Configuro il pool per eliminare le fughe di connessione
    //******************************************************
    AbandonedConfig vAbandonConfig = new AbandonedConfig();
    // rimuovi quelle abbandonate
    vAbandonConfig.setRemoveAbandonedOnBorrow(true);
    vAbandonConfig.setRemoveAbandonedOnMaintenance(true); 
    vAbandonConfig.setRemoveAbandonedTimeout(iTimeout);
    pool.setAbandonedConfig(vAbandonConfig);
    
    pool.setMinEvictableIdleTimeMillis(-1);
  }

  /**
   * Precarica il pool creando tutte le connessioni
   * @throws Exception 
   */
  public void preparePool() throws Exception
  {
    pool.preparePool();
  }

  /**
   * Estrae una connessione dal pool
   * @return la connessione, null in caso di errore
   */
  public WSConnection checkOut()
  {
    WSConnection vConnection = null;
    try
    {
      vConnection = pool.borrowObject();
    }
    catch (Exception vExc)
    {
      vExc.printStackTrace();
      // La connessione torna al pool
      if(vConnection != null)
      {
        pool.returnObject(vConnection);
      }
    }
    return vConnection;
  }

  /**
   * Rilascia  la connessione al pool
   * @param aConnection
   */
  public void checkIn(WSConnection aConnection)
  {
    pool.returnObject(aConnection);
  }
}
