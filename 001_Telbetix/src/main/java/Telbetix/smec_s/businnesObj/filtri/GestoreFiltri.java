/*
 * Reads the attributes of one filter from the server through a single reused AttributiBO. It
 * positions on the filter code with method POS, then reads with LET until the return receipt
 * signals the end. It gathers the results either into a Filtro with positional keys (leggiFiltro)
 * or into a Vector (readAll). readFirst and readNext share the iLastElement flag, so a scan must
 * start with readFirst, and two scans must not interleave on one instance.
 */
package Telbetix.smec_s.businnesObj.filtri;

import Telbetix.smec_s.businnesObj.attributi.AttributiBO;
import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.datiBase.GestoreOggettiNonTipizzati;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;

import java.util.Hashtable;
import java.util.Vector;

public class GestoreFiltri  extends GestoreOggettiNonTipizzati {
  /**
   * Set by readFirst or readNext when the server reports the end; the loops in leggiFiltro and
   * readAll stop on it.
   */
  boolean iLastElement = false;
  /**
   * One BO serves every call, so settings made in readFirst, such as message type JA, are still in
   * place when readNext executes.
   */
  AttributiBO iBO = new AttributiBO();
  String iConnectionKey = null;
  String iCodiceFiltro = null;

  public GestoreFiltri(String aConnectionKey, String aCodiceFiltro) {
    super(aConnectionKey);
    iConnectionKey = aConnectionKey;
    iCodiceFiltro = aCodiceFiltro;
  }

  public Filtro leggiFiltro(){
    Hashtable vListaCampiFiltro = new Hashtable();
    int vIndex = 0;
    CampoFiltro vTmpField = null;
    // A FINE from readFirst ends the list; readNext clears the flag first and sets it on FINE.
    Attributo vFirstAttr = (Attributo)readFirst();
    // If readFirst yields null (blank code and heading, or a field error), the Filtro is returned
    // with an empty table and no further reads are tried.
    if (vFirstAttr != null) {
      vTmpField = new CampoFiltro(vFirstAttr.getCodice(),vFirstAttr);
      vListaCampiFiltro.put(new Integer(vIndex), vTmpField);
      while(!isLastElement()) {
        // Trace: three attributes followed by FINE give keys 0, 1 and 2. The FINE read happens at
        // index 3, returns null and is not stored.
        vIndex++;
        Attributo vSuccAttr = (Attributo)readNext();
        if (vSuccAttr != null) {
          vTmpField = new CampoFiltro(vSuccAttr.getCodice(),vSuccAttr);
          vListaCampiFiltro.put(new Integer(vIndex), vTmpField);
        }
      }
    }
    return new Filtro(iCodiceFiltro, vListaCampiFiltro);
  }

  @Override
  public Vector readAll() {
    Vector vResult = new Vector();

    Attributo vFirst = (Attributo)readFirst();
    if (vFirst != null) {
      vResult.addElement(vFirst);
      while(!isLastElement()) {
        Attributo vSucc = (Attributo) readNext();
        if (vSucc != null)
          vResult.addElement(vSucc);
      }
    }
    return vResult;
  }

  @Override
  public OggettoGenerico readFirst() {
    // Clearing the flag lets a new scan start even after an earlier one reached the end.
    iLastElement = false;
    Attributo vResult = null;
    try{
    	//Posizionamento su primo attributo di un certo filtro.
      iBO.setTipoMessaggio("JA");
      iBO.setMessaggio("ATTFIL");
      iBO.setFunzione("ATT");
      iBO.setMetodo("POS");
      iBO.setCodice1(iCodiceFiltro);
      iBO.execute(iConnectionKey);
      // A record becomes an Attributo only if its code or its heading is non-empty.
      if ((iBO.getCodice().length() != 0) || (iBO.getIntestazione().length() != 0))
        vResult = new Attributo("","",iBO.getCodice(), iBO.getIntestazione(), iBO);
      else
        vResult = null;
      // A FINE receipt on positioning can still come with a record. That record is returned, and
      // the caller's loop then never runs.
      if(iBO.getRicevutaRitorno().equals("FINE"))
        iLastElement = true;
    }
    catch (NetDataFieldException NdfExc){  }
    // If a field setter throws, null comes back and iLastElement stays false. Callers that get
    // null skip their loops, so they do not spin.
    return vResult;
  }

  @Override
  public OggettoGenerico readNext() {
    iLastElement = false;
    Attributo vResult = null;
    try{
      // The message type is not set here; it relies on the value readFirst left on the shared BO.
      iBO.setMessaggio("ATTFIL");
      iBO.setFunzione("ATT");
      iBO.setMetodo("LET");
      iBO.setCodice1(iCodiceFiltro);
      iBO.execute(iConnectionKey);
      // On FINE or an error receipt null is returned; any other receipt yields an Attributo, even
      // with blank code and heading.
      if(iBO.getRicevutaRitorno().equals("FINE") || iBO.getRicevutaRitorno().startsWith("ERROR"))
        iLastElement = true;
      else
        vResult = new Attributo("","",iBO.getCodice(), iBO.getIntestazione(), iBO);
    }
    catch (NetDataFieldException NdfExc){
      // A field error also ends the scan, so the callers' while loops terminate.
      iLastElement = true;
    }
    return vResult;
  }

  private boolean isLastElement() {
    return iLastElement;
  }
}
