/*
 * Holds one distinta base line copied out of a LineeDistintaBaseBO reply, so it stays valid after
 * that BO is executed again. The constructor reads all 27 response values and then fills the
 * inherited iCodice and iDescrizione from either the component side or the assembly side, chosen
 * by iTipo. The getters return these stored copies. GestoreLineeDistintaBase builds these with
 * type 0 for ESPLOSIONE and 1 for IMPLOSIONE.
 */
package Telbetix.smec_s.businnesObj.lineeDisBase;

import Telbetix.smec_s.datiBase.OggettoNonTipizzato;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.net.NetDateStamp;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

public class LineeDistintaBase extends OggettoNonTipizzato
{
    /**
     * Values for iTipo; they choose which side's code and description the object shows as its own.
     */
    public static final int     COMPONENTE                  = 0;

    public static final int     ASSIEME                     = 1;

    /**
     * Set only by the constructor; any value other than COMPONENTE is handled as ASSIEME.
     */
    int                         iTipo;
    
    String                      iTipoDistinta = null;

    String 						iCodiceAssieme = null;

    String 						iCodiceComponente = null;

    String 						iStato = null;

    String 						iSequenzaCiclo = null;

    Integer 					iNumeroRecord = null;

    Integer 					iLivello = null;

    Integer 					iNumeroLegami = null;

    String 						iPosizione1 = null;

    String 						iPosizione2 = null;

    Integer 					iTipoRettifica = null;

    NetDateStamp 				iDataInizio= null;

    NetDateStamp 				iDataFine= null;

    String 						iCriterioSelezione = null;

    String 						iParametroSelezione1 = null;

    String 						iParametroSelezione2= null;

    Double 						iCoefficienteImpiego = null;

    Double 						iQuantitaLotto = null;

    Double 						iPercentualeRettifica = null;

    String 						iDescrizioneAssieme = null;

    String 						iDescrizioneComponente = null;

    String 						iTipoParteAssieme= null;
    
    String 						iUnitaMisuraAssieme = null;
    
    String 						iParametroAssieme = null;

    String 						iTipoParteComponente = null;
    
    String 						iUnitaMisuraComponente = null;
    
    String 						iParametroComponente = null;

    /**
     * aBO must already hold a reply, since every value is read from its response fields right
     * away.
     */
    public LineeDistintaBase(int aTipo, LineeDistintaBaseBO aBO)
    {
        // Code and description start empty and are filled after the copy, once iTipo has chosen a
        // side.
        super("","");
        
        iTipo = aTipo;
        
        try
        {
            // The values are copied in the same order as the BO's response table; each getter
            // casts to the type that table declares.
            iTipoDistinta = aBO.getTipoDistinta();
            iCodiceAssieme = aBO.getCodiceAssieme();
            iCodiceComponente = aBO.getCodiceComponente();
            iStato = aBO.getStato();
            iSequenzaCiclo = aBO.getSequenzaCiclo();
            iNumeroRecord = aBO.getNumeroRecord();
            iLivello = aBO.getLivello();
            iNumeroLegami = aBO.getNumeroLegami();
            iPosizione1 = aBO.getPosizione1();
            iPosizione2 = aBO.getPosizione2();
            iTipoRettifica = aBO.getTipoRettifica();            
            iDataInizio= aBO.getDataInizio();
            iDataFine= aBO.getDataFine();
            iCriterioSelezione = aBO.getCriterioSelezione();    
            iParametroSelezione1 = aBO.getParametroSelezione1();
            iParametroSelezione2 = aBO.getParametroSelezione2();
            iCoefficienteImpiego = aBO.getCoefficienteImpiego();            
            iQuantitaLotto = aBO.getQuantitaLotto();            
            iPercentualeRettifica = aBO.getPercentualeRettifica();            
            iDescrizioneAssieme= aBO.getDescrizioneAssieme();            
            iDescrizioneComponente= aBO.getDescrizioneComponente();            
            iTipoParteAssieme= aBO.getTipoParteAssieme();
            iUnitaMisuraAssieme= aBO.getUnitaMisuraAssieme();            
            iParametroAssieme= aBO.getParametroAssieme();
            iTipoParteComponente= aBO.getTipoParteComponente();            
            iUnitaMisuraComponente= aBO.getUnitaMisuraComponente();            
            iParametroComponente= aBO.getParametroComponente();            
        }
        catch(NetDataFieldException exc)
        {
            LogManager.error(exc);
            SessionManager.getInstance().manageSystemExit(1);
        }
        
        // Example: with type 0, iCodice takes CodiceComponente and iDescrizione takes
        // DescrizioneComponente; with type 1, or any other number, both come from the assembly
        // fields.
        if(iTipo == COMPONENTE)
        {
            iCodice = iCodiceComponente;
            iDescrizione = iDescrizioneComponente;
        }
        else
        {
            iCodice = iCodiceAssieme;
            iDescrizione = iDescrizioneAssieme;
        }
    }

    /**
     * Returns the number passed to the constructor, not a value read from the BO.
     */
    public int getTipo()
    {
        return iTipo;
    }
    
    /**
     * Declares NetDataFieldException to match the BO getter of the same name, though it only
     * returns the stored copy, so callers must still catch it.
     */
    public String getTipoDistinta() throws NetDataFieldException
    {
        return iTipoDistinta;
    }

    public String getCodiceAssieme() throws NetDataFieldException
    {
        return iCodiceAssieme;
    }

    public String getCodiceComponente() throws NetDataFieldException
    {
        return iCodiceComponente;
    }

    public String getStato() throws NetDataFieldException
    {
        return iStato;
    }

    public String getSequenzaCiclo() throws NetDataFieldException
    {
        return iSequenzaCiclo;
    }

    public Integer getNumeroRecord() throws NetDataFieldException
    {
        return iNumeroRecord;
    }

    /**
     * The level of this line, read from the response field Livello; the request-side limit is a
     * separate field, LivelloMassimo.
     */
    public Integer getLivello() throws NetDataFieldException
    {
        return iLivello;
    }

    public Integer getNumeroLegami() throws NetDataFieldException
    {
        return iNumeroLegami;
    }

    public String getPosizione1() throws NetDataFieldException
    {
        return iPosizione1;
    }

    public String getPosizione2() throws NetDataFieldException
    {
        return iPosizione2;
    }

    public Integer getTipoRettifica() throws NetDataFieldException
    {
        return iTipoRettifica;
    }

    /**
     * Holds the NetDateStamp the BO returned, or null if its field held null.
     */
    public NetDateStamp getDataInizio() throws NetDataFieldException
    {
        return iDataInizio;
    }

    public NetDateStamp getDataFine() throws NetDataFieldException
    {
        return iDataFine;
    }

    public String getCriterioSelezione() throws NetDataFieldException
    {
        return iCriterioSelezione;
    }

    public String getParametroSelezione1() throws NetDataFieldException
    {
        return iParametroSelezione1;
    }

    public String getParametroSelezione2() throws NetDataFieldException
    {
        return iParametroSelezione2;
    }

    /**
     * Copied from a response field declared with 15 and 6, the only double there using 6 as its
     * last argument.
     */
    public Double getCoefficienteImpiego() throws NetDataFieldException
    {
        return iCoefficienteImpiego;
    }

    public Double getQuantitaLotto() throws NetDataFieldException
    {
        return iQuantitaLotto;
    }

    public Double getPercentualeRettifica() throws NetDataFieldException
    {
        return iPercentualeRettifica;
    }

    /**
     * Returned as read, even when iTipo has chosen the component side for iDescrizione.
     */
    public String getDescrizioneAssieme() throws NetDataFieldException
    {
        return iDescrizioneAssieme;
    }

    public String getDescrizioneComponente() throws NetDataFieldException
    {
        return iDescrizioneComponente;
    }
    
    public String getTipoParteAssieme() throws NetDataFieldException
    {
        return iTipoParteAssieme;
    }

    public String getUnitaMisuraAssieme() throws NetDataFieldException
    {
        return iUnitaMisuraAssieme;
    }

    public String getParametroAssieme() throws NetDataFieldException
    {
        return iParametroAssieme;
    }

    public String getTipoParteComponente() throws NetDataFieldException
    {
        return iTipoParteComponente;
    }

    public String getUnitaMisuraComponente() throws NetDataFieldException
    {
        return iUnitaMisuraComponente;
    }

    public String getParametroComponente() throws NetDataFieldException
    {
        return iParametroComponente;
    }

    
    /**
     * Returns the constant 9 for every instance, whatever iTipo is.
     */
    public int getSubtipoOggetto()
    {
        return 9;
    }
}
