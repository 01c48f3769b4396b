/*
 * Contract that a class named in the socket listener's "class" parameter must implement before the
 * wrapper will load it and call initialize.
 */
package Telbetix.smeui.uimainmodule.externallistener.socket;

import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public interface UISocketExternalListenerInterface {
    
    public boolean initialize(UILoocupSession aSession,
            UISocketExternalListener aListener);
        
    public String sendEvt(UIFunInputStructure aFunInput);
            
    public void destroy();
    
}
