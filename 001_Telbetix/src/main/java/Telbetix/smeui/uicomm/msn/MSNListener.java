package Telbetix.smeui.uicomm.msn;

import java.util.EventListener;

/**
  Interfaccia per la gestione degli eventi MSN rispetto all'utilizzo di un client telbetix.
  Ogni implementazione deve redifinere il comportamento del metodo <code>incomingEventOccurred</code>,
  deve inoltre essere registrata con il datamanager dell'interfaccia di comunicazione
  MSN tramite il metodo <code>addMSNListener</code>.<p>
  */
public interface MSNListener extends EventListener
{


  /** <p>Un evento MSN dovrebbe contenere sempre le informazioni complete della linea struttura FUN.
      Alcune funzioni, però, potrebbero utilizzare solo il tipo programma (prog), la funzione (fun)
      e il metodo (met).

      @param aEvent evento MSN
      */
  public void incomingEventOccurred(MSNEvent aEvent);

}
