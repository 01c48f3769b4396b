/*
 * Panel that shows a combo of key names beside a disabled button labelled with the value at the
 * same index in a parallel array. Only the combo's action listener sets the button's text. So
 * getSelectedValue returns empty text until the combo fires an action event, and it returns the
 * label rather than the array entry itself.
 */
package Telbetix.smedg.dgConf;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class dgEditorCombo extends JPanel{

    JComboBox iKeysCombo = new JComboBox();
    JButton iValuesLabel = new JButton();
    Object[] iKeys = null;
    Object[] iValues = null;

    GridBagLayout iPanelLayout = new GridBagLayout();

    public dgEditorCombo(Object[] aKeys, Object[] aValues) {
           iKeys = aKeys;
           iValues = aValues;
           try {
              jbInit();
           }catch(Exception e) {
              e.printStackTrace();
           }
    }

    private void jbInit() throws Exception {

        // Replaces the empty combo made at field initialisation with one holding the keys. This
        // must happen before the listener is added below, so that the listener sits on the combo
        // that is displayed.
        iKeysCombo = new JComboBox(iKeys);

              this.setLayout(iPanelLayout);
              iValuesLabel.setEnabled(false);
              // Combo and button are each fixed at 80 by 21 pixels, and the panel at their
              // combined 160 by 21.
              iValuesLabel.setMaximumSize(new Dimension(80, 21));
              iValuesLabel.setMinimumSize(new Dimension(80, 21));
              iValuesLabel.setPreferredSize(new Dimension(80, 21));
              iKeysCombo.setMaximumSize(new Dimension(80, 21));
              iKeysCombo.setMinimumSize(new Dimension(80, 21));
              iKeysCombo.setPreferredSize(new Dimension(80, 21));
        this.setMaximumSize(new Dimension(160, 21));
        this.setMinimumSize(new Dimension(160, 21));
        this.setPreferredSize(new Dimension(160, 21));

        this.add(iKeysCombo,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                        ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(iValuesLabel,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        iKeysCombo.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        JComboBox cb = (JComboBox) e.getSource();
                                        String vSelectedKey = (String)cb.getSelectedItem();
                                        int vIndex = cb.getSelectedIndex();

                                        System.out.println("vSelectedKey= "+vSelectedKey+" ---- "+vIndex);
                                        // The index is -1 when nothing is selected, and the label
                                        // then keeps its old text. iValues must be at least as
                                        // long as iKeys and hold strings.
                                        if (vIndex > -1)
                                            iValuesLabel.setText((String)iValues[vIndex]);
                                    }
                                });

        this.setVisible(true);
        revalidate();
    }

    public String getSelectedValue(){
        return iValuesLabel.getText();
    }
    public Object getSelectedItem(){
        return iKeysCombo.getSelectedItem();
    }

    /**
     * Selects by key; on this non-editable combo an object not among the keys leaves the selection
     * unchanged.
     */
    public void setSelectedItem(Object aItem){
        iKeysCombo.setSelectedItem(aItem);
    }
    public void setSelectedIndex(int aIndex){
        iKeysCombo.setSelectedIndex(aIndex);
    }
}
