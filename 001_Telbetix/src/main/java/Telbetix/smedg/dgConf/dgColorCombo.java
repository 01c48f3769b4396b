/*
 * Shows colour names in a combo box and paints each entry in the colour it names, with black or
 * white text for contrast. It is built through dgCombo and then swaps in its own renderer, and its
 * selection reads the key array rather than the value array.
 */
package Telbetix.smedg.dgConf;

import Telbetix.smedg.PDFGenerator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class dgColorCombo extends dgCombo {

    dgColorComboCellRenderer iCellRender = new dgColorComboCellRenderer();

    public dgColorCombo(Object[] aKeys, Object[] aValues) {
        super(aKeys, aValues);
        // Runs after dgCombo's constructor has set that class's renderer, so this one replaces it.
        setRenderer(iCellRender);
    }

    /**
     * Returns the entry of iKeys at the selected index, where dgCombo returns the entry of
     * iValues.
     */
    public Object getSelectedItem() {

        System.out.println("Keys: " + iKeys[getSelectedIndex()] +
                           "   ---   Values: " + iValues[getSelectedIndex()]);

        return iKeys[getSelectedIndex()];
    }


    class dgColorComboCellRenderer extends BasicComboBoxRenderer {
        public dgColorComboCellRenderer() {
            setOpaque(true);
        }

        public Component
        getListCellRendererComponent(JList aList, Object aValue, int aIndex,
                                     boolean aIsSelected,
                                     boolean aCellHasFocus) {
            setText(aValue.toString());

            setBackground(PDFGenerator.getColor(null, aValue.toString(),
                                                Color.white));
            // The text is white only when the colour found for the entry's text, with black as
            // fallback, equals black; otherwise it is black.
            setForeground(PDFGenerator.getColor(null, aValue.toString(),
                                                Color.black).equals(Color.black)?Color.white:Color.black);
            return this;
        }
    }

}
