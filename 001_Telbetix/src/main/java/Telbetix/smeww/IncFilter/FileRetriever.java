package Telbetix.smeww.IncFilter;

/**
 * This class encapsulates methods for retrieving a file.
 * It is used with the file cache so as to
 * mantain the association between the name of the file
 * (and any location information) and a file retriever.
 * This makes it possible to check for outdated files
 * before retrieving them from disk.
 * <p>
 * This class can be subclassed so as to provide
 * context-specific file retrieval operations.
 * Such methods will be called by the file cache
 * class to fetch a file when it constructs a cached
 * file.
 * <p>
 * @see CachedFile
 * @see FileCache
 * @see IOUtil
 */
public class FileRetriever
{
	private String
	        iFileName;

	public FileRetriever( String aFileName )
	{
		iFileName = aFileName;
	}

	public String getFileName()
	{
		return iFileName;
	}

	public StringBuffer getFileContents() throws Exception
	{
		return IOUtil.getFileContents( getFileName() );
	}
}
