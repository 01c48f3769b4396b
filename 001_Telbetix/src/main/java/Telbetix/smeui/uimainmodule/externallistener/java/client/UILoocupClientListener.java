/*
 * Java external listener that opens the application-wide server connection from its "server",
 * "port" and "backupserver" parameters. initialize starts a ServerConnectionThread only if none is
 * running, sets MainApplication.MODE to 1 and CLIENT to true, and caches the shared loocup client.
 * ping then reports "PING" while that client is alive and null otherwise. destroy has no body, and
 * sendEvt returns null for every input.
 */
package Telbetix.smeui.uimainmodule.externallistener.java.client;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.ServerConnectionThread;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListenerInterface;
import Telbetix.smeui.uiserverside.nodes.UILoocupClient;

public class UILoocupClientListener
    implements UIJavaExternalListenerInterface {

  private UIJavaExternalListener iListener;
  private UILoocupClient iLoocupClient;

  public UILoocupClientListener() {
  }

  public void destroy() {
  }

  /**
   ** Inizializza il listener che collega al server
   */
  public boolean initialize(UILoocupSession aLoocupSession,
                            UIJavaExternalListener aListener) {
    boolean vResult = false;
    iListener = aListener;
    String vNodeServerAddress = iListener.getParameterValue("server");
    String vNodeServerPortAsStr = iListener.getParameterValue("port");
    // server di backup (stessa porta): il client si collega anche al suo controllore
    String vBackupServerAddress = iListener.getParameterValue("backupserver");
    iListener.getParameterValue("Type");
    // The port falls back to 9999 when the "port" parameter is empty and when it is not a valid
    // integer.
    int vNodeServerPort = 9999;
    if (StringUtility.isNotEmptyString(vNodeServerPortAsStr)) {
      try {
        vNodeServerPort = Integer.parseInt(vNodeServerPortAsStr);
      }
      catch (NumberFormatException exc) {
        vNodeServerPort = 9999;
      }
    }
    // A second listener finds the thread already alive and returns false without setting
    // iLoocupClient, so only the first initialize takes effect.
    if (MainApplication.SERVER_CONN_THREAD == null ||
        !MainApplication.SERVER_CONN_THREAD.isAlive()) {
      MainApplication.MODE = 1;
      MainApplication.SERVER_CONN_THREAD = new ServerConnectionThread(1
          , vNodeServerAddress
          , vNodeServerPort
          , vBackupServerAddress
          , vNodeServerPort);
      MainApplication.SERVER_CONN_THREAD.start();
      MainApplication.CLIENT = true;
      iLoocupClient = MainApplication.getLoocupClient();
      vResult = true;
    }
    return vResult;
  }

  public String ping(MainGuiFrame aFrame) {
    String vResult = null;
    // Precondition: initialize must have returned true first, because iLoocupClient is assigned
    // only on that path.
    if (iLoocupClient.isAlive()) {
      vResult = "PING";
    }
    return vResult;
  }

  public String sendEvt(MainGuiFrame aFrame, UIFunInputStructure aFunInput) {
    return null;
  }
}
