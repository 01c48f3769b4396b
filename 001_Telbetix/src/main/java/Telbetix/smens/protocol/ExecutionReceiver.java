package Telbetix.smens.protocol;

import Telbetix.smens.Client;
import Telbetix.smens.CommandProtocol;
import Telbetix.smens.CommunicationEvent;
import Telbetix.smens.ConfigurationManager;
import Telbetix.smens.ExitCode;
import Telbetix.smens.Server;
import Telbetix.smens.SystemManager;
import Telbetix.smens.operation.OperationGeneric;
import Telbetix.smens.utility.RuntimeStreamGobbler;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Esegue sul sistema del demone il programma ricevuto ("EXEC_PROG^programma^arg1^...^") o apre
 * il file ricevuto ("OPEN_FILE^file^"), avvolti dal wrapper del sistema operativo
 * (ConfigurationManager.getWrapper).
 */
public class ExecutionReceiver extends Receiver
{
	public ExecutionReceiver(Server			aServer,
							 String			aOper,
							 StringTokenizer	aTok)
	{
		super(aServer,
				aOper,
				aTok);
	}

	public synchronized boolean execute()
	{
		boolean vOpen = CommandProtocol.OPEN_FIL.equals(getOperation()) || OperationGeneric.OPEN_PC.equals(getOperation());
		String vProgram = getTokenizer().hasMoreTokens() ? getTokenizer().nextToken() : "";
		Vector vCommand = new Vector(0,1);
		String vSysName = System.getProperty("os.name");
		StringTokenizer vWrapper = new StringTokenizer(ConfigurationManager.getWrapper(vSysName), " ");
		while (vWrapper.hasMoreTokens()) vCommand.addElement(vWrapper.nextToken());
		// l'apertura di un file passa dal programma associato del sistema
		if (vOpen) vCommand.addElement(vSysName.startsWith("Windows") ? "start" : "xdg-open");
		vCommand.addElement(vProgram);
		while (getTokenizer().hasMoreTokens()) vCommand.addElement(getTokenizer().nextToken());
		getServer().notifyToAllListener(new CommunicationEvent(	getServer(),
																vOpen ? CommunicationEvent.OPEN_PC : CommunicationEvent.EXEC_PC,
																getServer().getIP(),
																vCommand.toString()));
		SystemManager.println("ExecutionReceiver.vShell= " + vCommand);
		try
		{
			Process vProc = Runtime.getRuntime().exec((String[])vCommand.toArray(new String[vCommand.size()]));
			RuntimeStreamGobbler vErrorGobbler = new RuntimeStreamGobbler(vProc.getErrorStream(), "ERROR");
			RuntimeStreamGobbler vOutputGobbler = new RuntimeStreamGobbler(vProc.getInputStream(), "OUTPUT");
			vErrorGobbler.start();
			vOutputGobbler.start();
			int vExit = vProc.waitFor();
			SystemManager.EXIT_CODE = vOpen ? ExitCode.OPEN_PC_OK : ExitCode.EXEC_PC_OK;
			SystemManager.println("Terminato " + vProgram + " con codice " + vExit);
			return true;
		}
		catch (IOException e)
		{
			SystemManager.EXIT_CODE = vOpen ? ExitCode.OPEN_PC_ERROR : ExitCode.EXEC_PC_ERROR;
			SystemManager.println(e.toString());
		}
		catch (InterruptedException e)
		{
			SystemManager.println(e.toString());
		}
		return false;
	}

	/**
	 * Il Client dell'operazione scritta come riga di QuickLauncher ("OPERAZIONE arg1 \"arg 2\" ...").
	 */
	public static Client giveMeClient(String aOper)
	{
		return PrintReceiver.giveMeClient(aOper);
	}
}
