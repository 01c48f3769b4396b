/*
 * Authenticates a web user and changes its language through one UtentiWebBO created in the
 * constructor with fixed message codes. getUtente sends the user code and password. On success it
 * builds an Utente from the response fields and marks this manager as authorised. On refusal it
 * keeps the error text for getMessage and clears the flag. Each call switches only the function
 * and its own codes before execute, so the shared object still carries values from earlier calls.
 */
package Telbetix.smec_s.businnesObj.utentiWeb;

import Telbetix.smec_s.net.NetDataFieldException;

public class GestoreUtentiWebAS400
{
  protected String iConnectionKey;
  protected String iMessage;
  protected UtentiWebBO iUtentiBO = null;
  protected boolean iAutorizzato = false;
  
  public GestoreUtentiWebAS400(String aConnectionKey)
  {
    iConnectionKey = aConnectionKey;

    iUtentiBO = new UtentiWebBO();
    iUtentiBO.setTipoMessaggio("JA");
    iUtentiBO.setMessaggio("DATUSR");
  }

  /**
   * Ricerca l'utente. Ritorna l'oggetto di tipo UTENTE
   * se corretto altrimenti null. In caso di null, la descrizione
   * dell'errore è reperibile con getMessage().
   */
  public Utente getUtente(String aCodice, String aPassword)
  {
    iUtentiBO.setFunzione("AUT");
    iUtentiBO.setCodice1(aCodice);
    iUtentiBO.setCodice2(aPassword);
    iUtentiBO.execute(iConnectionKey);
    
    try 
    {
      // Any non-empty receipt counts as a refusal, whatever its text.
      if (!iUtentiBO.getRicevutaRitorno().equals(""))
      {
        setMessage(iUtentiBO.getResponseD2());
        setAutorizzato(false);
        return null;
      }

      //Assegno le proprieta all'utente...
      Utente vUtente = new Utente(aCodice, aPassword);
      vUtente.setGruppo(iUtentiBO.getGruppo());
      vUtente.setLingua(iUtentiBO.getLingua());
      vUtente.setRagioneSociale(iUtentiBO.getRagioneSociale());
      vUtente.setStato(iUtentiBO.getStato());
      vUtente.setTipoOggetto(iUtentiBO.getTipoOggetto());
      vUtente.setParametroOggetto(iUtentiBO.getParametroOggetto());
      vUtente.setCodiceOggetto(iUtentiBO.getCodiceOggetto());
      vUtente.setPaginaDefault(iUtentiBO.getPaginaDefault());
      
      // Only this path sets the flag to true; a refusal above clears it.
      setAutorizzato(true);
      return vUtente;
    }
    catch(NetDataFieldException exc)
    {
      // A field read failure returns null without touching the message or the authorised flag, so
      // both keep their values from an earlier call.
      return null;
    }	
  }
  
  /**
   * Sets only the function and the language code, and always returns true, whatever the response.
   */
  public boolean setLingua(String aLingua)
  {
    iUtentiBO.setFunzione("SETLIN");
    iUtentiBO.setCodice3(aLingua);
    iUtentiBO.execute(iConnectionKey);
    return true;
  }

  public void setMessage(String aMessage)
  {
    iMessage = aMessage;
  }

  public String getMessage()
  {
    return(iMessage);
  }

  public void setAutorizzato(boolean aAutorizzato)
  {
    iAutorizzato = aAutorizzato;
  }

   public boolean isAutorizzato()
  {
    return(iAutorizzato);
  }
}
