package Telbetix.smeui.uiserverside.nodes;

import java.io.Serializable;
import java.util.GregorianCalendar;

/** To be sent between nodes */
public class NodeMessage implements Serializable {

	//	message code: creation time in milliseconds
	private long iCode;

	private String iSource;
	private String iDest;
	private String iProcessName;
	private int iOperationCode;

	private Object iMsgContent;
	
	/**
	 * Constructor
	 * @param aSource The source of the object.
	 * @param aDest   The destination of the object.
	 * @param aProcessName The name of the process which should handle this object.
	 * @param aOperationCode An operation code for the message.
	 * @param aMsgContent An object containing the message.
	 */
	public NodeMessage(String aSource, String aDest, String aProcessName, int aOperationCode, Object aMsgContent){
		iSource = aSource;
		iDest = aDest;
		iProcessName = aProcessName;
		iOperationCode = aOperationCode;
		iMsgContent = aMsgContent;
		iCode = GregorianCalendar.getInstance().getTimeInMillis();
	}

	/** Display message controntents */
	public String toString(){
		String vOperationAsString = "";
		switch (iOperationCode) {
		case -2:
			vOperationAsString = "NODEREMOVED";
			break;
		case -4:
			vOperationAsString = "BROADCASTBUTNOTME";
			break;
		case -3:
			vOperationAsString = "BROADCAST";
			break;
		case 1:
			vOperationAsString = "MESSAGE";
			break;
		case 2:
			vOperationAsString = "COMMAND";
			break;
		case 3:
			vOperationAsString = "XMLREQUEST";
			break;
		case 4:
			vOperationAsString = "XMLRESPONSE";
			break;
		case -1:
			vOperationAsString = "NEWNODE";
			break;
		case -7:
			vOperationAsString = "PING";
			break;
		case -6:
			vOperationAsString = "GETALLNODES";
			break;
		case -5:
			vOperationAsString = "NOSUCHNODE_ERROR";
			break;
			default:
			vOperationAsString = ""+iOperationCode;
		}

		return "< " +
		    iSource +
		    ", " + iDest +
		    ", " + iProcessName +
			", " + vOperationAsString +
			", " + iMsgContent + " >";
	}
	
    /** @return the iSource */
	public String getSource() {
		return iSource;
	}

    /** @param aSource the iSource to set */
	public void setSource(String aSource) {
		this.iSource = aSource;
	}
	
	/** @return the iDest */
	public String getDest() {
		return iDest;
	}

	/** @param aDest the iDest to set */
	public void setDest(String aDest) {
		iDest = aDest;
	}

	/** @return the iProcessName */
	public String getProcessName() {
		return iProcessName;
	}
	
	/** @param aProcessName the iProcessName to set */
	public void setProcessName(String aProcessName) {
		iProcessName = aProcessName;
	}
	
	/** @return the iOperationCode */
	public int getOperationCode() {
		return iOperationCode;
	}
	
	/** @param aOpCode the operation code to set */
	public void setOperationCode(int aOpCode) {
		iOperationCode= aOpCode;
	}

    /** @return the iMsgContent */
	public Object getMsgContent() {
		return iMsgContent;
	}
	
	/** @param aMsgContent the iMsgContent to set */
	public void setMsgContent(Object aMsgContent) {
		this.iMsgContent = aMsgContent;
	}
	
	public long getMessageCode() {
		return iCode;
	}

}
