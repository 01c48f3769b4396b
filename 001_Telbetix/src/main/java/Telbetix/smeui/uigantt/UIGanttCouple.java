package Telbetix.smeui.uigantt;

/**
 * Valore riferito alla coppia di data/ora
 * 
 *
 */
public class UIGanttCouple
{
	/**
	 * Column indices for the start and end date and time. -1 means there is no such column, and
	 * readers test for a negative value.
	 */
	private int iStartIndexDate = -1;
	private int iEndIndexDate = -1;
	private int iStartIndexTime = -1;
	private int iEndIndexTime = -1;

	/**
	 * Costruttore vuoto
	 * 
	 */
	public UIGanttCouple()
	{
		
	}
	/**
	 * Arguments come in the order start date, start time, end date, end time. This differs from
	 * the field order.
	 */
	public UIGanttCouple(int aStartIndexDate, int aStartIndexTime, int aEndIndexDate, int aEndIndexTime)
	{
		iStartIndexDate = aStartIndexDate;
		iStartIndexTime = aStartIndexTime;
		iEndIndexDate = aEndIndexDate;
		iEndIndexTime = aEndIndexTime;
	}
	
	/**
	 * @return ritorna iStartIndexDate
	 */
	public int getStartIndexDate()
	{
		return iStartIndexDate;
	}
	/**
	 * @return ritorna iEndIndexDate
	 */
	public int getEndIndexDate()
	{
		return iEndIndexDate;
	}
	/**
	 * @return ritorna iStartIndexTime
	 */
	public int getStartIndexTime()
	{
		return iStartIndexTime;
	}
	/**
	 * @return ritorna iEndIndexTime
	 */
	public int getEndIndexTime()
	{
		return iEndIndexTime;
	}
	
	/**
	 * @param aStartIndexDate setta iStartIndexDate
	 */
	public void setStartIndexDate(int aStartIndexDate)
	{
		iStartIndexDate = aStartIndexDate;
	}
	/**
	 * @param aEndIndexDate setta iEndIndexDate
	 */
	public void setEndIndexDate(int aEndIndexDate)
	{
		iEndIndexDate = aEndIndexDate;
	}
	/**
	 * @param aStartIndexTime setta iStartIndexTime
	 */
	public void setStartIndexTime(int aStartIndexTime)
	{
		iStartIndexTime = aStartIndexTime;
	}
	/**
	 * @param aEndIndexTime setta iEndIndexTime
	 */
	public void setEndIndexTime(int aEndIndexTime)
	{
		iEndIndexTime = aEndIndexTime;
	}
}
