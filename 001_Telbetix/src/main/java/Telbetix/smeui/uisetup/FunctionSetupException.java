/*
 * Checked exception that carries only a message text and nothing else.
 */
package Telbetix.smeui.uisetup;

public class FunctionSetupException extends Exception
	{
	private static final long serialVersionUID = 1L;
	
	public FunctionSetupException(String aMessage)
		{
		super(aMessage);
		}
	}
