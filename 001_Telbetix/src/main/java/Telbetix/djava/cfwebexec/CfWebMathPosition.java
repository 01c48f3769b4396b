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
     * A null or empty expression gives no match. The operator found first at or after aOffset wins;
     * at the same position the one earlier in the array wins.
     */
    private MathPos getPosMathOperator(String aVar,int aOffset) {
        if (aVar == null || aVar.length() == 0) return null;
                        
        MathPos vRet = null;
        for (int i=0;i < iMathOperator.length;i++) {
            int vPos = aVar.indexOf(iMathOperator[i],aOffset);
            if (vPos >= 0 && (vRet == null || vPos < vRet.getPosOp())) {
                vRet = new MathPos(vPos,i,iMathOperator[i].length());
            }
        }
        return vRet;
    }

}
