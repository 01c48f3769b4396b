/*
 * Parses a path mapping string into a Windows side and a Linux side, and then checks candidate
 * paths against them. The constructor accepts WIN(x) LIN(y), WIN(x) alone, LIN(y) alone, or a bare
 * path sorted by its slashes. It then sets a side to null if it holds the other OS's slash, trims
 * a trailing ';' and separator, and resolves variables through SessionManager. isValid and
 * isValidInOs report whether the result is usable. isPathAuthorized tests whether a path lies
 * inside the mapped folder, and isInsideFolder does the prefix comparison.
 */
package Telbetix.smeui.uiresource.utility;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MappingPath {

    /**
     * Null when the input was null or this side held the wrong slash; empty string when the input
     * gave nothing for this side.
     */
    private String iWindowsPath;
    private String iLinuxPath;

    /**
     * @param aMappingPath
     */
    public MappingPath(String aMappingPath) {
        if( aMappingPath == null ) {
            iWindowsPath = null;
            iLinuxPath = null;
        }
        else {
            // Tried first: the whole input must be WIN(...) followed by LIN(...), with spaces
            // allowed around them; the lazy groups stop at the first ')', so "WIN(\\srv\x)
            // LIN(/mnt/x)" gives "\\srv\x" and "/mnt/x".
            Pattern p = Pattern.compile("[ ]*WIN\\((.*?)\\)[ ]*LIN\\((.*?)\\)[ ]*");
            Matcher m = p.matcher(aMappingPath);

            if(m.matches()) {
                iWindowsPath = m.group(1).trim();
                iLinuxPath = m.group(2).trim();
            }
            else {
                // Only a WIN(...) part: the Linux side becomes empty rather than null, so isValid
                // can still pass.
                p = Pattern.compile("[ ]*WIN\\((.*?)\\)[ ]*");
                m = p.matcher(aMappingPath);
                if(m.matches()) {
                    iWindowsPath = m.group(1).trim();
                    iLinuxPath = "";
                }
                else {
                    p = Pattern.compile("[ ]*LIN\\((.*?)\\)[ ]*");
                    m = p.matcher(aMappingPath);
                    if(m.matches()) {
                        iWindowsPath = "";
                        iLinuxPath = m.group(1).trim();
                    }
                    else {
                        // Matches only letters, a colon and a run of dots, such as "C:"; a path
                        // like "C:\dati" fails here and is placed as Windows by the slash test
                        // further down.
                        p = Pattern.compile("([a-zA-Z]+:\\.*)");
                        m = p.matcher(aMappingPath);
                        if(m.matches()) {
                            iWindowsPath = aMappingPath.trim();
                            iLinuxPath = "";
                        }
                        else {
                            // A leading backslash, as in a network share name, marks a Windows
                            // path.
                            p = Pattern.compile("(\\\\.*)");
                            m = p.matcher(aMappingPath);
                            if(m.matches()) {
                                iWindowsPath = aMappingPath.trim();
                                iLinuxPath = "";
                            }
                            else {
                                // posso assumere che aMappingPath non contenga
                                // ne'  WIN( ..) ne' LIN(...) qusindi lo si insersce nel corretto wind/lin
                                if ( aMappingPath.indexOf("/") >= 0) {//verifico se sono un percorso lin dalla presneza di /
                                    iWindowsPath = "";
                                    iLinuxPath = aMappingPath.trim();
                                }
                                else{// path win senza win(...)
                                    iWindowsPath = aMappingPath.trim();
                                    iLinuxPath = "";
                                }
                            }
                        }
                    }
                }
            }
            
            if (iWindowsPath!=null && StringUtility.isNotEmpty(iWindowsPath))
            {
                // A Windows side holding '/' is logged with its slashes turned and then set to
                // null, which makes isValid false for the whole mapping and makes equals return
                // false.
                if ( iWindowsPath.indexOf("/") >= 0  ) { //win path con /
                	//ho trovato la barra dritta ma io mi aspetto la barra rovescia...
                    iWindowsPath = iWindowsPath.replace('/','\\');
                    LogManager.info(LogManager.LOGGER.PROVIDERPATH, "Girate barre nel path windows: " + iWindowsPath  + " mapping: " + aMappingPath);
                    iWindowsPath = null; // i path con le barre storte non vengono utilizzati
                    
                }
                
                if (iWindowsPath != null)
                    iWindowsPath = StringUtility.chompLast( iWindowsPath, ";");
                // The length guard keeps a drive root: "C:\" has 3 characters and stays as it is,
                // while "C:\dati\" (8) loses its final backslash.
                if ( iWindowsPath != null && iWindowsPath.length() > 3) { //la root di un drive (es. C:\) mantiene la barra finale
                    iWindowsPath = StringUtility.chompLast( iWindowsPath, "\\").trim();
                }
            } 
            if (iLinuxPath!=null && StringUtility.isNotEmpty(iLinuxPath))
            {
                // Mirrors the Windows check: a backslash here nulls the Linux side after logging.
                if ( iLinuxPath.indexOf("\\") >= 0 ) { //lin path con \
                    // ho trovato la barra storta ma io mi aspetto la barra dritta...
                	iLinuxPath = iLinuxPath.replace('\\','/');
                    LogManager.warn(LogManager.LOGGER.PROVIDERPATH, "Girate barre nel path linux: " + iLinuxPath + " mapping: " + aMappingPath);
                    iLinuxPath = null; // i path con le barre storte non vengono utilizzati
                    
                }
                
                if (iLinuxPath != null)
                    iLinuxPath = StringUtility.chompLast( iLinuxPath, ";");
                
                // "/" keeps its slash, while "/mnt/x/" (7 characters) becomes "/mnt/x".
                if ( iLinuxPath != null && iLinuxPath.length() > 2)  //i path molto corti (es. la root) mantengono la barra finale
                    iLinuxPath = StringUtility.chompLast( iLinuxPath, "/");
            }
           
            
            
            // Variables are resolved only after trimming and only on sides that are non-null and
            // non-empty, so a nulled side stays null.
            if( iWindowsPath != null && StringUtility.isNotEmpty( iWindowsPath ) ) 
                iWindowsPath = SessionManager.getInstance().resolveProviderPathsVariable(iWindowsPath);

            if( iLinuxPath != null && StringUtility.isNotEmpty( iLinuxPath ) ) 
                iLinuxPath = SessionManager.getInstance().resolveProviderPathsVariable(iLinuxPath);
        }        
    }

    public String getWindowsPath() {
        return iWindowsPath;
    }

    public String getLinuxPath() {
        return iLinuxPath;
    }

    /**
     * Prints both sides parsed from sample mapping strings; each construction goes through
     * SessionManager like any other.
     */
    public static void main(String[] args) {
        String            path = null;
        MappingPath m    = null;

        path = "WIN(\\\\aaa1\\bb\\c) LIN(/winshare/aaa1/bb/c";
        m = new MappingPath(path);
        System.out.println(path + " win=" + m.getWindowsPath() + " lin=" + m.getLinuxPath());

        path = "WIN(\\\\aaa2\\bb\\c) LIN(/winshare/aaa2/bb/c)";
        m = new MappingPath(path);
        System.out.println(path + " win=" + m.getWindowsPath() + " lin=" + m.getLinuxPath());

        path = "WIN(\\\\aaa3\\bb\\c)   LIN(/winshare/aaa3/bb/c)";
        m = new MappingPath(path);
        System.out.println(path + " win=" + m.getWindowsPath() + " lin=" + m.getLinuxPath());

        path = " WIN(\\\\aaa4\\bb\\c)   LIN(~/winshare/aaa4/bb/c) ";
        m = new MappingPath(path);
        System.out.println(path + " win=" + m.getWindowsPath() + " lin=" + m.getLinuxPath());

        path = " WIN()   LIN(/winshare/aaa5/bb/c) ";
        m = new MappingPath(path);
        System.out.println(path + " win=" + m.getWindowsPath() + " lin=" + m.getLinuxPath());


        path = " WIN(\\\\aaa6\\bb\\c)   LIN() ";
        m = new MappingPath(path);
        System.out.println(path + " win=" + m.getWindowsPath() + " lin=" + m.getLinuxPath());


        path = " WIN(\\\\aaa7\\bb\\c) ";
        m = new MappingPath(path);
        System.out.println(path + " win=" + m.getWindowsPath() + " lin=" + m.getLinuxPath());

        path = "   LIN(/aaa8) ";
        m = new MappingPath(path);
        System.out.println(path + " win=" + m.getWindowsPath() + " lin=" + m.getLinuxPath());


        path = " WIN(\\\\aaa9\\bb\\c) ";
        m = new MappingPath(path);
        System.out.println(path + " win=" + m.getWindowsPath() + " lin=" + m.getLinuxPath());


        path = " WIN(\\\\fileserver.example\\aziende\\comuni gruppo) ";
        m = new MappingPath(path);
        System.out.println(path + " win=" + m.getWindowsPath() + " lin=" + m.getLinuxPath());

    }
    
    /**
     * Both sides must be non-null and at least one non-empty: "WIN() LIN()" yields two empty
     * strings and is invalid.
     */
    public boolean isValid() {
        return ((iWindowsPath != null && iLinuxPath != null) && (StringUtility.isNotEmpty(iWindowsPath) || StringUtility.isNotEmpty(iLinuxPath))); 
    }

    /**
     * Only the side for the running OS counts, and any ".." in it, even inside a name such as
     * "a..b", rejects it.
     */
    public boolean isValidInOs() {
    	// verifico che il path dell'OS non sia vuoto e che non contenga un ..
    	
        if( SystemUtils.IS_OS_WINDOWS ) {
            if( iWindowsPath != null && iWindowsPath.trim().length() > 0 && iWindowsPath.indexOf("..") < 0 )
                return true;
            else
                return false;
        }
        else {
            if( iLinuxPath != null && iLinuxPath.trim().length() > 0 && iLinuxPath.indexOf("..") < 0 )
                return true;
            else
                return false;
        }
    }

	// metodo alternativo a isPathAuthorized: confronta aPath con il path dell'OS usato come regexp
	private boolean isPathAuthorized_test_regexp(String aPath){
		// Picks the Linux side when aPath holds '/', otherwise the Windows side, and compiles that
		// stored path followed by ".*", so the stored path is read as a regular expression, not as
		// literal text.
		Pattern p = null;
		// cambio pathregexp a seconda del tipo di path
		if (aPath.indexOf("/") >= 0){
			// path a\la lin
			p = Pattern.compile(iLinuxPath+".*");
		} else {
			// path a\la win
			p = Pattern.compile(iWindowsPath+".*");
		}
		Matcher m = p.matcher(aPath);     
		return m.matches();
	}
    
	
	public boolean isPathAuthorized(String aPath) {
		
		if(aPath != null && aPath.length() > 0) {
			// Slashes become backslashes and case is folded first, so "../", "..\", "/.." and
			// mixed case all hit the same checks below, and the Windows comparison ignores case.
			String vPathToTest = aPath.replace("/", "\\").toLowerCase();
			//Se il path contiene ../ o ..\ (o termina con ..) restituisco false
			if (vPathToTest.indexOf("..\\") >= 0 || vPathToTest.equals("..") || vPathToTest.endsWith("\\..")){
				LogManager.warn(LogManager.LOGGER.PROVIDERPATH, "Path non valido: i percorsi relativi non sono accettati. Il path contiene ../ o ..\\ PATH=" + aPath);
				return false;
			}
			// iWindowsPath must be non-null here. Example: base "C:\Dati" and aPath
			// "c:/dati/x.txt" become "c:\dati" and "c:\dati\x.txt", which passes.
			boolean vIsPathAutorized = isInsideFolder(vPathToTest, iWindowsPath.toLowerCase(), '\\');

			// On Linux a failed Windows match gets a second try with forward slashes against
			// iLinuxPath, also lower-cased, so iLinuxPath must then be non-null.
			if (!vIsPathAutorized && MainApplication.IS_OS_LINUX){	//Se non è Linux mi fermo perchè non controllo i lin
				
				vPathToTest = aPath.replace("\\", "/").toLowerCase();
				
				vIsPathAutorized = isInsideFolder(vPathToTest, iLinuxPath.toLowerCase(), '/');
			}
			return vIsPathAutorized;
		}
		
		return false;
	}

	// verifica che aPath coincida con la cartella aBase o si trovi al suo interno
	private static boolean isInsideFolder(String aPath, String aBase, char aSeparator) {
		// An empty base authorizes nothing, so a side left empty by the constructor never matches.
		if (aBase.isEmpty() || !aPath.startsWith(aBase)) {
			return false;
		}
		// An exact match, or a base that already ends in the separator such as "c:\", needs no
		// further check.
		if (aPath.length() == aBase.length() || aBase.charAt(aBase.length() - 1) == aSeparator) {
			return true;
		}
		// The next character must be a separator, so base "c:\dati" accepts "c:\dati\x" but
		// rejects "c:\datix", where index 7 holds 'x'.
		return aPath.charAt(aBase.length()) == aSeparator;
	}

    @Override
    public boolean equals(Object aObject) {
        // Two instances are equal only when both sides are non-null and equal as strings; an
        // instance with a null side is not equal even to itself.
        if( aObject != null && aObject instanceof MappingPath ) {
            if( iWindowsPath != null && iWindowsPath.equals( ((MappingPath)aObject).getWindowsPath() ) && 
                iLinuxPath != null && iLinuxPath.equals( ((MappingPath)aObject).getLinuxPath() ) )
                return true;
                return false;
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        // Null sides hash as 0; equal objects have both sides equal, so their hashes agree.
        return (iWindowsPath != null ? iWindowsPath.hashCode() : 0) * 31 + (iLinuxPath != null ? iLinuxPath.hashCode() : 0);
    }
		

    @Override
    public String toString() {
        // Writes the mapping back in the WIN(...) LIN(...) form with null shown as empty, so a
        // null side and an empty side print alike; the text holds resolved variables, not the
        // original input.
        StringBuilder b = new StringBuilder( "WIN(" ).append( iWindowsPath != null ? iWindowsPath : "" ).append( ") " ).append( "LIN(" ).append( iLinuxPath != null ? iLinuxPath : "" ).append( ")" );
        return b.toString();
    }
}
