/*
 * Exception that carries either a plain message with an optional cause, or a list of ErrorRuleInfo
 * rule errors. When the list is non-empty, getMessage builds its text from the list instead of
 * from the stored message.
 */
package Telbetix.djava.cfwebexec;

import java.util.ArrayList;

public class CfWebRuntimeException extends Exception {
  private static final long serialVersionUID = 1L;
  ArrayList iErrorList = null;
  
  public CfWebRuntimeException(Throwable aThrowable, String aMsg) {
    super(aMsg,aThrowable);
  }
  
  public CfWebRuntimeException(String aMsg) {
    super(aMsg);
  }
        
  public CfWebRuntimeException(ArrayList aErrorList) {
    iErrorList = aErrorList;
  }
  
  @Override
  public String getMessage() {
    String vMessage = null;
    
    // With a null or empty list it falls back to the stored message, which is null when the list
    // constructor was used, since that constructor calls super() with no message.
    if (iErrorList == null || iErrorList.isEmpty()) {
      vMessage = super.getMessage();
    } else {
      vMessage = getMessage(iErrorList);
    }
    
    return vMessage;
  }
  
  public static String getMessage(ArrayList aErrorList) {
    StringBuffer vMessage = null;
    
    if (aErrorList == null || aErrorList.isEmpty()) return null;
    
    vMessage = new StringBuffer();

    // Each element must be an ErrorRuleInfo, or the cast throws ClassCastException. Each adds its
    // message, then labelled lines for object code, object type description and rule.
    for (int i = 0;i < aErrorList.size();i++) {
      ErrorRuleInfo vErrorInfo = (ErrorRuleInfo)aErrorList.get(i);
      
      vMessage.append(vErrorInfo.iErrorMsg);
      vMessage.append("\nOggetto:   ");
      vMessage.append(vErrorInfo.iObjCode);
      vMessage.append("\nTipo ogg.: ");
      vMessage.append(vErrorInfo.getObjTypeDec());
      vMessage.append("\nRegola:    ");
      vMessage.append(vErrorInfo.iRule);
    }
    
    return vMessage.toString();
  }
  
}
