/*
 * Creates, checks and closes A39Connection objects for an Apache Commons pool. create opens a
 * connection with the address, port, credentials and options kept in the fields, and wrap puts it
 * in a DefaultPooledObject. validateObject pings the connection, and destroyObject disconnects it
 * before the base cleanup. The package-private constructor sets the fields once, and every create
 * reads them.
 */
package Telbetix.smeui.loa39.utility;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

public class A39ConnectionPoolFactory extends BasePooledObjectFactory<A39Connection>
{
	private String iAddress;
	private int iPort;
	private String iSystem;
	private String iUser;
	private String iPwd;
	private String iEnv;
	private String iEnc;
	private boolean iIsHttps;

	A39ConnectionPoolFactory(String aAddress, int aPort, String aSystem, String aUser, String aPwd, String aEnv, String aEnc, boolean aIsHttps)
	{
		this.iAddress = aAddress;
		this.iPort = aPort;
		this.iSystem = aSystem;
		this.iUser = aUser;
		this.iPwd = aPwd;
		this.iEnv = aEnv;
		this.iEnc = aEnc;
		this.iIsHttps = aIsHttps;
	}
	
	@Override
	public A39Connection create() throws Exception
	{
	  	A39Connection vA39Connection = new A39Connection();
	  	String vConnectResponse = vA39Connection.connect(iAddress, iPort, iSystem, iUser, iPwd, iEnv, iEnc, iIsHttps);
	  	// A response starting with ERROR means the connect failed; substring(5) drops those five
	  	// letters, so "ERROR bad login" yields the message " bad login".
	  	if (!vConnectResponse.startsWith("ERROR"))
	  	  return vA39Connection;
	  	else
	  	  throw new Exception("Error creating A39 connection. Msg: " + vConnectResponse.substring(5));
	}

	@Override
	public PooledObject<A39Connection> wrap(A39Connection aConnObj)
	{    
	  return new DefaultPooledObject<A39Connection>(aConnObj);
	}
	
	@Override
	public void destroyObject(PooledObject<A39Connection> aPoolObj) throws Exception
	{
	  A39Connection vConnObj = aPoolObj.getObject();
	  vConnObj.disconnect();
	  super.destroyObject(aPoolObj);
	}
	
	@Override
	public boolean validateObject(PooledObject<A39Connection> aPoolObj)
	{
	  A39Connection vConnObj = aPoolObj.getObject();
	  return vConnObj.ping();
	}
}
