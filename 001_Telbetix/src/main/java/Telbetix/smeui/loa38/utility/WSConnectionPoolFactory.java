/*
 * Tells the commons-pool2 pool how to open, wrap, validate and close WSConnection objects, using
 * the settings given at construction. The pool calls create when it needs a new connection,
 * validateObject when it tests one, and destroyObject when it discards one.
 */
package Telbetix.smeui.loa38.utility;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

public class WSConnectionPoolFactory extends BasePooledObjectFactory<WSConnection>{
	
	private String iAddress;
	private int iPort;
	private String iSystem;
	private String iUser;
	private String iPwd;
	private String iEnv;
	private String iEnc;
	private boolean iIsHttps;
	
	WSConnectionPoolFactory(String aAddress, int aPort, String aSystem, String aUser, String aPwd, String aEnv, String aEnc, boolean aIsHttps){
		iAddress = aAddress;
		iPort = aPort;
		iSystem = aSystem;
		iUser = aUser;
		iPwd = aPwd;
		iEnv = aEnv;
		iIsHttps = aIsHttps;
		iEnc = aEnc;
	}
	
	@Override
	public WSConnection create() throws Exception {
		WSConnection vWSConnection = new WSConnection();
		String vConnectResponse = vWSConnection.connect(iAddress, iPort, iSystem, iUser, iPwd, iEnv, iEnc, iIsHttps);
		// A random code from connect still counts as success; only an ERROR result fails, and
		// substring(5) drops the five-letter ERROR prefix from the message.
		if (!vConnectResponse.startsWith(WSConnection.ERROR)) {
			return vWSConnection;
		} else {
			throw new Exception("Error creating WS connection. Msg: " + vConnectResponse.substring(5));			
		}
	}

	@Override
	public PooledObject<WSConnection> wrap(WSConnection aConnObj) {
		return new DefaultPooledObject<WSConnection>(aConnObj);
	}
	
	@Override
	public void destroyObject(final PooledObject<WSConnection> aPoolObj) throws Exception {
		final WSConnection vConnObj = aPoolObj.getObject();
		// The disconnect result is ignored, so an error reply does not stop the object from being
		// destroyed.
		vConnObj.disconnect();
		super.destroyObject(aPoolObj);
	}
	
	@Override
	public boolean validateObject(final PooledObject<WSConnection> aPoolObj) {
		final WSConnection vConnObj = aPoolObj.getObject();
		// A failed ping makes the pool destroy the connection, which runs destroyObject.
		return vConnObj.ping();
	}
}
