/*
 * Holds a binary operator's position and code as two integers, set once by the constructor and
 * read through package-private getters.
 */
package Telbetix.smeui.uidoc.rulesbuild;

/**
 **************************************************************************
 * 
 *         Operatore binario: posizione e codice<br>
 **************************************************************************
 */
class OperatorPosCode {
	int iPos = -1;
	int iCode = -1;

	OperatorPosCode(int aPos, int aCode) {
		iPos = aPos;
		iCode = aCode;
	}

	int getPos() {
		return iPos;
	}

	int getCode() {
		return iCode;
	}

}
