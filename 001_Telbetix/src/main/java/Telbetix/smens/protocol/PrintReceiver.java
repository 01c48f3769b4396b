package Telbetix.smens.protocol;

import Telbetix.smens.Client;
import Telbetix.smens.ConfigurationManager;
import Telbetix.smens.QuickLauncher;
import Telbetix.smens.Server;
import Telbetix.smens.SystemManager;
import Telbetix.smens.operation.OperationGeneric;
import Telbetix.smens.operation.OperationPrint;
import Telbetix.smens.operation.UnallowedOperationException;

import java.util.StringTokenizer;
import java.util.Vector;

public class PrintReceiver extends Receiver
{
	private String iExecution = "";

	
	public PrintReceiver(Server			aServer,
						 String			aOper,
						 StringTokenizer		aTok)
	{
		super(aServer,
				aOper,
				aTok);
	}
	
	static final String EXEC_ARGS_SEPARATOR = "?";

	public synchronized boolean execute()
	{
		boolean vEnd = false; 
		String vSysName = System.getProperty("os.name");
		if(vSysName.equalsIgnoreCase("OS/400"))
		{
			//SE SONO SU AS/400
			SystemManager.println("Richiesta " + getOperation() + " su AS400.");
			vEnd = false;
		}
		else
		{
			//SE SONO SU UN GNU/LINUX O SU UN WINDBLE
			String vTotOper = new String();//dobbiamo tenere traccia di tutto il contenuto del tokenizer!!! 
			vTotOper = vTotOper.concat(" ");
			while (getTokenizer().hasMoreTokens())
			{
				String vToken = getTokenizer().nextToken();
				vTotOper = vTotOper.concat(vToken).concat(" ");
			}
				
			SystemManager.println("Richiesta " + vTotOper + ".");
			Vector vCommVector = null;
			String vOper = (vTotOper.trim().indexOf(" ")>-1?vTotOper.trim().substring(0,vTotOper.trim().indexOf(" ")):"");
			if(vOper != null && OperationGeneric.isCorrectSyntax(vOper))
			{
				vCommVector = parseCommandRow(vTotOper);//per parsare i parametri separati da spazio, tranne quando si usano le doppie virgolette ("...")
			}
			else
			vCommVector = parseCommandRow(vTotOper,EXEC_ARGS_SEPARATOR);//per parsare i parametri separati da ?
				vEnd = runProg(getServer().getSystem(),vCommVector);
		}
		return vEnd;
	}
	
	private Vector parseCommandRow(String aCommandRow)
	{
		Vector	vParsedCommand 	= new Vector(0);//serve per riempire i parametri per l'operazione interna
		StringTokenizer vTokenizer = new StringTokenizer(aCommandRow," ");
		String	vAToken		= "";
		while (vTokenizer.hasMoreTokens())
		{
			vAToken = vTokenizer.nextToken();
			if(vAToken.startsWith("\""))//gli elementi racchiusi in doppie virgolette sono considerati come una parola sola
			{
				vAToken = vAToken.substring(1);//elimino la doppia virgoletta iniziale
				if(vAToken.endsWith("\""))
					vAToken = vAToken.substring(0,vAToken.length() - 1);//virgoletta finale
				else
				{
					String vPieceOfToken = "";
					boolean vIsClosed = false;
					vAToken = vAToken.concat(" ");
					while(vTokenizer.hasMoreTokens() && !vIsClosed)
					{
						vPieceOfToken = vTokenizer.nextToken();
						if(vPieceOfToken.endsWith("\""))
						{
							vPieceOfToken = vPieceOfToken.substring(0,vPieceOfToken.length() - 1);//virgoletta finale
							vIsClosed = true;
						}
						vAToken = vAToken.concat(vPieceOfToken).concat(" ");	
					}
				}
				vAToken = (new String(" ")).concat(vAToken);//appendo uno spazio per mantenere il parametro grezzo
			}
			vParsedCommand.addElement(vAToken);
		}
		return vParsedCommand;
	}
	
	private Vector parseCommandRow(String aCommandRow, String aSeparator)//serve per riempire i parametri per l'operazione interna
	{
		System.out.println("aCommandRow= " + aCommandRow);
		Vector	vParsedCommand 	= new Vector(0);//serve per riempire i parametri per l'operazione interna
		int vEndOfFirstPar = -1;
		int vStartOfFirstPar = -1;
		String	vAToken		= "";
		
		if(aCommandRow.indexOf("\"") > -1 && aCommandRow.substring(aCommandRow.indexOf("\"") + 1).indexOf("\"") > -1)
		{//c'e' almeno un parametro in doppie virgolette
			vStartOfFirstPar = aCommandRow.indexOf("\"");
			vEndOfFirstPar = aCommandRow.substring(vStartOfFirstPar+1).indexOf("\"");//prendo la sottostringa a partire dopo le prime virgolette e cerco le seconde
			StringTokenizer vPreTokenizer = new StringTokenizer(aCommandRow.substring(0,vStartOfFirstPar),aSeparator);
			while (vPreTokenizer.hasMoreTokens())
				vParsedCommand.addElement(vPreTokenizer.nextToken());
			vParsedCommand.add(aCommandRow.substring(vStartOfFirstPar,vStartOfFirstPar+1+vEndOfFirstPar+1));
		}
		if(vEndOfFirstPar > -1)
			aCommandRow = aCommandRow.substring(vStartOfFirstPar+1+vEndOfFirstPar+1);
		if(aCommandRow.indexOf(aSeparator) > -1)
		{
			StringTokenizer vTokenizer = new StringTokenizer(aCommandRow,aSeparator);
			while (vTokenizer.hasMoreTokens())
			{
				vAToken = vTokenizer.nextToken();
				vParsedCommand.addElement(vAToken);
			}	
		}
		else
			vParsedCommand.addElement(aCommandRow);
		return vParsedCommand;
	}

	private synchronized  boolean runProg(String aSys, 
										  Vector  aOperCommand)
	{
		boolean vEnd = false;
		
		Vector	vRest 		= aOperCommand;
		String	vFirstWord 	= (String)vRest.elementAt(0);
		if(OperationGeneric.isCorrectSyntax((String)vRest.elementAt(0)))
		{
			try
			{
				doInnerOperation(vRest);
			}
			catch(UnallowedOperationException e)
			{
				vEnd=false;
				SystemManager.println(e.toString());
			}
		}

		
		return vEnd;
	}
	
	private static void doInnerOperation(Vector aOper)throws UnallowedOperationException
	{
		String[]vArgs = new String[aOper.size()];
		for(int i = 0;i<vArgs.length;i++)vArgs[i]=(String)aOper.elementAt(i);
		OperationGeneric vOpers = QuickLauncher.getRightOperation(vArgs);
		Vector vRest = aOper;
		String	vFirstWord = vArgs[0];
		vOpers.getCommunicationData();
		
		Client vClient = null;
		if(OperationGeneric.isCorrectSyntax(vFirstWord))
		{
			if(vFirstWord.equalsIgnoreCase("PRINT"))
			{
			vClient = new Client((OperationPrint)vOpers);
			vClient.start();
			vClient.works();
			vClient.close();
			vClient.stop();
			}
		}
	}
	
	private static Vector substScriptToOper(String aSysName, Vector aOper)
	{
		String vRet = "";

		Vector	vRest 		= aOper;
		String	vFirstWord 	= (String)vRest.elementAt(0);
		if(OperationGeneric.isCorrectSyntax(vFirstWord))
		{
			String vPrefix = "";
			if(aSysName.equalsIgnoreCase("Linux"))
				vPrefix = "L_";
			else
				vPrefix = "W_";
			vRet = vPrefix.concat(vFirstWord);
			SystemManager.println("Cambio " + vRet);
			vRet = ConfigurationManager.getScript(vRet);
			SystemManager.println(" in " + vRet);
		}
		else
		{
			vRet = vFirstWord.concat(" ");
		}
		vRest.removeElementAt(0);
		vRest.insertElementAt(vRet,0);

		return vRest;
	}
	
	public static Client giveMeClient(String aOper)
	{
		SystemManager.println("giveMeClient(aOper)= " + aOper);
		
		Client	  vRetClient		  = null;

		String 	  vRet 					  = "";
		StringTokenizer vTok  = new StringTokenizer(aOper, " ", false);//i token tra doppie virgolette vengono ricomposti come token singoli
		String 	  vFirstWord 			  = vTok.hasMoreTokens() ? vTok.nextToken() : "";
		String 	  vRest 	  			  = "";
		Vector	vParmsVector = new Vector(0);
		for(int k = 1; vTok.hasMoreTokens();)
		{
			String vThisTok = "";
			String vPartOfTok = vTok.nextToken();
			vThisTok = vPartOfTok;
			if(vThisTok.startsWith("\"") && !vThisTok.endsWith("\""))
			{
				while(!vThisTok.endsWith("\"") && vTok.hasMoreTokens())
				{
					vThisTok = vThisTok.concat(" ");//qui si aggiungono gli spazi, per mantenere la stringa grezza
					vPartOfTok = vTok.nextToken();
					vThisTok = vThisTok.concat(vPartOfTok);
				}
			}
			vThisTok = vThisTok.replace('"',' ');//tolgo le doppie virgole (in "end" diventerebve "end ")
			vThisTok = vThisTok.trim();//tolgo gli spazi
			vParmsVector.addElement(vThisTok);
		}
		String[] vArgs = new String[vParmsVector.size()+1];
		vArgs[0] = vFirstWord;//è il primo parametro da passare a parseRow
		SystemManager.println("Aggiunto vFirstWord: " + vFirstWord);
		for(int q = 0; q<vParmsVector.size();q++)vArgs[q+1]=(String)vParmsVector.elementAt(q);
			try
			{
				OperationGeneric vOper = QuickLauncher.getRightOperation(vArgs);
				vRetClient = new Client(vOper);
			}
			catch(UnallowedOperationException uoe)
			{
				SystemManager.println(uoe.toString());
			}

		return vRetClient;
	}
}
