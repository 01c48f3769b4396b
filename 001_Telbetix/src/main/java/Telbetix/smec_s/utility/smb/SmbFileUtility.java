/*
 * Decides whether an SMB file is the given directory or lies beneath it by climbing the file's
 * parent chain, one level per recursive call, until a canonical path matches or the root is
 * reached.
 */
package Telbetix.smec_s.utility.smb;

import java.net.MalformedURLException;

import jcifs.smb.SmbFile;

public class SmbFileUtility {

	public static boolean isInSubDirectory(SmbFile dir, SmbFile file) {
		if (dir == null || file == null) {
			return false;
		}
		if (file.equals(dir)) {
			return true;
		}
		String fileCanonicalPath = file.getCanonicalPath();
		String dirCanonicalPath = dir.getCanonicalPath();
		if (fileCanonicalPath.equals(dirCanonicalPath)) {
			return true;
		}
		String parentPath = file.getParent();
		// the root smb:// is its own parent: stop climbing there
		if (parentPath.equals(fileCanonicalPath)) {
			return false;
		}
		try {
			// A parent path that cannot be turned into an SmbFile ends the climb with false.
			return isInSubDirectory(dir, new SmbFile(parentPath));
		} catch (MalformedURLException e) {
			return false;
		}
	}
}
