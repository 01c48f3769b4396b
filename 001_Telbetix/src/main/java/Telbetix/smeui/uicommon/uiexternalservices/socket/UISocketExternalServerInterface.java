/*
 * Contract for the server-specific class that the socket wrapper loads by name and calls through
 * reflection: once to set up and log in, then for each request, and at shutdown.
 */
package Telbetix.smeui.uicommon.uiexternalservices.socket;

import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public interface UISocketExternalServerInterface
{
    public boolean initialize(UILoocupSession aLoocupSession, UISocketExternalServer aServer);
    public boolean login(UISocketClient aSocketClient);
    public String buildRequest(UIFunInputStructure aFunInStr);
    public String manageResponse(String aFunOutStr);
    public void destroy();
    public Character getEOTCharacter();
}
