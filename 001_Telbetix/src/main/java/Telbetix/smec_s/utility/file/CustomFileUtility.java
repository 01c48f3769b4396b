/*
 * Static maintenance helpers built on the inherited file utilities. They include a scratch main
 * that tries out path validation, file reading, writability checks and unzipping, and scanners
 * that count quoted literals in Java sources or report characters above '~'. There is also a CRC32
 * report over JPEG files, and batch jobs that read line lists from the Desktop, check folders
 * against them and write result lists back. Most jobs read whole text files, split them on CRLF,
 * sort rows into StringBuilders and write each output once after the loop. The class has no
 * fields, so its methods share no state.
 */
package Telbetix.smec_s.utility.file;

import Telbetix.smec_s.utility.FileFilterSimple;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipException;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Extends FileUtility so inherited static helpers such as write, validateStringAsPath,
 * copyDirectory and unzip can be called without qualification.
 */
public class CustomFileUtility extends FileUtility {

	/**
	 * Runs manual checks against fixed local and network paths and prints or logs what each helper
	 * returns; most blocks catch and report their own exceptions.
	 */
	public static void main(String[] args) {

		double d = 0.009900990099009901;
		Double D = new Double(d);
		System.out.println("D=" + D.doubleValue());
		calcolaEsadecimaleCaratteri();

		System.exit(-1);

		create_COD_OGJ9_SCP();

		try {
			// readFileRows is called with row limits of 100, 10 and 100 on two CSV files, and each
			// printed length shows how many rows that call returned.
			String[] vRows = FileUtility.readFileRows(new File("\\\\files.example\\aziende\\Comuni Gruppo\\LOOCUP_FLR\\TAB£AMO\\X1MARK\\worka.csv"), 100);
			System.out.println("lette:"+vRows.length);
			vRows = FileUtility.readFileRows(new File("\\\\files.example\\aziende\\Comuni Gruppo\\LOOCUP_FLR\\TAB£AMO\\X1MARK\\work.csv"), 10);
			System.out.println("lette:"+vRows.length);
			vRows = FileUtility.readFileRows(new File("\\\\files.example\\aziende\\Comuni Gruppo\\LOOCUP_FLR\\TAB£AMO\\X1MARK\\work.csv"), 100);
			System.out.println("lette:"+vRows.length);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		
		
		try {

			byte[] b = FileUtility.readFileAsByteArray(new File("\\\\files.example\\aziende\\Comuni Gruppo\\LOOCUP_FLR\\TAB£AMO\\X1MARK\\work.csv"));
			
			// The bytes are decoded with the encoding that getEncoding reports for the same file,
			// then split on CRLF; a file with bare LF line ends would come back as a single
			// element.
			String e = FileUtility.getEncoding("\\\\files.example\\aziende\\Comuni Gruppo\\LOOCUP_FLR\\TAB£AMO\\X1MARK\\work.csv");
			String s = new String(b, e);
			String[] t = s.split("\r\n");
			for (int i = 0; i < t.length; i++) {
				System.out.println(t[i]);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		SessionManager.getInstance().manageSystemExit(-1);
		
		
		File f12 = FileUtility.getFile("c:\\tmp\\aaa\\bbb\\ccc\\ddd");
		// getFile may return null, so null is tested before exists() is called.
		if(f12==null){
			System.out.println("NULLOOOOOOOOOOOOOO");
		}else if(!f12.exists()){
			System.out.println("NON ESISTE!");
		}

		SessionManager.getInstance().manageSystemExit(-1);

		
		// Builds strings of consecutive characters (32 to 99, 100 to 149, 150 to 199, 200 to 255)
		// and names each output file with validateStringAsPath of that string, so the resulting
		// file names show how each range is treated; the raw characters go into the file.
		StringBuilder b = new StringBuilder();
		for(char i=32; i<100; i++){
			b.append(i);
		}
		File  f1 = new File(validateStringAsPath(b.toString())+".txt");
		System.out.println(f1.getAbsolutePath());
		write(b.toString(), f1);
		
		b = new StringBuilder();
		for(char i=100; i<150; i++){
			b.append(i);
		}
		f1 = new File(validateStringAsPath(b.toString())+".txt");
		write(b.toString(), f1);
		
		b = new StringBuilder();
		for(char i=150; i<200; i++){
			b.append(i);
		}
		f1 = new File(validateStringAsPath(b.toString())+".txt");
		write(b.toString(), f1);
		
		b = new StringBuilder();
		for(char i=200; i<256; i++){
			b.append(i);
		}
		f1 = new File(validateStringAsPath(b.toString())+".txt");
		write(b.toString(), f1);
		SessionManager.getInstance().manageSystemExit(-1);


		try {
			// A null output file makes findString write to its built-in default path.
			findString("C:\\Workspaces\\loocup\\TelbetixDevSVN\\TelbetixSources\\Telbetix", null);
		} catch (IOException e) {
			LogManager.error(e);
		}

		SessionManager.getInstance().manageSystemExit(-1);

		LogManager.logSYSOUT("Writable dir test: "+isWritableDir("\\\\apps.example\\aziende\\smea\\Programmi\\Loocup_test"));
		LogManager.logSYSOUT("Writable file test: "+isWritableFile("\\\\notebook.example\\lpd\\test.txt"));
		
		File vFile = FileUtility.getFile("\\\\workstation.example\\TST");
		// With vTest false none of the first three branches can be taken, so the run ends in the
		// last branch, which lists the folder and logs D.
		boolean vTest = false;
		if (vFile==null && vTest) {
			LogManager.logSYSOUT("A");
		}else if (vFile.exists()  && vTest) {
			LogManager.logSYSOUT("B");
		}else if (vFile.canRead()  && vTest) {
			LogManager.logSYSOUT("C");
		}else {
			vFile.listFiles();
			LogManager.logSYSOUT("D");
		}
		
		// Each following row feeds one spelling of a path (drive root, forward or back slashes,
		// doubled or trailing separators) to both new File and validateStringAsCompletePath and
		// logs the two results side by side.
		String in = null; 
		String p = null;
		File f=null;
		in = "c:\\";					f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c:/";						f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c:\\pippo";				f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c:\\pippo\\";				f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c:/pippo";				f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c:/pippo/";				f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c:\\\\";					f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c://";					f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c:\\\\pippo\\";			f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c:\\pippo\\\\pluto\\";	f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c:/pippo\\pluto//ddd";	f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());
		in = "c:/pippo/pluto\\paperino\\";	f =	new File(in);	p = validateStringAsCompletePath(in);LogManager.logSYSOUT("in= "+in+" out= "+p+" f="+f.getAbsolutePath());

		SessionManager.getInstance().manageSystemExit(-1);
		
		try {
			String vFile1 = "SmeImgx";
			// ZipException is a subclass of IOException, so it has to be caught first for its own
			// handler to be reachable.
			unzip(System.getProperty("user.home").concat("\\Desktop\\"+vFile1+".zip"), System.getProperty("user.home").concat("\\Desktop\\"+vFile1), true);
		} catch (ZipException ex) {
			LogManager.error(ex);
		} catch (IOException ex) {
			LogManager.error(ex);
		}		
		try {
			String vFile2 = "DOC_BOK";
			unzip(System.getProperty("user.home").concat("\\Desktop\\"+vFile2+".zip"), System.getProperty("user.home").concat("\\Desktop\\"+vFile2), true);
		} catch (ZipException ex) {
			LogManager.error(ex);
		} catch (IOException ex) {
			LogManager.error(ex);
		}
				
		
	}
	
	
	/**
	 * Lists the .java files under two source trees and reports unexpected characters per tree; the
	 * label passed along tells which tree a hit came from. It returns true in every case.
	 */
	private static boolean findSpecialChar(){
		
		FileFilter ff =  new FileFilter(){
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().endsWith(".java");
			}
		};
		File[] lf = FileUtility.recursiveFileList(new File("C:\\Workspaces\\loocup\\SmeupDevSVN\\SmeupSources\\Smeup\\"), ff, false);
		findSpecialCharInFile("test", lf);

		lf = FileUtility.recursiveFileList(new File("C:\\Workspaces\\loocup\\SmeupStable\\SmeupSources\\Smeup\\"), ff, false);
		findSpecialCharInFile("stable", lf);

		return true;
	}

	/**
	 * Reads each file in the Windows encoding and prints every character whose code is above '~'
	 * (126), unless it is one of the accepted letters and symbols.
	 */
	private static void findSpecialCharInFile(String version, File[] lf) {
		for (int i = 0; i < lf.length; i++) {
			String s = FileUtility.readFileInWindowsEncodingVar(lf[i]);
			for (int j = 0; j < s.length(); j++) {
				char c = s.charAt(j);
				// The accepted cases all fall through to the single break, so only characters that
				// reach default can be printed.
				switch (c) {
				case 'è': // \u00E8
				case 'é': // \u00E9
				case 'ò': // \u00F2
				case 'à': // \u00E0
				case 'ù': // \u00F9
				case 'ì': // \u00EC
				case '§':
				case '^': // 5E
				case 'ç': // \u00E7
				case '°': // \u00B0
				case '€': // \u20AC
				case '£': // \u00A3
					break;
				default:
					if (c > '~') {
						System.out.println(version + " trovato " + c + " int= " + ((int) c) + " file=" + lf[i].getName());
					}
				}
			}
		}
	}

	/**
	 * Prints the hex of the default-charset bytes of each character in a fixed sample, formatted
	 * as case labels in two styles. Because getBytes() uses the platform charset, the output
	 * changes with it: '€' is three bytes in UTF-8 but one in Windows-1252.
	 */
	private static void calcolaEsadecimaleCaratteri() {
		System.out.println(StringUtility.bytesToHex("€".getBytes()));
		char c = '£';
		String s = new String("èéòàùì§^ç°€£");
		byte[] bytes = s.getBytes();
		
		for(int i=0; i<s.length(); i++){
			String ss = new String(s.substring(i, i + 1));
			bytes = ss.getBytes();
			System.out.println("\t\tcase '" + ss + "':=" + StringUtility.bytesToHex(bytes));
		}

		for(int i=0; i<s.length(); i++){
			String ss = new String(s.substring(i, i + 1));
			bytes = ss.getBytes();
			System.out.println("\t\tcase '\\u" + StringUtility.bytesToHex(bytes) + "': //" + ss);
		}
		
		
	}
	
	

	/**
	 * Turns a report of header rows, each followed by detail rows that start with six digits, into
	 * pipe-separated lines. Each detail row is appended to the output with the latest non-matching
	 * row as its prefix, e.g. 'MEMBER A' then '123456 x' gives 'MEMBER A|123456 x'. Empty rows are
	 * ignored, and a detail row seen before any header gets the prefix 'null'.
	 */
	private static void upsca2filecsv(String filePath) throws IOException {
		String f = FileUtility.readFile(filePath);

		File out = new File("c:\\tmp\\upsca2csv.txt");
		String[] r = f.split("\r\n");

		String memberInfo = null;
		// matches() must cover the whole row, so '.*' accepts any text after the six leading
		// digits.
		Pattern p = Pattern.compile("[0-9]{6}.*");
		for (int i = 0; i < r.length; i++) {
			if (!r[i].isEmpty()) {
				Matcher m = p.matcher(r[i]);
				if (m.matches()) {
					FileUtility.write(memberInfo + "|" + r[i] + "\r\n", out, true);
				} else {
					memberInfo = r[i];
				}
			}
		}
	}

	/**
	 * Walks directoryName and writes one semicolon-separated row per .jpg file: quoted canonical
	 * path, parent and name, then size, raw lastModified milliseconds, formatted date and time,
	 * and the crc32Digest of the file.
	 */
	public static void computeHash(String directoryName, boolean aAppend, String aOuputFile) throws IOException {
		final PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:**/*.jpg");
		final Path directory = Paths.get(directoryName);
		final File reportFile = new File(aOuputFile);

		// The existing report is deleted only when aAppend is false.
		if (!aAppend && reportFile.exists()) {
			reportFile.delete();
		}

		FileUtility.write("\"FULLPATH\";\"PARENTPATH\";\"NAME\";\"SIZE\";\"LASTMODIFIED\";\"DATE\";\"HOUR\";\"HASH\"", reportFile);

		final SimpleDateFormat sdfd = new SimpleDateFormat("yyyyMMdd");
		// hh is the hour on a 12-hour clock (01 to 12), so a time of 21:05:07 is written as
		// 090507.
		final SimpleDateFormat sdfh = new SimpleDateFormat("hhmmss");

		try {
			// walkFileTree throws NoSuchFileException when the start directory does not exist;
			// that case is caught and ignored, so the method returns normally.
			Files.walkFileTree(directory, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					if (matcher.matches(file)) {
						File f = file.toFile();
						String filepath = f.getParent();

						// Each row is written with the append flag and ends in CRLF, so rows
						// accumulate in the report one file at a time.
						FileUtility.write("\"" + f.getCanonicalPath() + "\";\"" + filepath + "\";\"" + f.getName() + "\";" + f.length() + ";" + f.lastModified() + ";" + sdfd.format(new Date(f.lastModified())) + ";"
																												+ sdfh.format(new Date(f.lastModified())) + ";" + FileUtility.crc32Digest(f.getAbsolutePath()) + "\r\n", reportFile, true);
					}
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult visitFileFailed(Path file, IOException io) {
					// An entry that cannot be read is skipped instead of ending the walk; for a
					// file, SKIP_SUBTREE has the same effect as CONTINUE.
					return FileVisitResult.SKIP_SUBTREE;
				}
			});
		} catch (NoSuchFileException ex) {

		}
	}

	/**
	 * Reads the project .classpath XML, selects every lib entry with XPath and copies each jar
	 * under the libs prefix from the workspace library folder into the installed libs folder,
	 * keeping the same relative subpath. A failed copy is printed and the loop goes on.
	 */
	private static void allineaJarDevconinstallazione() {
		String classPath = "C:\\Workspaces\\loocup\\TelbetixDevSVN\\.classpath";
		String libsInstall = "C:\\Program Files (x86)\\Loocup\\V4R1M150315\\libs\\";

		Document doc = UIXmlUtilities.buildDocumentFromXmlFile(new File(classPath));

		// selectNodes returns a raw List, so each node is cast to Element before its path
		// attribute is read.
		List l = doc.selectNodes("//classpathentry[@kind='lib']");
		for (int i = 0; i < l.size(); i++) {
			Element e = (Element) l.get(i);
			String path = e.attributeValue("path");
			if (StringUtility.startsWith(path, "TelbetixLibs/")) {
				// substring(10) strips the 10-character "TelbetixLibs/" prefix, and the rest becomes
				// a Windows relative path under both roots.
				File src = new File("C:\\Workspaces\\loocup\\SmeupDevSVN\\SmeupLibs\\" + path.substring(10).replace('/', '\\'));
				File dst = new File(libsInstall + path.substring(10).replace('/', '\\'));
				try {
					FileUtility.copy(src, dst);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * For each .png in the icon folder, adds a block made of the first template with __XX__
	 * replaced by the upper-cased name without its last four characters, then the fixed
	 * description, then a blank line. For example 'ok_file.png' gives Id="OK_FILE". The text is
	 * written once at the end.
	 */
	private static final void create_COD_OGJ9_SCP() {
		File d = new File("C:\\Users\\jdoe\\Downloads\\icone_file\\ok\\");
		File dest = new File("C:\\Users\\jdoe\\Downloads\\icone_file\\ok\\scp_OGJ9.txt");
		StringBuilder scp = new StringBuilder();
		String[] k = new String[] {"::VOC Id=\"__XX__\" Txt=\"File di risorsa esterna\"", "File di risorsa. Raggiungibile tramite JA_00_55 (Cloud oriented)" };
		File[] fx = d.listFiles();
		for (int i = 0; i < fx.length; i++) {
			String name = fx[i].getName();
			if (name.endsWith("png")) {
				String s1 = StringUtility.replace(k[0], "__XX__", name.substring(0, name.length() - 4).toUpperCase());
				scp.append(s1).append("\r\n").append(k[1]).append("\r\n\r\n");
			}
		}
		FileUtility.write(scp.toString(), dest);
	}

	/**
	 * Counts every double-quoted literal in the .java files under aBasePath and writes one
	 * "literal";"count" line per distinct literal. The writer is closed in finally even when
	 * reading fails, and the IOException reaches the caller.
	 */
	public static final void findString(String aBasePath, String aOutputFile) throws IOException{
		
		File f = new File(aOutputFile!=null ? aOutputFile : "c:\\stringheLoocup.txt");
		FileWriter w = null;
		try {
			w = new FileWriter(f);
			Hashtable<String, Integer> h = new Hashtable<String, Integer>();

			FileFilterSimple ffs = new FileFilterSimple();
			ffs.setSuffix(".java");
			File[] fl = FileUtility.recursiveFileList(new File(aBasePath), ffs, false);
			for(int i=0; i<fl.length; i++){
				String s = FileUtility.readFileInVarNoCatchException(fl[i], true);
				// Escaped quotes become a space first, so they cannot end a literal early: "say
				// \"hi\"" is read as the single token 'say  hi '.
				s = StringUtility.replace(s, "\\\"", " ");
                String[] rows = s.split("\n");
                for(int j=0; j<rows.length; j++){
                    // The regex "." means a quote, any one character, then a quote, so a row is
                    // cut wherever that three-character run appears, for example at a
                    // one-character literal or at the join in "a"+"b".
                    String[] tr = rows[j].split("\".\"");
                    for(int k=0; k<tr.length; k++){
                            int p1 = 0;
                            int p2 = -1;
                            // Pairs quotes from left to right: p1 is the next quote after the
                            // previous closing one, p2 is the quote after p1, and the text between
                            // them is one token. An unmatched opening quote ends the scan of that
                            // piece, so 'f("x", "y")' yields x and then y.
                            while(p1>=0){
                                    p1 = tr[k].indexOf('"', p2+1);
                                    if(p1<0) break;
                                    p2 = tr[k].indexOf('"', p1+1);
                                    if(p2<=0) break;
                                    String tk = tr[k].substring(p1+1, p2);
                                    Integer count = h.get(tk);
                                    if(count!=null){
                                            h.put(tk,  new Integer(count +1));
                                    }else{
                                            h.put(tk,  new Integer(1));
                                    }
                            }
                    }
                }
			}
			// Hashtable enumeration order is unspecified, so the output lines come in no
			// particular order.
			Enumeration<String> e = h.keys();
			while(e.hasMoreElements()){
				String key = e.nextElement();
				Integer count = h.get(key);
				w.write("\""+key+"\";\""+count+"\"\n");
			}
			w.flush();
		} finally {
			if (w != null) {
				w.close();
			}
		}
		
	}
	
	/**
	 * Reads a semicolon-separated CSV from the Desktop and sorts each row into the existing or
	 * missing list, depending on whether its second column, with quotes removed, names a
	 * directory. Rows with fewer than two columns are dropped.
	 */
	private static void controllo_cartelle_AS400() {
		String path = System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
		StringBuilder cartelleEsistenti = new StringBuilder();
		StringBuilder cartelleNonEsistenti = new StringBuilder();
		String ls = null;
		try {
			ls = FileUtility.readFile(path + "clienti-cartelle-AS400.csv");
			String[] l = ls.split("\r\n");

			for (int i = 0; i < l.length; i++) {
				String[] listaCartellePresenti = l[i].split("[;]");
				if (listaCartellePresenti.length > 1) {
					File f = new File(StringUtility.replace(listaCartellePresenti[1], "\"", ""));
					if (f.isDirectory()) {
						cartelleEsistenti.append(l[i]).append("\r\n");
					} else {
						cartelleNonEsistenti.append(l[i]).append("\r\n");
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Both lists are written after the catch, so they are still written, empty, when the input
		// could not be read.
		FileUtility.write(cartelleEsistenti.toString(), new File(path + "QUERY\\esistenti.txt"));
		FileUtility.write(cartelleNonEsistenti.toString(), new File(path + "QUERY\\non_esistenti.txt"));
	}

	// controllo che le cartelle non copiate (error log)
	// non siano state copiate senza che ci fosse errore
	private static void cercaCopiate_e_NonCopiate() {
		// Loads the copied-paths list into a table, upper-cased and trimmed. Then, for each folder
		// named in lista_F.txt, it lists the subdirectories under that name on drive F and sorts
		// each one into copied or not copied, using the same normalised form of its path.
		String path = System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
		StringBuilder copiate = new StringBuilder();
		StringBuilder nc = new StringBuilder();
		String ls = null;
		try {
			ls = FileUtility.readFile(path + "lista_F.txt");
			String[] lista = ls.split("\r\n");
			String s = FileUtility.readFile(path + "copiate.txt");
			String[] l = s.split("\r\n");
			Hashtable<String, String> pathCopiate = new Hashtable<String, String>();
			for (int i = 0; i < l.length; i++) {
				String k = l[i].toUpperCase().trim();
				pathCopiate.put(k, k);
			}
			for (int j = 0; j < lista.length; j++) {
				// listFiles returns null for a folder that is missing or cannot be read, and such
				// a folder is skipped.
				File[] fl = new File("f:\\" + lista[j]).listFiles();
				if(fl!=null){
					for(int i=0; i<fl.length; i++){
						if(fl[i].isDirectory()){
							String k = fl[i].getAbsolutePath().toUpperCase().trim();
							// Hashtable.contains tests values, not keys; each key is stored as its
							// own value, so this works as a key lookup.
							if(pathCopiate.contains(k)){
								copiate.append(fl[i].getAbsolutePath()).append("\r\n");
							}else{
								nc.append(fl[i].getAbsolutePath()).append("\r\n");
							}
						}
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		FileUtility.write(copiate.toString(), new File(path + "QUERY\\copiate.txt"));
		FileUtility.write(nc.toString(), new File(path + "QUERY\\non_copiate.txt"));
	}

	private static void listaCartellePresenti() {
		// Writes the absolute path of every direct subdirectory of each drive-F folder named in
		// lista_F.txt.
		String path = System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
		StringBuilder listaCartellePresenti = new StringBuilder();
		String ls = null;
		try {
			ls = FileUtility.readFile(path + "lista_F.txt");
			String[] lista = ls.split("\r\n");
			for (int j = 0; j < lista.length; j++) {
				File[] fl = new File("f:\\" + lista[j]).listFiles();
				if(fl!=null){
					for(int i=0; i<fl.length; i++){
						if(fl[i].isDirectory()){
							listaCartellePresenti.append(fl[i].getAbsolutePath()).append("\r\n");
						}
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		FileUtility.write(listaCartellePresenti.toString(), new File(path + "QUERY\\listaCartellePresenti.txt"));
	}

	private static void copiaMancanti() {
		// Same comparison as cercaCopiate_e_NonCopiate, but each subdirectory missing from
		// copiate.txt is copied straight away to the fixed share root, and its source and target
		// are logged.
		String path = System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
		StringBuilder copiate = new StringBuilder();
		StringBuilder nc = new StringBuilder();
		String ls = null;
		try {
			ls = FileUtility.readFile(path + "lista_F.txt");
			String[] lista = ls.split("\r\n");
			String s = FileUtility.readFile(path + "copiate.txt");
			String[] l = s.split("\r\n");
			Hashtable<String, String> pathCopiate = new Hashtable<String, String>();
			for (int i = 0; i < l.length; i++) {
				String k = l[i].toUpperCase().trim();
				pathCopiate.put(k, k);
			}
			for (int j = 0; j < lista.length; j++) {
				File[] fl = new File("f:\\" + lista[j]).listFiles();
				if(fl!=null){
					for(int i=0; i<fl.length; i++){
						if(fl[i].isDirectory()){
							String k = fl[i].getAbsolutePath().toUpperCase().trim();
							if(pathCopiate.contains(k)){
								copiate.append(fl[i].getAbsolutePath()).append("\r\n");
							}else{
								// substring(2) drops the drive prefix and keeps the leading
								// separator, so f:\A\B is copied to the share root followed by
								// \A\B.
								String pathDest = "\\\\files.example\\aziende\\Sme Up\\LOOCUP_FLR\\CNCLI"+fl[i].getAbsolutePath().substring(2);
								nc.append(fl[i].getAbsolutePath()+"      copy to:     "+pathDest).append("\r\n");
								// The catch sits outside both loops, so an IOException from
								// copyDirectory ends the whole pass, and the QUERY files then hold
								// only the entries processed so far.
								copyDirectory(fl[i], new File(pathDest), false);
							}
						}
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		FileUtility.write(copiate.toString(), new File(path + "QUERY\\copiate.txt"));
		FileUtility.write(nc.toString(), new File(path + "QUERY\\non_copiate.txt"));
	}

	private static void cercaNonCopiate() {
		// Writes only the subdirectories that are absent from elenco_cartelle_copiate.txt, the
		// file that checkFolder produces, so checkFolder has to run first.
		String path = System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
		StringBuilder b = new StringBuilder();
		String ls = null;
		try {
			ls = FileUtility.readFile(path + "lista_F.txt");
			String[] lista = ls.split("\r\n");
			String s = FileUtility.readFile(path + "elenco_cartelle_copiate.txt");
			String[] l = s.split("\r\n");
			Hashtable<String, String> pathCopiate = new Hashtable<String, String>();
			for (int i = 0; i < l.length; i++) {
				String k = l[i].toUpperCase().trim();
				pathCopiate.put(k, k);
			}
			for (int j = 0; j < lista.length; j++) {
				File[] fl = new File("f:\\" + lista[j]).listFiles();
				if(fl!=null){
					for(int i=0; i<fl.length; i++){
						if(fl[i].isDirectory()){
							String k = fl[i].getAbsolutePath().toUpperCase().trim();
							if(!pathCopiate.contains(k)){
								b.append(fl[i].getAbsolutePath()).append("\r\n");
							}
						}
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		FileUtility.write(b.toString(), new File(path + "elenco_cartelle_non_copiate.txt"));
	}

	private static void checkFolder() {
		// Keeps the rows of elenco_copiati.csv that name an existing directory and writes them to
		// elenco_cartelle_copiate.txt, the input of cercaNonCopiate; each whole row is used as the
		// path.
		String path = System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
		StringBuilder b = new StringBuilder();
		try {
			String s = FileUtility.readFile(path + "elenco_copiati.csv");
			String[] l = s.split("\r\n");
			for (int i = 0; i < l.length; i++) {
				File f = new File(l[i]);
				if(f.exists() && f.isDirectory()){
					b.append(l[i]);
					b.append("\r\n");
				}
			}
			FileUtility.write(b.toString(), new File(path + "elenco_cartelle_copiate.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void copyFolder() {
		// Checks each row of lista_c.csv and writes the sources that exist to copiate.txt on the
		// Desktop, the list the comparison jobs read; nothing is copied here.
		String path = System.getProperty("user.home") + File.separator + "Desktop" + File.separator;
		StringBuilder folderCopiate = new StringBuilder();
		StringBuilder folderNonCopiate = new StringBuilder();
		try {
			String s = FileUtility.readFile(path + "lista_c.csv");
			String[] l = s.split("\r\n");
			for (int i = 0; i < l.length; i++) {
				// Each row must contain a ';', because sd[1] is read for every row.
				String[] sd = l[i].split("[;]");
				File source = new File(sd[0]);
				File dest = new File(sd[1]);
				if (source.exists()) {
					folderCopiate.append(source.getAbsolutePath());
					folderCopiate.append("\r\n");
				} else {
					folderNonCopiate.append(source.getAbsolutePath());
					folderNonCopiate.append("\r\n");
				}
			}
			FileUtility.write(folderCopiate.toString(), new File(path + "copiate.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void deleteRecursiveEmptyFolder() {
	}

	/**
	 * For each direct child of aPath that has an HLP subfolder, lists the entries under HLP and
	 * deletes any entry whose listFiles result is null or empty. Plain files return null, so they
	 * are deleted as well as empty directories. Each deleted path is logged, and aPath must be an
	 * existing directory.
	 */
	private static void deleteRecursiveEmptyFolder(String aPath) {
		StringBuilder b = new StringBuilder();
		File[] cn_folder = new File(aPath).listFiles();
		ArrayList<File> folders = new ArrayList<File>();
		for(int j=0; j<cn_folder.length; j++){
			File f = new File(cn_folder[j], "HLP");
			if(f.exists()) folders.add(f);
		}
		for(File f : folders){
			File[] fl = FileUtility.recursiveFileList(f, null, true, true);
			for (int i=0; i<fl.length; i++){
				File[] d = fl[i].listFiles();
				if(d==null || d.length == 0){
					b.append(fl[i].getAbsolutePath()).append("\r\n");
					if(fl[i].exists()) {
						fl[i].delete();
					}
				}
			}
		}
		// The millisecond timestamp in the name gives each run its own log file.
		FileUtility.write(b.toString(), new File(aPath + File.separator + "cartelleVuote_"+System.currentTimeMillis()+".txt"));
	}

	/**
	 * Children are renamed before their directory, so the parent path that each child's new name
	 * is built from is still valid; the directory itself is renamed last.
	 */
	public static void recursiveRenameTelbeTixInvalidChar(File f) {
		if (f.isDirectory()) {
			File[] lf = f.listFiles();
			for (int i = 0; i < lf.length; i++) {
				recursiveRenameTelbeTixInvalidChar(lf[i]);
			}
			renameTelbeTixInvalidChar(f);
		} else {
			renameTelbeTixInvalidChar(f);
		}
	}

	/**
	 * Maps + and % to _, ( and [ to {, ) and ] to }, & to e, and the first dot of each '..' pair
	 * to _. validateStringAsPath then replaces any remaining invalid characters with '_'. For
	 * example 'a+b (1)..txt' becomes 'a_b {1}_.txt' before validation.
	 */
	private static void renameTelbeTixInvalidChar(File f) {
		String name = f.getName();
		StringBuilder b = new StringBuilder();
		for (int j = 0; j < name.length(); j++) {
			char c = name.charAt(j);
			if (c == '+' || c == '%') {
				b.append('_');
				continue;
			}
			if (c == '(' || c == '[') {
				b.append('{');
				continue;
			}
			if (c == ')' || c == ']') {
				b.append('}');
				continue;
			}
			if (c == '&') {
				b.append('e');
				continue;
			}
			if (c == '.' && j+1 < name.length() && name.charAt(j+1) == '.') {
				b.append('_');
				continue;
			}
			b.append(c);
		}
		String newName = FileUtility.validateStringAsPath(b.toString(), '_');
		// The rename is attempted only when the cleaned name differs from the original.
		if (!name.equals(newName)) {
			String p = f.getParent() + File.separator + newName;
			try {
				f.renameTo(new File(p));
				// Appends the new path to a rename list on the Desktop after each rename attempt.
				FileUtility.write(p+"\r\n", new File("C:\\Users\\jdoe\\Desktop\\rename_list.txt"), true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Copies each .png in the icon folder to Default.png inside a subfolder named after the
	 * upper-cased file name without its last four characters, e.g. ok_file.png goes to
	 * OK_FILE\Default.png.
	 */
	private static void renameIconFile() {
		File d = new File("C:\\Users\\jdoe\\Downloads\\icone_file\\ok\\");
		File[] fx = d.listFiles();
		for (int i = 0; i < fx.length; i++) {
			String name = fx[i].getName();
			if (name.endsWith("png")) {
				File dst = new File(d.getAbsolutePath() + File.separator + name.substring(0, name.length() - 4).toUpperCase() + File.separator + "Default.png");
				try {
					FileUtility.copy(fx[i], dst);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
