package Telbetix.smeui.uigantt;

import com.dlsc.djt.gantt.DjtDiagram;

/**
 * Dati di un gantt gia' preparati: la view (colonne e righe) e i diagrammi costruiti.
 */
public class UIGanttInfo
{
	private UIGanttView iView = null;
	private DjtDiagram[] iDiagrams = null;

	public UIGanttInfo(UIGanttView aView, DjtDiagram[] aDiagrams)
	{
		iView = aView;
		iDiagrams = aDiagrams;
	}

	public UIGanttView getView()
	{
		return iView;
	}

	public DjtDiagram[] getDiagrams()
	{
		return iDiagrams;
	}
}
