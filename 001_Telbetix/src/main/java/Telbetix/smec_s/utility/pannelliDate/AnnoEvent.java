/*
 * Carries a year, as text, from the year panel to its listeners; getAnno returns the string given
 * at construction.
 */
package Telbetix.smec_s.utility.pannelliDate;

import java.util.EventObject;

public class AnnoEvent extends java.util.EventObject {

	public static int ANNO=0;
	
	String iStringaNotificata=null;

	public AnnoEvent(Object aSource, String aValue) {  
        	super(aSource);  
                iStringaNotificata=aValue;
              }  

  	public String getAnno() {
    		return iStringaNotificata;  
  	}

}
