/*
 * Raw Vector of CfVarTypeValue entries with a lookup that returns null for out-of-range indexes,
 * and an overload that appends a new entry built from a value and a template's type attributes.
 */
package Telbetix.djava.cfwebexec;

import java.util.Vector;

public class VarTypeValueVector extends Vector {
    public VarTypeValueVector() {
        super();
    }
    
    public VarTypeValueVector(int initialCapacity, int capacityIncrement) {
        super(initialCapacity,capacityIncrement);
    }
    
    public CfVarTypeValue getVarTypeValueAt(int aIndex) {
        CfVarTypeValue vResult = null;
        
        if (aIndex >= 0 && aIndex < size()) {
            vResult = (CfVarTypeValue) elementAt(aIndex);
        }
        
        return vResult;
    }
       
    public void addElement(String aValue, CfVarTypeValue aType) {
        // Only the template's type, length and decimal count are copied, not its value. A null
        // template throws NullPointerException here.
        CfVarTypeValue vVarTypeValue = new CfVarTypeValue(aValue,
                                                          aType.getType(),
                                                          aType.getLength(),
                                                          aType.getNumDec());
        addElement(vVarTypeValue);
    }
    

}
