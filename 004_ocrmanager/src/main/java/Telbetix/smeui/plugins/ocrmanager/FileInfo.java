/*
 * Captures a file's length, last-modified time and canonical path once, at construction, and lets
 * callers read or overwrite each value afterwards.
 */
package Telbetix.smeui.plugins.ocrmanager;

import java.io.File;

class FileInfo 
{
	long iDim      ;
	long iTime     ;
	String iCanonicalPath ;
	
	FileInfo(File aFile) {
		// For a missing file, File.length and lastModified both return 0 rather than throwing.
		iDim = aFile.length()      ;
		iTime = aFile.lastModified();
		try {
			iCanonicalPath = aFile.getCanonicalPath();
		} catch (Exception _e) {
			// If resolving the canonical path throws, it is left null.
			iCanonicalPath = null ;
		}
	}
	
	long getDim() {
		return iDim;
	}
	
	void setDim(long aDim) {
		this.iDim = aDim;
	}
	
	long getTime() {
		return iTime;
	}
	
	void setTime(long aTime) {
		this.iTime = aTime;
	}

	/**
	 * @return the canonicalPath
	 */
	public String getCanonicalPath() {
		return iCanonicalPath;
	}

	/**
	 * @param aCanonicalPath the canonicalPath to set
	 */
	public void setCanonicalPath(String aCanonicalPath) {
		this.iCanonicalPath = aCanonicalPath;
	} 
	
	
	
}
