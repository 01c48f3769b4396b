package Telbetix.smeui.uiconnectors.profile;

/**
 * Tracciati fissi delle comunicazioni fra Profile e Telbetix: per ogni tracciato e per ogni campo
 * la coppia {inizio, lunghezza}.
 */
public class Constants
{
  /**
   * Comunicazione da Profile: 0 operazione (SP, SC, RO, RF), 1 tipo record, 2 funzione, 3 codice
   * errore, 4 mittente, 5 destinatario (testata di 40 caratteri), 6 codice.
   */
  public static final int PROFILE_TELBETIX_COM = 0;

  public static final int[][][] FIELD_LENGTH = {
      { { 0, 2 }, { 2, 2 }, { 4, 2 }, { 6, 4 }, { 10, 15 }, { 25, 15 }, { 40, 40 } } };

  public static int getFieldOffset(int aTracciato, int aCampo)
  {
    return FIELD_LENGTH[aTracciato][aCampo][0];
  }

  public static int getFieldLength(int aTracciato, int aCampo)
  {
    return FIELD_LENGTH[aTracciato][aCampo][1];
  }
}
