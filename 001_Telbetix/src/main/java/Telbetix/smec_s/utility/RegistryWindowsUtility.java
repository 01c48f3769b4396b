/*
 * Reads the Windows registry by running reg query with /s and parsing its text output.
 * getQueryAsString runs the command and returns the raw text. getQuery and getInstalledApp(String)
 * cut that text into key blocks and turn each value line into a row of an XML grid that opens with
 * XML_KEYS. getInstalledApp() instead builds a table of display name, install location, uninstall
 * command and publisher for each subkey of the Uninstall key. searchApp looks for a vendor/program
 * key under the current user's Software key, falls back to a text search of the Uninstall listing,
 * and main prints the table.
 */
package Telbetix.smec_s.utility;

import Telbetix.djava.utility.XmlUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Description: classe di utilità del registry MS-Windows
 * @see RuntimeStreamGobbler
 **/
public class RegistryWindowsUtility
{
  // costanti centralizzate..
  // le query sono fatte con il comando reg query da prompt windows

  private static final String UNINSTALLED_KEY =
  "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
  private static final String INSTALLED_APPS =
  "HKEY_CURRENT_USER\\Software\\";
  private static String XML_EMPTY =
  "<?xml version='1.0' encoding='" + MainApplication.ENCODING + "'?>"
  + "<UiTelbetix Testo=''>"
  + "<Service Titolo1='' Titolo2='' Funzione='' Servizio=''/>"
  + "</UiTelbetix>";
  private static String XML_KEYS_new =
  "<?xml version='1.0' encoding='" + MainApplication.ENCODING + "'?>"
  + "<UiTelbetix Testo=''>"
  + "<Service Titolo1='' Titolo2='' Funzione='' Servizio=''/>"
  + "<Griglia>"
  + "<Colonna Cod='C00' Txt='" + LangManager.getMessage( "VAL.0003" )
  + "' Tip='' Lun='15' IO='' Ogg='V3CLI' Dpy='' Fill=''/>"
  + "<Colonna Cod='C01' Txt='" + LangManager.getMessage( "VAL.0031" )
  + "' Tip='' Lun='50' IO='' Ogg='' Dpy='' Fill=''/>"
  + "<Colonna Cod='C02' Txt='" + LangManager.getMessage( "VAL.0004" )
  + "' Tip='' Lun='250' IO='' Ogg='J1FUN' Dpy='' Fill=''/>"
  + "<Colonna Cod='C03' Txt='" + LangManager.getMessage( "LAB.0316" )
  + "' Tip='' Lun='3' IO='' Ogg='V2SI/NO' Dpy='' Fill=''/>"
  + "<Colonna Cod='C04' Txt='" + LangManager.getMessage( "DLP.0080" )
  + "' Tip='' Lun='8' IO='' Ogg='D8*YYMD' Dpy='' Fill=''/>"
  + "<Colonna Cod='C05' Txt='" + LangManager.getMessage( "DLP.0081" )
  + "' Tip='' Lun='8' IO='' Ogg='' Dpy='' Fill=''/>"
  + "<Colonna Cod='C06' Txt='" + LangManager.getMessage( "VAL.0017" )
  + "' Tip='' Lun='5000' IO='' Ogg='' Dpy='' Fill=''/>"
  + "</Griglia><Righe>";
  /**
   * Header of every XML result: a four-column grid of key, value name, type and data, with labels
   * from LangManager and Italian fallbacks. It ends with an open Righe element, so callers append
   * Riga rows and then close with </Righe></UiTelbetix>. The labels are resolved once, when the
   * class is initialised.
   */
  private static String XML_KEYS =
  "<?xml version='1.0' encoding='" + MainApplication.ENCODING + "'?>"
  + "<UiTelbetix Testo=''>"
  + "<Service Titolo1='' Titolo2='' Funzione='' Servizio=''/>"
  + "<Griglia>"
  + "<Colonna Cod='C00' Txt='" + LangManager.getMsgDef( "MSG.0553","Chiave" )
  + "' Tip='' Lun='150' IO='' Ogg='**REGKEY' Dpy='' Fill=''/>"
  + "<Colonna Cod='C01' Txt='" + LangManager.getMsgDef( "LAB.0355","Attributo" )
  + "' Tip='' Lun='50' IO='' Ogg='**REGATR' Dpy='' Fill=''/>"
  + "<Colonna Cod='C02' Txt='" + LangManager.getMsgDef( "VAL.0001",
  "Tipo" )
  + "' Tip='' Lun='30' IO='' Ogg='**REGTIP' Dpy='' Fill=''/>"
  + "<Colonna Cod='C03' Txt='" + LangManager.getMsgDef( "LAB.0023","Valore" )
  + "' Tip='' Lun='250' IO='' Ogg='**REGVAL' Dpy='' Fill=''/>"
  + "</Griglia><Righe>";

  /**
   * Cerca la presenza di una applicazione registrata sul registro di configurazione
   *
   * @param aVendor nome del vendor
   * @param aProgramName nome dell'applicazione
   * @param aVersion identificazione della versione
   * @return null se non esiste, altrimenti la query della key completa se esiste, "true" se risulta tra i programmi installati
   **/
  public static String searchApp ( String aVendor,
          String aProgramName,
          String aVersion )
  {
    // Without a vendor or a program there is nothing to build a key from, so null comes back
    // before any process is started.
    if ( aVendor == null || aProgramName == null )
      return null;
    // la cerco nel registro dentro allo sw
    String vQuery = INSTALLED_APPS + aVendor + "\\" + aProgramName;
    // For example, vendor V, program P and version 1 give HKEY_CURRENT_USER\Software\V\P\1; a null
    // version stops the key at the program.
    if ( aVersion != null )
      vQuery = vQuery + "\\" + aVersion;
    // interrogo
    String vInstalledApp = getQuery( vQuery );
    // Any non-null result from getQuery is returned as found, even a grid with no rows; only null
    // leads on to the Uninstall search.
    if ( vInstalledApp != null )
      return vInstalledApp;
    else
    {
      // se non l'ho trovata cerco nelle programmi installati
      vInstalledApp = getQueryAsString( UNINSTALLED_KEY );
      String vSplitString = null;
      /**@todo STO PIALLANDO TUTTO
      non funziona come dovrebbe fare..
      non esiste uno split come si deve */
      // per problemi nelle stringhe regular da sostituire ci devo pensare..
      if ( aProgramName.indexOf( '\\' ) >= 0 )
        vSplitString = StringUtility.replace( aProgramName,
                "\\",
                "\\\\" );
      else
        vSplitString = aProgramName;
      if ( vInstalledApp != null )
        vInstalledApp.split( java.util.regex.Pattern.quote( vSplitString ) );

      // da migliorare
      if ( vInstalledApp != null && vInstalledApp.indexOf( aProgramName )
              >= 0 )
        return "true";
      else
        return null;
    }
  }

  /**
   * creo un string buffer in uscita formattato
   *
   * @param aQuery stringa di query di registro
   * */
  public static String getQuery( String aQuery )
  {
    /** @todo buono per futuri sviluppi. bisogna trasformare il risultato in array poi fare i casini con l'xml
    per i registri articolati. le righe bianche iniziale sono 2 spazi */
    if ( StringUtility.isEmpty( aQuery ) )
      return null;
    // Runs the recursive query and cuts its output into blocks, each beginning where the queried
    // key text appears.
    String vKeys = getQueryAsString( aQuery );
    String[] vSubKey = splitKeys( vKeys,aQuery );
    // splitKeys returns null only when the output is empty. When the key text never appears it
    // returns an empty array, and the result is then a grid with no rows.
    if ( vSubKey == null )
      return null;
    StringBuffer vResult = new StringBuffer();
    vResult.append( XML_KEYS );
    String vMasterKey = null;
    for ( int i = 0; i < vSubKey.length; i++ )
    {
      // divido volta per volta
      //HKEY_LOCAL_MACHINE\SOFTWARE\Microsoft\Windows\CurrentVersion\Uninstall\AVPDefault
      String[] vRows = vSubKey[ i ].split( "\n" );
      // splitto in chiave / info
      for ( int j = 0; j < vRows.length; j++ )
        if ( vRows[ j ] != null )
        {
          // The code treats a value line as text indented by two spaces whose name, type and data
          // are separated by tabs, so it splits into three fields.
          String[] vFields = vRows[ j ].split( "\t" );
          // cerco l'inizio
          if ( vFields != null && vFields.length != 0 )
          {
            // A line counts as a key line when it has a single field, a first field of four
            // characters or fewer, or no two leading spaces. Only lines with at least two tab
            // fields, whose first field is longer than four characters and starts with two spaces,
            // are value lines. A blank line also takes this branch, as one empty field.
            if ( vFields.length <= 1 || vFields[ 0 ].length() <= 4
                    || vFields[ 0 ].charAt( 0 ) != ' ' || vFields[ 0 ].charAt( 1 )
                    != ' ' )
            {
              // penso si tratti di una chiave globale
              vMasterKey =
              XmlUtility.encodeString( vFields[ 0 ].trim() );
              // A key row has Fld "key|||": the key goes in the first column and the other three
              // stay empty.
              if ( StringUtility.isNotEmpty( vMasterKey ) )
              {
                vResult.append(
                        "<Riga Tipo=\"\" Parametro=\"\" Codice=\"\" Fld=\"" );
                vResult.append( vMasterKey );
                vResult.append( "|||\"/>" );
              }
            }
            else
            {
              // riga di dati
              vResult.append(
                      "<Riga Tipo=\"\" Parametro=\"\" Codice=\"\" Fld=\"" );
              // A value row has Fld key|name|type|data, so "  DisplayName\tREG_SZ\tTool" under key
              // K gives K|DisplayName|REG_SZ|Tool. Before any key line the first column stays
              // empty. trim also strips any carriage return left at line ends by splitting on \n
              // alone, and encodeString escapes each part for use in the attribute.
              if ( vMasterKey != null )
                vResult.append( vMasterKey );
              vResult.append( "|" );
              if ( vFields.length >= 1 )
                vResult.append( XmlUtility.encodeString( vFields[ 0 ].trim() ) );
              vResult.append( "|" );
              if ( vFields.length >= 2 )
                vResult.append( XmlUtility.encodeString( vFields[ 1 ].trim() ) );
              vResult.append( "|" );
              if ( vFields.length >= 3 )
                vResult.append( XmlUtility.encodeString( vFields[ 2 ].trim() ) );
              vResult.append( "\"/>" );
            }
          }
        }
    }
    vResult.append( "</Righe></UiTelbetix>" );
    return vResult.toString();
  }

  /**
   * Esegue la query di registro con il comando reg query
   *
   * @param aQuery la chiave di registro da interrogare
   * @return l'output della query, null in caso di errore
   */
  private static String getQueryAsString( String aQuery )
  {
    // Stays null unless the command ran and its output was read; any exception is logged and
    // leaves it null.
    String vResult = null;
    // /s lists all subkeys recursively. The key is passed as a single argument, so it may
    // contain spaces.
    String[] vCommand = new String[] { "reg", "query", aQuery, "/s" };
    Process process = null;
    try
    {
      process = Runtime.getRuntime().exec( vCommand );
      ByteArrayOutputStream vWriter = new ByteArrayOutputStream();
      // The gobbler copies standard output into vWriter on its own thread. It is started before
      // waitFor so the output pipe is drained while reg runs; a child blocked on a full pipe would
      // never let waitFor return.
      RuntimeStreamGobbler reader = new RuntimeStreamGobbler( process.getInputStream(),
              "OUTPUT",
              vWriter );
      reader.start();
      process.waitFor();
      // join after waitFor ensures that every byte has been copied into vWriter before it is read.
      reader.join();
      // The bytes are decoded with the platform's default charset.
      vResult = new String( vWriter.toByteArray() );
      LogManager.logSYSOUT( "RegistryUtility query - " + aQuery
              + " - result  join=" + vResult );
    }
    catch ( Exception ex )
    {
      LogManager.error( ex );
    }
    finally
    {
      // The streams are closed and the process destroyed whether or not the query succeeded; a
      // failed close is logged, and destroy still runs.
      if ( process != null )
      {
        try
        {
          process.getInputStream().close();
          process.getErrorStream().close();
          process.getOutputStream().close();
        }
        catch ( IOException ex )
        {
          LogManager.error( ex );
        }
        process.destroy();
      }
    }
    return vResult;
  }

  /**
   * spezza le chiavi del registro numerate in un veltore di stringhe
   *
   * @param aKeys le chiave inziali
   * @param aBaseKey la chiave di base per il dividi
   * @return un vettore di stringhe delle sottochiavi di registro
   **/
  private static String[] splitKeys( String aKeys, String aBaseKey )
  {
    if ( StringUtility.isEmpty( aKeys ) )
      return null;
    // Each block runs from one occurrence of aBaseKey to the next. With base K, the text "K\A …
    // K\B …" gives "K\A …" and "K\B …". Text before the first occurrence is dropped, and no
    // occurrence at all gives an empty array.
    int vKeyIndex = aKeys.indexOf( aBaseKey );
    int vNextKey = -1;
    Vector vKeyElements = new Vector( 0,1 );
    while ( vKeyIndex > -1 )
    {
      // The next search starts past the current match, so the same occurrence is not found again.
      vNextKey = aKeys.indexOf( aBaseKey,vKeyIndex + aBaseKey.length() );
      String vSubResult = null;
      if ( vNextKey < 0 )
        vSubResult = aKeys.substring( vKeyIndex );
      else
        vSubResult = aKeys.substring( vKeyIndex,vNextKey );
      vKeyElements.addElement( vSubResult );
      vKeyIndex = vNextKey;
    }
    String[] vResult = new String[ vKeyElements.size() ];
    for ( int i = 0; i < vKeyElements.size(); i++ )
      vResult[ i ] = (String) vKeyElements.elementAt( i );
    return vResult;
  }

  /**
   * trova un programma istallato e l'istruzione per disinstallarlo
   *
   * @param aProgram se valorizzato viene esaminata solo la prima chiave
   * @return come una query di registro
   **/
  public static String getInstalledApp( String aProgram )
  {
    // mi prendo i programmi isntallati
    StringBuffer vResult = null;
    // Null output makes the method return null; otherwise the result holds at least the header and
    // the closing tags.
    String vKeys = getQueryAsString( UNINSTALLED_KEY );
    if ( vKeys != null )
    {
      vResult = new StringBuffer();
      vResult.append( XML_KEYS );
      String vKey = UNINSTALLED_KEY;
      int vKeyIndex = vKeys.indexOf( vKey );
      int vNextKey = -1;
      String vProgramPath = null;
      while ( vKeyIndex > -1 )
      {
        vNextKey = vKeys.indexOf( vKey,vKeyIndex + vKey.length() );
        String vSubResult = null;
        // Unlike in getQuery, each block starts after the base key text, so its first line holds
        // only the rest of the subkey path. That line becomes the master key for the rows below
        // it, and the master key is reset for every block so that rows never carry the previous
        // block's key.
        if ( vNextKey < 0 )
          vSubResult = vKeys.substring( vKeyIndex + vKey.length() );
        else
          vSubResult = vKeys.substring( vKeyIndex + vKey.length(),vNextKey );
        // divido
        String[] vRows = vSubResult.split( "\n" );
        // splitto in chiave / info
        String vMasterKey = null;
        for ( int i = 0; i < vRows.length; i++ )
          if ( vRows[ i ] != null )
          {
            String[] vFields = vRows[ i ].split( "\t" );
            // cerco l'inizio
            if ( vFields != null && vFields.length != 0 )
            {
              // Same line test as in getQuery, but here a key line only sets the master key and
              // adds no row of its own.
              if ( vFields.length <= 1 || vFields[ 0 ].length() <= 4
                      || vFields[ 0 ].charAt( 0 ) != ' ' || vFields[ 0 ].charAt( 1 )
                      != ' ' )
              {
                // penso si tratti di una chiave globale
                vMasterKey =
                XmlUtility.encodeString( vFields[ 0 ].trim() );

              }
              else
              {
                // riga di dati
                vResult.append(
                        "<Riga Tipo=\"\" Parametro=\"\" Codice=\"\" Fld=\"" );
                if ( vMasterKey != null )
                  vResult.append( vMasterKey );
                vResult.append( "|" );
                if ( vFields.length >= 1 )
                  vResult.append( XmlUtility.encodeString( vFields[ 0 ].trim() ) );
                vResult.append( "|" );
                if ( vFields.length >= 2 )
                  vResult.append( XmlUtility.encodeString( vFields[ 1 ].trim() ) );
                vResult.append( "|" );
                if ( vFields.length >= 3 )
                  vResult.append( XmlUtility.encodeString( vFields[ 2 ].trim() ) );
                vResult.append( "\"/>" );
              }
            }
          }
        // Only whether aProgram is null matters here. A non-null value stops after the first block
        // without being compared to anything; null walks every block to the end.
        if ( aProgram != null || vNextKey == -1 )
          break;
        vKeyIndex = vNextKey;
      }
      vResult.append( "</Righe></UiTelbetix>" );
    }
    return vResult != null ? vResult.toString() : null;
  }

  /**
   * trova un programma isntallato e l'istruzione per disinstallarlo
   * la struttura di ritorno e':
   *        chiave_di_registro (DisplayName,InstallLocation,UninstallString,Publisher)
   *                                   \---------------informazioni di propriet--------------/
   * @return struttura
   **/
  public static Hashtable<String,Hashtable<String,String>> getInstalledApp()
  {
    // mi prendo i programmi isntallati
    String vUnistalledKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
    // The same key written as a regular expression for String.split: each backslash is doubled
    // once more so that the regex matches it literally.
    String vUnistalledKeySplitter = "HKEY_LOCAL_MACHINE\\\\SOFTWARE\\\\Microsoft\\\\Windows\\\\CurrentVersion\\\\Uninstall";
    
    
    Hashtable<String,Hashtable<String,String>> vRet = new Hashtable<String,Hashtable<String,String>>();
    StringBuffer vResult = null;
    String vKeys = getQueryAsString( vUnistalledKey );
    if ( vKeys != null )
    {
      System.out.println(vKeys);
      // Each piece is the text that follows one occurrence of the Uninstall key, up to the next
      // one; the text before the first occurrence forms the first piece.
      String[] vKeysArr = vKeys.split(vUnistalledKeySplitter);
      for(int vI=0;vI<vKeysArr.length;vI++){
        String vSingleAppRegString = vKeysArr[vI];
        // Starts as the whole piece and is replaced by its first non-empty line, which is the text
        // that follows the base key.
        String vSingleAppKey = vSingleAppRegString;
        BufferedReader vRegistryReader = new BufferedReader(new StringReader(vSingleAppRegString));
        String vLine = null;
        try
        {
          vLine = vRegistryReader.readLine();
          Hashtable<String,String> vPropertiesTable = new Hashtable<String,String>(); 
          // conta solo le righe non vuote: la prima e' la chiave dell'applicazione
          int i = 0;
          for (; vLine != null; vLine = vRegistryReader.readLine())
          {
            if(StringUtility.isNotEmpty(vLine)) {
              // Counting only non-empty lines makes the first real line the key, even when the
              // piece starts with a blank line.
              if(++i==1){
                vSingleAppKey = vLine;
              } else if(StringUtility.contains(vLine,"DisplayName",true)){
                // In this branch and the three below it, the value is the text after REG_SZ, or
                // else after REG_EXPAND_SZ, trimmed; a line of any other type stores an empty
                // string. A later line matching the same name replaces the earlier value.
                String vValue = "";
                String vRegSz = "REG_SZ";
                String vRegExpandSz = "REG_EXPAND_SZ";
                if(StringUtility.contains(vLine,vRegSz)){
                  vValue = vLine.substring(vLine.indexOf(vRegSz)+vRegSz.length()).trim();
                } else if(StringUtility.contains(vLine,vRegExpandSz)){
                  vValue = vLine.substring(vLine.indexOf(vRegExpandSz)+vRegExpandSz.length()).trim();
                }
                vPropertiesTable.put("DisplayName",vValue);
              } else if(StringUtility.contains(vLine,"InstallLocation",true)){
                String vValue = "";
                String vRegSz = "REG_SZ";
                String vRegExpandSz = "REG_EXPAND_SZ";
                if(StringUtility.contains(vLine,vRegSz)){
                  vValue = vLine.substring(vLine.indexOf(vRegSz)+vRegSz.length()).trim();
                } else if(StringUtility.contains(vLine,vRegExpandSz)){
                  vValue = vLine.substring(vLine.indexOf(vRegExpandSz)+vRegExpandSz.length()).trim();
                }
                vPropertiesTable.put("InstallLocation",vValue);
              } else if(StringUtility.contains(vLine,"UninstallString",true)){
                String vValue = "";
                String vRegSz = "REG_SZ";
                String vRegExpandSz = "REG_EXPAND_SZ";
                if(StringUtility.contains(vLine,vRegSz)){
                  vValue = vLine.substring(vLine.indexOf(vRegSz)+vRegSz.length()).trim();
                } else if(StringUtility.contains(vLine,vRegExpandSz)){
                  vValue = vLine.substring(vLine.indexOf(vRegExpandSz)+vRegExpandSz.length()).trim();
                }
                vPropertiesTable.put("UninstallString",vValue);
              } else if(StringUtility.contains(vLine,"Publisher",true)){
                String vValue = "";
                String vRegSz = "REG_SZ";
                String vRegExpandSz = "REG_EXPAND_SZ";
                if(StringUtility.contains(vLine,vRegSz)){
                  vValue = vLine.substring(vLine.indexOf(vRegSz)+vRegSz.length()).trim();
                } else if(StringUtility.contains(vLine,vRegExpandSz)){
                  vValue = vLine.substring(vLine.indexOf(vRegExpandSz)+vRegExpandSz.length()).trim();
                }
                vPropertiesTable.put("Publisher",vValue);
              }
            }
          }
          // Pieces with none of the four names are left out. Every stored table has all four keys,
          // with the missing ones filled in as empty strings.
          if(!vPropertiesTable.isEmpty()){
            if(!vPropertiesTable.containsKey("DisplayName")){
              vPropertiesTable.put("DisplayName","");
            }
            if(!vPropertiesTable.containsKey("InstallLocation")){
              vPropertiesTable.put("InstallLocation","");
            }
            if(!vPropertiesTable.containsKey("UninstallString")){
              vPropertiesTable.put("UninstallString","");
            }
            if(!vPropertiesTable.containsKey("Publisher")){
              vPropertiesTable.put("Publisher","");
            }
            // Hashtable.put replaces any earlier entry with the same key, so the last piece with a
            // given first line wins.
            vRet.put(vSingleAppKey,vPropertiesTable);
          }
        }
        catch ( IOException ex )
        {
          ex.printStackTrace();
        }
      }
      

    }
    return vRet;
  }
  
  public static void main(String[] args) {
    // Prints each key and its properties in Hashtable enumeration order, which is unspecified,
    // then prints the count and exits the JVM.
    Hashtable<String,Hashtable<String,String>> vRet = getInstalledApp();
    Enumeration<String> vKeys = vRet.keys();
    int i = 0;
    while (vKeys.hasMoreElements())
    {
      i++;
      String vSingleKey = vKeys.nextElement();
      System.out.println("-------------------------------------------------------------------");
      System.out.println(vSingleKey);
      Hashtable<String,String> vPropertiesTable = vRet.get(vSingleKey);
      Enumeration<String> vPropsKey = vPropertiesTable.keys();
      while (vPropsKey.hasMoreElements())
      {
        String vPropName= vPropsKey.nextElement();
        String vPropValue= vPropertiesTable.get(vPropName);
        System.out.println(vPropName+"= "+vPropValue);
      }
    }
    System.out.println("***********************************************************************");
    System.out.println( "Costruiti " + i + " record" );
    System.exit(0);
    
  }
}
