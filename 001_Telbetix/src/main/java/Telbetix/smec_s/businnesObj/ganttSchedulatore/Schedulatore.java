package Telbetix.smec_s.businnesObj.ganttSchedulatore;

import Telbetix.smec_s.datiBase.OggettoNonTipizzato;
import Telbetix.smec_s.net.NetDataFieldException;

/**
 * One scheduled operation of the P5IRIS reply: the object, resource, phase, article and the dates
 * (yyyyMMdd as the server sends them) of start, end, requested end and scheduled end.
 */
public class Schedulatore extends OggettoNonTipizzato
{
	private String iTipo = "";
	private String iParametro = "";
	private String iCodiceMacchina = "";
	private String iFase = "";
	private String iCodiceArticolo = "";
	private String iDescrizioneOperazione = "";
	private String iDescrizioneRisorsa = "";
	private String iDescrizioneArticolo = "";
	private String iStatoOperazione = "";
	private String iQuantitaOrdinata = "";
	private String iQuantitaResidua = "";
	private String iRawDataInizio = "";
	private String iRawOraInizio = "";
	private String iRawDataFine = "";
	private String iRawOraFine = "";
	private String iRawDataFineRichiesta = "";
	private String iRawDataFineSchedulata = "";

	/**
	 * The operation carried by the positioning (SCA POS) reply.
	 */
	public Schedulatore(DescrizioniSchedulatoreBO aBO)
	{
		super("", "");
		try
		{
			iCodice = aBO.getCodice();
			iDescrizione = aBO.getDescrizioneOperazione();
			iTipo = aBO.getTipo();
			iParametro = aBO.getParametro();
			iCodiceMacchina = aBO.getCodiceMacchina();
			iFase = aBO.getFase();
			iCodiceArticolo = aBO.getCodiceArticolo();
			iDescrizioneOperazione = aBO.getDescrizioneOperazione();
			iDescrizioneRisorsa = aBO.getDescrizioneRisorsa();
			iDescrizioneArticolo = aBO.getDescrizioneArticolo();
			iStatoOperazione = aBO.getStatoOperazione();
			iQuantitaOrdinata = aBO.getQuantitaOrdinata();
			iQuantitaResidua = aBO.getQuantitaResidua();
			iRawDataInizio = aBO.getDataInizio();
			iRawOraInizio = aBO.getOraInizio();
			iRawDataFine = aBO.getDataFine();
			iRawOraFine = aBO.getOraFine();
			iRawDataFineRichiesta = aBO.getDataFineRichiesta();
			iRawDataFineSchedulata = aBO.getDataFineSchedulata();
		}
		catch (NetDataFieldException exc)
		{
			// the fields read so far are kept
		}
	}

	/**
	 * One of the two operations of a reading (SCA LET) reply: the first, or with aSeconda the
	 * second.
	 */
	public Schedulatore(SchedulatoreBO aBO, boolean aSeconda)
	{
		super("", "");
		try
		{
			if (!aSeconda)
			{
				iCodice = aBO.getCodice();
				iTipo = aBO.getTipo();
				iParametro = aBO.getParametro();
				iCodiceMacchina = aBO.getCodiceMacchina();
				iFase = aBO.getFase();
				iCodiceArticolo = aBO.getCodiceArticolo();
				iDescrizioneOperazione = aBO.getDescrizioneOperazione();
				iDescrizioneRisorsa = aBO.getDescrizioneRisorsa();
				iDescrizioneArticolo = aBO.getDescrizioneArticolo();
				iStatoOperazione = aBO.getStatoOperazione();
				iQuantitaOrdinata = aBO.getQuantitaOrdinata();
				iQuantitaResidua = aBO.getQuantitaResidua();
				iRawDataInizio = aBO.getDataInizio();
				iRawOraInizio = aBO.getOraInizio();
				iRawDataFine = aBO.getDataFine();
				iRawOraFine = aBO.getOraFine();
				iRawDataFineRichiesta = aBO.getDataFineRichiesta();
				iRawDataFineSchedulata = aBO.getDataFineSchedulata();
			}
			else
			{
				iCodice = aBO.getCodiceDue();
				iTipo = aBO.getTipoDue();
				iParametro = aBO.getParametroDue();
				iCodiceMacchina = aBO.getCodiceMacchina2();
				iFase = aBO.getFase2();
				iCodiceArticolo = aBO.getCodiceArticolo2();
				iDescrizioneOperazione = aBO.getDescrizioneOperazione2();
				iDescrizioneRisorsa = aBO.getDescrizioneRisorsa2();
				iDescrizioneArticolo = aBO.getDescrizioneArticolo2();
				iStatoOperazione = aBO.getStatoOperazione2();
				iQuantitaOrdinata = aBO.getQuantitaOrdinata2();
				iQuantitaResidua = aBO.getQuantitaResidua2();
				iRawDataInizio = aBO.getDataInizio2();
				iRawOraInizio = aBO.getOraInizio2();
				iRawDataFine = aBO.getDataFine2();
				iRawOraFine = aBO.getOraFine2();
				iRawDataFineRichiesta = aBO.getDataFineRichiesta2();
				iRawDataFineSchedulata = aBO.getDataFineSchedulata2();
			}
			iDescrizione = iDescrizioneOperazione;
		}
		catch (NetDataFieldException exc)
		{
			// the fields read so far are kept
		}
	}

	/**
	 * True when the operation has a start and an end date.
	 */
	public boolean IsDatiSchedulazioneValidi()
	{
		return isData(iRawDataInizio) && isData(iRawDataFine);
	}

	private static boolean isData(String aData)
	{
		try
		{
			return aData != null && Integer.parseInt(aData.trim()) != 0;
		}
		catch (NumberFormatException exc)
		{
			return false;
		}
	}

	public String getTipo() { return iTipo; }
	public String getParametro() { return iParametro; }
	public String getCodiceMacchina() { return iCodiceMacchina; }
	public String getFase() { return iFase; }
	public String getCodiceArticolo() { return iCodiceArticolo; }
	public String getDescrizioneOperazione() { return iDescrizioneOperazione; }
	public String getDescrizioneRisorsa() { return iDescrizioneRisorsa; }
	public String getDescrizioneArticolo() { return iDescrizioneArticolo; }
	public String getStatoOperazione() { return iStatoOperazione; }
	public String getQuantitaOrdinata() { return iQuantitaOrdinata; }
	public String getQuantitaResidua() { return iQuantitaResidua; }
	public String getRawDataInizio() { return iRawDataInizio; }
	public String getRawOraInizio() { return iRawOraInizio; }
	public String getRawDataFine() { return iRawDataFine; }
	public String getRawOraFine() { return iRawOraFine; }
	public String getRawDataFineRichiesta() { return iRawDataFineRichiesta; }
	public String getRawDataFineSchedulata() { return iRawDataFineSchedulata; }
}
