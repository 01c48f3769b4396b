/*
 * Checked exception whose details are held in its own fields: a message, a variable name and an
 * operator, read back through getters. Because it calls super() with no argument, getMessage
 * returns null.
 */
package Telbetix.djava.cfwebexec;

public class CfWebSolveException extends Exception {
    private static final long serialVersionUID = 1L;
    private String            iMessaggio       = null;
    private String            iVarName         = null;
    private String            iOperator        = null;

    public CfWebSolveException(String aMessaggio, String aVarName, String aOperator) {
        super();
        iMessaggio = aMessaggio;
        iVarName = aVarName;
        iOperator = aOperator;
    }
    
    public String getMessaggio() {
        return iMessaggio;
    }
    
    public String getVarName() {
        return iVarName;
    }

    public String getOperator() {
        return iOperator;
    }
    
}
