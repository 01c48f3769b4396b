// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JComponent;

/**
 * Linea del tempo sopra le righe. L'unita' di tempo e' il minuto (minuti dal 1970); il tempo
 * corrente e' quello al bordo sinistro, la scala sono i pixel per minuto.
 */
public class DjtTimeLine extends JComponent {

	private static final long serialVersionUID = 1L;

	public static final int HEIGHT = 30;
	private static final long MINUTES_PER_DAY = 24 * 60;

	private long iFirstUnit;
	private double iPixelsPerUnit = 40.0 / MINUTES_PER_DAY;
	private long iEarliestUnit;
	private long iLatestUnit;
	private boolean iFitted = false;
	private int iGridLevel = 0;
	private Calendar iTimeNow;
	private javax.swing.Timer iMonitor;

	public DjtTimeLine() {
		iFirstUnit = toUnit(Calendar.getInstance()) - MINUTES_PER_DAY;
		iEarliestUnit = iFirstUnit;
		iLatestUnit = iFirstUnit + 30 * MINUTES_PER_DAY;
		setPreferredSize(new Dimension(600, HEIGHT));
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentResized(java.awt.event.ComponentEvent e) {
				// l'intervallo reso visibile prima che la linea avesse una larghezza si adatta alla larghezza vera
				if (iFitted && getWidth() > 0) {
					iFitted = false;
					iPixelsPerUnit = (double) getWidth() / (iLatestUnit - iEarliestUnit);
					iFirstUnit = iEarliestUnit;
					repaintSheet();
				}
			}
		});
	}

	public static long toUnit(Calendar aTime) {
		return aTime == null ? 0 : aTime.getTimeInMillis() / 60000L;
	}

	public static Calendar toCalendar(long aUnit) {
		Calendar vTime = Calendar.getInstance();
		vTime.setTimeInMillis(aUnit * 60000L);
		return vTime;
	}

	public long getTimeUnit(Calendar aTime) {
		return toUnit(aTime);
	}

	/** ascissa del tempo */
	public int getX(long aUnit) {
		return (int) Math.round((aUnit - iFirstUnit) * iPixelsPerUnit);
	}

	/** tempo dell'ascissa */
	public long getUnitAt(int aX) {
		return iFirstUnit + Math.round(aX / iPixelsPerUnit);
	}

	public Calendar getExactTimeAt(int aX) {
		return toCalendar(getUnitAt(aX));
	}

	public int getTimeUnitStart(long aUnit) {
		return getX(aUnit);
	}

	public int getTimeUnitEnd(long aUnit) {
		return getX(aUnit);
	}

	public double getPixelsPerUnit() {
		return iPixelsPerUnit;
	}

	private int getVisibleWidth() {
		return getWidth() > 0 ? getWidth() : 800;
	}

	/** scala e posizione tali che l'intervallo stia tutto nella larghezza (con un margine) */
	public void makeVisible(long aStartUnit, long aEndUnit) {
		long vRange = Math.max(aEndUnit - aStartUnit, 60);
		long vMargin = Math.max(vRange / 20, 30);
		iEarliestUnit = aStartUnit - vMargin;
		iLatestUnit = aEndUnit + vMargin;
		iFirstUnit = iEarliestUnit;
		iPixelsPerUnit = (double) getVisibleWidth() / (iLatestUnit - iEarliestUnit);
		iFitted = getWidth() == 0;
		repaintSheet();
	}

	/** estremi del Gantt: la scala si adatta all'intervallo tra il primo e l'ultimo */
	public void setEarliestTime(Calendar aTime) {
		iEarliestUnit = toUnit(aTime);
		fit();
	}

	public void setLatestTime(Calendar aTime) {
		iLatestUnit = toUnit(aTime);
		fit();
	}

	private void fit() {
		if (iLatestUnit > iEarliestUnit) {
			iFirstUnit = iEarliestUnit;
			iPixelsPerUnit = (double) getVisibleWidth() / (iLatestUnit - iEarliestUnit);
			iFitted = getWidth() == 0;
			repaintSheet();
		}
	}

	/** livello della griglia (dettaglio delle tacche) */
	public void setGridLevel(int aGridLevel) {
		iGridLevel = aGridLevel;
	}

	public int getGridLevel() {
		return iGridLevel;
	}

	/** l'istante "adesso", segnato con una linea rossa */
	public void setTimeNow(Calendar aTime) {
		iTimeNow = aTime;
		repaintSheet();
	}

	public Calendar getTimeNow() {
		return iTimeNow;
	}

	/** con il monitoraggio l'istante "adesso" segue l'orologio, ogni aMillis millisecondi */
	public void setRealTimeMonitoring(boolean aOn, int aMillis) {
		if (iMonitor != null) {
			iMonitor.stop();
			iMonitor = null;
		}
		if (aOn) {
			iMonitor = new javax.swing.Timer(aMillis, new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setTimeNow(Calendar.getInstance());
				}
			});
			iMonitor.start();
			setTimeNow(Calendar.getInstance());
		}
	}

	/** scorre in modo che il tempo sia al bordo sinistro */
	public void setCurrentTime(Calendar aTime) {
		iFirstUnit = toUnit(aTime) - Math.round(10 / iPixelsPerUnit);
		repaintSheet();
	}

	private void repaintSheet() {
		if (getParent() != null) {
			getParent().repaint();
		}
	}

	public Calendar getCurrentTime() {
		return toCalendar(iFirstUnit);
	}

	public Calendar getStartTime() {
		return toCalendar(iFirstUnit);
	}

	public Calendar getFirstTime() {
		return toCalendar(iFirstUnit);
	}

	public Calendar getLastTime() {
		return toCalendar(getUnitAt(getVisibleWidth()));
	}

	public Calendar getEarliestTime() {
		return toCalendar(iEarliestUnit);
	}

	public Calendar getLatestTime() {
		return toCalendar(iLatestUnit);
	}

	/** data (e ora se aWithTime o la scala mostra le ore) del tempo */
	public String getString(long aUnit, boolean aWithTime) {
		String vPattern = aWithTime || iPixelsPerUnit * 60 >= 20 ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy";
		return new SimpleDateFormat(vPattern).format(toCalendar(aUnit).getTime());
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(new Color(235, 235, 235));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.GRAY);
		g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		boolean vHours = iPixelsPerUnit * 60 >= 20;
		long vStep = vHours ? 60 : MINUTES_PER_DAY;
		Calendar vFirst = getFirstTime();
		vFirst.set(Calendar.MINUTE, 0);
		if (!vHours) {
			vFirst.set(Calendar.HOUR_OF_DAY, 0);
		}
		SimpleDateFormat vFormat = new SimpleDateFormat(vHours ? "dd/MM HH:mm" : "dd/MM");
		int vLastLabelX = -1000;
		for (long vUnit = toUnit(vFirst); getX(vUnit) < getWidth(); vUnit += vStep) {
			int vX = getX(vUnit);
			g.setColor(Color.GRAY);
			g.drawLine(vX, getHeight() - 6, vX, getHeight() - 1);
			if (vX - vLastLabelX > 60) {
				g.setColor(Color.BLACK);
				g.drawString(vFormat.format(toCalendar(vUnit).getTime()), vX + 2, getHeight() - 10);
				vLastLabelX = vX;
			}
		}
		if (iTimeNow != null) {
			g.setColor(Color.RED);
			g.drawLine(getX(toUnit(iTimeNow)), 0, getX(toUnit(iTimeNow)), getHeight());
		}
	}
}
