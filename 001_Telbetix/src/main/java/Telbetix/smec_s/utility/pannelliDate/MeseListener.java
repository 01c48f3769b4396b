/*
 * Callback contract for receivers of month changes from the month combo, plus a reset hook.
 */
package Telbetix.smec_s.utility.pannelliDate;

public interface MeseListener {

  public void notifyMese(MeseEvent evt);  
  public void clearAll();

}
