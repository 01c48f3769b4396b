package Telbetix.smeww.IncFilter;

import java.io.FileInputStream;
import java.io.InputStreamReader;

public class IOUtil
{

	/**
	 * Reads contents of a file whose name is given.
	 * @return StringBuffer con il contenuto del file, oppure null se il file non può essere letto
	 * @param fileName file to read
	 */
	public static StringBuffer getFileContents( String fileName )
	{
			try
			{
				StringBuffer buffer = new StringBuffer();

				InputStreamReader input = new InputStreamReader( new FileInputStream( fileName ) );

				char[] array            = new char[4096];
				int    len;

				while ( (len = input.read( array ) ) > 0 )
				{
					buffer.append( array, 0, len );
				}
				return buffer;
			}
			catch ( Exception e )
			{
				return null;
			}
	}
}
