/*
 * Immutable result of an expression evaluation: a result string, an error message and an error
 * flag, with null strings stored as empty.
 */
package Telbetix.djava.cfwebexec;

public class ExpressionResult {
    String  iResult        = null;
    String  iErrorMsg      = null;
    boolean iErrorState    = false;
    
    public ExpressionResult(String aResult, String aErrorMsg, boolean aErrorState) {
        iResult      = aResult    == null ? "" : aResult; 
        iErrorMsg    = aErrorMsg  == null ? "" : aErrorMsg;
        iErrorState  = aErrorState;
    }
    
    public String getResult() {
        // Only this getter trims, while asString uses the untrimmed value.
        return iResult.trim();
    }
    
    public String getErrorResult() {
        return iErrorMsg;
    }
    
    public boolean getErrorState() {
        return iErrorState;
    }
    
    public String asString(){
      // No space separates the message from the flag, so result "5", message "" and false give "5
      // false".
      return new StringBuffer().append(iResult).append(" ").append(iErrorMsg).append(iErrorState ? "true":"false").toString();
    }
    
}
