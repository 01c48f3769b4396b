package Telbetix.smec_s.businnesObj.ganttSchedulatore;

import Telbetix.smec_s.datiBase.GestoreOggettiNonTipizzati;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import java.util.Vector;

/**
 * Reads the scheduled operations of one object with P5IRIS: element 0 the column headings
 * (DescrizioniSchedulatore) and, from 1, the operations (Schedulatore): the one of the positioning
 * (SCA POS), then two a reply with SCA LET until the receipt FINE.
 */
public class GestoreSchedulatore extends GestoreOggettiNonTipizzati
{
	private String iTipo = null;
	private String iParametro = null;
	private String iCodice = null;

	public GestoreSchedulatore(String aConnectionKey, String aTipo, String aParametro, String aCodice)
	{
		super(aConnectionKey);
		iTipo = aTipo;
		iParametro = aParametro;
		iCodice = aCodice;
	}

	/**
	 * Null when the positioning finds nothing.
	 */
	public Vector readAll()
	{
		Vector vResult = new GestoreDescrizioniSchedulatore(iConnectionKey, iTipo, iParametro, iCodice).readAll();
		if (vResult == null) return null;
		SchedulatoreBO vBO = new SchedulatoreBO();
		vBO.setTipoMessaggio("JA");
		vBO.setMessaggio("P5IRIS");
		vBO.setFunzione("SCA");
		vBO.setMetodo("LET");
		try
		{
			vBO.setTipoOggettoDistinta(iTipo);
			vBO.setParametroOggettoDistinta(iParametro);
			vBO.setCodiceOggettoDistinta(iCodice);
		}
		catch (NetDataFieldException exc)
		{
			LogManager.error("GestoreSchedulatore: " + exc.getMessage());
			return vResult;
		}
		do
		{
			vBO.execute(iConnectionKey);
			if (vBO.getRicevutaRitorno().startsWith("ERROR")) break;
			try
			{
				if (StringUtility.isNotEmpty(vBO.getCodice()))
					vResult.addElement(new Schedulatore(vBO, false));
				if (StringUtility.isNotEmpty(vBO.getCodiceDue()))
					vResult.addElement(new Schedulatore(vBO, true));
			}
			catch (NetDataFieldException exc)
			{
				LogManager.error("GestoreSchedulatore: " + exc.getMessage());
				break;
			}
		}
		while (!vBO.getRicevutaRitorno().equals("FINE"));
		return vResult;
	}

	public OggettoGenerico readFirst()
	{
		return null;
	}

	public OggettoGenerico readNext()
	{
		return null;
	}
}
