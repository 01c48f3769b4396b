package Telbetix.smeui.uimainmodule;

import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

/**
 * Test helper: the default session of a STANDALONE client (no host), which answers the client's
 * internal services itself.
 */
public final class StandaloneTestSession {

  private StandaloneTestSession() {
  }

  public static LoocupSession open() throws Exception {
    MainApplication.STANDALONE = true;
    MainApplication.NO_SERVER_QUEUE = true;
    LoocupSession vSession = SessionManager.getInstance().createSession("LOCALHOST", "USER", "PWD", "ENV", true, null);
    SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
    try {
      vSession.setXmlEnvironment("<UiTelbetix/>");
      vSession.connect(false);
      vSession.initEnvironment(true);
    } finally {
      SessionManager.getInstance().closeTransaction();
    }
    return vSession;
  }
}
