package Telbetix.smeui.uicommon.uiexternalservices.java.batch;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.util.Calendar;

/**
 * Informazioni su una richiesta batch registrata dal BatchRequestManagerPlugin
 * (una riga della lista BCH.LIS).
 */
public class BatchRequestInfo {

	private int iIndex;
	private String iRequestKey;
	private UIFunInputStructure iFunInpStr;
	private String iUser;
	private String iEnvironment;
	private String iLoocupEncoding;
	private Calendar iRequestTime;
	private Calendar iUpdateTime;
	private boolean iErrorState;
	private String iErrorMessage;

	public BatchRequestInfo(int aIndex, String aRequestKey, UIFunInputStructure aFunInpStr, String aUser, String aEnvironment,
			String aLoocupEncoding, Calendar aRequestTime, Calendar aUpdateTime, boolean aErrorState, String aErrorMessage) {
		iIndex = aIndex;
		iRequestKey = aRequestKey;
		iFunInpStr = aFunInpStr;
		iUser = aUser;
		iEnvironment = aEnvironment;
		iLoocupEncoding = aLoocupEncoding;
		iRequestTime = aRequestTime;
		iUpdateTime = aUpdateTime;
		iErrorState = aErrorState;
		iErrorMessage = aErrorMessage;
	}

	public int getIndex() {
		return iIndex;
	}

	public String getRequestKey() {
		return iRequestKey;
	}

	public UIFunInputStructure getFunInpStr() {
		return iFunInpStr;
	}

	public String getUser() {
		return iUser;
	}

	public String getEnvironment() {
		return iEnvironment;
	}

	public String getLoocupEncoding() {
		return iLoocupEncoding;
	}

	public Calendar getRequestTime() {
		return iRequestTime;
	}

	public Calendar getUpdateTime() {
		return iUpdateTime;
	}

	public boolean isInErrorState() {
		return iErrorState;
	}

	public String getErrorMessage() {
		return iErrorMessage == null ? "" : iErrorMessage;
	}
}
