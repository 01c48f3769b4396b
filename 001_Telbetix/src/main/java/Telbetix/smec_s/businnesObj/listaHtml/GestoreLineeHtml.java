/*
 * Fetches a list of text lines from a remote service one reply at a time, reusing one LineaHtmlBO
 * for every request. readFirst sends the request with method "POS" and readNext sends it with
 * method "LET". Both copy the constructor's parameters into iBO, execute it on iConnectionKey and
 * wrap the reply in a LineaHtml. The shared flag iLastElement is set from the reply's return
 * receipt and tells readAll, or any caller looping on readNext, when to stop, so readFirst must
 * come before the readNext calls.
 */
package Telbetix.smec_s.businnesObj.listaHtml;

import Telbetix.smec_s.datiBase.GestoreOggettiNonTipizzati;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;

import java.util.Vector;

public class GestoreLineeHtml extends GestoreOggettiNonTipizzati
{
  /**
   * Set when a reply's return receipt starts with "FINE" (or, in readNext, "ERROR"); readFirst and
   * readNext both clear it before sending.
   */
  boolean iLastElement = false;
  
  /**
   * Parameters copied into iBO before every send; iInput is set only by the nine-argument
   * constructor.
   */
  String iTipo1 = null;
  String iParametro1 = null;
  String iCodice1 = null;
  String iTipo2 = null;
  String iParametro2 = null;
  String iCodice2 = null;
  String iInput = null;
  String iCodice3 = null;
  
  /**
   * Reused for every request, so each reply overwrites the previous one; LineaHtml copies the line
   * out as soon as it is built.
   */
  LineaHtmlBO iBO = new LineaHtmlBO();
  
  public GestoreLineeHtml(String aConnectionKey, String aTipo1, String aParametro1, String aCodice1, String aTipo2, String aParametro2, String aCodice2, String aCodice3)
  {
    super(aConnectionKey);
    iTipo1 = aTipo1;
    iParametro1 = aParametro1;
    iCodice1 = aCodice1;
    iTipo2 = aTipo2;
    iParametro2 = aParametro2;
    iCodice2 = aCodice2;
    iCodice3 = aCodice3;
  } 

  public GestoreLineeHtml(String aConnectionKey, String aTipo1, String aParametro1, String aCodice1, String aTipo2, String aParametro2, String aCodice2, String aInput, String aCodice3)
  {
    this(aConnectionKey, aTipo1, aParametro1, aCodice1, aTipo2, aParametro2, aCodice2, aCodice3);
    iInput = aInput;
  }
      
  /**
   * Returns an empty Vector when readFirst yields null, and skips any null result from readNext.
   * Example: if the first receipt does not start with "FINE" and the second does, the vector holds
   * two lines.
   */
  public Vector readAll()
  {
    Vector vResult = new Vector();
    LineaHtml vFirst = (LineaHtml) readFirst();
    if (vFirst != null)
    {
      vResult.addElement(vFirst);
      while (!isLastElement())
      {
        LineaHtml vSucc = (LineaHtml) readNext();
        if (vSucc != null)
          vResult.addElement(vSucc);
      }
    }
    return vResult;
  }

  public OggettoGenerico readFirst()
  {
    iLastElement = false;
    LineaHtml vResult = null;
    iBO.setTipoMessaggio("JA");
    iBO.setMessaggio("LISHTM");
    iBO.setFunzione("SCA");
    iBO.setMetodo("POS");
    iBO.setTipo1(iTipo1);
    iBO.setTipo2(iTipo2);
    iBO.setParametro1(iParametro1);
    iBO.setCodice1(iCodice1);
    iBO.setParametro2(iParametro2);
    iBO.setCodice2(iCodice2);
    iBO.setCodice3(iCodice3);
    // If setInput fails, the method logs and returns null before anything is sent, and
    // iLastElement stays false.
    if (iInput != null)
    {
      try
      {
        iBO.setInput(iInput);
      }
      catch (NetDataFieldException exc)
      {
        LogManager.logSYSOUT("Errore nella readFirst di GestoreLineeHtml");
        return null;
      }
    }
    iBO.execute(iConnectionKey);
    if (iBO.getRicevutaRitorno().startsWith("FINE"))
      iLastElement = true;
    vResult = new LineaHtml(iBO);
    return vResult;
  }

  public OggettoGenerico readNext()
  {
    iLastElement = false;
    LineaHtml vResult = null;
    iBO.setMessaggio("LISHTM");
    iBO.setTipoMessaggio("JA");
    iBO.setFunzione("SCA");
    iBO.setMetodo("LET");
    iBO.setTipo1(iTipo1);
    iBO.setTipo2(iTipo2);
    iBO.setParametro1(iParametro1);
    iBO.setCodice1(iCodice1);
    iBO.setParametro2(iParametro2);
    iBO.setCodice2(iCodice2);
    iBO.setCodice3(iCodice3);
    if (iInput != null)
    {
      try
      {
        iBO.setInput(iInput);
      }
      catch (NetDataFieldException exc)
      {
        LogManager.logSYSOUT("Errore nella readNext() di GestoreLineeHtml");
        return null;
      }
    }
    iBO.execute(iConnectionKey);
    // Checked before "FINE" so that an error reply ends the listing without producing a line.
    if (iBO.getRicevutaRitorno().startsWith("ERROR"))
    {
      iLastElement = true;
      return null;
    }
    if (iBO.getRicevutaRitorno().startsWith("FINE"))
      iLastElement = true;
    vResult = new LineaHtml(iBO);
    return vResult;
  }

  public boolean isLastElement()
  {
    return iLastElement;
  }

}
