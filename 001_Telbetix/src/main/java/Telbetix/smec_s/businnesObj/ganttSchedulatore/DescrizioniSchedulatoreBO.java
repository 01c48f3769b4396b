/*
 * Describes one reply record as a fixed table of string fields and gives a getter for each field,
 * which looks the field up by its exact name. The first block of the table splits each value into
 * a one-character field prefixed P and a data field prefixed D, then adds a 210-character reserved
 * field. A second block repeats the same values under unprefixed names, each one character wider.
 * A caller sets the three keys through the set...OggettoDistinta methods, runs execute with a
 * connection key, then reads the getters, as GestoreDescrizioniSchedulatore.readAll does.
 */
package Telbetix.smec_s.businnesObj.ganttSchedulatore;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

import java.util.Vector;

/**
 * Extends NetBaseObject and hands it its field tables through getAllInputDataFields and
 * getAllResponseDataFields. Every getter goes through the inherited getResponseDataField and
 * getValue. The request-header setters and execute used by GestoreDescrizioniSchedulatore.readAll
 * are not declared here either.
 */
public class DescrizioniSchedulatoreBO extends NetBaseObject  {

	/**
	 * No input fields are declared, so getAllInputDataFields returns null. The three keys of a
	 * request are set instead through setTipo1, setParametro1 and setCodice1, which the
	 * set...OggettoDistinta methods call.
	 */
	NetDataField iInputDataFields[] = null;

	/**
	 * Every field is TYPE_STRING, which is why each getter can cast getValue() to String. In the
	 * first block each D field has a one-character P partner, and the unprefixed field in the
	 * second block is exactly as wide as the two together: Codice 15 = PCodice 1 + DCodice 14, and
	 * DataInizio 8 = PDataInizio 1 + DDataInizio 7. StatoOperazione is the only exception, with a
	 * P field and no D field. The declared widths up to and including RiservatoPerFutureEstensioni
	 * add up to 302 + 210 = 512. The unprefixed block adds up to 302 again. Any new field should
	 * keep these sums in view.
	 */
	NetDataField iResponseDataFields[] = {
		//Dati della Distinta di base e delle Risorse coinvolte nelle fasi
			new NetDataField("PTipo",                  NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DTipo",                  NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("PParametro",             NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DParametro",             NetDataField.TYPE_STRING,  9, 0),
			new NetDataField("PCodice",                NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DCodice",                NetDataField.TYPE_STRING, 14, 0),
			new NetDataField("PTipoRisorsaParametro",  NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DTipoRisorsaParametro",  NetDataField.TYPE_STRING,  2, 0),
			new NetDataField("PCodiceLavorazione",     NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DCodiceLavorazione",     NetDataField.TYPE_STRING, 14, 0),
			new NetDataField("PTipoRisorsaFase",       NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DTipoRisorsaFase",       NetDataField.TYPE_STRING,  2, 0),
			new NetDataField("PCodiceMacchina",        NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DCodiceMacchina",        NetDataField.TYPE_STRING, 14, 0),
			new NetDataField("PFase",                  NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DFase",                  NetDataField.TYPE_STRING,  5, 0),
			new NetDataField("PCodiceArticolo",        NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DCodiceArticolo",        NetDataField.TYPE_STRING, 14, 0),
			new NetDataField("PCodiceMagazzino",       NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DCodiceMagazzino",       NetDataField.TYPE_STRING,  2, 0),
			new NetDataField("PTipoEnte",              NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DTipoEnte",              NetDataField.TYPE_STRING,  2, 0),
			new NetDataField("PCodiceEnte",            NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DCodiceEnte",            NetDataField.TYPE_STRING, 14, 0),
		//Dati operazione
			new NetDataField("PCommessa",              NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DCommessa",              NetDataField.TYPE_STRING, 14, 0),
			new NetDataField("PPriorita",              NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DPriorita",              NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("PDescrizioneOperazione", NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DDescrizioneOperazione", NetDataField.TYPE_STRING, 29, 0),
			new NetDataField("PQuantitaOrdinata",      NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DQuantitaOrdinata",      NetDataField.TYPE_STRING, 10, 0),
			new NetDataField("PQuantitaResidua",       NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DQuantitaResidua",       NetDataField.TYPE_STRING, 10, 0),
		//Periodi Schedulatore
			new NetDataField("PDataInizio",            NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DDataInizio",            NetDataField.TYPE_STRING,  7, 0),
			new NetDataField("POraInizio",             NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DOraInizio",             NetDataField.TYPE_STRING,  5, 0),
			new NetDataField("PDataFine",              NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DDataFine",              NetDataField.TYPE_STRING,  7, 0),
			new NetDataField("POraFine",               NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DOraFine",               NetDataField.TYPE_STRING,  5, 0),
		//Descrizione Risorse Fase
			new NetDataField("PDescrizioneRisorsa",    NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DDescrizioneRisorsa",    NetDataField.TYPE_STRING, 34, 0),
			new NetDataField("PDescrizioneArticolo",   NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DDescrizioneArticolo",   NetDataField.TYPE_STRING, 34, 0),
		//Ore Residue e Stato Operazione
			new NetDataField("POreResidue",            NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DOreResidue",            NetDataField.TYPE_STRING,  7, 0),
			new NetDataField("POreAtrezzaggio",        NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DOreAtrezzaggio",        NetDataField.TYPE_STRING,  4, 0),
			new NetDataField("PStatoOperazione",       NetDataField.TYPE_STRING,  1, 0),
		//Altri dati
			new NetDataField("PDataFineRichiesta",     NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DDataFineRichiesta",     NetDataField.TYPE_STRING,  7, 0),
			new NetDataField("PDataFineSchedulata",    NetDataField.TYPE_STRING,  1, 0),
			new NetDataField("DDataFineSchedulata",    NetDataField.TYPE_STRING,  7, 0),
			new NetDataField("RiservatoPerFutureEstensioni",    NetDataField.TYPE_STRING,  210, 0),
			
		//Dati della Distinta di base e delle Risorse coinvolte nelle fasi
				new NetDataField("Tipo",                  NetDataField.TYPE_STRING,  2, 0),
				new NetDataField("Parametro",             NetDataField.TYPE_STRING,  10, 0),
				new NetDataField("Codice",                NetDataField.TYPE_STRING,  15, 0),
				new NetDataField("TipoRisorsaParametro",  NetDataField.TYPE_STRING,  3, 0),
				new NetDataField("CodiceLavorazione",     NetDataField.TYPE_STRING,  15, 0),
				new NetDataField("TipoRisorsaFase",       NetDataField.TYPE_STRING,  3, 0),
				new NetDataField("CodiceMacchina",        NetDataField.TYPE_STRING,  15, 0),
				new NetDataField("Fase",                  NetDataField.TYPE_STRING,  6, 0),
				new NetDataField("CodiceArticolo",        NetDataField.TYPE_STRING,  15, 0),
				new NetDataField("CodiceMagazzino",       NetDataField.TYPE_STRING,  3, 0),
				new NetDataField("TipoEnte",              NetDataField.TYPE_STRING,  3, 0),
				new NetDataField("CodiceEnte",            NetDataField.TYPE_STRING,  15, 0),
			//Dati operazione
				new NetDataField("Commessa",              NetDataField.TYPE_STRING,  15, 0),
				new NetDataField("Priorita",              NetDataField.TYPE_STRING,  2, 0),
				new NetDataField("DescrizioneOperazione", NetDataField.TYPE_STRING,  30, 0),
				new NetDataField("QuantitaOrdinata",      NetDataField.TYPE_STRING,  11, 0),
				new NetDataField("QuantitaResidua",       NetDataField.TYPE_STRING,  11, 0),
			//Periodi Schedulatore
				new NetDataField("DataInizio",            NetDataField.TYPE_STRING,  8, 0),
				new NetDataField("OraInizio",             NetDataField.TYPE_STRING,  6, 0),
				new NetDataField("DataFine",              NetDataField.TYPE_STRING,  8, 0),
				new NetDataField("OraFine",               NetDataField.TYPE_STRING,  6, 0),
			//Descrizione Risorse Fase
				new NetDataField("DescrizioneRisorsa",    NetDataField.TYPE_STRING,  35, 0),
				new NetDataField("DescrizioneArticolo",   NetDataField.TYPE_STRING,  35, 0),
			//Ore Residue e Stato Operazione
				new NetDataField("OreResidue",            NetDataField.TYPE_STRING,  8, 0),
				new NetDataField("OreAtrezzaggio",        NetDataField.TYPE_STRING,  5, 0),
				new NetDataField("StatoOperazione",       NetDataField.TYPE_STRING,  1, 0),
			//Altri dati
				new NetDataField("DataFineRichiesta",     NetDataField.TYPE_STRING,  8, 0),
				new NetDataField("DataFineSchedulata",    NetDataField.TYPE_STRING,  8, 0)
		};

	
	/****************************************
	 * METODI PER LA LETTURA DEI DATI
	 */

	public String getDTipo() throws NetDataFieldException {return (String)this.getResponseDataField("DTipo").getValue();}
	/**
	 * Each D getter passes the field name as a string literal, so the literal must match the name
	 * in iResponseDataFields exactly. A field renamed in the table but not in its getter still
	 * compiles and fails only when the lookup runs. The value comes back as text and is never
	 * parsed. DParametro is declared 9 characters wide.
	 */
	public String getDParametro() throws NetDataFieldException {return (String)this.getResponseDataField("DParametro").getValue();}
	/**
	 * DCodice has a declared width of 14. Every other code field in this block has the same width:
	 * DCodiceLavorazione, DCodiceMacchina, DCodiceArticolo, DCodiceEnte and DCommessa.
	 */
	public String getDCodice() throws NetDataFieldException {return (String)this.getResponseDataField("DCodice").getValue();}
	/**
	 * The D type fields are 2 characters wide: DTipoRisorsaParametro, DTipoRisorsaFase,
	 * DCodiceMagazzino and DTipoEnte. Each becomes 3 characters in its unprefixed twin.
	 */
	public String getDTipoRisorsaParametro() throws NetDataFieldException {return (String)this.getResponseDataField("DTipoRisorsaParametro").getValue();}
	public String getDCodiceLavorazione() throws NetDataFieldException {return (String)this.getResponseDataField("DCodiceLavorazione").getValue();}
	public String getDTipoRisorsaFase() throws NetDataFieldException {return (String)this.getResponseDataField("DTipoRisorsaFase").getValue();}
	public String getDCodiceMacchina() throws NetDataFieldException {return (String)this.getResponseDataField("DCodiceMacchina").getValue();}
	/**
	 * DFase is 5 characters wide and its unprefixed twin Fase is 6.
	 */
	public String getDFase() throws NetDataFieldException {return (String)this.getResponseDataField("DFase").getValue();}
	public String getDCodiceArticolo() throws NetDataFieldException {return (String)this.getResponseDataField("DCodiceArticolo").getValue();}
	public String getDCodiceMagazzino() throws NetDataFieldException {return (String)this.getResponseDataField("DCodiceMagazzino").getValue();}
	public String getDTipoEnte() throws NetDataFieldException {return (String)this.getResponseDataField("DTipoEnte").getValue();}
	public String getDCodiceEnte() throws NetDataFieldException {return (String)this.getResponseDataField("DCodiceEnte").getValue();}
	public String getDCommessa() throws NetDataFieldException {return (String)this.getResponseDataField("DCommessa").getValue();}
	public String getDPriorita() throws NetDataFieldException {return (String)this.getResponseDataField("DPriorita").getValue();}
	/**
	 * DDescrizioneOperazione holds up to 29 characters, one fewer than DescrizioneOperazione.
	 */
	public String getDDescrizioneOperazione() throws NetDataFieldException {return (String)this.getResponseDataField("DDescrizioneOperazione").getValue();}
	/**
	 * The quantities are declared as 10-character strings, not numbers. Any arithmetic on them
	 * must first convert the text returned here.
	 */
	public String getDQuantitaOrdinata() throws NetDataFieldException {return (String)this.getResponseDataField("DQuantitaOrdinata").getValue();}
	public String getDQuantitaResidua() throws NetDataFieldException {return (String)this.getResponseDataField("DQuantitaResidua").getValue();}
	/**
	 * Dates and times stay as text: a D date is 7 characters and a D time is 5. Their unprefixed
	 * twins DataInizio and OraInizio are 8 and 6.
	 */
	public String getDDataInizio() throws NetDataFieldException {return (String)this.getResponseDataField("DDataInizio").getValue();}
	public String getDOraInizio() throws NetDataFieldException {return (String)this.getResponseDataField("DOraInizio").getValue();}
	public String getDDataFine() throws NetDataFieldException {return (String)this.getResponseDataField("DDataFine").getValue();}
	public String getDOraFine() throws NetDataFieldException {return (String)this.getResponseDataField("DOraFine").getValue();}
	/**
	 * DDescrizioneRisorsa and DDescrizioneArticolo are both 34 characters wide, the widest D
	 * fields in the record.
	 */
	public String getDDescrizioneRisorsa() throws NetDataFieldException {return (String)this.getResponseDataField("DDescrizioneRisorsa").getValue();}
	public String getDDescrizioneArticolo () throws NetDataFieldException {return (String)this.getResponseDataField("DDescrizioneArticolo").getValue();}
	/**
	 * DOreResidue is 7 characters wide and DOreAtrezzaggio is 4. Both are returned as text.
	 */
	public String getDOreResidue() throws NetDataFieldException {return (String)this.getResponseDataField("DOreResidue").getValue();}
	public String getDOreAtrezzaggio() throws NetDataFieldException {return (String)this.getResponseDataField("DOreAtrezzaggio").getValue();}
	/**
	 * Returns the constant text "Stato" and reads no field, because the table declares no
	 * DStatoOperazione. That is also why this method, unlike its neighbours, declares no
	 * NetDataFieldException.
	 */
	public String getDStatoOperazione() 
	{
		return "Stato";
	}
	
	/**
	 * The requested end date and the scheduled end date use the same 7-character D width as the
	 * other dates.
	 */
	public String getDDataFineRichiesta() throws NetDataFieldException {return (String)this.getResponseDataField("DDataFineRichiesta").getValue();}
	public String getDDataFineSchedulata() throws NetDataFieldException {return (String)this.getResponseDataField("DDataFineSchedulata").getValue();}
	
	/**
	 * Each P getter returns the one-character field that sits in front of its D partner in the
	 * first block of the table.
	 */
	public String getPTipo() throws NetDataFieldException {return (String)this.getResponseDataField("PTipo").getValue();}
	public String getPParametro() throws NetDataFieldException {return (String)this.getResponseDataField("PParametro").getValue();}
	public String getPCodice() throws NetDataFieldException {return (String)this.getResponseDataField("PCodice").getValue();}
	public String getPTipoRisorsaParametro() throws NetDataFieldException {return (String)this.getResponseDataField("PTipoRisorsaParametro").getValue();}
	public String getPCodiceLavorazione() throws NetDataFieldException {return (String)this.getResponseDataField("PCodiceLavorazione").getValue();}
	public String getPTipoRisorsaFase() throws NetDataFieldException {return (String)this.getResponseDataField("PTipoRisorsaFase").getValue();}
	public String getPCodiceMacchina() throws NetDataFieldException {return (String)this.getResponseDataField("PCodiceMacchina").getValue();}
	public String getPFase() throws NetDataFieldException {return (String)this.getResponseDataField("PFase").getValue();}
	public String getPCodiceArticolo() throws NetDataFieldException {return (String)this.getResponseDataField("PCodiceArticolo").getValue();}
	public String getPCodiceMagazzino() throws NetDataFieldException {return (String)this.getResponseDataField("PCodiceMagazzino").getValue();}
	public String getPTipoEnte() throws NetDataFieldException {return (String)this.getResponseDataField("PTipoEnte").getValue();}
	public String getPCodiceEnte() throws NetDataFieldException {return (String)this.getResponseDataField("PCodiceEnte").getValue();}
	public String getPCommessa() throws NetDataFieldException {return (String)this.getResponseDataField("PCommessa").getValue();}
	public String getPPriorita() throws NetDataFieldException {return (String)this.getResponseDataField("PPriorita").getValue();}
	public String getPDescrizioneOperazione() throws NetDataFieldException {return (String)this.getResponseDataField("PDescrizioneOperazione").getValue();}
	public String getPQuantitaOrdinata() throws NetDataFieldException {return (String)this.getResponseDataField("PQuantitaOrdinata").getValue();}
	public String getPQuantitaResidua() throws NetDataFieldException {return (String)this.getResponseDataField("PQuantitaResidua").getValue();}
	public String getPDataInizio() throws NetDataFieldException {return (String)this.getResponseDataField("PDataInizio").getValue();}
	/**
	 * POraInizio, PDataFine and POraFine follow the same pattern, each one character wide.
	 */
	public String getPOraInizio() throws NetDataFieldException {return (String)this.getResponseDataField("POraInizio").getValue();}
	public String getPDataFine() throws NetDataFieldException {return (String)this.getResponseDataField("PDataFine").getValue();}
	public String getPOraFine() throws NetDataFieldException {return (String)this.getResponseDataField("POraFine").getValue();}
	public String getPDescrizioneRisorsa() throws NetDataFieldException {return (String)this.getResponseDataField("PDescrizioneRisorsa").getValue();}
	public String getPDescrizioneArticolo() throws NetDataFieldException {return (String)this.getResponseDataField("PDescrizioneArticolo").getValue();}
	public String getPOreResidue() throws NetDataFieldException {return (String)this.getResponseDataField("POreResidue").getValue();}
	public String getPOreAtrezzaggio() throws NetDataFieldException {return (String)this.getResponseDataField("POreAtrezzaggio").getValue();}
	/**
	 * PStatoOperazione is the only P field without a D partner. The state itself can be read in
	 * full through getStatoOperazione.
	 */
	public String getPStatoOperazione() throws NetDataFieldException {return (String)this.getResponseDataField("PStatoOperazione").getValue();}
										
	public String getPDataFineRichiesta() throws NetDataFieldException{return (String)this.getResponseDataField("PDataFineRichiesta").getValue();}
	public String getPDataFineSchedulata() throws NetDataFieldException{return (String)this.getResponseDataField("PDataFineSchedulata").getValue();}

	/**
	 * These three setters only forward to setTipo1, setParametro1 and setCodice1 under names tied
	 * to the bill-of-materials object. GestoreDescrizioniSchedulatore.readAll calls all three
	 * before execute. A NetDataFieldException raised by the callee passes straight through to the
	 * caller.
	 */
	public void setTipoOggettoDistinta(String aValue) throws NetDataFieldException{this.setTipo1(aValue);}
	public void setParametroOggettoDistinta(String aValue) throws NetDataFieldException{this.setParametro1(aValue);}
	public void setCodiceOggettoDistinta(String aValue) throws NetDataFieldException{this.setCodice1(aValue);}

	/**
	 * The unprefixed getters read the second block of the table, where each value is one character
	 * wider than its D field. For example, getCodice returns up to 15 characters, while getDCodice
	 * returns up to 14.
	 */
	public String getTipo() throws NetDataFieldException {return (String)this.getResponseDataField("Tipo").getValue();}
	public String getParametro() throws NetDataFieldException {return (String)this.getResponseDataField("Parametro").getValue();}
	public String getCodice() throws NetDataFieldException {return (String)this.getResponseDataField("Codice").getValue();}
	public String getTipoRisorsaParametro() throws NetDataFieldException {return (String)this.getResponseDataField("TipoRisorsaParametro").getValue();}
	public String getCodiceLavorazione() throws NetDataFieldException {return (String)this.getResponseDataField("CodiceLavorazione").getValue();}
	public String getTipoRisorsaFase() throws NetDataFieldException {return (String)this.getResponseDataField("TipoRisorsaFase").getValue();}
	public String getCodiceMacchina() throws NetDataFieldException {return (String)this.getResponseDataField("CodiceMacchina").getValue();}
	public String getFase() throws NetDataFieldException {return (String)this.getResponseDataField("Fase").getValue();}
	public String getCodiceArticolo() throws NetDataFieldException {return (String)this.getResponseDataField("CodiceArticolo").getValue();}
	public String getCodiceMagazzino() throws NetDataFieldException {return (String)this.getResponseDataField("CodiceMagazzino").getValue();}
	public String getTipoEnte() throws NetDataFieldException {return (String)this.getResponseDataField("TipoEnte").getValue();}
	public String getCodiceEnte() throws NetDataFieldException {return (String)this.getResponseDataField("CodiceEnte").getValue();}
	public String getCommessa() throws NetDataFieldException {return (String)this.getResponseDataField("Commessa").getValue();}
	public String getPriorita() throws NetDataFieldException {return (String)this.getResponseDataField("Priorita").getValue();}
	public String getDescrizioneOperazione() throws NetDataFieldException {return (String)this.getResponseDataField("DescrizioneOperazione").getValue();}
	public String getQuantitaOrdinata() throws NetDataFieldException {return (String)this.getResponseDataField("QuantitaOrdinata").getValue();}
	public String getQuantitaResidua() throws NetDataFieldException {return (String)this.getResponseDataField("QuantitaResidua").getValue();}
	/**
	 * These date and time getters return the 8- and 6-character unprefixed fields as text, without
	 * parsing.
	 */
	public String getDataInizio() throws NetDataFieldException {return (String)this.getResponseDataField("DataInizio").getValue();}
	public String getOraInizio() throws NetDataFieldException {return (String)this.getResponseDataField("OraInizio").getValue();}
	public String getDataFine() throws NetDataFieldException {return (String)this.getResponseDataField("DataFine").getValue();}
	public String getOraFine() throws NetDataFieldException {return (String)this.getResponseDataField("OraFine").getValue();}
	public String getDescrizioneRisorsa() throws NetDataFieldException {return (String)this.getResponseDataField("DescrizioneRisorsa").getValue();}
	public String getDescrizioneArticolo() throws NetDataFieldException {return (String)this.getResponseDataField("DescrizioneArticolo").getValue();}
	public String getOreResidue() throws NetDataFieldException {return (String)this.getResponseDataField("OreResidue").getValue();}
	public String getOreAtrezzaggio() throws NetDataFieldException {return (String)this.getResponseDataField("OreAtrezzaggio").getValue();}
	/**
	 * Unlike getDStatoOperazione, this reads the actual one-character StatoOperazione field.
	 */
	public String getStatoOperazione() throws NetDataFieldException {return (String)this.getResponseDataField("StatoOperazione").getValue();}
										
	public String getDataFineRichiesta() throws NetDataFieldException{return (String)this.getResponseDataField("DataFineRichiesta").getValue();}
	/**
	 * DataFineSchedulata is 8 characters wide, matching DataFineRichiesta.
	 */
	public String getDataFineSchedulata() throws NetDataFieldException{return (String)this.getResponseDataField("DataFineSchedulata").getValue();}


	/****************************************
	 * GESTIONE DI REQUEST E RESPONSE
	 */

	public NetDataField[] getAllInputDataFields() {
		// Always null, because iInputDataFields is never assigned.
		return iInputDataFields;
	}

	public NetDataField[] getAllResponseDataFields() {
		// Returns the instance's own array, not a copy, so a caller that changes an element
		// changes this object's field table.
		return iResponseDataFields;
	}

	public Vector readAll() {
		// Always null. The reply is read from this object by
		// GestoreDescrizioniSchedulatore.readAll.
		return null;
	}
}
