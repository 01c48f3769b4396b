/*
 * Carries one clipboard type code and its extracted string value, as paired by
 * SmeClipboard.getClipboardEntry.
 */
package Telbetix.smec_s.utility.clipboard;

public class SmeClipboardEntry {
	
	String iType = null;
	String iValue = null;
	
	public SmeClipboardEntry(String aType, String aValue){
		iType = aType;
		iValue = aValue;
	}
	
	public String getType() {
		return iType;
	}
	
	public String getValue() {
		return iValue;
	}

}
