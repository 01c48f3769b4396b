// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * Le righe del Gantt, allineate con quelle della tabella, con le barre. Trascinando una barra la
 * si sposta nel tempo (e in un'altra riga), trascinandone il bordo destro la si allunga: al
 * rilascio il foglio chiede all'interfaccia di drop se va bene e avvisa i listener.
 * Modo: 0 nessuno, 3 spostamento, 4 ridimensionamento.
 */
public class DjtDiagramPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int MODE_NONE = 0;
	public static final int MODE_MOVE = 3;
	public static final int MODE_RESIZE = 4;
	private static final int EDGE = 4;

	private final DjtSheet iSheet;
	private int iMode = MODE_NONE;
	private DjtDiagramEntry iDragEntry;
	private DjtDiagram iDragSource;
	private int iPressX;
	private long iOldStart;
	private long iOldEnd;
	private boolean iShowAnnotations = false;

	public DjtDiagramPanel(DjtSheet aSheet) {
		iSheet = aSheet;
		setBackground(Color.WHITE);
		MouseInputAdapter vMouse = new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				pressed(e);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				dragged(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				released(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				DjtDiagramEntry vEntry = findEntry(e.getX(), e.getY());
				setToolTipText(vEntry != null ? vEntry.getToolTipText() : null);
			}
		};
		addMouseListener(vMouse);
		addMouseMotionListener(vMouse);
	}

	public DjtSheet getSheet() {
		return iSheet;
	}

	public DjtTimeLine getTimeLine() {
		return iSheet.getTimeLine();
	}

	private int getRowHeight() {
		return iSheet.getTable().getRowHeight();
	}

	/** con le note, accanto a ogni barra si scrivono le righe della sua nota */
	public void showAnnotations(boolean aShow) {
		iShowAnnotations = aShow;
		repaint();
	}

	/** la riga selezionata si vede evidenziata */
	public boolean getSelectionColorVisible() {
		return true;
	}

	public int getMode() {
		return iMode;
	}

	/** le righe nell'ordine mostrato (gruppi e figlie dei gruppi aperti) */
	public DjtDiagram[] getDiagrams() {
		List<DjtDiagram> vResult = new ArrayList<DjtDiagram>();
		for (DjtTableEntry vEntry : iSheet.getTable().getRows()) {
			if (vEntry instanceof DjtDiagram) {
				vResult.add((DjtDiagram) vEntry);
			}
		}
		return vResult.toArray(new DjtDiagram[vResult.size()]);
	}

	/** le righe che si vedono nell'altezza del pannello */
	public DjtDiagram[] getVisibleDiagrams() {
		DjtDiagram[] vAll = getDiagrams();
		int vFirst = iSheet.getTable().getFirstRow();
		int vCount = Math.max(getHeight(), getRowHeight()) / getRowHeight() + 1;
		List<DjtDiagram> vResult = new ArrayList<DjtDiagram>();
		for (int i = vFirst; i < vAll.length && i < vFirst + vCount; i++) {
			vResult.add(vAll[i]);
		}
		return vResult.toArray(new DjtDiagram[vResult.size()]);
	}

	/** indice (in getDiagrams) della riga all'ordinata, limitato alle righe che ci sono */
	public int getRow(int aY) {
		int vRow = iSheet.getTable().getRowAt(aY);
		return Math.max(0, Math.min(vRow, getDiagrams().length - 1));
	}

	private int getRowY(int aRow) {
		return (aRow - iSheet.getTable().getFirstRow()) * getRowHeight();
	}

	/** barra sotto il punto (l'ultima disegnata, se ce n'e' piu' d'una) */
	public DjtDiagramEntry findEntry(int aX, int aY) {
		DjtDiagram[] vRows = getDiagrams();
		int vRow = iSheet.getTable().getRowAt(aY);
		if (vRow < 0 || vRow >= vRows.length) {
			return null;
		}
		DjtDiagramEntry[] vEntries = vRows[vRow].getEntries();
		for (int i = vEntries.length - 1; i >= 0; i--) {
			if (vEntries[i].isVisible() && getEntryX(vEntries[i]) - 2 <= aX && aX <= getEntryX(vEntries[i]) + getEntryWidth(vEntries[i]) + 2) {
				return vEntries[i];
			}
		}
		return null;
	}

	private int getEntryX(DjtDiagramEntry aEntry) {
		return getTimeLine().getX(aEntry.getStartUnit());
	}

	private int getEntryWidth(DjtDiagramEntry aEntry) {
		return Math.max(getTimeLine().getX(aEntry.getEndUnit()) - getEntryX(aEntry), 2);
	}

	public void repaintDiagram(DjtDiagram aDiagram) {
		repaint();
	}

	private void pressed(MouseEvent e) {
		iMode = MODE_NONE;
		iDragEntry = findEntry(e.getX(), e.getY());
		if (iDragEntry == null || e.getButton() != MouseEvent.BUTTON1) {
			iDragEntry = null;
			return;
		}
		iSheet.deselectAllEntries();
		iDragEntry.setEntrySelected(true);
		iDragSource = iDragEntry.getDiagram();
		iPressX = e.getX();
		iOldStart = iDragEntry.getStartUnit();
		iOldEnd = iDragEntry.getEndUnit();
		int vRight = getEntryX(iDragEntry) + getEntryWidth(iDragEntry);
		if (iDragEntry.isResizable() && Math.abs(e.getX() - vRight) <= EDGE) {
			iMode = MODE_RESIZE;
		} else if (iDragEntry.getDragDirection() != DjtDiagramEntry.DRAG_NONE) {
			iMode = MODE_MOVE;
		}
		repaint();
	}

	private long getDelta(MouseEvent e) {
		return Math.round((e.getX() - iPressX) / getTimeLine().getPixelsPerUnit());
	}

	private void dragged(MouseEvent e) {
		if (iDragEntry == null) {
			return;
		}
		long vDelta = getDelta(e);
		if (iMode == MODE_RESIZE) {
			iDragEntry.setUnits(iOldStart, Math.max(iOldEnd + vDelta, iOldStart + 1));
		} else if (iMode == MODE_MOVE && iDragEntry.isHorizontallyDraggable()) {
			iDragEntry.setUnits(iOldStart + vDelta, iOldEnd + vDelta);
		}
		repaint();
	}

	private void released(MouseEvent e) {
		if (iDragEntry == null || iMode == MODE_NONE) {
			return;
		}
		DjtDiagramEntry vEntry = iDragEntry;
		iDragEntry = null;
		long vNewStart = vEntry.getStartUnit();
		long vNewEnd = vEntry.getEndUnit();
		if (vNewStart == iOldStart && vNewEnd == iOldEnd && getRow(e.getY()) == indexOf(iDragSource)) {
			return;
		}
		if (iMode == MODE_RESIZE) {
			iSheet.fireResize(new DjtResizeEvent(iSheet, vEntry, iDragSource, iDragSource, iOldStart, iOldEnd, vNewStart, vNewEnd, getTimeLine()));
		} else {
			DjtDiagram vTarget = iDragSource;
			if (vEntry.isVerticallyDraggable() && getDiagrams().length > 0) {
				vTarget = getDiagrams()[getRow(e.getY())];
			}
			moveEntry(vEntry, iDragSource, vTarget, iOldStart, iOldEnd, vNewStart, vNewEnd);
		}
		repaint();
	}

	private int indexOf(DjtDiagram aDiagram) {
		DjtDiagram[] vRows = getDiagrams();
		for (int i = 0; i < vRows.length; i++) {
			if (vRows[i] == aDiagram) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sposta la barra (gia' ai nuovi tempi) da una riga all'altra: se l'interfaccia di drop la
	 * rifiuta torna com'era, altrimenti i listener ricevono il drop.
	 */
	public void moveEntry(DjtDiagramEntry aEntry, DjtDiagram aSource, DjtDiagram aTarget, long aOldStart, long aOldEnd, long aNewStart,
			long aNewEnd) {
		aEntry.setUnits(aNewStart, aNewEnd);
		Calendar vStart = DjtTimeLine.toCalendar(aNewStart);
		Calendar vEnd = DjtTimeLine.toCalendar(aNewEnd);
		DjtDropInterface vInterface = iSheet.getDropInterface();
		if (vInterface != null && !vInterface.isGoodDrop(aEntry, aTarget, aNewStart, aNewEnd, vStart, vEnd)) {
			aEntry.setUnits(aOldStart, aOldEnd);
			return;
		}
		if (aTarget != aSource) {
			aSource.removeEntry(aEntry);
			aTarget.addEntry(aEntry);
		}
		iSheet.fireDrop(new DjtDropEvent(iSheet, aEntry, aSource, aTarget, aOldStart, aOldEnd, aNewStart, aNewEnd, getTimeLine()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		DjtTimeLine vTimeLine = getTimeLine();
		DjtDiagram[] vRows = getDiagrams();
		int vFirst = iSheet.getTable().getFirstRow();
		for (int vRow = vFirst; vRow < vRows.length; vRow++) {
			int vY = getRowY(vRow);
			if (vY > getHeight()) {
				break;
			}
			DjtDiagram vDiagram = vRows[vRow];
			if (iSheet.getTable().getRowColor(vRow) != null) {
				g.setColor(iSheet.getTable().getRowColor(vRow));
				g.fillRect(0, vY, getWidth(), getRowHeight());
			}
			if (vDiagram.isSelected()) {
				g.setColor(DjtSystem.getHighlight());
				g.fillRect(0, vY, getWidth(), getRowHeight());
			}
			if (vDiagram.isWorkCalendarShown()) {
				DjtWorkPeriod[] vPeriods = vDiagram.getWorkPeriods();
				if (vDiagram.getWorkCalendar() != null) {
					long vStart = vTimeLine.getUnitAt(0);
					long vEnd = vTimeLine.getUnitAt(getWidth());
					vPeriods = vDiagram.getWorkCalendar().getWorkPeriods(vDiagram, vStart, vEnd, DjtTimeLine.toCalendar(vStart),
							DjtTimeLine.toCalendar(vEnd));
				}
				if (vPeriods == null) {
					vPeriods = new DjtWorkPeriod[0];
				}
				for (int i = 0; i < vPeriods.length; i++) {
					if (vPeriods[i] == null) {
						continue;
					}
					int vX1 = vTimeLine.getX(DjtTimeLine.toUnit(vPeriods[i].getStartTime()));
					int vX2 = vTimeLine.getX(DjtTimeLine.toUnit(vPeriods[i].getEndTime()));
					g.setColor(vPeriods[i].getColor());
					for (int x = vX1; x < vX2; x += 6) {
						g.drawLine(x, vY + getRowHeight(), Math.min(x + getRowHeight(), vX2), vY);
					}
				}
			}
			g.setColor(new Color(225, 225, 225));
			g.drawLine(0, vY + getRowHeight() - 1, getWidth(), vY + getRowHeight() - 1);
			DjtDiagramEntry[] vEntries = vDiagram.getEntries();
			for (int i = 0; i < vEntries.length; i++) {
				if (!vEntries[i].isVisible()) {
					continue;
				}
				int vX = getEntryX(vEntries[i]);
				int vW = getEntryWidth(vEntries[i]);
				int vTop = vY + vEntries[i].insets.top;
				int vH = getRowHeight() - vEntries[i].insets.top - vEntries[i].insets.bottom - 1;
				vEntries[i].timeLine = vTimeLine;
				Graphics2D vG = (Graphics2D) g.create();
				vEntries[i].paintContent(vG, vX, vTop, vW, vH);
				vG.dispose();
				if (iShowAnnotations && vEntries[i].getAnnotation() != null && vEntries[i].getAnnotation().length > 0) {
					g.setColor(Color.DARK_GRAY);
					g.setFont(g.getFont().deriveFont(10f));
					g.drawString(String.join("; ", vEntries[i].getAnnotation()), vX + vW + 4, vY + getRowHeight() - 6);
				}
			}
		}
		paintRelations(g, vRows);
	}

	/** i legami: dalla fine della barra d'origine all'inizio di quella d'arrivo, se si vedono le due righe */
	private void paintRelations(Graphics g, DjtDiagram[] aRows) {
		for (int vRow = 0; vRow < aRows.length; vRow++) {
			for (DjtDiagramEntry vEntry : aRows[vRow].getEntries()) {
				for (DjtRelation vRelation : vEntry.relations) {
					int vTargetRow = indexOf(vRelation.getTarget().getDiagram());
					if (vTargetRow < 0) {
						continue;
					}
					int vX1 = getEntryX(vEntry) + getEntryWidth(vEntry);
					int vY1 = getRowY(vRow) + getRowHeight() / 2;
					int vX2 = getEntryX(vRelation.getTarget());
					int vY2 = getRowY(vTargetRow) + getRowHeight() / 2;
					g.setColor(vRelation.getColor() != null ? vRelation.getColor() : Color.BLACK);
					g.drawLine(vX1, vY1, vX1 + vRelation.getGap(), vY1);
					g.drawLine(vX1 + vRelation.getGap(), vY1, vX1 + vRelation.getGap(), vY2);
					g.drawLine(vX1 + vRelation.getGap(), vY2, vX2, vY2);
				}
			}
		}
	}
}
