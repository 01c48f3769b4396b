/*
 * Holds the session id, user name, log file path and closed flag of one log. Each string setter
 * strips a single leading tab and trailing carriage return, and the error-file path is derived
 * from the log path.
 */
package Telbetix.smec_s.utility.log;

import Telbetix.smec_s.utility.LogManager;

public class LogAllFileInfo {

	String sessionId;
	String userName;
	String allFilePath;
	boolean isClosed;
	
	
	public String getSessionId() {
	
		return sessionId;
	}

	public void setSessionId(String sessionId) {
	
		this.sessionId = cleanValue(sessionId);
	}

	public String getUserName() {
	
		return userName;
	}

	public void setUserName(String userName) {
	
		this.userName = cleanValue(userName);
	}

	
	
	public String getAllFilePath() {
	
		return allFilePath;
	}

	
	
	public void setAllFilePath(String allFilePath) {
	
		this.allFilePath = cleanValue(allFilePath);
	}
	
	/**
	 * Replaces the last three characters of the path with LogManager.LOGGER.ERR; a path shorter
	 * than three characters throws StringIndexOutOfBoundsException.
	 */
	public String getErrFilePath() {
		
		if(allFilePath != null)
			return allFilePath.substring(0, allFilePath.length() - 3) + LogManager.LOGGER.ERR;
		else
			return null;
	}

	public boolean isClosed() {
	
		return isClosed;
	}

	
	
	public void setClosed(boolean isClosed) {
	
		this.isClosed = isClosed;
	}

	
	
	/**
	 * Removes at most one leading "\t" and one trailing "\r"; "\tabc\r" becomes "abc" and null
	 * stays null.
	 */
	private String cleanValue(String value){
		
		String newValue = null;
		
		if(value != null && value.startsWith("\t"))
			newValue = value.substring(1);
		else
			newValue = value;
		
		if(newValue != null && newValue.endsWith("\r"))
			newValue = newValue.substring(0, newValue.length() -1);
		
		
		return newValue;
	}
	
}
