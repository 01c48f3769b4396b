/*
 * Swing panel with four labelled text fields for X and Y "from" and "to" values, placed at fixed
 * pixel positions by XYLayout. Callers read and write each field as a raw string through the
 * getters and setters. updatePanel fills all four fields and cleanUpPanel empties them, and each
 * then revalidates the panel. The entered values are not parsed or checked here.
 */
package Telbetix.smedg.dgConf;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class dgXYDefinitionPanel extends JPanel
{
  JLabel  iXFromLab  = new JLabel();
  JLabel  iYFromLab  = new JLabel();
  JLabel  iXToLab    = new JLabel();
  JLabel  iYToLab    = new JLabel();
  /**
   * Each field is five columns wide and returns exactly the text typed into it.
   */
  JTextField iXFromTxt = new JTextField();
  JTextField iXToTxt   = new JTextField();
  JTextField iYFromTxt = new JTextField();
  JTextField iYToTxt   = new JTextField();

  XYLayout iPanelLayout =     new XYLayout();

  /**
   * Any exception from jbInit is printed and swallowed, so construction still completes.
   */
  public dgXYDefinitionPanel()
  {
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
    iXFromLab.setFont(new Font("Dialog", Font.PLAIN, 9));
    iXFromLab.setText("X From: ");
    this.setLayout(iPanelLayout);
    iYFromLab.setFont(new Font("SansSerif", Font.PLAIN, 9));
    iYFromLab.setText("Y From: ");
    iXToLab.setFont(new Font("SansSerif", Font.PLAIN, 9));
    iXToLab.setText("X To: ");
    iYToLab.setFont(new Font("SansSerif", Font.PLAIN, 9));
    iYToLab.setText("Y To:");
    iXFromTxt.setFont(new Font("Dialog", Font.PLAIN, 9));
    iXFromTxt.setColumns(5);
    iXToTxt.setColumns(5);
    iXToTxt.setFont(new Font("Dialog", Font.PLAIN, 9));
    iYFromTxt.setColumns(5);
    iYFromTxt.setFont(new Font("Dialog", Font.PLAIN, 9));
    iYToTxt.setColumns(5);
    iYToTxt.setFont(new Font("Dialog", Font.PLAIN, 9));
    // Gives the layout a fixed 400 by 129 size.
    iPanelLayout.setWidth(400);
    iPanelLayout.setHeight(129);
    // The X row sits near y 20 and the Y row at y 73. Labels get explicit sizes, while the fields
    // use -1 so their preferred size, set by the column count, decides.
    this.add(iXFromLab,      new XYConstraints(21, 20, 41, 17));
    this.add(iYFromLab,    new XYConstraints(21, 73, 41, 17));
    this.add(iXFromTxt, new XYConstraints(58, 20, -1, -1));
    this.add(iYFromTxt,   new XYConstraints(58, 73, -1, -1));
    this.add(iXToLab,    new XYConstraints(106, 19, 41, 17));
    this.add(iXToTxt, new XYConstraints(130, 19, -1, -1));
    this.add(iYToLab,   new XYConstraints(105, 73, 32, 17));
    this.add(iYToTxt,     new XYConstraints(130, 73, -1, -1));
  }
  public String getXFrom()
  {
    return iXFromTxt.getText();
  }
  public void setXFrom(String aX)
  {
    iXFromTxt.setText(aX);
  }
  public String getXTo()
  {
    return iXToTxt.getText();
  }
  public void setXTo(String aX)
  {
    iXToTxt.setText(aX);
  }
  public String getYFrom()
  {
    return iYFromTxt.getText();
  }
  public void setYFrom(String aY)
  {
    iYFromTxt.setText(aY);
  }

  public String getYTo()
  {
    return iYToTxt.getText();
  }
  public void setYTo(String aY)
  {
    iYToTxt.setText(aY);
  }
  /**
   * Sets all four fields in one call, then revalidates so the layout picks up the new text.
   */
  public void updatePanel(String aXFrom, String aXTo, String aYFrom,
                          String aYTo)
  {
    setXFrom(aXFrom);
    setXTo(aXTo);
    setYFrom(aYFrom);
    setYTo(aYTo);
    this.revalidate();
  }

  /**
   * Empties every field, so each getter then returns "" rather than null.
   */
  public void cleanUpPanel()
  {
    setXFrom("");
    setXTo("");
    setYFrom("");
    setYTo("");
    this.revalidate();
  }
}
