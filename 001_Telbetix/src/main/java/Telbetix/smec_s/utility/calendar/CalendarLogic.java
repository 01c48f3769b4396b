/*
 * Holds the date-navigation state behind a SwingCalendarControl: the shown date (today), the date
 * first given (originalDate), and optional firstDate and lastDate bounds. Month and year moves
 * land on the original day when they reach the original month, and on the 1st otherwise. They then
 * clamp into the bounds. Day moves roll inside the current month and clamp the same way.
 * validateDate lets the view test single day numbers of the shown month against the bounds.
 * today() and the setters share references rather than copies, so callers who change those objects
 * change this state.
 */
package Telbetix.smec_s.utility.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

class CalendarLogic {

      /**
       * Starts at the current date and time; the constructors may replace it or move it.
       */
      private GregorianCalendar today = new GregorianCalendar(Locale.ITALIAN);
  /**
   * While null, every month or year move lands on day 1.
   */
  private GregorianCalendar originalDate = null;
  /**
   * A null bound means no limit on that side.
   */
  private GregorianCalendar firstDate = null;
  private GregorianCalendar lastDate = null;
  private SwingCalendarControl owner;

  CalendarLogic(SwingCalendarControl aCalendar)
  {
    super();
    owner = aCalendar;
  }

  CalendarLogic(SwingCalendarControl aCalendar, Calendar aDate)
  {
    owner = aCalendar;
    // The cast throws ClassCastException for non-Gregorian calendars. originalDate is a copy, so
    // moving today leaves it in place.
    today = (GregorianCalendar)aDate;
    originalDate = (GregorianCalendar)aDate.clone();
  }

  /**
   * Months are zero-based, and set keeps the current time of day. For example, (2024, 1, 29) means
   * 29 February 2024.
   */
  CalendarLogic(SwingCalendarControl aCalendar, int year, int month, int date)
  {
    owner = aCalendar;
    today.set(year, month,date);
    originalDate = new GregorianCalendar(Locale.ITALIAN);
    originalDate.set(year,month,date);
  }

  /**
   * Day numbers are compared only while the shown year and month equal the original's. The same
   * day number in any other month gives false.
   */
  protected boolean dateMatchesOriginalDate(int date)
  {
    if (originalDate != null)
      if (originalDate.get(Calendar.YEAR) == today.get(Calendar.YEAR))
        if (originalDate.get(Calendar.MONTH) == today.get(Calendar.MONTH))
          if (originalDate.get(Calendar.DATE) == date)
            return true;
    return false;
  }

  /**
   * month indexes the table from 0. February gives 29 only when isLeapYear holds: year 2024 gives
   * 29, year 2023 gives 28. A month outside 0..11 throws ArrayIndexOutOfBoundsException.
   */
  private int daysInMonthYear(int month, int year)
  {
    if ((month == Calendar.FEBRUARY)
      && (today.isLeapYear(year)))
      return 29;
    final int[] monthDays = {31, 28,31,30,31,30,31,31,30,31,30,31};
    return monthDays[month];
  }

  protected int daysInThisMonth()
  {
    return daysInMonthYear(today.get(Calendar.MONTH),today.get(Calendar.YEAR));
  }

  protected void decrementMonth()
  {
    // add carries into the year: going back from January gives December of the previous year.
    today.add(Calendar.MONTH,-1);
    // back on the original month the original day is restored, otherwise the 1st
    if (originalDate != null)
      if (today.get(Calendar.YEAR) == originalDate.get(Calendar.YEAR))
        if (today.get(Calendar.MONTH) == originalDate.get(Calendar.MONTH))
          today.set(Calendar.DATE,originalDate.get(Calendar.DATE));
        else
          today.set(Calendar.DATE,1);
      else
        today.set(Calendar.DATE,1);
    else
      today.set(Calendar.DATE,1);
    // Clamping copies firstDate's whole instant, time included. A move that lands before the bound
    // ends exactly on firstDate, not on the 1st.
    if (firstDate != null)
    if ( today.before(firstDate))
      today.setTime(firstDate.getTime());

  }

  protected void decrementYear()
  {
    // roll changes only the year and carries into no other field. For example, March 2024 becomes
    // March 2023.
    today.roll(Calendar.YEAR,false);
    // Same day rule as decrementMonth: the original day in the original month, otherwise the 1st.
    if (originalDate != null)
	if (today.get(Calendar.YEAR) == originalDate.get(Calendar.YEAR))
	if (today.get(Calendar.MONTH) == originalDate.get(Calendar.MONTH))
          today.set(Calendar.DATE,originalDate.get(Calendar.DATE));
        else
          today.set(Calendar.DATE,1);
      else
        today.set(Calendar.DATE,1);
    else
      today.set(Calendar.DATE,1);
    if (firstDate != null)
      if ( today.before(firstDate))
        today.setTime(firstDate.getTime());

  }

  protected void decrementDay()
  {
    // roll wraps within the month instead of moving to the previous one. For example, 1 March
    // becomes 31 March.
    today.roll(Calendar.DATE,false);
    if (firstDate != null)
      if ( today.before(firstDate))
        today.setTime(firstDate.getTime());

  }

  protected int getDate()
  {
    return today.get(Calendar.DATE);
  }

  protected int getMonth()
  {
    return today.get(Calendar.MONTH);
  }

  protected int getYear()
  {
    return today.get(Calendar.YEAR);
  }

  protected void incrementMonth()
  {
    // Moves December to January of the next year.
    today.add(Calendar.MONTH,1);
    if (originalDate != null)
	if (today.get(Calendar.YEAR) == originalDate.get(Calendar.YEAR))
	if (today.get(Calendar.MONTH) == originalDate.get(Calendar.MONTH))
          today.set(Calendar.DATE,originalDate.get(Calendar.DATE));
        else
          today.set(Calendar.DATE,1);
      else
        today.set(Calendar.DATE,1);
    else
      today.set(Calendar.DATE,1);
    // The upper bound clamps the same way, copying lastDate's instant.
    if (lastDate != null)
      if ( today.after(lastDate))
        today.setTime(lastDate.getTime());

  }

  protected void incrementYear()
  {
    // Rolls forward one year with the month unchanged. Only lastDate limits how far this can go.
    today.roll(Calendar.YEAR,true);
    if (originalDate != null)
	if (today.get(Calendar.YEAR) == originalDate.get(Calendar.YEAR))
	if (today.get(Calendar.MONTH) == originalDate.get(Calendar.MONTH))
          today.set(Calendar.DATE,originalDate.get(Calendar.DATE));
        else
          today.set(Calendar.DATE,1);
      else
        today.set(Calendar.DATE,1);
    else
      today.set(Calendar.DATE,1);
    if (lastDate != null)
      if ( today.after(lastDate))
        today.setTime(lastDate.getTime());

  }

  protected void incrementDay()
  {
    // Wraps inside the month: 31 January becomes 1 January.
    today.roll(Calendar.DATE,true);
    if (lastDate != null)
      if ( today.after(lastDate))
        today.setTime(lastDate.getTime());

  }

  /**
   * Keeps the given reference, so later changes to aDate affect dateMatchesOriginalDate and the
   * day rule.
   */
  protected void originalDate(GregorianCalendar aDate)
  {
    originalDate = aDate;
  }

  protected void setDate(int value)
  {
    // A fresh calendar in the default locale, at the current time, replaces today's time of day.
    // Its leniency lets an out-of-range value carry over: 32 in January becomes 1 February.
    GregorianCalendar g = new GregorianCalendar();
    g.set(today.get(Calendar.YEAR),today.get(Calendar.MONTH),value);
    // No bound check here; callers test the day with validateDate first.
    today.setTime(g.getTime());
  }

  protected void setFirstDate(GregorianCalendar aDate)
  {
    firstDate = aDate;
  }

  protected void setLastDate(GregorianCalendar aDate)
  {
    lastDate = aDate;
  }

  protected void setMonth(int value)
  {
    // Changes only the month and keeps the year. The same day rule then applies, and both bounds
    // are checked.
    today.set(Calendar.MONTH,value);
    if (originalDate != null)
	if (today.get(Calendar.YEAR) == originalDate.get(Calendar.YEAR))
	if (today.get(Calendar.MONTH) == originalDate.get(Calendar.MONTH))
          today.set(Calendar.DATE,originalDate.get(Calendar.DATE));
        else
          today.set(Calendar.DATE,1);
      else
        today.set(Calendar.DATE,1);
    else
      today.set(Calendar.DATE,1);
    if (firstDate != null)
      if ( today.before(firstDate))
        today.setTime(firstDate.getTime());
    if (lastDate != null)
      if ( today.after(lastDate))
        today.setTime(lastDate.getTime());

  }


  /**
   * Returns the live instance, not a copy.
   */
  protected GregorianCalendar today()
  {
    return today;
  }

  protected void today(GregorianCalendar aDate)
  {
    today = aDate;
  }

  /**
   * Rejects a day only when the shown month is the month of a bound. For example, with firstDate
   * on 10 March and March shown, 9 gives false and 10 gives true. With April shown, every day
   * passes.
   */
  protected boolean validateDate(int date) {
    if (firstDate != null)
      if (firstDate.get(Calendar.YEAR) == today.get(Calendar.YEAR))
        if (firstDate.get(Calendar.MONTH) == today.get(Calendar.MONTH))
          if (date < firstDate.get(Calendar.DATE))
            return false;
    if (lastDate != null)
      if (lastDate.get(Calendar.YEAR) == today.get(Calendar.YEAR))
        if (lastDate.get(Calendar.MONTH) == today.get(Calendar.MONTH))
          if (date > lastDate.get(Calendar.DATE))
            return false;
    return true;
  }


}
