/*
 * Defines the request and reply layout of the DISBAS message as two tables of named NetDataField
 * entries, with typed setters and getters that find entries by name. Callers fill the input table
 * through the setters, run execute from NetBaseObject, then read the reply through the getters.
 * The same instance can be executed many times: input values stay set between calls, and after
 * each call the getters reflect the latest reply. Several names appear in both tables, but setters
 * only touch the input table and getters only the response table.
 */
package Telbetix.smec_s.businnesObj.lineeDisBase;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.net.NetDateStamp;

public class LineeDistintaBaseBO extends NetBaseObject
{

    /**
     * Fourteen request fields, each given as name, type and two sizes; the last size is nonzero
     * only for the TYPE_DOUBLE entry Quantita (11, 3). Both tables are instance fields, so every
     * BO gets its own NetDataField objects and values do not leak between instances.
     */
    NetDataField[] iInputDataFields = 
    {
        new NetDataField("FunzioneInInput", NetDataField.TYPE_STRING, 10, 0),
        new NetDataField("MetodoInInput", NetDataField.TYPE_STRING, 10, 0),
        new NetDataField("StartProsecuzione", NetDataField.TYPE_STRING, 1, 0),

        new NetDataField("TipoDistinta", NetDataField.TYPE_STRING, 3, 0),
        new NetDataField("CodiceScansione", NetDataField.TYPE_STRING, 15, 0),
        new NetDataField("Configurazione", NetDataField.TYPE_STRING, 20, 0),
        new NetDataField("Quantita", NetDataField.TYPE_DOUBLE, 11, 3),
        new NetDataField("Data", NetDataField.TYPE_DATESTAMP, 8, 0),
        new NetDataField("LivelloMassimo", NetDataField.TYPE_INTEGER, 2, 0),
        
        new NetDataField("Stato", NetDataField.TYPE_STRING, 2, 0),
        new NetDataField("Sequenza", NetDataField.TYPE_STRING, 6, 0),
        new NetDataField("NumeroRecord", NetDataField.TYPE_INTEGER, 7, 0),
        new NetDataField("ParametroSelezione1", NetDataField.TYPE_STRING, 15, 0),
        new NetDataField("ParametroSelezione2", NetDataField.TYPE_STRING, 15, 0)
    };

    /**
     * Twenty-seven reply fields. Each getter below casts getValue() to the Java type matching the
     * entry's TYPE_ constant (STRING to String, INTEGER to Integer, DOUBLE to Double, DATESTAMP to
     * NetDateStamp), so changing a type here also means changing the cast in its getter. The comma
     * after the last entry is allowed by Java.
     */
    NetDataField[] iResponseDataFields = 
    {
        new NetDataField("TipoDistinta", NetDataField.TYPE_STRING, 3, 0),
        new NetDataField("CodiceAssieme", NetDataField.TYPE_STRING, 15, 0),
        new NetDataField("CodiceComponente", NetDataField.TYPE_STRING, 15, 0),
        new NetDataField("Stato", NetDataField.TYPE_STRING, 2, 0),
        new NetDataField("SequenzaCiclo", NetDataField.TYPE_STRING, 6, 0),
        new NetDataField("NumeroRecord", NetDataField.TYPE_INTEGER, 7, 0),
        new NetDataField("Livello", NetDataField.TYPE_INTEGER, 2, 0),
        new NetDataField("NumeroLegami", NetDataField.TYPE_INTEGER, 3, 0),
        new NetDataField("Posizione1", NetDataField.TYPE_STRING, 4, 0),
        new NetDataField("Posizione2", NetDataField.TYPE_STRING, 4, 0),
        new NetDataField("TipoRettifica", NetDataField.TYPE_INTEGER, 3, 0),
        new NetDataField("DataInizio", NetDataField.TYPE_DATESTAMP, 8, 0),
        new NetDataField("DataFine", NetDataField.TYPE_DATESTAMP, 8, 0),
        new NetDataField("CriterioSelezione", NetDataField.TYPE_STRING, 5, 0),
        new NetDataField("ParametroSelezione1", NetDataField.TYPE_STRING, 15, 0),
        new NetDataField("ParametroSelezione2", NetDataField.TYPE_STRING, 15, 0),
        new NetDataField("CoefficienteImpiego", NetDataField.TYPE_DOUBLE, 15, 6),
        new NetDataField("QuantitaLotto", NetDataField.TYPE_DOUBLE, 11, 3),
        new NetDataField("PercentualeRettifica", NetDataField.TYPE_DOUBLE, 5, 3),
        new NetDataField("DescrizioneAssieme", NetDataField.TYPE_STRING, 35, 0),
        new NetDataField("DescrizioneComponente", NetDataField.TYPE_STRING, 35, 0),
        new NetDataField("TipoParteAssieme", NetDataField.TYPE_STRING, 3, 0),
        new NetDataField("UnitaMisuraAssieme", NetDataField.TYPE_STRING, 2, 0),
        new NetDataField("ParametroAssieme", NetDataField.TYPE_STRING, 3, 0),
        new NetDataField("TipoParteComponente", NetDataField.TYPE_STRING, 3, 0),
        new NetDataField("UnitaMisuraComponente", NetDataField.TYPE_STRING, 2, 0),
        new NetDataField("ParametroComponente", NetDataField.TYPE_STRING, 3, 0),

    };

    /**
     * Each setter looks up its entry by the exact name string in the input table, so renaming an
     * entry means updating the matching string here.
     */
    public void setFunzioneInInput(String aValue) throws NetDataFieldException
    {
		getInputDataField("FunzioneInInput").setValue(aValue);
	}
    public void setMetodoInInput(String aValue) throws NetDataFieldException
    {
		getInputDataField("MetodoInInput").setValue(aValue);
	}
    /**
     * GestoreLineeDistintaBase sends "" on the opening request and "P" on every later one; the
     * field is declared one character long.
     */
    public void setStartProsecuzione(String aValue) throws NetDataFieldException
    {
		getInputDataField("StartProsecuzione").setValue(aValue);
	}
    /**
     * Writes the input TipoDistinta entry; getTipoDistinta reads the response entry with the same
     * name, a separate object.
     */
    public void setTipoDistinta(String aValue) throws NetDataFieldException
    {
		getInputDataField("TipoDistinta").setValue(aValue);
	}
    public void setCodiceScansione(String aValue) throws NetDataFieldException
    {
		getInputDataField("CodiceScansione").setValue(aValue);
	}
    public void setConfigurazione(String aValue) throws NetDataFieldException
    {
		getInputDataField("Configurazione").setValue(aValue);
	}
    /**
     * Goes into a TYPE_DOUBLE entry declared with 11 and 3.
     */
    public void setQuantita(Double aValue) throws NetDataFieldException
    {
		getInputDataField("Quantita").setValue(aValue);
	}
    /**
     * Takes a NetDateStamp for the TYPE_DATESTAMP entry declared 8 long.
     */
    public void setData(NetDateStamp aValue) throws NetDataFieldException
    {
		getInputDataField("Data").setValue(aValue);
	}
    /**
     * The request name is LivelloMassimo; the reply carries the level under Livello instead.
     */
    public void setLivelloMassimo(Integer aValue) throws NetDataFieldException
    {
		getInputDataField("LivelloMassimo").setValue(aValue);
	}
    /**
     * Stato, NumeroRecord and ParametroSelezione1/2 exist in both tables; these setters change
     * only the input copies.
     */
    public void setStato(String aValue) throws NetDataFieldException
    {
		getInputDataField("Stato").setValue(aValue);
	}
    public void setSequenza(String aValue) throws NetDataFieldException
    {
		getInputDataField("Sequenza").setValue(aValue);
	}
    /**
     * Declared as a TYPE_INTEGER entry 7 long, the same declaration the response entry uses.
     */
    public void setNumeroRecord(Integer aValue) throws NetDataFieldException
    {
		getInputDataField("NumeroRecord").setValue(aValue);
	}
    public void setParametroSelezione1(String aValue) throws NetDataFieldException
    {
		getInputDataField("ParametroSelezione1").setValue(aValue);
	}
    public void setParametroSelezione2(String aValue) throws NetDataFieldException
    {
		getInputDataField("ParametroSelezione2").setValue(aValue);
	}

	/**
	 * Getters read only the response table, so before any execute they return whatever the
	 * response fields hold, not what the setters sent.
	 */
	public String getTipoDistinta() throws NetDataFieldException
    {
		return (String)getResponseDataField("TipoDistinta").getValue();
	}
    public String getCodiceAssieme() throws NetDataFieldException
    {
		return (String)getResponseDataField("CodiceAssieme").getValue();
	}
    public String getCodiceComponente() throws NetDataFieldException
    {
		return (String)getResponseDataField("CodiceComponente").getValue();
	}
    public String getStato() throws NetDataFieldException
    {
		return (String)getResponseDataField("Stato").getValue();
	}
    public String getSequenzaCiclo() throws NetDataFieldException
    {
		return (String)getResponseDataField("SequenzaCiclo").getValue();
	}
    /**
     * The cast to Integer matches the TYPE_INTEGER declaration; a value of another class would
     * raise ClassCastException here.
     */
    public Integer getNumeroRecord() throws NetDataFieldException
    {
		return (Integer)getResponseDataField("NumeroRecord").getValue();
	}
    public Integer getLivello() throws NetDataFieldException
    {
		return (Integer)getResponseDataField("Livello").getValue();
	}
    public Integer getNumeroLegami() throws NetDataFieldException
    {
		return (Integer)getResponseDataField("NumeroLegami").getValue();
	}
    public String getPosizione1() throws NetDataFieldException
    {
		return (String)getResponseDataField("Posizione1").getValue();
	}
    public String getPosizione2() throws NetDataFieldException
    {
		return (String)getResponseDataField("Posizione2").getValue();
	}
    public Integer getTipoRettifica() throws NetDataFieldException
    {
		return (Integer)getResponseDataField("TipoRettifica").getValue();
	}
    /**
     * DataInizio and DataFine are TYPE_DATESTAMP entries, so the cast is to NetDateStamp.
     */
    public NetDateStamp getDataInizio() throws NetDataFieldException
    {
		return (NetDateStamp)getResponseDataField("DataInizio").getValue();
	}
    public NetDateStamp getDataFine() throws NetDataFieldException
    {
		return (NetDateStamp)getResponseDataField("DataFine").getValue();
	}
    public String getCriterioSelezione() throws NetDataFieldException
    {
		return (String)getResponseDataField("CriterioSelezione").getValue();
	}
    public String getParametroSelezione1() throws NetDataFieldException
    {
		return (String)getResponseDataField("ParametroSelezione1").getValue();
	}
    public String getParametroSelezione2() throws NetDataFieldException
    {
		return (String)getResponseDataField("ParametroSelezione2").getValue();
	}
    /**
     * Backed by the only entry declared with 15 and 6; the other doubles use 11, 3 and 5, 3.
     */
    public Double getCoefficienteImpiego() throws NetDataFieldException
    {
		return (Double)getResponseDataField("CoefficienteImpiego").getValue();
	}
    public Double getQuantitaLotto() throws NetDataFieldException
    {
		return (Double)getResponseDataField("QuantitaLotto").getValue();
	}
    public Double getPercentualeRettifica() throws NetDataFieldException
    {
		return (Double)getResponseDataField("PercentualeRettifica").getValue();
	}
    /**
     * DescrizioneAssieme and DescrizioneComponente are the longest reply fields, 35 each;
     * LineeDistintaBase picks one of them as its description.
     */
    public String getDescrizioneAssieme() throws NetDataFieldException
    {
		return (String)getResponseDataField("DescrizioneAssieme").getValue();
	}
    public String getDescrizioneComponente() throws NetDataFieldException
    {
		return (String)getResponseDataField("DescrizioneComponente").getValue();
	}
    public String getTipoParteAssieme() throws NetDataFieldException
    {
		return (String)getResponseDataField("TipoParteAssieme").getValue();
	}

    /**
     * The assembly and component groups (TipoParte, UnitaMisura, Parametro) use the same declared
     * lengths, 3, 2 and 3.
     */
    public String getUnitaMisuraAssieme() throws NetDataFieldException
    {
		return (String)getResponseDataField("UnitaMisuraAssieme").getValue();
	}
    
    public String getParametroAssieme() throws NetDataFieldException
    {
		return (String)getResponseDataField("ParametroAssieme").getValue();
	}

    public String getTipoParteComponente() throws NetDataFieldException
    {
		return (String)getResponseDataField("TipoParteComponente").getValue();
	}

    public String getUnitaMisuraComponente() throws NetDataFieldException
    {
		return (String)getResponseDataField("UnitaMisuraComponente").getValue();
	}
    
    public String getParametroComponente() throws NetDataFieldException
    {
		return (String)getResponseDataField("ParametroComponente").getValue();
	}
    
    /**
     * Returns the instance's own array, not a copy, so changing its entries changes what this BO
     * sends.
     */
    public NetDataField[] getAllInputDataFields()
    {
        return iInputDataFields;
    }

    /**
     * Also the live array; the getters above find their entries by name in it.
     */
    public NetDataField[] getAllResponseDataFields()
    {
        return iResponseDataFields;
    }
}
