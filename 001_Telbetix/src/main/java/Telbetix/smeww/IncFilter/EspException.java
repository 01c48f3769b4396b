/*
 * Servlet exception for tag-page failures. The wrapping constructor builds its message from the
 * text, the cause's class name and the cause's message.
 */
package Telbetix.smeww.IncFilter;

import javax.servlet.ServletException;

public class EspException extends ServletException
{

	private static final long serialVersionUID = 1L;

	protected EspException( String message )
	{
		super( message );
	}

	protected EspException( Exception e, String message )
	{
		super( message + ": " + e.getClass().getName() + " => " + (e.getMessage() != null ? e.getMessage() : "Unknown Exception"));
	}

}
