package Telbetix.smeui.wscspi.utility;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Classe che gestisce la connessione a un web service
 */
public class WSConnection
{

  // Costanti
  private static final String PING = "PING";
  public static final  String ERROR      = "ERROR";

  // Nomi dei servizi disponibili sul server
  private static final String AUTH_SERVICE = "AuthenticateService";
  private static final String FUN_SERVICE = "XMLService";
  private static final String DIS_SERVICE = "DisconnectService";
  private static final String PING_SERVICE = "XMLService";

  // Proprietà per la connessione
  private HttpClient  iHttpClient;
  private String      iBaseUrl;
  private PostMethod  iPostMethod;

  // Proprietà della connessione
  private String iCodiceConnessione = null;
  private String iHashKey           = null;
  private String iProviderTime      = null;


  public String connect(String aAddress, int aPort, String aSystem, String aUser, String aPwd, String aEnv, String aEnc, boolean aIsHttps)
  {
    String vResult = "";
    // costruisco l'url per la connessione
    String vSecure = aIsHttps? "s":"";
    String vProtocol = "http" + vSecure;
    iBaseUrl = vProtocol + "://" + aAddress + ":" + aPort + "/";
    String vAuthenticationUrl = iBaseUrl + AUTH_SERVICE;
      
    if (iHttpClient == null)
    {
      // Istanzio un client HTTP se non ancora fatto
      iHttpClient = new HttpClient();
      iHttpClient.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, MainApplication.ENCODING);
    }
      
    // Creo il metodo POST da mandare al server di autenticazione con i parametri della connessione
    iPostMethod = new PostMethod(vAuthenticationUrl);
    iPostMethod.getParams().setContentCharset("UTF-8");
    iPostMethod.addParameter("server", aSystem);
    iPostMethod.addParameter("usr", aUser);
    iPostMethod.addParameter("pwd", aPwd);
    iPostMethod.addParameter("env", aEnv);
    if (StringUtility.isNotEmptyString(aEnc))
    {
      iPostMethod.addParameter("enc", aEnc);
    }  
    
    int statusCode  = HttpStatus.SC_OK;
    try
    {
      // Chiamo il metodo "post" del server di autenticazione passando i parametri
      statusCode  = iHttpClient.executeMethod(iPostMethod);
      if(statusCode == HttpStatus.SC_OK)
      {
        // Leggo il risultato ottenuto al fine di ricavare codice connessione, chiave hash e ora del provider
        BufferedReader br = new BufferedReader(new InputStreamReader(iPostMethod.getResponseBodyAsStream(), iPostMethod.getResponseCharSet()));
        String vRequestResult = "";
        // Leggo il risultato riga per riga...
        String vServerResponse;
        while((vServerResponse = br.readLine()) != null)
        {
          vRequestResult += vServerResponse + "\r\n";
        }
        iCodiceConnessione = null;
        iHashKey = null;
        iProviderTime = null;
        // creo un documento xml per navigare nel risultato
        Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vRequestResult);
        if (vDoc != null && vDoc.getRootElement().element("Oggetto") != null)
        {
          Element vOggetto = vDoc.getRootElement().element("Oggetto");
          iCodiceConnessione = vOggetto.attributeValue("Codice");
          iHashKey = vOggetto.attributeValue("J8_HASH_KEY");
          iProviderTime = vOggetto.attributeValue("ProviderTime");
        }
        if(iCodiceConnessione != null)
        {
          // se il codice connessione e' stato valorizzato il
          // metodo restituisce il codice della connessione
          // assegnato dal server
          vResult = iCodiceConnessione;
        }
        else
        {
          // se il codice connessione e' rimasto null
          // il server non l'ha restituito:
          // ne genero uno a caso
          vResult = StringUtility.random(6);
        }
      }
      else
      {
        vResult = ERROR + "HTTP error invoking remote auth service. Status code: " + statusCode;
      }
    }
    catch (IOException e)
    {
      // ERROR invocazione web service
      vResult = ERROR + "I/O error invoking remote authentication service. Message: " + e.getMessage();
    }
    finally
    {
      // rilascio la connessione HTTP
      iPostMethod.releaseConnection();
    }
    return vResult;
  }


  /**
   * Esegue una funzione
   * @param aFunInputStructure
   * @param aParameters
   * @return risposta del servizio o messaggio che inizia con ERROR
   */
  public String executeFun(String aFunInputStructure, Map<String,String> aParameters)
  {
    String vResult = "";
    // prima di effettuare una chiamata HTTP verifico che
    // il client (HTTP) non sia null
    if(iHttpClient != null)
    {
      String vWSRequestUrl = iBaseUrl + FUN_SERVICE;
      // creo un oggetto per poter richiamare il metodo POST http 
      // al client http passando l'url del web service da richiamare
      iPostMethod = new PostMethod(vWSRequestUrl);
      // associo l'encoding UTF-8
      iPostMethod.getParams().setContentCharset("UTF-8");
      // agginugo i parametri necessari per la chiamata
      // come, ad esempio, la SysFun da richiamare

      // NOME FUN
      iPostMethod.addParameter("fun", aFunInputStructure);
      if (iHashKey != null)
      {
      String vHashForFunRequest = getSha1(iCodiceConnessione + aFunInputStructure + iProviderTime, iHashKey);
      // parametri di autenticazione della richiesta
      iPostMethod.addParameter("codcon", iCodiceConnessione);
      iPostMethod.addParameter("timestamp", iProviderTime);
      iPostMethod.addParameter("hash", vHashForFunRequest);
      }
      else
      {
        iPostMethod.addParameter("*AUTH", "null");
      }
      Iterator<String> vParmIterator  = aParameters.keySet().iterator();
      String vParmName                = null;
      String vParmValue               = null;
      while(vParmIterator.hasNext())
      {
        vParmName = vParmIterator.next();
        vParmValue = aParameters.get(vParmName);
        iPostMethod.addParameter(vParmName, vParmValue);
      }
      int statusCode = 200;
      try
      {
        statusCode = iHttpClient.executeMethod(iPostMethod);
        if(statusCode != HttpStatus.SC_OK)
        {
          vResult = ERROR + "HTTP error invoking remote WS service. Code: " + statusCode;
        }
        else
        {
          // leggo il risultato
          BufferedReader br = new BufferedReader(new InputStreamReader(iPostMethod.getResponseBodyAsStream(), iPostMethod.getResponseCharSet()));
          String readed = null;
          while((readed = br.readLine()) != null)
          {
            vResult+= readed + "\r\n";
          }
        }
      }
      catch (IOException e)
      {
        vResult = ERROR + "I/O error invoking WS remote service. Message: " + e.getMessage();
      }
      finally
      {
        iPostMethod.releaseConnection();
      }
    }
    else
    {
      vResult = ERROR + "WebService invocation error. WS service not connected.";
    }
    return vResult;
  }

  public String disconnect()
  {
    String vResult = "";
    if(iHttpClient != null)
    {
      if (iHashKey != null)
      {
        String vDisconnectRequestUrl = iBaseUrl + DIS_SERVICE;
        iPostMethod = new PostMethod(vDisconnectRequestUrl);
        iPostMethod.getParams().setContentCharset("UTF-8");
        String vHashForDisconnectRequest = getSha1(iCodiceConnessione + iProviderTime, iHashKey);
        iPostMethod.addParameter("codcon", iCodiceConnessione);
        iPostMethod.addParameter("timestamp", iProviderTime);
        iPostMethod.addParameter("hash", vHashForDisconnectRequest);
        try
        {
          int statusCode = iHttpClient.executeMethod(iPostMethod);
          if(statusCode == HttpStatus.SC_OK)
          {
            // leggo il risultato
            BufferedReader br = new BufferedReader(new InputStreamReader(iPostMethod.getResponseBodyAsStream(), iPostMethod.getResponseCharSet()));
            String readed = null;
            while((readed = br.readLine()) != null)
            {
              vResult+= readed + "\r\n";
            }
          }
          else
          {
            vResult = ERROR + "HTTP error invoking remote disconnect service. Code: " + statusCode;
          }
        }
        catch (IOException e)
        {
          vResult = ERROR + "I/O error invoking remote disconnect service. Message: " + e.getMessage();
        }
        finally
        {
          iPostMethod.releaseConnection();
        }
      }
    }
    else
    {
      vResult = ERROR + "Disconnect invocation error. WS service not connected.";
    }
    return vResult;
  }


  public boolean ping()
  {
    boolean vResult = false;

    if(iHttpClient != null)
    {
      String vWSRequestUrl = iBaseUrl + PING_SERVICE;
      // creo un oggetto per poter richiamare il metodo POST http 
      // al client http passando l'url del web service da richiamare
      iPostMethod = new PostMethod(vWSRequestUrl);
      // associo l'encoding UTF-8
      iPostMethod.getParams().setContentCharset("UTF-8");
      // agginugo i parametri necessari per la chiamata

      // NOME FUN
      iPostMethod.addParameter("FUN", PING);
      
      if (iHashKey != null)
      {
        String vHashForFunRequest = getSha1(iCodiceConnessione + PING + iProviderTime, iHashKey);
        // parametri di autenticazione della richiesta
        iPostMethod.addParameter("codcon", iCodiceConnessione);
        iPostMethod.addParameter("timestamp", iProviderTime);
        iPostMethod.addParameter("hash", vHashForFunRequest);
      }
      else
      {
        iPostMethod.addParameter("*AUTH", "null");
      }
        
      try
      {
        int statusCode = iHttpClient.executeMethod(iPostMethod);
        if(statusCode == HttpStatus.SC_OK)
        {
          // leggo il risultato
          BufferedReader br = new BufferedReader(new InputStreamReader(iPostMethod.getResponseBodyAsStream()));
          String readed = null;
          while((readed = br.readLine()) != null)
          {
            readed+= readed + "\r\n";
          }
          vResult = true;
        }
        else
        {
          vResult = false;
        }
      }
      catch (IOException e)
      {
        vResult = false;
      }
      finally
      {
        iPostMethod.releaseConnection();
      }
    }
    return vResult;
  }
  
    /**
  * crea un hash a partire da una stringa utilizzando lo standard SHA1
  * combinata con la chiave privata
  *
  * @param string Stringa di cui calcolare l'hash.
  * @param privateHashKey Chiave privata da combinare con la stringa.
  * @return Hash calcolato con SHA-1 come stringa standard esadecimale a 40 caratteri
  * @see java.security.MessageDigest
  * @see java.security.NoSuchAlgorithmException
  */
  public static String getSha1(String string, String privateHashKey)
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance("SHA1");
      // senza chiave privata non si può calcolare l'hash
      if(privateHashKey == null)
      {
        throw new RuntimeException(LangManager.getMsgDef("MSG.1214", "HASH KEY non definita!"));
      }
      string += "SME"+privateHashKey+"UP";
      // creo il digest ritornando un array di byte
      byte[] thedigest = md.digest(string.getBytes("UTF-8"));
      // creo un buffer per la conversione in formato esadecimale
      StringBuilder hexString = new StringBuilder();
      // ciclo per ogni byte dell'array conteneti l'hash ottenuto
      // con il metodo md.digest
      for (int i = 0; i < thedigest.length; i++)
      {
        String hex = Integer.toHexString(0xff & thedigest[i]);
        // se il risultato della trasformazione in esadecimale è 1
        // carattere allora appendo uno 0
        if (hex.length() == 1)
        {
          hexString.append('0');
        }
        // Appendo il byte in esadecimale.
        hexString.append(hex);
      }
      // ritorno la forma esadecimale pronte
      return hexString.toString();
    }
    catch (NoSuchAlgorithmException nsae)
    {
      LogManager.error(nsae);
    }
    catch (UnsupportedEncodingException e)
    {
      LogManager.error(e);
    }
    return null;
  }
  
}
