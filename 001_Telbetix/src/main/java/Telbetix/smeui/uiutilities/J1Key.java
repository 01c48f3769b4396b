/*
 * Pairs a function-key code with its button label.
 */
package Telbetix.smeui.uiutilities;

class J1Key {
	String iKey;
	String iDesc;
	
	J1Key(String aKey, String aDesc) {
		iKey=aKey;
		iDesc=aDesc;
	}
}
