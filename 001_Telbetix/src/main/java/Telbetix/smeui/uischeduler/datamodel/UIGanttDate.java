/*
 * Wraps a calendar date decoded from a type, parameter and code string, encodes it back with the
 * same parameter in toString, and flags codes that are empty or fail to decode.
 */
package Telbetix.smeui.uischeduler.datamodel;

import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Questa specializzazione e' utilizzata per la gestione delle date all'interno del
 * modulo Gantt.
 */
public class UIGanttDate extends GregorianCalendar {

	boolean iUndefined = false;
	String iParametro =  null;

	UIGanttDate(String aTipo, String aParametro, String aCodice) {
		super();
		iParametro = aParametro;
		if (!StringUtility.isEmptyString(aCodice)) {
			Date vDate = TelbetixUtility.codeToDate(aTipo, aParametro, aCodice);
			if (vDate != null) {
				setTime(vDate);
			} else {
				//aCodice inconsistente
				iUndefined = true;
			}
		} else {
			// An empty code leaves the calendar at the current time, so callers must check
			// isUndefined before reading the date.
			iUndefined = true;
		}
	}
	
	public String toString() {
		return TelbetixUtility.dateToCode(this, iParametro);
	}
	
// Operazioni d'interesse	
	public boolean isUndefined() {
		return iUndefined;
	}
	

}
