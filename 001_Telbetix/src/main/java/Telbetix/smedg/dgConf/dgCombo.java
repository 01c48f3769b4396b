/*
 * Combo box that keeps parallel key and value arrays and maps between them by index. The list
 * items and iKeys both come from dgUtility.equalize of the two arrays. getSelectedItem returns the
 * value at the selected index. The renderer looks each cell's object up in iValues and shows the
 * key at the same position.
 */
package Telbetix.smedg.dgConf;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class dgCombo extends JComboBox {

    JComboBox iCombo = null;
    JLabel iValue = new JLabel();
    Object[] iKeys = null;
    Object[] iValues = null;
    dgComboCellRenderer iCellRender = new dgComboCellRenderer();

    public dgCombo(Object[] aKeys, Object[] aValues) {
        super(dgUtility.equalize(aKeys, aValues));
        iKeys = dgUtility.equalize(aKeys, aValues);
        iValues = aValues;
        setRenderer(iCellRender);
    }

    public Object getSelectedItem() {

        System.out.println("Keys: " + iKeys[getSelectedIndex()] +
                           "   ---   Values: " + iValues[getSelectedIndex()]);

        return iValues[getSelectedIndex()];
    }

    class dgComboCellRenderer extends BasicComboBoxRenderer {
        public dgComboCellRenderer() {
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList aList,
                                                      Object aValue,
                                                      int aIndex,
                                                      boolean aIsSelected,
                                                      boolean aCellHasFocus) {
            int j = 0;
            boolean vFound = false;
            String vText = "";
            while (j < iValues.length && !vFound) {
                // The first match wins, and a null entry matches a null cell. Cells and keys are
                // cast to String, so both arrays must hold strings, and a cell with no match shows
                // empty text.
                if (iValues[j] == null ? aValue == null : iValues[j].equals((String)aValue)) {
                    vText = (String)iKeys[j];
                    vFound = true;
                }
                j++;
            }
            setText(vText);

            return this;
        }
    }
}
