package Telbetix.smedg.utility;

import Telbetix.smedg.PDFGenerator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class SmeDGUtility 
{
	public static final String TOKEN_TAG_STRING = "^";
	
	/**
	 * The Constructor.
	 */
	public SmeDGUtility() 
	{
		super();
	}
	
	/**
	 * Method getSmensConversionTable.
	 * @return java.util.Hashtable
	 */
	public static Hashtable getSmensConversionTable() 
	{
		// The class is found by name, so this works without it on the class path; any failure
		// yields null. The last catch also covers a result that is not a Hashtable, which is
		// logged before null is returned.
		Hashtable vRet = null;
		Class vConfigurationManager = null;
		try 
		{
			vConfigurationManager = Class.forName("Telbetix.smens.ConfigurationManager");
			Method vMethod = vConfigurationManager.getMethod("getConversionTable");
			// The target is null because the method is static; the empty array is the argument
			// list for a method that takes no parameters.
			vRet = (Hashtable) vMethod.invoke(null, new String[] {});
		} 
		catch (java.lang.ClassNotFoundException e) 
		{
			vRet = null;
		} 
		catch (java.lang.SecurityException e) 
		{
			vRet = null;
		} 
		catch (java.lang.NoSuchMethodException e) 
		{
			vRet = null;
		} 
		catch (java.lang.IllegalArgumentException e) 
		{
			vRet = null;
		} 
		catch (java.lang.IllegalAccessException e) 
		{
			vRet = null;
		} 
		catch (InvocationTargetException e) 
		{
			vRet = null;
		} 
		catch (Exception e1) 
		{
			PDFGenerator.printStaticOut(e1.toString());
		}
		return vRet;
	}
	
	/**
	 * This method substitute in aToModify string the instances in aOldOne string 
	 * with the aNewOne string.
	 * @param aToModify
	 * @param aOldOne
	 * @param aNewOne
	 * @return The new string
	 */
	public static String substString(	String aToModify, 
										String aOldOne, 
										String aNewOne) 
	{
		// Each call continues the search after the inserted text; an empty aOldOne changes
		// nothing. Each occurrence adds one level of recursion.
		int vStart = aOldOne.length() > 0 ? aToModify.indexOf(aOldOne) : -1;
		String vResult = aToModify;
		if (vStart > -1) 
		{
			// it is needed to substitute the string
			int vEnd = vStart + aOldOne.length();
			StringBuffer vFirstBuff = new StringBuffer(aToModify);
			StringBuffer vSecondBuff = vFirstBuff.replace(vStart, vEnd, aNewOne);
			vResult = vSecondBuff.toString();
			int vNext = vStart + aNewOne.length();
			return vResult.substring(0, vNext) + substString(vResult.substring(vNext), aOldOne, aNewOne);
		} 
		else 
		{
			return vResult;
		}
	}
	
	/**
	 * This method substitute in str all the instances of pattern with replace
	 * @param str
	 * @param pattern
	 * @param replace
	 * @return The new string
	 */
	public static String replacePattern(String str, String pattern, String replace) 
	{
    	int s = 0;
    	int e = 0;
    	StringBuffer result = new StringBuffer();

    	// Single left-to-right pass in which replaced text is not rescanned: "aaa" with "aa"→"b"
    	// gives "ba". The pattern must not be empty, because an empty match does not move s and
    	// the loop never ends.
    	while ((e = str.indexOf(pattern, s)) >= 0) 
    	{
        	result.append(str.substring(s, e));
        	result.append(replace);
        	s = e+pattern.length();
    	}
    	result.append(str.substring(s));
    	return result.toString();
	}
	
	/**
	 * This method create the folder structure in the aFile path and return the file object
	 * 
	 * @param aFile
	 * @return
	 */
	public static File getFileWithMkDirs(File aFile)
	{
		File vRet = null;
		
		if ( aFile != null )
			vRet = getFileWithMkDirs(aFile.getAbsolutePath());
		
		return vRet;
	}
	
	/**
	 * This method create the folder structure in the aFilePath path and return the file object
	 * 
	 * @param aFilePath
	 * @return
	 */
	public static File getFileWithMkDirs(String aFilePath)
	{
		if ( aFilePath == null )
			return null;
		
		// I prepare the file to return
		File vFileToReturn = FileUtility.getFile(aFilePath);
		
		// I create the folder structure if needed
		File vParentFile = null;
		// A path with no parent, such as a bare name, is returned as is without creating anything.
		if ( vFileToReturn.getParent() != null )
			vParentFile = FileUtility.getFile(vFileToReturn.getParent());
		
		boolean vIsNull = vParentFile == null;
		
		boolean vParentExist = !vIsNull && vParentFile.exists();
		
		// Null is returned only when mkdirs fails on a path that does not start with a double
		// backslash.
		if ( !vIsNull && !vParentExist )
		{
			if ( vParentFile.mkdirs() )
				// I return the file
				return vFileToReturn;
			else
				if ( vParentFile.getAbsolutePath().startsWith("\\\\") ) // file path like \\server\URL
					// I return the file
					return vFileToReturn; //if the directory doesn't exist will create the error when print pdf
				else
					return null;
			
		}
		else
			// I return the file
			return vFileToReturn;
	}
	
	/**
	 * This method add the key-value conversion table of smens to the string.
	 * @param aSpecialsContainingString The string that contain tags to be completed
	 * @return The string with old tags filled with new values
	 */
	public static String replaceSpecials(String aSpecialsContainingString) 
	{
        Hashtable vTable = getSmensConversionTable();
        if (vTable == null) 
        {
            return aSpecialsContainingString;
        }
        // Keys are applied in Hashtable order, which is not fixed, so a value that contains
        // another key may or may not be replaced again.
        Enumeration vEnum = vTable.keys();
        while (vEnum.hasMoreElements()) 
        {
            String vKey = (String) vEnum.nextElement();
            String vValue = (String) vTable.get(vKey);
            if ((vKey != null) && (vValue != null)) 
            {
            	aSpecialsContainingString = SmeDGUtility.replacePattern(aSpecialsContainingString, vKey, vValue);
            }
        }
        return aSpecialsContainingString;
    }
	
	/**
	 * @param aCommandRow the string split by JobSubstitutor
	 * @return this method take aCommandRow string sorround with in the aCommandRow string.
	 * If the string is composed by one token, aParsedCommand will be a vector of one String.
	 */
	public static Vector parseCommandRow(String aCommandRow)
	{
		Vector vParsedCommand = new Vector(0);
		// "^" is a set of delimiter characters, and empty tokens between delimiters are dropped. A
		// token starting with a quote is joined with the following tokens up to one ending with a
		// quote, and the quotes are removed. Example: a^"b^c"^d gives "a", " b c ", "d".
		StringTokenizer vTokenizer = new StringTokenizer(aCommandRow,TOKEN_TAG_STRING);
		String vAToken = "";
		while (vTokenizer.hasMoreTokens())
		{
			vAToken = vTokenizer.nextToken();
			if (vAToken.startsWith("\"")) // it is space separated command with par
			{
				vAToken = vAToken.substring(1);
				String vPieceOfToken = "";
				if (vAToken.endsWith("\"")) // one token command
				{
					vAToken = vAToken.substring(0, vAToken.length() - 1);
				}
				else // multiple token command
				{
					boolean vIsClosed = false;
					vAToken = vAToken.concat(" "); // preserving first space
					while (vTokenizer.hasMoreTokens() && !vIsClosed)
					{
						vPieceOfToken = vTokenizer.nextToken();
						if (vPieceOfToken.endsWith("\""))
						{
							vPieceOfToken = vPieceOfToken.substring(0, vPieceOfToken.length() - 1);
							vIsClosed = true;
						}
						vAToken = vAToken.concat(vPieceOfToken).concat(" ");
					}
				}
				// Quoted results always start with one space, and multi-token ones also end with
				// one.
				vAToken = new String(" ").concat(vAToken); // preserving first space
			}
			vParsedCommand.addElement(vAToken);
		}
		return vParsedCommand;
	}
	
	/**
	 * @param aCommandRow the string split by JobSubstitutor
	 * @return this method take aCommandRow string sorrounded with &". If it isn't present
	 * the method use aSeparator to split the string in more elements. All will be setted
	 * in the aCommandRow string.
	 * If the string is composed by one token, aParsedCommand will be a vector of one String.
	 */
	public static Vector parseCommandRow(String aCommandRow, String aSeparator)
	{
		// The text before the first quoted segment is split, the segment, quotes included, becomes
		// one element, and the text after its closing quote is split. Example: "P"A;B with ";"
		// gives "P" (quotes kept), "A", "B".
		System.out.println("aCommandRow= " + aCommandRow);
		Vector vParsedCommand = new Vector(0);
		
		int vEndOfFirstPar = -1;
		int vStartOfFirstPar = -1;
		if (aCommandRow.indexOf("\"")>-1 && aCommandRow.substring((aCommandRow.indexOf("\"") + 1)).indexOf("\"")>-1)
		{
			vStartOfFirstPar = aCommandRow.indexOf("\"");
			vEndOfFirstPar = aCommandRow.substring((vStartOfFirstPar + 1)).indexOf("\"");
			StringTokenizer vPreTokenizer = new StringTokenizer(aCommandRow.substring(0, vStartOfFirstPar), aSeparator);
			while (vPreTokenizer.hasMoreTokens())
				vParsedCommand.addElement(vPreTokenizer.nextToken());
			vParsedCommand.add(aCommandRow.substring(vStartOfFirstPar, (vStartOfFirstPar + 1 + vEndOfFirstPar + 1)));
		}
		
		if (vEndOfFirstPar > -1)
			aCommandRow = aCommandRow.substring(vStartOfFirstPar + 1 + vEndOfFirstPar + 1);

		// In aCommandRow arrivano due stringhe:
		// Prende parametri o In alcuni casi http:\//go to link
		
		if (aCommandRow.indexOf(aSeparator)>-1 && !aCommandRow.startsWith("http:"))
		{
			
			StringTokenizer vTokenizer = new StringTokenizer(aCommandRow, aSeparator);
			String vAToken = "";
			while (vTokenizer.hasMoreTokens())
			{
				vAToken = vTokenizer.nextToken();
				vParsedCommand.addElement(vAToken);
			}
		}
		else
			vParsedCommand.addElement(aCommandRow);
		
		return vParsedCommand;
	}
	
	/**
	 * Null input gives null. aSplitter is a set of delimiter characters, and empty tokens are
	 * dropped, so "a,,b" gives a and b.
	 */
	public static String[] split(String aToSplit, String aSplitter)
	{
		String[] vRet = null;
		if ( aToSplit != null && aSplitter != null )
		{
			Vector vVector = new Vector();
			StringTokenizer vTokenizer = new StringTokenizer(aToSplit, aSplitter);
			while ( vTokenizer.hasMoreElements() ) 
			{
				String vToken = (String) vTokenizer.nextElement();
				vVector.add(vToken);
			}
			
			vRet = (String[]) vVector.toArray(new String[vVector.size()]);
		}
		
		return vRet;
	}
}
