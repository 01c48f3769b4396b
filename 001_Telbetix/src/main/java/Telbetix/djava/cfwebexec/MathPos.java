/*
 * Records one operator match: its start index, the operator's array index and the operator's
 * length. getEnd gives the index just past the match, so start 3 and length 2 give 5.
 */
package Telbetix.djava.cfwebexec;

class MathPos {
    int   iPos    = -1;
    int   iOpId   = -1;
    int   iLength = -1;
    
    public MathPos(int aPosOp,int aOpId,int aLength) {
        iPos    = aPosOp;
        iOpId   = aOpId;
        iLength = aLength;
    }
            
    public int getPosOp() {
        return iPos;
    }
    
    public int getOpId() {
        return iOpId;
    }
    
    public int getLength() {
        return iLength;
    }
    
    public int getEnd() {
        return iPos + iLength; 
    }

}
