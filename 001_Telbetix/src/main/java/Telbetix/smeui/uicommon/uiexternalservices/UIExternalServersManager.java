package Telbetix.smeui.uicommon.uiexternalservices;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uiexternalservices.as400.UIAS400ExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.as400.UIAS400ExternalServerWrapper;
import Telbetix.smeui.uicommon.uiexternalservices.http.UIHttpExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.http.UIHttpExternalServerWrapper;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServerWrapper;
import Telbetix.smeui.uicommon.uiexternalservices.socket.UISocketExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.socket.UISocketExternalServerWrapper;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import org.dom4j.Element;

/**
 * 
 * Gestore dei server esterni registrati e raggiungibili da parte dell'applicazione
 * A questi server è possibile inviare richieste di servizio
 * 
 */
public class UIExternalServersManager {
  
  /**
   * Servizio che si occupa di identificare e richiedere il servizio al server corretto definito
   */
  public static final String SERVICE_PROVIDER_CODE = "SP";
  
  /**
   * Registered servers keyed by code. The first registration of a code wins, and later ones with
   * the same code are rejected. destroyAllServer replaces this table with a new one rather than
   * setting it to null.
   */
  private static Hashtable<String,UIAbstractExternalServer> iServerList = new Hashtable<>();
  
  /*---------------------------------------------------------------------------*/
  /*                               M E T O D I                                 */
  /*---------------------------------------------------------------------------*/

	public static void addDefaultServer(){
	  //-- BATCH -------------------------------------------------------------------/
	  UIJavaExternalServer vBatchServer = new UIJavaExternalServer("BATCH", "Server batch", "localhost", null, "class=Telbetix.smeui.uicommon.uiexternalservices.java.batch.BatchRequestManagerPlugin");
		// Defaults register first and claim BATCH, TEST and DIR_LOOKUP, so configuration entries
		// loaded afterwards with these codes are rejected. Parameters are written as key=value
		// pairs separated by ';'.
		addServer(vBatchServer);
		
		//-- Server di test ----------------------------------------------------------/
		LogManager.logSYSOUT("UIExternalServersManager: register test server");
    UIJavaExternalServer vTestServer = new UIJavaExternalServer("TEST", "Server di Test", "localhost", null, "class=Telbetix.smeui.uicommon.uiexternalservices.java.TestJavaExternalService");
    addServer(vTestServer);
    
    //-- Server di lookup directory ----------------------------------------------/
    UIJavaExternalServer vDirLookupServer = new UIJavaExternalServer("DIR_LOOKUP", "Server di lookup directory", "localhost", null, "class=Telbetix.smeui.uicommon.uiexternalservices.java.dirlookup.DirectoryLookupJavaExternalService;DirUrl=C:/test");
    addServer(vDirLookupServer);
	}
	
  /**
   * Lettura delle definizioni dei server dall'elemento di configurazione
   * @param aServerSetup
   */
  public static void setServerList(Element aServerSetup) {
	  // Only direct children named "Server" are read. Each attribute passes through variable
	  // resolution before addServer validates it, so a value that resolves to empty counts as
	  // missing.
	  ListIterator vIter = aServerSetup.elements("Server").listIterator();
	  Element vTmpElem = null;
	  String vCod = null;
	  String vTxt = null;
	  String vAdd = null;
	  String vLoadOnStartup = null;
	  String vProtocol = null;
	  String vParam = null;

    while (vIter.hasNext()) {
      vTmpElem = (Element) vIter.next();
      vCod = UIVariableManager.resolveVariables(vTmpElem.attributeValue("Cod"));
      vTxt = UIVariableManager.resolveVariables(vTmpElem.attributeValue("Txt"));
      vAdd = UIVariableManager.resolveVariables(vTmpElem.attributeValue("Add"));
      vProtocol = UIVariableManager.resolveVariables(vTmpElem.attributeValue("Protocol"));
      vLoadOnStartup = UIVariableManager.resolveVariables(vTmpElem.attributeValue("LoadOnStartup"));
      vParam = UIVariableManager.resolveVariables(vTmpElem.attributeValue("Param"));
 
      // Invalid, unknown-protocol or duplicate entries are logged and skipped, and the loop goes
      // on with the next one.
      addServer(vCod, vTxt, vAdd, vProtocol, vLoadOnStartup, vParam);
    }
	}
  
  /**
   * Aggiunta di un server alla lista
   * 
   * @param aCod
   * @param aTxt
   * @param aAdd
   * @param aProtocol
   * @param aLoadOnStartup
   * @param aParam
   */
  public static void addServer(String aCod, String aTxt, String aAdd, String aProtocol, String aLoadOnStartup, String aParam) {
	  // Code and protocol are both required. Protocol is matched case-insensitively against HTTP,
	  // HTTPS, JAVA, SOCKET and AS400.
	  if(StringUtility.isEmptyString(aCod)){
	    LogManager.logSYSOUT("UIExternalServersManager: Server initialization error. Server code undefined.");
		  return;
	  }
	  if(StringUtility.isEmptyString(aProtocol)){
      LogManager.logSYSOUT("UIExternalServersManager: Server initialization error. Server protocol undefined.");
      return;
    }
    
	  // Checked here as well so that no server object is built for a code that is already taken.
	  if(!iServerList.containsKey(aCod)) {
	    UIAbstractExternalServer vTmpServer = null;
	    
	    //-- HTTP --------------------------------------------------------------------/
	    if(aProtocol.equalsIgnoreCase(UIAbstractExternalServer.HTTP_PROTOCOL)){
	      // HTTP and HTTPS share one class and differ only in the last flag, which is true for
	      // HTTPS.
	      vTmpServer = new UIHttpExternalServer(aCod, aTxt, aAdd, aLoadOnStartup, aParam, false);
	    }
	    //-- HTTPS -------------------------------------------------------------------/
	    else if(aProtocol.equalsIgnoreCase(UIAbstractExternalServer.HTTPS_PROTOCOL)){
        vTmpServer = new UIHttpExternalServer(aCod, aTxt, aAdd, aLoadOnStartup, aParam, true);
      }
	    //-- Java --------------------------------------------------------------------/
	    else if(aProtocol.equalsIgnoreCase(UIAbstractExternalServer.JAVA_PROTOCOL)){
	      vTmpServer = new UIJavaExternalServer(aCod, aTxt, aAdd, aLoadOnStartup, aParam);
      }
	    //-- Socket ------------------------------------------------------------------/
	    else if(aProtocol.equalsIgnoreCase(UIAbstractExternalServer.SOCKET_PROTOCOL)){
        vTmpServer = new UISocketExternalServer(aCod, aTxt, aAdd, aLoadOnStartup, aParam);
      }
	    //-- AS400 -------------------------------------------------------------------/
      else if(aProtocol.equalsIgnoreCase(UIAbstractExternalServer.AS400_PROTOCOL)){
        vTmpServer = new UIAS400ExternalServer(aCod, aTxt, aAdd, aLoadOnStartup, aParam);
      }
      //-- Protocollo non riconosciuto ---------------------------------------------/
      else {
        // vTmpServer stays null, so nothing is registered.
        LogManager.logSYSOUT("UIExternalServerManager: server " + aCod + " has an unknown protocollo. Registration failed.");
      }
      
	    if(vTmpServer != null) {
	      addServer(vTmpServer);
	    }
	  } else {
	    LogManager.logSYSOUT("UIExternalServersManager: server " + aCod + " already exist. New server registration failed.");
	  }
	}
	
  /**
   * Aggiunta di un server alla lista
   * @param aServer
   */
	public static void addServer(UIAbstractExternalServer aServer) {
    if(!iServerList.containsKey(aServer.getCodice())) {
      LogManager.logSYSOUT("UIExternaServersManager: add external server " + aServer.getCodice() + ": " + aServer.getDescrizione());
      
      // The server must be in the table before getWrapperForServer runs, because that method looks
      // it up by code. In the other order, the startup initialization would silently do nothing.
      iServerList.put(aServer.getCodice(), aServer);
      
      //-- Inizializzazione del server al caricamento dell'ambiente ------------/
	    if(aServer.isInitializeOnStartup()) {
	      //-- la richiesta del wrapper ne provoca la creazione e l'inizializzazione
	      getWrapperForServer(aServer.getCodice());
	    }
    } else {
      LogManager.logSYSOUT("UIExternalServersManager: cannot add " + aServer.getDescrizione() + "! Server " + aServer.getCodice() + " already exist. New server registration failed.");
    }
  }

  /**
	 * @param aCode
	 * @return the server corresponding to the code (null if none)
	 */
	public static UIAbstractExternalServer getServer(String aCode) {
	  if(iServerList != null) {
	    return iServerList.get(aCode);
	  }
	  else {
	    return null;
	  }
	}
	
	/**
   * @param aCode
   * @return true if registered server list contains a specified server code
   */
  public static boolean containsServer(String aCode) {
    if(iServerList != null) {
      return iServerList.containsKey(aCode);
    }
    else {
      return false;
    }
  }

  /**
   * @return number of registered servers
   */
  public static int countServers() {
    if(iServerList != null) {
      return iServerList.size();
    }
    else {
      return 0;
    }
  }

  /**
	 * restituisce il wrapper indicato. Se necessario lo crea
	 * 
	 * @param aCode
	 * @return
	 */
	public static UIAbstractExternalServerWrapper getWrapperForServer(String aCode) {
	  // Returns null for an unknown code or when initialization fails.
	  UIAbstractExternalServerWrapper vWrapper = null;
	  
	  //-- verifica che il server sia registrato correttamente ---------------------/
	  if(containsServer(aCode)){
	    UIAbstractExternalServer vServer = getServer(aCode);
	    
	    //-- viene inizializzato il servizio se non già inizializzato precedentemente
	    if(vServer.getWrapper() != null){
	      // Reuses the cached wrapper, so a server is initialized only once after it succeeds.
	      vWrapper =  vServer.getWrapper();
	    }
	    else {
	      //-- HTTP/HTTPS --------------------------------------------------------/
	      if(vServer.getProtocol().equalsIgnoreCase(UIAbstractExternalServer.HTTP_PROTOCOL) || vServer.getProtocol().equalsIgnoreCase(UIAbstractExternalServer.HTTPS_PROTOCOL)) {
	        // These casts depend on getProtocol() matching the concrete class chosen in addServer.
	        // A protocol not listed here leaves vWrapper null and takes the failure branch.
	        vWrapper = new UIHttpExternalServerWrapper((UIHttpExternalServer)vServer);
        }
	      //-- JAVA --------------------------------------------------------------/
	      else if(vServer.getProtocol().equalsIgnoreCase(UIAbstractExternalServer.JAVA_PROTOCOL)) {
	        vWrapper = new UIJavaExternalServerWrapper((UIJavaExternalServer)vServer);
        }
	      //-- SOCKET --------------------------------------------------------------/
        else if(vServer.getProtocol().equalsIgnoreCase(UIAbstractExternalServer.SOCKET_PROTOCOL)) {
          vWrapper = new UISocketExternalServerWrapper((UISocketExternalServer)vServer);
        }
        //-- AS400 ---------------------------------------------------------------/
        else if(vServer.getProtocol().equalsIgnoreCase(UIAbstractExternalServer.AS400_PROTOCOL)) {
          vWrapper = new UIAS400ExternalServerWrapper((UIAS400ExternalServer)vServer);
        }
	      
	      //-- verifica che la connessione sia andata a buon fine -----------------/
	      if(vWrapper != null && vWrapper.initialize()){
	        // Only a wrapper whose initialize() returned true is cached.
	        vServer.setWrapper(vWrapper);
	        vServer.setInitialized(true);
	      }
	      else {
	        // On failure the server is disabled and no wrapper is stored. A later call builds and
	        // initializes a fresh wrapper again, because this method does not check the enabled
	        // flag.
	        vServer.setErrorMessage("UIExternalServerManager: link to server " + vServer.getCodice() + " (" + vServer.getDescrizione() + ") failed." + "\nServer disabled.");
	        vServer.setInitialized(false);
	        vServer.setServerEnabled(false);
	        vWrapper = null;
	      }
	    }
	  }
	  return vWrapper;
	}
	
	/**
   * Lancia il metodo "destroy" per tutti i server esterni registrati
   * inoltre svuota la struttura dei server registrati
   */
	public static void destroyAllServer() {
	  UIAbstractExternalServer vTmpServer = null;
	  // Only servers with a cached wrapper, meaning those whose initialization succeeded, get
	  // destroy(). The table is replaced only after this loop.
	  for(Enumeration<UIAbstractExternalServer> e = iServerList.elements(); e.hasMoreElements();){
	    vTmpServer = e.nextElement();
	    
	    if(vTmpServer.getWrapper() != null){
	      vTmpServer.getWrapper().destroy();
	    }
	  }
    //-- Viene svuotata la lista dei server --------------------------------------/
    iServerList = new Hashtable<String,UIAbstractExternalServer>();
  }
	
	/**
	 * @return hashtable keys (codes of the registered servers)
	 */
	public static Enumeration<String> getServerKeys() {
	  // The enumeration is bound to the current table object. After destroyAllServer it still
	  // walks the old table.
	  return iServerList.keys();
	}
	
	/**
   * @param server: server's code
   * @return always null
   */
	public static String getActiveServer(String server) {
    return null;
  }
	
  /**
   * richiede al servizio di provider di restituire il server registrati
   * 
   * @param aFunInput richiesta a cui risponde (che ha fatto partire il provider) 
   * 
   * @return xml
   */
  public static String getActiveServers(UIFunInputStructure aFunInput) {
    UIAbstractExternalServer vTmpServer = null;
    
    // Column order must match the seven values placed in each row below.
    UIGridColumn[] vColumns = new UIGridColumn[7];
    vColumns[0] = new UIGridColumn("C00", LangManager.getMessage("VAL.0003"), "", 15, "", "V3CSE", "", "");   //Codice
    vColumns[1] = new UIGridColumn("C01", LangManager.getMessage("VAL.0031"), "", 50, "", "", "", "");        //Descrizione
    vColumns[2] = new UIGridColumn("C02", LangManager.getMessage("LAB.0218"), "", 25, "", "", "", "");        //Indirizzo
    vColumns[3] = new UIGridColumn("C03", LangManager.getMessage("LAB.0219"), "", 15, "", "", "", "");        //Protocollo
    vColumns[4] = new UIGridColumn("C04", LangManager.getMessage("LAB.0220"), "", 30, "", "", "", "");        //Ora ultimo evento
    vColumns[5] = new UIGridColumn("C05", LangManager.getMessage("LAB.0052"), "", 100, "", "", "", "");       //Parametri
    vColumns[6] = new UIGridColumn("C06", LangManager.getMessage("LAB.0221"), "", 10, "", "", "", "");       //Caricamento all'avvio 

    Vector<UIGridRow> vRows = new Vector<UIGridRow>();
    for(Enumeration<UIAbstractExternalServer> e = iServerList.elements(); e.hasMoreElements();){
      vTmpServer = e.nextElement();
      if(vTmpServer.isServerEnabled()){
        // Disabled servers, including those whose wrapper initialization failed, are left out. Row
        // order follows Hashtable enumeration, not registration order. The last value is "true" or
        // "false".
        vRows.add(new UIGridRow("", "", "", new String[] {vTmpServer.getCodice(),
                                                       vTmpServer.getDescrizione(),
                                                       vTmpServer.getAddress(),
                                                       vTmpServer.getProtocol(),
                                                       vTmpServer.getLastEventTimeAsDate().toString(),
                                                       vTmpServer.getParametersString(),
                                                       String.valueOf(vTmpServer.isInitializeOnStartup())}));
      }
    }

    UIGridRow[] vArrayRow = vRows.toArray(new UIGridRow[vRows.size()]);
    UIGridXmlObject vXmlTable = new UIGridXmlObject(vColumns, vArrayRow);

    return vXmlTable.getXml("FileList", aFunInput.toString(), "Risultato funzione su file", "Lista file selezionati");
  }
  
  /**
   * @param aServer codice del server di cui si vuole l'ultimo tempo di risposta
   * @return data dell'ultimo evento sul determinato server in forma di stringa (stringa vuota se il server non esiste)
   */
  public static String getLastTimeStamp(String aServer){
    // Unknown codes give an empty string instead of null.
    UIAbstractExternalServer vServer = UIExternalServersManager.getServer(aServer);
    if(vServer != null){
      return vServer.getLastEventTimeAsDate().toString();
    }
    else {
      return "";
    }
  }
  
  /**
   * @return flag true if session external servers were already initialized
   */
  public static boolean wasServersInitialized() {
    // This only reads the flag held by MainGuiFrame. Nothing in this class sets it.
    return MainGuiFrame.EXT_SERVERS_INITIALIZED;
  }
}
