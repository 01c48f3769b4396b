/*
 * Holds how one event code is handled: the code, a handling mode and a log type. An instance is
 * built either by splitting a configuration entry of the form code|mode|log, or directly from the
 * three values. The mode word maps to an int constant and back to a word or to a localized
 * description. toString rebuilds the entry with a chosen separator.
 */
package Telbetix.smeui.uimainmodule.externallistener;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uiutilities.uilogger.LogSettings;

public class UIEvtManage {
	public static final String STR_EVTMNG_IGNORELOC	= "IgnoreLoc";
	public static final String STR_EVTMNG_IGNORESRV	= "IgnoreSrv";
	public static final String STR_EVTMNG_LATERLOC	= "LaterLoc";
	public static final String STR_EVTMNG_LATERSRV	= "LaterSrv";
	/**
	 * These are the mode words that getEvtManageType accepts and getManageTypeString returns. The
	 * match is exact and case-sensitive.
	 */
	public static final String STR_EVTMNG_EXEC		= "Exec";

	public static final int EVTMNG_IGNORELOC	= 0;
	public static final int EVTMNG_IGNORESRV	= 1;
	public static final int EVTMNG_LATERLOC		= 2;
	public static final int EVTMNG_LATERSRV		= 3;
	public static final int EVTMNG_EXEC			= 4;
	/**
	 * EVTMNG_TEST_SERVICE has no matching word, so getManageTypeString and getEvtManageTypeDecode
	 * return null for it.
	 */
	public static final int EVTMNG_TEST_SERVICE = 5;
	
	private static final int EVT_CODE			= 0;
	private static final int EVT_MNGT			= 1;
	private static final int EVT_LOGE			= 2;
	/**
	 * Token positions within a split entry. TOKEN_COUNT is the minimum number of tokens parse
	 * needs; any tokens after the third are ignored.
	 */
	private static final int TOKEN_COUNT		= 3;
	
	/**
	 * A regex character class that matches a literal pipe for String.split. A bare "|" would be an
	 * alternation of empty patterns and would split between every character.
	 */
	public static final String EVT_MANAGE_SEPARATOR = "[|]";
	// Valori di tipo per la ricostruzione della stringa di dati
	public static final int TO_STRING_AS_INPUT	= 1;
	public static final int TO_STRING_DESC		= 2;
	public static final int TO_STRING_MATRIX	= 3;
	public static final int TO_STRING_BASE		= 4;
	public static final int TO_STRING_SEMICOLON	= 5;
	
	String iEvtManage 	= null;
	String iEvtCode 	= null;
	/**
	 * Both values stay -1, and the code stays null, when parse rejects the entry. isValid then
	 * reports false.
	 */
	int iEvtManageType	= -1;
	int iLogType		= -1;
	
   	private String iEvtDesc = "";
     
	public UIEvtManage( final String aEvtManage) {
		iEvtManage = aEvtManage;
		parse();
	}
	
	public UIEvtManage( final String aEvtCode, final int aEvtManageType, final int aLogType) {
		iEvtCode 	  = aEvtCode;
		iEvtManageType= aEvtManageType;
		iLogType	  = aLogType;
	}
	
	/**
	 * Builds the catch-all entry under code "ALL" with mode EVTMNG_IGNORELOC.
	 */
	public UIEvtManage( final int aLogType) {
		this( "ALL", EVTMNG_IGNORELOC, aLogType);
	}
	
	/**
	 * Indica che i dati sono correttamente identificati.
	 * @return <strong>true</strong> se i dati sono stati identificati
	 */
	public boolean isValid() {
		// Only a non-empty code counts as valid. parse sets the code only once at least three
		// tokens are present.
		return StringUtility.isNotEmpty( iEvtCode);
	}
	
   /**
     * Effettua il parsing della stringa di configurazione e ricava:
     * <ul>
     *    <li>Codice evento da trattare </li>
     *    <li>Modo di trattamento evento </li>
     *    <li>Tipo Log </li>
     * </ul>
     */ 
	private void parse() {
		
		if ( iEvtManage == null) return;
		String[] vToken = iEvtManage.split( EVT_MANAGE_SEPARATOR);
		// For example, "A|Exec" gives two tokens and "A|Exec|" also gives two, because split drops
		// trailing empty strings. Both return with nothing set.
		if ( vToken.length < TOKEN_COUNT) return;
		
		iEvtCode 	  = vToken[ EVT_CODE];
		// An unrecognised mode word falls back to EVTMNG_IGNORELOC and does not reject the entry.
		iEvtManageType= getEvtManageType( vToken[ EVT_MNGT]);
		iLogType	  = LogSettings.getLogType( vToken[ EVT_LOGE]);
		
	}
	
	public String getEvtCode() {
		return iEvtCode;
	}

	public int getEvtManageType() {
		return iEvtManageType;
	}
	
	public int getEvtLogType() {
		return iLogType;
	}
	
	/**
	 * Ritorna la stringa relativa al parametro originariamente acquisito.
	 * @param aFormato formato relativo al dato in uscita
	 * @return stringa formattata in base al tipo indicato
	 */
	public String toString( final int aFormato) {
		String vResult = "";
		String vSeparator = "";
		switch ( aFormato) {
		case TO_STRING_BASE:
			// With TO_STRING_BASE the regex text itself is the separator, so the output looks like
			// "A[|]Exec[|]" followed by the log text.
			vSeparator = EVT_MANAGE_SEPARATOR;
			break;
		case TO_STRING_AS_INPUT:
		case TO_STRING_MATRIX:
			vSeparator = "|";
			break;
		case TO_STRING_SEMICOLON:
			vSeparator = ";";
			break;
		case TO_STRING_DESC:
		default:
			vSeparator = " ";
			break;
		}
		// Returns an empty string when there is no code.
		if ( iEvtCode != null) {
			vResult = 	  iEvtCode + vSeparator
			    + getManageTypeString() +  vSeparator
			    + getLogTypeString();
		}
		return vResult;
	}

	public String getManageTypeString() {
		String vResult = null;
		// Any value without a case, including -1, yields null.
		switch ( iEvtManageType) {
		case EVTMNG_IGNORELOC:
			vResult = STR_EVTMNG_IGNORELOC;
			break;
		case EVTMNG_IGNORESRV:
			vResult =  STR_EVTMNG_IGNORESRV;
			break;
		case EVTMNG_LATERLOC:
			vResult =  STR_EVTMNG_LATERLOC;
			break;
		case EVTMNG_LATERSRV:
			vResult =  STR_EVTMNG_LATERSRV;
			break;
		case EVTMNG_EXEC:
			vResult =  STR_EVTMNG_EXEC;
			break;
		}
		return vResult;
	}

	public String getLogTypeString() {
		return LogSettings.getLogTypeString( iLogType);
	}

	/**
	 * @return the evtDesc
	 */
	public String getEvtDesc() {
		return iEvtDesc;
	}

	public String getEvtManageTypeDecode() {
		String vResult = null;
		switch ( iEvtManageType) {
		case EVTMNG_IGNORELOC:
			vResult =  LangManager.getMessage( "MSG.0299");
			break;
		case EVTMNG_IGNORESRV:
			vResult =  LangManager.getMessage( "MSG.0300");
			break;
		case EVTMNG_LATERLOC:
			vResult =  LangManager.getMessage( "MSG.0297");
			break;
		case EVTMNG_LATERSRV:
			vResult =  LangManager.getMessage( "MSG.0298");
			break;
		case EVTMNG_EXEC:
			vResult =  LangManager.getMessage( "MSG.0296");
			break;
		}
		return vResult;
	}

	public String getEvtLogTypeDecode() {
		return LogSettings.getLogTypeDecode( iLogType);
	}
	
	
	public static int getEvtManageType( String aEvtManageType) {
		int vEvtManageType = EVTMNG_IGNORELOC;
		// A null or empty word, or any unknown word such as "exec" in lower case, gives
		// EVTMNG_IGNORELOC.
		if ( StringUtility.isEmpty( aEvtManageType)) return vEvtManageType;
		if ( STR_EVTMNG_EXEC.equals( aEvtManageType)) {
			vEvtManageType = EVTMNG_EXEC;
		}
		else if ( STR_EVTMNG_IGNORELOC.equals( aEvtManageType)) {
			vEvtManageType = EVTMNG_IGNORELOC;
		}
		else if ( STR_EVTMNG_IGNORESRV.equals( aEvtManageType)) {
			vEvtManageType = EVTMNG_IGNORESRV;
		}
		else if ( STR_EVTMNG_LATERLOC.equals( aEvtManageType)) {
			vEvtManageType = EVTMNG_LATERLOC;
		}
		else if ( STR_EVTMNG_LATERSRV.equals( aEvtManageType)) {
			vEvtManageType = EVTMNG_LATERSRV;
		}
		else {
			vEvtManageType = EVTMNG_IGNORELOC;
		}
		return vEvtManageType;
	}

}
