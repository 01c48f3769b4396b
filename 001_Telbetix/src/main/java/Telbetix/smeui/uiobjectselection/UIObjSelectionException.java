/*
 * Checked exception carrying only a message, for object selection failures.
 */
package Telbetix.smeui.uiobjectselection;

public class UIObjSelectionException extends Exception {
  
  public UIObjSelectionException(String aMsg) {
    super(aMsg);
  }
}
