package Telbetix.smeui.uigantt;

/**
 * Funzione di una colonna del gantt: il codice del Fill che comincia per "F" (per esempio "F01").
 */
public class UIGanttFunction
{
	private String iCodice = null;

	public UIGanttFunction(String aCodice)
	{
		iCodice = aCodice;
	}
}
