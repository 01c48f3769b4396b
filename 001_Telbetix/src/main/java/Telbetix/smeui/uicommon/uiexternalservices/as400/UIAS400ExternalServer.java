package Telbetix.smeui.uicommon.uiexternalservices.as400;

import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;

import java.util.Hashtable;

/**
 * External server that is another IBM i system: the address is the system name, "user", "pwd"
 * and "env" the sign-on of its own session.
 */
public class UIAS400ExternalServer extends UIAbstractExternalServer
{
  public UIAS400ExternalServer(String aCode, String aDesc, String aAddress, String aLoadOnStartup, String aParameters)
  {
    super(aCode, aDesc, aAddress, aLoadOnStartup, aParameters);
  }

  public String getProtocol()
  {
    return AS400_PROTOCOL;
  }

  public Hashtable getServerSpecificParametersList()
  {
    Hashtable vParams = new Hashtable();
    vParams.put("user", new UIServerParameter("user", "AS400 user name", false));
    vParams.put("pwd", new UIServerParameter("pwd", "AS400 user password", false));
    vParams.put("env", new UIServerParameter("env", "AS400 user environment", false));
    return vParams;
  }

  public boolean validate()
  {
    if (getAddress() == null || getAddress().trim().length() == 0)
    {
      setErrorMessage("Sistema AS400 non definito");
      return false;
    }
    return true;
  }
}
