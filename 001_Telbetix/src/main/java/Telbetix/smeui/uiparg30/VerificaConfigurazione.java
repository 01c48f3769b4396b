/*
 * Holds the outcome of a configuration check as a set of bit flags, together with a response
 * string and a message. setEsito and setRichiestaRicerca only OR bits into iEsito, so outcomes
 * accumulate and no setter here can clear one. OK (zero) therefore means no flag has been set.
 * isRichiestaRicerca tests just the SEARCH_REQUESTED bit.
 */
package Telbetix.smeui.uiparg30;

/**
 *
 * <p>Overview: </p>
 * mantiene il codice dell'esito della verifica
 **/
public class VerificaConfigurazione
{
  public static final int SEARCH_REQUESTED = 1 << 0; //0x0001
  public static final int ERROR_IN_RULE    = 1 << 1; //0x0002
  public static final int ERROR_IN_RESPONSE= 1 << 2; //0x0004
  public static final int GENERIC_ERROR    = 1 << 3; //0x0008

  //globale...
  public static final int OK= 0;
  
  private int    iEsito;
  private String iRisposte;
  private String messaggio;

  public int  getEsito             () { return iEsito;                         }
  // gli esiti si accumulano come flag
  public void setEsito             (int aEsito)
  {
    // For example, setEsito(ERROR_IN_RULE) then setEsito(GENERIC_ERROR) gives 0x000A, and
    // setEsito(OK) leaves the value unchanged.
    iEsito|= aEsito;
  }


  public void setRisposte          (String aRisposte) { iRisposte= aRisposte;  }
  public String getRisposte      () { return iRisposte;  }
      public boolean isRichiestaRicerca()
      {
          return (iEsito & SEARCH_REQUESTED)==SEARCH_REQUESTED;
      }

    public void setMessaggio           (String messaggio) {
        this.messaggio= messaggio;
    }
    
    public String getMessaggio      () {
        return messaggio;
    }
    
  public void setRichiestaRicerca(boolean aRichiestaRicerca)
  {
    // Passing false does not remove a SEARCH_REQUESTED bit that is already set.
    if (aRichiestaRicerca) iEsito|= SEARCH_REQUESTED;
  }

}
