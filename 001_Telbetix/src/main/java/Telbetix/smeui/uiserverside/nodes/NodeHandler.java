package Telbetix.smeui.uiserverside.nodes;

import Telbetix.smec_s.utility.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Handles the connection with a single remote node
 */
public class NodeHandler extends Thread {

	private boolean iRemoteNode_AS400Connected = true;  // This is the state of the AS400 connection of the remote node associated to this instance of NodeHandler: true = connected, false = not connected
	private String iRemoteNode_AS400System = null;      // The name of the AS400 which is connected to the remote node
	private String iRemoteNode_AS400User = null;        // The name of the User which is connected to the remote node
	private Date   iRemoteNode_ConnectedAt = null;      // The time when the remote node was registered
	
	/** maximum delay to next ping */
	public static final int MAX_PING_DELAY = 5000; // milliseconds
	
	/** maximum number of lost ping */
	public static final int MAX_NUM_LOST = 3; 
	
	private static int HANDLE_NUMBER = 0;

	/** Those are messages waiting delivery */
	protected Queue iMessageQueue;
	
	/** input stream */
	protected InputStream iInputStream;
	
	/** output stream */
	protected OutputStream iOutputStream;
	
	/** the server */
	protected NodeServer iNodeServer;
	
	/** the set of nodes */
	protected Hashtable iNodesList;
	
	/** name of handled node */
	protected String iNodeName;

	/** last ping time */
	protected volatile long iLastPingTime = 0;
	
	private NodeIdentifier iNodeIdentifier = null;
	
	/**
	 * Constructor
	 * @param aNodeServer
	 * @param aInputStream
	 * @param aOutputStream
	 * @param aNodesList
	 * @throws IOException
	 */
	public NodeHandler(NodeServer aNodeServer, InputStream aInputStream, OutputStream aOutputStream, Hashtable aNodesList) throws IOException {
		super("NodeHandler - " + nextHandlerNumber());
		iNodeServer = aNodeServer;
		iNodesList = aNodesList;
		iInputStream = aInputStream;
		iOutputStream = aOutputStream; 
	}

	/**
	 * get a new NodeHandler number
	 * @return the number
	 */
	synchronized private static int nextHandlerNumber(){
		return HANDLE_NUMBER++;
	}
	
	/**
	 * Starts the NodeHandler, it exits when the node servers this handler is handling disconnects
	 */
	public void run() {
		try {
			ObjectInputStream vObjInputStream = new NodeInputStream(iInputStream);     
			try {
				iNodeIdentifier = (NodeIdentifier)vObjInputStream.readObject();
				register();
			} catch (ClassNotFoundException exc){
				LogManager.error(exc);
			}
		} catch (IOException e){
			// connection closed: the output stream is closed below
		} finally {
			try {
				iOutputStream.close();
			} catch (IOException e1) {
				LogManager.error(e1);
			}
		}
	}
	
	/**
	 * Registers the remote node into the hash table and call reading method 
	 * @throws IOException
	 */
	protected void register() throws IOException {
		// initialize queue
		iMessageQueue = new Queue();				

		// the conditions to register are: not already present
		boolean vRegistered = true;
		
		iNodeName = iNodeIdentifier.getNodeName();
		
		// the synchronized block checks if the node which is attempting
		// connection is present in iNodesList or not
		synchronized (iNodesList) {
			if(iNodeServer.isNode(iNodeName, true) ) {
				vRegistered = false;
			}
			else {
				iRemoteNode_ConnectedAt = new Date();
				// new node, put *this into nodes list
				iNodeServer.addNode(iNodeName, this);
			}
		}
		
		// out stream for ack (true, false)
		try {
			ObjectOutputStream vObjOutputStream = new ObjectOutputStream(iOutputStream);
			vObjOutputStream.writeObject(new Boolean(vRegistered));

			if ( vRegistered )
				execute();

		} finally {
			// do this when an exception arises or node closes connection
			if ( vRegistered )
				iNodeServer.removeNode(iNodeName);
		}
	}

	/** Starts the message deliverer and then listens for new messages */
	protected void execute() throws IOException {
		// out stream the deliverer will use
		MessageDeliverer vDeliverer = new MessageDeliverer(this, iMessageQueue, new ObjectOutputStream(iOutputStream));
		try {
			vDeliverer.start();
			listen();
		} finally {
			vDeliverer.stop();
		}
	}

	/** Listen for new input messages */
	protected void listen() throws IOException {
		//in stream for messages
		ObjectInputStream vObjInputStream = new NodeInputStream(iInputStream);     
		NodeMessage vMessage;
		while(true){
			try {
				vMessage = (NodeMessage) vObjInputStream.readObject();
				handleMessage(vMessage);
			}catch(ClassNotFoundException exc){
				LogManager.error(exc);
			}
		}
	}

	/** Handle message depending on message type */
	protected void handleMessage(NodeMessage aMessage) throws IOException {

		switch (aMessage.getOperationCode()) {
			
		case -6: // get all nodes
			aMessage.setMsgContent(iNodeServer.getAllNodesNames());
			enqueue (aMessage);
			break;
			
		case -8: // broadcast subscribe
			iNodeServer.notifyNodes(iNodeName, this, aMessage.getOperationCode(), aMessage.getMsgContent(), true);			
			break;
			
		case -9: // broadcast unsubscribe
			iNodeServer.notifyNodes(iNodeName, this, aMessage.getOperationCode(), aMessage.getMsgContent(), false);
			break;
			
		case -4: // broadcast but not me
			iNodeServer.notifyNodes(iNodeName, this, aMessage.getOperationCode(), aMessage.getMsgContent(), false);
			break;
		
		case -3: // broadcast
			iNodeServer.notifyNodes(iNodeName, this, aMessage.getOperationCode(), aMessage.getMsgContent(), true);
			break;
			
		case -7: // ping
			iLastPingTime = GregorianCalendar.getInstance().getTimeInMillis();
			break;
			
		default:
			//grep destination
			String vDestination = aMessage.getDest();

			//handle different target nodes
			if ( "SERVER".equalsIgnoreCase(vDestination)) {
				//for server
				iNodeServer.handleMessage(aMessage);
			}else if( "BACKUP".equalsIgnoreCase(vDestination) ){
				// backup messages are ignored
			}else{
				//personalized
				NodeHandler vNodeHandler = iNodeServer.getNodeHandler(vDestination);
				if ( vNodeHandler != null ) {
					vNodeHandler.enqueue(aMessage);					
				}else{
					Print(vDestination + " client not found");
					//error: no such node
					aMessage.setOperationCode(-5);
					enqueue (aMessage);
				}
			}
			break;	
		} // chiude switch			
	}

	/**
	 * Injects the NodeMessage aMessage into the MessageQueue
	 * @param aMessage The message to inject into the queue
	 */
	public void enqueue(NodeMessage aMessage){
		iMessageQueue.add(aMessage);
	}

	/**
	 * Returns the name of the node which is handled by this instance of NodeHandler
	 * @return the name of the handled node
	 */
	public String getHandledNodeName(){
		return iNodeName;
	}

	/** Print debug messages */
	protected void Print(String aText) {
		LogManager.logSYSOUT(iNodeName + ": " + aText);
	}

	public String toString(){
		final String TAB = "    ";
		return "NodeHandler ( " + super.toString() + TAB + "iMessageQueue = " + iMessageQueue + TAB + "iInputStream = "
				+ iInputStream + TAB + "iOutputStream = " + iOutputStream + TAB + "iNodeServer = " + iNodeServer + TAB + "iNodes = " + iNodesList.keySet()
				 + TAB + "iNodeHandle = " + iNodeName
				 + TAB + " )";
	}

	public boolean isActiveNode() {
    	// Verifica se l'ultimo PING è stato ricevuto da non più di 15 secondi 
    	
    	boolean vResult = true;
    	
    	long vNow = GregorianCalendar.getInstance().getTimeInMillis();

    	if (vNow - iLastPingTime > 15*1000){   		
    		vResult = false;
    	}
    	
    	return vResult;
    }

	public synchronized boolean isRemoteNode_AS400Connected() {
		return iRemoteNode_AS400Connected;
	}

	public synchronized void setRemoteNode_AS400Connected(boolean aRemoteNode_AS400Connected) {
		iRemoteNode_AS400Connected = aRemoteNode_AS400Connected;
	}

	public synchronized void setRemoteNode_AS400System(String aRemoteNode_AS400System) {
		iRemoteNode_AS400System = aRemoteNode_AS400System;
	}

	public synchronized String getRemoteNode_AS400System() {
		return iRemoteNode_AS400System;
	}

	public synchronized void setRemoteNode_AS400User(String aRemoteNode_AS400User) {
		iRemoteNode_AS400User = aRemoteNode_AS400User;
	}

	public synchronized String getRemoteNode_AS400User() {
		return iRemoteNode_AS400User;
	}

	public synchronized NodeIdentifier getNodeIdentifier() {
		return iNodeIdentifier;
	}

	public synchronized Date getRemoteNode_ConnectedAt() {
		return iRemoteNode_ConnectedAt;
	}
	
}
