/*
 * Holds one record of the DISTEM response as plain values. The constructor reads every response
 * field of a DistintaTempBO once, so the object keeps that record's values while the BO goes on to
 * the next record. GestoreDistintaTemp.readAll depends on this: it reuses one BO and builds one
 * instance per record. The getters only return what the constructor read.
 */
package Telbetix.smec_s.businnesObj.ganttDistinta;

import Telbetix.smec_s.datiBase.OggettoNonTipizzato;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.net.NetDateStamp;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

public class DistintaTemp extends OggettoNonTipizzato{

  /**
   * Read from a 2-digit integer response field.
   */
  Integer iLivello = null;
  String iCodiceComponente= null;
  String iDescrizioneComponente= null;
  String iUnitaMisuraComponente= null;
  /**
   * Comes from an 11-wide double field declared with 3 as its second size.
   */
  Double iQuantitaLotto= null;
  String iTipoOrdine= null;
  /**
   * Each timing value below comes from a 3-digit integer response field.
   */
  Integer iTempoApprovigionamentoStd_e_Var= null;
  Integer iTempoApprovigionamentoAggiuntivo= null;
  Integer iTempoApprovigionamentoRettifica= null;
  Integer iTempoDaInizioDa= null;
  Integer iTempoDaInizioA= null;
  Integer iTempoDaFineDa= null;
  Integer iTempoDaFineA= null;
  /**
   * The three dates come from 8-character datestamp fields.
   */
  NetDateStamp iDataInizio= null;
  NetDateStamp iDataFine= null;
  NetDateStamp iDataDisponibilita= null;

  /**
   * Reads the fields in the order the BO declares them. On the first NetDataFieldException it logs
   * the error and calls manageSystemExit(-1), and any field not yet read stays null.
   */
  public DistintaTemp(DistintaTempBO aDTBO) {
    // The superclass gets an empty code and an empty label.
    super("","");
    try{
      iLivello = aDTBO.getLivello();
      iCodiceComponente = aDTBO.getCodiceComponente();
      iDescrizioneComponente = aDTBO.getDescrizioneComponente();
      iUnitaMisuraComponente = aDTBO.getUnitaMisuraComponente();
      iQuantitaLotto = aDTBO.getQuantitaLotto();
      iTipoOrdine = aDTBO.getTipoOrdine();
      iTempoApprovigionamentoStd_e_Var = aDTBO.getTempoApprovigionamentoStd_e_Var();
      iTempoApprovigionamentoAggiuntivo = aDTBO.getTempoApprovigionamentoAggiuntivo();
      iTempoApprovigionamentoRettifica = aDTBO.getTempoApprovigionamentoRettifica();
      iTempoDaInizioDa = aDTBO.getTempoDaInizioDA();
      iTempoDaInizioA = aDTBO.getTempoDaInizioA();
      iTempoDaFineDa = aDTBO.getTempoDaFineDA();
      iTempoDaFineA = aDTBO.getTempoDaFineA();
      iDataInizio = aDTBO.getDataInizio();
      iDataFine = aDTBO.getDataFine();
      iDataDisponibilita = aDTBO.getDataDisponibilita();
    }
    catch (NetDataFieldException exc) {
      LogManager.error(exc);
      SessionManager.getInstance().manageSystemExit(-1);
     }
  }

  public Integer getLivello() { return iLivello; }
  public String getCodiceComponente() { return iCodiceComponente; }
  public String getDescrizioneComponente() { return iDescrizioneComponente; }
  public String getUnitaMisuraComponente() { return iUnitaMisuraComponente; }
  public Double getQuantitaLotto() { return iQuantitaLotto; }
  public String getTipoOrdine() { return iTipoOrdine; }
  public Integer getTempoApprovigionamentoStd_e_Var() { return iTempoApprovigionamentoStd_e_Var; }
  public Integer getTempoApprovigionamentoAggiuntivo() { return iTempoApprovigionamentoAggiuntivo; }
  public Integer getTempoApprovigionamentoRettifica() { return iTempoApprovigionamentoRettifica; }
  public Integer getTempoDaInizioDa() { return iTempoDaInizioDa; }
  public Integer getTempoDaInizioA() { return iTempoDaInizioA; }
  public Integer getTempoDaFineDa() { return iTempoDaFineDa; }
  public Integer getTempoDaFineA() { return iTempoDaFineA; }
  public NetDateStamp getDataInizio() { return iDataInizio; }
  public NetDateStamp getDataFine() { return iDataFine; }
  public NetDateStamp getDataDisponibilita() { return iDataDisponibilita; }

  @Override
  public int getSubtipoOggetto() {
    // Reports subtype 16, which differs from Filtro's 17.
    return 16;
  }

}
