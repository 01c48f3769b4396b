/*
 * Holds one configuration request as a field-to-value table whose keys are the global-section
 * field names from ConfigurationManager, plus an "Operation" entry holding the GET or PUT code;
 * put changes only fields in that header.
 */
package Telbetix.smens.conf;

import Telbetix.smens.ConfigurationManager;

import java.util.Hashtable;
import java.util.Vector;

public class ConfPacket 
{
	public final static int GET = 0;
	public final static int PUT = 1;
	
	private Hashtable iStruct = new Hashtable();
	private Vector iHeader;
	
	public ConfPacket(int aMode) 
	{
		iHeader = new Vector(0,1);
		
		// Any other mode falls back to GET, so 5 becomes 0.
		if (aMode != GET && aMode != PUT)
			aMode = GET;
		
		iHeader = ConfigurationManager.getFieldsGlobalSectionList();
		for (int i = 0; i < iHeader.size(); i++)
			iStruct.put((String)iHeader.elementAt(i), "");
		
		iStruct.put("Operation", new Integer(aMode));
	}
	
	public Vector getHeader() 
	{
		return iHeader;
	}

	public Object put(String aField, String aValue) 
	{
		// A field outside the header gives null and changes nothing; otherwise the previous value
		// is returned.
		if (iHeader.contains(aField)) 
			return iStruct.put(aField, aValue);
		
		return null;
	}
	
	public String get(String aField) 
	{
		Object value = iStruct.get(aField);
		// Operation is stored as an Integer, so it comes back as "0" or "1".
		return value == null ? null : value.toString();
	}
}
