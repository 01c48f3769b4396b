package Telbetix.smeui.uimailer.connection;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimailer.SimpleAuthenticator;
import Telbetix.smeui.uimailer.UIMailEngine;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

import com.sun.mail.util.MailSSLSocketFactory;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

/**
 * L'oggetto fornisce le connessioni per il sistema dei sistemi di cui effettuare 
 * le lettere della posta.
 */
public class ImapConnections {
    /**
     * Costanti di DEBUG.
     */
    /** Flag di verbose per l'oggetto Session */
    private static boolean DEBUG_SESSION_FLAG = true;

    /** Sessione per il protocollo IMAP */
    private static Session SESSION_IMAP = null;

    /**
     * Store per il collegamento IMAP.
     */
    private static Store STORE_IMAP = null;

    /**
     * Collezione con le sessioni aperte.
     */
    private static HashMap<String, Session> SESSION_MAP = new HashMap<String, Session>();

    /**
     * Restituisce la sessione attiva sulla connessione od una creata ex-novo. 
     * @param aAuth - autenticatore di connessione (SimpleAuthenticator)
     * @return Session 
     */
    public static Session getWorkingSession(SimpleAuthenticator aAuth) {
        // Uses the class-wide debug flag, which is on by default.
        return getWorkingSession(aAuth, DEBUG_SESSION_FLAG);
    }

    /**
     * Restituisce la sessione attiva sulla connessione od una creata ex-novo.
     * @param aAuth - autenticatore di connessione (SimpleAuthenticator)
     * @param aDebug - se l'autenticatore deve avviare un LOG per il DEBUG sulla CONSOLE(SOUT)
     * @return Session 
     */
    public static Session getWorkingSession(SimpleAuthenticator aAuth, boolean aDebug) {
        SimpleAuthenticator vAuth = aAuth;

        Session session = null;
        // Only the first call builds a session, from the system properties. Later calls return the
        // cached one and ignore aAuth until disconnect clears it.
        if (SESSION_IMAP == null) {
            UIMailEngine.printOut("Sessione non inizializzata, provvedo");
            session = Session.getInstance(System.getProperties(), vAuth);
            SESSION_IMAP = session;
        } else {
            UIMailEngine.printOut("Sessione esistente");
            session = SESSION_IMAP;
        }
        
        /* Se necessario attiviamo il debug di connessione */
        session.setDebug(aDebug);

        return session;
    }

    /**
     * Restituisce lo store di connessione per l'utente ed il sistema richiesto.
     * @param aWorkingSession  - Session 
     * @param aProtocol - Protocollo di connessione (IMAP)
     * @param aServer - Sistema IMAP di connessione a cui ci colleghiamo
     * @param aUser - Account di quale ambito, operare
     * @param aPassword - Password di connessione
     * @param aEngine - Engine di connessione e dialogo con server IMAP
     * @return  javax.mail.Store 
     * @throws javax.mail.MessagingException 
     */
    public static Store getWorkingStore(Session aWorkingSession,
            String aProtocol,
            String aServer,
            String aUser,
            String aPassword,
            UIMailEngine aEngine)
            throws MessagingException {

        Store store = null;
        // Cached like the session: later calls reuse the first store and ignore the session,
        // protocol, server and credentials passed in.
        if (STORE_IMAP == null) {
            UIMailEngine.printOut("Store non inizializzata, provvedo");
            // Port -1 leaves the protocol's default port.
            URLName urln = new URLName(aProtocol, aServer, -1, "/", aUser, aPassword);
            store = aWorkingSession.getStore(urln);
            STORE_IMAP = store;
        } else {
            UIMailEngine.printOut("Store esistente");
            store = STORE_IMAP;
        }
        try {
            if (store != null) {
                // An already connected store is returned as it is, and aEngine is not updated.
                if (!store.isConnected()) {
                    store.connect();
                    URLName vUrlName = store.getURLName();
                    if (vUrlName != null) {
                        if (aEngine != null) {
                            // The engine gets the host, port and protocol actually used, taken
                            // from the store's URL.
                            aEngine.setServer(vUrlName.getHost());
                            aEngine.setPort(vUrlName.getPort());
                            String vUser = UIVariableManager.getVarValue("IMAP_USER");
                            String vPassword = UIVariableManager.getVarValue("IMAP_PASSWORD");
                            // Account and password come from the variables the login dialog
                            // writes; empty values leave the engine's current ones.
                            if (StringUtility.isNotEmptyString(vUser)) {
                                aEngine.setAccount(vUser);
                            }
                            if (StringUtility.isNotEmptyString(vPassword)) {
                                aEngine.setPassword(vPassword);
                            }

                            aEngine.setProtocol(vUrlName.getProtocol());
                        }
                    }
                }
            }
        } catch (AuthenticationFailedException ex) {
            throw ex;
        }
        return store;
    }

    /**
     * Richiede una connessione al server per la costruzione dello store.
     * @param aAuth - descrittore di aunteticazione 
     * @param aProtocol - protocollo di connessione (IMAP)
     * @param aServer - sistema a cui collegarsi
     * @param aPort - porta di connessione
     * @param aAccount - account di connessione (ambito)
     * @param aPassword - password di connessione
     */
    public synchronized static void connect(SimpleAuthenticator aAuth, String aProtocol, String aServer, int aPort, String aAccount, String aPassword) {

        URLName urln = null;

        // With a session and store already cached, nothing is built and the arguments are ignored.
        // A null or empty server also does nothing.
        if (SESSION_IMAP != null && STORE_IMAP != null) {
            urln = STORE_IMAP.getURLName();
        } else if (aServer != null && !"".equalsIgnoreCase(aServer)) {
            try {
                SimpleAuthenticator auth = aAuth;
                Session session = null;
                // These settings go into the JVM-wide system properties, so they also reach later
                // sessions built from System.getProperties(), such as the one in
                // getWorkingSession.
                Properties vProps = System.getProperties();
                vProps.setProperty("mail.imap.connectionpoolsize", "10");
                vProps.setProperty("mail.imap.connectionpool.debug", "true");
                vProps.setProperty("mail.imap.separatestoreconnection", "true");
                // -1 keeps the protocol's default port.
                if (aPort != -1) {

                    vProps.setProperty("mail.imap.port", Integer.toString(aPort));

                    // Use SSL
                    if (993 == aPort) {
                        MailSSLSocketFactory sf = new MailSSLSocketFactory();

                        vProps.put("mail.imap.ssl.enable", "true");
                        vProps.put("mail.imap.starttls.enable", "true");
                        vProps.put("mail.imap.ssl.socketFactory", sf);
                    }
                }
                session = Session.getInstance(vProps, auth);
                session.setDebug(true);

                // Cached before the store is built. If getStore fails, the session stays cached
                // with no store, and the next call builds both again.
                SESSION_IMAP = session;
                //Store
                Store store = null;
                int vPort = -1;
                try {
                    vPort = aPort;

                } catch (NumberFormatException vEx) {
                    //Ho il valore di default (vPort = -1)
                }
                urln = new URLName(aProtocol, aServer, vPort, "/", aAccount, aPassword);
                // Created but not connected; getWorkingStore connects it on first use.
                store = session.getStore(urln);

                STORE_IMAP = store;

            } catch (Exception e) {
                // Failures are only logged, and the caller cannot tell that nothing was cached.
                LogManager.error(e);
            }
        }
    }
    
    /**
     * Ci sconnettiamo dal sistema.
     */
    public static void disconnect() {
        // A store that is not connected is dropped without closing. Clearing both fields lets the
        // next connect or getWorkingSession build new ones.
        if (STORE_IMAP != null && STORE_IMAP.isConnected()) {
            try {
                STORE_IMAP.close();
            } catch (MessagingException ex1) {
                LogManager.error(ex1);
            }
        }
        STORE_IMAP = null;
        SESSION_IMAP = null;
    }
    
    /**
     * Ci colleghiamo alla sessione IMAP per la posta, il flusso classico di connessione
     * che andremo a proporre.
     * @param aProtocol
     * @param aServer
     * @param aPort
     * @param aAccount
     * @param aPassword
     * @return  - javax.mail.Session 
     */
    public static Session connectSession(String aProtocol, String aServer,
            int aPort, String aAccount, String aPassword) {
        // Joins all five arguments, e.g. "imap|srv|143|usr|pw", so a change in any of them, the
        // password included, gives a separate cached session.
        String vSessionKey = new String(aProtocol + "|" + aServer + "|" + aPort +
                "|" + aAccount + "|" + aPassword);

        Session vSession = SESSION_MAP.get(vSessionKey);
        if (vSession == null) {
            // Port 993 gets the SSL properties; any other port gets a session with only the store
            // protocol set.
            if (aPort == 993) {
                vSession = connectImapsSession(aProtocol, aServer, aPort, aAccount, aPassword);
            } else {
                try {

                    //campi di configurazione session.
                    Properties vProps = new Properties();
                    vProps.setProperty("mail.store.protocol", aProtocol);

                    SimpleAuthenticator vAuth = new SimpleAuthenticator((Frame)null, "Login",
                            aProtocol, aServer, aPort,
                            aAccount, aPassword);
                    vSession = Session.getInstance(vProps, vAuth);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null session is not cached, so the next call with the same key tries again.
            if (vSession != null) {
                if (vSessionKey != null) {
                    SESSION_MAP.put(vSessionKey, vSession);
                }
            }
        }
        return vSession;
    }

    /**
     * Metodo utilizzato per la connessione IMAP su SSL.
     * @param aProtocol
     * @param aServer
     * @param aPort
     * @param aAccount
     * @param aPassword
     * @return 
     */
    public static Session connectImapsSession(String aProtocol, String aServer,
            int aPort, String aAccount, String aPassword) {
        Session vSession = null;
        URLName vUrln = null;
        try {
            // A new Properties object, so these settings stay with this session and do not touch
            // the system properties.
            Properties vProps = new Properties();
            vProps.put("mail.imap.host", aServer);
            // SSL sockets only, with no fallback to a plain connection.
            vProps.put("mail.imap.socketFactory.class",
                    "javax.net.ssl.SSLSocketFactory");
            vProps.put("mail.imap.socketFactory.fallback", "false");
            vProps.put("mail.smtp.starttls.enable", "true");
            vProps.put("mail.imap.auth", "true");
            vProps.put("mail.imap.port", aPort);
            vProps.put("mail.store.protocol", aProtocol);
            vProps.put("mail.debug", "true");
            vProps.put("mail.imap.connectionpoolsize", "3");

            // Turns off PLAIN and NTLM authentication for the imaps protocol.
            vProps.put("mail.imaps.auth.plain.disable", "true");
            vProps.put("mail.imaps.auth.ntlm.disable", "true");
            SimpleAuthenticator vAuth = new SimpleAuthenticator((Frame)null, "Login",
                    aProtocol, aServer, aPort,
                    aAccount, aPassword);

            // On any exception the trace is printed and null is returned.
            vSession = Session.getInstance(vProps, vAuth);
            vSession.setDebug(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vSession;
    }
    
    /**
     * Costruisce lo store per il sistema.
     * @param aProtocol
     * @param aServer
     * @param aPort
     * @param aAccount
     * @param aPassword
     * @return - lo store collegato, o null se non ottenuto
     */
    public static Store connectStore(String aProtocol, String aServer,
            int aPort, String aAccount, String aPassword) {
        Store vStoreToConnect = null;

        try {
            Session vSession = connectSession(aProtocol, aServer, aPort, aAccount,
                    aPassword);
            // Connected with explicit host, port and credentials; the session's authenticator is
            // only asked when these are missing.
            vStoreToConnect = vSession.getStore(aProtocol);
            
            if (vStoreToConnect != null) {
                //APRO IL COLLEGAMENTO
                vStoreToConnect.connect(aServer, aPort, aAccount, aPassword);
            }
        } catch (Exception e) {
            // Any failure is only printed, and null is returned.
            e.printStackTrace();
            vStoreToConnect = null;
        }

        return vStoreToConnect;
    }
}
