package Telbetix.smeui.uimainmodule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import Telbetix.smec_s.utility.LogManager;

/**
 * Caratteri che cambiano con la codifica del sistema centrale (ad esempio il simbolo della
 * sterlina nei nomi dei programmi). loadEncodings legge, dal file encodings.properties accanto a
 * questa classe, le righe CODICE.carattere=sostituto del codice di codifica passato
 * (MainApplication.getEncCode()); filterForbiddenChars le applica. Senza codice o senza righe il
 * testo resta com'e'.
 */
public class EncodingManager
{
  private static final Hashtable<String, String> iReplacements = new Hashtable<String, String>();

  private EncodingManager()
  {
  }

  public static synchronized void loadEncodings()
  {
    iReplacements.clear();
    String vCode = MainApplication.getEncCode();
    if (vCode == null || vCode.length() == 0)
      return;
    InputStream vIn = EncodingManager.class.getResourceAsStream("encodings.properties");
    if (vIn == null)
      return;
    try
    {
      Properties vProps = new Properties();
      vProps.load(new InputStreamReader(vIn, "UTF-8"));
      Enumeration<?> vNames = vProps.propertyNames();
      while (vNames.hasMoreElements())
      {
        String vName = (String) vNames.nextElement();
        if (vName.startsWith(vCode + "."))
          iReplacements.put(vName.substring(vCode.length() + 1), vProps.getProperty(vName));
      }
    }
    catch (Exception exc)
    {
      LogManager.error("EncodingManager.loadEncodings", exc);
    }
    finally
    {
      try
      {
        vIn.close();
      }
      catch (Exception exc)
      {
      }
    }
  }

  public static String filterForbiddenChars(String aText)
  {
    if (aText == null || iReplacements.isEmpty())
      return aText;
    String vResult = aText;
    for (Map.Entry<String, String> vEntry : iReplacements.entrySet())
      vResult = vResult.replace(vEntry.getKey(), vEntry.getValue());
    return vResult;
  }
}
