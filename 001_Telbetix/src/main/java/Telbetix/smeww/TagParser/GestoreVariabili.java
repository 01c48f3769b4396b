/*
 * Keeps tag-parser variables as attributes of the HTTP session under upper-case names. A name's
 * prefix decides its kind: "$$" work variables can be neither read nor written here, "$" ones can
 * be read but not written, and other names are free. Reads and writes accept NAME:start or
 * NAME:start:length to address part of a value, and elaboraStringaConVariabili expands #NAME#
 * references in text through the read. The request overloads only fetch an existing session, so
 * without one reads and writes throw SESS_NOT_EXIST while removal does nothing.
 */
package Telbetix.smeww.TagParser;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class GestoreVariabili {

	public final static String USER_VAR = "USER_VAR";
	public final static String PRE_ASSIGNED_VAR = "PRE_ASSIGNED_VAR";
	public final static String SESSION_VAR = "SESSION_VAR";
	public final static String WORK_VAR = "WORK_VAR";
	
	/**
	 * The "$$" test must come before "$", since a work name also starts with "$": "$$TMP" gives
	 * WORK_VAR, "$TMP" PRE_ASSIGNED_VAR, "§TMP" SESSION_VAR and "TMP" USER_VAR.
	 */
	public static String tipoVariabile(String aVarName) 
	{
		if (aVarName.startsWith("$$"))
			return WORK_VAR;
		else if (aVarName.startsWith("$"))
			return PRE_ASSIGNED_VAR;
		else if(aVarName.startsWith("§"))
			return SESSION_VAR;
		else
			return USER_VAR;
	}
	
	public GestoreVariabili() {
	
	}

	/**
	 * getSession(false) returns null instead of creating a session, and the session overload turns
	 * that into SESS_NOT_EXIST, or WORK_VAR first for a "$$" name.
	 */
	public static String leggiVariabile(HttpServletRequest aRequest,
			String aVar) throws VarExecException {
		HttpSession vSessione = aRequest.getSession(false);
		return leggiVariabile(vSessione, aVar);
	}
	
	/**
	 * Returns every session attribute name in enumeration order, not only those written through
	 * this class.
	 */
	public static String[] leggiListaVariabili(HttpSession aSession){
		Enumeration vKeys = aSession.getAttributeNames();
		Vector vKeyList = new Vector();
		while(vKeys.hasMoreElements()){
			vKeyList.addElement((String) vKeys.nextElement());
		}
		String [] vListaVariabili = new String[vKeyList.size()];
		for(int i = 0; i<vKeyList.size();i++){
			vListaVariabili[i] = (String)vKeyList.elementAt(i);
		}
		return vListaVariabili;
	}

        // Variable syntax: NAME, NAME:start or NAME:start:length (start is 1-based)
        public static String leggiVariabile(HttpSession aSessione,String aVar) throws VarExecException {
                 // Upper-casing makes lookups case-insensitive, matching writes, which store
                 // upper-case names.
                 aVar=aVar.toUpperCase();
                String vVarName=null;
                int vStartIndex=-1;
                int vOffset=-1;                      
                // "NOME:3:2" gives name NOME, start 3 and length 2; "NOME:3" gives start 3 and no
                // length; a non-numeric start leaves -1 so the whole value is returned, and a
                // non-numeric length leaves -1 so the tail is returned.
                int vDDot=aVar.indexOf(':');
                if(vDDot==-1){
                  vVarName=aVar;
                  } else {
                  vVarName=aVar.substring(0,vDDot);
                  aVar=aVar.substring(vDDot+1);
                  vDDot=aVar.indexOf(':');
                  if(vDDot!=-1){
                    try{vStartIndex=Integer.parseInt(aVar.substring(0,vDDot));} catch (Exception exc){vStartIndex=-1;}
                    if(vStartIndex!=-1){
                      try{vOffset=Integer.parseInt(aVar.substring(vDDot+1));}catch(Exception exc){vOffset=-1;}
                      }
                    } else {
                      try{vStartIndex=Integer.parseInt(aVar);} catch (Exception exc){vStartIndex=-1;}
                      }
                  }  

                HttpSession vSessione=aSessione;
		// Work variables are refused before the session is checked.
		if (vVarName.startsWith("$$"))
			throw new VarExecException(VarExecException.WORK_VAR, vVarName);
		if (vSessione == null)
			throw new VarExecException(VarExecException.SESS_NOT_EXIST, vVarName);
		String vValue = null;
		try {
			Object vObjValue = vSessione.getAttribute(vVarName.toUpperCase());
			// A missing attribute reads as an empty string rather than an error; other objects go
			// through toString.
			if (vObjValue == null)
				vValue = "";
			else	
			if (vObjValue instanceof String)
				vValue = (String) vObjValue;
			else
			vValue = vObjValue.toString();	
		} catch (Exception exc) {
            LogManager.error(exc);
			throw new VarExecException(VarExecException.ERRORE_GENERICO, vVarName);
		}
                if(vStartIndex==-1){
                  if(vValue == null) vValue="";
                  return vValue;
                  }
                  
                // With only a 1-based start the tail is returned: "ABCDEF" with "X:3" gives
                // "CDEF"; a start more than one past the end gives "", and a start of zero or
                // below makes substring throw, so the whole value comes back.
                if(vOffset==-1){
                  try{
                  if(vStartIndex-1>vValue.length())
                    return "";
                  return vValue.substring(vStartIndex-1);}catch(Exception exc){
                  return vValue;}
                } else {
                  try { int vEndIndex;
                    if(vStartIndex-1>vValue.length())
                      return "";
                    // The end is exclusive: "ABCDEF" with "X:2:3" gives end 4 and "BCD"; "X:4:5"
                    // computes 8, is clamped to 6 and gives "DEF".
                    vEndIndex=vStartIndex+vOffset-1;
                    if(vEndIndex>vValue.length()-1) vEndIndex=vValue.length();
                    return vValue.substring(vStartIndex-1,vEndIndex);
                    }catch(Exception exc){
                    return vValue;}
                  }
        }

        /**
         * Checks run in order: "$$" gives WORK_VAR, any other "$" SYSTEM_VAR, then a missing
         * session, then a '#' in the name WRONG_VAR_NAME, since '#' delimits references in
         * elaboraStringaConVariabili. A plain name replaces the attribute; NAME:start:length
         * overwrites part of the current value; NAME:start alone or non-numeric positions are
         * rejected.
         */
        public static void scriviVariabile(HttpSession aSession,String aVar, String aValue) throws VarExecException 
        {
          String vVarName = null;
          int vStartIndex=-1;
          int vOffset=-1;
          int vDDot;
          aVar=aVar.toUpperCase();
          if (aVar.startsWith("$$"))
            throw new VarExecException(VarExecException.WORK_VAR, aVar);
          if (aVar.startsWith("$"))
            throw new VarExecException(VarExecException.SYSTEM_VAR, aVar);
          if (aSession == null)      
            throw new VarExecException(VarExecException.SESS_NOT_EXIST, aVar);
          if (StringUtility.contentChar(aVar, '#')) 
            throw new VarExecException(VarExecException.WRONG_VAR_NAME, aVar);
          vDDot=aVar.indexOf(':');
          if(vDDot==-1){
            // Under the servlet API a null value here removes the attribute.
            aSession.setAttribute(aVar, aValue);
            } else {
            vVarName=aVar.substring(0,vDDot);
            aVar=aVar.substring(vDDot+1);
            vDDot=aVar.indexOf(':');
            if(vDDot!=-1){
              try{vStartIndex=Integer.parseInt(aVar.substring(0,vDDot));} catch (Exception exc){vStartIndex=-1;}
              if(vStartIndex!=-1){
                try{vOffset=Integer.parseInt(aVar.substring(vDDot+1));}catch(Exception exc){vOffset=-1;}
                }
              if(vStartIndex==-1 || vOffset==-1)
                throw new VarExecException(VarExecException.WRONG_VAR_NAME);
              // Overwrite the given portion of the current value, padding it if too short
              String vStartValue;
              // The current value is read with the bare name, so a missing variable starts as an
              // empty string.
              vStartValue=leggiVariabile(aSession,vVarName);
              if(vStartValue==null) vStartValue=new String();
              // The target must hold start+length-1 characters, e.g. 4 for "X:3:2", so a shorter
              // value is sized up first; the new text is sized to length so the copy loop can
              // index it.
              if(vStartValue.length()<vStartIndex+vOffset-1) vStartValue=StringUtility.toSizedString(vStartValue,vStartIndex+vOffset-1,true);
              aValue=StringUtility.toSizedString(aValue,vOffset,true);
              char[] vStartValueAsArray=vStartValue.toCharArray();
              char[] vValueAsArray=aValue.toCharArray();
              // Copies length characters from position start-1 on: "ABCDEF" with "X:3:2" and value
              // "ZZ" becomes "ABZZEF".
              for(int i=0;i<vOffset;i++) vStartValueAsArray[vStartIndex+i-1]=vValueAsArray[i];
              aSession.setAttribute(vVarName,new String(vStartValueAsArray));
              } else
                throw new VarExecException(VarExecException.WRONG_VAR_NAME);
            }
        }


	public static void scriviVariabile(HttpServletRequest aRequest,
			String aVar, String aValue) throws VarExecException {
		HttpSession vSessione = aRequest.getSession(false);
		scriviVariabile(vSessione, aVar, aValue);
	}

	public static String elaboraStringaConVariabili(
			HttpServletRequest aRequest, String aValue)
			throws VarExecException {
		HttpSession vSessione = aRequest.getSession(false);
		return elaboraStringaConVariabili(vSessione, aValue);
	}

	/**
	 * Logs each attribute as name = value, writing the session id line before each pair.
	 */
	public static void stampaElencoVariabili(HttpSession aSession)
	{
		Enumeration vEnum = aSession.getAttributeNames();
		while (vEnum.hasMoreElements()) {
			LogManager.logSYSOUT("Codice sessione: "+ aSession.getId());
			String vAttributeName = (String) vEnum.nextElement();
			Object vTempValue = aSession.getAttribute(vAttributeName);
			LogManager.logSYSOUT( vAttributeName + " = " + vTempValue.toString());
		}
	}
	
        /**
         * Text outside references is copied verbatim and each #NAME# is replaced by
         * leggiVariabile's result, so position syntax works inside: with NOME set to "Anna", "Ciao
         * #NOME:1:2#" becomes "Ciao An". A '#' right after '&' opens nothing and is copied with
         * the '&'; a reference still open at the end throws WRONG_SYNTAX. A missing session only
         * fails once a reference is read.
         */
        public static String elaboraStringaConVariabili(
                        HttpSession aSessione, String aString)
                throws VarExecException {
                        String vVarName = "";
                        String vReturnValue = "";
                        boolean vbTagStarted = false;
                        HttpSession vSessione = aSessione;
                        for (int loop = 0; loop<aString.length(); loop++)
                        		if((aString.charAt(loop) == '#') && (!vbTagStarted) && ((loop==0)||(aString.charAt(loop-1) != '&'))) {
                            		        vbTagStarted = true;
                                	} else
                                	if (aString.charAt(loop) == '#' && vbTagStarted)	{
                                   		vVarName.toUpperCase();
                                        	vReturnValue+=leggiVariabile(vSessione, vVarName);
	                                        vVarName="";
        	                                vbTagStarted = false;
                                	} else 
                                		if (!vbTagStarted)
                                        	vReturnValue += aString.charAt(loop);
                                	else vVarName += aString.charAt(loop);                 
                        if (vbTagStarted)
                                throw new VarExecException(VarExecException.WRONG_SYNTAX);
 
                        return vReturnValue;
        }

        public static void rimuoviVariabile(HttpSession aSessione, String aVar) {
                HttpSession vSessione = aSessione;
                if (vSessione != null) {
                        vSessione.removeAttribute(aVar.toUpperCase());
                 }
        }

	public static void rimuoviVariabile(HttpServletRequest aRequest, String aVar) {
		HttpSession vSessione = aRequest.getSession(false);
		if (vSessione != null) {
			vSessione.removeAttribute(aVar.toUpperCase());
		}
	}
}
