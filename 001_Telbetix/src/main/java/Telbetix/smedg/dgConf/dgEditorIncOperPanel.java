/*
 * An operation panel whose formatted row is always the constant "INC". Parsing returns a fresh
 * empty vector, and building, cleanup and setting values do nothing, so the input row never
 * affects the output.
 */
package Telbetix.smedg.dgConf;

import java.util.Vector;

public class dgEditorIncOperPanel extends dgEditorAbstractOperPanel
{
  Vector  iDataVector = new Vector();

  public dgEditorIncOperPanel(String aOper)
  {
    super(aOper);
    buildPanel();
    setValues(parseOperation(iRow));
  }

  public String getFormattedRow()
  {
    String  vReturn = "INC";
    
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
    iDataVector = new Vector();
    
    return iDataVector;
  }

  public void setValues(Vector aValues)
  {
    
  }
}
