/*
 * Checked exception for rule errors that carries a type code and its own message, and logs the
 * message as an error as soon as it is created.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import Telbetix.smec_s.utility.LogManager;

/**
 **************************************************************************
 * 
 *         Eccezione per le regole<br>
 **************************************************************************
 */
public class RuleException extends Exception {
	public static final int UNDEFINED = 0x00;
	public static final int VALUE_EXCEPTION = 0x01;
	public static final int VAR_EXCEPTION = 0x02;
	protected int iType = UNDEFINED;
	protected String iMessage = "";

	/**
	 * creazione eccezione
	 * 
	 * @param aType       tipo eccezione
	 * @param aMessage    messaggio
	 */
	public RuleException(int aType, String aMessage) {
		super();
		iType = aType;
		iMessage = aMessage;
		LogManager.error("RuleException: " + aMessage);
	}

	@Override
	public String getMessage() {
		String vMsg = "";
		// The type adds a heading line before the message. For VAR_EXCEPTION with "x" the result
		// is "Variable Rule exception:\nx", and an unknown type returns just the message.
		switch (iType) {
		case UNDEFINED:
			vMsg += "Undefined Rule exception:\n";
			break;
		case VALUE_EXCEPTION:
			vMsg += "Value Rule exception:\n";
			break;
		case VAR_EXCEPTION:
			vMsg += "Variable Rule exception:\n";
			break;
		}
		vMsg += iMessage;
		return vMsg;
	}

}
