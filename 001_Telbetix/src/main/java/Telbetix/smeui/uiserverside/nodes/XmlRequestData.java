/*
 * Holds one pending request: a code built from the creation time in milliseconds, the function
 * input structure, and the XML reply once it is set. Every getter and setter is synchronized on
 * the instance, so a thread that stores the reply and one that reads it see each other's writes.
 */
package Telbetix.smeui.uiserverside.nodes;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.io.Serializable;
import java.util.GregorianCalendar;

public class XmlRequestData implements Serializable
	{
	String iRequestCode;
	UIFunInputStructure iFunInpStr = null;
	String iXmlResponse = null;

	public XmlRequestData()
		{
		// The code is the epoch time in milliseconds as decimal text, so two objects made in the
		// same millisecond share it.
		iRequestCode = GregorianCalendar.getInstance().getTimeInMillis() + "";
		}

	public synchronized String getRequestCode()
		{
		return iRequestCode;
		}

	public synchronized String getXmlResponse()
		{
		return iXmlResponse;
		}

	public synchronized void setXmlResponse(String aXmlResponse)
		{
		iXmlResponse = aXmlResponse;
		}

	public synchronized UIFunInputStructure getFunInpStr()
		{
		return iFunInpStr;
		}

	public synchronized void setFunInpStr(UIFunInputStructure aFunInpStr)
		{
		iFunInpStr = aFunInpStr;
		}
	}
