/*
 * Stand-in for com.ibm.mask.imask.IMaskInvalidInputException (IBM's masked-field library, not on
 * Maven Central): thrown by IMask.setData for a value that does not fit the mask.
 */
package com.ibm.mask.imask;

public class IMaskInvalidInputException extends Exception {

	private static final long serialVersionUID = 1L;

	public IMaskInvalidInputException(String aMessage) {
		super(aMessage);
	}
}
