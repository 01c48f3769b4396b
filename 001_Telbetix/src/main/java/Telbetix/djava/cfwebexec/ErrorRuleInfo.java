/*
 * Holds one failed rule's details: the rule text, error message, object code, and integer object,
 * rule and action types. CfWebRuntimeException reads these package-visible fields directly, and
 * getObjTypeDec asks CfWebRule to describe the object type.
 */
package Telbetix.djava.cfwebexec;

import Telbetix.djava.cfweb.CfWebRule;

public class ErrorRuleInfo {
    String iRule        = null;
    String iErrorMsg    = null;
    String iObjCode     = null;
    int    iObjType     = -1;
    int    iRuleType    = -1;
    int    iActionType  = -1;
    
    public ErrorRuleInfo(String aRule, String aErrorMsg, String aObjCode, int aObjType,
                         int aRuleType, int aActionType) {
        super();
        iRule = aRule;
        iErrorMsg = aErrorMsg;
        iObjCode = aObjCode;
        iObjType = aObjType;
        iRuleType = aRuleType;
        iActionType = aActionType;
    }

    public String getObjTypeDec(){
      return CfWebRule.getObjTypeDec(iObjType);
    }

}
