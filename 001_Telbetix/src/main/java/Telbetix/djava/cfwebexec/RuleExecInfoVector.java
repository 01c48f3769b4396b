/*
 * Vector of CfRuleExecInfo whose getInfoAt returns null for an index outside 0..size()-1, where
 * elementAt would throw. The capacity constructor passes both arguments straight to Vector.
 */
package Telbetix.djava.cfwebexec;

import java.util.Vector;

public class RuleExecInfoVector extends Vector<CfRuleExecInfo> {
    private static final long serialVersionUID = 1L;
    
    public RuleExecInfoVector() {
        super();
    }
    
    public RuleExecInfoVector(int initialCapacity, int capacityIncrement) {
        super(initialCapacity,capacityIncrement);
    }

    public CfRuleExecInfo getInfoAt(int aIndex) {
        CfRuleExecInfo vRuleExecInfo = null;
        
        if (aIndex >= 0 && aIndex < size()) {
            vRuleExecInfo = elementAt(aIndex);
        }
        
        return vRuleExecInfo;
    }    


}
