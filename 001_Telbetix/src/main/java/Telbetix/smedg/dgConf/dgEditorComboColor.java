/*
 * Pairs a combo box of keys with a disabled button that previews a colour, all inside a fixed 160
 * by 21 panel. Choosing a key fires the combo's action listener. That listener colours the button
 * by calling PDFGenerator.getColor with the selected key text, passing white for the background
 * and black for the foreground. Callers read and change the selection through this panel, which
 * forwards to the combo.
 */
package Telbetix.smedg.dgConf;

import Telbetix.smedg.PDFGenerator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class dgEditorComboColor extends JPanel 
{
  JComboBox  iKeysCombo      = new JComboBox();
  JButton   iValuesLabel    = new JButton();
  Object[]   iKeys  = null;
  Object[]   iValues  = null;
  
  GridBagLayout iPanelLayout = new GridBagLayout();


  public dgEditorComboColor(Object[] aKeys,Object[] aValues) 
  {
    iKeys = aKeys;
    iValues = aValues;
    try 
    {
      jbInit();
    }
    catch(Exception e) 
    {
      e.printStackTrace();
    }

  }

  private void jbInit() throws Exception 
  {

    // The combo is built here from iKeys, so the constructor must store aKeys before jbInit runs.
    iKeysCombo   = new JComboBox(iKeys);

    setLayout(iPanelLayout);
    iValuesLabel.setEnabled(false);
    // Two 80-pixel cells fill the panel's fixed 160 width; the button is 17 high inside the
    // 21-high row.
    iValuesLabel.setMaximumSize(new Dimension(80, 17));
    iValuesLabel.setMinimumSize(new Dimension(80, 17));
    iValuesLabel.setPreferredSize(new Dimension(80, 17));
    iKeysCombo.setMaximumSize(new Dimension(80, 21));
    iKeysCombo.setMinimumSize(new Dimension(80, 21));
    iKeysCombo.setPreferredSize(new Dimension(80, 21));
    this.setMaximumSize(new Dimension(160, 21));
    this.setMinimumSize(new Dimension(160, 21));
    this.setPreferredSize(new Dimension(160, 21));
    // weightx 1.0 here and 0.0 for the button gives any spare width to the combo.
    this.add(iKeysCombo,    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(iValuesLabel,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            
    // Shows the colour of the selected key on the button
    iKeysCombo.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          JComboBox cb = (JComboBox)e.getSource();
          int vIndex = cb.getSelectedIndex();
          
          // -1 means nothing is selected, as with an empty key array, and the button keeps its
          // colours; the casts need string keys.
          if (vIndex > -1)
          {
            iValuesLabel.setBackground(PDFGenerator.getColor(null,(String)cb.getSelectedItem(),Color.white));
            iValuesLabel.setForeground(PDFGenerator.getColor(null,(String)cb.getSelectedItem(),Color.black));
          }
           
        }    
      }
    );
    setVisible(true);
    this.revalidate();
  }


  public Object getSelectedItem()
  {
    return iKeysCombo.getSelectedItem();
  }

  public void setSelectedItem(Object aItem)
  {
    // Goes through the combo, so its action listener runs and the button colour follows the new
    // selection.
    iKeysCombo.setSelectedItem(aItem);
  }
  
  public void setSelectedIndex(int aIndex)
  {
    iKeysCombo.setSelectedIndex(aIndex);
  }
  
 }
