package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LEVEL;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerVarName;
import Telbetix.smeui.uimainmodule.internalappserver.ServletDefinition;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

/**
 * Base delle servlet dell'app server interno: lettura dei parametri della richiesta (codcon, fun,
 * timestamp, hash, outfor), controlli di sessione, tempo e checksum, log delle richieste. GET fa lo
 * stesso di POST.
 * <p>
 * Il checksum si controlla quando la variabile PROVIDER_CHECKSUM_ENABLED vale 1/Yes: hash e' l'MD5
 * esadecimale di PROVIDER_HASH_KEY seguito dai valori dei parametri (getParametersValue). Il
 * timestamp (millisecondi) deve essere entro PROVIDER_MAX_DELAY secondi (predefinito 300) dall'ora
 * del provider.
 */
public abstract class UIAbstractServlet extends HttpServlet
{
  private static final long serialVersionUID = 1L;
  private static final long DEFAULT_MAX_DELAY = 300;

  /** Parti della richiesta scritte nel log. */
  public static enum LOG_PARAM { attributes, remote, headers, parameters }

  protected int numrequest = 0;
  protected Object synchro = new Object();

  public UIAbstractServlet()
  {
    super();
  }

  /** Tabella OAV che descrive la servlet (nome e URL). */
  protected abstract UIGridXmlObject getInnerOAVTable();

  /** Valori dei parametri usati per il checksum, nell'ordine di getParametersList. */
  abstract String getParametersValue(HttpServletRequest aRequest);

  /** Nomi dei parametri della servlet. */
  abstract String[] getParametersList();

  @Override
  protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException
  {
    doPost(aRequest, aResponse);
  }

  public ServletDefinition getServletDefinition()
  {
    ServletDefinition vDef = InternalAppServerManager.getInstance().getServletDefinition(this);
    if (vDef == null)
    {
      vDef = new ServletDefinition();
      vDef.setName(getClass().getSimpleName());
      vDef.setServicePath("/" + getClass().getSimpleName());
      vDef.setClassPath(getClass().getName());
    }
    return vDef;
  }

  // ------------------------------------------------------------------ parametri

  public String getParameterValue(HttpServletRequest aRequest, String aName)
  {
    String vValue = aRequest.getParameter(aName);
    return vValue == null || vValue.length() == 0 ? null : vValue;
  }

  public String getCodCon(HttpServletRequest aRequest)
  {
    return getParameterValue(aRequest, InternalAppServerVarName.CODCON);
  }

  public String getFun(HttpServletRequest aRequest)
  {
    return getParameterValue(aRequest, InternalAppServerVarName.FUN);
  }

  public String getTimestamp(HttpServletRequest aRequest)
  {
    return getParameterValue(aRequest, InternalAppServerVarName.TIMESTAMP);
  }

  public String getHash(HttpServletRequest aRequest)
  {
    return getParameterValue(aRequest, InternalAppServerVarName.HASH);
  }

  /** Formato dell'uscita (outfor), es. json; null per l'XML. */
  public String getOutputFormat(HttpServletRequest aRequest)
  {
    return getParameterValue(aRequest, InternalAppServerVarName.OUTPUT_FORMAT);
  }

  // ------------------------------------------------------------------ controlli

  /**
   * Vero per le funzioni di prova che la servlet esegue senza i controlli di tempo e checksum
   * (nessuna di base).
   */
  protected boolean isTest(String aFun)
  {
    return false;
  }

  /**
   * La sessione codcon deve esistere ed essere valida; altrimenti risponde 403 e da' falso.
   */
  protected boolean isValidSession(HttpServletResponse aResponse, String aCodCon, String aHash) throws IOException
  {
    if (aCodCon == null)
    {
      logWarn("Manca il codice connessione");
      aResponse.sendError(HttpServletResponse.SC_FORBIDDEN, "Manca il codice connessione (codcon)");
      return false;
    }
    if (!SessionManager.getInstance().isValidSession(aCodCon))
    {
      logWarn("Sessione non valida: " + aCodCon);
      aResponse.sendError(HttpServletResponse.SC_FORBIDDEN, "Sessione non valida: " + aCodCon);
      return false;
    }
    return true;
  }

  /**
   * Il timestamp (millisecondi) deve essere entro PROVIDER_MAX_DELAY secondi dall'ora attuale;
   * altrimenti risponde 403 e da' falso.
   */
  protected boolean verifyTimeStamp(String aTimestamp, HttpServletResponse aResponse) throws IOException
  {
    long vMaxDelay = DEFAULT_MAX_DELAY;
    try
    {
      String vVar = UIVariableManager.getVarValue(InternalAppServerVarName.PROVIDER_MAX_DELAY);
      if (vVar != null && vVar.trim().length() > 0)
        vMaxDelay = Long.parseLong(vVar.trim());
    }
    catch (NumberFormatException exc)
    {
      vMaxDelay = DEFAULT_MAX_DELAY;
    }
    try
    {
      long vTime = Long.parseLong(aTimestamp);
      if (Math.abs(System.currentTimeMillis() - vTime) <= vMaxDelay * 1000)
        return true;
    }
    catch (Exception exc)
    {
      // timestamp mancante o non numerico
    }
    logWarn("Timestamp non valido: " + aTimestamp);
    aResponse.sendError(HttpServletResponse.SC_FORBIDDEN, "Timestamp non valido");
    return false;
  }

  /**
   * Con il checksum abilitato l'hash deve essere l'MD5 di PROVIDER_HASH_KEY + aParametersValue;
   * altrimenti risponde 403 e da' falso.
   */
  protected boolean verifyChecksum(String aHash, String aParametersValue, HttpServletResponse aResponse) throws IOException
  {
    String vEnabled = UIVariableManager.getVarValue(InternalAppServerVarName.PROVIDER_CHECKSUM_ENABLED);
    if (!("1".equals(vEnabled) || "yes".equalsIgnoreCase(vEnabled) || "si".equalsIgnoreCase(vEnabled)))
      return true;
    String vKey = UIVariableManager.getVarValue(InternalAppServerVarName.PROVIDER_HASH_KEY);
    String vExpected = md5Hex((vKey == null ? "" : vKey) + (aParametersValue == null ? "" : aParametersValue));
    if (aHash != null && MessageDigest.isEqual(aHash.toLowerCase().getBytes(StandardCharsets.UTF_8), vExpected.getBytes(StandardCharsets.UTF_8)))
      return true;
    logWarn("Checksum non valido");
    aResponse.sendError(HttpServletResponse.SC_FORBIDDEN, "Checksum non valido");
    return false;
  }

  private static String md5Hex(String aText)
  {
    try
    {
      byte[] vDigest = MessageDigest.getInstance("MD5").digest(aText.getBytes(StandardCharsets.UTF_8));
      StringBuilder vBuf = new StringBuilder();
      for (byte vByte : vDigest)
        vBuf.append(String.format("%02x", vByte & 0xff));
      return vBuf.toString();
    }
    catch (Exception exc)
    {
      return "";
    }
  }

  // ------------------------------------------------------------------ log

  protected LOG_PARAM[] getLogParam(LOG_PARAM... aParams)
  {
    return aParams;
  }

  /** Scrive nel log (SERVICEPROVIDER, livello debug) le parti richieste della richiesta. */
  protected void logRequest(HttpServletRequest aRequest, LOG_PARAM[] aParams)
  {
    if (aRequest == null || aParams == null)
      return;
    StringBuilder vBuf = new StringBuilder(getClass().getSimpleName()).append(" request ").append(aRequest.getRequestURI());
    for (LOG_PARAM vParam : aParams)
    {
      switch (vParam)
      {
        case remote:
          vBuf.append(" remote=").append(aRequest.getRemoteAddr()).append(':').append(aRequest.getRemotePort());
          break;
        case headers:
          for (Enumeration<String> vNames = aRequest.getHeaderNames(); vNames != null && vNames.hasMoreElements();)
          {
            String vName = vNames.nextElement();
            vBuf.append(" h:").append(vName).append('=').append(aRequest.getHeader(vName));
          }
          break;
        case parameters:
          for (Enumeration<String> vNames = aRequest.getParameterNames(); vNames.hasMoreElements();)
          {
            String vName = vNames.nextElement();
            vBuf.append(" p:").append(vName).append('=').append(InternalAppServerVarName.HASH.equals(vName) ? "***" : aRequest.getParameter(vName));
          }
          break;
        case attributes:
          for (Enumeration<String> vNames = aRequest.getAttributeNames(); vNames.hasMoreElements();)
          {
            String vName = vNames.nextElement();
            vBuf.append(" a:").append(vName).append('=').append(aRequest.getAttribute(vName));
          }
          break;
        default:
          break;
      }
    }
    LogManager.log(LOGGER.SERVICEPROVIDER, LEVEL.DEBUG, vBuf.toString(), null, 4000);
  }

  protected void log(LEVEL aLevel, String aMessage)
  {
    log(aLevel, aMessage, null);
  }

  protected void log(LEVEL aLevel, String aMessage, Throwable aExc)
  {
    LogManager.log(LOGGER.SERVICEPROVIDER, aLevel, getClass().getSimpleName() + " - " + aMessage, aExc, 4000);
  }

  protected void log(LOGGER aLogger, String aMessage)
  {
    LogManager.log(aLogger, aMessage);
  }

  protected void log(LOGGER aLogger, int aLevel, String aMessage)
  {
    LogManager.log(aLogger, aLevel, aMessage);
  }

  protected void logInfo(String aMessage)
  {
    log(LEVEL.INFO, aMessage);
  }

  protected void logWarn(String aMessage)
  {
    log(LEVEL.WARN, aMessage);
  }

  protected void logWarn(String aMessage, Exception aExc)
  {
    log(LEVEL.WARN, aMessage, aExc);
  }
}
