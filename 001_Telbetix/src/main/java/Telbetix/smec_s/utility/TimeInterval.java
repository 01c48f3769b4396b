package Telbetix.smec_s.utility;

import java.util.GregorianCalendar;

/**
 * Implementa un intervallo di tempo
 */
public class TimeInterval
{
	GregorianCalendar iStartTime = null;
	    
    /**
     * Segna l'istante iniziale dell'intervallo di tempo 
     */
    public void start()
    {
		// Calling start again restarts the interval from now.
		iStartTime = new GregorianCalendar();
    }
    
    /**
     * Ritorna il tempo passato dall'inizio.
     * @return millisecondi trascorsi, 0 se non iniziato
     */
    public long getElapsedTime()
    {
		if (iStartTime != null)
		{
			GregorianCalendar vEndTime = new GregorianCalendar();
			// These are wall-clock milliseconds, so a system clock change during the interval
			// shifts the result.
			return vEndTime.getTime().getTime() - iStartTime.getTime().getTime();
		}
		else
		{
			return 0;
		}
    }
}
