/*
 * Callback contract for receivers of year changes from the year panel, plus a reset hook.
 */
package Telbetix.smec_s.utility.pannelliDate;

public interface AnnoListener {

  public void notifyAnno(AnnoEvent evt);  
  public void clearAll();

}
