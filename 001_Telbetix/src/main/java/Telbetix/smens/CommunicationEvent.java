/*
 * Carries one communication event: its source, an int kind taken from the constants below, the
 * remote IP string and a text payload. All values are fixed at construction and read back through
 * the getters.
 */
package Telbetix.smens;

import java.util.EventObject;
import java.util.Hashtable;

public class CommunicationEvent extends EventObject {

	public static final int SEND_TEXT     = 0;

	public static final int RECEIVE_TEXT  = 1;

	public static final int SEND_FILE     = 2;

	public static final int RECEIVE_FILE  = 3;

	public static final int EXEC_PC       = 4;

	public static final int OPEN_PC       = 5;

	/**
	 * Kind values jump from 5 to 11; only the listed numbers are defined here.
	 */
	public static final int DAEMON        = 11;	
	
	
	Object iSource           = null;

	int iType;

	String iIP               = null;

	String iData             = null;

	Hashtable iDataStruct     = null;


	public CommunicationEvent(Object aSource, int aType, String aIP, String aData) {
		super(aSource);
		iSource = aSource;
		iType = aType;
		iIP = aIP;
		iData = aData;
	}


	public int getEvent() {
		return iType;
	}

	public String getData() {
		return iData;
	}

	public Object getSource() {
		return iSource;
	}

	public String getRemote() {
		return iIP;
	}
}
