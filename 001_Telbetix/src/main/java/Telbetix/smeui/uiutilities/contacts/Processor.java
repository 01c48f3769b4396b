package Telbetix.smeui.uiutilities.contacts;

/**
 * Definisce il processo ("processore")di dati
 */
public interface Processor {
  /**
   * Routine di esecuzione del processamento.
   * 
   * @throws ProcessException
   */
  void run() throws ProcessException;

  /**
   * Setter dell'Hadler.
   * 
   * @param handler
   */
  void setHandler(Handler handler);

  /**
   * Getter dell'Hadler
   * 
   * @return l'handler processor
   */
  Handler getHandler();
}
