package Telbetix.djava.cfwebexec;

import java.util.Vector;

public class CfWebMathPosition {
    private String[]  iMathOperator          = null;
    
    private Vector    iPosMathOperator       = new Vector(0,1);

    
    /**
     * Records matches in sequence. Each search resumes at the end of the previous match, so
     * matches never overlap.
     */
    public CfWebMathPosition(String[] aMathOperator, String aMathExp) {
        iMathOperator = aMathOperator;
        
        MathPos vMathPos = getPosMathOperator(aMathExp,0);
        
        while (vMathPos != null) {
            iPosMathOperator.addElement(vMathPos);
            vMathPos = getPosMathOperator(aMathExp,vMathPos.getEnd());            
        }
        
    }
    
    /**
     * Returns null when the index is past the last recorded match.
     */
    public MathPos getMathPos(int aPos) {
        if (aPos >= iPosMathOperator.size()) return null;
        
        return (MathPos)iPosMathOperator.elementAt(aPos);
    }
    
    public int getMathPosNum() {    
        return iPosMathOperator.size();
    }
    
    /**
     * A null or empty expression gives no match. Operators are tried in array order, and the first
     * one found at or after aOffset wins, even if another operator occurs earlier.
     */
    private MathPos getPosMathOperator(String aVar,int aOffset) {
        if (aVar == null || aVar.length() == 0) return null;
                        
        for (int i=0;i < iMathOperator.length;i++) {
            if (aVar.indexOf(iMathOperator[i],aOffset) >= 0) {
                return new MathPos(aVar.indexOf(iMathOperator[i],aOffset),i,iMathOperator[i].length());
            }
        }
        return null;
    }

}
