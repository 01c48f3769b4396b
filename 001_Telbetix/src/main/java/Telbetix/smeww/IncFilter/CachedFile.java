/*
 * Keeps one file's content, read through a FileRetriever, and the modification time seen at that
 * read. The constructor throws CacheException unless the path is a readable regular file.
 * getFileContents rereads only when lastModified differs from the stored time; otherwise it
 * returns the same buffer.
 */
package Telbetix.smeww.IncFilter;

import java.io.File;

class CachedFile
{
	private FileRetriever iRetriever;
	private StringBuffer  iFileContent;
	private File          iFile;
	private long          iLastMod;

	protected CachedFile( FileRetriever aRetriever ) throws Exception
	{
		iRetriever = aRetriever;
		iFile      = new File( iRetriever.getFileName() );

		if ( !iFile.isFile() || !iFile.canRead() )
		{
			String vErrMsg = "Il file '" + iRetriever.getFileName() + "' non esiste, non è leggibile o non è un file regolare";
			throw new CacheException( vErrMsg );
		}

		leggiContenuto();
	}

	protected boolean hasChanged()
	{
		return iLastMod != iFile.lastModified();
	}

	protected StringBuffer getFileContents() throws Exception
	{
		if ( hasChanged() )
			leggiContenuto();

		return iFileContent;
	}

	private void leggiContenuto() throws Exception
	{
		iFileContent = iRetriever.getFileContents();
		iLastMod     = iFile.lastModified();
	}

}
