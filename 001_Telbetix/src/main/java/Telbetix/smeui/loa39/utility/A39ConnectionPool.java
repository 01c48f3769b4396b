package Telbetix.smeui.loa39.utility;

import org.apache.commons.pool2.impl.AbandonedConfig;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

/**
 * Fixed-size pool of A39Connection objects built on commons-pool2. Every pooled connection uses
 * the address, credentials, environment and encoding given to the constructor.
 */
public class A39ConnectionPool
{
		
	private static final int TIME_BETWEEN_PING = 300000; // dopo 300000, cinque minuti, il pool di connessioni verificherà in automatico che le connessioni ancora siano attive, e  eventualmente le elimina dal pool
	
	private String iAddress;
	private int iPort;
	private String iSystem;
	private String iUser;
	private String iPwd;
	private String iEnv;
	private String iEnc;
	private boolean iIsHttps;
	private int iPoolSize; 
	private int iTimeout; 
	private GenericObjectPool<A39Connection> pool = null;
	private long iExpirationTime;
	
	public A39ConnectionPool(String aAddress, int aPort, String aSystem, String aUser, String aPwd, String aEnv, String aEnc, boolean aIsHttps, int aPoolSize, int aTimeout)
	{
	  this.iAddress = aAddress;
	  this.iPort = aPort;
	  this.iSystem = aSystem;
	  this.iUser = aUser;
	  this.iPwd = aPwd;
	  this.iEnv = aEnv;
	  this.iEnc = aEnc;
	  this.iIsHttps = aIsHttps;
	  this.iPoolSize = aPoolSize; // quante connessioni mantenere aperte contemporaneamente
	  this.iTimeout = aTimeout; // tempo massimo di utilizzo di una connessione. Se una connessione viene usata oltre il tempo di timeout, essa viene chiusa ed eliminata dal pool
	  
	  A39ConnectionPoolFactory connectionFactory = new A39ConnectionPoolFactory(iAddress, iPort, iSystem, iUser, iPwd, iEnv, iEnc, iIsHttps);
	  GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig(); 

	  // Total, min idle and max idle all equal iPoolSize, so the pool aims to hold exactly that
	  // many connections and the evictor refills up to it.
	  poolConfig.setMaxTotal(iPoolSize); // numero di connessioni totali max ne pool
	  poolConfig.setMinIdle(iPoolSize); // numero di connessioni min ne pool
	  poolConfig.setMaxIdle(iPoolSize); // numero di connessioni max nel pool
	  // With blocking off, borrowObject fails at once when all iPoolSize connections are out, and
	  // checkOut then returns null.
	  poolConfig.setBlockWhenExhausted(false); // imposta se i chiamanti attenderanno o meno quando viene raggiunto lo spazio di inattività massimo
	  
	  poolConfig.setTestWhileIdle(true); // verifica le connessioni inattive durante le esecuzioni del thread evictor
	  
	  poolConfig.setTimeBetweenEvictionRunsMillis(TIME_BETWEEN_PING); // imposta il tempo di ping per verificare che le connessioni siano ancora utilizzabili. Le connessioni non più utilizzabili vengono eliminate dal pool
	  
	  poolConfig.setTestOnBorrow(true); // Imposta testOnBorrow (Se testare o meno l'istanza quando viene presa in prestito...)
	  this.pool = new GenericObjectPool(connectionFactory, poolConfig);
	  
	  AbandonedConfig vAbandonConfig = new AbandonedConfig();
	  vAbandonConfig.setRemoveAbandonedOnBorrow(true);
	  vAbandonConfig.setRemoveAbandonedOnMaintenance(true);
	  // The library reads this timeout in seconds.
	  vAbandonConfig.setRemoveAbandonedTimeout(iTimeout); 
	  pool.setAbandonedConfig(vAbandonConfig);
	  
	  // A negative value turns off eviction by idle time, so idle connections are dropped only
	  // when their ping test fails.
	  pool.setMinEvictableIdleTimeMillis(-1);
	}
	
	/**
	 * Opens connections until the idle count reaches iPoolSize. A failing connect surfaces as the
	 * thrown exception.
	 */
	public void preparePool()throws Exception
	  {
	    pool.preparePool();
	  }
	
	/**
	 * Returns null instead of throwing when no connection can be borrowed, so callers must check
	 * the result. Each non-null result must be given back through checkIn.
	 */
	public A39Connection checkOut()
	{
		A39Connection vConnection = null;
		
		try
	    {
			vConnection = pool.borrowObject();
		}
		catch (Exception vExc)
		{
		  vExc.printStackTrace();
		
		  if (vConnection!= null)
	        pool.returnObject(vConnection);
		}
		
		return vConnection;
	}
	
	public void checkIn(A39Connection aConnection)
	{
		pool.returnObject(aConnection);
	}
	
}
