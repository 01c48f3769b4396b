/*
 * Command-line entry point that takes a target address and an operation name, maps the operation
 * onto ConfPacket's GET or PUT code, and then builds a client flagged as run standalone.
 */
package Telbetix.smens.conf;

import Telbetix.smens.SystemManager;

public class ConfClient extends Thread 
{
	private boolean invokedStandalone = false;

	public ConfClient(String aIP) 
	{
	}
	
	public static void main(String[] aArgs) 
	{
		int vTipo;
		
		String vIP = "";
		vTipo = 0;
		
		// check the arguments
		if (aArgs.length >= 2) {
			vIP = aArgs[0];
			// Any second argument other than "PUT" (case ignored), such as "get" or "xyz", selects
			// GET.
			vTipo = aArgs[1].equalsIgnoreCase("PUT")?ConfPacket.PUT:ConfPacket.GET;
			
			switch (vTipo) {
			case ConfPacket.GET:
			case ConfPacket.PUT:
			}
		}
		else SystemManager.println("Richiesta di configurazione errata: numero di argomenti <2");
		
		
		// Also reached with fewer than two arguments, in which case vIP keeps its initial value.
		ConfClient confClient = new ConfClient(vIP);
		confClient.invokedStandalone = true;
	}
	
	public String put(String aAddress, String aField, String aValue) 
	{
		return null;
	}
	public String get(String aAddress) 
	{
		return null;
	}
	
	private Object send(String aAddress, String aMessage) 
	{
		return null;
	}
}
