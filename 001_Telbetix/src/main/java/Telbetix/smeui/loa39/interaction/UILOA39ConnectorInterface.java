/*
 * Defines a connector that init sets up with a Sez and configuration and unplug detaches. It runs
 * requests through invoke, finds Subs by id and passes events to listeners registered through
 * addEventListener. UILOA39ConnectorAdapter supplies the Sub-list, listener and logging parts.
 */
package Telbetix.smeui.loa39.interaction;

import Telbetix.smeui.loa39.datastructure.Sez;
import Telbetix.smeui.loa39.datastructure.Sub;
import Telbetix.smeui.loa39.interaction.datastructure.LOA39ConnectorConf;
import Telbetix.smeui.loa39.interaction.datastructure.LOA39ConnectorInput;
import Telbetix.smeui.loa39.interaction.datastructure.LOA39ConnectorResponse;

import java.util.ArrayList;

public interface UILOA39ConnectorInterface {

	public boolean init(Sez aSez,LOA39ConnectorConf aConf);
	public boolean unplug();
	public void log(int aLevel, String aMessage);
	public Sez getSez();
	public Sub getSub(String aSubId);
	public ArrayList<Sub> getSubList();
	public LOA39ConnectorResponse invoke(String aProva, LOA39ConnectorInput aStringToInvokeFromTelbetix);	
	public void addEventListener(UILOA39EventListener listener);
	public void fireEventToTelbetix(UILOA39Event aEvent);
	public boolean ping();
}
