package Telbetix.smedg.dgConf;

import com.borland.jbcl.layout.XYConstraints;

/**
 * Coordinate fields of the row editor: X/Y from and to on one line, 45 pixels high so that the
 * operation panel's rows below it stay free, written back as "x1,y1,x2,y2,".
 */
public class dgEditorXYDefinitionPanel extends dgXYDefinitionPanel
{
  /**
   * aEditable: whether the four fields can be typed in.
   */
  public dgEditorXYDefinitionPanel(boolean aEditable)
  {
    super();
    iXFromTxt.setEditable(aEditable);
    iYFromTxt.setEditable(aEditable);
    iXToTxt.setEditable(aEditable);
    iYToTxt.setEditable(aEditable);
    iPanelLayout.setHeight(45);
    this.removeAll();
    this.add(iXFromLab, new XYConstraints(5, 12, 41, 17));
    this.add(iXFromTxt, new XYConstraints(45, 12, -1, -1));
    this.add(iYFromLab, new XYConstraints(100, 12, 41, 17));
    this.add(iYFromTxt, new XYConstraints(140, 12, -1, -1));
    this.add(iXToLab, new XYConstraints(195, 12, 32, 17));
    this.add(iXToTxt, new XYConstraints(225, 12, -1, -1));
    this.add(iYToLab, new XYConstraints(280, 12, 32, 17));
    this.add(iYToTxt, new XYConstraints(310, 12, -1, -1));
  }

  /**
   * Same fields as the parent's updatePanel, in the order of an SK row.
   */
  public void updatePanel(String aXFrom, String aYFrom, String aXTo, String aYTo)
  {
    super.updatePanel(aXFrom, aXTo, aYFrom, aYTo);
  }

  public String getFormattedXY()
  {
    return getXFrom().trim() + "," + getYFrom().trim() + "," + getXTo().trim() + "," + getYTo().trim() + ",";
  }
}
