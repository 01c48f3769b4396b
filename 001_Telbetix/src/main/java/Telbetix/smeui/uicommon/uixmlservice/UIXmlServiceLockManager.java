package Telbetix.smeui.uicommon.uixmlservice;

import java.util.Hashtable;

/**
 * Un UIXmlServiceLock per sessione.
 */
public class UIXmlServiceLockManager
{
  private static UIXmlServiceLockManager iInstance = null;

  private final Hashtable<String, UIXmlServiceLock> iLocks = new Hashtable<String, UIXmlServiceLock>();

  private UIXmlServiceLockManager()
  {
  }

  public static synchronized UIXmlServiceLockManager getInstance()
  {
    if (iInstance == null)
      iInstance = new UIXmlServiceLockManager();
    return iInstance;
  }

  public synchronized UIXmlServiceLock getLock(String aSessionID)
  {
    String vKey = aSessionID == null ? "" : aSessionID;
    UIXmlServiceLock vLock = iLocks.get(vKey);
    if (vLock == null)
    {
      vLock = new UIXmlServiceLock(vKey);
      iLocks.put(vKey, vLock);
    }
    return vLock;
  }

  public synchronized void removeLock(String aSessionID)
  {
    if (aSessionID != null)
      iLocks.remove(aSessionID);
  }
}
