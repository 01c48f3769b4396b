package Telbetix.smeui.uiserverside;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetCommunicationException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

/**
 * -------------------------------------------------------------------------
 * 
 * Description: class per l'invio di una richiesta ad un server
 * Attenzione: aReceiveQueueName DEVE INIZIARE CON ECTSxxxx
 * aSendQueueName DEVE INIZIARE CON ESTCxxxx
 * XXXXSERVER0 -> SERVER
 * 
 * Si deve inviare una stringa con aSendCommand e si riceve una stringa
 * sulla coda aReceiveQueueName seguita eventualmente da altre sulla stessa
 * fino a che non si riceve la stringa "FINE". La stringa ritornata e' l'unione
 * di tutte le stringhe sulla coda (esclusi i 4 caratteri iniziali utilizzati per
 * tenere la sequenza).
 * 
 * -------------------------------------------------------------------------
 */
public class LoocupServerDispatcher
{

	public static final String SERVER_PREFIX  = "SERVER.";
	
	/**
	 * CLIENT must read SERVER.<server>[.<client>]. For example, "server.ab.x1" gives server AB,
	 * client X1, send queue ESTCAB and receive queue ECTSAB. The replies are concatenated, and
	 * aWait is passed to every read.
	 */
	public String sendCommand(UIFunInputStructure aFunInpStr, int aWait) 
	throws LoocupServerDispatcherException
	{
		String vResponse = null;
		
		//recupero se si e' valorizzato CLIENT
		String vClient = aFunInpStr.getClient();

		//controllo se il campo CLIENT e' valorizzato con un server:
		if (vClient.toUpperCase().startsWith(SERVER_PREFIX))
		{
			String vTmpStr = vClient.toUpperCase().substring(SERVER_PREFIX.length()).toUpperCase();
			String vServerCode = null;
			String vClientCode = null;
			if (vTmpStr.indexOf(".") == -1)
			{
				vServerCode = vTmpStr;
			}
			else
			{
				int vIndex = vTmpStr.indexOf(".");
				vServerCode = vTmpStr.substring(0,vIndex);
				vClientCode = vTmpStr.substring(vIndex+1);
			}
			if (!StringUtility.isEmptyString(vServerCode))
			{
				String vSendQueueName = "ESTC" + vServerCode;
				String vReceiveQueueName = "ECTS" + vServerCode;
				// CLIENT is rewritten to the client part, or blank, before the request is built.
				// The server therefore sees only the client code.
				if (StringUtility.isEmptyString(vClientCode))
				{
	    			aFunInpStr.setClient("");
				}
				else
				{
	    			aFunInpStr.setClient(vClientCode);
				}

				//manda il comando
				AbstractNetServer.getInstance().preloadQueue(MainGuiFrame.getClientSessionID(), "SMEUPUIDQ", vSendQueueName);
				AbstractNetServer.getInstance().preloadQueue(MainGuiFrame.getClientSessionID(), "SMEUPUIDQ", vReceiveQueueName);

				boolean vReceiveQueueKeyed = false;
				String vKey = "";
				vReceiveQueueKeyed = AbstractNetServer.getInstance().isKeyedQueue(MainGuiFrame.getClientSessionID(), "SMEUPUIDQ", vReceiveQueueName);

				// On a keyed receive queue, the current time in milliseconds, sized to 15
				// characters, is sent as CodiceOggetto6. The same value is then the key for
				// reading the replies.
				if (vReceiveQueueKeyed)
				{
					vKey = StringUtility.toSizedString(System.currentTimeMillis()+"", 15, false);
					aFunInpStr.setCodiceOggetto6(vKey);
				}
				
				String vRequestAsString = new UIServerRequest(aFunInpStr).toString().trim();
				LogManager.logSYSOUT("Richiesta: "+vRequestAsString);
				boolean vWriteResult = false;
				try
				{
					vWriteResult = AbstractNetServer.getInstance().writeToQueue(MainGuiFrame.getClientSessionID(), "SMEUPUIDQ", vSendQueueName, vRequestAsString);
				
					if (vWriteResult)
					{
						boolean vToBeContinued = false;
						String vRead = null;
						do
						{
							if (vReceiveQueueKeyed)
							{
								vRead = AbstractNetServer.getInstance().readFromKeyedQueue(MainGuiFrame.getClientSessionID(), vKey, "SMEUPUIDQ", vReceiveQueueName, aWait);
							}
							else
							{
								vRead = AbstractNetServer.getInstance().readFromQueue(MainGuiFrame.getClientSessionID(), "SMEUPUIDQ", vReceiveQueueName, aWait);
							}							
							// A null read ends the loop. The text gathered so far is returned, and
							// it is still null if nothing arrived.
							if (vRead == null)
							{
								break;
							}
							// The first 4 characters of each message hold the sequence and are
							// dropped. A message shorter than 4 characters adds nothing.
							vResponse = (vResponse == null ? "" : vResponse) + (vRead.length() >= 4 ? vRead.substring(4) : "");
							// Reading stops at an empty message or one starting with FINE. The
							// payload of that last message has already been appended.
							vToBeContinued = !StringUtility.isEmptyString(vRead) && !vRead.startsWith("FINE");

						}while (vToBeContinued);
					}
					else
					{
						throw new LoocupServerDispatcherException("Errore nella scrittura della richiesta sulla coda del server");
					}
				}
				catch (NetCommunicationException exc)
				{
					throw new LoocupServerDispatcherException("Errore nella scrittura della richiesta sulla coda del server");
				}
			}
			else
			{
				throw new LoocupServerDispatcherException("Server non esistente");
			}
		}
		else
		{
			throw new LoocupServerDispatcherException("Sintassi errata del campo CLIENT");
		}
		return vResponse;
	}
}
