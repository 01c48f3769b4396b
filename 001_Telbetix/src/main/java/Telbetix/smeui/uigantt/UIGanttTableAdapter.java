package Telbetix.smeui.uigantt;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;

import com.dlsc.djt.table.DjtCategory;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableAdapter;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Adapter in grado di intercettare gli eventi sulla tabella
 *
 */
public class UIGanttTableAdapter extends DjtTableAdapter
{
    /**
     * MainFrame associato al gantt.Necessario per la costruzione del popup
     */
    MainGuiFrame iMainFrame = null;

    /**
     *  Colonne associate al gantt. Necessarie per risalire all' oggetto relativo alla cella
     */
    UIGanttCol[] iColumns = null;

    /**
     *  Oggetto relativo alla cella 0. Usato per i diagrammi(l' unico oggetto da considerare e' quello in cella 0.
     * Nel caso si ritrovino piu' ranges presenti in tabella
     */
    Oggetto iObjColZero = null;
    
    /**
     * Crea un istanza di UIGanttTableAdapter
     * @param aMainFrame  MainFrame associato al gantt.Necessario per la costruzione del popup
     * @param aColumns Colonne associate al gantt. Necessarie per risalire all' oggetto relativo alla cella
     * @param aObjColZero Oggetto relativo alla cella 0. Usato per i diagrammi(l' unico oggetto da considerare e' quello in cella 0.
     * Nel caso si ritrovino piu' ranges presenti in tabella
     */
    public UIGanttTableAdapter(MainGuiFrame aMainFrame,UIGanttCol[] aColumns, Oggetto aObjColZero)
    {
        // iObjColZero must not be null if a click can land on column zero, because that branch
        // logs its type.
        super();
        iMainFrame = aMainFrame;
        iColumns = aColumns;
        iObjColZero = aObjColZero;
    }

    // ///////////////////////////////////////////////////////////////////////
    // Metodi 
    // ///////////////////////////////////////////////////////////////////////
    /**
     * Invocato quando il mouse viene cliccato sulla tabella
     * @param aEntry Entry su cui e' stato cliccato il mouse
     * @param evt evento (per recuperare le coordinate del click)
     */
    public void tableMouseEvent(DjtTableEntry aEntry, MouseEvent evt)
    {
        JPopupMenu vPopup = null;
        // Swing reports the popup trigger on press or on release depending on the platform, so
        // only that event opens the menu.
        if (evt.isPopupTrigger())
        {
            // recupero il popup dell'oggetto selezionato
            vPopup = getObjectFromSelection(aEntry, evt);
            if (vPopup != null)
                vPopup.show(aEntry.getTable(), evt.getX(), evt.getY());
        }
    }
    /**
     * Invocato quando le categorie cambiano
     * @param categories categorie della tabella
     */
    public void tableCategoriesChange(DjtCategory[] categories)
    {

    }
    /**
    * Invocato quando le entry cambiano
    * @param entries Entry modificate
    */
    public void tableEntriesChange(DjtTableEntry[] entries)
    {

    }
    /**
     * Invocato quando la selezione sulla tabella cambia
     * @param entry entry che contiene la colonna in selezione
     * @param selected true/false se sono o meno in selezione
     */
    public void tableSelectionChange(DjtTableEntry entry,boolean selected)
    {

    }
    /**
     * Invocato quando la size della tabella cambia
     * @param size Nuova dimensione della tabella
     */
    public void tableSizeChange(Dimension size)
    {

    }
    /**
     * Invocato quando i valori vengono modificati
     * @param firstRow indice della prima riga modificata
     * @param visibleRows indice dell' ultima riga visibile
     * @param rowCount numero di righe cambiate
     */
    public void tableValuesChange(int firstRow, int visibleRows, int rowCount)
    {

    }
    // ////////////////////////////////////////////////////////////////
    // Metodi di supporto
    // ////////////////////////////////////////////////////////////////
    /**
     * restituisce un JPopupMenu per il relativo elemento selezionato
     * @param aEntry eentry contenuta nella tabella
     * @param evt evento ( per recuperare le coordinate di pixel del click)
     * @return jPopupMenu relativo all' oggetto
     */
    public JPopupMenu getObjectFromSelection(DjtTableEntry aEntry, MouseEvent evt)
    {
        JPopupMenu vPopup = null;
        DjtTable vTable = aEntry.getTable();
        // Cerco la colonna su cui  stato premuto
        // Se un oggetto o no
        // X da cui comincia la colonna
        // prima trovo  l' indice della colonna
        int vNumColVisible = 0, vNumColInisible = 0;
        // Category buttons are offset by one: button i+1 belongs to category i. The button array
        // needs at least two elements.
        DjtCategory[] vCategs = vTable.getCategories();
        // Recupero i bottoni
        JButton vTableButtons[] = vTable.getCategoryButtons();
        // X da cui comincia la prima colonna: il bottone con indice 1
        int vStartCol = vTableButtons[1].getX();
        // Scorro le varie colonne e se c' e' colonna il numero e' quello
        boolean vFound = false;
        // Cerco l' indice della colonna in cui si trova il mouse
        for (int i = 0; i < vCategs.length; i++)
        {
            // Hidden categories are counted but take no width, so vStartCol only advances over
            // visible ones.
            if (vCategs[i].isVisible() == false)
                vNumColInisible++;
            else
            {
                vNumColVisible++;
                // The bounds are strict, so a click exactly on a column border matches no column
                // and gives no popup.
                if (evt.getX() > vStartCol && evt.getX() < vStartCol + vTableButtons[i + 1].getWidth())
                {
                    vFound = true;
                    break;
                }
                else
                {
                    vStartCol += vTableButtons[i + 1].getWidth();
                }
            }
        }
        if (vFound)
        {
            // The result is the hit category index minus one. Example: categories 0..3 with 1
            // hidden and 3 hit gives 1 + 3 - 2 = 2. Hitting category 0 gives -1, the entry-name
            // column.
            int vCurrCol = vNumColInisible + vNumColVisible - 2;// elimino la categoria con indice 0
            Oggetto vOggetto = null;
            if (vCurrCol == -1)
            {
                String vValue = aEntry.getName();
                LogManager.logSYSOUT("cliccato su "+iObjColZero.getTipo()+"-"+iObjColZero.getParametro()+"-"+ vValue);
                // A separator at index 0 (empty code) or no separator gives no popup. The text
                // after ": " becomes the object description.
                if (vValue.indexOf(": ") > 0)
                {
                    vOggetto = new Oggetto(iObjColZero.getTipo(), iObjColZero.getParametro(), vValue.substring(0,vValue.indexOf(": ")), vValue.substring(vValue.indexOf(": ") + 2));
                    //Popup  per l' oggetto
                    vPopup = new UIPopupMenu(iMainFrame, iMainFrame, null,MainGuiFrame.getServerSessionID(), vOggetto);
                }
            }
            else
                if (aEntry.getValueAt(vCurrCol) instanceof UIGanttObjLabel)
                {
                    // Only UIGanttObjLabel cells provide a popup; any other value leaves the
                    // result null.
                    UIGanttObjLabel vValue = (UIGanttObjLabel) aEntry.getValueAt(vCurrCol);
                    if (vValue != null )
                    {
                        vPopup = vValue.getPopup();
                        LogManager.logSYSOUT(" cliccato su oggetto  "+vValue.getOggetto().getTipo()+ " "+vValue.getOggetto().getParametro()+" "+vValue.getOggetto().getCodice());
                    }
                }
        }
        // Null when the click is outside every column or the cell has no popup.
        return vPopup;
    }
}
