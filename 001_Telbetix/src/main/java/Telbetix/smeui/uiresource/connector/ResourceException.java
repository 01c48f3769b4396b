/*
 * Unchecked exception for resource operations that carries a severity level, an HTTP status and a
 * lazily created list of LoocupMessage entries for the caller.
 */
package Telbetix.smeui.uiresource.connector;

import Telbetix.smec_s.utility.HTTPRequesterException;
import Telbetix.smeui.uicommand.uimessage.LoocupMessage;

import java.io.IOException;
import java.net.ConnectException;
import java.util.LinkedList;
import java.util.List;

public class ResourceException extends RuntimeException {

	public enum LEVEL {
		GRAVE, GRAVE_ONETIME, MEDIUM, LOW
	} 
	
	List<LoocupMessage> messageList;
	LEVEL exceptionLevel;
	int httpErrorCode;
	

	public ResourceException() {
	}
	
	/**
	 * The level follows the cause: ConnectException gives GRAVE_ONETIME, other IOExceptions GRAVE,
	 * an HTTPRequesterException with 400 or 403 gives MEDIUM and any other status LOW; any other
	 * cause leaves the level null and the code -1.
	 */
	public ResourceException(Throwable t) {
		super(t);
		httpErrorCode = -1;
		if (t instanceof IOException){
			if (t instanceof ConnectException){
				this.setExceptionLevel(LEVEL.GRAVE_ONETIME);
			} else {
				this.setExceptionLevel(LEVEL.GRAVE);
			}
		} else if (t instanceof HTTPRequesterException){
			this.httpErrorCode = ((HTTPRequesterException)t).getHttpErrorCode();
			switch(this.httpErrorCode){
			case 400: 
			case 403: {
				this.setExceptionLevel(LEVEL.MEDIUM); 
				break;
			}
				default:
					this.setExceptionLevel(LEVEL.LOW);
			}
			
		}
		
	}
	
	public void addMessage(LoocupMessage m){
		if (messageList == null){
			messageList = new LinkedList<LoocupMessage>();
		}
		messageList.add(m);
	}

	/**
	 * Null until addMessage has been called once.
	 */
	public List<LoocupMessage> getMessageList() {
		return messageList;
	}
	
	public void setExceptionLevel(LEVEL lEVEL) {
		this.exceptionLevel = lEVEL;
	}
	
	public LEVEL getExceptionLevel() {
		return this.exceptionLevel;
	}

	public int getHttpErrorCode() {
		return httpErrorCode;
	}

}
