/*
 * Cleans generated page files out of numbered HLP folders under two client trees, then removes the
 * folders those deletions leave empty. main picks a root drive, falls back to a second root when
 * the CNCLI tree is missing, and stops if neither exists. For each tree it runs
 * deleteSharepointFiles before deleteSharepointEmptyFolders, so folders emptied by the first pass
 * are found empty by the second. Each matched file is copied to the same path with LOOCUP_FLR
 * changed to LOOCUP_FBK, and it is deleted only after that copy succeeds. isValidFolder limits all
 * deletions to paths below a CNCLI or CNSSE code folder's HLP folder.
 */
package Telbetix.smec_s.utility;

import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

public class SharepointFileUtility {

	public static void main(String[] args) {
		
		String rootPath = "f:";
		
		File f = new File(rootPath + "\\LOOCUP_FLR\\CNCLI\\");
		// The first root counts only if it holds a CNCLI directory; otherwise the same check is
		// repeated on the fallback root, and failing both throws.
		if ( !f.exists() || !f.isDirectory() ) {
			rootPath = "D:\\aziende\\Sme Up";
		}
		f = new File(rootPath + "\\LOOCUP_FLR\\CNCLI\\");
		if (!f.exists() || !f.isDirectory() ) {
			throw new RuntimeException("mancano le cartelle su cui operare");
		}
		
		// Both passes get true, so they really delete; with false they only write the DELETE lines
		// to the log.
		deleteSharepointFiles(rootPath + "\\LOOCUP_FLR\\CNCLI\\", true);
		deleteSharepointEmptyFolders(rootPath + "\\LOOCUP_FLR\\CNCLI", true);
		deleteSharepointFiles(rootPath + "\\LOOCUP_FLR\\CNSSE\\", true);
		deleteSharepointEmptyFolders(rootPath + "\\LOOCUP_FLR\\CNSSE", true);
		
		try {
			// Opens the log that the DELETE and NOT DELETED lines went to, so the run can be
			// checked before the JVM exits.
			Desktop.getDesktop().open( new File( LogManager.getLogger(MainGuiFrame.LOG_CODE).getFilePath()) );
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	
	/**
	 * Copies each entry of sourceFolder into destFolderRoot\<trimmed entry name>\HLP, never
	 * overwriting. sourceFolder must be an existing directory, because listFiles returns null
	 * otherwise.
	 */
	static void copyRecursiveWithCheck( String sourceFolder, String destFolderRoot ) {
		
		File[] srcList = new File(sourceFolder).listFiles();
		for ( int i = 0; i < srcList.length; i++ ) {
			File destFolder = new File( destFolderRoot + File.separator + srcList[i].getName().trim() + File.separator + "HLP");
			FileUtility.copyDirectory(srcList[i], destFolder, false, false, true, FileUtility.OVERWRITE.NO );
			
		}
	}


	/**
	 * Expects recursiveFileList with these flags to return only directories, and throws on the
	 * first plain file. A folder inside a valid HLP tree is logged when listFiles gives null or no
	 * entries, and it is removed only when aDelete is true.
	 */
	static void deleteSharepointEmptyFolders(String aPath, boolean aDelete) {
		
		File[] fl = FileUtility.recursiveFileList( new File(aPath), null, true, true );
		for ( int i = 0; i < fl.length; i++ ) {
			if ( fl[i].isFile() ) {
				throw new RuntimeException("individuato un file in una lista di cartelle: " + fl[i].getAbsolutePath() );
			} else {
				if ( isValidFolder(fl[i]) ){
					File[] fl2 = fl[i].listFiles();
					if ( fl2 == null || fl2.length == 0 ){
						LogManager.log(MainGuiFrame.LOG_CODE, LogManager.T_INFO, "DELETE: " + fl[i].getAbsolutePath() );
						if ( aDelete ) {
							fl[i].delete();
						}
					}
				}
			}
		}
	}



	/**
	 * Two kinds of file are removed: a name from aspxFileName, in any case, or a template.doc
	 * smaller than 30 bytes whose parent folder is named Forms. If the copy returns false, the
	 * file is kept and nothing is logged. If the copy throws, a warning is logged and the file
	 * stays.
	 */
	static void deleteSharepointFiles(String aPath, boolean aDelete) {
		
		File[] fl = FileUtility.recursiveFileList( new File(aPath), false );
		for ( int i = 0; i < fl.length; i++ ) {
			if ( fl[i].isFile() ) {
				if ( isValidFolder(fl[i]) ){
					if ( isAspxFile(fl[i].getName())	) {
						LogManager.log(MainGuiFrame.LOG_CODE, LogManager.T_INFO, "DELETE: " + fl[i].getAbsolutePath() );
						if ( aDelete ) {
							String pathDest = fl[i].getAbsolutePath();
							// Builds the copy target, e.g.
							// F:\LOOCUP_FLR\CNCLI\123456\HLP\x\default.aspx becomes
							// F:\LOOCUP_FBK\CNCLI\123456\HLP\x\default.aspx.
							pathDest = StringUtility.replace(pathDest, "LOOCUP_FLR", "LOOCUP_FBK");
							try {
								if ( FileUtility.copy(fl[i], new File(pathDest) ) ) {
									boolean deleted = fl[i].delete();
									if ( !deleted ) {
										LogManager.log(MainGuiFrame.LOG_CODE, LogManager.T_WARN, "NOT DELETED: " + fl[i].getAbsolutePath() );
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
								LogManager.log(MainGuiFrame.LOG_CODE, LogManager.T_WARN, "NOT DELETED: " + fl[i].getAbsolutePath() );
							}
						}
					} else if ("template.doc".equalsIgnoreCase(fl[i].getName()) && fl[i].length() < 30 && "Forms".equalsIgnoreCase( fl[i].getParentFile().getName()) ) {
						// Same copy-then-delete sequence as the page-file branch, for the small
						// template.doc found in a Forms folder.
						LogManager.log(MainGuiFrame.LOG_CODE, LogManager.T_INFO, "DELETE: " + fl[i].getAbsolutePath() );
						if ( aDelete ) {
							String pathDest = fl[i].getAbsolutePath();
							pathDest = StringUtility.replace(pathDest, "LOOCUP_FLR", "LOOCUP_FBK");
							try {
								if ( FileUtility.copy(fl[i], new File(pathDest) ) ) {
									boolean deleted = fl[i].delete();
									if ( !deleted ) {
										LogManager.log(MainGuiFrame.LOG_CODE, LogManager.T_WARN, "NOT DELETED: " + fl[i].getAbsolutePath() );
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
								LogManager.log(MainGuiFrame.LOG_CODE, LogManager.T_WARN, "NOT DELETED: " + fl[i].getAbsolutePath() );
							}
						}
					}
				}
			}
		}
	}
	

	/**
	 * Matches against the absolute path with backslash separators, so it works only with
	 * Windows-style paths. Because a backslash must follow HLP, a file or folder inside HLP
	 * matches, but the HLP folder itself does not, so it is never deleted.
	 */
	private static boolean isValidFolder(File file) {
		if ( file.getAbsolutePath().matches( ".*LOOCUP_FLR\\\\CNCLI\\\\[0-9]{6}\\\\HLP\\\\.*" ) )  {
			return true;
			
		} 
		// Example: a path containing LOOCUP_FLR\CNSSE\123456.01\HLP\ matches. In this regex the
		// dot between the two digit groups matches any single character.
		if ( file.getAbsolutePath().matches( ".*LOOCUP_FLR\\\\CNSSE\\\\[0-9]{6}.[0-9]{2}\\\\HLP\\\\.*" ) )  {
			return true;
		} 
		return false;
	}

	/**
	 * Compared case-insensitively by isAspxFile, so DEFAULT.ASPX and default.aspx are both
	 * removed.
	 */
	final static String[] aspxFileName = new String[] {
			"AllItems.aspx", "Combine.aspx", "default.aspx", "DispForm.aspx", "EditForm.aspx","NewForm.aspx", "repair.aspx", "Upload.aspx", "WebFldr.aspx",
	
	};
	
	private static boolean isAspxFile(String name) {
		for ( int i = 0; i < aspxFileName.length; i++ ) {
			if ( aspxFileName[i].equalsIgnoreCase(name) ) {
				return true;
			}
		}
		return false;
	}

	private static void maDeleteSharepointFiles_(String aPath, boolean aDelete) {

		File[] cn_folder = new File(aPath).listFiles();
		String[] folder = new String[]{
				"_catalogs",
				"_cts",
				"_private",
				"_themes"
		};
		
		ArrayList<File> folders = new ArrayList<File>();
		for ( int j = 0; j < cn_folder.length; j++ ) {
			for ( int i = 0; i < folder.length; i++ ) {
				File f2 = new File( cn_folder[j], "HLP" );
				folders.add( f2 );
				if ( f2.exists() ) {
					folders.add( f2 );
				}
			}
		}
	}

	/**
	 * Runs on each subdirectory of basePath. If the subdirectory has an HLP directory, only that
	 * HLP is cleaned. Otherwise the whole subdirectory is cleaned, unless its name is a bare code
	 * such as 123456 or 123456.01, which is skipped. isValidFolder still filters every file, so
	 * only paths in the CNCLI/CNSSE HLP layout are affected.
	 */
	static void deleteSharepointFilesSuServerSRV005(String basePath, boolean delete) {
		
		File[] fl = new File(basePath).listFiles();
		for (int i = 0; i < fl.length; i++) {
			if ( !fl[i].isFile() ) {
				File f = new File( fl[i], "HLP" );
				if ( f.exists() && f.isDirectory() ){
					deleteSharepointFiles(f.getAbsolutePath(), delete);
				} else {
					if ( ! (fl[i].getName().matches("[0-9]{6}") || fl[i].getName().matches("[0-9]{6}[.][0-9]{2}") ) ) {
						deleteSharepointFiles( fl[i].getAbsolutePath(), delete);
					}
				}
			}
		}		
		
		// A second loop with the same selection runs the empty-folder pass only after every file
		// pass has finished.
		for (int i = 0; i < fl.length; i++) {
			if ( !fl[i].isFile() ) {
				File f = new File( fl[i], "HLP" );
				if ( f.exists() && f.isDirectory() ){
					deleteSharepointEmptyFolders(f.getAbsolutePath(), delete);
				} else {
					if ( ! (fl[i].getName().matches("[0-9]{6}") || fl[i].getName().matches("[0-9]{6}[.][0-9]{2}") ) ) {
						deleteSharepointEmptyFolders( fl[i].getAbsolutePath(), delete);
					}
				}
			}
		}		
	}

	/**
	 * Reads a list of code rows. A code whose LOOCUP_FLR\<code>\HLP folder is missing goes to the
	 * re-export list. For a code that exists, every empty directory in the tree is recorded,
	 * copied to the LOOCUP_FBK path and deleted. Both lists are written to text files, the delete
	 * list is opened, and the JVM exits with status 1.
	 */
	private static void maVerifyCopiedFolder(String exportedFolderRoot) {
		try {
			String bat = FileUtility.readFileInVarNoCatchException(new File("C:\\Users\\utente\\Documents\\Smea\\clienti\\cliente\\copia_file_cliente\\codici.txt"), true);
			String[] rows = bat.split("[\r\n]");
			StringBuffer riesportare = new StringBuffer();
			StringBuffer cancellare = new StringBuffer();
			LinkedList<File> l = new LinkedList<>();
			for ( int i = 0; i < rows.length; i++ ) {
				// es. ...\codici\FLR\CLI9602tip083
				int p = rows[i].indexOf("FLR" );
				// Keeps everything after FLR, leading backslash included, e.g. a row ending
				// FLR\CLI9602tip083 gives \CLI9602tip083. A row without FLR gives p = -1 and
				// starts at its third character.
				String codice = rows[i].substring(p+3);
				File f = new File( "S:\\aziende\\Sme Up\\LOOCUP_FLR\\" + codice + File.separator + "HLP" );
				if ( !f.exists() ) {
					riesportare.append(rows[i] ).append("\r\n");
					System.out.println(rows[i] );
				} else {
					File[] fl = FileUtility.recursiveFileList(f, true );
					for ( int j = 0; j < fl.length; j++ ) {
						if ( fl[j] != null && fl[j].isDirectory() ) {
							File[] fl2 = fl[j].listFiles();
							if ( fl2 == null || fl2.length <= 0 ) {
								// Each line is "0 ;<path>", because only entries whose listFiles
								// is null or empty reach this point.
								cancellare.append( ( fl2 != null ? fl2.length : 0 ) + " ;" + fl[j].getAbsolutePath() ).append("\r\n");
								String path = fl[j].getAbsolutePath();
								String newpath = path.replace("LOOCUP_FLR", "LOOCUP_FBK");
								if ( FileUtility.copy(fl[j], new File(newpath) ) ) {
									boolean deleted = fl[j].delete();
									if ( !deleted ) {
										System.out.println("impossibile cancellare " + fl[j].getAbsolutePath() );
									}
								}
							}
						}
						l.add(fl[j]);
					}
				}
			}
			FileUtility.write(riesportare.toString(), new File("C:\\Users\\utente\\Documents\\Smea\\clienti\\cliente\\copia_file_cliente\\ri_esportare.txt") );
			FileUtility.write(cancellare.toString(), new File("C:\\Users\\utente\\Documents\\Smea\\clienti\\cliente\\copia_file_cliente\\cancellare.txt") );
			Desktop.getDesktop().open( new File("C:\\Users\\utente\\Documents\\Smea\\clienti\\cliente\\copia_file_cliente\\cancellare.txt") );
			System.exit(1);
			
			File[] f1 = new File( "S:\\aziende\\Sme Up\\LOOCUP_FLR\\", "CLI" ).listFiles();
			for (int j = 0; j < f1.length; j++) {
				// 	es. CLI9602tip083
				if ( f1[j].isDirectory() ) {
					if ( f1[j].listFiles() == null || f1[j].listFiles().length == 0 ) {
						for ( int i = 0; i < rows.length; i++ ) {
							String name = "\\" + f1[j].getName()+"\"";
							if ( rows[i].indexOf(name) > 0 ) {
								riesportare.append(rows[i]).append("\r\n");
								break;
							}
						}
					}
				}
			}
			FileUtility.write(riesportare.toString(), new File("C:\\Users\\utente\\Documents\\Smea\\clienti\\cliente\\copia_file_cliente\\ri_esportare.txt") );
			
			riesportare = new StringBuffer();
			for ( int i = 0; i < rows.length; i++ ) {
				String path = "S:\\aziende\\Sme Up\\LOOCUP_FLR\\";
				int p1 = StringUtility.indexOf(rows[i], "c:\\Condivisa\\copia_file_cliente_sharepoint\\cartelle" );
				int p2 = rows[i].lastIndexOf("\"");
				String subPath = rows[i].substring( p1 + "c:\\Condivisa\\copia_file_cliente_sharepoint\\cartelle".length(), p2 );
				
				File f2 = null;
				if ( 
						 StringUtility.startsWith(subPath, "\\CLI\\") 
						||
						StringUtility.startsWith(subPath, "\\SSE\\") 
				) {
					path = path + "CN" + subPath.substring(1) + "\\HLP";
				} else {
					path = path + "CN" + subPath.substring(1);
				}
				f2 = new File(path);
				
				if ( !f2.exists() || FileUtility.isEmptyFile(f2) ) {
					
					File f = new File( exportedFolderRoot + rows[i] );
					if ( f.exists() ) {
						if ( FileUtility.isEmptyFile(f) ) {
							System.err.println("VUOTA     : " + " " + rows[i] );
						} else {
							System.out.println("da copiare:" + "  " + rows[i] );
						}
					} else {
						System.err.println("MANCANTE  : " + rows[i] );
						riesportare.append(rows[i] );
						riesportare.append( "\r\n" );
					}
				}
			}
			FileUtility.write(riesportare.toString(), new File("C:\\Users\\utente\\Documents\\Smea\\clienti\\cliente\\copia_file_cliente\\mancanti.bat") );

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Reads a log file. The text after MANCA: on each line is taken as a path, and any path that
	 * no longer exists is logged again as an error on the ALL logger, before the JVM exits with
	 * status 0.
	 */
	private static void maVerifyrestoireFiles(String text) {
		try {
			String deleted = FileUtility.readFile("C:\\Users\\utente\\AppData\\Roaming\\loocup\\LOG\\ALL_N4GMKUCZ59.log");
			String[] rf = deleted.split("[\r\n]");
			for ( int i = 0; i < rf.length; i++ ) { 
				int pos = rf[i].indexOf("MANCA:");
				// On a line without MANCA:, pos is -1 and the substring starts at index 5.
				String s = rf[i].substring( pos + "MANCA:".length() );
				File f = new File(s);
				if ( !f.exists() ) {
					LogManager.log(LogManager.LOGGER.ALL, LogManager.T_ERR, "MANCA:" + f.getAbsolutePath() );
				}
			}
			System.exit(0);
			deleted = FileUtility.readFile("C:\\Users\\utente\\Desktop\\deleted\\deleted.csv");
			rf = deleted.split("[\r\n]");
			for ( int i = 0; i < rf.length; i++ ) {
				String s = rf[i];
				if ( StringUtility.isEmpty( s) ) {
					continue;
				} 
				s = StringUtility.replace(s, "\"", "");
				int end = s.indexOf(";;");
				if ( end > 0 ) {
					s = s.substring(0, end);
				}
				s = StringUtility.replace(s, ";", "\\"); 
				File f = new File(s);
				if ( !f.exists() ) {
					LogManager.log(LogManager.LOGGER.ALL, LogManager.T_ERR, "MANCA:" + f.getAbsolutePath() );
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Lists the relative file paths that exist under f:\cncli_old\ but have no match under
	 * z:\loocup_flr\cncli\. It writes them, one per line and in Hashtable key order, to
	 * file_non_copiati.txt on the user's Desktop.
	 */
	private static void trova_non_copiati() {
		File[] fls   = FileUtility.recursiveFileList( new File( "f:\\cncli_old\\" ), false );
		Hashtable<String, String> hs = new Hashtable<String,String>();
		for ( int i = 0; i < fls.length; i++ ) {
			// 13 is the length of f:\cncli_old\. A file at f:\cncli_old\123456\HLP\a.doc has
			// parent f:\cncli_old\123456\HLP and key 123456\HLP\a.doc. Files directly in the root
			// have a 12-character parent and are skipped.
			if ( fls[i].getParent().length() >= 13 ) {
				String path = fls[i].getParent().substring(13) + "\\" + fls[i].getName();
				hs.put( path, "");
			}
		}
		File[] fld   = FileUtility.recursiveFileList( new File( "z:\\loocup_flr\\cncli\\" ), false );
		for ( int i = 0; i < fld.length; i++ ) {
			try {
				// Strips the 20-character z: prefix to build the same kind of key. Files directly
				// in that root have a shorter parent, make substring throw, and are silently
				// skipped. Matching is case-sensitive.
				String path = fld[i].getParent().substring("z:\\loocup_flr\\cncli\\".length()) + "\\" + fld[i].getName();
				if ( hs.containsKey(path ) ) {
					hs.remove( path );
				}
			} catch ( Exception e ) {}
		}
		Enumeration<String> e = hs.keys();
		StringBuilder b = new StringBuilder();
		while( e.hasMoreElements() ) {
			b.append( e.nextElement() ).append("\r\n");
		}
		String path = System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
		FileUtility.write( b.toString(), new File( path + "file_non_copiati.txt" ) );
	}
	
}
