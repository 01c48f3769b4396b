// Stand-in for the maker's ASUP request bean (com.telbetix.asup.comobj.AbstractRequestBean, not
// published). Written from its callers: JsonSocketClient, AsupSocketClient and JsonAsupNetServer.
// One concrete bean for every request, so the client can read any reply line into it; the kind of
// request travels in requestType and its arguments in parameters.
package com.telbetix.asup.comobj;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AbstractRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String LOGIN = "LOGIN";
	public static final String LOGOUT = "LOGOUT";
	public static final String PING = "PING";
	public static final String VALIDATE_USER = "VALIDATE_USER";
	public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";
	public static final String PROGRAM_CALL = "PROGRAM_CALL";
	public static final String DQ_CREATE = "DQ_CREATE";
	public static final String DQ_EXISTS = "DQ_EXISTS";
	public static final String DQ_WRITE = "DQ_WRITE";
	public static final String DQ_READ = "DQ_READ";
	public static final String DQ_PEEK = "DQ_PEEK";
	public static final String DQ_CLEAR = "DQ_CLEAR";
	public static final String DQ_DELETE = "DQ_DELETE";

	private String key;
	private String requestType;
	private Map<String, String> parameters = new HashMap<String, String>();
	private boolean returnedReceipt;
	private String returnedMessage;
	private String returnedData;

	public AbstractRequestBean() {
	}

	public AbstractRequestBean(String aRequestType) {
		requestType = aRequestType;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String aKey) {
		key = aKey;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String aRequestType) {
		requestType = aRequestType;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, String> aParameters) {
		parameters = aParameters;
	}

	public String getParameter(String aName) {
		return parameters == null ? null : parameters.get(aName);
	}

	public void setParameter(String aName, String aValue) {
		if (parameters == null) parameters = new HashMap<String, String>();
		parameters.put(aName, aValue);
	}

	public boolean isReturnedReceipt() {
		return returnedReceipt;
	}

	public void setReturnedReceipt(boolean aReturnedReceipt) {
		returnedReceipt = aReturnedReceipt;
	}

	public String getReturnedMessage() {
		return returnedMessage;
	}

	public void setReturnedMessage(String aReturnedMessage) {
		returnedMessage = aReturnedMessage;
	}

	public String getReturnedData() {
		return returnedData;
	}

	public void setReturnedData(String aReturnedData) {
		returnedData = aReturnedData;
	}
}
