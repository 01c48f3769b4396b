/*
 * Holds the named values of one communication request in a Hashtable keyed by a fixed set of
 * names: operation type, address, text, mail fields, credentials, file and directory paths,
 * printer and arguments. Only names accepted by isAKey can be stored through setValue or seeded by
 * the Vector constructor. The Hashtable constructor takes over the caller's table as is, with no
 * key check.
 */
package Telbetix.smens;

import java.util.Hashtable;
import java.util.Vector;

public class CommunicationData {

	public final static String OPER_TYPE          = "Tipo_Operazione";

	public final static String ADDRESS          = "Indirizzo";

	public final static String TEXT             = "Testo";

	public final static String MAIL_OBJECT      = "Oggetto";

	public final static String MAIL_FROM        = "From";

	public final static String MAIL_BCC         = "Bcc";

	public final static String MAIL_CC          = "Cc";

	public final static String MAIL_NOTIFY      = "Notification";
	
	public final static String MAIL_DELIVERY_RCPT   = "Delivery";

	public final static String MAIL_PRIORITY    = "Priority";

	public final static String MAIL_SAVEMSG_PATH    = "SaveMsgPath";

	public final static String MAIL_MSGDATA_PATH    = "MsgDataPath";

	public final static String USER             = "Utente";

	public final static String PASSWORD         = "Password";
	
	public final static String INTERNET_SERVER         = "Internet_Server";


	public final static String ORIGIN_FILE_PATH = "Orig_File_Path";
	
	public final static String ORIGIN_FILE_NAME = "Orig_File_Name";
	
	public final static String ORIGIN_DIR_PATH = "Orig_Dir_Path";
	
	public final static String ORIGIN_DIR_NAME = "Orig_Dir_Name";
	
	public final static String DEST_FILE_PATH   = "Dest_File_Path";
	
	public final static String DEST_FILE_NAME   = "Dest_File_Name";
	
	public final static String DEST_DIR_PATH   = "Dest_Dir_Path";
	
	public final static String DEST_DIR_NAME   = "Dest_Dir_Name";
	
	public final static String PRINTER_NAME   = "Printer_Name";
	
	public final static String ARGS             = "Argomenti";
	
	/**
	 * Hashtable rejects null keys and values, so setValue with a known key and a null value throws
	 * NullPointerException.
	 */
	Hashtable iTable             = new Hashtable();

	public CommunicationData() {
	}
	/**
	 * Seeds each recognised header with an empty string, so it is present but blank; unknown names
	 * are dropped, and a repeated name still maps to one "" entry.
	 */
	public CommunicationData(Vector aHeaders) {
		String vKey = "";

		for (int i = 0; i < aHeaders.size(); i++) {
			vKey = (String)aHeaders.elementAt(i);
			if (isAKey(vKey)) {
				iTable.put(vKey, "");
			}
		}
	}
	
	/**
	 * Keeps the given table itself, so later changes made through either reference are seen by
	 * both.
	 */
	public CommunicationData(Hashtable aTable) {
		iTable = aTable;
	}

	/**
	 * Exact, case-sensitive match against every name constant: "Testo" passes but "testo" does
	 * not. A null argument throws NullPointerException.
	 */
	public boolean isAKey(String aKey) {
	return aKey.equals(OPER_TYPE)      ||
	       aKey.equals(ADDRESS)        ||
	       aKey.equals(TEXT)           ||
	       aKey.equals(MAIL_OBJECT)    ||
	       aKey.equals(USER)           ||
	       aKey.equals(PASSWORD)       ||
	       aKey.equals(ORIGIN_FILE_PATH)   ||
	       aKey.equals(ORIGIN_FILE_NAME)   ||
	       aKey.equals(ORIGIN_DIR_PATH)   ||
		   aKey.equals(ORIGIN_DIR_NAME)   ||
	       aKey.equals(DEST_FILE_PATH) ||
	       aKey.equals(DEST_FILE_NAME) ||
		   aKey.equals(DEST_DIR_PATH) ||
		   aKey.equals(DEST_DIR_NAME) ||
		   aKey.equals(INTERNET_SERVER) ||
	       aKey.equals(ARGS)           ||
	       aKey.equals(MAIL_FROM)           ||
	       aKey.equals(MAIL_BCC)       ||
	       aKey.equals(MAIL_CC)        ||
	       aKey.equals(MAIL_NOTIFY)    ||
	       aKey.equals(MAIL_PRIORITY)  ||
	       aKey.equals(MAIL_DELIVERY_RCPT)    ||
	       aKey.equals(MAIL_SAVEMSG_PATH) ||
	       aKey.equals(MAIL_MSGDATA_PATH) ||
	       aKey.equals(PRINTER_NAME) 
	       ;
	}

	/**
	 * Returns false and leaves the table unchanged for an unknown key; otherwise replaces any
	 * earlier value and returns true.
	 */
	public boolean setValue(String aKey, Object aValue) {
		boolean vFound = false;

		if (!isAKey(aKey))
			return vFound;
		iTable.put(aKey, aValue);
		return true;
	}

	/**
	 * Returns null for a key never stored, and "" for a key seeded by the Vector constructor and
	 * not set since.
	 */
	public Object getValue(String aKey) {
		return iTable.get(aKey);
	}

}
