package Telbetix.smeui.uicommon.uixmlservice;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Blocco delle richieste XML di una sessione: una richiesta alla volta sulla coppia di code.
 */
public class UIXmlServiceLock extends ReentrantLock
{
  private static final long serialVersionUID = 1L;

  private final String iSessionID;

  public UIXmlServiceLock(String aSessionID)
  {
    super(true);
    iSessionID = aSessionID;
  }

  public String getSessionID()
  {
    return iSessionID;
  }
}
