/*
 * Shows the latest year and month it has been told about on one line. Each handler stores only its
 * own part, then rewrites the whole line from both parts, so the other part keeps its last value.
 */
package Telbetix.smec_s.utility.pannelliDate;

import Telbetix.smec_s.utility.LogManager;

import javax.swing.JTextField;

public class AnnoField extends javax.swing.JTextField implements AnnoListener,MeseListener {

  //Variabili
  //-----------------------------------
  String iAnnoText=" ";
  String iMeseText=" ";
  int iMeseNum=0;


  //Costruttore
  //-----------------------------------

  public AnnoField() {
    super();
  }

  public AnnoField(String aString) {
    super(aString);  
  }

  
  //Gestore della notifica
  //-----------------------------------
  public void notifyAnno(AnnoEvent evt) {
    LogManager.logSYSOUT("Ricevo l'anno cambiato");
    iAnnoText=evt.getAnno();
    this.setText("Anno: "+iAnnoText+",  Nome del mese: "+iMeseText+", Indice mese: "+iMeseNum);
  }
  
  public void notifyMese(MeseEvent evt) {
    LogManager.logSYSOUT("Ricevo il Mese cambiato");
    iMeseText=evt.getMeseString();
    iMeseNum=evt.getMeseIndex();
    this.setText("Anno: "+iAnnoText+",  Nome del mese: "+iMeseText+", Indice mese: "+iMeseNum);
  }

  /**
   * Blanks the display only; the stored year and month stay, so the next notification redraws both
   * parts.
   */
  public void clearAll() {
    setText("");
  }
  

}
