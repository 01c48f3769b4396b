/*
 * Keeps a GanttElement cache for the whole program, keyed by an Oggetto built from type, parameter
 * and code, together with an ordered history of the keys requested. getElement adds a history
 * entry unless the request matches the last one, ignoring case. It then returns the cached
 * element, or builds and caches a new one. getFirst and getNext walk the history with a shared
 * static cursor, and getElementAt reads one position directly.
 */
package Telbetix.smec_s.ganttSchedulatore;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;

import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

public class GanttHistory
{
	static Hashtable iHashGanttElements = new Hashtable();
	static Vector	 iHistory			= new Vector(0,1);
        
	static GanttElement getElement(String aTipo, String aParametro, String aCodice, int aColSelected)
	{
		Oggetto vHashKey = new Oggetto(aTipo, aParametro, aCodice, "");
		Oggetto vLastObject = null;
		// Only consecutive repeats are skipped: asking for A, B, A gives three history entries.
		if(iHistory != null && iHistory.size() > 0)
			vLastObject = (Oggetto) iHistory.lastElement();
		
		if(vLastObject == null ||
		   !vLastObject.getTipo().equalsIgnoreCase(aTipo) ||
		   !vLastObject.getParametro().equalsIgnoreCase(aParametro) ||
		   !vLastObject.getCodice().equalsIgnoreCase(aCodice))
		
			iHistory.addElement(vHashKey);
		
		GanttElement vElement = (GanttElement)iHashGanttElements.get(vHashKey);
		if(vElement == null)
		{
			LogManager.logSYSOUT("GanttHystory: lettura schedulatore oggetto" +aTipo+"-"+aParametro+"-"+aCodice);
			GregorianCalendar vCaleStart = new GregorianCalendar();
			vElement = new GanttElement(vHashKey, aColSelected);
			GregorianCalendar vCaleEnd = new GregorianCalendar();
			long vDiff = vCaleEnd.getTime().getTime() - vCaleStart.getTime().getTime(); 
			LogManager.logSYSOUT("lettura dati terminata: utilizzati "+vDiff+" ms");
			// Failed elements are cached too, so a key whose read failed returns the same error
			// without being read again.
			iHashGanttElements.put(vHashKey, vElement);
		}
		return vElement;
	}
	
	
	/**
	 * The cursor is -1 after the walk passes the end or the history is empty. A getNext after that
	 * moves it to 0 and starts again from the first entry.
	 */
	static int iCurrElement = -1;
	public static GanttElement getFirst()
	{
		iCurrElement = 0;
		if(iCurrElement< iHistory.size() && iHistory.elementAt(iCurrElement) != null)
			return (GanttElement)iHashGanttElements.get(iHistory.elementAt(iCurrElement));
		else
			iCurrElement = -1;
		return null;
	}
	
	public static GanttElement getNext()
	{
		iCurrElement++;
		if(iCurrElement < iHistory.size() && iHistory.elementAt(iCurrElement) != null)
			return (GanttElement)iHashGanttElements.get(iHistory.elementAt(iCurrElement));
		else
			iCurrElement = -1;
		return null;
	}
        
	/**
	 * A negative index makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
	 */
	public  static GanttElement getElementAt(int aIndex)
	{
		if(aIndex< iHistory.size() && iHistory.elementAt(aIndex) != null)
			return (GanttElement)iHashGanttElements.get(iHistory.elementAt(aIndex));
		return null;
	}
}
