package Telbetix.smeui.uiserverside.nodes;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiserverside.UILoocupServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Server dei nodi remoti (Loocup collegati come client): accetta le connessioni sulla porta
 * e assegna ad ogni nodo un NodeHandler. I messaggi con destinazione SERVER arrivano a
 * handleMessage.
 */
public class NodeServer extends Thread {

	public static final String SERVER_NODE = "SERVER";

	/** attesa massima di una risposta xml da un nodo */
	public static final long XML_RESPONSE_TIMEOUT = 120000L;

	protected ServerSocket iServerSocket;

	protected UILoocupServer iLoocupServer;

	/** the set of nodes: name, NodeHandler */
	protected Hashtable iNodeHandlersList = new Hashtable();

	/** richieste xml in attesa di risposta: codice richiesta, XmlRequestData */
	protected Hashtable iPendingRequests = new Hashtable();

	public NodeServer(UILoocupServer aLoocupServer, int aPort) throws IOException {
		super("NodeServer");
		iLoocupServer = aLoocupServer;
		iServerSocket = new ServerSocket(aPort);
		LogManager.info(LOGGER.SERVER, "NodeServer listening on port " + aPort);
	}

	public void run() {
		while (!isInterrupted()) {
			try {
				Socket vSocket = iServerSocket.accept();
				NodeHandler vHandler = new NodeHandler(this, vSocket.getInputStream(), vSocket.getOutputStream(), iNodeHandlersList);
				vHandler.start();
			} catch (SocketException e) {
				// socket closed by closeSocketServer
				break;
			} catch (IOException e) {
				LogManager.error(LOGGER.SERVER, "NodeServer - error accepting a node", e);
			}
		}
		LogManager.info(LOGGER.SERVER, "NodeServer stopped");
	}

	public void closeSocketServer() throws IOException {
		iServerSocket.close();
	}

	public Hashtable getINodeHandlersList() {
		return iNodeHandlersList;
	}

	public NodeHandler getNodeHandler(String aNodeName) {
		if (aNodeName == null)
			return null;
		return (NodeHandler)iNodeHandlersList.get(aNodeName);
	}

	/**
	 * @param aNodeName nome del nodo
	 * @param aOnlyActive true: un nodo che non manda piu' ping non conta
	 * @return true se il nodo e' registrato
	 */
	public boolean isNode(String aNodeName, boolean aOnlyActive) {
		NodeHandler vHandler = getNodeHandler(aNodeName);
		if (vHandler == null)
			return false;
		return !aOnlyActive || vHandler.isActiveNode();
	}

	public void addNode(String aNodeName, NodeHandler aNodeHandler) {
		iNodeHandlersList.put(aNodeName, aNodeHandler);
		LogManager.info(LOGGER.SERVER, "NodeServer - node registered: " + aNodeName);
		notifyNodes(aNodeName, aNodeHandler, -1, aNodeName, false);
	}

	public void removeNode(String aNodeName) {
		synchronized (iNodeHandlersList) {
			iNodeHandlersList.remove(aNodeName);
		}
		LogManager.info(LOGGER.SERVER, "NodeServer - node removed: " + aNodeName);
		notifyNodes(aNodeName, null, -2, aNodeName, false);
	}

	public Object getAllNodesNames() {
		Vector vNames = new Vector();
		synchronized (iNodeHandlersList) {
			Enumeration vKeys = iNodeHandlersList.keys();
			while (vKeys.hasMoreElements())
				vNames.addElement(vKeys.nextElement());
		}
		return vNames;
	}

	/**
	 * Invia un messaggio a tutti i nodi
	 * @param aFrom nodo che origina il messaggio
	 * @param aFromHandler il suo handler (escluso se aIncludeSelf e' false)
	 */
	public void notifyNodes(String aFrom, NodeHandler aFromHandler, int aOperationCode, Object aContent, boolean aIncludeSelf) {
		Vector vHandlers;
		synchronized (iNodeHandlersList) {
			vHandlers = new Vector(iNodeHandlersList.values());
		}
		for (int i = 0; i < vHandlers.size(); i++) {
			NodeHandler vHandler = (NodeHandler)vHandlers.elementAt(i);
			if (vHandler == aFromHandler && !aIncludeSelf)
				continue;
			vHandler.enqueue(new NodeMessage(aFrom, vHandler.getHandledNodeName(), SERVER_NODE, aOperationCode, aContent));
		}
	}

	public void disconnectAllNodes() {
		Vector vHandlers;
		synchronized (iNodeHandlersList) {
			vHandlers = new Vector(iNodeHandlersList.values());
		}
		for (int i = 0; i < vHandlers.size(); i++) {
			NodeHandler vHandler = (NodeHandler)vHandlers.elementAt(i);
			try {
				// the handler's listen ends and the node is removed
				vHandler.iInputStream.close();
				vHandler.iOutputStream.close();
			} catch (IOException e) {
				LogManager.error(LOGGER.SERVER, "NodeServer - error disconnecting " + vHandler.getHandledNodeName(), e);
			}
		}
	}

	public void sendMessageToNode(String aNodeName, String aMessage) {
		NodeHandler vHandler = getNodeHandler(aNodeName);
		if (vHandler == null) {
			LogManager.warn(LOGGER.SERVER, "NodeServer.sendMessageToNode - node not found: " + aNodeName);
			return;
		}
		vHandler.enqueue(new NodeMessage(SERVER_NODE, aNodeName, "MESSAGE", 1, aMessage));
	}

	public void requestCommandToNode(String aNodeName, UIFunInputStructure aFunInpStr) {
		NodeHandler vHandler = getNodeHandler(aNodeName);
		if (vHandler == null) {
			LogManager.warn(LOGGER.SERVER, "NodeServer.requestCommandToNode - node not found: " + aNodeName + " fun " + aFunInpStr);
			return;
		}
		vHandler.enqueue(new NodeMessage(SERVER_NODE, aNodeName, "COMMAND", 2, aFunInpStr));
	}

	/**
	 * Chiede l'xml di una funzione ad un nodo e ne attende la risposta
	 * @return l'xml, null se il nodo non c'e' o non risponde
	 */
	public String requestXmlToNode(String aNodeName, UIFunInputStructure aFunInpStr) {
		NodeHandler vHandler = getNodeHandler(aNodeName);
		if (vHandler == null) {
			LogManager.warn(LOGGER.SERVER, "NodeServer.requestXmlToNode - node not found: " + aNodeName + " fun " + aFunInpStr);
			return null;
		}
		XmlRequestData vRequest = new XmlRequestData();
		vRequest.setFunInpStr(aFunInpStr);
		synchronized (vRequest) {
			iPendingRequests.put(vRequest.getRequestCode(), vRequest);
			vHandler.enqueue(new NodeMessage(SERVER_NODE, aNodeName, "XML", 3, vRequest));
			try {
				vRequest.wait(XML_RESPONSE_TIMEOUT);
			} catch (InterruptedException e) {
				// no answer
			}
		}
		XmlRequestData vResponse = (XmlRequestData)iPendingRequests.remove(vRequest.getRequestCode());
		return vResponse == null ? null : vResponse.getXmlResponse();
	}

	/**
	 * Gestisce i messaggi che i nodi mandano al server
	 */
	public void handleMessage(NodeMessage aMessage) {
		switch (aMessage.getOperationCode()) {

		case 4: // xml response
			if (aMessage.getMsgContent() instanceof XmlRequestData) {
				XmlRequestData vResponse = (XmlRequestData)aMessage.getMsgContent();
				XmlRequestData vRequest = (XmlRequestData)iPendingRequests.get(vResponse.getRequestCode());
				if (vRequest != null) {
					synchronized (vRequest) {
						iPendingRequests.put(vRequest.getRequestCode(), vResponse);
						vRequest.notifyAll();
					}
				}
			}
			break;

		case 3: // xml request: eseguita sulla sessione del server (il nodo intanto continua a mandare ping)
			if (aMessage.getMsgContent() instanceof XmlRequestData) {
				final NodeMessage vRequestMessage = aMessage;
				new Thread("NodeServer xml - " + aMessage.getSource()) {
					public void run() {
						XmlRequestData vRequest = (XmlRequestData)vRequestMessage.getMsgContent();
						vRequest.setXmlResponse(executeFunction(vRequest.getFunInpStr()));
						NodeHandler vHandler = getNodeHandler(vRequestMessage.getSource());
						if (vHandler != null)
							vHandler.enqueue(new NodeMessage(SERVER_NODE, vRequestMessage.getSource(), vRequestMessage.getProcessName(), 4, vRequest));
					}
				}.start();
			}
			break;

		case 2: // command
			if (aMessage.getMsgContent() instanceof UIFunInputStructure) {
				final UIFunInputStructure vFunInpStr = (UIFunInputStructure)aMessage.getMsgContent();
				new Thread("NodeServer command - " + aMessage.getSource()) {
					public void run() {
						executeFunction(vFunInpStr);
					}
				}.start();
			}
			break;

		default:
			LogManager.info(LOGGER.SERVER, "NodeServer - message from " + aMessage.getSource() + ": " + aMessage);
			break;
		}
	}

	/**
	 * Esegue una funzione sulla sessione di default del server
	 */
	protected String executeFunction(UIFunInputStructure aFunInpStr) {
		if (aFunInpStr == null)
			return null;
		LoocupSession vSession = SessionManager.getInstance().getDefaultSession();
		if (vSession == null)
			return null;
		// eseguita qui, non rimandata ad un nodo
		aFunInpStr.setClient("");
		SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
		try {
			return new UIXmlService(aFunInpStr).requestXML(vSession.getClientSessionID(), vSession.getServerSessionID());
		} finally {
			SessionManager.getInstance().closeTransaction();
		}
	}
}
