/*
 * Reads distinta base lines from the remote side as a list. readAll fills one LineeDistintaBaseBO
 * from the thirteen stored parameters and sends it as message JA/DISBAS. It then executes the same
 * object again with StartProsecuzione set to "P" until the reply receipt reads "FINE". Every other
 * reply becomes a LineeDistintaBase whose type depends on iFunzione. The parameters come from the
 * long constructor or from setParametri and stay on the manager, so readAll can repeat the same
 * query.
 */
package Telbetix.smec_s.businnesObj.lineeDisBase;

import Telbetix.smec_s.datiBase.GestoreOggettiNonTipizzati;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.net.NetDateStamp;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.util.Vector;

public class GestoreLineeDistintaBase extends GestoreOggettiNonTipizzati
{
    
	/**
	 * ID, ED and GD are iFunzione codes; readAll only tells ESPLOSIONE and IMPLOSIONE apart.
	 */
	public static final String	IMPLOSIONE					= "ID";

	public static final String	ESPLOSIONE					= "ED";

	public static final String	LEGAME						= "GD";

	/**
	 * The codes "1" to "8", "R" and "P" below are not read anywhere in this class.
	 */
	public static final String	LIVELLO						= "1";

	public static final String	SCALARE						= "2";

	public static final String	PRODUZIONE					= "3";

	public static final String	PRODUZIONE_TOTALE			= "4";

	public static final String	MATERIALI_BASE				= "5";

	public static final String	RIEPILOGATA					= "6";

	public static final String	RIEPILOGATA_MATERIALI		= "7";

	public static final String	RIEPILOGATA_PRODUZIONE		= "8";
	
	public static final String	RITORNO						= "R";
	
	public static final String	PRESENTAZIONE				= "P";

	/**
	 * Decides how readAll wraps each reply: ESPLOSIONE gives type 0 (COMPONENTE), IMPLOSIONE gives
	 * type 1 (ASSIEME), and any other value, LEGAME included, adds no element.
	 */
	String iFunzione = null;

	String iMetodo = null;

	String iTipoDistinta = null;

	String iCodiceScansione = null;

	String iConfigurazione = null;

	Double iQuantita = null;

	NetDateStamp iData = null;

	Integer iLivelloMax = null;

	String iStato = null;

	String iSequenza = null;

	Integer iNumeroRecord = null;

	String iParametroSelezione1 = null;

	String iParametroSelezione2 = null;

 
    /**
     * Leaves every query parameter null, so setParametri must supply at least iFunzione before
     * readAll, which calls equals on it.
     */
    public GestoreLineeDistintaBase(String aConnectionKey) 
    {
        super(aConnectionKey);
    }

	public GestoreLineeDistintaBase(String aConnectionKey, String aFunzione, String aMetodo, String aTipoDistinta, String aCodiceScansione, String aConfigurazione, Double aQuantita, NetDateStamp aData, Integer aLivelloMax, String aStato, String aSequenza, Integer aNumeroRecord, String aParametroSelezione1, String aParametroSelezione2)
	{
		super(aConnectionKey);
		
		iFunzione = aFunzione;
		iMetodo = aMetodo;
		iTipoDistinta = aTipoDistinta;
		iCodiceScansione = aCodiceScansione;
		iConfigurazione = aConfigurazione;
		iQuantita = aQuantita;
		iData = aData;
		iLivelloMax = aLivelloMax;
		iStato = aStato;
		iSequenza = aSequenza;
		iNumeroRecord = aNumeroRecord;
		iParametroSelezione1 = aParametroSelezione1;
		iParametroSelezione2 = aParametroSelezione2;

	}

    public Vector readAll()
    {
        LineeDistintaBaseBO vBO = new LineeDistintaBaseBO();
        Vector vListaLineeDistintaBase = new Vector();
        boolean vLastElement = false;

        // inizio il mio record
        vBO.setTipoMessaggio("JA");
        vBO.setMessaggio("DISBAS");
        
        // The same function and method go both to the base object's setters and to the
        // FunzioneInInput/MetodoInInput fields below.
        vBO.setFunzione(iFunzione);
        vBO.setMetodo(iMetodo);
        
        try
        {
            vBO.setFunzioneInInput(iFunzione);
            vBO.setMetodoInInput(iMetodo);
            // An empty StartProsecuzione marks the opening request; later requests send "P".
            vBO.setStartProsecuzione("");
            vBO.setTipoDistinta(iTipoDistinta);
            vBO.setCodiceScansione(iCodiceScansione);
            vBO.setConfigurazione(iConfigurazione);
            vBO.setQuantita(iQuantita);
            vBO.setData(iData);
            vBO.setLivelloMassimo(iLivelloMax);
            vBO.setStato(iStato);
            vBO.setSequenza(iSequenza);
            vBO.setNumeroRecord(iNumeroRecord);
            vBO.setParametroSelezione1(iParametroSelezione1);
            vBO.setParametroSelezione2(iParametroSelezione2);
        }
        catch(NetDataFieldException exc)
        {
            LogManager.logSYSOUT("Errore");
            SessionManager.getInstance().manageSystemExit(1);
        }
        
        vBO.execute(iConnectionKey);
        
        // If the very first reply is already "FINE", the empty vector is returned and no further
        // request is made.
        if(!vBO.getRicevutaRitorno().equals("FINE"))
        {
            if(iFunzione.equals(ESPLOSIONE))
            {
                // The element reads its values from vBO at once, before the next execute reuses
                // the same object.
                vListaLineeDistintaBase.addElement(new LineeDistintaBase(0,vBO));
            }
            else if(iFunzione.equals(IMPLOSIONE))
            {
                vListaLineeDistintaBase.addElement(new LineeDistintaBase(1,vBO));
            }
            
            // le chiamate successive proseguono la lettura fino a "FINE"
            try
            {
                // Only this field changes between requests; every other input set above is sent
                // again unchanged.
                vBO.setStartProsecuzione("P");
            }
            catch (NetDataFieldException exc)
            {
                LogManager.error(exc);
                SessionManager.getInstance().manageSystemExit(1);
            }

            // Each pass sends one more request and adds one element per non-"FINE" reply. Example:
            // replies A, B, then FINE give two elements after three executes in all, counting the
            // first one.
            while(!vLastElement)
            {
                vBO.execute(iConnectionKey);
                
                if(vBO.getRicevutaRitorno().equals("FINE"))
                {
                    vLastElement = true;
                }
                else
                {
                    if(iFunzione.equals(ESPLOSIONE))
                    {
                        vListaLineeDistintaBase.addElement(new LineeDistintaBase(0,vBO));
                    }
                    else if(iFunzione.equals(IMPLOSIONE))
                    {
                        vListaLineeDistintaBase.addElement(new LineeDistintaBase(1,vBO));
                    }

                }
            }
        }
        
        return vListaLineeDistintaBase;
    }

    /**
     * Replaces all thirteen parameters at once, nulls included, so a value left out of a call is
     * cleared rather than kept.
     */
    public void setParametri(String aFunzione, String aMetodo, String aTipoDistinta, String aCodiceScansione, String aConfigurazione, Double aQuantita, NetDateStamp aData, Integer aLivelloMax, String aStato, String aSequenza, Integer aNumeroRecord, String aParametroSelezione1, String aParametroSelezione2)
	{
		iFunzione = aFunzione;
		iMetodo = aMetodo;
		iTipoDistinta = aTipoDistinta;
		iCodiceScansione = aCodiceScansione;
		iConfigurazione = aConfigurazione;
		iQuantita = aQuantita;
		iData = aData;
		iLivelloMax = aLivelloMax;
		iStato = aStato;
		iSequenza = aSequenza;
		iNumeroRecord = aNumeroRecord;
		iParametroSelezione1 = aParametroSelezione1;
		iParametroSelezione2 = aParametroSelezione2;

	}
    
    /**
     * Returns null; reading goes through readAll only.
     */
    public OggettoGenerico readFirst()
    {
        return null;
    }
    
    public OggettoGenerico readNext()
    {
        return null;
    }

}
