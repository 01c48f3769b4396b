package Telbetix.smeui.uigantt;

import org.dom4j.Element;

/**
 * Rappresenta una "view" di un gantt, ossia la sua impostazione
 */
public class UIGanttView
{
  
  
   
    /**
     * Codice della view
     */
    private String iCodice="";
    /**
     * Testo descrittivo della view
     */
    private String iTesto="";
    /**
     * Varie colonne del gantt
     */
    private UIGanttCol[] iCols;
    /**
     * vari campi relativi alle righe
     */
    private UIGanttRow[] iRows;

    /**
     * Costruttore
     * @param aCodice Codice della view
     * @param aTesto Testo descrittivo della view
     * @param aGrid Elemento XML da cui costruire le colonne
     * @param aView Elemento XML da cui costruire le righe
     */
    public UIGanttView(String aCodice,String aTesto,Element aGrid,Element aView)
    {
        super();
        iCodice=aCodice;
        iTesto=aTesto;
        // Columns come from aGrid and rows from aView. The codes default to "", but the
        // constructor replaces them with the arguments as given, null included.
        iCols = UIGanttUtil.buildColumns(aGrid);
        iRows = UIGanttUtil.buildRows(aView);
    }
    /**
     * @return restituisce le colonne del gantt
     */
    public UIGanttCol[] getCols()
    {
        return iCols;
    }
    /**
     * @return restituisce le righe del gantt
     */
    public UIGanttRow[] getRows()
    {
        return iRows;
    }
    /**
     * @return restituisce il codice della view
     */
    public String getCodice()
    {
        return iCodice;
    }
    /**
     * @return restituisce il testo della view
     */
    public String getTesto()
    {
        return iTesto;
    }

}
