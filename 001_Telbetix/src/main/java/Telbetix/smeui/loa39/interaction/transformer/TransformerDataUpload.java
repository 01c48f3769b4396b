package Telbetix.smeui.loa39.interaction.transformer;

/**
 * Trasformatore che mette i dati (*DATA) o i file caricati nella cartella SME_DIR se presente,
 * altrimenti su Ftp nella cartella FTP_DIR.
 * Le variabili *DATA e SME_DIR possono essere recuperate anche dalle variabili della chiamata se presenti.
 */
public class TransformerDataUpload extends TransformerFtpDataUpload {

}
