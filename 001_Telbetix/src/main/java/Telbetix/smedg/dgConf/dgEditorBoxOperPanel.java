/*
 * Editor panel for one BOX row: it parses the row into a Vector, shows its fields in combos, text
 * fields, a coordinate panel and a text area, and writes them back as a row string. The
 * constructor runs super (layout), then buildPanel (new widgets), then
 * setValues(parseOperation(iRow)). setValues must come after buildPanel, or the combo fields are
 * still null. getFormattedRow writes the fields in the same positions setValues reads, and
 * cleanUpPanel resets the widgets without reparsing.
 */
package Telbetix.smedg.dgConf;

import Telbetix.smedg.PDFConstants;
import Telbetix.smedg.PDFGenerator;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class dgEditorBoxOperPanel extends dgEditorAbstractOperPanel {

    JTextField iFontDimTxt = new JTextField();
    JLabel iFontTypeLab = new JLabel();
    JTextField iRowDimTxt = new JTextField();
    JLabel iFontDimLab = new JLabel();
    JLabel iFontStyleLab = new JLabel();
    JLabel iRowDimLab = new JLabel();
    JLabel iFontColorLab = new JLabel();
    JLabel iBgColorLab = new JLabel();
    JLabel iBrdColorLab = new JLabel();


    dgEditorCombo iFontTypeCombo = null;
    dgEditorCombo iFontStyleCombo = null;
    dgEditorComboColor iFontColorCombo = null;
    dgEditorComboColor iBgColorCombo = null;
    dgEditorComboColor iBrdColorCombo = null;

    JLabel iTextLab = new JLabel();
    JScrollPane iTextScrollPane = new JScrollPane();
    JTextArea iTextTxt = new JTextArea();

    dgEditorXYDefinitionPanel iPanCoord = new dgEditorXYDefinitionPanel(true);

    /**
     * Last Vector returned by parseOperation; setValues does not read it.
     */
    Vector iDataVector = new Vector();

    public dgEditorBoxOperPanel(String aRow) {
        super(aRow);
        buildPanel();
        setValues(parseOperation(iRow));
    }


    /**
     * Font type and style take the value shown in their dgEditorCombo label, not the selected key
     * name; the colour combos use their own getSelectedItem.
     */
    public String getFormattedRow() {

        // Fields are joined in a fixed order with no padding of their own. The order is BOX, font
        // type, font dim, style, font colour, row dim, "?", border colour, background colour.
        String vReturn =
            "BOX" +
            iFontTypeCombo.getSelectedValue().toString() +
            iFontDimTxt.getText() +
            iFontStyleCombo.getSelectedValue().toString() +
            iFontColorCombo.getSelectedItem().toString() +
            iRowDimTxt.getText() + "?" +
            iBrdColorCombo.getSelectedItem().toString() +
            iBgColorCombo.getSelectedItem().toString();

        // Pads the header with spaces to at least 25 characters and never cuts it. A 19-character
        // header gets 6 spaces and a 30-character one gets none, so the coordinates start at
        // column 25 only when the fields fit.
        for (int i = vReturn.length(); i < 25; i++)
            vReturn += " ";
        vReturn += iPanCoord.getFormattedXY() + iTextTxt.getText();

        System.out.println("getFormatteRow()= " + vReturn);

        return vReturn;
    }

    /**
     * Each call creates fresh combo instances and assigns them to the fields, which lets the
     * parent's updatePanel call removeAll and then rebuild. Widgets sit at fixed XY positions,
     * with labels at x 5 and inputs at x 57, one row every 25 pixels from y 150.
     */
    public void buildPanel() {

        iFontTypeCombo = new dgEditorCombo(PDFGenerator.getFontTypeNames(),
                                           PDFConstants.FONT_TYPE_ARRAY);

        iFontStyleCombo = new dgEditorCombo(PDFGenerator.getFontStyleNames(),
                                            PDFConstants.FONT_STYLE_ARRAY);

        iFontColorCombo =
            new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY,
                                   PDFGenerator.getColorsArray(null));

        iBgColorCombo =
            new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY,
                                   PDFGenerator.getColorsArray(null));

        iBrdColorCombo =
            new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY,
                                   PDFGenerator.getColorsArray(null));

        iFontStyleLab.setText("Font Style: ");
        iFontStyleLab.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        iFontStyleLab.setToolTipText("");
        iFontDimLab.setText("Font Dim:");
        iFontDimLab.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        iRowDimTxt.setColumns(5);
        iRowDimTxt.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        iFontTypeLab.setText("Font: ");
        iFontTypeLab.setToolTipText("");
        iFontTypeLab.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        iFontDimTxt.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        iFontDimTxt.setColumns(5);
        iRowDimLab.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        iRowDimLab.setText("Row Dim: ");
        this.setLayout(iPanelLayout);
        iFontColorLab.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        iFontColorLab.setToolTipText("");
        iFontColorLab.setText("Font Color: ");
        iBgColorLab.setText("Bg Color: ");
        iBgColorLab.setToolTipText("");
        iBgColorLab.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        iBrdColorLab.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        iBrdColorLab.setToolTipText("");
        iBrdColorLab.setText("Border Color: ");
        iTextLab.setText("Text: ");
        iTextLab.setToolTipText("");
        iTextLab.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        iTextTxt.setBorder(null);

        this.add(iPanCoord,
                 new com.borland.jbcl.layout.XYConstraints(5, 100, -1, iPanCoord.getHeight()));

        this.add(iFontDimLab, new com.borland.jbcl.layout.XYConstraints(5, 150, -1, -1));
        this.add(iFontDimTxt,
                 new com.borland.jbcl.layout.XYConstraints(57, 150, -1, -1));
        this.add(iRowDimLab,
                 new com.borland.jbcl.layout.XYConstraints(109, 150, -1, -1));
        this.add(iRowDimTxt,
                 new com.borland.jbcl.layout.XYConstraints(157, 150, -1, -1));
        this.add(iFontTypeLab, new com.borland.jbcl.layout.XYConstraints(5, 175, -1, -1));
        this.add(iFontTypeCombo,
                 new com.borland.jbcl.layout.XYConstraints(57, 175, iFontTypeCombo.getWidth(), -1));
        this.add(iFontStyleLab, new com.borland.jbcl.layout.XYConstraints(5, 200, -1, -1));
        this.add(iFontStyleCombo,
                 new com.borland.jbcl.layout.XYConstraints(57, 200, iFontStyleCombo.getWidth(), -1));
        this.add(iFontColorLab, new com.borland.jbcl.layout.XYConstraints(5, 225, -1, -1));
        this.add(iFontColorCombo,
                 new com.borland.jbcl.layout.XYConstraints(57, 225, iFontColorCombo.getWidth(), -1));
        this.add(iBrdColorLab, new com.borland.jbcl.layout.XYConstraints(5, 250, -1, -1));
        this.add(iBrdColorCombo,
                 new com.borland.jbcl.layout.XYConstraints(57, 250, iBrdColorCombo.getWidth(), -1));
        this.add(iBgColorLab, new com.borland.jbcl.layout.XYConstraints(5, 275, -1, -1));
        this.add(iBgColorCombo,
                 new com.borland.jbcl.layout.XYConstraints(57, 275, iBgColorCombo.getWidth(), -1));
        this.add(iTextLab, new com.borland.jbcl.layout.XYConstraints(5, 300, 33, 7));
        this.add(iTextScrollPane,
                 new com.borland.jbcl.layout.XYConstraints(57, 300, 284, 148));
        iTextScrollPane.getViewport().add(iTextTxt, null);
    }

    /**
     * Every combo goes back to its first entry and the text fields are emptied; the coordinates in
     * iPanCoord are left as they are.
     */
    public void cleanUpPanel() {
        iFontTypeCombo.setSelectedIndex(0);
        iFontStyleCombo.setSelectedIndex(0);
        iFontColorCombo.setSelectedIndex(0);
        iBgColorCombo.setSelectedIndex(0);
        iBrdColorCombo.setSelectedIndex(0);
        iRowDimTxt.setText("");
        iFontDimTxt.setText("");
        iTextTxt.setText("");
    }

    public Vector parseOperation(String aRow) {
        // Only the first Vector of the result is kept.
        iDataVector = PDFGenerator.extractBoxData(aRow)[0];
        return iDataVector;

    }

    /**
     * Indices 0 and 6 are not read. Indices 1 to 5, 7 and 8 follow the order getFormattedRow
     * writes: font type, font dim, style, font colour, row dim, then border and background colour.
     * Index 9 holds the comma-separated coordinates and text, so aData needs at least ten
     * elements. The two dgEditorCombo fields match setSelectedItem against their key names.
     */
    public void setValues(Vector aData) {

        iFontTypeCombo.setSelectedItem( (String)aData.elementAt(1));
        iFontStyleCombo.setSelectedItem( (String)aData.elementAt(3));
        iFontColorCombo.setSelectedItem( (String)aData.elementAt(4));
        iBgColorCombo.setSelectedItem( (String)aData.elementAt(8));
        iBrdColorCombo.setSelectedItem( (String)aData.elementAt(7));

        iRowDimTxt.setText( (String)aData.elementAt(5));
        iFontDimTxt.setText( (String)aData.elementAt(2));

        String vContent = (String)aData.elementAt(9);

        // StringTokenizer skips empty tokens and ends each token at a comma. So "10,,30,40,Hi"
        // gives xFrom 10, yFrom 30, xTo 40, yTo Hi and empty text, and the text stops at its first
        // comma. Missing tokens become empty strings.
        StringTokenizer vTok = new StringTokenizer(vContent,",");


        String vXFrom = vTok.hasMoreTokens()?vTok.nextToken():"";
        String vYFrom = vTok.hasMoreTokens()?vTok.nextToken():"";
        String vXTo = vTok.hasMoreTokens()?vTok.nextToken():"";
        String vYTo = vTok.hasMoreTokens()?vTok.nextToken():"";
        String vText = vTok.hasMoreTokens()?vTok.nextToken():"";


        iPanCoord.updatePanel(vXFrom,vYFrom,vXTo,vYTo);

        iTextTxt.setText(vText);

    }

}
