package Telbetix.smedg.utility;

import Telbetix.smedg.PDFGenerator;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

/**
 * Adds jar and zip files to the system class loader at run time by calling the protected addURL of
 * URLClassLoader through reflection, so classes in them become loadable by name afterwards.
 */
public class JarLoader
{
    /*
     * Try to add a jar file to the System ClassLoader. If the file is 
     * already loaded it do nothing.
     * aClass is the name of a class inside the jar file
     * aJarFilePath is the path of the jar file.
     */
    public static boolean checkAndAddFile(String aClass, String aJarFilePath)
    {
        return checkAndAddFile( aClass, new File(aJarFilePath) );
    }
    
    /*
     * Try to add a jar file to the System ClassLoader. If the file is 
     * already loaded it do nothing.
     * aClass is the name of a class inside the jar file
     * aJarFile is the jar file.
     */
	public static boolean checkAndAddFile(String aClass, File aJarFile) 
	{
        // A null file returns false without probing for the class.
        boolean vRet = false;
        File vLibFile = aJarFile;
        if (vLibFile != null) 
        {
            try 
            {
                // The class lookup is the "already loaded" test: if aClass resolves, nothing is
                // added and true is returned, and only ClassNotFoundException leads to loading the
                // file.
                Class.forName(aClass);
                PDFGenerator.printStaticOut("Estensione "+ vLibFile.getAbsolutePath() +" già presente.");
                vRet = true;
            } 
            catch(ClassNotFoundException e) 
            {
                PDFGenerator.printStaticOut("Cerco libreria d'estensione "+ vLibFile.getAbsolutePath() );
                if (vLibFile.exists())
                {
	                // Try to add the lib file using reflection
                    try 
                    {
	                    // Any exception from adding the file is caught below and turned into a
	                    // false result, so callers only ever see true or false.
	                    if (!JarLoader.addFile(aJarFile)) 
	                    {
	                        PDFGenerator.printStaticOut("Caricamento estensione "+ vLibFile.getAbsolutePath() +" non riuscito");
	                        vRet = false;
	                    } 
	                    else 
	                    {
	                        PDFGenerator.printStaticOut("Caricamento libreria d'estensione effettuato" );
		                    vRet = true;
	                    }
	                } 
                    catch (Exception e2) 
                    {
	                    PDFGenerator.printStaticOut("Caricamento estensione "+ vLibFile.getAbsolutePath() +" fallito");
	                    vRet = false;
                    } //end try/catch
                }
                else
                {
                	PDFGenerator.printStaticOut("Ricerca  del file di estensione "+ vLibFile.getAbsolutePath() +" fallito");
                    vRet = false;
                }
            }
        }
        return vRet;
    }
    
    /**
     * Try to add a multiple files to the classpath 
     * @param aLibFilesURL an array that contains the url of the files to be added
     * 		to the classpath
     * @throws java.io.IOException
     */
    public static void addMultipleURL(URL[] aLibFilesURL) throws java.io.IOException
    {
        // URLs are added in array order; if one throws, the earlier ones stay on the class path
        // and the later ones are not added.
        for(int i = 0; i < aLibFilesURL.length; i++)
        {
        	addURL(aLibFilesURL[i]);
        }
    }
    
    /**
     * Try to add a multiple files to the classpath
     * @param aLibFiles an array that contains the names of the files to be added
     * 		to the classpath
     * @throws java.io.IOException
     */
    public static void addMultipleFiles(File[] aLibFiles) throws java.io.IOException
    {
    	// An empty array adds nothing.
    	if ( aLibFiles.length > 0 )
    	{
			URL[] vJarFilesURL = new URL[aLibFiles.length];
	        for(int i=0; i < aLibFiles.length; i++)
	        {
	            vJarFilesURL[i] = aLibFiles[i].toURL();
	        }
	        JarLoader.addMultipleURL(vJarFilesURL);
    	}
    }
    
    /**
     * Adds the URL to the system class loader by invoking its protected
     * "addURL" method through reflection.
     * @param aUrl
     * @throws java.io.IOException
     */
    public static boolean addURL(URL aUrl) throws java.io.IOException
    {
        boolean vRet = false;
		Class[] vParameters = new Class[]{URL.class};
		// This cast requires the system loader to be a URLClassLoader; it sits outside the try, so
		// a ClassCastException here is not turned into an IOException.
		URLClassLoader vSysLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
		Class vSysClass = URLClassLoader.class;
		
		try 
		{
			// The method is looked up on URLClassLoader.class rather than on the loader's own
			// class, because addURL is declared there and getDeclaredMethod does not search
			// superclasses.
			Method vMethod = vSysClass.getDeclaredMethod("addURL", vParameters);
			// addURL is protected, so invoking it from here needs access checks turned off.
			vMethod.setAccessible(true);
			vMethod.invoke(vSysLoader, new Object[]{ aUrl });
			vRet = true;
		} 
		catch (Throwable t) 
		{
			// Every failure, reflective or not, is printed and rethrown as an IOException that
			// does not carry the original cause.
			t.printStackTrace();
			throw new IOException("Error, could not add URL to system classloader");
		}
        return vRet;
    }
    
    public static boolean addFile(File aLibFile) throws java.io.IOException
    {
        return JarLoader.addURL(aLibFile.toURL());
    }
    
    /**
     * Only the directory itself is scanned, not subdirectories; all jars are added before any zip.
     */
    public static void addJarDir(File aJarDir) throws java.io.IOException
    {
    	if ( aJarDir.exists() && aJarDir.isDirectory() )
    	{
    		// *.jar
		    JarLoader_FileExtensionFilenameFilter vFileExtFilter = JarLoader.getFileExtensionFilenameFilter_JarLoader(".jar");
		    // The suffix test is case-sensitive and looks only at the name, so "LIB.JAR" is
		    // skipped and a subdirectory named "x.jar" would be listed.
		    File[] vLibFiles = aJarDir.listFiles(vFileExtFilter);
		    if( vLibFiles.length > 0 )
		    {
		        System.out.println("JarLoader: loading "+ vLibFiles.length +" jar libraries");
			    JarLoader.addMultipleFiles(vLibFiles);
		    }
		    
		    // *.zip
	    	vFileExtFilter = JarLoader.getFileExtensionFilenameFilter_JarLoader(".zip");
	    	vLibFiles = aJarDir.listFiles(vFileExtFilter);
		    if( vLibFiles.length > 0 )
		    {
		        System.out.println("JarLoader: loading "+ vLibFiles.length +" zip libraries");
		        JarLoader.addMultipleFiles(vLibFiles);
		    }
    	}
    	else
    	{
    		System.out.println("JarLoader: directory \"" + aJarDir.getCanonicalPath() +"\" do not exist.");
    	}
    }
    
    /*
     * Add all the jar/zip in the directory and in the subdirs too
     */
    public static void addJarDirRecursive(File aLibsDir) throws java.io.IOException
    {
        // The whole tree is walked twice, once per pattern, so jars from every subdirectory are
        // added before any zip.
        if ( aLibsDir.exists() && aLibsDir.isDirectory() )
        {
            JarLoader_PatternFileFilter vFileExtFilter = JarLoader.getPatternFileFilter_JarLoader("*.jar");
            // False keeps directory entries out of the result; only matching files are returned.
            File[] vLibFiles = JarLoader.recursiveFileList_JarLoader(aLibsDir, vFileExtFilter, false);
            if( vLibFiles.length > 0 )
            {
                System.out.println("JarLoader: loading "+ vLibFiles.length +" jar libraries");
                JarLoader.addMultipleFiles(vLibFiles);
            }
            
            vFileExtFilter = JarLoader.getPatternFileFilter_JarLoader("*.zip");
            vLibFiles = JarLoader.recursiveFileList_JarLoader(aLibsDir, vFileExtFilter, false);
            if( vLibFiles.length > 0 )
            {
                System.out.println("JarLoader: loading "+ vLibFiles.length +" zip libraries");
                JarLoader.addMultipleFiles(vLibFiles);
            }
        }
        else
        {
            System.out.println("JarLoader: directory \"" + aLibsDir.getCanonicalPath() +"\" do not exist.");
        }
    }

    private static JarLoader_FileExtensionFilenameFilter getFileExtensionFilenameFilter_JarLoader(String anExtension)
    {
    	return new JarLoader_FileExtensionFilenameFilter(anExtension);
    }
    
    private static JarLoader_PatternFileFilter getPatternFileFilter_JarLoader(String aPattern)
    {
    	return new JarLoader_PatternFileFilter(aPattern);
    }
    
    /**
     * Depth-first listing: every subdirectory is descended into whatever the filter says, a null
     * filter accepts every file, and a directory that cannot be listed contributes nothing. Order
     * follows listFiles and is not sorted.
     */
    private static File[] recursiveFileList_JarLoader(File aDir, FileFilter aFileFilter, boolean aIncludeDir)
    {
        Vector vFileList = new Vector();
        if(aDir.isDirectory())
        {
          File[] vFiles = aDir.listFiles();
          if (vFiles != null)
          {
            for(int j = 0; j < vFiles.length; j++) 
            {
              if(vFiles[j].isDirectory()) 
              {
              	if ( aIncludeDir )
        	  		vFileList.add(vFiles[j]);
              	
              	File[] vSubDirFiles = recursiveFileList_JarLoader(vFiles[j],aFileFilter,aIncludeDir);
              	for (int i=0;i<vSubDirFiles.length;i++)
              		vFileList.addElement(vSubDirFiles[i]);
              } 
              else 
              {
				if (aFileFilter!=null)
				{
					if (aFileFilter.accept(vFiles[j])) vFileList.addElement(vFiles[j]);
				}
				else
				{
					vFileList.addElement(vFiles[j]);
				}
              }
            }
          }
        }
        File[] vFiles = new File[vFileList.size()];
        for(int j = 0; j < vFileList.size(); j++)
            vFiles[j] = (File)vFileList.elementAt(j);

        return vFiles;
    }
    
	/*
	 * Wildcard match of s (from start) against pattern: wAnySeq matches any
	 * sequence of characters, wAnyChar matches a single character.
	 */
	private static boolean isLike_JarLoader(String s, 
									   String pattern,
									   int start,
										char wAnySeq,
										char wAnyChar,
										boolean ignoreCase)
	{
		// Greedy match with backtracking to the last wAnySeq. startp is that wildcard's index in
		// the pattern and starts is where its match in s currently ends. Example: "lib-1.jar"
		// against "*.jar": each mismatch widens the star by one character until ".jar" lines up at
		// index 5, so the result is true.
		int ls = s.length();
		int lp = pattern.length();
		// An empty pattern never matches, not even an empty string.
		if (lp==0) return false;
		char p =' ';
		int ns=start;
		int np=0;
		int startp=-1;
		int starts=0;

		while(np<=lp && ns<=ls)
		{
			if (np<lp)
			{
				p=pattern.charAt(np);
				if (p==wAnySeq)
				{
					startp=np++;
					starts=ns;
					continue;
				}
				if (ns<ls)
				{
					// wAnyChar consumes exactly one character, so "?.jar" needs a one-character
					// stem.
					if (p!=wAnyChar && !equals_JarLoader(s.charAt(ns),pattern.charAt(np),ignoreCase))
					{
						if (startp<0)
							return false;
						np=startp; ns=++starts;
						continue;
					}
					np++;ns++;
					continue;
				}
				// the pattern is longer than the string
				return false;
			}
			// end of the pattern reached
			if (p==wAnySeq) return true;
			// Past the end of the pattern: if s is used up it is a match; if s still has
			// characters and there was no wAnySeq, it is not.
			if (ns>=ls || startp<0)
				return(ns>=ls);
			// characters left in s: retry after the last wAnySeq
			np=startp+1; ns=++starts;
		}
		
		return true;
	}

	/**
	 * With ignoreCase, both the upper-case and the lower-case forms are compared, because some
	 * characters only agree in one of them.
	 */
	private static boolean equals_JarLoader (char c1, char c2, boolean ignoreCase)
	{
	  if (ignoreCase)
		return (
				 (Character.toUpperCase(c1)==Character.toUpperCase(c2))
				 || (Character.toLowerCase(c1)==Character.toLowerCase(c2))
				);
	  else
		  return c1==c2;
	}
    
    /*
     *  Classe privata usata per filtrare i file in base all'estensione del nome
     */
    private static class JarLoader_FileExtensionFilenameFilter implements FilenameFilter
    {
		private String iExtension;
		public JarLoader_FileExtensionFilenameFilter(String aExtension)
		{
			this.iExtension = aExtension;
		}
		public boolean accept(File aDir, String aName)
		{
			return	aName.endsWith(this.iExtension);
		}        	
    }
    
    /**
     * Filtra i file in base a un pattern.
     * Il pattern può contenere il carattere * che significa una stringa
     * di qualunque lunghezza anche nulla. Inoltre può contenere il carattere ?
     * che significa un qualunque carattere singolo.
     */
	public static class JarLoader_PatternFileFilter implements FileFilter
	{
		private String iPattern;

		public JarLoader_PatternFileFilter(String aPattern)
		{
			this.iPattern = aPattern;
		}

		/**
		 * @see FileFilter#accept(File)
		 */
		public boolean accept(File aPathname)
		{
			// The match is case-sensitive and uses only the file name, not the path.
			return JarLoader.isLike_JarLoader((aPathname.getName()), this.iPattern, 0, '*', '?', false);
		}
	}
}
