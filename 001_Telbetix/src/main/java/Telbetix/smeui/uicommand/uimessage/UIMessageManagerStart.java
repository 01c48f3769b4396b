package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uimainmodule.session.SessionManager;

public class UIMessageManagerStart {

  /**
   * nn is never assigned in this class.
   */
  static UIMessageManager nn; 
  
  public static void main(String[] parameter) {
    try {
      // Both report calls run with true; any exception is logged and the session exits with a
      // non-zero status.
      UIDocGenerator.getQuestionForReport(true);
      UIDocGenerator.getQuestionSuggestForReport(true);
    } catch (Exception e) {
      LogManager.error(e);
      SessionManager.getInstance().manageSystemExit(1);
    }
  }
}
