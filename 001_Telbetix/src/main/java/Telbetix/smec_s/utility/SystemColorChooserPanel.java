/*
 * Adds a JColorChooser tab that lists LoocupSystemColor.COLORS with a swatch, code and description
 * per entry. Picking an entry writes it to the chooser's selection model through valueChanged.
 * updateChooser goes the other way, selecting the entry that equals the model's color.
 * buildChooser must run before either, since it creates the list.
 */
package Telbetix.smec_s.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;


public class SystemColorChooserPanel extends AbstractColorChooserPanel implements ListSelectionListener {

   private static final long serialVersionUID = 1L;
private JList iColorList;
    
    /**
     * AbstractColorChooserPanel calls this when the panel is installed in a chooser; iColorList
     * exists only after this call.
     */
    public void buildChooser() {
        setDefaultLocale(Locale.getDefault());
        iColorList = new JList(LoocupSystemColor.COLORS);
        iColorList.setCellRenderer(new ColorCellRenderer());
        iColorList.addListSelectionListener(this);
        setLayout(new BorderLayout());
        JScrollPane vScrollPane = new JScrollPane(iColorList);
        add(vScrollPane, BorderLayout.CENTER);
    }
    
    public void updateChooser() {
        // A color set from outside as a plain Color is ignored. Only a LoocupSystemColor is
        // matched, using equals, and the matching entry is selected and scrolled into view.
        Color vColor = getColorFromModel();
        if ( vColor instanceof LoocupSystemColor ) {
            LoocupSystemColor vTmpColor = null;
            LoocupSystemColor vSelColor = (LoocupSystemColor)vColor;
            for ( int i = 0; i < iColorList.getModel().getSize(); i++ ) {
                vTmpColor = (LoocupSystemColor)iColorList.getModel().getElementAt(i);
                if ( vTmpColor.equals(vSelColor) ){
                    iColorList.setSelectedIndex(i);
                    iColorList.ensureIndexIsVisible(i);
                    return;
                }
            }
        }
    }
    
    public String getDisplayName() {
        return "System colors";
    }
    
    public Icon getSmallDisplayIcon() {
        return null;
    }
    
    public Icon getLargeDisplayIcon() {
        return null;
    }
    
    public void valueChanged(ListSelectionEvent aE)
   {
      LoocupSystemColor vSelCol = (LoocupSystemColor) iColorList.getSelectedValue();
      if(vSelCol != null){
         Color vPrevCol = getColorFromModel();
         // When reselecting an equal color, a different color is set first so the model fires a change
         if ( vPrevCol != null && vPrevCol.equals(vSelCol) && vPrevCol.equals(Color.BLACK) )
         {
            getColorSelectionModel().setSelectedColor(new Color(11, 22, 33, 44));
         }
         else if ( vPrevCol != null && vPrevCol.equals(vSelCol) && vPrevCol.equals(Color.WHITE) )
         {
            getColorSelectionModel().setSelectedColor(Color.BLACK);
         }
         getColorSelectionModel().setSelectedColor(vSelCol);
      }
      else{
         // When nothing is selected, the model receives null.
         getColorSelectionModel().setSelectedColor(vSelCol);
      }
   }

    class ColorCellRenderer extends JLabel implements ListCellRenderer {
        
       private static final long serialVersionUID = 1L;

    public Component getListCellRendererComponent(JList aList, Object aColor,
        int aIndex, boolean aIsSelected, boolean aCellHasFocus) {
    
        // Every list element must be a LoocupSystemColor; the label shows "code: description" with
        // a ColorImageIcon swatch.
        LoocupSystemColor vColor = (LoocupSystemColor)aColor;
        setText(vColor.getCodiceColore() + ": " + vColor.getDescColore());
        setIcon(new ColorImageIcon(vColor));
        
        if (aIsSelected) {
            setBackground(aList.getSelectionBackground());
            setForeground(aList.getSelectionForeground());
        }
        else {
            setBackground(aList.getBackground());
            setForeground(aList.getForeground());
        }
        setEnabled(aList.isEnabled());
        setFont(aList.getFont());
        // One label instance is reused for every cell, so all its properties are reset on each
        // call; opacity is needed for the background color to be painted.
        setOpaque(true);
        return this;
    }
    }
}
