/*
 * Holds one web user's profile as plain fields with getters and setters. The setters do no checks,
 * so any value, including null, is stored as given and replaces the empty-string defaults. Every
 * field starts as an empty string except the code, which both constructors assign.
 */
package Telbetix.smec_s.businnesObj.utentiWeb;

/**
 * Business object Utente
 */
public class Utente
{
  private String iCodice = null;
  private String iRagioneSociale = "";
  private String iStato = "";
  private String iPassword = "";
  private String iGruppo = "";
  private String iTipoOggetto = "";
  private String iParametroOggetto = "";
  private String iCodiceOggetto = "";
  private String iLingua = "";
  private String iPaginaDefault = "";

  /**
   * Sets only the code and password. GestoreUtentiWebAS400 fills the remaining fields through the
   * setters after the remote check accepts the user.
   */
  public Utente(String aUtente, String aPassword)
  {
		setCodice(aUtente);
		setPassword(aPassword);
  }
  
  /**
   * The parameters run TipoOggetto, CodiceOggetto, ParametroOggetto, which differs from the field
   * order above. Callers must pass codice before parametro, or the two values end up swapped
   * without any error.
   */
  public Utente(String aCodice,
  							String aRagioneSociale,
								String aStato,
								String aPassword,
								String aGruppo,
								String aTipoOggetto,
								String aCodiceOggetto,
								String aParametroOggetto,
								String aLingua,
								String aPaginaDefault)
  {
		setCodice(aCodice);
		setRagioneSociale(aRagioneSociale);
		setStato(aStato);
		setPassword(aPassword);
		setGruppo(aGruppo);
		setTipoOggetto(aTipoOggetto);
		setParametroOggetto(aParametroOggetto);
		setCodiceOggetto(aCodiceOggetto);
		setLingua(aLingua);
		setPaginaDefault(aPaginaDefault);
  }
  
  public void setCodice(String aCodice)
  {
    iCodice = aCodice;
  }

  public void setRagioneSociale(String aRagioneSociale)
  {
    iRagioneSociale = aRagioneSociale;
  }

  public void setStato(String aStato)
  {
    iStato = aStato;
  }

  public void setPassword(String aPassword)
  {
    iPassword = aPassword;
  }

  public void setGruppo(String aGruppo)
  {
    iGruppo = aGruppo;
  }

  public void setTipoOggetto(String aTipoOggetto)
  {
    iTipoOggetto = aTipoOggetto;
  }

  public void setParametroOggetto(String aParametroOggetto)
  {
    iParametroOggetto = aParametroOggetto;
  }

  public void setCodiceOggetto(String aCodiceOggetto)
  {
    iCodiceOggetto = aCodiceOggetto;
  }

  public void setLingua(String aLingua)
  {
    iLingua = aLingua;
  }
  
  public void setPaginaDefault(String aPaginaDefault)
  {
    iPaginaDefault = aPaginaDefault;
  }
  
  public String getCodice() 
  {
    return iCodice;
  }

  public String getRagioneSociale()
  {
    return iRagioneSociale;
  }

  public String getStato()
  {
    return iStato;
  }

  public String getPassword()
  {
    return iPassword;
  }

  public String getGruppo()
  {
    return iGruppo;
  }

  public String getTipoOggetto()
  {
    return iTipoOggetto;
  }

  public String getParametroOggetto()
  {
    return iParametroOggetto;
  }

  public String getCodiceOggetto()
  {
    return iCodiceOggetto;
  }

  public String getLingua()
  {
    return iLingua;
  }
  
  public String getPaginaDefault()
  {
    return iPaginaDefault;
  }  
}
