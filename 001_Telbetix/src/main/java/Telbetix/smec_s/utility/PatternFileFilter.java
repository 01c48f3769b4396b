/*
 * Accepts a file when its bare name, without the directory, matches the single pattern through
 * StringUtility.isLike.
 */
package Telbetix.smec_s.utility;

import java.io.File;
import java.io.FileFilter;

public
class PatternFileFilter implements FileFilter {
	
	private String iPattern;
	
	public PatternFileFilter(String aPattern) {
		iPattern = aPattern;
	}

	@Override
	public boolean accept(File aPathname) {
		return StringUtility.isLike(aPathname.getName(), iPattern);
	}

}
