/*
 * Lays out a fixed-position form for font size, row size, font type, font style, font, background
 * and border colours, and free text. In jbInit the combos are built from PDFGenerator name lists
 * paired with PDFConstants arrays. updatePanel loads strings into every field. cleanUpPanel clears
 * the text fields and selects index 0 in each combo. getSpecificsDefinition joins font type, font
 * size, style, font colour and row size into one string and leaves out the background colour,
 * border colour and text. getTextContent returns the text on its own.
 */
package Telbetix.smedg.dgConf;

import Telbetix.smedg.PDFConstants;
import Telbetix.smedg.PDFGenerator;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class dgSpecificsDefPanel extends JPanel {
	XYLayout iPanelLayout						= new XYLayout();
	JTextField iFontDimTxt= new JTextField();
	JLabel iFontTypeLab = new JLabel();
	JTextField iRowDimTxt= new JTextField();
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

	public dgSpecificsDefPanel() {
		try {
			jbInit();
		}
	  catch(Exception ex) {
		ex.printStackTrace();
	  }
	}

  private void jbInit() throws Exception {
	  // The combo fields are null until these lines run, so they must be built before the add
	  // calls below.
	  this.iFontTypeCombo = new dgEditorCombo(PDFGenerator.getFontTypeNames(),PDFConstants.FONT_TYPE_ARRAY);
	  this.iFontStyleCombo= new dgEditorCombo(PDFGenerator.getFontStyleNames(),PDFConstants.FONT_STYLE_ARRAY);
	  // The three colour combos are built from the same constant array and colour list, so each
	  // offers the same choices.
	  this.iFontColorCombo= new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY,PDFGenerator.getColorsArray(null));
	  this.iBgColorCombo= new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY,PDFGenerator.getColorsArray(null));
	  this.iBrdColorCombo= new dgEditorComboColor(PDFConstants.FONT_COLOUR_ARRAY,PDFGenerator.getColorsArray(null));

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
	  // The enclosing scroll pane draws the frame, so the text area itself has no border.
	  iTextTxt.setBorder(null);
	  // XYConstraints give x, y, width and height in pixels. A size of -1 keeps the preferred
	  // size, so the fields set to five columns stay that wide.
	  this.add(iFontDimTxt,  new XYConstraints(57, 24, -1, -1));
	  this.add(iRowDimLab, new XYConstraints(109, 22, -1, -1));
	  this.add(iRowDimTxt,  new XYConstraints(157, 24, -1, -1));
	  this.add(iFontTypeCombo,  new XYConstraints(57, 48, 96, -1));
	  this.add(iFontStyleCombo,  new XYConstraints(57, 72, 96, -1));
	  this.add(iBrdColorLab, new XYConstraints(168, 46, -1, -1));
	  this.add(iBgColorLab, new XYConstraints(168, 71, -1, -1));
	  this.add(iBgColorCombo, new XYConstraints(225, 72, 45, -1));
	  this.add(iBrdColorCombo, new XYConstraints(225, 48, 45, -1));
	  this.add(iFontTypeLab, new XYConstraints(5, 46, -1, -1));
	  this.add(iFontDimLab, new XYConstraints(5, 22, -1, -1));
	  this.add(iFontStyleLab, new XYConstraints(5, 71, -1, -1));
	  this.add(iFontColorCombo, new XYConstraints(57, 96, 96, -1));
	  this.add(iFontColorLab, new XYConstraints(5, 95, -1, -1));
	  this.add(iTextLab, new XYConstraints(6, 127, 33, 7));
	  this.add(iTextScrollPane, new XYConstraints(57, 122, 284, 148));
	  // The text area sits in the viewport, so it scrolls once its text outgrows the 284 by 148
	  // area.
	  iTextScrollPane.getViewport().add(iTextTxt, null);
  }

  /**
   * How each string is matched to a combo entry is decided by setSelectedItem in dgEditorCombo and
   * dgEditorComboColor. revalidate then lays the panel out again.
   */
  public void updatePanel(String aFontDim, String aRowDim, String aFontType, String aFontStyle,
                          String aBgColor, String aBrdColor, String aFontColor, String aTxt){
	  this.iFontDimTxt.setText(aFontDim);
	  this.iRowDimTxt.setText(aRowDim);
	  this.iFontTypeCombo.setSelectedItem(aFontType);
	  this.iFontStyleCombo.setSelectedItem(aFontStyle);
	  this.iBgColorCombo.setSelectedItem(aBgColor);
	  this.iBrdColorCombo.setSelectedItem(aBrdColor);
	  this.iFontColorCombo.setSelectedItem(aFontColor);
	  this.iTextTxt.setText(aTxt);


	  this.revalidate();
  }
  /**
   * setSelectedIndex(0) needs each combo to hold at least one entry, because JComboBox throws
   * IllegalArgumentException for an index beyond its size.
   */
  public void cleanUpPanel(){
	  this.iFontDimTxt.setText("");
	  this.iRowDimTxt.setText("");
	  this.iFontTypeCombo.setSelectedIndex(0);
	  this.iFontStyleCombo.setSelectedIndex(0);
	  this.iBgColorCombo.setSelectedIndex(0);
	  this.iBrdColorCombo.setSelectedIndex(0);
	  this.iFontColorCombo.setSelectedIndex(0);
	  this.iTextTxt.setText("");
	  this.revalidate();
  }

  /**
   * Parts are appended with no separators, in the order font type, font size, style, font colour,
   * row size. For example, items "H", "B" and "K" with sizes "10" and "12" give "H10BK12". The two
   * typed sizes therefore have no marked boundary with their neighbours.
   */
  public String getSpecificsDefinition(){
	  String vReturn=this.iFontTypeCombo.getSelectedItem().toString();
	  vReturn+=this.iFontDimTxt.getText();
	  vReturn+=this.iFontStyleCombo.getSelectedItem().toString();
	  vReturn+=this.iFontColorCombo.getSelectedItem().toString();
	  vReturn+=this.iRowDimTxt.getText();


	  return vReturn;
  }
  /**
   * The text is returned as typed and is kept out of the definition string.
   */
  public String getTextContent(){
	  return this.iTextTxt.getText();
}



}
