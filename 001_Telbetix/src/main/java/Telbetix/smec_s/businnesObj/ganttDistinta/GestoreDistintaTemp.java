/*
 * Runs a DISTEM query and collects every returned record as a DistintaTemp. readAll builds a fresh
 * DistintaTempBO and fills its request slots from the stored parameters, which are set by the full
 * constructor or by setParametri. It then positions with POS and repeatedly wraps the current
 * response and executes LET until the receipt is FINE. readFirst and readNext always return null,
 * so readAll is the only reading path.
 */
package Telbetix.smec_s.businnesObj.ganttDistinta;

import Telbetix.smec_s.datiBase.GestoreOggettiNonTipizzati;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.util.Vector;

public class GestoreDistintaTemp extends GestoreOggettiNonTipizzati {
  String iFunzione = null;
  String iTipoDistinta = null;
  String iCodiceAssieme = null;
  String iConfigurazione = null;
  String iMetodoEsplosione = null;
  String iLivelloMassimo = null;
  String iSceltaComponenti = null;
  String iStatoPerScansione = null;
  String iQuantitaDaScandire = null;
  String iDataScansione = null;

  /**
   * Leaves every parameter null; setParametri has to supply them before readAll.
   */
  public GestoreDistintaTemp(String aConnectionKey) {
    super(aConnectionKey);
  }

  public GestoreDistintaTemp(String aConnectionKey, String aFunzione, String aTipoDistinta, String aCodiceAssieme, String aConfigurazione,
      String aMetodoEsplosione, String aLivelloMassimo, String aSceltaComponenti,
      String aStatoPerScansione, String aQuantitaDaScandire, String aDataScansione) {
    super(aConnectionKey);
    iFunzione = aFunzione;
    iTipoDistinta = aTipoDistinta;
    iCodiceAssieme = aCodiceAssieme;
    iConfigurazione = aConfigurazione;
    iMetodoEsplosione = aMetodoEsplosione;
    iLivelloMassimo = aLivelloMassimo;
    iSceltaComponenti = aSceltaComponenti;
    iStatoPerScansione = aStatoPerScansione;
    iQuantitaDaScandire = aQuantitaDaScandire;
    iDataScansione = aDataScansione;
  }

  /**
   * The first two arguments are distinta type and then function, which is the reverse of the
   * constructor's order. Callers must pass them accordingly.
   */
  public void setParametri(String aTipoDistinta, String aFunzione,
    String aCodiceAssieme, String aConfigurazione,
    String aMetodoEsplosione, String aLivelloMassimo,
    String aSceltaComponenti, String aStatoPerScansione,
    String aQuantitaDaScandire, String aDataScansione) {
    iFunzione = aFunzione;
    iTipoDistinta = aTipoDistinta;
    iCodiceAssieme = aCodiceAssieme;
    iConfigurazione = aConfigurazione;
    iMetodoEsplosione = aMetodoEsplosione;
    iLivelloMassimo = aLivelloMassimo;
    iSceltaComponenti = aSceltaComponenti;
    iStatoPerScansione = aStatoPerScansione;
    iQuantitaDaScandire = aQuantitaDaScandire;
    iDataScansione = aDataScansione;
  }

  @Override
  public Vector readAll() {
    boolean vLastElement = false;
    // A new BO on each call keeps separate readAll calls from sharing response state.
    DistintaTempBO vBO = new DistintaTempBO();
    LogManager.logSYSOUT("distinta creata!");
    Vector vListaDistTempBO = new Vector();

    vBO.setTipoMessaggio("JA");
    vBO.setMessaggio("DISTEM");
    vBO.setFunzione(iFunzione);
    vBO.setMetodo("POS");
    LogManager.logSYSOUT("Funzione"+iFunzione);
    LogManager.logSYSOUT("TipoDistinta"+iTipoDistinta);
    LogManager.logSYSOUT("CodiceAssieme"+iCodiceAssieme);
    LogManager.logSYSOUT("Configurazione"+iConfigurazione);
    LogManager.logSYSOUT("MetodoEsplosione"+iMetodoEsplosione);
    LogManager.logSYSOUT("LivelloMassimo"+iLivelloMassimo);
    LogManager.logSYSOUT("SceltaComponenti"+iSceltaComponenti);
    LogManager.logSYSOUT("StatoPerScansione"+iStatoPerScansione);
    LogManager.logSYSOUT("QuantitaDaScandire"+iQuantitaDaScandire);
    LogManager.logSYSOUT("DataScansione"+iDataScansione);
    try{
      vBO.setTipoDistinta(iTipoDistinta);
      vBO.setCodiceAssieme(iCodiceAssieme);
      vBO.setConfigurazione(iConfigurazione);
      vBO.setMetodoEsplosione(iMetodoEsplosione);
      vBO.setLivelloMassimo(iLivelloMassimo);
      vBO.setSceltaComponenti(iSceltaComponenti);
      vBO.setStatoPerScansione(iStatoPerScansione);
      vBO.setQuantitaDaScandire(iQuantitaDaScandire);
      vBO.setDataScansione(iDataScansione);
    }
    catch (NetDataFieldException exc) {
      LogManager.logSYSOUT("Errore");
      SessionManager.getInstance().manageSystemExit(1);
    }
    LogManager.logSYSOUT("prima posizionamento");
    vBO.execute(iConnectionKey);
    // A FINE on positioning returns null rather than an empty Vector, so callers must check for
    // null.
    if(vBO.getRicevutaRitorno().equals("FINE"))
      return null;
    LogManager.logSYSOUT("posizionamento - ricevuta = " + vBO.getRicevutaRitorno() + "Fine ricevuta");
    // Only the method changes to LET; every other setting made before positioning stays on the
    // same BO.
    vBO.setMetodo("LET");
    int i = 0;
    while (!vLastElement) {
      // The current response is wrapped before LET executes, so the record returned by POS is the
      // first element. Trace: POS gives A, LET gives B, and LET gives C with FINE, so the result
      // is [A, B].
      vListaDistTempBO.addElement(new DistintaTemp(vBO));
      vBO.execute(iConnectionKey);
      LogManager.logSYSOUT("letto record num "+(++i)+" ric ritorno = " + vBO.getRicevutaRitorno());

      if(i == 24)
        i++;

      // Only a receipt exactly equal to FINE ends the loop.
      if(vBO.getRicevutaRitorno().equals("FINE"))
        vLastElement = true;

    }
    return vListaDistTempBO;
  }

  @Override
  public OggettoGenerico readFirst() {
    // Always null here and in readNext; use readAll instead.
    return null;
  }

  @Override
  public OggettoGenerico readNext() {
    return null;
  }

}
