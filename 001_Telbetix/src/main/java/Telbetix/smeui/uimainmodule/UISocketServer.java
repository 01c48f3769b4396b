/*
 * Runs a loopback socket server thread that receives pipe-delimited text requests from companion
 * processes and external modules, turns each into a GUI event, a transaction-wrapped action or an
 * XML reply, and sends replies over separate outgoing connections through
 * UISocketClient.writeOnSocket. The run loop accepts one connection per request, reads it to end
 * of stream, records the focused native window in LAST_REQUESTER_MODULE and passes the text to
 * manageRequest. manageRequest strips an optional external-module prefix, picks a session and
 * thread, then manageRequestNoThread chooses a handler by prefix. Service answers arriving as |SRV
 * requests are kept in a shared table that other code polls through getExternalResponse and
 * removeExternalResponse.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogLoocup;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smec_s.utility.nativefun.DelphiFunctions;
import Telbetix.smeui.uicart.UICart;
import Telbetix.smeui.uicommon.XmlDebug;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.events.ErrorEvent;
import Telbetix.smeui.uimainmodule.events.ExternalEvent;
import Telbetix.smeui.uimainmodule.events.FeedbackEvent;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.UndoEvent;
import Telbetix.smeui.uimainmodule.extmodules.UIExternalModule;
import Telbetix.smeui.uimainmodule.extmodules.UIExternalModulesManager;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * A single instance, obtained through getInstance and started as a thread, owns the listening
 * socket and the table of service answers.
 */
public class UISocketServer extends Thread {

    /**
     * Written by run before every non-empty request is handled; it holds the focused native window
     * reported by DelphiFunctions, or null when DelphiFunctions.DLL_LOADED is false.
     */
    public static String LAST_REQUESTER_MODULE = null;

    /**
     * Lazily created by getInstance.
     */
    private static UISocketServer instance = null;

    /**
     * Maps a service request key (the first token of a |SRV request) to the answer text; Hashtable
     * makes each single get, put or remove synchronized.
     */
    private Hashtable<String, String> iHashExternalResponse = new Hashtable<String, String>();
    private ServerSocket iServerSocket = null;
    private String iLastRequesterModule = null;
    String iFinCodConn = null;



    /**
     * Binds MainGuiFrame.JAVA_PORT on the loopback address only, with a backlog of 50 pending
     * connections, so only local processes can connect.
     */
    private UISocketServer() {
        super();

        try
        {
            iServerSocket = new ServerSocket(MainGuiFrame.JAVA_PORT, 50, InetAddress.getLoopbackAddress());
        }
        catch (IOException e)
        {
            // On bind failure iServerSocket stays null, the error is logged and shown, and run
            // later skips its whole loop, so no request is ever served.
            LogManager.error(LogManager.LOGGER.QUE, "UISocketServer error. " +
                    LangManager.getMessage("MSG.0066",  "" + MainGuiFrame.JAVA_PORT), e);

            ExtendedOptionPane.showErrorDialog(null, "UISocketServer error",
                    LangManager.getMessage("MSG.0066",  "" + MainGuiFrame.JAVA_PORT));

        }

    }


    /**
     * Returns the shared server, building it (and binding the port) on the first call.
     */
    public static UISocketServer getInstance() {

        if (instance==null)
            instance=new UISocketServer();
        return instance;

    }


    /**
     * Set to true by requestInitialization when the matching INIT handshake arrives from the local
     * port (INIT for the first, any other INIT variant for the second).
     */
    private boolean SMETRAY_OK = false, SMEUICLT_OK = false;

    /**
     * Accept loop: one connection carries exactly one request, read until the peer closes its
     * output. The socket is closed before the request is handled, so replies always go out on new
     * connections to the requester's port. Two counters end the program: 100 empty requests in a
     * row, or 100 exceptions since the last non-empty request.
     */
    @Override
    public void run() {
        Socket vClientSocket = null;


        // With no server socket (bind failed in the constructor) the thread ends at once.
        if (iServerSocket != null)
        {

            int vRequestPort = -1;

            // attende la fine dell'inizializzazione prima di accettare richieste
            while (!MainGuiFrame.LOOCUP_INITIALIZED) {
                try {
                    sleep(100);
                    yield();
                } catch (InterruptedException exc) {
                    LogManager.error(exc);
                }
            }

            // vEmptyRequestedReceived counts consecutive empty requests; vReadError counts
            // exceptions; both are reset only by a non-empty request.
            int vEmptyRequestedReceived=0, vReadError = 0;

            while (true)
            {
                try
                {
                    // Blocks until a local client connects.
                    vClientSocket = iServerSocket.accept();

                    vRequestPort = vClientSocket.getPort();

                    LogLoocup.log(LogManager.LOGGER.QUE, "1", "UISocketServer", "READ", "PORTA=" + vRequestPort, "");

                    String vResult = "";

                    BufferedReader vIn = new BufferedReader(
                            new InputStreamReader(vClientSocket.getInputStream()));

                    // Reads in chunks of up to 32768 chars; read returns -1 only after the client
                    // shuts down its output, so a client that keeps its stream open blocks this
                    // thread.
                    char[] vBuffer=new char[1024*32]; // 32 Kb
                    int vReaded,vCounter=0; // vCounter: numero di letture effettuate sul socket

                    StringWriter vWriter = new StringWriter();
                    while ((vReaded = vIn.read(vBuffer)) !=-1) {
                        vCounter++;
                        vWriter.write(vBuffer,0,vReaded);
                    }
                    // Leading and trailing whitespace is trimmed, so a request made only of spaces
                    // or newlines counts as empty.
                    vResult = vWriter.toString().trim();

                    // Closing here releases the connection before the possibly slow handling
                    // below.
                    vIn.close();
                    vClientSocket.close();

                    if (LogManager.isLogComEnabled()) {

                        LogLoocup.log(LogManager.LOGGER.QUE, "1.1","UISocketServer", "READ","PORTA=" + vRequestPort, "Nr letture su Socket: "+vCounter);
                        LogLoocup.log(LogManager.LOGGER.QUE, "1.1","UISocketServer", "READ","PORTA=" + vRequestPort, "Lunghezza stringa da scrivere: "+vResult.length());
                        LogLoocup.log(LogManager.LOGGER.QUE, "1.1","UISocketServer", "READ","PORTA=" + vRequestPort, "Stringa letta da SocketServer: " + vResult);

                    }


                    // prima trovo la finestra e poi gestisco la request (senza la DLL nessuna finestra nativa)
                    LAST_REQUESTER_MODULE = DelphiFunctions.DLL_LOADED ? DelphiFunctions.getFocusedLoocupWindow(MainGuiFrame.getServerSessionID()) : null;


                    if (LogManager.isLogComEnabled()) {
                        LogLoocup.log(LogManager.LOGGER.QUE, "1.2","UISocketServer", "READ", "PORTA=" + vRequestPort, "LAST_REQUESTER: " + LAST_REQUESTER_MODULE);

                    }

                    // Empty requests skip dispatch and leave vReadError untouched, unlike the
                    // non-empty case below.
                    if (StringUtility.isEmptyString(vResult))
                    {
                        // in caso di ripetute 'empty request' occorre chiudere il Looc.Up
                        vEmptyRequestedReceived++;

                        LogManager.logSYSOUT("UISocketServer error: empty request received - total:" +
                                vEmptyRequestedReceived);

                        if (LogManager.isLogComEnabled()) {
                            LogLoocup.log(LogManager.LOGGER.QUE, "1.3", "UISocketServer", "READ", "PORTA=" + vRequestPort,
                                    "ERRORE: empty request received - total: " + vEmptyRequestedReceived);
                        }

                        // At the 100th consecutive empty request the RuntimeException is caught by
                        // the catch below, where the same counter (still at 100 or more) triggers
                        // manageSystemExit(-1).
                        if (vEmptyRequestedReceived >= 100)
                            throw new RuntimeException("Superato il numero di letture vuote ammesse!");

                        continue;
                    }
                    else
                    {
                        // A valid request clears both failure counters, so only uninterrupted runs
                        // of failures reach 100.
                        vEmptyRequestedReceived = 0;
                        vReadError = 0;
                    }

                    if (LogManager.isLogComEnabled())
                        LogLoocup.log(LogManager.LOGGER.QUE, "1.4","UISocketServer", "READ","PORTA=" + vRequestPort, vResult);

                    // Exceptions thrown by request handling on this thread also land in the catch
                    // below and count towards vReadError.
                    manageRequest(vResult);

                }
                catch(Exception e)
                {
                    // Closes the client socket again in case the failure came before the normal
                    // close; the IOException of a second close is ignored.
                    if (vClientSocket != null)
                        try { vClientSocket.close(); } catch (IOException exc) { }

                    LogManager.error("UISocketServer ",e);

                    if (LogManager.isLogComEnabled()) {
                        LogLoocup.log(LogManager.LOGGER.QUE, "1.5", "UISocketServer", "READ", "PORTA=" + vRequestPort,
                                "ERRORE: " +e.getMessage());
                    }

                    LogManager.error(e);

                    // se sto ricevendo continuamente valori vuoti o errori
                    // sui socket devo chiudere il Looc.Up.
                    if (vEmptyRequestedReceived>=100)
                    {
                        LogManager.error("Ricevute 100 richieste nulle consecutive su socket. Chiudo loocup",e);
                        SessionManager.getInstance().manageSystemExit(-1);
                    }
                    // Incremented on every exception, including those from manageRequest; for
                    // example 99 failed requests followed by one more failure reach 100 and call
                    // manageSystemExit(-1) unless a non-empty request came in between.
                    if (++vReadError>=100)
                    {
                        LogManager.error("Riscontrati 100 errori consecutivi di lettura su socket. Chiudo loocup",e);
                        SessionManager.getInstance().manageSystemExit(-1);
                    }

                }

            }
        }

    }

    /**
     * Synchronized entry for one request; it strips an optional external-module prefix, then
     * either hands the request to a new thread (default session) or runs it inline while still
     * holding this object's lock. Callers other than run may use it too.
     */
    public synchronized void manageRequest(String aResult)
    {
        if (LogManager.isLogComEnabled())
            LogLoocup.log(LogManager.LOGGER.QUE, "1", "UISocketServer", "manageRequest","", aResult);
        // Works on a copy so the logged original stays unchanged.
        String vResult = new String(aResult);

        // Controllo richiesta da modulo esterno.
        // Se il primo token identifica un modulo esterno registrato, la parte di stringa
        // da interpretare si trova dopo il secondo "|" e la risposta va alla porta del modulo.


        vResult = StringUtility.change(vResult, "||", "| |");
        // StringTokenizer merges consecutive delimiters, so empty fields are turned into a
        // single-space token here; that keeps positional fields (for example the ten objects of
        // ACTION and XML) in their places.
        vResult = StringUtility.change(vResult, "||", "| |");

        int vExtModulePort=-1;

        // The first token is tested as a numeric external module code; an all-delimiter request
        // yields no token and is dropped.
        StringTokenizer vTokenizer = new StringTokenizer(vResult, "|");
        String vFirstToken = null;
        UIExternalModule vExtModule;
        try {
            vFirstToken = vTokenizer.nextToken(); // primo elemento: eventuale codice del modulo esterno
            vExtModule = null;
        }
        catch (NoSuchElementException exc) {
            LogManager.error("UISocketServer error: first token lost. Request ignored.");
            return;
        }
        try {
            // Any parse failure (non-numeric token such as ACTION) or an unknown code leaves
            // vExtModule null, meaning the request came from a local companion process.
            vExtModule = UIExternalModulesManager.getExternalModule(new Integer(vFirstToken));
        }
        catch (Exception exc) {
            vExtModule = null;
        }

        // caso: richiesta da modulo esterno
        if (vExtModule!=null) {
            // The module's port becomes the reply target for every handler; -1 means no external
            // module.
            vExtModulePort = vExtModule.getPort();  // numero di porta del modulo esterno
            // Cutting at the second pipe removes the module code so the rest starts with the
            // command prefix, such as |ACTION, that manageRequestNoThread tests.
            int vIndex = StringUtility.indexOf(vResult, "|", 2); // la posizione corretta per l'analisi della richiesta inizia dal secondo "|"
            vResult = vResult.substring(vIndex);
        }

        // Final copies are needed because the anonymous thread below captures them.
        final String vFinResult = vResult;
        final int vFinExtModulePort = vExtModulePort;
        // Reads the transaction currently held by the caller's thread to decide how the request is
        // run.
        LoocupSession ls = SessionManager.getInstance().getTransaction();
        // con la sessione di default la richiesta e' gestita in un thread separato,
        // aprendo e chiudendo la transazione
        String vFinCodConn = ls.getClientSessionID();
        // For the default session the work runs on a separate thread that opens and closes its own
        // transaction, so this method returns as soon as the thread starts; other sessions are
        // handled synchronously on the calling thread.
        if (SessionManager.getInstance().getDefaultSessionID().equalsIgnoreCase(vFinCodConn))
        {

            Thread vReadThread = new Thread() {
                @Override
                public void run() {


                    if (LogManager.isLogComEnabled())
                        LogLoocup.log(LogManager.LOGGER.QUE, "2", "UISocketServer", "manageRequest", "PORTA=" + vFinExtModulePort, vFinResult );


                    // The transaction is opened inside the new thread because transactions are
                    // bound to the thread that opens them through SessionManager.
                    if (vFinCodConn!=null)
                        SessionManager.getInstance().openTransaction(vFinCodConn);
                    try
                    {
                        manageRequestNoThread(vFinResult, vFinExtModulePort, vFinCodConn);
                    }
                    finally
                    {
                        // finally guarantees the session is released even when a handler throws;
                        // the exception then ends only this worker thread, not the accept loop.
                        if (vFinCodConn!=null)
                        {
                            // Rilascia la sessione alla fine dell'evento
                            SessionManager.getInstance().closeTransaction();
                        }
                    }
                }
            };
            vReadThread.start();
        }
        else
        {
            manageRequestNoThread(vResult, vExtModulePort,vFinCodConn);
        }

    }

    /**
     * Dispatches on the request prefix; order matters because startsWith matches longer commands
     * too, so |ACTIONXML must be tested before |ACTION, and |POPUP5250, |XML5250, |PRE5250 fall
     * into the |POPUP, |XML and |PRE branches, whose handlers tell the variants apart by the full
     * action token. Anything unmatched goes to requestGenericXml.
     */
    protected void manageRequestNoThread(String aRequest, int aExtModulePort, String aCodConn)
    {


        if (aRequest.startsWith("|POPUP"))
        {
            requestPopupXml(aRequest, aExtModulePort);
        }
        else if (aRequest.startsWith("|ACTIONXML"))
        {
            requestActionXml(aRequest, aExtModulePort);
        }
        else if (aRequest.startsWith("|ACTION"))
        {
            requestAction(aRequest, aExtModulePort);
        }
        else if (aRequest.startsWith("|BUFFER")) {
            requestBuffer(aRequest);
        }
        else if (aRequest.startsWith("|DISPLAY")) {
            requestDisplay(aRequest);
        }
        else if (aRequest.startsWith("|UNDO")) {
            requestExternalUndo(aRequest);
        }
        else if (aRequest.startsWith("|HALT"))
        {
            requestHalt(aRequest);
        }
        else if (aRequest.startsWith("|XML"))
        {
            requestXml(aRequest, aExtModulePort);
        }
        else if (aRequest.startsWith("|PRE"))
        {
            requestPreferredXml(aRequest, aExtModulePort);
        }
        else if (aRequest.startsWith("|INIT"))
        {
            requestInitialization(aRequest, aExtModulePort);
        }
        else if (aRequest.startsWith("|SRV"))
        {
            processServiceAnswer(aRequest);
        }
        else
        {
            requestGenericXml(aRequest, aExtModulePort);
        }
    }

    /**
     * Stores an answer to an earlier service call. For a request |SRV17|OK| the key is the first
     * token SRV17 (prefix included) and the value is OK; only the second token is stored, so pipes
     * inside the answer cut it short, and a missing second token throws NoSuchElementException.
     */
    private synchronized void processServiceAnswer(String aResult)
    {
        StringTokenizer vTokenizer = new StringTokenizer(aResult, "|");

        String vServiceRequestSeed = vTokenizer.nextToken();
        String vResponse = "";

        if (vServiceRequestSeed != null)
        {
            vResponse = vTokenizer.nextToken();
            if (vResponse==null)
                vResponse = "";
            saveExternalResponse(vServiceRequestSeed, vResponse);
        }
    }

    /**
     * A repeated key replaces the earlier answer.
     */
    private void saveExternalResponse(String aServiceRequestSeed, String aResponse)
    {
        iHashExternalResponse.put(aServiceRequestSeed, aResponse);
    }

    /**
     * Closes the listening socket, which makes the blocked accept in run fail.
     */
    public void destroy() {
        try {
            iServerSocket.close();
            LogLoocup.log(LogManager.LOGGER.QUE, "12", "UISocketSever", "destroy", "", "Server socket chiuso");
        }
        catch(IOException exc) {  }
    }


    /**
     * Returns the stored answer without removing it, or null when the key is null or no answer has
     * arrived yet; callers can poll this until a |SRV answer for their key lands.
     */
    public synchronized String getExternalResponse(String aKey) {
        if (aKey == null) return null;
        return iHashExternalResponse.get(aKey);
    }


    /**
     * Removes and returns the answer, so a caller can consume it once; null keys return null.
     */
    public String removeExternalResponse(String aKey) {
        if (aKey == null) return null;
        return iHashExternalResponse.remove(aKey);
    }

    /** **************************************************************
     *	private void requestHalt
     ** **************************************************************/
    private void requestHalt(String aRequest)
    {
        // Delegates the shutdown to the main frame when one exists; otherwise the JVM is stopped
        // directly with status -1.
        if (MainGuiFrame.getFramePrincipale() != null)
            MainGuiFrame.getFramePrincipale().exit(false);
        else
        {
            System.err.println("Richiesta chiusura Looc.Up, ma non identificato Frame Principale. Forzata comunque chiusura.");
            System.exit(-1);
        }
    }

    /** **************************************************************
     *	private void requestPopupXml
     ** **************************************************************/
    private void requestPopupXml(String aString, int aExternalModulePort)
    {
        // Popup request: parses type, parameter and code plus optional user and context tokens,
        // then asks a UIExternalInvoker bound to the requester's port to show the popup over the
        // main frame.
        if (LogManager.isLogComEnabled())
        {
            LogManager.logSYSOUT("UISocketServer. Gestisco come richiesta XML");
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "3", "UISocketServer", "requestPopupXml", "PORTA="+aExternalModulePort, "Gestisco come richiesta XML");
        }

        StringTokenizer vTokenizer = new StringTokenizer(aString, "|");

        // Either POPUP or POPUP5250; the 5250 form carries an extra stack code before the type.
        String vActionCode = vTokenizer.nextToken();

        // Se chiamata da un POPUP5250:
        // - |POPUP5250|CODICESTACK|TIPO|PARAMETRO|CODICE
        // se chiamata come POPUP:
        // - |POPUP|TIPO|PARAMETRO|CODICE
        String vStackCode = null;
        if (vActionCode.equalsIgnoreCase("POPUP5250"))
            vStackCode = vTokenizer.nextToken();

        // Missing type, parameter or code throws NoSuchElementException from nextToken, which ends
        // the request.
        String vTipo = vTokenizer.nextToken();
        String vParametro = vTokenizer.nextToken();
        String vCodice = vTokenizer.nextToken();

        if (vTipo==null)
            vTipo="";
        if (vParametro==null)
            vParametro="";
        if (vCodice==null)
            vCodice="";
        // eventuale contesto applicativo, dopo il token dell'utente
        String vContestoApplicativo = null;
        try
        {
            // The user token is skipped; the application context, if present, is the token after
            // it; either being absent leaves the context null.
            vTokenizer.nextToken();  // utente
            vContestoApplicativo = vTokenizer.nextToken();
        }
        catch (Exception e)
        {
            vContestoApplicativo = null;
        }

        UIExternalInvoker vExtInvoker = null;

        // Reply port: the external module if any, else SMETRAY_PORT for plain POPUP, else
        // SMEUICTL_PORT (the POPUP5250 case).
        if (aExternalModulePort != -1)
            vExtInvoker = new UIExternalInvoker(aExternalModulePort);
        else if (vActionCode.equalsIgnoreCase("POPUP"))
            vExtInvoker = new UIExternalInvoker(MainGuiFrame.SMETRAY_PORT);
        else
            vExtInvoker = new UIExternalInvoker(MainGuiFrame.SMEUICTL_PORT);

        vExtInvoker.popupRequestManager(MainGuiFrame.getFramePrincipale(), vStackCode, vTipo, vParametro, vCodice, vContestoApplicativo);

    }



    /** **************************************************************
     *	private void requestActionXml
     ** **************************************************************/
    private void requestActionXml(String aString, int aExternalModulePort)
    {
        // Expected layout is |ACTIONXML|STACKCODE|xml|; the three separator positions split it by
        // hand so that pipes inside the XML are kept.
        int vSep1 = aString.indexOf("|");
        int vSep2 = aString.indexOf("|",vSep1+1);
        // Searching from two past the second pipe lets the stack code be at least one character
        // (an empty one is already a space after manageRequest).
        int vSep3 = aString.indexOf("|",vSep2+2);

        aString.substring(vSep1+1, vSep2);
        String vStackCode = aString.substring(vSep2+1, vSep3);
        // Everything after the third pipe is the XML, pipes included.
        String vXml = aString.substring(vSep3+1, aString.length());

        if 	(vStackCode != null && vXml != null)
        {
            // cancello l'ultimo pipe
            if (vXml.endsWith("|")) {
                vXml = vXml.substring(0, vXml.length()-1);
            }
            // The frame code is the part of the stack code before the first dash, for example 3
            // for a stack code 3-7.
            StringTokenizer vTokenizer = new StringTokenizer(vStackCode, "-");
            String vCodFrame = (String) vTokenizer.nextElement();
            // Null when no open frame has that code; the request is then refused with a dialog.
            MainGuiFrame vMainFrame = MainGuiFrame.getGuiFrame(vCodFrame);

            if(vMainFrame == null) // Test a: Controllare che $£FFIN sia uguale a un $£NUMF esistente
            {

                LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "4.1", "UISocketServer", "requestActionXml", "", "Errore nella richiesta esterna ACTIONXML: il codice finestra passato non esiste.");
                ExtendedOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0063"), LangManager.getMessage("MSG.0002"), 0);
                return;
            }

            // A null document means the XML did not parse; the raw text is then shown in an
            // XmlDebug window.
            Document vXmlDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
            if (vXmlDoc == null) // Test b: l'XML passato deve essere non nullo
            {
                LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "4.2", "UISocketServer", "requestActionXml", "", "Errore nella richiesta esterna ACTIONXML: xml non valido");
                ExtendedOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0064"), LangManager.getMessage("MSG.0002"), 0);
                new XmlDebug().showXml(vXml);
                return;
            }

            // The decoder maps the XML function to a GUI event; a null or ErrorEvent result means
            // the function is unknown or wrong.
            GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(vMainFrame).getGuiEvent(vXmlDoc);
            if(vEvt == null || vEvt instanceof ErrorEvent) // Test c: dev'essere un codice funzionale valido
            {
                LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "4.3", "UISocketServer", "requestActionXml", "", "Errore nella esecuzione di un comando esterno di tipo ACTIONXML. La funzione contenuta nell'XML passato \u00e8 sconosciuta o errata");
                ExtendedOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0065"), LangManager.getMessage("MSG.0002"), 0);
                new XmlDebug().showXml(vXml);
                return;
            }
            // Marks the event with the external module's port, or -1 when the request came
            // locally.
            vEvt.setRequesterPort(aExternalModulePort);
            // l'evento viene eseguito in maniera sincrona sul thread della GUI
            final MainGuiFrame vFinMainFrame=vMainFrame;
            final GenericGuiEvent vFinEvt=vEvt;

            // The current session is captured on this thread and reopened on the Swing thread,
            // because the event runs there.
            LoocupSession ls = SessionManager.getInstance().getTransaction();
            final String vFinCodConn = ls.getClientSessionID();

            try
            {
                // invokeAndWait blocks this handler until the frame has processed the event on the
                // Swing event thread, so requests from the same caller are applied in order.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // The session is opened and closed on the Swing thread around the event,
                        // mirroring what manageRequest does for its worker thread.
                        if (vFinCodConn!=null)
                            SessionManager.getInstance().openTransaction(vFinCodConn);
                        try
                        {
                            vFinMainFrame.guiActionRequested(vFinEvt);
                        }
                        finally
                        {
                            if (vFinCodConn!=null)
                            {
                                // Rilascia la sessione alla fine dell'evento richiamato nella run
                                SessionManager.getInstance().closeTransaction();
                            }
                        }
                    }
                });
            }
            catch (InterruptedException exc)
            {
                // Interruption or an exception inside the event is only logged; the caller gets no
                // reply from this method.
                LogLoocup.error(LogManager.LOGGER.QUE, exc);
            }
            catch (InvocationTargetException exc)
            {
                LogLoocup.error(LogManager.LOGGER.QUE, exc);
            }
        }
        else
        {
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "4", "UISocketServer", "requestActionXml", "", (vStackCode == null ? "STACK CODE NULLO " : "") +
                    (vXml == null ? "XML NULLO" : ""));
            ExtendedOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0062"), LangManager.getMessage("MSG.0002"), 0);
        }
    }




    /** **************************************************************
     *	private void requestAction
     ** **************************************************************/
    private void requestAction(String aString, int aExternalModulePort)
    {
        // Layout: |ACTION|function|obj1|...|obj10|stackcode|input...; fields before stackcode are
        // positional, and all tokens after it form the input.
        if (LogManager.isLogComEnabled())
            LogLoocup.log(LogManager.LOGGER.QUE, "5", "UISocketServer", "requestAction", "", "Gestisco come richiesta azione");

        StringTokenizer vTokenizer = new StringTokenizer(aString, "|");

        // Skips the ACTION token itself.
        vTokenizer.nextToken();

        String vFunction = vTokenizer.nextToken();
        if (StringUtility.isEmptyString(vFunction))
        {
            if (LogManager.isLogComEnabled())
                LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "5.1", "UISocketServer", "requestAction", "", "Funzione non definita");
            return;
        }

        // Exactly ten object tokens are read; with fewer, nextToken throws NoSuchElementException
        // and the request ends with that exception.
        String vObjects[]= new String[10];
        for (int i=0; i<10; i++)
        {
            String vToken = vTokenizer.nextToken();
            if (vToken == null)
                vToken = "";
            vObjects[i] = vToken;
        }

        String vRequesterCode = null;
        String vInput;
        try
        {
            // A missing stack code only logs (when enabled) and drops the request without a
            // dialog.
            vRequesterCode = vTokenizer.nextToken();
            vInput = null;
        }
        catch(NoSuchElementException exc)
        {
            if (LogManager.isLogComEnabled())
                LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "5.2", "UISocketServer", "requestAction", "", "Un modulo esterno ha richiesto una azione senza specificare il proprio codice stack");
            return;
        }

        // Provo a vedere se c'e' un input.
        try
        {
            // The remaining tokens are joined back with '|', since the input may itself contain
            // pipes; empty segments come back as a single space because of the substitution in
            // manageRequest.
            StringBuffer vInputAsBuffer = new StringBuffer();
            vInputAsBuffer.append(vTokenizer.nextToken());
            while (vTokenizer.hasMoreTokens())
                vInputAsBuffer.append('|').append(vTokenizer.nextToken());
            vInput=vInputAsBuffer.toString();
        }
        catch(NoSuchElementException exc)
        {
            vInput = null;
        }

        vTokenizer = new StringTokenizer(vRequesterCode, "-");
        String vCodFrame = (String) vTokenizer.nextElement();
        MainGuiFrame vMainFrame = MainGuiFrame.getGuiFrame(vCodFrame);
        if (vMainFrame == null)
        {
            // Code 0 stands for the main frame; both branches show the same message and differ
            // only in the log text.
            if ("0".equals(vCodFrame))
            {
                LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "5.3", "UISocketServer", "requestAction", "", "Richiesta Action esterna non gestibile: manca il frame principale!");
                ExtendedOptionPane.showErrorDialog(null, "UISocketServer error", LangManager.getMessage("MSG.0067"));
            }
            else
            {
                LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "5.3", "UISocketServer", "requestAction", "", "Richiesta Action esterna non corretta. Il codice finestra passato non \u00e8 di una finestra esistente");
                ExtendedOptionPane.showErrorDialog(null, "UISocketServer error", LangManager.getMessage("MSG.0067"));
            }


            return;
        }

        Object vObj = null;
        try
        {
            // The decoder is given the top module of the frame's stack as event source; an empty
            // stack (reported as null) falls back to this server object.
            vObj = (Object) vMainFrame.getLastModuleInStack();
            if (vObj == null) // la finestra da' null a pila vuota
                throw new EmptyStackException();

            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_INFO, "5.4", "UISocketServer", "requestAction", "", "RICEVUTA RICHIESTA DA:  tipo=" +
                    ((UIStackableObject) vObj).getObjectType()+" stackCode= "+((UIStackableObject) vObj).getStackCode());
        }
        catch (EmptyStackException exc)
        {
            vObj = (Object) this;
        }


        FunctionToGuiEventDecoder vDecoder = new FunctionToGuiEventDecoder(vObj);


        GenericGuiEvent vEvt = null;

        // Input-bearing requests use the three-argument decoder form; a null event means nothing
        // is dispatched and no reply is sent.
        if (vInput != null)
            vEvt = vDecoder.getGuiEvent(vFunction, vObjects, vInput);
        else
            vEvt = vDecoder.getGuiEvent(vFunction, vObjects);

        if (vEvt == null)
            return;

        // Requester port: the external module when present, otherwise SMETRAY_PORT.
        if (aExternalModulePort != -1)
            vEvt.setRequesterPort(aExternalModulePort);
        else
            vEvt.setRequesterPort(MainGuiFrame.SMETRAY_PORT);

        // Non-external events re-enable the frame before dispatch; an ExternalEvent that names its
        // own port overrides the requester port chosen above.
        if (!(vEvt instanceof ExternalEvent))
            vMainFrame.setEnabled(true);
        else if (((ExternalEvent)vEvt).getExternalModulePort() != -1)
            vEvt.setRequesterPort(((ExternalEvent)vEvt).getExternalModulePort());

        // A FeedbackEvent gets port -1 before dispatch; every other event keeps the port chosen
        // above. Either way the event goes to the frame on this thread, not the Swing thread.
        if (vEvt instanceof FeedbackEvent)
        {
            vEvt.setRequesterPort(-1);
            vMainFrame.guiActionRequested(vEvt);
        }
        else
        {
            vMainFrame.guiActionRequested(vEvt);
        }

    }


    /** **************************************************************
     *	private void requestXml
     ** **************************************************************/
    private void requestXml(String aString, int aExternalModulePort)
    {
        // XML request: layout |XML or XML5250|function|obj1..obj10|stackcode|input...; the
        // function is resolved to XML through UIXmlProvider and written back to the requester's
        // port.
        if (LogManager.isLogComEnabled())
            LogLoocup.log(LogManager.LOGGER.QUE, "6", "UISocketServer", "requestXml", "", "Gestisco come richiesta xml");

        StringTokenizer vTokenizer = new StringTokenizer(aString, "|");

        // At least 12 tokens (action, function and ten objects) are required; with exactly 12 the
        // stack code is missing and the catch below reports it.
        if (vTokenizer.countTokens() < 12)
        {
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "6.1", "UISocketServer", "requestXml", "", "Malformed action request: lost some field");
            ExtendedOptionPane.showErrorDialog(null, "UISocketServer error", "Malformed action request: lost some field");
            return;
        }

        // il primo campo e' il codice azione (XML o XML5250)
        String vActionCode = vTokenizer.nextToken();

        String vFunction = vTokenizer.nextToken();
        if (vFunction == null)
        {
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "6.2", "UISocketServer", "requestXml", "", "Malformed action request:  function not defined");
            ExtendedOptionPane.showErrorDialog(null, "UISocketServer error", "Malformed action request: function not defined");
            return;
        }

        String vObjects[]= new String[10];
        for (int i=0; i<10; i++)
        {
            String vToken = vTokenizer.nextToken();
            if (vToken == null)
                vToken = "";
            vObjects[i] = vToken;
        }

        String vRequesterCode = null;
        MainGuiFrame vMainFrame = null;
        String vInput;

        try
        {
            // The frame is looked up by the part of the stack code before the first dash; an
            // unknown code leaves vMainFrame null, which is passed on to completion and
            // UIXmlProvider as is.
            vRequesterCode = vTokenizer.nextToken();
            StringTokenizer vTokenizer2 = new StringTokenizer(vRequesterCode, "-");
            String vCodFrame = (String) vTokenizer2.nextElement();
            vMainFrame = MainGuiFrame.getGuiFrame(vCodFrame);
            vInput = null;
        }
        catch(NoSuchElementException exc)
        {
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "6.3", "UISocketServer", "requestXml", "", "Malformed action request: requester stack code not specified");
            ExtendedOptionPane.showErrorDialog(null, "UISocketServer error", "Malformed action request: requester stack code not specified");
            return;
        }

        // se ricevo un INPUT lo passo alla UIFunInputStructure
        try
        {
            // Rest of the tokens rejoined with '|' as the function input; none means no input.
            StringBuffer vInputAsBuffer = new StringBuffer();
            vInputAsBuffer.append(vTokenizer.nextToken());
            while (vTokenizer.hasMoreTokens())
                vInputAsBuffer.append('|').append(vTokenizer.nextToken());
            vInput=vInputAsBuffer.toString();
        }
        catch(NoSuchElementException exc)
        {
            vInput = null;
        }

        // The decoder builds the function input from the function text and the ten objects; the
        // request input, if any, replaces its input part.
        UIFunctionDecoder vFunDec = new UIFunctionDecoder(vFunction,vObjects );
        UIFunInputStructure vFunInput;
        vFunInput = vFunDec.getFunInput();
        if (vInput != null)
            vFunInput.setInput(vInput);


        // completamento dei campi aperti
        UIFunInputStructure vTmp = null;
        // Open fields are filled by UIFunctionCompletion; a null result keeps the uncompleted
        // input rather than aborting.
        if (vFunInput.hasOpenFields())
        {
            vTmp = new UIFunctionCompletion(null, vMainFrame).complete(vFunInput);
            if (vTmp != null)
                vFunInput = vTmp;


        }

        // Reply port: the external module, else SMEUICTL_PORT for XML5250 and SMETRAY_PORT for
        // every other action code.
        if (aExternalModulePort != -1) {
            vFunInput.setRequesterPort(aExternalModulePort);
        }
        else {
            // il codice azione determina la porta del richiedente
            if ("XML5250".equalsIgnoreCase(vActionCode))
                vFunInput.setRequesterPort(MainGuiFrame.SMEUICTL_PORT);
            else
                vFunInput.setRequesterPort(MainGuiFrame.SMETRAY_PORT);
        }

        // An empty result is only logged as a warning and no reply is written.
        String vXml = UIXmlProvider.readXml(vMainFrame, vFunInput);

        if (!(StringUtility.isEmptyString(vXml)))
        {
            // se lo XML e' chiesto da modulo esterno salto la parte sotto
            if (aExternalModulePort == -1) {
                // aggiungo all'elemento Service il codice finestra del richiedente
                Document vXmlDocument = UIXmlUtilities.buildDocumentFromXmlString(vXml);
                if (vXmlDocument != null)
                {
                    // cerco l'elemento Service
                    Element vElem = (Element) vXmlDocument.selectSingleNode("//Service");
                    if (vElem != null)
                    {
                        vElem.addAttribute("CodiceFinestra", vRequesterCode);

                        // Compact output keeps the reply on as few lines as possible, in
                        // MainApplication.ENCODING.
                        OutputFormat vOutFormat = OutputFormat.createCompactFormat();
                        vOutFormat.setEncoding(MainApplication.ENCODING);
                        StringWriter vStringWriter = new StringWriter();

                        // crea un XMLWriter con formato vOutFormat
                        XMLWriter vWriter = new XMLWriter(vStringWriter, vOutFormat );

                        try
                        {
                            vWriter.write(vXmlDocument);
                            vWriter.flush();

                            // The markers are turned into character references after
                            // serialization, because the writer would escape an ampersand written
                            // into the document before.
                            vXml = vStringWriter.toString();

                            // riconverto i marcatori _$_CR_$_ e _$_LF_$_ in riferimenti a carattere
                            if (vXml.indexOf("_$_CR_$_")>-1)
                                vXml = StringUtility.replace(vXml, "_$_CR_$_", "&#xD;");
                            if (vXml.indexOf("_$_LF_$_")>-1)
                                vXml = StringUtility.replace(vXml, "_$_LF_$_", "&#xA;");
                        }catch(Exception exc)
                        {
                            // On a serialization error vXml keeps the unmodified XML from
                            // UIXmlProvider, which is still sent below.
                            LogManager.error(LogManager.LOGGER.QUE, exc);
                        }
                    }

                }
            }


            try  {
                // External modules get the reply on their own port; local requests go to
                // SMETRAY_PORT for XML and SMEUICTL_PORT for XML5250, and any other action code
                // sharing the |XML prefix gets no reply.
                if (aExternalModulePort != -1) { // caso: richiesta da modulo esterno
                    LogLoocup.log(LogManager.LOGGER.QUE, "6.4", "UISocketServer", "requestXml", "PORTA="+aExternalModulePort, "writeOnSocket:" + vXml);
                    UISocketClient.writeOnSocket(aExternalModulePort , vXml );
                }
                else { // caso: richiesta da loocup
                    if (vActionCode.equalsIgnoreCase("XML")) {
                        LogLoocup.log(LogManager.LOGGER.QUE, "6.5", "UISocketServer", "requestXml", "PORTA="+MainGuiFrame.SMETRAY_PORT, "writeOnSocket:" + vXml);
                        UISocketClient.writeOnSocket(MainGuiFrame.SMETRAY_PORT, vXml );
                    }
                    else if (vActionCode.equalsIgnoreCase("XML5250")) {
                        LogLoocup.log(LogManager.LOGGER.QUE, "6.6.B", "UISocketServer", "requestXml", "PORTA="+MainGuiFrame.SMEUICTL_PORT, "writeOnSocket:" + vXml);
                        UISocketClient.writeOnSocket(MainGuiFrame.SMEUICTL_PORT, vXml );
                    }
                }

            } catch(Exception exc) {
                LogManager.error(LogManager.LOGGER.QUE, "UISocketServer error: cannot write on socket.", exc );
            }
        }
        else {
            LogManager.warn(LogManager.LOGGER.QUE, "UISocketServer warning: function without XML response.");
        }
    }


    /** **************************************************************
     *	private void requestPreferredXml
     ** **************************************************************/
    private void requestPreferredXml(String aString, int aExternalModulePort)
    {
        // Preferred-functions request: exactly |PRE or PRE5250|type|parameter|code; the reply is
        // the document built by UICart.getFunctionsAsXmlDoc, serialized to a string.
        if (LogManager.isLogComEnabled())
            LogLoocup.log(LogManager.LOGGER.QUE, "7", "UISocketServer", "requestPreferredXml", "PORTA="+aExternalModulePort, "Gestisco come richiesta men\u00f9 preferiti");

        StringTokenizer vTokenizer = new StringTokenizer(aString, "|");

        // Any other token count, for example a missing code giving 3 tokens, shows an error dialog
        // and sends nothing.
        if (vTokenizer.countTokens() != 4) {
            LogLoocup.log(LogManager.LOGGER.QUE, "7.1", "UISocketServer", "requestPreferredXml", "PORTA="+aExternalModulePort, "Malformed popup XML request");
            ExtendedOptionPane.showErrorDialog(null, "UISocketServer error",
                    "Malformed popup XML request");
            return;
        }

        // il primo campo e' il codice azione (PRE o PRE5250)
        String vActionCode = vTokenizer.nextToken();
        String vTipo = vTokenizer.nextToken();
        String vParametro = vTokenizer.nextToken();
        String vCodice = vTokenizer.nextToken();

        if (vTipo==null)
            vTipo="";
        if (vParametro==null)
            vParametro="";
        if (vCodice==null)
            vCodice="";


        String vXml = null;
        try
        {
            // xml preferiti
            vXml = UIXmlUtilities.writeToStringFromDocument(UICart.getFunctionsAsXmlDoc());

        } catch (IOException exc) {
            LogManager.error(LogManager.LOGGER.QUE, exc);
        }

        if (!StringUtility.isEmptyString(vXml))
        {
            try  {
                // Reply port: the external module, else SMETRAY_PORT for PRE and SMEUICTL_PORT for
                // PRE5250.
                if (aExternalModulePort != -1)
                    UISocketClient.writeOnSocket(aExternalModulePort , vXml );
                else {
                    if (vActionCode.equalsIgnoreCase("PRE"))
                        UISocketClient.writeOnSocket(MainGuiFrame.SMETRAY_PORT, vXml);
                    else if (vActionCode.equalsIgnoreCase("PRE5250"))
                        UISocketClient.writeOnSocket(MainGuiFrame.SMEUICTL_PORT, vXml);
                }
            }catch(Exception exc) {
                LogManager.error("UISocketServer. ERRORE: problema di scrittura su Socket del XML richiesto",exc);
            }
        }
        else
        {
            LogManager.warn(LogManager.LOGGER.ALL, "UISocketServer: la richiesta di tipo XML ha dato luogo a un xml nullo e quindi non scritto su socket");
        }
    }


    /**
     * Buffer request |BUFFER|stackcode|buffer|: split by hand, not with a tokenizer, so the buffer
     * text may hold pipes. Example: |BUFFER|S1|abc|def| gives stack code S1 and buffer abc|def.
     */
    private void requestBuffer(String aString)
    {
        // The time stamp is taken only when logging is enabled and pairs the received and written
        // log lines; otherwise it stays -1.
        long vTime = -1;
        if (LogManager.isLogComEnabled()) {
            vTime = System.currentTimeMillis();
            LogLoocup.log(LogManager.LOGGER.QUE, "8", "UISocketServer", "requestBuffer", "",
                    "RICHIESTA BUFFER " + vTime + ": " + aString);
        }

        String vString = aString;
        if (vString.startsWith("|"))
            vString = vString.substring(1);

        // Requires a pipe after the action token; without one indexOf gives -1 and substring
        // throws StringIndexOutOfBoundsException.
        int vIndex = vString.indexOf("|");

        vString.substring(0, vIndex);
        // Drops the action token, keeping the pipe before the stack code.
        vString = vString.substring(vIndex);

        if (vString.startsWith("|"))
            vString = vString.substring(1);

        // The stack code also needs a following pipe, for the same reason as above.
        vIndex = vString.indexOf("|");
        String vStackCode = vString.substring(0, vIndex);
        vString = vString.substring(vIndex);

        if (vString.startsWith("|"))
            vString = vString.substring(1);
        // A single trailing pipe is dropped; pipes inside the buffer are kept.
        if (vString.endsWith("|"))
            vString = vString.substring(0, vString.length()-1);

        String vBufferVideo = vString;

        // Hands the screen buffer to the 5250 session manager for the given stack code; any reply
        // comes from that manager, not from here.
        MainGuiFrame.get5250SessionManager().writeBufferAndRead(vStackCode, vBufferVideo);

        if (LogManager.isLogComEnabled())
            LogLoocup.log(LogManager.LOGGER.QUE, "8.1","UISocketServer", "requestBuffer", "", "SCRITTO BUFFER " + vTime);
    }

    /** **************************************************************
     *	private void requestDisplay
     ** **************************************************************/
    private void requestDisplay(String aString)
    {
        if (LogManager.isLogComEnabled())
            LogLoocup.log(LogManager.LOGGER.QUE, "10", "UISocketServer", "requestBuffer", "", "RequestDisplay ricevuta: " + aString);

        // Display request needs exactly three tokens: action, stack code and display code, passed
        // to the 5250 session manager.
        StringTokenizer vTokenizer = new StringTokenizer(aString, "|");
        if (vTokenizer.countTokens() != 3) {
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "10.1","UISocketServer", "requestBuffer", "", "Richiesta Display non corretta");
            ExtendedOptionPane.showErrorDialog(null, "UISocketServer error", "Malformed display request");
            return;
        }

        vTokenizer.nextToken();
        String vStackCode = vTokenizer.nextToken();
        String vDisplayCode = vTokenizer.nextToken();

        if (vDisplayCode == null)
            vDisplayCode = "";

        MainGuiFrame.get5250SessionManager().requestDisplay(vStackCode, vDisplayCode);
    }

    /** **************************************************************
     *	private void requestGenericXml
     ** **************************************************************/
    private void requestGenericXml(String aString, int aExternalModulePort)
    {
        // Fallback for any unmatched prefix; same positional layout as requestXml, but the
        // function field may hold several functions and the reply is prefixed with |action|.
        if (LogManager.isLogComEnabled())
        {
            LogLoocup.log(LogManager.LOGGER.QUE, "11", "UISocketServer", "requestGenericXml", "PORTA="+aExternalModulePort, "Gestisco come richiesta xml generica");
        }

        StringTokenizer vTokenizer = new StringTokenizer(aString, "|");

        // con meno di 12 token la richiesta e' di tipo sconosciuto e viene ignorata
        if (vTokenizer.countTokens() < 12)
        {
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "11.1", "UISocketServer", "requestGenericXml", "PORTA="+aExternalModulePort,   "ricevuta richiesta di tipo sconosciuto " + (aString!=null ? ": " + aString + "." : ".") + " Ignora." );

            return;
        }

        String vActionCode = vTokenizer.nextToken();
        String vFunction = vTokenizer.nextToken();

        String vXml = "";
        // Empty function name?
        if (vFunction == null)
        {
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "11.2", "UISocketServer", "requestGenericXml", "PORTA="+aExternalModulePort, "Malformed action request: function not defined");
            ExtendedOptionPane.showErrorDialog(null, "UISocketServer error", "Malformed action request: function not defined");
            vXml = "";

        }
        else
        {
            String vObjects[]= new String[10];
            for (int i=0; i<10; i++)
            {
                String vToken = vTokenizer.nextToken();
                if (vToken == null)
                    vToken = "";
                vObjects[i] = vToken;
            }

            String vRequesterCode = null;
            try
            {
                // With exactly 12 tokens there is no stack code; an error dialog is shown and no
                // reply is sent.
                vRequesterCode = vTokenizer.nextToken();
            }
            catch(NoSuchElementException exc)
            {
                LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "11.2", "UISocketServer", "requestGenericXml", "PORTA="+aExternalModulePort, "Malformed action request: requester stack code undefined");
                ExtendedOptionPane.showErrorDialog(null, "UISocketServer error", "Malformed action request: requester stack code undefined");
                return;
            }

            StringTokenizer vTokenizer2 = new StringTokenizer(vRequesterCode, "-");
            String vCodFrame = (String) vTokenizer2.nextElement();
            MainGuiFrame vMainFrame = MainGuiFrame.getGuiFrame(vCodFrame);

            // Unlike requestXml, an unknown frame code falls back to the main frame.
            if(vMainFrame == null)   // Controllare che $£FFIN sia uguale a un $£NUMF esistente
                vMainFrame = MainGuiFrame.getFramePrincipale();

            String vInput = null;
            try
            {
                StringBuffer vInputAsBuffer = new StringBuffer();
                vInputAsBuffer.append(vTokenizer.nextToken());
                while (vTokenizer.hasMoreTokens())
                    vInputAsBuffer.append('|').append(vTokenizer.nextToken());
                vInput=vInputAsBuffer.toString();
            }
            catch(NoSuchElementException exc)
            {
                vInput = null;
            }

            // The function field is split into several functions on the separator returned by
            // EncodingManager.filterForbiddenChars for "$_$"; each is resolved with the same
            // objects and input.
            String[] vFunctions = StringUtility.words(vFunction, EncodingManager.filterForbiddenChars("$_$"));


            // Several functions are wrapped in a multiplo element whose nr is the number of
            // functions requested, not of results; for two functions returning x1 and x2 the reply
            // body is <multiplo nr="2">x1x2</multiplo>.
            if (vFunctions.length > 1)
                vXml = "<multiplo nr=\"" + vFunctions.length + "\">";

            // Ciclo sulle funzioni ricevute
            UIFunctionDecoder vFunDec = null;
            UIFunInputStructure vFunInput = null;
            String vTempXml = null;
            for (int i = 0; i < vFunctions.length; i++) {
                vFunDec = new UIFunctionDecoder(vFunctions[i],vObjects);
                vFunInput = vFunDec.getFunInput();
                // Unlike requestXml, an empty input string is not applied.
                if (StringUtility.isNotEmptyString(vInput))
                    vFunInput.setInput(vInput);

                // Each function reports the external module as requester, or SMETRAY_PORT for
                // local requests.
                if (aExternalModulePort != -1) {
                    vFunInput.setRequesterPort(aExternalModulePort);
                }
                else {
                    vFunInput.setRequesterPort(MainGuiFrame.SMETRAY_PORT);
                }

                vTempXml = UIXmlProvider.readXml(vMainFrame, vFunInput);

                // An empty result adds nothing to the reply (logged only in DEBUG); the other
                // functions still run, so nr can exceed the number of bodies.
                if (StringUtility.isEmptyString(vTempXml) ) {

                    if (MainApplication.DEBUG) {
                        LogLoocup.log(LogManager.LOGGER.QUE,"11.2","UISocketServer", "requestGenericXml", "PORTA="+aExternalModulePort, "UISocketServer: la richiesta di tipo genericXML ha dato luogo a un xml vuoto (scritto comunque su socket)");

                    }
                }
                else {
                    // riconverto i marcatori _$_CR_$_ e _$_LF_$_ in riferimenti a carattere
                    if (vTempXml.indexOf("_$_CR_$_")>-1)
                        vTempXml = StringUtility.replace(vTempXml, "_$_CR_$_", "&#xD;");
                    if (vTempXml.indexOf("_$_LF_$_")>-1)
                        vTempXml = StringUtility.replace(vTempXml, "_$_LF_$_", "&#xA;");

                    // Each non-empty result is appended after its CR and LF markers are turned
                    // into character references.
                    vXml += vTempXml;
                }
            }

            if (vFunctions.length > 1)
                vXml += "</multiplo>";
        }

        // rispondo al modulo esterno o a smetray, anteponendo il codice azione
        try  {
            // External modules receive |action| followed by the XML even when it is empty; local
            // requests always go to SMETRAY_PORT, and an empty result is replaced by an XML
            // declaration with an empty UiSmeup root.
            if (aExternalModulePort != -1) {
                LogLoocup.log(LogManager.LOGGER.QUE, "11.3", "UISocketServer", "requestGenericXml", "PORTA="+aExternalModulePort, "|" + vActionCode + "|" + vXml);
                UISocketClient.writeOnSocket(aExternalModulePort , "|" + vActionCode + "|" + vXml);
            } else {
                // se vuoto scrivo un xml UiTelbetix vuoto
                if (vXml == null || "".equalsIgnoreCase(vXml.trim()))
                    vXml = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>\n<UiSmeup/>";
                LogLoocup.log(LogManager.LOGGER.QUE, "11.4", "UISocketServer", "requestGenericXml", "PORTA="+MainGuiFrame.SMETRAY_PORT, "|" + vActionCode + "|" + vXml);
                UISocketClient.writeOnSocket(MainGuiFrame.SMETRAY_PORT, "|" + vActionCode + "|" + vXml );
            }

        } catch(Exception exc) {
            LogManager.error(LogManager.LOGGER.QUE, "UISocketServer. ERRORE: problema di scrittura su Socket del XML richiesto", exc);
        }

    }

    /** **************************************************************
     *	public void requestExternalUndo
     ** **************************************************************/
    public void requestExternalUndo(String aString)
    {
        // Undo request: |UNDO|stackcode|optional response...; the rest of the tokens, rejoined
        // with '|', become the response carried by the UndoEvent.
        if (LogManager.isLogComEnabled())
            LogLoocup.log(LogManager.LOGGER.QUE, "13", "UISocketServer", "requestExternalUndo", "", "Richiesta di undo ricevuta su porta 6162");

        StringTokenizer vTokenizer = new StringTokenizer(aString, "|");

        // At least the action and the stack code are needed.
        if (vTokenizer.countTokens() < 2) {
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "13.1", "UISocketServer", "requestExternalUndo", "", "Malformed UNDO request");
            ExtendedOptionPane.showErrorDialog(null, "UISocketServer error", "Malformed UNDO request");
            return;
        }

        vTokenizer.nextToken();
        String vCodiceFinetraRichiedente = vTokenizer.nextToken();
        if (StringUtility.isEmptyString(vCodiceFinetraRichiedente))
        {
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "13.2", "UISocketServer", "requestExternalUndo", "", "Malformed UNDO request: window stack code undefined");
            ExtendedOptionPane.showErrorDialog(null, "UISocketServer error", "Malformed UNDO request: window stack code undefined");
            return;
        }

        // Frame code is the part of the stack code before the first dash.
        String vCodFrame = (String) new StringTokenizer(vCodiceFinetraRichiedente, "-").nextElement();
        MainGuiFrame vMainFrame = MainGuiFrame.getGuiFrame(vCodFrame);


        // eventuale risposta nei token successivi
        StringBuffer vResponse = new StringBuffer();
        if (vTokenizer.hasMoreTokens())
            vResponse.append((String) vTokenizer.nextElement());
        while (vTokenizer.hasMoreTokens())
            vResponse.append('|').append((String) vTokenizer.nextElement());


        // An unknown frame drops the undo; the error is logged and shown only when
        // MainApplication.DEBUG is set.
        if(vMainFrame == null)   // Controllare che $£FFIN sia uguale a un $£NUMF esistente
        {
            if (MainApplication.DEBUG) {
                LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "13.3", "UISocketServer", "requestExternalUndo", "", "Malformed UNDO request: window code " + vCodFrame + " do not exist in actual stack");
                ExtendedOptionPane.showErrorDialog(null, "UISocketServer error (debug mode)", "Malformed UNDO request: window code " + vCodFrame + " do not exist in actual stack");

            }
            return;
        }
        // The event's source is this server; the response is attached only when non-empty.
        UndoEvent vUndoEvt = new UndoEvent(this);

        if (StringUtility.isNotEmptyString(vResponse.toString()))
            vUndoEvt.setResponse(vResponse.toString());

        vMainFrame.guiActionRequested(vUndoEvt);
        // The frame is re-enabled after the undo has been processed.
        vMainFrame.setEnabled(true);

    }


    /** **************************************************************
     *	private void requestInitialization
     ** **************************************************************/
    private void requestInitialization (String aString, int aExternalModulePort) {

        // Handshake from a companion process: INIT from the first local peer, any other
        // INIT-prefixed code from the second; it records version and process id, then starts the
        // notification manager through the peer's invoker.
        if (LogManager.isLogComEnabled())
            LogLoocup.log(LogManager.LOGGER.QUE, "14", "UISocketServer", "requestInitialization", "PORTA="+aExternalModulePort, "RequestInitialization ricevuta");

        StringTokenizer vTokenizer = new StringTokenizer(aString, "|");

        String vActionCode = vTokenizer.nextToken();

        UIExternalInvoker vExtInvoker = null;
        // For an external module only the invoker is built; no flag, version or pid is recorded.
        if (aExternalModulePort != -1) {
            vExtInvoker = new UIExternalInvoker(aExternalModulePort);
        }
        else if (vActionCode.equalsIgnoreCase("INIT"))  {
            vExtInvoker = new UIExternalInvoker(MainGuiFrame.SMETRAY_PORT);
            SMETRAY_OK = true;
            String vSmetrayVersion = null;
            // Optional layout |INIT|version|pid; each missing trailing token is simply skipped.
            if (vTokenizer.hasMoreElements()) {
                vSmetrayVersion = vTokenizer.nextToken();
                MainGuiFrame.setSmetrayVersion(vSmetrayVersion);
                MainGuiFrame.setJavaModuleVersion(MainApplicationInfo.getJavaModuleVersion());
                LogLoocup.log(LogManager.LOGGER.QUE, "14.1", "UISocketServer", "requestInitialization", "PORTA="+aExternalModulePort, "SMETRAY_VERSION " + MainGuiFrame.getSmetrayVersion());
            }
            LogManager.info(LogManager.LOGGER.INFO,  "BASE MODULE VERSION:" + MainApplicationInfo.getJavaModuleVersion());

            if (vTokenizer.hasMoreElements()) {
                try {
                    // A pid that does not parse is logged and stored as -1.
                    MainApplication.SMETRAY_PID = Integer.parseInt(vTokenizer.nextToken());
                } catch (Exception e) {
                    LogManager.error(e);
                    MainApplication.SMETRAY_PID = -1;
                }
            }


            LogLoocup.log(LogManager.LOGGER.QUE, "14.2", "UISocketServer", "requestInitialization", "PORTA="+aExternalModulePort, "SMETRAY module initialized");
            // Saves the connection info read from LogManager.CONN_INFO.VERSION_SMETRAY.
            LogManager.saveConnectionInfo(LogManager.CONN_INFO.VERSION_SMETRAY);

            LogManager.info(LogManager.LOGGER.INFO,  "SMETRAY VERSION:" + LogManager.CONN_INFO.VERSION_SMETRAY);
        }
        else {
            // Any INIT variant other than INIT (for example INIT5250) is treated as the SMEUICTL
            // peer and answered on SMEUICTL_PORT.
            vExtInvoker = new UIExternalInvoker(MainGuiFrame.SMEUICTL_PORT);
            SMEUICLT_OK = true;
            String vSmeUiCltVersion = null;
            if (vTokenizer.hasMoreElements()) {
                vSmeUiCltVersion = vTokenizer.nextToken();
                MainGuiFrame.setSmeuiCltVersion(vSmeUiCltVersion);
                LogLoocup.log(LogManager.LOGGER.QUE, "14.3", "UISocketServer", "requestInitialization", "PORTA="+aExternalModulePort, "SMEUICLT_VERSION " + MainGuiFrame.getSmeuiCltVersion());
            }
            if (vTokenizer.hasMoreElements()) {
                try {
                    // As above, an unparsable pid becomes -1.
                    MainApplication.SMEUICLT_PID = Integer.parseInt(vTokenizer.nextToken());
                } catch (Exception e) {
                    LogManager.error(e);
                    MainApplication.SMEUICLT_PID = -1;
                }
            }

            LogLoocup.log(LogManager.LOGGER.QUE, "14.4", "UISocketServer", "requestInitialization", "PORTA="+aExternalModulePort, "SMEUICLT module initialized");
            LogManager.saveConnectionInfo(LogManager.CONN_INFO.VERSION_SMEUICLT);

            LogManager.info(LogManager.LOGGER.INFO,  "SMEUICLT VERSION:" + LogManager.CONN_INFO.VERSION_SMEUICLT);
        }

        // Instanzio il notification manager
        vExtInvoker.initNotificationManager(MainGuiFrame.getFramePrincipale());
    }

    /**
     * Shows an error dialog with the given text over the main frame.
     */
    private void showErrorMessage(String aErrorMsg) {
        ExtendedOptionPane.showErrorDialog(MainGuiFrame.getFramePrincipale(), "Error", aErrorMsg);

    }
}
