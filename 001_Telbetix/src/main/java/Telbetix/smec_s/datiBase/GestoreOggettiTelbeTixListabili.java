package Telbetix.smec_s.datiBase;

import Telbetix.smec_s.businnesObj.filtri.Filtro;
import Telbetix.smec_s.businnesObj.listogg.FilteredListOggBO;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import java.util.Vector;

/**
 * Managers of server objects that can be listed: type iTipoCodice, parameter iParametroCodice,
 * read in pages of 20 code/description pairs with the "LISOGG" call (LET, or LETPAR with the
 * values of a filter), Codice1 the lower limit, Codice4 the upper one, Codice5 the filter; the
 * receipt CONT says more pages follow. Subclasses make the objects in addElementToVector.
 */
public abstract class GestoreOggettiTelbeTixListabili extends GestoreOggettiTelbeTix
{
	public static final String MESSAGGIO = "LISOGG";

	protected FilteredListOggBO iBO = null;
	protected Filtro iFiltro = null;
	protected String iContesto = "";

	/** Page of readFirst/readNext and the position in it. */
	private Vector iPagina = null;
	private int iPosizione = 0;

	public GestoreOggettiTelbeTixListabili(String aConnectionKey, String aTipoCodice, String aParametroCodice)
	{
		super(aConnectionKey, aTipoCodice, aParametroCodice);
	}

	@Override
	public int getTipoGestore()
	{
		return GESTORE_OGGETTO_TELBETIX_LISTABILE;
	}

	public void setContesto(String aContesto)
	{
		iContesto = aContesto;
	}

	/**
	 * Makes the object of one pair and adds it to aVector (or skips it).
	 */
	protected abstract void addElementToVector(Vector aVector, String aCodice, String aDescrizione);

	/**
	 * New call for the given filter: LET without one, LETPAR with its values, 15 characters each.
	 */
	private void preparaBO(Filtro aFiltro)
	{
		iFiltro = aFiltro;
		iBO = new FilteredListOggBO();
		iBO.setTipoMessaggio("JA");
		iBO.setMessaggio(MESSAGGIO);
		iBO.setContesto(iContesto);
		if (iFiltro == null)
			iBO.setFunzione("LET");
		else
		{
			iBO.setFunzione("LETPAR");
			String vInputString = "";
			for (int i = 0; i < iFiltro.contaCampiFiltro(); i++)
			{
				String vTempVal = iFiltro.getValoreCampo(i);
				vInputString += StringUtility.toSizedString(vTempVal == null ? "" : vTempVal, 15, true);
			}
			try
			{
				iBO.setValoriFiltro(vInputString);
			}
			catch (NetDataFieldException exc)
			{
				LogManager.error("Errore nel setValoriFiltro della classe FilteredListOggBO", exc);
				iBO = null;
				return;
			}
		}
		iBO.setTipo1(iTipoCodice);
		iBO.setParametro1(iParametroCodice);
	}

	/**
	 * Method of the call: "" / "DE_SL_RD" ascending by code / description for a first page,
	 * "  _SG_RD" / "DE_SG_RD" for the following ones; "_RP" and SG/SL swapped descending.
	 */
	private void impostaMetodo(int aDirezioneRicerca, int aTipoRicerca, boolean aSuccessivo)
	{
		String vDesc = aTipoRicerca == DESCRIZIONE ? "DE" : "  ";
		if (aDirezioneRicerca == ASCENDENTE)
			iBO.setMetodo(aSuccessivo ? vDesc + "_SG_RD" : (aTipoRicerca == DESCRIZIONE ? "DE_SL_RD" : ""));
		else
			iBO.setMetodo(vDesc + (aSuccessivo ? "_SL_RP" : "_SG_RP"));
	}

	private void aggiungiPagina(Vector aVector) throws NetDataFieldException
	{
		addElementToVector(aVector, iBO.getCodOgg1(), iBO.getDescOgg1());
		addElementToVector(aVector, iBO.getCodOgg2(), iBO.getDescOgg2());
		addElementToVector(aVector, iBO.getCodOgg3(), iBO.getDescOgg3());
		addElementToVector(aVector, iBO.getCodOgg4(), iBO.getDescOgg4());
		addElementToVector(aVector, iBO.getCodOgg5(), iBO.getDescOgg5());
		addElementToVector(aVector, iBO.getCodOgg6(), iBO.getDescOgg6());
		addElementToVector(aVector, iBO.getCodOgg7(), iBO.getDescOgg7());
		addElementToVector(aVector, iBO.getCodOgg8(), iBO.getDescOgg8());
		addElementToVector(aVector, iBO.getCodOgg9(), iBO.getDescOgg9());
		addElementToVector(aVector, iBO.getCodOgg10(), iBO.getDescOgg10());
		addElementToVector(aVector, iBO.getCodOgg11(), iBO.getDescOgg11());
		addElementToVector(aVector, iBO.getCodOgg12(), iBO.getDescOgg12());
		addElementToVector(aVector, iBO.getCodOgg13(), iBO.getDescOgg13());
		addElementToVector(aVector, iBO.getCodOgg14(), iBO.getDescOgg14());
		addElementToVector(aVector, iBO.getCodOgg15(), iBO.getDescOgg15());
		addElementToVector(aVector, iBO.getCodOgg16(), iBO.getDescOgg16());
		addElementToVector(aVector, iBO.getCodOgg17(), iBO.getDescOgg17());
		addElementToVector(aVector, iBO.getCodOgg18(), iBO.getDescOgg18());
		addElementToVector(aVector, iBO.getCodOgg19(), iBO.getDescOgg19());
		addElementToVector(aVector, iBO.getCodOgg20(), iBO.getDescOgg20());
	}

	private Vector leggiPagine(String aLimInferiore, String aLimSuperiore, int aDirezioneRicerca, int aTipoRicerca, Filtro aFiltro, boolean aSuccessivo, boolean aTutte)
	{
		preparaBO(aFiltro);
		Vector vResult = new Vector();
		if (iBO == null) return vResult;
		try
		{
			impostaMetodo(aDirezioneRicerca, aTipoRicerca, aSuccessivo);
			iBO.setCodice1(aLimInferiore);
			iBO.setCodice4(aLimSuperiore);
			if (iFiltro != null) iBO.setCodice5(iFiltro.getCodice());
			do
			{
				iBO.execute(iConnectionKey);
				if (iBO.getRicevutaRitorno().startsWith("ERROR"))
				{
					vResult = new Vector();
					addElementToVector(vResult, "ERROR", iBO.getResponseD2());
					return vResult;
				}
				aggiungiPagina(vResult);
				// The next page starts from the last code of this one.
				iBO.setCodice1(iBO.getCodOgg20());
				impostaMetodo(aDirezioneRicerca, aTipoRicerca, true);
			}
			while (aTutte && iBO.getRicevutaRitorno().equals("CONT"));
		}
		catch (NetDataFieldException exc)
		{
			LogManager.logSYSOUT(exc.toString());
		}
		return vResult;
	}

	/**
	 * Every object between the limits, page after page.
	 */
	public Vector filteredReadAll(String aLimInferiore, String aLimSuperiore, int aDirezioneRicerca, int aTipoRicerca, Filtro aFiltro)
	{
		return leggiPagine(aLimInferiore, aLimSuperiore, aDirezioneRicerca, aTipoRicerca, aFiltro, false, true);
	}

	/**
	 * The first page (up to 20 objects) from aLimInferiore.
	 */
	public Vector filteredReadFirst(String aLimInferiore, String aLimSuperiore, int aDirezioneRicerca, int aTipoRicerca, Filtro aFiltro)
	{
		return leggiPagine(aLimInferiore, aLimSuperiore, aDirezioneRicerca, aTipoRicerca, aFiltro, false, false);
	}

	/**
	 * The page after the object aLimInferiore.
	 */
	public Vector filteredReadNext(String aLimInferiore, String aLimSuperiore, int aDirezioneRicerca, int aTipoRicerca, Filtro aFiltro)
	{
		return leggiPagine(aLimInferiore, aLimSuperiore, aDirezioneRicerca, aTipoRicerca, aFiltro, true, false);
	}

	@Override
	public Vector readAll()
	{
		return filteredReadAll("", "", ASCENDENTE, CODICE, iFiltro);
	}

	@Override
	public OggettoGenerico readFirst()
	{
		iPagina = filteredReadFirst("", "", ASCENDENTE, CODICE, iFiltro);
		iPosizione = 0;
		return readNext();
	}

	@Override
	public OggettoGenerico readNext()
	{
		if (iPagina == null) return readFirst();
		if (iPosizione >= iPagina.size())
		{
			if (iPagina.isEmpty() || iBO == null || !"CONT".equals(iBO.getRicevutaRitorno())) return null;
			String vUltimo = ((OggettoGenerico) iPagina.lastElement()).getCodice();
			iPagina = filteredReadNext(vUltimo, "", ASCENDENTE, CODICE, iFiltro);
			iPosizione = 0;
			if (iPagina.isEmpty()) return null;
		}
		return (OggettoGenerico) iPagina.elementAt(iPosizione++);
	}
}
