/*
 * Reads and writes the system clipboard using string type codes "1" to "5": plain text, file list,
 * single file, PNG image, and an object string carrying a prefix. getClipboardType inspects the
 * current flavors to choose a code. getClipboardValue then pulls out a string for that code: the
 * text, a path, joined paths, or the path of a temporary PNG. getClipboardEntry calls them in that
 * order. Both readers store their last result in the static fields CLIPTYPE and CLIPVALUE, which
 * are shared across the process without synchronization. setClipboard works the other way, turning
 * a type and a semicolon-separated value into a Transferable.
 */
package Telbetix.smec_s.utility.clipboard;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.ImageUtilities;
import Telbetix.smec_s.utility.LogManager;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SmeClipboard {

	
	public static final int TYPE = 0;
	public static final int VALUE = 1;
		
	
	public static final String TYPE_STRING = "1";
	public static final String TYPE_FILE_LIST = "2";
	public static final String TYPE_FILE = "3";
	public static final String TYPE_SMEIMG = "4";
	public static final String TYPE_SMEOBJ = "5";
	
	/**
	 * setClipboard writes this prefix in front of an object value, and getClipboardValue strips
	 * its length from the front when reading; getClipboardType matches it case-insensitively.
	 */
	public static final String VALUE_SMEOBJ_PREFIX = "SMEOBJ:";

	
	/**
	 * These hold the last results of getClipboardType and getClipboardValue; every call overwrites
	 * them, including with null.
	 */
	private static String CLIPTYPE = null;
	private static String CLIPVALUE = null;

	public static String getClipType() {
		return CLIPTYPE;
	}

	public static String getClipValue() {
		return CLIPVALUE;
	}

	public static void setClipType(String aType) {
		CLIPTYPE = aType;
	}
	
	public static void setClipValue(String aValue) {
		CLIPVALUE = aValue;
	}
	
	public static SmeClipboardEntry getClipboardEntry() {
		return getClipboardEntry(getClipboard());
	}

	/**
	 * The type must be known first because value extraction branches on it; each call fetches the
	 * clipboard contents separately.
	 */
	public static SmeClipboardEntry getClipboardEntry(Clipboard aClipboard) {
		String vType = getClipboardType(aClipboard);
		String vValue = getClipboardValue(aClipboard, vType);
		return new SmeClipboardEntry(vType, vValue);
	}
	
	public static Clipboard getClipboard() {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}
	
	public static String getClipboardValue(String aType) {
		return getClipboardValue(getClipboard(), aType);
	}
	
	public static String getClipboardValue(Clipboard aClipboard, String aType) {
		String vRet = null;
		Clipboard vSysClipboard = aClipboard;
	    if (vSysClipboard != null) {
	       Transferable vTranfereable = vSysClipboard.getContents(null);
	       
	       // If there are no contents, the array is empty, the loop never runs, and null is
	       // returned and cached.
	       DataFlavor[] vArr = vTranfereable != null ? vTranfereable.getTransferDataFlavors() : new DataFlavor[0];
	       
	       // Separator used to join paths for TYPE_FILE_LIST; a trailing copy is removed after the
	       // loop.
	       String vFilePathSeparator = "; ";
	       
	       // The loop body never uses i, so it repeats the same extraction once per flavor until
	       // it succeeds. For example, with three flavors and no string flavor under TYPE_STRING,
	       // there are three failed attempts and the result is null.
	       for (int i = 0; i < vArr.length && vRet == null; i++) {
		        try  {
	        	   if (SmeClipboard.TYPE_STRING.equalsIgnoreCase(aType)) {
	        		   Object vObj = vTranfereable.getTransferData(DataFlavor.stringFlavor);
	        		   if (vObj != null) {
	        			   String vString = (String)vObj;
	        			   if (vString != null) {
	        				   vRet = vString;
	        			   }
	        		   }
		           }
	        	   else if (SmeClipboard.TYPE_FILE.equalsIgnoreCase(aType)) {
		        	   List<File> vTransferData = (List<File>)vTranfereable.getTransferData(DataFlavor.javaFileListFlavor);
			           if (vTranfereable != null && !vTransferData.isEmpty()) {
	     
			        	   ArrayList<File> vData = new ArrayList<File>(vTransferData);
			        	   
			        	   // Only the first file's absolute path is returned, even when the list
			        	   // holds several.
			        	   File vSingleFile = vData.get(0);
			        	   
							vRet = vSingleFile.getAbsolutePath();
	    
			           }
	        	   }
	        	   else if (SmeClipboard.TYPE_FILE_LIST.equalsIgnoreCase(aType)) {
		        	   List<File> vTransferData = (List<File>)vTranfereable.getTransferData(DataFlavor.javaFileListFlavor);
			           if (vTranfereable != null) {
	     
			        	   ArrayList<File> vData = new ArrayList<File>(vTransferData);

			        	   for (Iterator<File> vIterator = vData.iterator(); vIterator.hasNext();) {
			        		   File vSingleFile = vIterator.next();
							
			        		   if (vRet == null) {
			        			   vRet = "";
			        		   }
							
			        		   // Example: files /x/a and /x/b build "/x/a; /x/b; ", and the trim
			        		   // below turns this into "/x/a; /x/b".
			        		   vRet = vRet.concat(vSingleFile.getAbsolutePath().concat(vFilePathSeparator));
			        	   }
	
			        	   if (vRet != null) {
			        		   if (vRet.endsWith(vFilePathSeparator)) {
								vRet = vRet.substring(0, vRet.length() - vFilePathSeparator.length()).trim();
							}
			        	   }
			           }
	        	   }
	        	   else if (SmeClipboard.TYPE_SMEIMG.equalsIgnoreCase(aType)) {
	        		   // The image flavor is tried first; the image is written to a temporary PNG
	        		   // and that file's path becomes the value.
	        		   try {
	        			   Object vObj = vTranfereable.getTransferData(DataFlavor.imageFlavor);
	        			   if (vObj != null) {
	        				   Image vImage = (Image)vObj;
	        				   if(vImage != null){
	        					   // The current time in milliseconds goes into the file name, so
	        					   // repeated pastes produce distinct temporary files.
	        					   File vFile = FileUtility.createTempFile("", "IMG", System.currentTimeMillis() + ".png");
			                       ImageUtilities.writeAsPngFile(vImage, vFile);
			                       if (vFile != null) {
			                    	   String vPath = vFile.getAbsolutePath();
			                    	   vRet = vPath;
								}
	        				   }
	        			   }
	        		   } 
	        		   catch (UnsupportedFlavorException vEx) {
	        			   // If there is no image flavor, the code falls back to the file list and
	        			   // accepts the first file only when its path ends in ".png".
	        			   Object vObj = vTranfereable.getTransferData(DataFlavor.javaFileListFlavor);
	        			   if (vObj != null) {
				        	   List<File> vTransferData = (List<File>)vTranfereable.getTransferData(DataFlavor.javaFileListFlavor);
					           if (vTranfereable != null) {
			     
					        	   ArrayList<File> vData = new ArrayList<File>(vTransferData);
					        	   
					        	   File vSingleFile = vData.get(0);

								String vFilePath = vSingleFile.getAbsolutePath();
								if (vFilePath.toLowerCase().endsWith(".png")) {
									vRet = vFilePath;
								}
				    
					           }
			        	   }
	        		   }
	        	   }
	        	   else if (SmeClipboard.TYPE_SMEOBJ.equalsIgnoreCase(aType)) {
		        	   Object vObj = vTranfereable.getTransferData(DataFlavor.stringFlavor);
	        		   if (vObj != null) {
	        			   String vString = (String)vObj;
	        			   if (vString != null) {
	        				   // Removes the prefix by length after trimming: " SMEOBJ:12;345;x"
	        				   // becomes "12;345;x".
	        				   vRet = vString.trim().substring(SmeClipboard.VALUE_SMEOBJ_PREFIX.length());
	        			   }
	        		   }
		           }
	           } 
		        catch (UnsupportedFlavorException e) {
		        } catch (IOException ex) {
		        }
	       }
   	}
    	
		// Caches the result, even null, for getClipValue.
		setClipValue(vRet);
		
		return vRet;
	}

	public static String getClipboardType() {
		return getClipboardType(getClipboard());
	}
	
	public static String getClipboardType(Clipboard aClipboard) {
		String vRet = null;
		Clipboard vSysClipboard = aClipboard;
	    if (vSysClipboard != null) {
	       Transferable vTranfereable = vSysClipboard.getContents(null);
	       
	       DataFlavor[] vArr = vTranfereable != null ? vTranfereable.getTransferDataFlavors() : new DataFlavor[0];
	       
	       String vFilePathSeparator = "; ";
	       
	       for (int i = 0; i < vArr.length && vRet == null; i++) {
		        try  {
		        	// Flavors are checked in a fixed priority (string, then file list, then
		        	// image), and the first one supported decides the type.
		        	if (vTranfereable != null && vTranfereable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
		        		Object vObj = vTranfereable.getTransferData(DataFlavor.stringFlavor);
		        		if (vObj != null) {
		        			String vString = (String)vObj;
		        			if (vString != null) {
		        				if(vString.toUpperCase().trim().startsWith(VALUE_SMEOBJ_PREFIX.toUpperCase())){
		        					// split drops trailing empty strings, so "SMEOBJ:1;2;" gives
		        					// two parts and is classed as plain text.
		        					if (vString.indexOf(";") > -1 && vString.split(";").length == 3) {
				        				vString = vString.trim().substring(SmeClipboard.VALUE_SMEOBJ_PREFIX.length());
			        					
			        					String[] vPart = vString.split(";");
			        					// Example: "SMEOBJ:12;345;name" yields parts "12" (length
			        					// 2, under 3) and "345" (length 3, under 10), so the type
			        					// is TYPE_SMEOBJ. If either length check fails, vRet stays
			        					// null and every loop pass repeats the same result, so
			        					// null is returned.
			        					if(vPart[0].trim().length() < 3 && vPart[1].trim().length() < 10){
			        						vRet = SmeClipboard.TYPE_SMEOBJ;
			        					}
		        					} 
		        					else{
		        						vRet = SmeClipboard.TYPE_STRING;
		        					}
		        				}
		        				else{
		        					vRet = SmeClipboard.TYPE_STRING;
		        				}
		        			}
		        		}
		        	}
		        	else if (vTranfereable != null && vTranfereable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
		        		List<File> vTransferData = (List<File>)vTranfereable.getTransferData(DataFlavor.javaFileListFlavor);
		        		if (vTranfereable != null) {
     
		        			ArrayList<File> vData = new ArrayList<File>(vTransferData);
		        			
		        			// More than one file gives a list, and a single .png gives an image.
		        			// Any other single file gives TYPE_FILE, which also covers an empty
		        			// list because the path is then "".
		        			if (vData.size() > 1) {
		        				vRet = SmeClipboard.TYPE_FILE_LIST;
							}
		        			else {
		        				File vFile = vData.size() > 0 ? vData.get(0) : null;
		        				String vPath = vFile != null ? vFile.getAbsolutePath() : "";
		        				boolean vIsImageFile = (vPath.toLowerCase().endsWith(".png")) ? true : false;
		        				if (vIsImageFile) {
		        					vRet = SmeClipboard.TYPE_SMEIMG;
								}
		        				else {
		        					vRet = SmeClipboard.TYPE_FILE;
								}
							}		        			
							
		        		}
		        	}
		        	else if (vTranfereable != null && vTranfereable.isDataFlavorSupported(DataFlavor.imageFlavor)) {
		        		Object vObj = vTranfereable.getTransferData(DataFlavor.imageFlavor);
		        		if (vObj != null) {
		        			Image vImage = (Image)vObj;
		        			if(vImage != null){
				        		vRet = SmeClipboard.TYPE_SMEIMG;
		        			}
		        		}
		        	}
		           } 
		        catch (UnsupportedFlavorException e) {
		        } catch (IOException ex) {
		        }
	       }
  	}

	    // Caches the detected type, even null, for getClipType.
	    setClipType(vRet);
		
	    return vRet;
	}	   
	
	/**
	 * For the three file-based types, the value is split on ";" and only paths that exist are
	 * wrapped in a FileListSelection; missing paths are dropped silently. Only TYPE_FILE_LIST
	 * trims each piece, so the "; "-joined output of getClipboardValue round-trips through that
	 * branch alone.
	 */
	public static void setClipboard(String aClipType,  String aClipValue){
		Transferable vTransfereable = null;
		if (SmeClipboard.TYPE_SMEIMG.equalsIgnoreCase(aClipType)) {
			String vClipValue = aClipValue;
			ArrayList<File> vFileList = new ArrayList<File>();
			String[] vPathArr = vClipValue.split(";");
			for (int vI = 0; vI < vPathArr.length; vI++) {
				File vFile = new File(vPathArr[vI]);
				boolean vIsImageFile;
				try {
					// getCanonicalPath can throw IOException; the error is logged and only that
					// path is skipped.
					vIsImageFile = vFile.getCanonicalPath().toLowerCase().endsWith(".png");
					if (vFile.exists() && vIsImageFile) {
						vFileList.add(vFile);
					}
				} catch (IOException vEx) {
					LogManager.error(vEx);
				}				
			}
			vTransfereable = new FileListSelection(vFileList);	
		}
		else if (SmeClipboard.TYPE_FILE.equalsIgnoreCase(aClipType)) {
			String vClipValue = aClipValue;
			ArrayList<File> vFileList = new ArrayList<File>();
			String[] vPathArr = vClipValue.split(";");
			for (int vI = 0; vI < vPathArr.length; vI++) {
				File vFile = new File(vPathArr[vI]);
				if (vFile.exists()) {
					vFileList.add(vFile);
				}				
			}
			vTransfereable = new FileListSelection(vFileList);	
		}
		else if (SmeClipboard.TYPE_FILE_LIST.equalsIgnoreCase(aClipType)) {
			String vClipValue = aClipValue;
			ArrayList<File> vFileList = new ArrayList<File>();
			String[] vPathArr = vClipValue.split(";");
			for (int vI = 0; vI < vPathArr.length; vI++) {
				File vFile = new File(vPathArr[vI].trim());
				if (vFile.exists()) {
					vFileList.add(vFile);
				}				
			}
			vTransfereable = new FileListSelection(vFileList);	
		}
		else if (SmeClipboard.TYPE_SMEOBJ.equalsIgnoreCase(aClipType)) {
			String vClipValue = aClipValue;
			ArrayList<File> vFileList = new ArrayList<File>();
			String[] vPathArr = vClipValue.split(";");
			for (int vI = 0; vI < vPathArr.length; vI++) {
				File vFile = new File(vPathArr[vI]);
				if (vFile.exists()) {
					vFileList.add(vFile);
				}				
			}
			// The whole value is copied as text with the object prefix in front, which is the form
			// getClipboardType looks for.
			vTransfereable = new StringSelection(VALUE_SMEOBJ_PREFIX.concat(aClipValue));
			
		}
		else {
			// Any other type, including null or TYPE_STRING, is copied as plain text.
			vTransfereable = new StringSelection(aClipValue); 
		}


        // A null owner means no lostOwnership callback is made when another application replaces
        // the contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(vTransfereable, null);
		
	}

	public static void setClipboard(String aClipValue){
	}
	
	
	

}
