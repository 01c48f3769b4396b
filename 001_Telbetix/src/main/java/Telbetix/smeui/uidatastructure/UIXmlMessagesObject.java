package Telbetix.smeui.uidatastructure;

import java.util.LinkedList;
import java.util.List;

public class UIXmlMessagesObject {
    
    /**
     * Created eagerly and returned as is, so getMessages never returns null and callers add
     * messages to this list.
     */
    private List<UIXmlMessageObject> iMessages = new LinkedList<UIXmlMessageObject>();
    private Result iResult;

    /**
     * Inner non-static class: an instance needs an enclosing object, as in messages.new Result().
     */
    public class Result {
	private String iState;
	
	/**
	 * @return the iState
	 */
	public String getState() {
	    return iState;
	}

	/**
	 * @param aState the iState to set
	 */
	public void setState(String aState) {
	    iState = aState;
	}
    }
    
    /**
     * @return the iMessages
     */
    public List<UIXmlMessageObject> getMessages() {
	return iMessages;
    }

    /**
     * @return the iResult
     */
    public Result getResult() {
	return iResult;
    }

    /**
     * @param aResult the iResult to set
     */
    public void setResult(Result aResult) {
	iResult = aResult;
    }

}
