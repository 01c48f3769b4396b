/*
 * Methods a Java plugin must provide; the wrapper finds them by reflection and forwards its own
 * initialize, live reads and destroy to them.
 */
package Telbetix.smeui.uicommon.uiexternalservices.java;

import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public interface UIJavaExternalServerInterface {

	public boolean initialize(UILoocupSession aLoocupSession, UIJavaExternalServer aJavaServer);
	public String readServiceXml(UIFunInputStructure aFunInput);
	public void destroy();

}
