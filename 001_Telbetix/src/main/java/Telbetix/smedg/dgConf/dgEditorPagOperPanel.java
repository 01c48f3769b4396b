/*
 * A form that edits one PAG row of a schema file. The constructor builds the widgets, splits the
 * inherited row iRow with PDFGenerator.extractPageData, and loads the fields from the resulting
 * Vector. getFormattedRow works the other way and rebuilds a row string from the current field
 * values. Both directions use the same field order, with a literal ? in the one slot that
 * setValues never reads.
 */
package Telbetix.smedg.dgConf;

import Telbetix.smedg.PDFConstants;
import Telbetix.smedg.PDFGenerator;

import com.borland.jbcl.layout.XYConstraints;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class dgEditorPagOperPanel extends dgEditorAbstractOperPanel
{
  JTextField iFontDimTxt = new JTextField();
  JLabel iFontTypeLab = new JLabel();
  JTextField iRowDimTxt = new JTextField();
  JLabel iFontDimLab = new JLabel();
  JLabel iFontStyleLab = new JLabel();
  JLabel iRowDimLab = new JLabel();
  JLabel iFontColorLab = new JLabel();
  JLabel iBgColorLab = new JLabel();
  JLabel iBrdColorLab = new JLabel();
  dgEditorCombo iFontTypeCombo=null;
  dgEditorCombo iFontStyleCombo=null;
  dgEditorComboColor iFontColorCombo=null;
  dgEditorComboColor iBgColorCombo=null;
  dgEditorComboColor iBrdColorCombo=null;
  JLabel iTextLab = new JLabel();
  JScrollPane iTextScrollPane = new JScrollPane();
  JTextArea iTextTxt = new JTextArea();

  /**
   * Holds the last parsed data; each call to parseOperation replaces it.
   */
  Vector iDataVector=new Vector();

      public dgEditorPagOperPanel(String aOper)
       {
        // buildPanel has to run before setValues, because the combos stay null until buildPanel
        // creates them.
        super(aOper);
        buildPanel();
        setValues(parseOperation(iRow));
       }

    /**
     * Builds the row by concatenating "PAG", font type, font size, style, font colour, row size,
     * "?", border colour and background colour. There are no separators, so the length of each
     * value shifts every later column.
     */
    public String getFormattedRow()
     {
     String vReturn="PAG";
     vReturn+=iFontTypeCombo.getSelectedValue().toString();
     vReturn+=iFontDimTxt.getText();
     vReturn+=iFontStyleCombo.getSelectedValue().toString();
     vReturn+=iFontColorCombo.getSelectedItem().toString();

     vReturn+=iRowDimTxt.getText();
     // In field order, the ? sits between row size (index 5 in setValues) and border colour (index
     // 7), the position that setValues reads nothing from.
     vReturn+="?";

      vReturn+=iBrdColorCombo.getSelectedItem().toString();
     vReturn+=iBgColorCombo.getSelectedItem().toString();

     // pad the header so the text starts at a fixed column
     for (int i=vReturn.length()-1;i<24;i++)
         vReturn+=" ";
     vReturn+=iTextTxt.getText();
     // Every call prints the built row to standard output.
     System.out.println("getFormatteRow()= "+vReturn);
     return vReturn;
     }

    public void buildPanel()
      {
        // The font type and style combos pair display names from PDFGenerator with the code arrays
        // in PDFConstants. All three colour combos are built from the same FONT_COLOUR_ARRAY and
        // colour list.
        iFontTypeCombo=new dgEditorCombo(PDFGenerator.getFontTypeNames(),PDFConstants.FONT_TYPE_ARRAY);
        iFontStyleCombo=new dgEditorCombo(PDFGenerator.getFontStyleNames(),PDFConstants.FONT_STYLE_ARRAY);
        iFontColorCombo=new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY,PDFGenerator.getColorsArray(null));
        iBgColorCombo=new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY,PDFGenerator.getColorsArray(null));
        iBrdColorCombo=new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY,PDFGenerator.getColorsArray(null));

        iFontStyleLab.setText("Font Style: ");
        iFontStyleLab.setFont(new Font("Dialog", Font.PLAIN, 9));
        iFontStyleLab.setToolTipText("");
        iFontDimLab.setText("Font Dim:");
        iFontDimLab.setFont(new Font("Dialog", Font.PLAIN, 9));
        iRowDimTxt.setColumns(5);
        iRowDimTxt.setFont(new Font("Dialog", Font.PLAIN, 9));
        iFontTypeLab.setText("Font: ");
        iFontTypeLab.setToolTipText("");
        iFontTypeLab.setFont(new Font("Dialog", Font.PLAIN, 9));
        iFontDimTxt.setFont(new Font("Dialog", Font.PLAIN, 9));
        iFontDimTxt.setColumns(5);
        iRowDimLab.setFont(new Font("Dialog", Font.PLAIN, 9));
        iRowDimLab.setText("Row Dim: ");
        this.setLayout(iPanelLayout);
        iFontColorLab.setFont(new Font("Dialog", Font.PLAIN, 9));
        iFontColorLab.setToolTipText("");
        iFontColorLab.setText("Font Color: ");
        iBgColorLab.setText("Bg Color: ");
        iBgColorLab.setToolTipText("");
        iBgColorLab.setFont(new Font("Dialog", Font.PLAIN, 9));
        iBrdColorLab.setFont(new Font("Dialog", Font.PLAIN, 9));
        iBrdColorLab.setToolTipText("");
        iBrdColorLab.setText("Border Color: ");
        iTextLab.setText("Text: ");
        iTextLab.setToolTipText("");
        iTextLab.setFont(new Font("Dialog", Font.PLAIN, 9));
        iTextTxt.setBorder(null);
        // Positions are fixed: labels at x 5 and fields at x 57, with rows 25 pixels apart from y
        // 150 down to the text area at y 300. The two size fields share the first row.
        this.add(iFontDimLab, new XYConstraints(5, 150, -1, -1));
        this.add(iFontDimTxt, new XYConstraints(57, 150, -1, -1));

        this.add(iRowDimLab, new XYConstraints(109, 150, -1, -1));
        this.add(iRowDimTxt, new XYConstraints(157, 150, -1, -1));

        this.add(iFontTypeLab,  new XYConstraints(5, 175, -1, -1));
        this.add(iFontTypeCombo, new XYConstraints(57, 175, iFontTypeCombo.getWidth(), -1));

        this.add(iFontStyleLab,  new XYConstraints(5, 200, -1, -1));
        this.add(iFontStyleCombo, new XYConstraints(57, 200, iFontStyleCombo.getWidth(), -1));

        this.add(iFontColorLab, new XYConstraints(5, 225, -1, -1));
        this.add(iFontColorCombo, new XYConstraints(57, 225, iFontColorCombo.getWidth(), -1));


        this.add(iBrdColorLab, new XYConstraints(5, 250, -1, -1));
        this.add(iBrdColorCombo, new XYConstraints(57, 250, iBrdColorCombo.getWidth(), -1));

        this.add(iBgColorLab, new XYConstraints(5, 275, -1, -1));
        this.add(iBgColorCombo, new XYConstraints(57, 275, iBgColorCombo.getWidth(), -1));

        this.add(iTextLab,  new XYConstraints(5, 300, 33, 7));
        this.add(iTextScrollPane,  new XYConstraints(57, 300, 284, 148));
        // The text area goes into the scroll pane's viewport, so long row text scrolls instead of
        // enlarging the form.
        iTextScrollPane.getViewport().add(iTextTxt, null);
      }

    public void cleanUpPanel()
      {

      }

    public Vector parseOperation(String aRow)
      {
     // Only the first Vector of the array returned by extractPageData is kept.
     iDataVector=PDFGenerator.extractPageData(aRow)[0];
     return iDataVector;
     }

    /**
     * Element positions read are 1 font type, 2 font size, 3 style, 4 font colour, 5 row size, 7
     * border colour, 8 background colour and 9 text. aData needs at least 10 elements or elementAt
     * throws, and each element read must be a String or the cast fails.
     */
    public void setValues(Vector aData)
      {
      iFontTypeCombo.setSelectedItem((String)aData.elementAt(1));
      iFontStyleCombo.setSelectedItem((String)aData.elementAt(3));
      iFontColorCombo.setSelectedItem((String)aData.elementAt(4));

      iBgColorCombo.setSelectedItem((String)aData.elementAt(8));
      iBrdColorCombo.setSelectedItem((String)aData.elementAt(7));
      iRowDimTxt.setText((String)aData.elementAt(5));
      iFontDimTxt.setText((String)aData.elementAt(2));
      String vContent=(String)aData.elementAt(9);
      iTextTxt.setText( vContent );
 }

}
