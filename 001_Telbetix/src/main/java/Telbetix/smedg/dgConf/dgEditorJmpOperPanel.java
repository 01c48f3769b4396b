/*
 * An operation panel whose formatted row is always the constant "NPG". parseOperation keeps the
 * first vector that PDFGenerator.extractJumpData returns for the row, while setValues, buildPanel
 * and cleanUpPanel do nothing.
 */
package Telbetix.smedg.dgConf;

import Telbetix.smedg.PDFGenerator;

import java.util.Vector;

public class dgEditorJmpOperPanel extends dgEditorAbstractOperPanel
{
  Vector  iDataVector = new Vector();

  public dgEditorJmpOperPanel(String aOper)
  {
    super(aOper);
    buildPanel();
    setValues(parseOperation(iRow));
  }

  public String getFormattedRow()
  {
    String  vReturn = "NPG";
    
    System.out.println("getFormatteRow()= " + vReturn);
    
    return vReturn;
  }

  public void buildPanel()
  {
  
  }

  public void cleanUpPanel()
  {
  
  }

  public Vector parseOperation(String aRow)
  {
    iDataVector = PDFGenerator.extractJumpData(aRow)[0]; 
    
    return iDataVector;
  }

  public void setValues(Vector aData)
  {
    
  }
}
