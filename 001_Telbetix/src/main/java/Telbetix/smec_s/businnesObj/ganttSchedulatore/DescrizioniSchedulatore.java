package Telbetix.smec_s.businnesObj.ganttSchedulatore;

import Telbetix.smec_s.datiBase.OggettoNonTipizzato;
import Telbetix.smec_s.net.NetDataFieldException;

/**
 * Column headings of the scheduler rows, from the positioning (SCA POS) reply of P5IRIS: the
 * server sends each heading in two parts, P (1 character) and D (the rest).
 */
public class DescrizioniSchedulatore extends OggettoNonTipizzato
{
	private String iDescrizioneOperazione = "";
	private String iDescrizioneRisorsa = "";
	private String iDescrizioneArticolo = "";
	private String iDataInizio = "";
	private String iDataFine = "";
	private String iDataFineRichiesta = "";
	private String iDataFineSchedulata = "";
	private String iCodiceMacchina = "";
	private String iFase = "";

	public DescrizioniSchedulatore(DescrizioniSchedulatoreBO aBO)
	{
		super("", "");
		try
		{
			iCodice = aBO.getPCodice() + aBO.getDCodice();
			iDescrizioneOperazione = aBO.getPDescrizioneOperazione() + aBO.getDDescrizioneOperazione();
			iDescrizione = iDescrizioneOperazione;
			iDescrizioneRisorsa = aBO.getPDescrizioneRisorsa() + aBO.getDDescrizioneRisorsa();
			iDescrizioneArticolo = aBO.getPDescrizioneArticolo() + aBO.getDDescrizioneArticolo();
			iDataInizio = aBO.getPDataInizio() + aBO.getDDataInizio();
			iDataFine = aBO.getPDataFine() + aBO.getDDataFine();
			iDataFineRichiesta = aBO.getPDataFineRichiesta() + aBO.getDDataFineRichiesta();
			iDataFineSchedulata = aBO.getPDataFineSchedulata() + aBO.getDDataFineSchedulata();
			iCodiceMacchina = aBO.getPCodiceMacchina() + aBO.getDCodiceMacchina();
			iFase = aBO.getPFase() + aBO.getDFase();
		}
		catch (NetDataFieldException exc)
		{
			// the headings read so far are kept
		}
	}

	public String getDescrizioneOperazione() { return iDescrizioneOperazione; }
	public String getDescrizioneRisorsa() { return iDescrizioneRisorsa; }
	public String getDescrizioneArticolo() { return iDescrizioneArticolo; }
	public String getDataInizio() { return iDataInizio; }
	public String getDataFine() { return iDataFine; }
	public String getDataFineRichiesta() { return iDataFineRichiesta; }
	public String getDataFineSchedulata() { return iDataFineSchedulata; }
	public String getCodiceMacchina() { return iCodiceMacchina; }
	public String getFase() { return iFase; }
}
