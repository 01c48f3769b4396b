/*
 * Describes one scheduling response record as a fixed list of named string fields and exposes each
 * field through its own getter. The NetDataField array is built when an instance is constructed
 * and returned by the overridden getAllResponseDataFields. Every getter reads one entry back by
 * its literal name through the inherited getResponseDataField and casts the stored value to
 * String. The record holds two parallel groups of the same twenty-eight fields, the second marked
 * by a Due or 2 suffix, with a filler entry between them that has no getter. Three setters pass a
 * Tipo, Parametro and Codice value on to the inherited setTipo1, setParametro1 and setCodice1.
 */
package Telbetix.smec_s.businnesObj.ganttSchedulatore;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

import java.util.Vector;

/**
 * Takes its lookup and setter calls from NetBaseObject and adds only the field layout and the
 * name-based accessors. It declares no fields besides the two arrays. Both are instance fields, so
 * each instance builds its own 57 NetDataField objects.
 */
public class SchedulatoreBO extends NetBaseObject {
  // vettore di nomi di campi di input
  NetDataField[] iInputDataFields = null;

  /**
   * The getters depend on the literal names here: each getter names one entry exactly, so renaming
   * an entry without also changing its getter breaks that lookup. Every entry is TYPE_STRING with
   * a final argument of 0. The third arguments of the first twenty-eight entries sum to 302.
   * PerFutureEstensioni adds 210, for 512, and the second group repeats the same 302, for 814 in
   * all. PerFutureEstensioni is the only entry without a getter in this class.
   */
  NetDataField[] iResponseDataFields = new NetDataField[]{
      new NetDataField("Tipo", NetDataField.TYPE_STRING, 2, 0),
      new NetDataField("Parametro", NetDataField.TYPE_STRING, 10, 0),
      new NetDataField("Codice", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("TipoRisorsaParametro", NetDataField.TYPE_STRING, 3, 0),
      new NetDataField("CodiceLavorazione", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("TipoRisorsaFase", NetDataField.TYPE_STRING, 3, 0),
      new NetDataField("CodiceMacchina", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("Fase", NetDataField.TYPE_STRING, 6, 0),
      new NetDataField("CodiceArticolo", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("CodiceMagazzino", NetDataField.TYPE_STRING, 3, 0),
      new NetDataField("TipoEnte", NetDataField.TYPE_STRING, 3, 0),
      new NetDataField("CodiceEnte", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("Commessa", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("Priorita", NetDataField.TYPE_STRING, 2, 0),
      new NetDataField("DescrizioneOperazione", NetDataField.TYPE_STRING, 30, 0),
      new NetDataField("QuantitaOrdinata", NetDataField.TYPE_STRING, 11, 0),
      new NetDataField("QuantitaResidua", NetDataField.TYPE_STRING, 11, 0),
      new NetDataField("DataInizio", NetDataField.TYPE_STRING, 8, 0),
      new NetDataField("OraInizio", NetDataField.TYPE_STRING, 6, 0),
      new NetDataField("DataFine", NetDataField.TYPE_STRING, 8, 0),
      new NetDataField("OraFine", NetDataField.TYPE_STRING, 6, 0),
      new NetDataField("DescrizioneRisorsa", NetDataField.TYPE_STRING, 35, 0),
      new NetDataField("DescrizioneArticolo", NetDataField.TYPE_STRING, 35, 0),
      new NetDataField("OreResidue", NetDataField.TYPE_STRING, 8, 0),
      new NetDataField("OreAtrezzaggio", NetDataField.TYPE_STRING, 5, 0),
      new NetDataField("StatoOperazione", NetDataField.TYPE_STRING, 1, 0),
      new NetDataField("DataFineRichiesta", NetDataField.TYPE_STRING, 8, 0),
      new NetDataField("DataFineSchedulata", NetDataField.TYPE_STRING, 8, 0),
      new NetDataField("PerFutureEstensioni", NetDataField.TYPE_STRING, 210, 0),
      new NetDataField("TipoDue", NetDataField.TYPE_STRING, 2, 0),
      new NetDataField("ParametroDue", NetDataField.TYPE_STRING, 10, 0),
      new NetDataField("CodiceDue", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("TipoRisorsaParametro2", NetDataField.TYPE_STRING, 3, 0),
      new NetDataField("CodiceLavorazione2", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("TipoRisorsaFase2", NetDataField.TYPE_STRING, 3, 0),
      new NetDataField("CodiceMacchina2", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("Fase2", NetDataField.TYPE_STRING, 6, 0),
      new NetDataField("CodiceArticolo2", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("CodiceMagazzino2", NetDataField.TYPE_STRING, 3, 0),
      new NetDataField("TipoEnte2", NetDataField.TYPE_STRING, 3, 0),
      new NetDataField("CodiceEnte2", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("Commessa2", NetDataField.TYPE_STRING, 15, 0),
      new NetDataField("Priorita2", NetDataField.TYPE_STRING, 2, 0),
      new NetDataField("DescrizioneOperazione2", NetDataField.TYPE_STRING, 30, 0),
      new NetDataField("QuantitaOrdinata2", NetDataField.TYPE_STRING, 11, 0),
      new NetDataField("QuantitaResidua2", NetDataField.TYPE_STRING, 11, 0),
      new NetDataField("DataInizio2", NetDataField.TYPE_STRING, 8, 0),
      new NetDataField("OraInizio2", NetDataField.TYPE_STRING, 6, 0),
      new NetDataField("DataFine2", NetDataField.TYPE_STRING, 8, 0),
      new NetDataField("OraFine2", NetDataField.TYPE_STRING, 6, 0),
      new NetDataField("DescrizioneRisorsa2", NetDataField.TYPE_STRING, 35, 0),
      new NetDataField("DescrizioneArticolo2", NetDataField.TYPE_STRING, 35, 0),
      new NetDataField("OreResidue2", NetDataField.TYPE_STRING, 8, 0),
      new NetDataField("OreAtrezzaggio2", NetDataField.TYPE_STRING, 5, 0),
      new NetDataField("StatoOperazione2", NetDataField.TYPE_STRING, 1, 0),
      new NetDataField("DataFineRichiesta2", NetDataField.TYPE_STRING, 8, 0),
      new NetDataField("DataFineSchedulata2", NetDataField.TYPE_STRING, 8, 0)

  };


    /**
     * Each getter follows this pattern: it looks up the entry by its exact name, calls getValue()
     * and casts the result to String. A stored value that is neither a String nor null fails the
     * cast with ClassCastException. Any NetDataFieldException from the lookup passes straight to
     * the caller.
     */
    public String getTipo( ) throws NetDataFieldException {
    return (String) getResponseDataField("Tipo").getValue();
    }

    public String getParametro( ) throws NetDataFieldException {
    return (String) getResponseDataField("Parametro").getValue();
    }

    public String getCodice( ) throws NetDataFieldException {
    return (String) getResponseDataField("Codice").getValue();
    }

    public String getTipoRisorsaParametro( ) throws NetDataFieldException {
    return (String) getResponseDataField("TipoRisorsaParametro").getValue();
    }

    public String getCodiceLavorazione( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceLavorazione").getValue();
    }

    public String getTipoRisorsaFase( ) throws NetDataFieldException {
    return (String) getResponseDataField("TipoRisorsaFase").getValue();
    }

    public String getCodiceMacchina( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceMacchina").getValue();
    }

    public String getFase( ) throws NetDataFieldException {
    return (String) getResponseDataField("Fase").getValue();
    }

    public String getCodiceArticolo( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceArticolo").getValue();
    }

    public String getCodiceMagazzino( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceMagazzino").getValue();
    }

    public String getTipoEnte( ) throws NetDataFieldException {
    return (String) getResponseDataField("TipoEnte").getValue();
    }

    public String getCodiceEnte( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceEnte").getValue();
    }

    public String getCommessa( ) throws NetDataFieldException {
    return (String) getResponseDataField("Commessa").getValue();
    }

    public String getPriorita( ) throws NetDataFieldException {
    return (String) getResponseDataField("Priorita").getValue();
    }

    public String getDescrizioneOperazione( ) throws NetDataFieldException {
    return (String) getResponseDataField("DescrizioneOperazione").getValue();
    }

    /**
     * Quantities come back as the raw String, not as a number, so a caller that needs arithmetic
     * must parse the value itself.
     */
    public String getQuantitaOrdinata( ) throws NetDataFieldException {
    return (String) getResponseDataField("QuantitaOrdinata").getValue();
    }

    public String getQuantitaResidua( ) throws NetDataFieldException {
    return (String) getResponseDataField("QuantitaResidua").getValue();
    }

    /**
     * Dates and times are kept in separate string fields (DataInizio with OraInizio, DataFine with
     * OraFine), so a caller that wants a single instant has to combine the two values.
     */
    public String getDataInizio( ) throws NetDataFieldException {
    return (String) getResponseDataField("DataInizio").getValue();
    }

    public String getOraInizio( ) throws NetDataFieldException {
    return (String) getResponseDataField("OraInizio").getValue();
    }

    public String getDataFine( ) throws NetDataFieldException {
    return (String) getResponseDataField("DataFine").getValue();
    }

    public String getOraFine( ) throws NetDataFieldException {
    return (String) getResponseDataField("OraFine").getValue();
    }

    public String getDescrizioneRisorsa( ) throws NetDataFieldException {
    return (String) getResponseDataField("DescrizioneRisorsa").getValue();
    }

    public String getDescrizioneArticolo( ) throws NetDataFieldException {
    return (String) getResponseDataField("DescrizioneArticolo").getValue();
    }

    public String getOreResidue( ) throws NetDataFieldException {
    return (String) getResponseDataField("OreResidue").getValue();
    }

    public String getOreAtrezzaggio( ) throws NetDataFieldException {
    return (String) getResponseDataField("OreAtrezzaggio").getValue();
    }

    public String getStatoOperazione( ) throws NetDataFieldException {
    return (String) getResponseDataField("StatoOperazione").getValue();
    }

    public String getDataFineRichiesta( ) throws NetDataFieldException {
    return (String) getResponseDataField("DataFineRichiesta").getValue();
    }

    public String getDataFineSchedulata( ) throws NetDataFieldException {
    return (String) getResponseDataField("DataFineSchedulata").getValue();
    }

    /**
     * The second group starts here. Its first three names use the Due suffix while the rest use 2,
     * and each getter must repeat that exact spelling: getCodiceDue reads CodiceDue, not Codice2.
     */
    public String getTipoDue( ) throws NetDataFieldException {
    return (String) getResponseDataField("TipoDue").getValue();
    }

    public String getParametroDue( ) throws NetDataFieldException {
    return (String) getResponseDataField("ParametroDue").getValue();
    }

    public String getCodiceDue( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceDue").getValue();
    }

    public String getTipoRisorsaParametro2( ) throws NetDataFieldException {
    return (String) getResponseDataField("TipoRisorsaParametro2").getValue();
    }

    public String getCodiceLavorazione2( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceLavorazione2").getValue();
    }

    public String getTipoRisorsaFase2( ) throws NetDataFieldException {
    return (String) getResponseDataField("TipoRisorsaFase2").getValue();
    }

    public String getCodiceMacchina2( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceMacchina2").getValue();
    }

    public String getFase2( ) throws NetDataFieldException {
    return (String) getResponseDataField("Fase2").getValue();
    }

    public String getCodiceArticolo2( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceArticolo2").getValue();
    }

    public String getCodiceMagazzino2( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceMagazzino2").getValue();
    }

    public String getTipoEnte2( ) throws NetDataFieldException {
    return (String) getResponseDataField("TipoEnte2").getValue();
    }

    public String getCodiceEnte2( ) throws NetDataFieldException {
    return (String) getResponseDataField("CodiceEnte2").getValue();
    }

    public String getCommessa2( ) throws NetDataFieldException {
    return (String) getResponseDataField("Commessa2").getValue();
    }

    public String getPriorita2( ) throws NetDataFieldException {
    return (String) getResponseDataField("Priorita2").getValue();
    }

    public String getDescrizioneOperazione2( ) throws NetDataFieldException {
    return (String) getResponseDataField("DescrizioneOperazione2").getValue();
    }

    public String getQuantitaOrdinata2( ) throws NetDataFieldException {
    return (String) getResponseDataField("QuantitaOrdinata2").getValue();
    }

    public String getQuantitaResidua2( ) throws NetDataFieldException {
    return (String) getResponseDataField("QuantitaResidua2").getValue();
    }

    public String getDataInizio2( ) throws NetDataFieldException {
    return (String) getResponseDataField("DataInizio2").getValue();
    }

    public String getOraInizio2( ) throws NetDataFieldException {
    return (String) getResponseDataField("OraInizio2").getValue();
    }

    public String getDataFine2( ) throws NetDataFieldException {
    return (String) getResponseDataField("DataFine2").getValue();
    }

    public String getOraFine2( ) throws NetDataFieldException {
    return (String) getResponseDataField("OraFine2").getValue();
    }

    public String getDescrizioneRisorsa2( ) throws NetDataFieldException {
    return (String) getResponseDataField("DescrizioneRisorsa2").getValue();
    }

    public String getDescrizioneArticolo2( ) throws NetDataFieldException {
    return (String) getResponseDataField("DescrizioneArticolo2").getValue();
    }

    public String getOreResidue2( ) throws NetDataFieldException {
    return (String) getResponseDataField("OreResidue2").getValue();
    }

    public String getOreAtrezzaggio2( ) throws NetDataFieldException {
    return (String) getResponseDataField("OreAtrezzaggio2").getValue();
    }

    public String getStatoOperazione2( ) throws NetDataFieldException {
    return (String) getResponseDataField("StatoOperazione2").getValue();
    }

    public String getDataFineRichiesta2( ) throws NetDataFieldException {
    return (String) getResponseDataField("DataFineRichiesta2").getValue();
    }

    /**
     * This is the last accessor of the second group. With it, every array entry except
     * PerFutureEstensioni has exactly one getter, 56 in all.
     */
    public String getDataFineSchedulata2( ) throws NetDataFieldException {
    return (String) getResponseDataField("DataFineSchedulata2").getValue();
    }

  /**
   * Forwards the value unchanged to the inherited setTipo1 and lets its NetDataFieldException
   * propagate. OggettoDistinta is only this class's name for that call.
   */
  public void setTipoOggettoDistinta(String aValue) throws NetDataFieldException {
    setTipo1(aValue);
  }
    
  /**
   * Same forwarding as the Tipo setter, here to the inherited setParametro1.
   */
  public void setParametroOggettoDistinta(String aValue) throws NetDataFieldException {
    setParametro1(aValue);
  }
  
  /**
   * Same forwarding again, to setCodice1. Nothing in this class ties the three setters to each
   * other, so here they may be called in any order.
   */
  public void setCodiceOggettoDistinta(String aValue) throws NetDataFieldException {
    setCodice1(aValue);
  }
  
  /**
   * Returns iInputDataFields, which this class leaves null. Callers that iterate the result must
   * check for null first, because no input layout is declared here.
   */
  @Override
  public NetDataField[] getAllInputDataFields() {
    return (iInputDataFields);
  }

  /**
   * Returns the same array instance on every call, not a copy, so a caller that replaces an
   * element changes this object's own array.
   */
  @Override
  public NetDataField[] getAllResponseDataFields() {
    return (iResponseDataFields);

  }
  public Vector readAll() {
        return null;
    }

}
