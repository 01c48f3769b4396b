package Telbetix.smeui.wscspi.datastructure.wscconnector;

import Telbetix.smeui.wscspi.datastructure.interfaces.SubInterface;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Configurazione passata al connettore: valori della sezione e sue sub
 */
public class SPIWsCConnectorConf {

	Hashtable<String, String> iPropertyTable = new Hashtable<String, String>();
	ArrayList<SubInterface> iSubList = new ArrayList<SubInterface>();

	public Hashtable<String, String> getPropertyTable() {
		return iPropertyTable;
	}

	public Set<String> getKeys() {
		return iPropertyTable.keySet();
	}

	public String addData(String aName, String aValue) {
		return iPropertyTable.put(aName, aValue);
	}

	public String getData(String aName) {
		return iPropertyTable.get(aName);
	}

	public boolean addSubs(List<SubInterface> aSubList) {
		return iSubList.addAll(aSubList);
	}

	public ArrayList<SubInterface> getSubList() {
		return iSubList;
	}

	public SubInterface getSub(String aSubId) {
		for (SubInterface vSub : iSubList) {
			if (vSub != null && vSub.getId().equalsIgnoreCase(aSubId)) {
				return vSub;
			}
		}
		return null;
	}
}
