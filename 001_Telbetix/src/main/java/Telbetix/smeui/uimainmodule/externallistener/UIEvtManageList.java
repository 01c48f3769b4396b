package Telbetix.smeui.uimainmodule.externallistener;

import Telbetix.smec_s.utility.StringUtility;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Rules indexed by event code; a list is written as rules separated by ";".
 */
public class UIEvtManageList {
	public static final String EVTMANAGE_LIST_SEPARATOR = "[;]";
	private Hashtable<String, UIEvtManage> iEvtManageList = null;
	
	public UIEvtManageList( final String aEvtManage) {
		iEvtManageList = new Hashtable<String, UIEvtManage>();
		parse( aEvtManage);
	}
	
	public UIEvtManageList() {
		iEvtManageList = new Hashtable<String, UIEvtManage>();
	}

	public boolean parse( final String aEvtManage) {
		
		boolean vIsValidString = false;
		if ( aEvtManage == null) return vIsValidString;
		
		// Example: "A|Exec|X;B|LaterSrv|Y" gives two rules; invalid entries are skipped, and a
		// later entry with the same code replaces an earlier one.
		String[] vTok = aEvtManage.split( EVTMANAGE_LIST_SEPARATOR);
		
		for ( int i = 0; i < vTok.length; i++) {
			UIEvtManage vEvtManage = new UIEvtManage( vTok[ i]);
			if ( vEvtManage.isValid()) {
				iEvtManageList.put( vEvtManage.getEvtCode(), vEvtManage);
				vIsValidString = true;
			}
		}
		
		// True when at least one entry was valid.
		return vIsValidString;
		
	}
	
	/**
	 * Ritorna l'informazione relativa al listner da trattare
	 * @param aEvtCode codice dell'evento da trattare
	 * @return dati per il trattamento dell'evento
	 */
	public UIEvtManage getEvtManage( final String aEvtCode) {
		// A null code gets a new default rule that is not stored in the list.
		if ( aEvtCode == null) return getDefaultEvtManage();
		UIEvtManage vEvtManage = iEvtManageList.get( aEvtCode); 
		if ( vEvtManage == null) {
			// A PNG rule is created and stored the first time it is asked for, so later lookups
			// find it directly.
			if ( "PNG".equals( aEvtCode)) {
				vEvtManage = new UIEvtManage( "PNG", UIEvtManage.EVTMNG_IGNORELOC, 10);
				addEvtManage( vEvtManage);
			}
			else {
				// Other unknown codes use the "ALL" rule, and get null when no such rule was
				// added.
				vEvtManage = iEvtManageList.get( "ALL");
			}
		}
		return vEvtManage;
	}
	
	/**
	 * Crea un gestore evento standard per tutti gli eventi
	 * @return Gestore di Eventi
	 */
	private UIEvtManage getDefaultEvtManage() {
		return new UIEvtManage( "ALL", UIEvtManage.EVTMNG_IGNORELOC, 11);
	}

	/**
	 * Indica quanti eventi sono managed.
	 * @return numero di eventi distinti managed, 0 se non attivo, -1 se non è definito il managed
	 */
	public int getManagedEventCount() {
		if ( iEvtManageList != null) {
			return iEvtManageList.size();
		}
		else {
			return -1;
		}
	}
	
	public void addEvtManage( UIEvtManage aEvtManage) {
		if ( aEvtManage == null || !aEvtManage.isValid()) return;
		iEvtManageList.put( aEvtManage.getEvtCode(), aEvtManage);
	}
	
	/**
	 * Aggiunge alla lista una istanza di evento managed.
	 * @param aEvtCode
	 * @param aEvtManageType
	 * @param aLogType
	 */
	public void addEvtManage( final String aEvtCode, final int aEvtManageType, final int aLogType) {
		if ( StringUtility.isEmpty( aEvtCode)) return;
		// Replaces any rule already stored under the same code.
		iEvtManageList.put( aEvtCode, new UIEvtManage( aEvtCode, aEvtManageType, aLogType));
	}

	/**
	 * Indica se almeno un evento managed è configurato per essere trasmesso
	 * al server (EVTMNG_EXEC o EVTMNG_LATERSRV).
	 * @return Stato dell'applicazione
	 */
	public boolean isSentEvtToServer() {
		boolean isSentEvtToServer = false;
		if ( iEvtManageList != null && !iEvtManageList.isEmpty()) {
			Enumeration<String> vKeys = iEvtManageList.keys();
			while ( vKeys.hasMoreElements()) {
				UIEvtManage vEvt = iEvtManageList.get( vKeys.nextElement());
				if (   vEvt.getEvtManageType() == UIEvtManage.EVTMNG_EXEC 
					|| vEvt.getEvtManageType() == UIEvtManage.EVTMNG_LATERSRV	) {
					isSentEvtToServer = true;
					break;
				}
			}
		}
		return isSentEvtToServer;
	}
	
	/**
	 * Ritorna la lista degli eventi, riportandoli ai moduli di scrittura richiesti.
	 * @param aType identifica il modulo di scrittura da applicare
	 * @return stringa, null se non ci sono eventi memorizzati
	 */
	public String toString( final int aType) {
		String vResult = null;
		if ( iEvtManageList == null || iEvtManageList.isEmpty()) return vResult;
		Enumeration<String> vKeys = iEvtManageList.keys();
		// Rule order follows Hashtable enumeration, not insertion order.
		while ( vKeys.hasMoreElements()) {
			UIEvtManage vEvt = iEvtManageList.get( vKeys.nextElement());
			if ( aType == UIEvtManage.TO_STRING_AS_INPUT) {
				if ( vResult == null) {
					vResult = vEvt.toString( aType);
				}
				else {
					// substring(1, 2) of "[;]" is ";", so the result is e.g.
					// "A|Exec|X;B|LaterSrv|Y", the same form parse reads.
					vResult = vResult + UIEvtManageList.EVTMANAGE_LIST_SEPARATOR.substring( 1, 2)
							+ vEvt.toString( aType);
				}
			}
			else {
				if ( vResult == null) {
					// Other formats wrap each rule in brackets, e.g. "[A Exec X];[B LaterSrv Y]".
					vResult = "[" + vEvt.toString( aType) + "]";
				}
				else {
					vResult = vResult + ";["
							+ vEvt.toString( aType)
							+ "]";
				}
			}
		}
		return vResult;
	}
	
	public Enumeration<UIEvtManage> getElements() {
		if ( iEvtManageList != null) {
			return iEvtManageList.elements();
		}
		else {
			return null;
		}
	}
	
	public UIEvtManage[] getEvtManageArray() {
		
		if ( iEvtManageList == null) {
			return null;
		}
		
		UIEvtManage[] vResult = new UIEvtManage[ iEvtManageList.size()];
		
		Enumeration<String> vKeys = iEvtManageList.keys();
		int vIndex = 0;
		while ( vKeys.hasMoreElements()) {
			UIEvtManage vEvt = iEvtManageList.get( vKeys.nextElement());
			vResult[ vIndex] = vEvt;
			vIndex++;
		}
		
		return vResult;

	}

}
