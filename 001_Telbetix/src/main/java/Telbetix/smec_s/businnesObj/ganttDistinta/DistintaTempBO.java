/*
 * Describes the DISTEM message for the shared network base object. It declares no input fields of
 * its own. The named setters put the request values into inherited generic slots: Parametro1,
 * Codice1 to Codice6, QuantitaContesto and DataContesto. Each response record is held in the
 * sixteen fields of iResponseDataFields, and the typed getters read them back by name.
 * GestoreDistintaTemp fills the setters, executes the BO and wraps each response in a
 * DistintaTemp.
 */
package Telbetix.smec_s.businnesObj.ganttDistinta;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.net.NetDateStamp;

public class DistintaTempBO extends NetBaseObject {
  /**
   * Left null and returned as is by getAllInputDataFields; request data travels only through the
   * inherited slots.
   */
  NetDataField[] iInputDataFields = null;
  /**
   * Each entry gives a name, a type and two sizes. The getters look fields up by these exact
   * names, so renaming an entry means changing the matching getter string too.
   */
  NetDataField[] iResponseDataFields = {
      new NetDataField("Livello", NetDataField.TYPE_INTEGER, 2, 0),
      new NetDataField("CodiceComponente", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("DescrizioneComponente", NetDataField.TYPE_STRING, 35, 0),
      new NetDataField("UnitaMisuraComponente", NetDataField.TYPE_STRING, 2, 0),
      new NetDataField("QuantitaLotto", NetDataField.TYPE_DOUBLE, 11, 3),
      new NetDataField("TipoOrdine", NetDataField.TYPE_STRING, 2, 0),
      new NetDataField("TempoApprovigionamentoStd_e_Var", NetDataField.TYPE_INTEGER, 3, 0),
      new NetDataField("TempoApprovigionamentoAggiuntivo", NetDataField.TYPE_INTEGER, 3, 0),
      new NetDataField("TempoApprovigionamentoRettifica", NetDataField.TYPE_INTEGER, 3, 0),
      new NetDataField("TempoDaInizioDA", NetDataField.TYPE_INTEGER, 3, 0),
      new NetDataField("TempoDaInizioA", NetDataField.TYPE_INTEGER, 3, 0),
      new NetDataField("TempoDaFineDA", NetDataField.TYPE_INTEGER, 3, 0),
      new NetDataField("TempoDaFineA", NetDataField.TYPE_INTEGER, 3, 0),
      new NetDataField("DataInizio", NetDataField.TYPE_DATESTAMP, 8, 0),
      new NetDataField("DataFine", NetDataField.TYPE_DATESTAMP, 8, 0),
      new NetDataField("DataDisponibilita", NetDataField.TYPE_DATESTAMP, 8, 0) };

  /**
   * Each cast must match the declared type: TYPE_INTEGER gives Integer, TYPE_STRING gives String,
   * TYPE_DOUBLE gives Double and TYPE_DATESTAMP gives NetDateStamp. A mismatch raises
   * ClassCastException at run time.
   */
  public Integer getLivello() throws NetDataFieldException {
    return (Integer) getResponseDataField("Livello").getValue();
  }
  public String getCodiceComponente() throws NetDataFieldException {
    return (String) getResponseDataField("CodiceComponente").getValue();
  }
  public String getDescrizioneComponente() throws NetDataFieldException {
    return (String) getResponseDataField("DescrizioneComponente").getValue();
  }
  public String getUnitaMisuraComponente() throws NetDataFieldException {
    return (String) getResponseDataField("UnitaMisuraComponente").getValue();
  }
  public Double getQuantitaLotto() throws NetDataFieldException {
    return (Double) getResponseDataField("QuantitaLotto").getValue();
  }
  public String getTipoOrdine() throws NetDataFieldException {
    return (String) getResponseDataField("TipoOrdine").getValue();
  }
  public Integer getTempoApprovigionamentoStd_e_Var() throws NetDataFieldException {
    return (Integer) getResponseDataField("TempoApprovigionamentoStd_e_Var").getValue();
  }
  public Integer getTempoApprovigionamentoAggiuntivo() throws NetDataFieldException {
    return (Integer) getResponseDataField("TempoApprovigionamentoAggiuntivo").getValue();
  }
  public Integer getTempoApprovigionamentoRettifica() throws NetDataFieldException {
    return (Integer) getResponseDataField("TempoApprovigionamentoRettifica").getValue();
  }
  /**
   * The name ends in upper-case DA, as in the field table. DistintaTemp stores the value under
   * getTempoDaInizioDa.
   */
  public Integer getTempoDaInizioDA() throws NetDataFieldException {
    return (Integer) getResponseDataField("TempoDaInizioDA").getValue();
  }
  public Integer getTempoDaInizioA() throws NetDataFieldException {
    return (Integer) getResponseDataField("TempoDaInizioA").getValue();
  }
  public Integer getTempoDaFineDA() throws NetDataFieldException {
    return (Integer) getResponseDataField("TempoDaFineDA").getValue();
  }
  public Integer getTempoDaFineA() throws NetDataFieldException {
    return (Integer) getResponseDataField("TempoDaFineA").getValue();
  }
  /**
   * The date getters return the datestamp objects held by the response fields.
   */
  public NetDateStamp getDataInizio() throws NetDataFieldException {
    return (NetDateStamp) getResponseDataField("DataInizio").getValue();
  }
  public NetDateStamp getDataFine() throws NetDataFieldException {
    return (NetDateStamp) getResponseDataField("DataFine").getValue();
  }
  public NetDateStamp getDataDisponibilita() throws NetDataFieldException {
    return (NetDateStamp) getResponseDataField("DataDisponibilita").getValue();
  }

  /**
   * The distinta type goes into Parametro1, not into one of the code slots.
   */
  public void setTipoDistinta(String aValue) throws NetDataFieldException {
    setParametro1(aValue);
  }
  /**
   * The five setters that follow fill Codice1 to Codice6 in order: assembly, configuration,
   * explosion method, maximum level, component choice and scan state.
   */
  public void setCodiceAssieme(String aValue) throws NetDataFieldException {
    setCodice1(aValue);
  }
  public void setConfigurazione(String aValue) throws NetDataFieldException {
    setCodice2(aValue);
  }
  public void setMetodoEsplosione(String aValue) throws NetDataFieldException {
    setCodice3(aValue);
  }
  public void setLivelloMassimo(String aValue) throws NetDataFieldException {
    setCodice4(aValue);
  }
  public void setSceltaComponenti(String aValue) throws NetDataFieldException {
    setCodice5(aValue);
  }
public void setStatoPerScansione(String aValue) throws NetDataFieldException {
  setCodice6(aValue);
}
  /**
   * Quantity and date are passed as strings into the context slots, so the caller handles their
   * formatting.
   */
  public void setQuantitaDaScandire(String aValue) throws NetDataFieldException {
    setQuantitaContesto(aValue);
  }
  public void setDataScansione(String aValue) throws NetDataFieldException {
    setDataContesto(aValue);
  }
  @Override
  public NetDataField[] getAllInputDataFields() {
    return iInputDataFields;
  }

  @Override
  public NetDataField[] getAllResponseDataFields() {
    return iResponseDataFields;
  }

}
