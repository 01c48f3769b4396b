/*
 * Defines the contract for a connector. The caller initialises it with a Sez and its
 * configuration, then invokes named methods with an input table and reads back a response. It also
 * declares listener registration and event firing for pushing data back, Sub lookup, logging, and
 * ping and unplug for lifecycle checks.
 */
package Telbetix.smeui.loa38.interaction;

import Telbetix.smeui.loa38.datastructure.Sez;
import Telbetix.smeui.loa38.datastructure.Sub;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorConf;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorInput;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorResponse;

import java.util.ArrayList;

public interface UILOA38ConnectorInterface 
{
 public boolean init(Sez aSez, LOA38ConnectorConf aConfiguration);
 public void fireEventToTelbetix(UILOA38Event aEvent);
 public void addEventListener(UILOA38EventListener aListener);
 public LOA38ConnectorResponse invoke(String aMethod, LOA38ConnectorInput aDataTable);
 public ArrayList<Sub> getSubList();
 public Sub getSub(String aSubId);
 public Sez getSez();
 public void log(int aLevel, String aMessage);
 public boolean unplug();
 public boolean ping();
}
