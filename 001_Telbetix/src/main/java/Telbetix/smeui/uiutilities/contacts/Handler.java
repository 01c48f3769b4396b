package Telbetix.smeui.uiutilities.contacts;

import java.util.Map;

/**
 * Definisce il comportamento di un handler
 */
public interface Handler {
  /**
   * Esegue operazioni di chiusura
   */
  void close() throws ProcessException ;

  /**
   * Esegue operazioni prepartorie al processamento.
   * @throws ProcessException
   */
  void open() throws ProcessException ;

  /**
   * Processa il parametro.
   * @param map delle del processamento.
   */
  void process(Map<String, String> map) throws ProcessException ;
}
