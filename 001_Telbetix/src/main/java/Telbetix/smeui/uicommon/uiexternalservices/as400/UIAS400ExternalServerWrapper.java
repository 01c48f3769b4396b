package Telbetix.smeui.uicommon.uiexternalservices.as400;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServerWrapper;
import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

/**
 * Wrapper of an external IBM i server: it opens a session of its own on that system and asks it
 * the XML of each function through the session's queues.
 */
public class UIAS400ExternalServerWrapper extends UIAbstractExternalServerWrapper
{
  private LoocupSession iSession = null;

  public UIAS400ExternalServerWrapper(UIAS400ExternalServer aServer)
  {
    super(aServer);
  }

  public boolean initialize()
  {
    LoocupSession vPrev = SessionManager.getInstance().getTransaction(false);
    try
    {
      iSession = SessionManager.getInstance().createSession(getServer().getAddress(), getServer().getParameterValue("user"),
          getServer().getParameterValue("pwd"), getServer().getParameterValue("env"), false, null);
      SessionManager.getInstance().openTransaction(iSession.getClientSessionID());
      iSession.connect(false);
      iSession.initEnvironment(true);
      return true;
    }
    catch (Exception exc)
    {
      LogManager.error(getServer().getCodice() + " external AS400 server connection failed", exc);
      return false;
    }
    finally
    {
      restoreTransaction(vPrev);
    }
  }

  private static void restoreTransaction(LoocupSession aPrev)
  {
    if (aPrev != null)
      SessionManager.getInstance().openTransaction(aPrev.getClientSessionID());
    else
      SessionManager.getInstance().closeTransaction();
  }

  public String readExtServiceXml(UIFunInputStructure aFunInput)
  {
    if (aFunInput != null && "PNG".equals(aFunInput.getMetodo()))
      return ping();
    if ("1".equals(getServer().getParameterValue(UIServerParameter.TEST_XML)))
      return readExtServiceXmlTest(aFunInput);
    if (iSession == null)
      return "";
    LoocupSession vPrev = SessionManager.getInstance().getTransaction(false);
    SessionManager.getInstance().openTransaction(iSession.getClientSessionID());
    try
    {
      // the function goes to this system's queues, not back to an external server
      UIFunInputStructure vFun = new UIFunInputStructure(aFunInput);
      vFun.setServer("");
      return new UIXmlService(MainGuiFrame.getFramePrincipale(), vFun).requestXML(iSession.getClientSessionID(), iSession.getServerSessionID());
    }
    finally
    {
      restoreTransaction(vPrev);
    }
  }

  public String ping()
  {
    if ("1".equals(getServer().getParameterValue("PINGTEST")))
      return pingTest();
    return "PING";
  }

  public void destroy()
  {
    if (iSession != null)
      SessionManager.getInstance().disconnect(iSession.getClientSessionID());
    iSession = null;
  }
}
