/*
 * Parses a provider mapping string into a Windows path and a Linux path, then answers whether a
 * path falls under the mapping for the current OS. The constructor tries a chain of formats in
 * fixed order: WIN(...) LIN(...), then WIN(...) alone, then LIN(...) alone, then a bare legacy
 * path classified by its shape. After parsing, it optionally rejects separators of the wrong kind,
 * trims trailing characters and resolves variables through the session. The two fields are set
 * once there and only read afterwards. A null field marks a rejected side, while an empty string
 * marks a side that was never given.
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
   * Null means the input was null or the side failed validation. An empty string means the mapping
   * named no Windows path.
   */
  private String  iWindowsPath;
  private String  iLinuxPath;
  
  public MappingPath (String aMappingPath)
  {
    this(aMappingPath, false);
  }
  
  /**
   * With aNocheck true, the wrong-separator checks are skipped. Trimming and variable resolution
   * still run.
   */
  public MappingPath (String aMappingPath, boolean aNocheck)
  {
    //------------------------------------------------------------------------------------------
    if (aMappingPath == null)
    {
      iWindowsPath = null;
      iLinuxPath = null;
      
      return;
    }
    //------------------------------------------------------------------------------------------
    // format: WIN(PATHW) LIN(PATHL);
    //------------------------------------------------------------------------------------------
    Pattern p = Pattern.compile("[ ]*WIN\\((.*?)\\)[ ]*LIN\\((.*?)\\)[ ]*");

    // matches() requires the whole string to fit, so the lazy groups grow until the closing
    // parenthesis before LIN and the final one line up.
    Matcher m = p.matcher(aMappingPath);
    
    if (m.matches())
    {
      iWindowsPath = m.group(1).trim();
      iLinuxPath = m.group(2).trim();
    }
    else 
    {
      // format: WIN(PATHW);
      p = Pattern.compile("[ ]*WIN\\((.*?)\\)[ ]*");

      m = p.matcher(aMappingPath);
      
      if (m.matches())
      {
        iWindowsPath = m.group(1).trim();
        iLinuxPath = "";
      }
      else
      {
        // format: LIN(PATHL);
        p = Pattern.compile("[ ]*LIN\\((.*?)\\)[ ]*");

        m = p.matcher(aMappingPath);
        
        if (m.matches())
        {
            iWindowsPath = "";
          iLinuxPath = m.group(1).trim();
        }
        else
        {
          // legacy format: PATHW
          
          /**
           * L'obbiettivo del controllo è verificare se il path inizia con il drive di windows,
           * es. D:\ oppure E:/.
           */
        
          p = Pattern.compile("([a-zA-Z]+:([\\\\/].*)?)");
          m = p.matcher(aMappingPath);
          
          if (m.matches())
          {
            iWindowsPath = aMappingPath;
            iLinuxPath = "";
          }
          else
          {
            // A leading backslash, as in a UNC share "\\srv\dir", is also Windows.
            p = Pattern.compile("(\\\\.*)");
            m = p.matcher(aMappingPath);
            
            if (m.matches())
            {
              iWindowsPath = aMappingPath;
              iLinuxPath = "";
            }
            else
            {
              // legacy format: PATHL
              if (aMappingPath.indexOf("/") >= 0)
              {
                // Any remaining string containing '/' counts as Linux. Everything else, such as
                // "data", defaults to Windows.
                iWindowsPath = "";
                iLinuxPath = aMappingPath;
              }
              else
              {
                iWindowsPath = aMappingPath;
                iLinuxPath = "";
              }
            }
          }
        }        
      }
    }
    //------------------------------------------------------------------------------------------
    // validate and normalize provider path fields
    //------------------------------------------------------------------------------------------
    if (aNocheck == false)
    {      
      // A Windows path holding '/' is nulled, which makes isValid false. "E:/x" from the legacy
      // branch ends up here.
      if (iWindowsPath != null && StringUtility.isNotEmpty(iWindowsPath))
      {
        if (iWindowsPath.indexOf("/") >= 0)
        {
          LogManager.warn(LogManager.LOGGER.PROVIDERPATH, "PATH WINDOWS NON VALIDO: "+iWindowsPath+" mapping: "+aMappingPath);
          iWindowsPath = null;
        }
      }
    }
    if (iWindowsPath != null && StringUtility.isNotEmpty(iWindowsPath))
    {
      iWindowsPath = StringUtility.chompLast(iWindowsPath, ";");
      // The length guard keeps a three-character root such as "D:\" out of the backslash chomp, so
      // a bare drive root is not turned into "D:".
      if (iWindowsPath.length() > 3)
      {
        iWindowsPath = StringUtility.chompLast(iWindowsPath, "\\");
      }
    }
    // A Linux path holding '\' is nulled unless checks are off.
    if (iLinuxPath != null && StringUtility.isNotEmpty(iLinuxPath))
    {
      if (aNocheck == false)
      {
        if (iLinuxPath.indexOf("\\") >= 0)
        {
          LogManager.warn(LogManager.LOGGER.PROVIDERPATH, "PATH LINUX NON VALIDO: "+iLinuxPath+" mapping: "+aMappingPath);
          iLinuxPath = null;
        }
      }
    }
    // The Linux side has no length guard, unlike the Windows side.
    if (iLinuxPath != null && StringUtility.isNotEmpty(iLinuxPath))
    {
      iLinuxPath = StringUtility.chompLast(iLinuxPath, ";");
      iLinuxPath = StringUtility.chompLast(iLinuxPath, "/");
    }
    // resolve variable inside provider path fields
    if (iWindowsPath != null && StringUtility.isNotEmpty(iWindowsPath))
    {
      // Resolution runs only on non-empty, non-null values, so rejected or absent sides never
      // reach the session.
      iWindowsPath = SessionManager.getInstance().resolveProviderPathsVariable(iWindowsPath);
    }
    if (iLinuxPath != null && StringUtility.isNotEmpty(iLinuxPath))
    {
      iLinuxPath = SessionManager.getInstance().resolveProviderPathsVariable(iLinuxPath);
    }
  }
  
  public String getWindowsPath ()
  {
    return iWindowsPath;
  }
  
  public String getLinuxPath ()
  {
    return iLinuxPath;
  }
  
  public static void main(String[] args)
  {
    String    path = null;
    MappingPath m = null;
    
    // The missing closing parenthesis defeats all three tagged patterns. The whole string then
    // contains '/', so it becomes the Linux path, and its backslashes get it nulled.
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
   * Both sides must survive validation, and at least one must be non-empty. " WIN()   LIN(/a) " is
   * valid, while "WIN(D:/x)" is not.
   */
  public boolean isValid()
  {
    return iWindowsPath != null && iLinuxPath != null &&
          (StringUtility.isNotEmpty(iWindowsPath) || StringUtility.isNotEmpty(iLinuxPath));
  }
  
  /**
   * Ritorna true se il path previsto per lo os corrente è valido
   */
  public boolean isValidInOs()
  {
    // Only the side for the running OS is checked. Any occurrence of "..", even inside a name like
    // "a..b", rejects it.
    if(SystemUtils.IS_OS_WINDOWS)
    {
      if(iWindowsPath != null && iWindowsPath.trim().length() > 0 && iWindowsPath.indexOf("..") < 0)
      {
        return true;
      } 
      else
      {
        return false;
      }
    } 
    else
    {
      //TODO verificare se il path è tra quelli autorizzati e in caso falso se inizia con /
      if(iLinuxPath != null && iLinuxPath.trim().length() > 0 && iLinuxPath.indexOf("..") < 0)
      {
        return true;
      } 
      else
      {
        return false;
      }
    }
  }
  
  private boolean isPathAuthorized_test_regexp (String aPath)
  {
    Pattern p = null;
    
    if (aPath.indexOf("/") >= 0)
    {
      p = Pattern.compile(iLinuxPath+".*");
    }
    else
    {
      p = Pattern.compile(iWindowsPath+".*");
    }
    
    Matcher m = p.matcher(aPath);
    
    return m.matches();
  }
  /**
   * @param aPath
   * @return true se il path inizia con getWindowsPath() oppure, su linux, con getLinuxPath()
   */
  public boolean isPathAuthorized (String aPath)
  {
    if (aPath != null && aPath.length() > 0)
    {  
      
      // Slashes are unified to backslashes and the case is lowered before comparing.
      // "C:/Data/../x" becomes "c:\data\..\x", contains "..\" and is refused.
      String vPathToTest = aPath.replace("/", "\\").toLowerCase();
      if(vPathToTest.indexOf("..\\") >= 0 || vPathToTest.endsWith("\\..") || vPathToTest.equals(".."))
      {
        LogManager.warn(LogManager.LOGGER.PROVIDERPATH, "Path non valido: i percorsi relativi non sono accettati. Il path contiene ../ o ..\\ PATH="+aPath);
        return false;
      }
      // The Windows base is always tried first, on every OS. The comparison is case-insensitive
      // because both sides are lowered.
      boolean vIsPathAutorized = startsWithPath(vPathToTest, iWindowsPath.toLowerCase(), '\\');
      // The fallback rebuilds the test path with forward slashes and compares it against the Linux
      // base. This uses MainApplication's OS flag, not the SystemUtils flag that isValidInOs uses.
      if(!vIsPathAutorized && MainApplication.IS_OS_LINUX)
      {
        vPathToTest = aPath.replace("\\", "/").toLowerCase();
        vIsPathAutorized = startsWithPath(vPathToTest, iLinuxPath.toLowerCase(), '/'); 
      }
      return vIsPathAutorized;
    }
    else
    {
      return false;
    }
  }
  
  private static boolean startsWithPath(String aPath, String aBase, char aSeparator)
  {
    // An empty base accepts no path.
    if (aBase.length() == 0 || !aPath.startsWith(aBase))
    {
      return false;
    }
    // The prefix must end at a separator. With base "c:\data", "c:\data" and "c:\data\x" pass but
    // "c:\database" fails.
    if (aPath.length() == aBase.length() || aBase.charAt(aBase.length() - 1) == aSeparator)
    {
      return true;
    }
    return aPath.charAt(aBase.length()) == aSeparator;
  }
  
  @Override
  public boolean equals(Object aObject)
  { 
    // Equality needs both fields non-null and equal. Two instances whose sides were rejected are
    // therefore never equal.
    if(aObject != null && aObject instanceof MappingPath)
    {
      if(iWindowsPath != null && iWindowsPath.equals(((MappingPath) aObject).getWindowsPath()) &&
         iLinuxPath != null && iLinuxPath.equals(((MappingPath) aObject).getLinuxPath()))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else
    {
      return false;
    }
  }
  
  @Override
  public int hashCode()
  {
    // A null field hashes as 0. Combining the two hashes with factor 31 keeps the order of the
    // sides significant.
    return (iWindowsPath != null ? iWindowsPath.hashCode() : 0) * 31 + (iLinuxPath != null ? iLinuxPath.hashCode() : 0);
  }
  
  @Override
  public String toString()
  {
    StringBuilder b = new StringBuilder();
    // Null sides print as empty parentheses. Reparsing this text yields empty strings where nulls
    // were, not the original nulls.
    b.append("WIN(").append(iWindowsPath != null ? iWindowsPath : "").append(") ");
    b.append("LIN(").append(iLinuxPath != null ? iLinuxPath : "").append(")");
    
    return b.toString();
  }
}
