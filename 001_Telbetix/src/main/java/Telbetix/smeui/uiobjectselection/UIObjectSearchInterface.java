package Telbetix.smeui.uiobjectselection;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;

/**
 * Interfaccia per interagire con classi di ricerca oggetti
 * 
 */
public interface UIObjectSearchInterface
{
  /**
   * Azione di ricerca dell'oggetto combinando eventuali altri dati forniti 
   */
  public void doSearch();
  
  /**
   * Tramite questo metodo la classe di ricerca restituisce l'oggetto selezionato
   * al richiedente. 
   * 
   * @return L'oggetto selezionato
   */
  public Oggetto getSelectedObject();
  
  /**
   * Imposta il tipo di oggetto per la ricerca
   */
  public void setTipo(String aTipo);
  
  /**
   * Imposta il parametro dell'oggetto per la ricerca
   */
  public void setParametro(String aParametro);
  
  /**
   * Imposta il codice di partenza
   */
  public void setCodice(String aCodice);
  
  /**
   * Imposta info extra specifiche per la ricerca 
   */
  public void setExtraInfo(Object aExtraInfo);
  
  
}
