/*
 * Holds the definition of one external server: code, description, address, a startup flag and a
 * table of protocol parameters built by merging the subclass's expected parameters with a
 * "code=value;" string. The constructor fills the fields, parses the parameter string, then calls
 * the subclass's validate(), so subclass hooks run before subclass constructors finish. Parsing or
 * mandatory-parameter failures store an error message and clear the enabled flag instead of
 * throwing. It also owns a per-server trace log: getLogFile fixes the file name once, initLogFile
 * writes the header, and getTraceLine formats rows in the same column order.
 */
package Telbetix.smeui.uicommon.uiexternalservices;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplicationInfo;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListener;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/*
 * Classe astratta che rappresenta la generica definizione di server esterno 
 * alla piattaforma Telbetix, con codice, descrizione, indirizzo e parametri
 * specifici del protocollo caratterizzante il tipo di server.
 */
public abstract class UIAbstractExternalServer {

  /**
   * Resolved and created once at class load, under the application data path; every server's log
   * file is placed in this folder.
   */
  protected static String LOG_FOLDER = FileUtility.getFileWithMkDirs(FileUtility.getLoocupAPPDATAPath() + File.separator + "LOG").getAbsolutePath();

  /*
   * costanti di identificazione del protocollo usato per la chiamata
   */
  public static final String HTTP_PROTOCOL = "HTTP";
  public static final String HTTPS_PROTOCOL = "HTTPS";
  public static final String JAVA_PROTOCOL = "JAVA";
  public static final String SOCKET_PROTOCOL = "SOCKET";
  public static final String AS400_PROTOCOL = "AS400";
  public static final String SOAP_PROTOCOL = "SOAP";

  private String iCodice = null;
  private String iDescrizione = null;
  private String iAddress = null;
  private String iProtocol = null;
  private Hashtable iParameters = new Hashtable();
  private boolean iInitializeOnStartup = false;
  private boolean iServerEnabled = true;
  private String iErrorMessage;
  private boolean iInitialized = false;
  private UIAbstractExternalServerWrapper iWrapper = null;
  /**
   * Starts at construction time, so a server with no recorded events reports the moment it was
   * created.
   */
  private long iLastEvent = System.currentTimeMillis();
  /**
   * Raw string as passed in, kept even when parsing fails, so getParametersString returns exactly
   * what was configured.
   */
  private String iParametersString = "";

  protected File iLogFile = null;
  protected String iLogFileName = null;

  /**
   * aLoadOnStartup enables startup initialization only for the exact string "1"; null or any other
   * value leaves it false. Code and description are set first because setParameters uses them in
   * its error messages.
   */
  public UIAbstractExternalServer(String aCode, String aDesc, String aAddress, String aLoadOnStartup, String aParameters) {
    setCodice(aCode);
    setDescrizione(aDesc);
    setAddress(aAddress);

    // getServerSpecificParametersList and validate are overridden methods called during
    // construction, so their implementations must not rely on subclass instance fields, which are
    // not yet initialized at this point.
    setParameters(aParameters);

    if (aLoadOnStartup != null && aLoadOnStartup.equals("1")) {
      setInitializeOnStartup(true);
    }

    validate();
  }

  // Gestione contenitore parametri connettore
  public String getCodice() {
    return iCodice;
  }

  public void setCodice(String aCodice) {
    iCodice = aCodice;
  }

  public String getDescrizione() {
    return iDescrizione;
  }

  public void setDescrizione(String aDescrizione) {
    iDescrizione = aDescrizione;
  }

  public String getAddress() {
    return iAddress;
  }

  public void setAddress(String aAddress) {
    iAddress = aAddress;
  }

  public void setParameters(String aParameters) {
    // The subclass's table replaces the current one, so each call starts again from the expected
    // parameters and their defaults, and entries from earlier calls are dropped.
    iParameters = getServerSpecificParametersList();
    iParametersString = aParameters;

    // Imposto i valori passati dalla stringa dei parametri (codice=valore separati da ;);
    // i parametri non presenti nella lista vengono aggiunti come non obbligatori
    if (StringUtility.isNotEmptyString(aParameters)) {
      String[] vItems = StringUtility.words(aParameters, ";");

      if (vItems != null) {
        String vCode = null;
        String vValue = null;

        for (int i = 0; i < vItems.length; i++) {
          String[] vParts = StringUtility.words(vItems[i], "=");

          // An item that does not split into exactly a code and a value, e.g. "HOST" in
          // "HOST;PORT=80", disables the server and returns at once, so later items are not
          // applied and the mandatory check below is skipped.
          if (vParts.length != 2) {
            iErrorMessage = "UIAbstractExternalServer: la definizione del server " + iCodice + " (" + iDescrizione
                + ") contiene parametri sintatticamente errati." + " Il connettore è disabilitato.";
            iServerEnabled = false;
            return;
          } else {
            String vCodiceParametro = vParts[0];
            String vValoreParametro = vParts[1];

            // A known code gets its value overwritten, e.g. "PORT=80" sets the expected PORT
            // entry, while an unexpected "X=1" is added as a new entry.
            if (iParameters.get(vCodiceParametro) != null) {
              ((UIServerParameter) iParameters.get(vCodiceParametro)).setValue(vValoreParametro);
            } else {
              iParameters.put(vCodiceParametro, new UIServerParameter(vCodiceParametro, "", false, vValoreParametro));
            }
          }
        }
      }
    }

    // Eseguo controllo parametri obbligatori tra quelli previsti con valore
    // definito
    UIServerParameter vParam = null;
    Enumeration vKeys = iParameters.keys();

    while (vKeys.hasMoreElements()) {
      vParam = (UIServerParameter) iParameters.get(vKeys.nextElement());

      // Only the first missing mandatory parameter is reported. Nothing in this method sets the
      // enabled flag back to true, so a disabled server stays disabled unless setServerEnabled is
      // called.
      if (vParam.isMandatory() && StringUtility.isEmptyString(vParam.getValue())) {
        iErrorMessage = "UIAbstractExternalServer: nella definizione del server " + getCodice() + " (" + getDescrizione()
            + ") non è stato definito il parametro obbligatorio " + vParam.getCode() + " (" + vParam.getDescrizione()
            + "). Il connettore è disabilitato.";

        iServerEnabled = false;
        return;
      }
    }
  }

  /**
   * Returns null for any code that is not in the table.
   */
  public String getParameterValue(String aParamKey) {
    String vResult = null;
    UIServerParameter vParam = (UIServerParameter) iParameters.get(aParamKey);

    if (vParam != null) {
      vResult = vParam.getValue();
    }

    return vResult;
  }

  public Hashtable getParametersList() {
    return iParameters;
  }

  public boolean isServerEnabled() {
    return iServerEnabled;
  }

  public void setServerEnabled(boolean aEnabled) {
    iServerEnabled = aEnabled;
  }

  /**
   * Only wraps the text with the server's code and description; the enabled flag is not changed
   * here and is left to setServerEnabled.
   */
  public void setErrorMessage(String aErrorMessage) {
    iErrorMessage = "UIAbstractExternalServer: errore nella validazione del server " + getCodice() + " ("
        + getDescrizione() + "): " + aErrorMessage + ". Il connettore è disabilitato";
  }

  public String getErrorMessage() {
    return iErrorMessage;
  }

  // Metodi astratti da implementare nelle classi figlie
  public abstract String getProtocol();

  public abstract Hashtable getServerSpecificParametersList();

  public abstract boolean validate();

  public boolean isInitialized() {
    return iInitialized;
  }

  public void setInitialized(boolean aInitialized) {
    if (aInitialized) {
      LogManager.logSYSOUT("UIAbstractExternalServer: server " + getCodice() + " (" + getDescrizione() + ")" + " inizializzato");
    }

    iInitialized = aInitialized;
  }

  public UIAbstractExternalServerWrapper getWrapper() {
    return iWrapper;
  }

  public void setWrapper(UIAbstractExternalServerWrapper aWrapper) {
    iWrapper = aWrapper;
  }

  public boolean isInitializeOnStartup() {
    return iInitializeOnStartup;
  }

  public void setInitializeOnStartup(boolean aInitializeOnStartup) {
    iInitializeOnStartup = aInitializeOnStartup;
  }

  public void setLastEventTime(long aTime) {
    iLastEvent = aTime;
  }

  public long getLastEventTime() {
    return iLastEvent;
  }

  public Date getLastEventTimeAsDate() {
    return new Date(iLastEvent);
  }

  public String getParametersString() {
    return iParametersString;
  }

  /**
   * Builds one row with the fields in the order of the header written by initLogFile: type,
   * status, level, day, time, data, session id and module version. aDati must not be null.
   */
  public static String getTraceLine(String aTraceType, String aStatus, String aLevel, String aDati, String aSeparator) {
    Date vDate = GregorianCalendar.getInstance().getTime();

    String vDay = TelbetixFormatUtility.dateToCode(vDate, "D8", "*YYMD");
    String vHour = TelbetixFormatUtility.dateToHourCode(vDate, "I1", "2");

    // raddoppio eventuali carateri " presenti
    if (aDati.indexOf("\"") > -1) {
      // Quotes are doubled before wrapping so the field reads back CSV-style: a;"b" becomes
      // a;""b"" and then "a;""b""". Data without a semicolon is never wrapped, even if it contains
      // quotes or the given separator.
      aDati = aDati.replaceAll("\"", "\"\"");
    }

    // inserisco il dato fra "" se contiene uno ;
    if (aDati.indexOf(";") > -1) {
      aDati = "\"" + aDati + "\"";
    }

    //concateno la riga
    return aTraceType + aSeparator + aStatus + aSeparator + aLevel + aSeparator + vDay + aSeparator + vHour + aSeparator + aDati + aSeparator
        + MainGuiFrame.getServerSessionID() + aSeparator + MainApplicationInfo.getJavaModuleVersion();

  }

  public File getLogFile() {
    if (iLogFile == null) {
      // The name is built only on the first call, from the current session id, user and server
      // code, and is then kept for the life of the object.
      iLogFileName = MainGuiFrame.getServerSessionID() + "_" + MainGuiFrame.getUser() + "_SRV_" + getCodice() + ".log";

      try {
        File vLogDir = FileUtility.getFile(LOG_FOLDER);

        //se la directory esiste
        if (FileUtility.fileExists(vLogDir)) {

          // When the path already exists as a directory iLogFile is also left null here, so this
          // case and the failure cases all end at the same LOG_FOLDER path below.
          if (!vLogDir.isDirectory()) {

            // il percorso non è una directory
            iLogFile = null;
          }

        } else {

          //provo a crearla
          FileUtility.forceMkdir(vLogDir);

          if (FileUtility.fileExists(vLogDir) && vLogDir.isDirectory()) {

            //se esiste ed è una directory creo il log
            iLogFile = FileUtility.getFile(vLogDir + File.separator + iLogFileName);

          } else {

            // la directory non è stata creata
            iLogFile = null;
          }
        }

      } catch (Exception exc) {

        // errore nella gestione della directory
        iLogFile = null;

      }

    }

    // se il file non è stato impostato uso il percorso di default
    if (iLogFile == null) {
      // iLogFileName is always set by this point because it is assigned before the try block.
      iLogFile = FileUtility.getFile(LOG_FOLDER + File.separator + iLogFileName);
    }

    return iLogFile;
  }

  public void initLogFile() {

    // PrintWriter(File) truncates an existing file, which is why the header is written only when
    // the file does not exist yet.
    if (!getLogFile().exists()) {

      try {
        PrintWriter vTraceFile = new PrintWriter(getLogFile());
        // Column names match getTraceLine's order; rows line up only if they are built with this
        // same TRACE_LINE_SEPARATOR.
        String vHeader = "ORIGINE" + UIAbstractExternalListener.TRACE_LINE_SEPARATOR + "STATO" + UIAbstractExternalListener.TRACE_LINE_SEPARATOR
            + "LIVELLO" + UIAbstractExternalListener.TRACE_LINE_SEPARATOR + "GIORNO" + UIAbstractExternalListener.TRACE_LINE_SEPARATOR + "ISTANTE"
            + UIAbstractExternalListener.TRACE_LINE_SEPARATOR + "DATI" + UIAbstractExternalListener.TRACE_LINE_SEPARATOR + "IDSESSIONE"
            + UIAbstractExternalListener.TRACE_LINE_SEPARATOR + "VERSIONE";
        vTraceFile.println(vHeader);
        // Garantisco che tutto sia scritto sul file
        vTraceFile.flush();
        vTraceFile.close();
      } catch (IOException e) {
        LogManager.error(e);
      }
    }
  }
}
