package Telbetix.smeui.uicommon.uixmlservice;

import javax.servlet.http.HttpSession;

import Telbetix.smeui.uimainmodule.session.SessionManager;

/**
 * Servizio XML per le richieste web: i campi della funzione sono impostati uno a uno (setter
 * ereditati) e la richiesta gira nella transazione della sessione indicata.
 */
public class UIWebXmlService extends UIXmlService
{
  public UIWebXmlService()
  {
    super();
    setTipoMessaggio("JS");
  }

  /**
   * @param aHttpSession sessione web della richiesta (puo' essere null)
   * @param aSessionID sessione Loocup; un codice che non ne indica nessuna (quello della sessione HTTP)
   *          va sulla sessione di default
   */
  public String requestXML(HttpSession aHttpSession, String aSessionID, String aServerSessionID)
  {
    if (SessionManager.getInstance().getSession(aSessionID) == null)
      aSessionID = SessionManager.getInstance().getDefaultSessionID();
    boolean vOpened = false;
    if (aSessionID != null && SessionManager.getInstance().getSession(aSessionID) != null)
    {
      SessionManager.getInstance().openTransaction(aSessionID);
      vOpened = true;
    }
    try
    {
      return requestXML(aSessionID, aServerSessionID);
    }
    finally
    {
      if (vOpened)
        SessionManager.getInstance().closeTransaction();
    }
  }
}
