package Telbetix.smeww.IncFilter;

import java.util.Hashtable;

/**
 * This class supports caching of contents of specified files.
 * When retrieving specified file's content, the method checks
 * to determine whether the file has changed since previous access.
 * If the file has not been modified, it's content is returned from
 * the cache. Otherwise, a file retriever supplied by the calling
 * class is used to fetch the file. Since file retrievers come with
 * the file name, it is unnecessary to refer to a file explicitly.
 * <p>
 * @see IOUtil
 */
public class FileCache
{
	private Hashtable iListaFile;

	public	FileCache()
	{
		iListaFile = new Hashtable();
	}

	public void addFile( FileRetriever retriever ) throws Exception
	{
		iListaFile.put( retriever.getFileName(), new CachedFile( retriever ) );
	}

	public StringBuffer getFileContents( FileRetriever retriever ) throws Exception
	{
		CachedFile file     = null;
		String     fileName = retriever.getFileName();

		if ( iListaFile.containsKey( fileName ) )
			file = (CachedFile)iListaFile.get( fileName );
		else
		{
			file = new CachedFile( retriever );
			iListaFile.put( fileName, file );
		}

		// Restituisce il contenuto del file senza ritornare l'oggetto CachedFile
		return file.getFileContents();
	}

	public boolean hasChanged( String fileName ) throws CacheException
	{
		if ( iListaFile.containsKey( fileName ) )
		{
			CachedFile file = (CachedFile)iListaFile.get( fileName );
			return file.hasChanged();
		}
		else
			throw new CacheException( "No cached file: '" + fileName + "'");
	}

}
