package Telbetix.smeui.iotspi.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiiot.datastructure.interfaces.SubMessageInterface;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Definizione del messaggio della sub (colonna "Name" = campi del messaggio)
 */
public class SubMessage implements SubMessageInterface {

	UIGridXmlObject iConfTable = null;

	public SubMessage(UIGridXmlObject aGrid) {
		iConfTable = aGrid;
	}

	public ArrayList<Hashtable<String, String>> getConfTable() {
		return Sez.gridToTable(iConfTable);
	}
}
