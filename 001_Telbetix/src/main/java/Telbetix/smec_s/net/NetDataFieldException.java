package Telbetix.smec_s.net;

/**
 * Raised by NetDataField when a value does not fit its type, and by NetBaseObject when a field
 * name is not in the layout.
 */
public class NetDataFieldException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetDataFieldException(String aMessage) {
		super(aMessage);
	}
}
