/*
 * Keeps a fixed-size pool of authenticated WSConnection objects, each built by
 * WSConnectionPoolFactory from the stored settings. Borrowed connections are pinged first, idle
 * ones are pinged on each maintenance run, and connections held too long are reclaimed.
 */
package Telbetix.smeui.loa38.utility;

import org.apache.commons.pool2.impl.AbandonedConfig;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

public class WSConnectionPool {
	/**
	 * Milliseconds between maintenance runs, so 300000 is five minutes. Each run pings the idle
	 * connections.
	 */
	private static final int TIME_BETWEEN_PING = 300000;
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
	private GenericObjectPool<WSConnection> pool = null;
	private long iExpirationTime;
	
	
	public WSConnectionPool(String aAddress, int aPort, String aSystem, String aUser, String aPwd, String aEnv, String aEnc, boolean aIsHttps, int aPoolSize, int aTimeout) {
		iAddress = aAddress;
		iPort = aPort;
		iSystem = aSystem;
		iUser = aUser;
		iPwd = aPwd;
		iEnv = aEnv;
		iEnc = aEnc;
		iIsHttps = aIsHttps;
		iPoolSize = aPoolSize;
		iTimeout = aTimeout;
		
		WSConnectionPoolFactory connectionFactory =  new WSConnectionPoolFactory(iAddress, iPort, iSystem, iUser, iPwd, iEnv, iEnc, iIsHttps);
		GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
		// Equal max total, min idle and max idle keep the pool at one fixed size.
		poolConfig.setMaxTotal(iPoolSize);
		poolConfig.setMinIdle(iPoolSize);
		poolConfig.setMaxIdle(iPoolSize);
		// With blocking off, a borrow made while every connection is out fails at once instead of
		// waiting, and checkOut then returns null.
		poolConfig.setBlockWhenExhausted(false);
		poolConfig.setTestWhileIdle(true);
		poolConfig.setTimeBetweenEvictionRunsMillis(TIME_BETWEEN_PING);
		poolConfig.setTestOnBorrow(true);
		
		pool = new GenericObjectPool<WSConnection>(connectionFactory, poolConfig);
		
		// Connections borrowed for longer than iTimeout are reclaimed on borrow and during
		// maintenance.
		AbandonedConfig vAbandonConfig = new AbandonedConfig();
		vAbandonConfig.setRemoveAbandonedOnBorrow(true);
		vAbandonConfig.setRemoveAbandonedOnMaintenance(true);
		vAbandonConfig.setRemoveAbandonedTimeout(iTimeout);
		pool.setAbandonedConfig(vAbandonConfig);
		
		pool.setMinEvictableIdleTimeMillis(-1); //nessuna eviction per inattività: una connessione valida non viene distrutta
	}
	
	/**
	 * Opens connections up to the minimum idle count, which is the pool size, and throws if the
	 * factory cannot connect.
	 */
	public void preparePool() throws Exception {
		pool.preparePool();
	}
	
	/**
	 * Returns null if the pool is exhausted or if creating or validating a connection fails.
	 * Callers must check for null and hand each connection back through checkIn.
	 */
	public WSConnection checkOut(){
		WSConnection vConnection = null; 
		try {
			vConnection = pool.borrowObject();
		} catch (Exception vExc) {
			vExc.printStackTrace();
			if (vConnection!=null) {
				pool.returnObject(vConnection);				
			}
		}
		return vConnection;
	}

	public void checkIn(WSConnection aConnection){
		pool.returnObject(aConnection);
	}
	
}
