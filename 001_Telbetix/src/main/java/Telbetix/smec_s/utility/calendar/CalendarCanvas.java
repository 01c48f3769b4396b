package Telbetix.smec_s.utility.calendar;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * Month grid for SwingCalendarControl: six Monday-first week rows plus a week-number column.
 * owner() must run before it can paint or take clicks.
 */
class CalendarCanvas extends JComponent implements MouseListener {

	private static final long serialVersionUID = 1L;

	private boolean validClick = false;

	private SwingCalendarControl owner;

	private int[] monthArray;

	private GregorianCalendar dayOne;

	//graphic constant
	private int border = 15;

	private boolean iSelectable = true;

	public CalendarCanvas() {
		super();
		setDoubleBuffered(true);
	}

	private int cellHeight() {
		return (int) ((getHeight() * 0.9) / 7.5);
		//watch this:  this is a kludge for 7 rows of text (+ 1/2 blank row)
		//@TO DO:  change to a measurement of actual text height
	}

	private int cellWidth() {
		return (int) ((getWidth() * 0.9) / 7.0);
		//watch this:  this is a kludge for 7 columns
		//@TO DO:  change to a measurement of actual column width
	}

	protected void changeHilightFrom(int oldDate) {
		Graphics g = getGraphics();
		Point oldPoint = pointAt(oldDate);
		Point newPoint = pointAt(owner.iCalendarLogic.getDate());
		drawDate(
			g,
			new Integer(oldDate).toString(),
			oldPoint.x,
			oldPoint.y,
			owner.getForeground(),
			owner.getBackground(),
			owner.getBoxColor());
			
		drawDate(
			g,
			new Integer(owner.iCalendarLogic.getDate()).toString(),
			newPoint.x,
			newPoint.y,
			owner.getTodayTextColor(),
			owner.getTodayBackColor(),
			owner.getTodayBoxColor());
		g.dispose();
	}

	/**
	 * Inverse of paint's layout. Returns 0 above or left of the grid, past cell 41, on a blank
	 * cell, or on a date that validateDate rejects.
	 */
	private int dateAt(int x, int y) {

		int temp, row, col;

		// Boxes start a fifth of a cell left of the text and two thirds of a row above the
		// baseline. First-row baselines are two rows down, hence the 4/3.
		temp = x - border + (cellWidth() / 5);
		y = y - border - ((4 * cellHeight()) / 3);
		if (temp > 0 && y > 0) {
			col = temp / cellWidth();
			row = y / cellHeight();
			if (col < 7 && ((row * 7) + col) < 42 && owner.iCalendarLogic.validateDate(monthArray[(row * 7) + col])) {
				return monthArray[(row * 7) + col];
			} else {return 0;}
		} else {return 0;}
	}

	/**
	 * Day 1 goes at the weekday's Monday-based index and 0 marks blanks. Example: a month starting
	 * Wednesday has DAY_OF_WEEK 4, so dayOfWeek is 3 and day 1 is at index 2.
	 */
	private int[] daysOfWeek() {
		int index, date = 0;
		int temp[] = new int[42];
		int dayOfWeek = dayOne.get(Calendar.DAY_OF_WEEK)-1;
		if(dayOfWeek==0){
			dayOfWeek = 7;
		}
		for (index = 0; index < dayOfWeek - 1; index++) {
			temp[index] = 0;
		}
		
		for (index = dayOfWeek - 1;
			index < owner.iCalendarLogic.daysInThisMonth() + dayOfWeek - 1;
			index++) {
			date++;
			temp[index] = date;
		}
		for (index = (owner.iCalendarLogic.daysInThisMonth() + dayOfWeek - 1);
			index < 42;
			index++) {
			temp[index] = 0;
		}
		return temp;
	}

	private void drawDate(Graphics g, String dayString, int x, int y, Color text, Color back, Color box) {
		String temp;
		if (dayString.length() < 2) {
			temp = " " + dayString;
		} else {
			temp = dayString;
		}
		g.setColor(back);
		g.fillRect(x - (cellWidth() / 5), y - ((2 * cellHeight()) / 3), cellWidth() - xGap(), cellHeight() - yGap());
		g.setColor(box);
		g.drawRect(x - (cellWidth() / 5), y - ((2 * cellHeight()) / 3), cellWidth() - xGap(), cellHeight() - yGap());
		g.setColor(text);
		g.drawString(temp, x, y);
	}

	private void initDates() {
		GregorianCalendar temp = new GregorianCalendar(Locale.ITALIAN);
		temp.set(owner.iCalendarLogic.getYear(), owner.iCalendarLogic.getMonth(), 1);
		dayOne = new GregorianCalendar(Locale.ITALIAN);
		dayOne.setFirstDayOfWeek(Calendar.MONDAY);
		dayOne.setTime(temp.getTime());
		monthArray = daysOfWeek();
	}

	protected void initWindow() {
		this.addMouseListener(this);
		this.setFont(owner.getFont());
	}

	public void setSelectable(boolean aSelectable) {
		iSelectable = aSelectable;
	}

	/**
	 * Invoked when the mouse button has been clicked (pressed and released) on a component.
	 */
	public void mouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2 && iSelectable) {
			owner.dateChoosed();
		}
	}

	/**
	 * Invoked when the mouse enters a component.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Invoked when the mouse exits a component.
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 */
	public void mousePressed(MouseEvent evt) {
		if (iSelectable) {
			// validClick records whether the press hit a date, so the release fires dateSelected
			// only in that case.
			int clickDate = dateAt(evt.getX(), evt.getY());
			if (clickDate != 0) {
				int oldDate = owner.iCalendarLogic.getDate();
				owner.iCalendarLogic.setDate(clickDate);
				changeHilightFrom(oldDate);
				validClick = true;
			} else {
				validClick = false;
			}
		}
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 */
	public void mouseReleased(MouseEvent evt) {
		if (validClick && iSelectable) {
			owner.dateSelected();
		}
	}

	/**
	 * monthArray and dayOne are rebuilt only here and in owner(), so call this after the month or
	 * year changes.
	 */
	protected void newDate() {
		initDates();
		repaint();
	}

	/**
	 * @param c Telbetix.smec_s.utility.calendar.SwingCalendarControl
	 */
	protected void owner(SwingCalendarControl c) {
		owner = c;
		initDates();
		initWindow();
	}

	/**
	 * @param g java.awt.Graphics
	 */
	public void paint(Graphics g) {
		String dayString = null;
		int x, y, index;

		if (owner == null)
			return;

		//reset the border
		x = border;
		y = border;

		//draw background
		g.setColor(owner.getBackground());
		g.fillRect(0, 0, this.getSize().width, this.getSize().height);

		//draw day names
		g.setFont(new Font(owner.getFont().getName(), Font.BOLD, owner.getFont().getSize()));
		g.setColor(owner.getForeground());
		//@TO DO:  center the weekdays over the columns
		for (index = 0; index < 6; index++) {

			g.drawString(owner.dayNames[index], x, y);
			x += cellWidth();
		}
		g.setColor(Color.red);
		g.drawString(owner.dayNames[6], x, y);
		x += cellWidth();
		g.setColor(Color.blue);
		//Settimana
		g.drawString(owner.weekName, x, y);
		//End
		g.setColor(owner.getForeground());
		g.setFont(owner.getFont());
		x = border;

		//hr
		g.drawLine(x, y + cellHeight() / 2, (this.getSize().width - x), y + cellHeight() / 2);
		y += cellHeight();
		//end hr

		for (index = 0; index < 42; index++) {
			// Each finished row's week number is drawn past its seventh cell, under weekName,
			// before moving down a row.
			if (index % 7 == 0 || index == 41) {
				//Settimana: week number at the start of each row
				g.setColor(Color.blue);
				if (index <= 28) {
					// Cells 6 to 27 always hold a day, so index-1 is never blank here.
					if (index != 0) {
						int vWeek = calcolaSettimana(monthArray[index - 1]);
						g.drawString(new Integer(vWeek).toString(), x, y);
					}
				} else {
					if (index != 41) {
						// Later rows may end in blanks, so the week number comes from the row's
						// first cell.
						int vWeek = calcolaSettimana(monthArray[index - 7]);
						if (index != 35) {
							g.drawString(new Integer(vWeek).toString(), x, y);
						} else {
							if (monthArray[28] != 0) {
								g.drawString(new Integer(vWeek).toString(), x, y);
							}
						}
					} else {
						// Cell 41 is always blank, because a 31-day month starting on Sunday ends
						// at index 36. The last row's week number is therefore drawn here, one
						// column to the right.
						if (monthArray[35] != 0) {
							x = x + cellWidth();
							int vWeek = calcolaSettimana(monthArray[35]);
							g.drawString(new Integer(vWeek).toString(), x, y);
						}
					}
				}
				x = border;
				y = y + cellHeight();
				//End Settimana
			}

			if (monthArray[index] != 0) {
				dayString = new Integer(monthArray[index]).toString();
				// Every paint that shows the original date also calls owner.dateSelected().
				if (owner.iCalendarLogic.dateMatchesOriginalDate(monthArray[index])) {
					owner.dateSelected();
					drawDate(
						g,
						dayString,
						x,
						y,
						owner.getTodayTextColor(),
						owner.getTodayBackColor(),
						owner.getTodayBoxColor());
				} else if (owner.iCalendarLogic.validateDate(monthArray[index])) {
					drawDate(g, dayString, x, y, owner.getForeground(), owner.getBackground(), owner.getBoxColor());
				} else {
					drawDate(g, dayString, x, y, owner.getForeground(), owner.getDisableBackColor(), owner.getBoxColor());
				}
			} else {
				g.drawString(" ", x, y);
			}
			x += cellWidth();
		}
	}

	/**
	*
	*@return int Numero della settimana corrispondente al giorno <B> aMonthDay </B> che sta nel mese corrente
	*/
	private int calcolaSettimana(int aMonthDay) {
		int vMonthDay = aMonthDay;
		GregorianCalendar vActualDate = owner.getDate();
		int vMonth = vActualDate.get(Calendar.MONTH);
		int vYear = vActualDate.get(Calendar.YEAR);
		GregorianCalendar vTempDate = new GregorianCalendar(Locale.ITALIAN);
		vTempDate.set(Calendar.DAY_OF_MONTH, vMonthDay);
		vTempDate.set(Calendar.MONTH, vMonth);
		vTempDate.set(Calendar.YEAR, vYear);
		int vSett = vTempDate.get(Calendar.WEEK_OF_YEAR);
		if (vSett != 0)
			return vSett;
		vTempDate.add(Calendar.DAY_OF_MONTH, -6);
		return vTempDate.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * dow runs from Monday 2 to Sunday 8, which makes pos the cell index. Example: for a month
	 * starting Wednesday, day 10 gives pos 11, row 3, column 4.
	 */
	private Point pointAt(int date) {
		int row, col;
		
		int dow = dayOne.get(Calendar.DAY_OF_WEEK);
		if (dow == Calendar.SUNDAY){dow = dow+7;}
		int pos = dow+date - 3;
		
		row = (pos / 7) + 2;
		col = (pos % 7) + 1;
		
		if (col == 0) {
			col = 6;
		} else {
			col--;
		}
		return new Point((col * cellWidth()) + border, (row * cellHeight()) + border);
	}

	//useful for positioning text
	private int xGap() {
		return (int) ((getWidth() * 0.1) / 6);
		//watch this:  this is a kludge for 7 columns
	}

	//useful for positioning text
	private int yGap() {
		return (int) ((getHeight() * 0.1) / 6.5);
		//watch this:  this is a kludge for 7 rows
	}

}
