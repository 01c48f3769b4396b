/*
 * Guesses a MIME type from a file's name using a MimetypesFileTypeMap created afresh on each call.
 * main prints the guesses for several image and document extensions, one of them in upper case.
 */
package Telbetix.smeww.utility;

import Telbetix.smec_s.utility.LogManager;

import java.io.File;

import javax.activation.MimetypesFileTypeMap;

public class MimeTypeUtility2 {

	public static String getMimeType(File file)  {
        MimetypesFileTypeMap mime = new MimetypesFileTypeMap();

		return mime.getContentType(file);
	}
	
	public static String getMimeType(String file)  {
	    MimetypesFileTypeMap mime = new MimetypesFileTypeMap();

	    return mime.getContentType(file);
	}

	public static void main(String[] args) {
		String vFileToOpen = "pippo.jpg";
		LogManager.logSYSOUT(getMimeType(vFileToOpen));
		vFileToOpen = "pippo.JPG";
		LogManager.logSYSOUT(getMimeType(vFileToOpen));
		vFileToOpen = "pippo.doc";
		LogManager.logSYSOUT(getMimeType(vFileToOpen));
		vFileToOpen = "pippo.gif";
		LogManager.logSYSOUT(getMimeType(vFileToOpen));
		vFileToOpen = "pippo.bmp";
		LogManager.logSYSOUT(getMimeType(vFileToOpen));
	}
	
}
