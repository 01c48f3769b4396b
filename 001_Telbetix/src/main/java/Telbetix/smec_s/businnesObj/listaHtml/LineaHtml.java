/*
 * Holds one text line, copied from a LineaHtmlBO reply when the object is built, so later requests
 * on that BO leave it unchanged; if the read fails, the error is logged and the line stays null.
 */
package Telbetix.smec_s.businnesObj.listaHtml;

import Telbetix.smec_s.datiBase.OggettoNonTipizzato;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;

public class LineaHtml  extends OggettoNonTipizzato
{
  String iLinea = null;
  

  public LineaHtml(LineaHtmlBO aBO)
  {
    super("", "");
    try
    {
      iLinea = aBO.getLinea();
    }
    catch (NetDataFieldException exc)
    {
      LogManager.error(exc);
    }

  }

  public String getLinea()
  {
    return iLinea;
  }

  public int getSubtipoOggetto()
  {
    return 14;
  }



}
