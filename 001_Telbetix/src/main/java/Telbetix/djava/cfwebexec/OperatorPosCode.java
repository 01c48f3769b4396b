/*
 * Pairs a position with an integer code; both are fixed at construction.
 */
package Telbetix.djava.cfwebexec;

class OperatorPosCode {
  int iPos  = -1;
  int iCode = -1;
  
  OperatorPosCode(int aPos,int aCode) {
    iPos  = aPos;
    iCode = aCode;
  }

  int getPos(){
    return iPos;
  }
  
  int getCode() {
    return iCode;
  }
}
