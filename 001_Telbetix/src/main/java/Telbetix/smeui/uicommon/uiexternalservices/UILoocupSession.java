package Telbetix.smeui.uicommon.uiexternalservices;

import Telbetix.smeui.uimainmodule.MainGuiFrame;

/**
 * Questa classe definisce i riferimenti al motore LOOCUP utilizzati dai  server esterni vari
 */

public class UILoocupSession {
  
  /**
   * MainFrame dell'applicazione corrente
   */
  public static MainGuiFrame MAINFRAME = MainGuiFrame.getFramePrincipale();
  /**
   * Sistema corrente
   */
  public static String SYSTEM = MainGuiFrame.getSystem();
  /**
   * Nome dell'utente che ha fatto il login
   */
  public static String USER = MainGuiFrame.getUser();
  /**
   * Descrizione dell'ambiente corrente
   */
  public static String ENV = MainGuiFrame.getDescAmbiente();
  /**
   * Codice dell'ambiente corrente
   */
  public static String ENV_CODE = MainGuiFrame.getCodiceAmbienteStatic();
  /**
   * Codice di connessione del client
   */
  public static String CONN_CODE = MainGuiFrame.getClientSessionID();
  /**
   * Identificativo di connessione della sessione corrente sul server
   */
  public static String SESSION_ID = MainGuiFrame.getServerSessionID();

}
