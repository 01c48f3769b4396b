/*
 * Checked exception with no message or cause.
 */
package Telbetix.smeui.uimainmodule.variables;

public class UndefinedVariableException extends Exception {

   public UndefinedVariableException() {
      super();
   }
}
