/*
 * Holds the result of one function run: when the record was created, the function text, how long
 * it ran and the length of its response. toArray returns these four values as strings in the same
 * order as the four grid columns that getCols defines, so one record fills one grid row.
 */
package Telbetix.smeui.uimainmodule.session;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;

public class FunExecInfo {

  /**
   * Set to the wall-clock time in milliseconds when the object is built; setTimestamp can
   * overwrite it.
   */
  long timestamp = System.currentTimeMillis();
  String funAsString;
  long execTime;
  int xmlLength;

  public FunExecInfo(String aFunAsString, long aExecTime, int aXmlLength)
  {
    funAsString = aFunAsString;
    execTime = aExecTime;
    xmlLength = aXmlLength;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  public String getFunAsString()
  {
    return funAsString;
  }

  public void setFunAsString(String funAsString)
  {
    this.funAsString = funAsString;
  }

  public long getExecTime()
  {
    return execTime;
  }

  public void setExecTime(long execTime)
  {
    this.execTime = execTime;
  }

  public int getXmlLength()
  {
    return xmlLength;
  }

  public void setXmlLength(int xmlLength)
  {
    this.xmlLength = xmlLength;
  }

  public String[] toArray()
  {
    // The order here must match getCols (CFEI01..CFEI04). Concatenating with "" turns each number
    // into its decimal text, while funAsString is passed through as it is.
    String[] cols =
    {
      "" + timestamp,
      "" + execTime,
      "" + xmlLength,
      funAsString
    };
    return cols;
  }

  public static UIGridColumn[] getCols()
  {
    // Swapping or adding a column here requires the same change in toArray, or values land under
    // the wrong heading.
    UIGridColumn[] cols =
    {
      new UIGridColumn("CFEI01","Timestamp","","15","","NR","","","",""),
      new UIGridColumn("CFEI02","T.exec(ms)","","10","","NR","","","",""),
      new UIGridColumn("CFEI03","Lung.Risp","","5","","NR","","","",""),
      new UIGridColumn("CFEI04","Fun","","999","","J1FUN","","","","")
    };
    return cols;
  }
}
