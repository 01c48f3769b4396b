/*
 * Sends one positioning request keyed by type, parameter and code over a connection key, then
 * wraps the reply in scheduler objects. The three keys come from the four-argument constructor or
 * from setParametri, and must be set before readAll.
 */
package Telbetix.smec_s.businnesObj.ganttSchedulatore;

import Telbetix.smec_s.datiBase.GestoreOggettiNonTipizzati;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.util.Vector;

public class GestoreDescrizioniSchedulatore extends GestoreOggettiNonTipizzati  {

	String iTipo = null;
	String iParametro = null;
	String iCodice = null;

	public GestoreDescrizioniSchedulatore(String aConnectionKey) {
		super(aConnectionKey);
	}

	/**
	 * If the one-argument constructor is used instead, the keys stay null until setParametri is
	 * called.
	 */
	public GestoreDescrizioniSchedulatore(String aConnectionKey, String aTipo, String aParametro, String aCodice) {
		super(aConnectionKey);
		this.iTipo = aTipo;
		this.iParametro = aParametro;
		this.iCodice = aCodice;
	}

	public void setParametri(String aTipo, String aParametro, String aCodice){
		this.iTipo = aTipo;
		this.iParametro = aParametro;
		this.iCodice = aCodice;
	}


	/**
	 * Sends one request whose header is fixed as JA, P5IRIS, SCA and POS. If the receipt equals
	 * "FINE", it returns null. Otherwise it returns a list holding a DescrizioniSchedulatore,
	 * followed by a Schedulatore when IsDatiSchedulazioneValidi holds, so the list has one or two
	 * entries.
	 */
	public Vector readAll() {
		boolean vLastElement = false;

		Vector vListaSchedulatoreBO = new Vector();

		DescrizioniSchedulatoreBO vDSBO = new DescrizioniSchedulatoreBO();

		vDSBO.setTipoMessaggio("JA");
		vDSBO.setMessaggio("P5IRIS");
		vDSBO.setFunzione("SCA");
		vDSBO.setMetodo("POS");

		try {
			vDSBO.setTipoOggettoDistinta(this.iTipo);
			vDSBO.setParametroOggettoDistinta(this.iParametro);
			vDSBO.setCodiceOggettoDistinta(this.iCodice);
		} catch (NetDataFieldException exc) {
			LogManager.logSYSOUT("Errore");
			// A failure while setting the keys ends through manageSystemExit(1) instead of
			// returning.
			SessionManager.getInstance().manageSystemExit(1);
		}

		LogManager.logSYSOUT("prima posizionamento");
		vDSBO.execute(this.iConnectionKey);
		
		if(vDSBO.getRicevutaRitorno().equals("FINE"))
			return null;

		vListaSchedulatoreBO.add(new DescrizioniSchedulatore(vDSBO));
		Schedulatore vSched = new Schedulatore(vDSBO);
		if (vSched != null && vSched.IsDatiSchedulazioneValidi())
			vListaSchedulatoreBO.add(vSched);
		
		LogManager.logSYSOUT("posizionamento - ricevuta = " + vDSBO.getRicevutaRitorno() + "Fine ricevuta");
		return vListaSchedulatoreBO;
	}

	/**
	 * Returns null, as readNext does.
	 */
	public OggettoGenerico readFirst(){
		return null;
	}

	public OggettoGenerico readNext(){
		return null;
	}

}//End Class
