/*
 * Checked exception raised by the file cache, carrying only a message.
 */
package Telbetix.smeww.IncFilter;

public class CacheException extends Exception
{

	private static final long serialVersionUID = 1L;

	public CacheException( String message )
	{
		super( message );
	}
}
