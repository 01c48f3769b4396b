/*
 * Parses a mapping text into a Windows path and a Linux path, and checks whether a given path lies
 * inside the mapped folder. The constructor tries, in order, a WIN(...) LIN(...) pair, WIN(...)
 * alone, LIN(...) alone, a drive-style or backslash-led string, and finally a slash test. It then
 * trims trailing separators and resolves connection variables through SessionManager.
 * isPathAuthorized normalises a candidate path and compares it case-insensitively as a folder
 * prefix through startsWithFolder.
 */
package Telbetix.smeui.uiresource.utility;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MappingPath
{
	/**
	 * Both sides stay null for null input; otherwise the constructor sets the side the input does
	 * not name to an empty string.
	 */
	private String iWindowsPath;
	private String iLinuxPath;

	
	public MappingPath(String aMappingPath)
	{
		if(aMappingPath== null)
		{
			this.iWindowsPath = null;
			this.iLinuxPath = null;
			return;
		}
		
		  // matches() must cover the whole string, so spaces around and between the tags are
		  // allowed but any other extra text fails. The lazy groups still widen when needed, e.g.
		  // "WIN(a)b) LIN(c)" yields Windows "a)b".
		  Pattern p = Pattern.compile("[ ]*WIN\\((.*?)\\)[ ]*LIN\\((.*?)\\)[ ]*");
		  Matcher m = p.matcher(aMappingPath);
		  boolean vMatchResult;
		  vMatchResult = m.matches();
		  if(vMatchResult)
		  {
			  // Example: " WIN(\\aaa6\bb\c)  LIN() " gives Windows "\\aaa6\bb\c" and Linux ""
			  // before trimming.
			  this.iWindowsPath = m.group(1).trim();
			  this.iLinuxPath = m.group(2).trim();
		  }
		  else
		  {
			  //solo WIN
			  p = Pattern.compile("[ ]*WIN\\((.*?)\\)[ ]*");
			  m = p.matcher(aMappingPath);
			  vMatchResult = m.matches();
			  if(vMatchResult)
			  {
				  this.iWindowsPath = m.group(1).trim();
				  this.iLinuxPath = "";
			  }
			  else
			  {
				  //solo LINUX
				  p = Pattern.compile("[ ]*LIN\\((.*?)\\)[ ]*");
				  m = p.matcher(aMappingPath);
				  vMatchResult = m.matches();
				  if(vMatchResult)
				  {
					  this.iWindowsPath = "";
					  this.iLinuxPath = m.group(1).trim();
				  }
				  else
				  {
						//se manca WIN(solo LINUX) e LINUX(solo windows)
					  p = Pattern.compile("([a-zA-Z]+:\\.*)");//c: si l:
					  m = p.matcher(aMappingPath);
					  vMatchResult = m.matches();
					  if(vMatchResult)
					  {
						  this.iWindowsPath = aMappingPath;
						  this.iLinuxPath = "";
					  }
					  else
					  {
						  // Any input starting with a backslash lands here, e.g. "\\server\share",
						  // and is kept whole as the Windows path.
						  p = Pattern.compile("(\\\\.*)");//tutti gli indirizzi unc iniziano con \\
						  m = p.matcher(aMappingPath);
						  vMatchResult = m.matches();
						  if(vMatchResult)
						  {
							  this.iWindowsPath = aMappingPath;
							  this.iLinuxPath = "";
						  }
						  else
						  {
							  // Fallback when no tagged form matched: any slash means a Linux
							  // path. The whole input is kept, e.g. the
							  // first sample in main, which has no closing parenthesis.
							  if(aMappingPath.indexOf("/")>=0)
							  {
								  this.iWindowsPath = "";
								  this.iLinuxPath = aMappingPath;
							  }
							  else
							  {
								  this.iWindowsPath = aMappingPath;
								  this.iLinuxPath = "";
							  }
						  }
					  }
				  }
			  }
				  
		  }
		  		  
		  //Trailing separator elimination
		  if(iWindowsPath != null)
		  {
			  iWindowsPath = StringUtility.chompLast(iWindowsPath,";");
			  if(iWindowsPath.length() > 3) // il \ finale non viene eliminato se il path ha 3 caratteri o meno (es. c:\)
				  iWindowsPath = StringUtility.chompLast(iWindowsPath,"\\"); 
		  }
		  
		  if(iLinuxPath != null)
		  {
			  iLinuxPath = StringUtility.chompLast(iLinuxPath,";");
			  iLinuxPath = StringUtility.chompLast(iLinuxPath,"/");
		  }
		  
		  //Gestione variabili di connessione
		  if(iWindowsPath != null)
			  iWindowsPath = SessionManager.getInstance().resolveProviderPathsVariable(iWindowsPath);
		  // Resolution on both sides runs after trimming, so any trailing separator it produces
		  // stays in place.
		  if(iLinuxPath != null)
			  iLinuxPath = SessionManager.getInstance().resolveProviderPathsVariable(iLinuxPath);
	}
	
	
	
	public String getWindowsPath()
	{
		
		return iWindowsPath;
	}
	
	public String getLinuxPath()
	{
		return iLinuxPath;
	}
	
	
	   public static void main(String[] argv)
	   {
		   String path = null;
		   MappingPath m = null;
		   path = "WIN(\\\\aaa1\\bb\\c)"+" "+"LIN(/winshare/aaa1/bb/c";
		   m = new MappingPath(path);
		   System.out.println(path+" win="+m.getWindowsPath()+" lin="+m.getLinuxPath());
		 
		   path = "WIN(\\\\aaa2\\bb\\c)"+" "+"LIN(/winshare/aaa2/bb/c)";
		   m = new MappingPath(path);
		   System.out.println(path+" win="+m.getWindowsPath()+" lin="+m.getLinuxPath());
		 
		   path = "WIN(\\\\aaa3\\bb\\c) "+"  LIN(/winshare/aaa3/bb/c)";
		   m = new MappingPath(path);
		   System.out.println(path+" win="+m.getWindowsPath()+" lin="+m.getLinuxPath());
		 
		   path = " WIN(\\\\aaa4\\bb\\c) "+"  LIN(~/winshare/aaa4/bb/c) ";
		   m = new MappingPath(path);
		   System.out.println(path+" win="+m.getWindowsPath()+" lin="+m.getLinuxPath());
		   
		   path = " WIN()  "+" LIN(/winshare/aaa5/bb/c) ";
		   m = new MappingPath(path);
		   System.out.println(path+" win="+m.getWindowsPath()+" lin="+m.getLinuxPath());

		   path = " WIN(\\\\aaa6\\bb\\c) "+"  LIN() ";
		   m = new MappingPath(path);
		   System.out.println(path+" win="+m.getWindowsPath()+" lin="+m.getLinuxPath());

		   path = " WIN(\\\\aaa7\\bb\\c) ";
		   m = new MappingPath(path);
		   System.out.println(path+" win="+m.getWindowsPath()+" lin="+m.getLinuxPath());
		 
		   path = "   LIN(/aaa8) ";
		   m = new MappingPath(path);
		   System.out.println(path+" win="+m.getWindowsPath()+" lin="+m.getLinuxPath());
		   
		   path = " WIN(\\\\aaa9\\bb\\c) ";
		   m = new MappingPath(path);
		   System.out.println(path+" win="+m.getWindowsPath()+" lin="+m.getLinuxPath());
		   
		   path = " WIN(\\\\srv005.fileserver.example\\aziende\\comuni gruppo) ";
		   m = new MappingPath(path);
		   System.out.println(path+" win="+m.getWindowsPath()+" lin="+m.getLinuxPath());
		   
	   }

	/**
	 * Empty paths still count; only a null side makes the mapping invalid, as after construction
	 * from null.
	 */
	public boolean isValid()
	{
		if(iWindowsPath != null && iLinuxPath != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Checks only the side for the running system, which must be non-blank and contain no "..".
	 */
	public boolean isValidInOs()
	{
		if(SystemUtils.IS_OS_WINDOWS)
		{
			if(this.iWindowsPath != null && this.iWindowsPath.trim().length()>0 && this.iWindowsPath.indexOf("..")<0)
				return true;
			else
				return false;
		}
		else
		{
			if(this.iLinuxPath != null && this.iLinuxPath.trim().length()>0 && this.iLinuxPath.indexOf("..")<0)
				return true;
			else
				return false;
			
		}
	}
	
	 /**
	  * Uses the stored path itself as a regex followed by ".*", so its characters keep regex
	  * meaning and a Linux side "/data" also matches "/database". The side is chosen by whether
	  * the candidate contains '/'.
	  */
	 private boolean isPathAuthorized_test_regexp(String aPath)
	 {
		 Pattern p = null;
		if( aPath.indexOf("/")>=0)
		{
			p = Pattern.compile(this.iLinuxPath+".*");
		}
		else
		{
			p = Pattern.compile(this.iWindowsPath+".*");
		}

		Matcher m = p.matcher(aPath);
		
		return m.matches();
	 }
	 
	 /**
	  * Requires a mapping built from non-null text, because the Windows side is always
	  * dereferenced and, on Linux, the Linux side is dereferenced after a miss.
	  */
	 public boolean isPathAuthorized(String aPath)
	 {
		 if( aPath==null || aPath.length()<=0)
			 return false;
		 
		 // Turning every '/' into '\' first lets the ".." check below also catch "../", and
		 // lower-casing makes the match case-insensitive.
		 String vPathToTest = aPath.replace("/", "\\").toLowerCase();

		 if(vPathToTest.indexOf("..\\")>=0)
		 {
			 //Nei percorsi relativi non e' possibile verificare con il metodo .startsWith se e' un percorso relativo o assoluto
			 //di conseguenza non possiamo autorizzare percorsi relativi come... C:\lavoro\..\windows\system32
			 LogManager.warn(LogManager.LOGGER.PROVIDERPATH, "Path non valido: i percorsi relativi non sono accettati. Il path contiene ../ o ..\\ PATH="+aPath);
			 return false;
		 }
		 
		 // Example: with Windows side "\\srv\share", the candidate "//SRV/share/docs" becomes
		 // "\\srv\share\docs" and passes, while "\\srv\sharex" fails because the character after
		 // the folder is not '\'.
		 boolean vIsPathAutorized=startsWithFolder(vPathToTest, iWindowsPath.toLowerCase(), '\\');
		 
			// On Linux a miss is retried against the Linux side with every '\' turned into '/', so
			// either separator style is accepted there.
			if ( ! vIsPathAutorized &&  MainApplication.IS_OS_LINUX)
			{
				vPathToTest = aPath.replace("\\", "/").toLowerCase();
				vIsPathAutorized=startsWithFolder(vPathToTest, iLinuxPath.toLowerCase(), '/');
			}
		 
		 return vIsPathAutorized;
	 }
	 
	 // aPath is aFolder itself or lies inside it; an empty folder holds no path
	 private static boolean startsWithFolder(String aPath, String aFolder, char aSeparator)
	 {
		 if(aFolder.length() <= 0 || !aPath.startsWith(aFolder))
			 return false;
		 // A folder that already ends with the separator, such as "c:\", accepts any path starting
		 // with it, e.g. "c:\temp".
		 return aPath.length() == aFolder.length()
				 || aFolder.charAt(aFolder.length()-1) == aSeparator
				 || aPath.charAt(aFolder.length()) == aSeparator;
	 }
	 
	 /**
	  * Compares both sides case-sensitively, unlike isPathAuthorized; this object's sides must be
	  * non-null or the call throws.
	  */
	 @Override
	public boolean equals(Object aObject)
	 {
		 if(aObject==null || !(aObject instanceof MappingPath))
			 return false;
		 
		 if(iWindowsPath.equals( ((MappingPath)aObject).getWindowsPath() ) &&
			iLinuxPath.equals(   ((MappingPath)aObject).getLinuxPath()   )   )
				 return true;
		 else
			 return false;
	 }
	 
	 /**
	  * Null-safe and built from the same two fields as equals, so equal mappings share a hash;
	  * e.g. two empty sides give 0 * 31 + 0 = 0.
	  */
	 @Override
	public int hashCode()
	 {
		 return (iWindowsPath != null ? iWindowsPath.hashCode() : 0) * 31 + (iLinuxPath != null ? iLinuxPath.hashCode() : 0);
	 }
	 
}
