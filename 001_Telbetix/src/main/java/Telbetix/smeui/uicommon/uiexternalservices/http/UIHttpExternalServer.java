package Telbetix.smeui.uicommon.uiexternalservices.http;

import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;

import java.util.Hashtable;

/**
 * External server reached over HTTP or HTTPS: the address is host[:port], "path" the service path
 * and "type" the call type (POST, the default, or GET).
 */
public class UIHttpExternalServer extends UIAbstractExternalServer
{
  private final boolean iHttps;

  public UIHttpExternalServer(String aCode, String aDesc, String aAddress, String aLoadOnStartup, String aParameters, boolean aHttps)
  {
    super(aCode, aDesc, aAddress, aLoadOnStartup, aParameters);
    iHttps = aHttps;
  }

  public String getProtocol()
  {
    return iHttps ? HTTPS_PROTOCOL : HTTP_PROTOCOL;
  }

  public Hashtable getServerSpecificParametersList()
  {
    Hashtable vParams = new Hashtable();
    vParams.put("path", new UIServerParameter("path", "Percorso del servizio sul server", true));
    vParams.put("type", new UIServerParameter("type", "Tipo di chiamata (POST o GET)", false, "POST"));
    return vParams;
  }

  public boolean validate()
  {
    if (getAddress() == null || getAddress().trim().length() == 0)
    {
      setErrorMessage("Indirizzo del server non definito");
      return false;
    }
    return true;
  }
}
