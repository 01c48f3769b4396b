/*
 * Stores one lock flag and the text of its key: a function description or buffer followed by the
 * connection code. Both constructors start the flag as locked. ServletLockController reads and
 * writes the flag, which is volatile so that every thread sees changes.
 */
package Telbetix.smeui.uimainmodule.internalappserver;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public class ServletLockInfo 
{

	volatile boolean isLocked = false;
	StringBuilder buffer = null;
	
	public ServletLockInfo (UIFunInputStructure fun, String codCon)
	{
		buffer = new StringBuilder();
		buffer.append(fun.toString());
		buffer.append(codCon);
		isLocked = true;
	}
	
	public ServletLockInfo (String  buffer, String codCon)
	{
		this.buffer = new StringBuilder();
		this.buffer.append(buffer);
		this.buffer.append(codCon);
		isLocked = true;
	}
	
	boolean isLocked ()
	{
		return isLocked; 
	}
	
	void setLocked (boolean locked)
	{
		this.isLocked  = locked;
	}
	
	String getLockObj ()
	{
		return buffer.toString();
	}
	
}
