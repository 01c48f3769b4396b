/*
 * Carries a month's name and its zero-based index, 0 for January through 11 for December, from the
 * month combo to its listeners.
 */
package Telbetix.smec_s.utility.pannelliDate;

import java.util.EventObject;

public class MeseEvent extends java.util.EventObject {

	String iStringaNotificata=null;
	int    iIndiceMese;

	public MeseEvent(Object aSource, String aValue, int aIndex) {  
        	super(aSource);  
                iStringaNotificata=aValue;
                iIndiceMese=aIndex;
              }  

  	public String getMeseString() {
    		return iStringaNotificata;  
  	}

	public int getMeseIndex() {
    		return iIndiceMese;  
  	}



}
