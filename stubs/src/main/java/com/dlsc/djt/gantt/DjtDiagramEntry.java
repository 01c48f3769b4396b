// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtColorManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComponent;

/**
 * Barra di una riga, da un tempo a un altro. Non sta nella gerarchia dei componenti: la riga
 * (DjtDiagramPanel) la disegna con paintContent nel suo rettangolo.
 */
public class DjtDiagramEntry extends JComponent {

	private static final long serialVersionUID = 1L;

	/** direzioni di trascinamento: nel tempo, tra le righe, tutte e due, nessuna */
	public static final int DRAG_HORIZONTAL = 0;
	public static final int DRAG_VERTICAL = 1;
	public static final int DRAG_BOTH = 2;
	public static final int DRAG_NONE = 3;

	protected long startUnit;
	protected long endUnit;
	protected Insets insets = new Insets(3, 0, 3, 0);
	private int iDragDirection = DRAG_BOTH;
	private boolean iResizable = true;
	private boolean iSelected = false;
	private String[] iAnnotation = new String[0];
	private String iAnnotationTitle;
	/** la riga della barra */
	protected DjtDiagram diagram;
	/** la linea del tempo con cui la riga disegna la barra */
	protected DjtTimeLine timeLine;
	/** legami che partono da questa barra */
	final List<DjtRelation> relations = new ArrayList<DjtRelation>();

	public DjtDiagramEntry(Calendar aStartTime, Calendar aEndTime) {
		startUnit = DjtTimeLine.toUnit(aStartTime);
		endUnit = DjtTimeLine.toUnit(aEndTime);
		setBackground(new Color(120, 160, 220));
		setForeground(Color.BLACK);
	}

	public DjtDiagramEntry(String aName, Calendar aStartTime, Calendar aEndTime) {
		this(aStartTime, aEndTime);
		setName(aName);
	}

	public DjtDiagramEntry(long aStartUnit, long aEndUnit) {
		startUnit = aStartUnit;
		endUnit = aEndUnit;
		setBackground(new Color(120, 160, 220));
		setForeground(Color.BLACK);
	}

	public Calendar getStartTime() {
		return DjtTimeLine.toCalendar(startUnit);
	}

	public Calendar getEndTime() {
		return DjtTimeLine.toCalendar(endUnit);
	}

	public void setStartTime(Calendar aTime) {
		startUnit = DjtTimeLine.toUnit(aTime);
	}

	public void setEndTime(Calendar aTime) {
		endUnit = DjtTimeLine.toUnit(aTime);
	}

	public void setValues(Calendar aStartTime, Calendar aEndTime) {
		setStartTime(aStartTime);
		setEndTime(aEndTime);
	}

	public long getStartUnit() {
		return startUnit;
	}

	public long getEndUnit() {
		return endUnit;
	}

	public void setStartUnit(long aUnit) {
		startUnit = aUnit;
	}

	public void setEndUnit(long aUnit) {
		endUnit = aUnit;
	}

	public void setUnits(long aStartUnit, long aEndUnit) {
		startUnit = aStartUnit;
		endUnit = aEndUnit;
	}

	public boolean isHorizontallyDraggable() {
		return iDragDirection == DRAG_HORIZONTAL || iDragDirection == DRAG_BOTH;
	}

	public boolean isVerticallyDraggable() {
		return iDragDirection == DRAG_VERTICAL || iDragDirection == DRAG_BOTH;
	}

	public int getDragDirection() {
		return iDragDirection;
	}

	public void setDragDirection(int aDragDirection) {
		iDragDirection = aDragDirection;
	}

	public boolean isResizable() {
		return iResizable;
	}

	public void setResizable(boolean aResizable) {
		iResizable = aResizable;
	}

	public boolean isEntrySelected() {
		return iSelected;
	}

	public void setEntrySelected(boolean aSelected) {
		iSelected = aSelected;
	}

	public DjtDiagram getDiagram() {
		return diagram;
	}

	public DjtSheet getSheet() {
		return diagram != null ? diagram.getSheet() : null;
	}

	public DjtDiagramPanel getDiagramPanel() {
		DjtSheet vSheet = getSheet();
		return vSheet != null ? vSheet.getDiagramPanel() : null;
	}

	public DjtTimeLine getTimeLine() {
		DjtSheet vSheet = getSheet();
		return vSheet != null ? vSheet.getTimeLine() : timeLine;
	}

	/** ascissa dell'inizio dell'unita' di tempo */
	public int getTimeUnitStart(long aUnit) {
		return getTimeLine().getTimeUnitStart(aUnit);
	}

	/** ascissa della fine dell'unita' di tempo */
	public int getTimeUnitEnd(long aUnit) {
		return getTimeLine().getTimeUnitEnd(aUnit);
	}

	/** colore del testo della barra nella riga selezionata: nessuno proprio (null) */
	public Color getTextSelectionColor() {
		return null;
	}

	public DjtColorManager getColorManager() {
		DjtSheet vSheet = getSheet();
		return vSheet != null ? vSheet.getColorManager() : new DjtColorManager("");
	}

	/** righe della nota della barra (tooltip) */
	public String[] getAnnotation() {
		return iAnnotation;
	}

	/** nota della barra, una riga per "\n" */
	public void setAnnotation(String aAnnotation) {
		iAnnotation = aAnnotation != null ? aAnnotation.split("\n") : new String[0];
	}

	public String getAnnotationTitle() {
		if (iAnnotationTitle != null) {
			return iAnnotationTitle;
		}
		return getName() != null ? getName() : "";
	}

	public void setAnnotationTitle(String aTitle) {
		iAnnotationTitle = aTitle;
	}

	/** testo della barra di stato quando il mouse e' sulla barra */
	public String getStatusMessage() {
		return getAnnotationTitle();
	}

	@Override
	public void repaint() {
		if (getDiagramPanel() != null) {
			getDiagramPanel().repaint();
		}
	}

	/** disegna la barra nel rettangolo: sfondo, bordo e nome */
	protected void paintContent(Graphics g, int x, int y, int w, int h) {
		g.setColor(getBackground());
		g.fillRect(x, y, w, h);
		g.setColor(iSelected ? Color.RED : Color.DARK_GRAY);
		g.drawRect(x, y, w, h);
		if (getName() != null && w > 20) {
			g.setColor(getForeground());
			g.drawString(getName(), x + 3, y + h - 4);
		}
	}

	public void destroy() {
		diagram = null;
	}
}
