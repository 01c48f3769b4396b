/*
 * Splits a message into its procedure strings on the degree-sign character and returns them in
 * order, logging each one with its index.
 */
package Telbetix.smens.protocol;

import Telbetix.smens.SystemManager;

import java.util.StringTokenizer;
import java.util.Vector;

class TextParser 
{
	public static final String INITTAG  = "[";
	public static final String TAG  	= "\u00b0";	
	public static final String ENDTAG   = "]";

	
	public static Vector parseText(String aMessage)
	{
		// StringTokenizer drops empty pieces, so "a°°b" gives two elements and an empty message
		// gives an empty Vector.
		StringTokenizer vTok = new StringTokenizer(aMessage,"°");//ATTENZIONE al separatore
		Vector vVect = new Vector(0,1);
		int j = 0;
		if(vTok.hasMoreElements())
		{
			String vThisTok = (String)vTok.nextElement();
			SystemManager.println("Token " + j++ + " " + vThisTok );
			vVect.addElement(vThisTok);
			while(vTok.hasMoreElements())
			{
				String vThisTok2 = (String)vTok.nextElement();
				vVect.addElement(vThisTok2);
				SystemManager.println("Token " + j++ + " " + vThisTok2);
			}
		}
		return vVect;
	}
}
