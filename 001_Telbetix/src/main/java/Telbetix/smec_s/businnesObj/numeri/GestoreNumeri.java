/*
 * Lists or looks up "JA"/"NUMERI" entries for one fixed Tipo, Parametro and Codice, and turns each
 * NumeriBO reply into a Numero. readFirst sends method "POS" and must come before readNext, which
 * sends "LET" on the same iBO. readAll drives that loop, which ends when iLastElement is set.
 * cercaNumero replaces iBO with a new one and sends function "VALNUM" for a single code.
 */
package Telbetix.smec_s.businnesObj.numeri;

import Telbetix.smec_s.datiBase.GestoreOggettiNonTipizzati;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;

import java.util.Vector;

public class GestoreNumeri extends GestoreOggettiNonTipizzati
{
  /**
   * Set when a reply carries the FINE receipt or readNext gets an error receipt. Each read clears
   * it first.
   */
  protected boolean iLastElement = false;
  private NumeriBO iBO = null;
  String iTipo = null;
  String iParametro = null;
  String iCodice = null;


  public GestoreNumeri(String aConnectionKey, String aTipo, String aParametro, String aCodice)
  {
    super(aConnectionKey);
    iTipo = aTipo;
    iParametro = aParametro;
    iCodice = aCodice;
    iBO = new NumeriBO();
  }

  /**
   * An empty first read gives an empty Vector. After that, null entries from readNext are skipped
   * and reading goes on until the FINE flag is set or a reply carries an error receipt.
   */
  public Vector readAll()
  {
    Vector vResult = new Vector();
    Numero vFirst = (Numero)readFirst();
    if(vFirst!=null)
    {
      vResult.addElement(vFirst);
      
      while(!isLastElement())
      {
        Numero vSucc = (Numero)readNext();  
        if(vSucc!=null)        
        {
          vResult.addElement( vSucc );
        }
        if( isLastElement() )
        {
          break;
        }      
      }
      
    }
    return vResult;
  }

  /**
   * An empty Codice in the reply means no entry, so the result is null even when the receipt is
   * not FINE; readAll then returns an empty Vector. A failed field read also gives null. Only here
   * is TipoMessaggio set to "JA"; readNext relies on it.
   */
  public OggettoGenerico readFirst()
  {
    iLastElement = false;
    Numero vResult = null;

    try
    {

      iBO.setTipoMessaggio("JA");
      iBO.setMessaggio("NUMERI");
      iBO.setFunzione("VAL");
      iBO.setMetodo("POS");
      iBO.setTipo1(iTipo);
      iBO.setParametro1(iParametro);
      iBO.setCodice1(iCodice);

      iBO.execute(iConnectionKey);

      if(iBO.getCodice().length()==0)
        vResult = null;
      else
      {
        try
        {
          vResult = new Numero(
          iBO.getCodice(),
          iBO.getDescrizione(),
          iBO
          );
        }  
        catch(NetDataFieldException exc)
        {
        }              
      }      

      if(iBO.getRicevutaRitorno().equals("FINE"))
        iLastElement = true;

    }
    catch(NetDataFieldException NdfExc)
    {}

    return vResult;
  }

  /**
   * Unlike readFirst, an empty Codice still builds a Numero here.
   */
  public OggettoGenerico readNext()
  {
    iLastElement = false;
    Numero vResult = null;

    iBO.setMessaggio("NUMERI");
    iBO.setFunzione("VAL");
    iBO.setMetodo("LET");
    iBO.setTipo1(iTipo);
    iBO.setParametro1(iParametro);
    iBO.setCodice1(iCodice);

    iBO.execute(iConnectionKey);

    // An error receipt ends the sequence with no entry.
    if(iBO.getRicevutaRitorno().startsWith("ERROR"))
    {
      iLastElement = true;
      return null;
    }

    try
    {
      vResult = new Numero(
      iBO.getCodice(),
      iBO.getDescrizione(),
      iBO
      );
    }
    catch(NetDataFieldException exc)
    {
    }

    if(iBO.getRicevutaRitorno().equals("FINE"))
      iLastElement = true;

    return vResult;
  }

  public boolean isLastElement()
  {
    return iLastElement;
  }

  /**
   * Sends one request with an empty method and the wanted code in Codice2. It builds a Numero from
   * the reply without checking its receipt or its Codice. From now on the other reads use this new
   * iBO.
   */
  public Numero cercaNumero(String aCodiceNumero) {
    iBO = new NumeriBO();
    iBO.setTipoMessaggio("JA");
    iBO.setMessaggio("NUMERI");
    iBO.setFunzione("VALNUM");
    iBO.setMetodo("");
    iBO.setTipo1(iTipo);
    iBO.setParametro1(iParametro);
    iBO.setCodice1(iCodice);
    iBO.setCodice2(aCodiceNumero);

    iBO.execute(iConnectionKey);
    Numero vResult = null;
    try
    {
      vResult = new Numero(
      iBO.getCodice(),
      iBO.getDescrizione(),
      iBO
      );
    }
    catch(NetDataFieldException exc)
    {
    }
    return vResult;
  }

}
