/*
 * Reads a text file and replaces tags, marked by a start and an end character, with values from a
 * table. loadTagFile chains fileToString and processTags and returns "" when the file cannot be
 * read. processTags and replaceString scan one character at a time. They copy text outside tags
 * and collect the text between the markers, then at each end marker either substitute a value or
 * write the tag back with its markers.
 */
package Telbetix.smeww.FileIncluder;

import Telbetix.smec_s.utility.LogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

public class TagFileIncluder
{
	public static String loadTagFile(String aFileURL,
									 Hashtable aTagList,
									 char aTagInit,
									 char aTagEnd)
	{
		String vStr = fileToString(aFileURL);
		if(vStr != null)
			vStr = processTags(vStr, aTagList, aTagInit, aTagEnd);
		else
			vStr = "";

		return vStr;
	}

	/*
	 * Legge in una stringa il contenuto di un file
	 */
	public static String fileToString( String aFileToLoad)
	{
		int vfLength = 0;

		try
		{
			File vFile = new File(aFileToLoad);
			// The file length in bytes sizes the char buffer. Decoding can yield fewer chars, so
			// vRead marks how much of the buffer is real text.
			vfLength = (int) vFile.length ();
			char [] vFileData  = new char [vfLength];
			Reader in = new FileReader (vFile);
			int vRead = 0;
			int vCount;
			// Stops when the buffer is full or read returns -1.
			while (vRead < vfLength && (vCount = in.read( vFileData, vRead, vfLength - vRead)) > 0)
				vRead += vCount;
			String vStrData = new String(vFileData, 0, vRead);
			in.close();
			return vStrData;
		}
		catch ( Exception exc )
		{

			// Read errors are logged, and the method returns null.
			if ( exc instanceof IOException )
				LogManager.logSYSOUT( "File open error:"+aFileToLoad);
			else if( exc instanceof FileNotFoundException)
				LogManager.logSYSOUT( "File not found error:"+aFileToLoad);
		}

		return null;
	}


	public static String processTags(String aStrToReplace,
									 Hashtable aTagList,
									 char aTagStart,
									 char aTagEnd)
	{
		String vTemp = "";
		String vReturnValue = "";
		boolean vTagStarted = false;
		// With markers '{' and '}' and the table {who=World}, "Hello {who} {x}" becomes "Hello
		// World {x}". Text after a start marker with no end marker stays in vTemp and is not added
		// to the result.
		for(int loop = 0; loop < aStrToReplace.length(); loop++)
		{
			if(aStrToReplace.charAt(loop) == aTagStart)
				vTagStarted = true;
			else if(aStrToReplace.charAt(loop) == aTagEnd)
			{
				String vReplaceValue = (String)aTagList.get(vTemp);
				if(vReplaceValue != null)
					vReturnValue += vReplaceValue;
				else
				{
					// An unknown tag is written back unchanged, with both markers.
					vReturnValue += aTagStart;
					vReturnValue += vTemp;
					vReturnValue += aTagEnd;
				}
				vTemp = "";
				vTagStarted = false;
			}
			else
				if(!vTagStarted)
					vReturnValue += aStrToReplace.charAt(loop);
				else
					vTemp += aStrToReplace.charAt(loop);
		}

		return vReturnValue;
	}

	/*
	 * Sostituisce il tag aStrTagValue contenuto all'interno di aStrToReplace con aReplaceValue
	 */
	public static String replaceString(String aStrToReplace,
									   String aStrTagValue,
									   String aReplaceValue,
									   char aTagStart,
									   char aTagEnd)
	{
		String vTemp = "";
		String vReturnValue = "";
		boolean vTagStarted = false;
		for(int loop = 0; loop < aStrToReplace.length(); loop++)
		{
			if(aStrToReplace.charAt(loop) == aTagStart)
				vTagStarted = true;
			else if(aStrToReplace.charAt(loop) == aTagEnd)
			{
				// compareTo returning 0 means an exact, case-sensitive match of the tag name.
				if(aStrTagValue.compareTo(vTemp) == 0)
					vReturnValue += aReplaceValue;
				else
				{
					vReturnValue += aTagStart;
					vReturnValue += vTemp;
					vReturnValue += aTagEnd;
				}
				vTemp = "";
				vTagStarted = false;
			}
			else
			if(!vTagStarted)
					vReturnValue += aStrToReplace.charAt(loop);
			else
					vTemp += aStrToReplace.charAt(loop);
		}

		return vReturnValue;
	}

}
