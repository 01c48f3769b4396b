/*
 * Receives a text message made of procedures, splits it with TextParser, and notifies listeners
 * with event code 1, the server IP and the full message. It then runs each procedure in order: a
 * Client obtained from ExecutionReceiver.giveMeClient goes through start, works, close and stop
 * before the next procedure begins. execute is synchronized, so one instance never runs two
 * messages at once.
 */
package Telbetix.smens.protocol;

import Telbetix.smens.Client;
import Telbetix.smens.CommunicationEvent;
import Telbetix.smens.ConfigurationManager;
import Telbetix.smens.Server;
import Telbetix.smens.SystemManager;

import java.util.StringTokenizer;
import java.util.Vector;

public class TextReceiver extends Receiver
{
	private String iExecution = "";
	
	public TextReceiver(Server			aServer,
						String			aOper,
						StringTokenizer aTok)
	{
		super(aServer,
				aOper,
				aTok);		
	}
	
	public String getExecutionWrapper(String aSys)
	{
		return ConfigurationManager.getWrapper(aSys);
	}

	public synchronized boolean execute()
	{
		boolean vEnd = false;
		//Recuperiamo il messaggio
		String vMessage = new String();
		// Only one token is read as the message, so the procedure separators must sit inside that
		// token.
		if(getTokenizer().hasMoreTokens())
		vMessage = (String)(getTokenizer().nextElement());
		SystemManager.println("E' arrivato un messaggio: " + vMessage );

		//ogni procedura del messaggio è separata da °
		Vector vProcedureVector = new Vector(0,1);
		vProcedureVector = TextParser.parseText(vMessage);
			getServer().notifyToAllListener(new CommunicationEvent(	this,
																	1,
																	getServer().getIP(),
																	vMessage));
		// The result is set before any procedure runs, so it does not reflect how the clients
		// finish.
		vEnd  = true;
		Runtime vRT = Runtime.getRuntime();
		String vSysName = System.getProperty("os.name");
		String vWrapper = getExecutionWrapper(vSysName);
		String vCommand;
		for(int i = 0;i<vProcedureVector.size();i++)
		{
			vCommand = vWrapper;
			Client vClient = ExecutionReceiver.giveMeClient((String)vProcedureVector.elementAt(i));
			vClient.start();
			vClient.works();
			vClient.close();
			vClient.stop();
		}
		return vEnd;
	}
}
