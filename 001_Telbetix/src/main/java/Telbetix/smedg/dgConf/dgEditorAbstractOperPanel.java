package Telbetix.smedg.dgConf;

import com.borland.jbcl.layout.XYLayout;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base editor for one operation row, laid out with XYLayout. Subclasses turn the row into values
 * with parseOperation and back into text with getFormattedRow.
 */
public abstract class dgEditorAbstractOperPanel extends JPanel {

    XYLayout iPanelLayout = new XYLayout();

    String iRow = "";

    public dgEditorAbstractOperPanel(String aRow) {
        iRow = aRow;
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        setLayout(iPanelLayout);

    }

    /**
     * Stores the new row and rebuilds the widgets in place of the old ones. It does not load the
     * row's values into them.
     */
    public void updatePanel(String aRow){
        iRow = aRow;
        removeAll();
        buildPanel();
        revalidate();
        repaint();
    }

    public abstract String getFormattedRow();

    public abstract void buildPanel();

    public abstract void cleanUpPanel();

    public abstract Vector parseOperation(String aRow);

    public abstract void setValues(Vector aValues);

}
