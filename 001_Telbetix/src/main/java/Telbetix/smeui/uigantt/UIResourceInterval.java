package Telbetix.smeui.uigantt;

import java.awt.Color;
import java.util.Calendar;

/**
 * Rappresenta un intervallo di tempo all' interno del grafico
 */
public class UIResourceInterval
{

    /**
     * Se la fine non e' indicata l'intervallo termina alle 23:59:59 del giorno di inizio
     */
    public UIResourceInterval(Calendar aStart, Calendar aStop,
            float[] aValues, Color[] aColors, float aCapacity)
    {
        super();
        // The calendars are stored by reference, so changing them afterwards changes this
        // interval.
        iStart = aStart;
        iStop = aStop;
        // With no stop, aStart must not be null. The stop is 23:59:59 of the start day with the
        // start's milliseconds kept: start 10:15:30.250 gives stop 23:59:59.250.
        if (iStop == null)
        {
            // getInstance uses the default time zone, not the zone of aStart.
            iStop = Calendar.getInstance();
            iStop.setTime(aStart.getTime());
            iStop.set(Calendar.HOUR_OF_DAY, 23);
            iStop.set(Calendar.MINUTE, 59);
            iStop.set(Calendar.SECOND, 59);
        }
        iValues = aValues;
        iColors = aColors;
        iCapacity = aCapacity;
    }

    Calendar iStart;

    public Calendar getStart()
    {
        return iStart;
    }

    public void setStart(Calendar aStart)
    {
        iStart = aStart;
    }

    public Calendar getStop()
    {
        return iStop;
    }

    public void setStop(Calendar aStop)
    {
        iStop = aStop;
    }

    /**
     * @return Returns the values.
     */
    public float[] getValues()
    {
        return iValues;
    }

    /**
     * @param aValues
     *            The values to set.
     */
    public void setValues(float[] aValues)
    {
        iValues = aValues;
    }

    /**
     * @return Returns the colors.
     */
    public Color[] getColors()
    {
        return iColors;
    }

    /**
     * @param aColors
     *            The colors to set.
     */
    public void setColors(Color[] aColors)
    {
        iColors = aColors;
    }

    /**
     * @return Returns the capacity.
     */
    public float getCapacity()
    {
        return iCapacity;
    }

    /**
     * @param aCapacity
     *            The capacity to set.
     */
    public void setCapacity(float aCapacity)
    {
        iCapacity = aCapacity;
    }

    Calendar iStop;

    float iValues[];
    Color iColors[];
    float iCapacity;

}
