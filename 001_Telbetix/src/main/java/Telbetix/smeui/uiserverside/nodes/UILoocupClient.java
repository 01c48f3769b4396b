package Telbetix.smeui.uiserverside.nodes;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiserverside.businesscontinuity.BCSingletonManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Client di un NodeServer: il Loocup si registra come nodo con il proprio codice, poi riceve
 * richieste (xml, comandi, messaggi) dagli altri nodi o dal server e ne invia.
 */
public class UILoocupClient extends Thread {

	/** attesa massima di una risposta xml */
	public static final long XML_RESPONSE_TIMEOUT = 120000L;

	private String iClientCode;
	private MainGuiFrame iMainFrame;
	private Socket iSocket;
	private ObjectOutputStream iObjOutputStream;
	private ObjectInputStream iObjInputStream;
	private volatile boolean iConnected = false;
	private Timer iPingTimer;

	/** richieste xml in attesa di risposta: codice richiesta, XmlRequestData */
	private Hashtable iPendingRequests = new Hashtable();

	/**
	 * Si collega al NodeServer e si registra come nodo aClientCode
	 * @throws IOException se la connessione fallisce o il nodo e' gia' registrato
	 */
	public UILoocupClient(String aClientCode, MainGuiFrame aMainFrame, String aServerIP, int aServerPort) throws IOException {
		super("UILoocupClient - " + aClientCode);
		iClientCode = aClientCode;
		iMainFrame = aMainFrame;
		iSocket = new Socket(aServerIP, aServerPort);
		try {
			NodeIdentifier vIdentifier = new NodeIdentifier();
			vIdentifier.setNodeName(aClientCode);
			vIdentifier.setNodeIP(SystemUtils.getIP());
			vIdentifier.setUser(MainGuiFrame.getUser());
			vIdentifier.setAS400Name(MainGuiFrame.getSystem());
			ObjectOutputStream vHandshakeOut = new ObjectOutputStream(iSocket.getOutputStream());
			vHandshakeOut.writeObject(vIdentifier);
			vHandshakeOut.flush();
			ObjectInputStream vHandshakeIn = new NodeInputStream(iSocket.getInputStream());
			Boolean vRegistered = (Boolean)vHandshakeIn.readObject();
			if (!vRegistered.booleanValue())
				throw new IOException("Node " + aClientCode + " already connected to " + aServerIP + ":" + aServerPort);
			// stream dei messaggi
			iObjOutputStream = new ObjectOutputStream(iSocket.getOutputStream());
			iObjOutputStream.flush();
			iObjInputStream = new NodeInputStream(iSocket.getInputStream());
		} catch (IOException e) {
			iSocket.close();
			throw e;
		} catch (ClassNotFoundException e) {
			iSocket.close();
			throw new IOException(e.getMessage(), e);
		}
		iConnected = true;
		if (StringUtility.isEmptyString(BCSingletonManager.BC_CLIENT_CODE))
			BCSingletonManager.BC_CLIENT_CODE = aClientCode;
		LogManager.info(LOGGER.SERVER, "UILoocupClient " + aClientCode + " connected to " + aServerIP + ":" + aServerPort);

		// il server considera inattivo un nodo senza ping
		iPingTimer = new Timer("UILoocupClient ping - " + aClientCode, true);
		iPingTimer.schedule(new TimerTask() {
			public void run() {
				if (!send(new NodeMessage(iClientCode, NodeServer.SERVER_NODE, "PING", -7, null)))
					cancel();
			}
		}, 0, NodeHandler.MAX_PING_DELAY);
	}

	public boolean isConnected() {
		return iConnected;
	}

	/**
	 * Riceve i messaggi dal server fino alla chiusura della connessione
	 */
	public void run() {
		try {
			while (iConnected) {
				handleMessage((NodeMessage)iObjInputStream.readObject());
			}
		} catch (IOException e) {
			LogManager.info(LOGGER.SERVER, "UILoocupClient " + iClientCode + " disconnected: " + e.getMessage());
		} catch (ClassNotFoundException e) {
			LogManager.error(e);
		} finally {
			disconnect();
		}
	}

	/**
	 * Chiude la connessione
	 */
	public void disconnect() {
		iConnected = false;
		if (iPingTimer != null)
			iPingTimer.cancel();
		try {
			iSocket.close();
		} catch (IOException e) {
			// already closed
		}
		// nessuna risposta arrivera' piu'
		synchronized (iPendingRequests) {
			java.util.Enumeration vRequests = iPendingRequests.elements();
			while (vRequests.hasMoreElements()) {
				Object vRequest = vRequests.nextElement();
				synchronized (vRequest) {
					vRequest.notifyAll();
				}
			}
		}
	}

	protected boolean send(NodeMessage aMessage) {
		synchronized (this) {
			if (!iConnected)
				return false;
			try {
				iObjOutputStream.writeObject(aMessage);
				iObjOutputStream.reset();
				iObjOutputStream.flush();
				return true;
			} catch (IOException e) {
				LogManager.error(LOGGER.SERVER, "UILoocupClient " + iClientCode + " - message not sent " + aMessage, e);
			}
		}
		disconnect();
		return false;
	}

	/**
	 * Chiede l'xml di una funzione al nodo indicato dal client della funzione (il server se vuoto)
	 * e ne attende la risposta
	 * @return l'xml, null se il nodo non c'e' o non risponde
	 */
	public String requestXML(UIFunInputStructure aFunInpStr) {
		String vDest = aFunInpStr.getClient();
		if (StringUtility.isEmptyString(vDest))
			vDest = NodeServer.SERVER_NODE;
		XmlRequestData vRequest = new XmlRequestData();
		vRequest.setFunInpStr(aFunInpStr);
		synchronized (vRequest) {
			iPendingRequests.put(vRequest.getRequestCode(), vRequest);
			if (send(new NodeMessage(iClientCode, vDest, "XML", 3, vRequest))) {
				try {
					vRequest.wait(XML_RESPONSE_TIMEOUT);
				} catch (InterruptedException e) {
					// no answer
				}
			}
		}
		Object vResponse = iPendingRequests.remove(vRequest.getRequestCode());
		if (vResponse == vRequest)
			return null;
		return ((XmlRequestData)vResponse).getXmlResponse();
	}

	protected void handleMessage(NodeMessage aMessage) {
		switch (aMessage.getOperationCode()) {

		case 4: // xml response
			completeRequest((XmlRequestData)aMessage.getMsgContent(), false);
			break;

		case -5: // the requested node is not connected
			if (aMessage.getMsgContent() instanceof XmlRequestData)
				completeRequest((XmlRequestData)aMessage.getMsgContent(), true);
			else
				LogManager.warn(LOGGER.SERVER, "UILoocupClient " + iClientCode + " - no such node " + aMessage.getDest());
			break;

		case 3: // xml request: answered by this Loocup
			final NodeMessage vRequestMessage = aMessage;
			new Thread("UILoocupClient xml - " + iClientCode) {
				public void run() {
					XmlRequestData vRequest = (XmlRequestData)vRequestMessage.getMsgContent();
					vRequest.setXmlResponse(executeFunction(vRequest.getFunInpStr()));
					send(new NodeMessage(iClientCode, vRequestMessage.getSource(), vRequestMessage.getProcessName(), 4, vRequest));
				}
			}.start();
			break;

		case 2: // command
			final UIFunInputStructure vFunInpStr = (UIFunInputStructure)aMessage.getMsgContent();
			new Thread("UILoocupClient command - " + iClientCode) {
				public void run() {
					executeFunction(vFunInpStr);
				}
			}.start();
			break;

		default:
			LogManager.info(LOGGER.SERVER, "UILoocupClient " + iClientCode + " - " + aMessage);
			break;
		}
	}

	private void completeRequest(XmlRequestData aResponse, boolean aNoSuchNode) {
		XmlRequestData vRequest = (XmlRequestData)iPendingRequests.get(aResponse.getRequestCode());
		if (vRequest == null)
			return;
		synchronized (vRequest) {
			if (!aNoSuchNode)
				iPendingRequests.put(vRequest.getRequestCode(), aResponse);
			vRequest.notifyAll();
		}
	}

	/**
	 * Esegue una funzione sul Loocup locale
	 */
	protected String executeFunction(UIFunInputStructure aFunInpStr) {
		if (aFunInpStr == null)
			return null;
		// eseguita qui, non rimandata ad un altro nodo
		aFunInpStr.setClient("");
		return new UIXmlService(iMainFrame, aFunInpStr).requestXML(MainGuiFrame.getClientSessionID(), MainGuiFrame.getServerSessionID());
	}
}
