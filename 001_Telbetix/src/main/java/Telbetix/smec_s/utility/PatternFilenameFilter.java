/*
 * Decides whether a file name passes a list of include patterns and then a list of exclude
 * patterns. Both are matched with StringUtility.isLike and an optional case-insensitivity flag.
 * Patterns come as arrays or as ";"-separated strings, and a null list means no restriction.
 */
package Telbetix.smec_s.utility;

import java.io.File;
import java.io.FilenameFilter;

public
class PatternFilenameFilter implements FilenameFilter {
	
	private String[] iIncludePatterns;
	private String[] iExcludePatterns;
	private boolean iIgnoreCase = true;
	private boolean iFilterAlsoDir = true;
	
	public PatternFilenameFilter(String aIncludePatternStr) {
		this(aIncludePatternStr, null, true, true);
	}
	
	public PatternFilenameFilter(String aIncludePatternStr, boolean aIgnoreCase) {
		this(aIncludePatternStr, null, aIgnoreCase, true);
	}

	public PatternFilenameFilter(String aIncludePatternStr, String aExcludePatternStr) {
		this(aIncludePatternStr, aExcludePatternStr, true, true);
	}

	/**
	 * An empty or null string leaves that list null. So a missing include string accepts every
	 * name, and a missing exclude string excludes nothing; for example, "*.txt;*.csv" becomes two
	 * patterns.
	 */
	public PatternFilenameFilter(String aIncludePatternStr, String aExcludePatternStr, boolean aIgnoreCase, boolean aFilterAlsoDir) {
		this(
			!StringUtility.isEmptyString(aIncludePatternStr) ? StringUtility.words(aIncludePatternStr, ";") : null, 
			!StringUtility.isEmptyString(aExcludePatternStr) ? StringUtility.words(aExcludePatternStr, ";") : null,
					aIgnoreCase,
					aFilterAlsoDir
		);
	}
	
	public PatternFilenameFilter(String[] aIncludePatternStrArr, String[] aExcludePatternStrArr, boolean aIgnoreCase, boolean aFilterAlsoDir) {
		iIncludePatterns = aIncludePatternStrArr;
		iExcludePatterns = aExcludePatternStrArr;
		iIgnoreCase = aIgnoreCase;
		iFilterAlsoDir = aFilterAlsoDir;
	}

	@Override
	public boolean accept(File aDir, String aName) {
		boolean vAccept = false;
		boolean vIncludeResult = false;
		boolean vExcludeResult = false;
		if (iIncludePatterns!=null) {
			for (int vI=0; vI<iIncludePatterns.length; vI++) {
				if (StringUtility.isLike(aName, iIncludePatterns[vI], 0, iIgnoreCase) || (!iFilterAlsoDir && FileUtility.getFile(aDir, aName).isDirectory())) {
					vIncludeResult = true;
					break;
				}
			}
		} else {
			vIncludeResult = true;
		}
		
		if (iExcludePatterns!=null) {
			for (int vI=0; vI<iExcludePatterns.length; vI++) {
				if (StringUtility.isLike(aName, iExcludePatterns[vI], 0, iIgnoreCase)) {
					vExcludeResult = true;
					break;
				}
			}
		}
		
		if (vIncludeResult && !vExcludeResult) {
			vAccept = true;
		}
		
		return vAccept;
	}

	public String[] getIncludePatterns() {
		return iIncludePatterns;
	}

	public void setIncludePatterns(String[] aIncludePatterns) {
		iIncludePatterns = aIncludePatterns;
	}

	public String[] getExcludePatterns() {
		return iExcludePatterns;
	}

	public void setExcludePatterns(String[] aExcludePatterns) {
		iExcludePatterns = aExcludePatterns;
	}

	public boolean isIgnoreCase() {
		return iIgnoreCase;
	}

	public void setIgnoreCase(boolean aIgnoreCase) {
		iIgnoreCase = aIgnoreCase;
	}
	

	public boolean isFilterAlsoDir() {
		return iFilterAlsoDir;
	}
	

	public void setFilterAlsoDir(boolean aFilterAlsoDir) {
		iFilterAlsoDir = aFilterAlsoDir;
	}

}
