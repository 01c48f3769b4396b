package Telbetix.smeui.wscspi.utility;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

public class WSConnectionPoolFactory  extends BasePooledObjectFactory<WSConnection>
{
  // proprietà di connessione al web service
  
  private String iAddress;
  private int    iPort;
  private String iSystem;
  private String iUser;
  private String iPwd;
  private String iEnv;
  private String iEnc;
  private boolean iIsHttps;

  /**
   * Costruttore factory per il pool di connessioni al web service
   * @param aAddress
   * @param aPort
   * @param aSystem
   * @param aUser
   * @param aPwd
   * @param aEnv
   * @param aEnc
   * @param aIsHttps
   */
  WSConnectionPoolFactory(String aAddress, int aPort, String aSystem, String aUser, String aPwd, String aEnv, String aEnc, boolean aIsHttps)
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
  }
  
  @Override
  /**
   * Creo una nuova connessione
   */
  public WSConnection create() throws Exception
  {
    WSConnection vWSConnection = new WSConnection();
    String vConnectResponse = vWSConnection.connect(iAddress, iPort, iSystem, iUser, iPwd, iEnv, iEnc, iIsHttps);
    // vero se la connessione va a buon fine
    if (!vConnectResponse.startsWith(WSConnection.ERROR))
    {
      return vWSConnection;
    }
    else
    {
      throw new Exception("Error creating WS connection. Msg: " + vConnectResponse.substring(5));
    }
  }

  @Override
  public PooledObject<WSConnection> wrap(WSConnection aConnObj)
  {
    return new DefaultPooledObject<WSConnection>(aConnObj);
  }
  
  @Override
  public void destroyObject(PooledObject<WSConnection> aPoolObj) throws Exception
  {
    WSConnection vConnObj = aPoolObj.getObject();
    vConnObj.disconnect();
    super.destroyObject(aPoolObj);
  }
  
  @Override
  public boolean validateObject(PooledObject<WSConnection> aPoolObj)
  {
    WSConnection vConnObj = aPoolObj.getObject();
    return vConnObj.ping();
  }
  
}
