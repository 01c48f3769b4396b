/*
 * Holds a two-field reply, a 4-character MesCont followed by a 25000-character Data field, whose
 * setters log a NetDataFieldException instead of throwing it.
 */
package Telbetix.smeui.uiserverside;

import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;

/**
 * <p>Title: smeui ui server side</p>
 * <p>Description: smeui library server side</p>
 */

public class UIServerResponse extends UIAbstractData
{
  public NetDataField [] iInputFields =
  {
    new NetDataField("MesCont",NetDataField.TYPE_STRING, 4, 0),
    new NetDataField("Data",NetDataField.TYPE_STRING, 25000, 0)
  };

  public void setMesCont(String aValue)
  {
    try
    {
      this.getInputDataField("MesCont").setValue(aValue);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  /**
   * Defaults aRightTrim to true.
   */
  public void setData(String aValue)
  {
    setData(aValue, true);
  }

  public void setData(String aValue, boolean aRightTrim)
  {
    try
    {
      this.getInputDataField("Data").setValue(aValue, aRightTrim);
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc.getMessage());
    }
  }

  /**
   * Joins the raw getValue() of both fields rather than sized strings, so the output length
   * follows the stored values, not the declared widths.
   */
  public String toString()
  {
    String vResult = "";
    for (int i = 0; i < iInputFields.length; i++)
    {
      vResult += (String)iInputFields[i].getValue();
    }
    return vResult;
  }

  public NetDataField[] getInputFields()
  {
    return iInputFields;
  }

}
