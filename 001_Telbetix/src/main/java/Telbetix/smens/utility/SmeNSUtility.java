package Telbetix.smens.utility;

import Telbetix.smens.ConfigurationManager;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static string, file and command-row helpers; every method here is stateless apart from the
 * conversion table read by replaceSpecials.
 */
public class SmeNSUtility {

	/**
	 * static getter on the character sub to replace
	 * @param aToModify								the String to be modified
	 * @param aOldOne								the String to be removed
	 * @param aNewOne								the String to remove to
	 * @return											the aToModify String with aOldOne String replaced by aNewOne String
	 * */
	public static String substString(String aToModify, String aOldOne, String aNewOne){
		int vStart = aOldOne.length() > 0 ? aToModify.indexOf(aOldOne) : -1;
		String vResult = aToModify;
		
		if (vStart > -1){
			int vEnd = vStart + aOldOne.length();
			StringBuffer vFirstBuff = new StringBuffer(aToModify);
			StringBuffer vSecondBuff;
			vSecondBuff = vFirstBuff.replace(vStart, vEnd, aNewOne);
			vResult = vSecondBuff.toString();
			// Each pass continues the search after the inserted text, so all
			// occurrences are replaced, e.g. ("a-b-c","-","+") gives "a+b+c".
			int vNext = vStart + aNewOne.length();
			return vResult.substring(0, vNext) + substString(vResult.substring(vNext),aOldOne,aNewOne);
		}else{
			return vResult;
		}
	}
	// end of String substString(String aToModify, String aOldOne, String aNewOne)

	/**
	 * static method to modify the String target replacing the source String
	 * @param source			the source String
	 * @param pattern			the String pattern to replace
	 * @param replace			the new String pattern
	 * @return						the String which already()has the new pattern
	 * */
	public static String replacePattern(String source, String pattern, String replace) {
	    int s = 0;
	    int e = 0;
	    StringBuffer result = new StringBuffer();

	    // A single left-to-right pass whose output is never rescanned, so replace may contain
	    // pattern: ("aXbX","X","YX") gives "aYXbYX". Matches do not overlap, so ("aaa","aa")
	    // replaces only the first two characters.
	    while ((e = source.indexOf(pattern, s)) >= 0) {
	        result.append(source.substring(s, e));
	        result.append(replace);
	        s = e+pattern.length();
	    }
	    result.append(source.substring(s));
	    return result.toString();
	}

	/**
	 * getter on File by return the file passed in input;
	 * the method try to create all the hierarchy dir
	 * @param aFile									the File to return
	 * @return												the File corresponding with the pathname passed in input
	 * */
	public static File getFileWithMkDirs(File aFile){
		if (aFile != null){
			// The absolute path is passed so that a bare relative name such as "x.txt" still has a
			// parent directory to check or create.
			return (getFileWithMkDirs(aFile.getAbsolutePath()));
		}else{
			return null;
		}
	}
	// end of File getFileWithMkDirs(File aFile)

	/**
	 * getter on File by return the file passed in input;
	 * the method try to create all the hierarchy dir
	 * @param aFilePath								the name of the File to return
	 * @return												the File corresponding with the pathname passed in input
	 * */
	public static File getFileWithMkDirs(String aFilePath){

		if (aFilePath == null) return null;

		// Only the parent directories are ever created, never the file itself.
		File vFileToReturn = FileUtility.getFile(aFilePath);

		File vParentFile = ((vFileToReturn.getParent() != null)?
												FileUtility.getFile(vFileToReturn.getParent()):null);

		boolean vIsNull = vParentFile == null?true:false;
		boolean vParentExist;
		vParentExist = !vIsNull && vParentFile.exists();

		// A file with no parent, or whose parent already exists, is returned without touching the
		// file system.
		if (vIsNull || vParentExist) return vFileToReturn;

		if (vParentFile.mkdirs()) return vFileToReturn;

		// UNC paths (\\server\share) are accepted even if mkdirs fails
		if (vParentFile.getAbsolutePath().startsWith("\\\\")) return vFileToReturn;

		// Null means the parent directories were missing and could not be created.
		return null;

	}
	// end of File getFileWithMkDirs(String aFilePath)
	
	/**
	 * 
	 * @param aSpecialsContainingString		the String in which are present all the Special things to replace
	 * 																			with the right one
	 * @return																		the String where all the special are converted
	 */
	public static String replaceSpecials(String aSpecialsContainingString){

		// A null table leaves the input unchanged. Keys and values must be Strings, otherwise the
		// casts below throw ClassCastException.
		Hashtable vTable = ConfigurationManager.getConversionTable();
	
		Enumeration vEnum;
		
		if (vTable == null) return aSpecialsContainingString;
		
		vEnum = vTable.keys();
		
		// Keys are applied in Hashtable enumeration order, which is unspecified. Each replacement
		// works on the result of the previous ones, so a value that contains another key may be
		// replaced again.
		while (vEnum.hasMoreElements()){
			String vKey = (String)vEnum.nextElement();
			String vValue = (String)vTable.get(vKey);
			if (vKey != null && vValue != null){
				aSpecialsContainingString = replacePattern(aSpecialsContainingString, vKey, vValue);
			}
		}
		
		return aSpecialsContainingString;
	}
	
	// end of String replaceSpecials(String aSpecialsContainingString)

	/**
	 * static parse on the row passed, parsing the row with the ^ separator
	 * @param aCommandRow						command row to parse
	 * @return											Parsed Vector
	 * */
	public static Vector parseCommandRow(String aCommandRow){

		Vector vParsedCommand = new Vector(0);

		// StringTokenizer drops empty fields, so "a^^b" gives only "a" and "b".
		StringTokenizer vTokenizer = new StringTokenizer(aCommandRow, "^");

		String vAToken = "";

		while (vTokenizer.hasMoreTokens()){
			vAToken = vTokenizer.nextToken();
			// A token opening with a quote is joined with the following tokens, separated by
			// spaces, until one ends in a quote. An unclosed quote takes the rest of the row. For
			// x^"a^b"^y the result is "x", " a b ", "y".
			if (vAToken.startsWith("\"")){

				vAToken = vAToken.substring(1);

				if (vAToken.endsWith("\"")) {
					//extremed with one token =>",vAToken>"
					vAToken = vAToken.substring(0, vAToken.length()-1);
				}else{
					//extremed with two or more tokens =>",vAToken1^vAToken2"
					String vPieceOfToken = "";
					boolean vIsClosed = false;
					vAToken = vAToken.concat(" ");
					while (vTokenizer.hasMoreTokens() && !vIsClosed){
						vPieceOfToken = vTokenizer.nextToken();
						if (vPieceOfToken.endsWith("\"")){
							vPieceOfToken = vPieceOfToken.substring(0, vPieceOfToken.length()-1);
							vIsClosed = true;
						}
						vAToken = vAToken.concat(vPieceOfToken).concat(" ");
					}
				}
			
				// Quoted items always start with one extra space. Single-token items such as "a"
				// become " a".
				vAToken = new String(" ").concat(vAToken);
			}
			
			vParsedCommand.addElement(vAToken);
		}

		return vParsedCommand;

	}

	// end of Vector parseCommandRow(String aCommandRow)
	
	/**
	 * metodo splittante la stringa aCommandRow, con discriminatore aSeparator;
	 * il metodo e' usato per parsare il risultato di una form dinamica,
	 * dove sono presenti dei caratteri \" per discriminare un sequenza da un'altra:
	 * il primo parametro tra apici viene aggiunto per intero, il resto
	 * della stringa viene splittato con aSeparator
	 * @param aCommandRow					stringa da splittare
	 * @param aSeparator					discriminatore usato per lo split
	 * @return										un vettore dove sono presenti gli elementi splittati
	 */
	@SuppressWarnings("unchecked")
	public static Vector parseCommandRow(String aCommandRow, String aSeparator){
		System.out.println("aCommandRow= " + aCommandRow);
		Vector vParsedCommand = new Vector(0);
		// lo start e l'end dei parametri racchiusi tra apici '"'
		int vEndOfFirstPar = -1, vStartOfFirstPar = -1;
		// verifica se ho parametri tra le virgolette...
		if (aCommandRow.indexOf("\"") > -1 && aCommandRow.substring(aCommandRow.indexOf("\"") + 1).indexOf("\"") > -1) {
			// vado a prendere il parametro tra apici
			vStartOfFirstPar = aCommandRow.indexOf("\"");
			// The offset is relative to the text after the opening quote. For "a b"^x^y it is 3,
			// so the element added is the five characters "a b" together with both quotes.
			vEndOfFirstPar = aCommandRow.substring(vStartOfFirstPar + 1).indexOf("\"");
			StringTokenizer vPreTokenizer = new StringTokenizer(aCommandRow.substring(0, vStartOfFirstPar), aSeparator);
			while (vPreTokenizer.hasMoreTokens())
				vParsedCommand.addElement(vPreTokenizer.nextToken());
			// aggiungo il parametro (apici compresi) al vettore
			vParsedCommand.add(aCommandRow.substring(vStartOfFirstPar,vStartOfFirstPar + 1 + vEndOfFirstPar + 1));
		}
		// c'e' un parametro all'interno tra gli apici...
		if (vEndOfFirstPar > -1){
			// ripulisco la stringa di origine
			aCommandRow = aCommandRow.substring(vStartOfFirstPar + 1 + vEndOfFirstPar + 1);
		}

		// a questo punto procedo allo split con il token aSeparator in input
		if (aCommandRow.indexOf(aSeparator) > -1 && (!aCommandRow.startsWith("http:"))){
			// ho dei separator (qualsiasi essi siano) allora procedo al tokenize della stringa
			StringTokenizer vTokenizer = new StringTokenizer(aCommandRow, aSeparator);
			String vAToken = "";
			while (vTokenizer.hasMoreTokens()){
				vAToken = vTokenizer.nextToken();
				vParsedCommand.addElement(vAToken);
			}
		}else{
			// non ho nessun sep all'interno della stringa => aggiungo aCommandRow per intero
			vParsedCommand.addElement(aCommandRow);
		}
		return vParsedCommand;
	}

	/**
	 * splits the String with the given delimiter characters
	 * @param aToSplit				the String to split
	 * @param aSplitter				the delimiter characters
	 * @return							the tokens, or null if an argument is null
	 */
	public static String[] split(String aToSplit, String aSplitter){
		// Null is returned when either argument is null. An empty aToSplit gives an empty array.
		String [] vRet = null;
		
		if (aToSplit != null && aSplitter != null){
			Vector vVector = new Vector();
			// Every character of aSplitter is a separate delimiter, and empty tokens are dropped,
			// so ("a,,b;c", ",;") gives a, b, c.
			StringTokenizer vTokenizer = new StringTokenizer(aToSplit, aSplitter);
			
			while (vTokenizer.hasMoreElements()){
				String vToken  = (String)vTokenizer.nextElement();
				vVector.add(vToken);
			}
			
			vRet = (String[])vVector.toArray(new String[vVector.size()]);
		}
		
		return vRet;
	}
	
}
