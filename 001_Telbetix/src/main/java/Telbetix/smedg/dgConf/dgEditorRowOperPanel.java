/*
 * Edits one ROW operation used with PDFGenerator. The constructor passes the row string to
 * parseOperation, which splits it with PDFGenerator.extractRowData. setValues then loads the
 * resulting fields into the text fields and combo boxes that buildPanel created. getFormattedRow
 * rebuilds a row string from the edited values: a header padded to a fixed width, followed by the
 * text. buildPanel must run before setValues.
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

public class dgEditorRowOperPanel extends dgEditorAbstractOperPanel{
	JTextField iFontDimTxt = new JTextField();
	JLabel iFontTypeLab = new JLabel();
  JTextField iRowDimTxt = new JTextField();
  JLabel iFontDimLab = new JLabel();
  JLabel iFontStyleLab = new JLabel();
  JLabel iRowDimLab = new JLabel();
  JLabel iFontColorLab = new JLabel();
  JLabel iBgColorLab = new JLabel();
  JLabel iBrdColorLab = new JLabel();
  /**
   * These combos stay null until buildPanel fills them from the PDFGenerator and PDFConstants
   * arrays.
   */
  dgEditorCombo iFontTypeCombo = null;
  dgEditorCombo iFontStyleCombo = null;
  dgEditorComboColor iFontColorCombo = null;
  dgEditorComboColor iBgColorCombo = null;
  dgEditorComboColor iBrdColorCombo = null;
  JLabel iTextLab = new JLabel();
  JScrollPane iTextScrollPane = new JScrollPane();
  JTextArea iTextTxt = new JTextArea();
  /**
   * Holds the vector from the last parseOperation call; each call replaces it.
   */
  Vector iDataVector = new Vector();

	/**
	 * buildPanel must come first: it creates the combos that setValues selects into, and reversing
	 * the calls would throw a NullPointerException. iRow is not declared in this class, so it is
	 * inherited from dgEditorAbstractOperPanel.
	 */
	public dgEditorRowOperPanel(String aOper){
		super(aOper);
		buildPanel();
    setValues(parseOperation(iRow));
  }

  /**
   * Builds "ROW", font type, font size, style, font color, row size, "?", border and background
   * colors, then the text.
   */
  public String getFormattedRow(){
    String vReturn = "ROW";
    vReturn += iFontTypeCombo.getSelectedValue().toString() + iFontDimTxt.getText() + iFontStyleCombo.getSelectedValue().toString() + iFontColorCombo.getSelectedItem().toString() + iRowDimTxt.getText() + "?" + iBrdColorCombo.getSelectedItem().toString() + iBgColorCombo.getSelectedItem().toString();
    // Pads the header with spaces to length 24, so the text starts at index 24 (PDFConstants.DATA_START).
    // A 20-character header gets 4 spaces. A header of 24 or more characters gets no padding.
    for(int i = vReturn.length() ; i < PDFConstants.DATA_START; i++)
      vReturn += " ";
    // The text is appended after the padding with no change, so a header longer than 24 characters
    // pushes the text past index 24.
    vReturn += iTextTxt.getText();
    System.out.println("getFormatteRow()= " + vReturn);
    return vReturn;
  }

  /**
   * The three color combos use the same two arrays but are separate instances, because a Swing
   * component can sit in only one container. The combos are built before the add calls because
   * their getWidth sets the width constraint. Labels sit at x 5 and inputs at x 57, on rows 25
   * pixels apart from y 150 to 300; the two size fields share the y 150 row.
   */
  public void buildPanel(){
    iFontTypeCombo = new dgEditorCombo(PDFGenerator.getFontTypeNames(), PDFConstants.FONT_TYPE_ARRAY);
    iFontStyleCombo = new dgEditorCombo(PDFGenerator.getFontStyleNames(), PDFConstants.FONT_STYLE_ARRAY);
    iFontColorCombo = new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY, PDFGenerator.getColorsArray(null));
    iBgColorCombo = new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY, PDFGenerator.getColorsArray(null));
    iBrdColorCombo = new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY, PDFGenerator.getColorsArray(null));

    iFontStyleLab.setText("Font Style: ");
    iFontStyleLab.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    iFontStyleLab.setToolTipText("");
    iFontDimLab.setText("Font Dim:");
    iFontDimLab.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    iRowDimTxt.setColumns(5);
    iRowDimTxt.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    iFontTypeLab.setText("Font: ");
    iFontTypeLab.setToolTipText("");
    iFontTypeLab.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    iFontDimTxt.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    iFontDimTxt.setColumns(5);
    iRowDimLab.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    iRowDimLab.setText("Row Dim: ");
    this.setLayout(iPanelLayout);
    iFontColorLab.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    iFontColorLab.setToolTipText("");
    iFontColorLab.setText("Font Color: ");
    iBgColorLab.setText("Bg Color: ");
    iBgColorLab.setToolTipText("");
    iBgColorLab.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    iBrdColorLab.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    iBrdColorLab.setToolTipText("");
    iBrdColorLab.setText("Border Color: ");
    iTextLab.setText("Text: ");
    iTextLab.setToolTipText("");
    iTextLab.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
    iTextTxt.setBorder(null);
    this.add(iFontDimLab, new XYConstraints(5, 150, -1, -1));
    this.add(iFontDimTxt, new XYConstraints(57, 150, -1, -1));
    this.add(iRowDimLab, new XYConstraints(109, 150, -1, -1));
    this.add(iRowDimTxt, new XYConstraints(157, 150, -1, -1));
    this.add(iFontTypeLab, new XYConstraints(5, 175, -1, -1));
    this.add(iFontTypeCombo, new XYConstraints(57, 175, iFontTypeCombo.getWidth(), -1));
    this.add(iFontStyleLab, new XYConstraints(5, 200, -1, -1));
    this.add(iFontStyleCombo, new XYConstraints(57, 200, iFontStyleCombo.getWidth(), -1));
    this.add(iFontColorLab, new XYConstraints(5, 225, -1, -1));
    this.add(iFontColorCombo, new XYConstraints(57, 225, iFontColorCombo.getWidth(), -1));
    this.add(iBrdColorLab, new XYConstraints(5, 250, -1, -1));
    this.add(iBrdColorCombo, new XYConstraints(57, 250, iBrdColorCombo.getWidth(), -1));
    this.add(iBgColorLab, new XYConstraints(5, 275, -1, -1));
    this.add(iBgColorCombo, new XYConstraints(57, 275, iBgColorCombo.getWidth(), -1));
    this.add(iTextLab, new XYConstraints(5, 300, 33, 7));
    this.add(iTextScrollPane, new XYConstraints(57, 300, 284, 148));
    iTextScrollPane.getViewport().add(iTextTxt, null);
  }

  /**
   * The panel holds no resources of its own, so there is nothing to release.
   */
  public void cleanUpPanel()
  {
    return;
  }

  /**
   * Keeps only the first vector from the array that extractRowData returns. It stores that vector
   * in iDataVector and also returns it.
   */
  public Vector parseOperation(String aRow){
    iDataVector = PDFGenerator.extractRowData(aRow)[0];
    return iDataVector;
  }

  /**
   * Reads indices 1 to 5 and 7 to 9 and ignores 0 and 6. The vector needs at least 10 elements,
   * and every element read must be a String, or the call throws. Index 7 feeds the border color
   * and 8 the background color, the same order in which getFormattedRow writes them after the "?".
   */
  public void setValues(java.util.Vector aData){
    iFontTypeCombo.setSelectedItem((String)aData.elementAt(1));
    iFontStyleCombo.setSelectedItem((String)aData.elementAt(3));
    iFontColorCombo.setSelectedItem((String)aData.elementAt(4));
    iBgColorCombo.setSelectedItem((String)aData.elementAt(8));
    iBrdColorCombo.setSelectedItem((String)aData.elementAt(7));
    iRowDimTxt.setText((String)aData.elementAt(5));
    iFontDimTxt.setText((String)aData.elementAt(2));
    iTextTxt.setText((String)aData.elementAt(9));
  }
}
