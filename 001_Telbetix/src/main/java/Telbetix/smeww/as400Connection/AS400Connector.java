package Telbetix.smeww.as400Connection;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetServerConnectionFailedException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeww.cache.CacheEngine;
import Telbetix.smeww.config.MultipleCfgFile;

import java.util.Vector;

/**
 * Classe che gestisce la connessione al backend.
 */
public class AS400Connector {
    /**
     * Lista delle connessioni WebUp attive sul backend. La usa il metodo statico disconnectAll().
     */
    public static Vector<String> iListaConnessioniWebUp = new Vector<String>();

    /**
     * Provoca la connessione al backend. Se non viene sollevata una connectionlayer exception la connessione E' stata
     * realmente stabilita.
     *
     * @param String aSessionKey la chiave che identifica la sessione.
     * @param String aWebKey     la chiave che identifica l'applicazione di WebUp.
     * @throws NetServer.NetServerConnectionFailedException Attiva una connectionlayer exception se la connessione non è
     *                                                      stata possibile.
     */
    public static void connectToAS(String aSessionKey, String aWebKey) throws NetServerConnectionFailedException {
        // The upper-cased key is used only for configuration lookups. The cache is checked and
        // initialised with the key as given, so its entries follow the caller's casing.
        String vWebKey = aWebKey.toUpperCase();
        // Se non è mai stato creato un CacheEngine per questa webkey, allora
        // lo facciamo
        if (!CacheEngine.isEnabled(aWebKey)) {
            CacheEngine.initialize(aWebKey);
        }
        // E' OK l'AbstractNetServer è condiviso tra le sessioni di un application server??
        if (!AbstractNetServer.getInstance().isConnected()) {
            // The net server instance is shared. If it already reports connected, nothing happens
            // here and aSessionKey is not added to the list.
            String vSistema = MultipleCfgFile.getSistema(vWebKey);
            String vUtente = MultipleCfgFile.getUtente(vWebKey);
            String vPassword = MultipleCfgFile.getPassword(vWebKey);
            String vLib = MultipleCfgFile.getLibreria(vWebKey);
            String vPgm = MultipleCfgFile.getProgramma(vWebKey);
            // Only the system and the user are logged, never the password.
            LogManager.log(aWebKey, "Richiesta connessione al sistema " + vSistema + " con utente " + vUtente);
            try {
                AbstractNetServer.getInstance().connect(aSessionKey, vSistema, vUtente, vPassword, "", vLib, vPgm,
                        false, -1);
                // A key is recorded only after connect() returns without throwing, so
                // disconnectAll() covers only connections that succeeded.
                iListaConnessioniWebUp.addElement(aSessionKey);
                LogManager.log(aWebKey,
                        "Connessione al sistema " + vSistema + " riuscita. Codice assegnato: " + aSessionKey);
            } catch (NetServerConnectionFailedException exc) {
                LogManager.log(aWebKey, "Connessione al sistema " + vSistema + " fallita.");
                LogManager.log(aWebKey, "Errore:" + exc.toString());
                // After a failure the list is left unchanged and the caller gets the original
                // exception.
                throw exc;
            }
        }
    }

    /**
     * Drops the current backend session for aSessionKey and reconnects it to the given system. On
     * failure the default connection from the configuration is restored before the exception is
     * rethrown.
     */
    public static void swapASConnection(String aSessionKey, String aWebKey, String aSystem, String aUser,
            String aPassword, String aLib, String aPgm) throws NetServerConnectionFailedException {
        try {
            SessionManager.getInstance().disconnect(aSessionKey);
            AbstractNetServer.getInstance().connect(aSessionKey, aSystem, aUser, aPassword, "", aLib, aPgm, false, -1);
            if (AbstractNetServer.getInstance().isConnected()) {
                iListaConnessioniWebUp.addElement(aSessionKey);
            }
            LogManager.log(aWebKey,
                    "Connessione al nuovo sistema " + aSystem + " riuscita. Codice assegnato: " + aSessionKey);
        } catch (NetServerConnectionFailedException exc) {
            // Ristabiliamo la connessione di default.
            restoreDefaultASConnection(aSessionKey, aWebKey);
            // If restoring the default connection throws, that exception propagates instead. These
            // log lines and the rethrow are then skipped.
            LogManager.log(aWebKey, "Connessione al nuovo sistema " + aSystem + " fallita.");
            LogManager.log(aWebKey, "Errore:" + exc.getMessage());
            throw exc;
        }
    }

    /**
     * Ristabilisce la connessione di default. Utilizzata quando non si riesce a connettersi ad una altro sistema del
     * Datamanager.
     *
     * @param aSessionKey String chiave che identifica la sessione
     * @param aWebKey     String chiave dell'applicazione associata
     */
    protected static void restoreDefaultASConnection(String aSessionKey, String aWebKey) {
        // connectToAS reconnects only when the shared instance reports it is not connected.
        SessionManager.getInstance().disconnect(aSessionKey);
        connectToAS(aSessionKey, aWebKey);
    }

    /**
     * Provoca la disconnessione dal backend di tutte le sessioni aperte.
     */
    public static void disconnectAll() {
        // Si scorre all'indietro perché disconnect() rimuove gli elementi dalla lista
        for (int i = iListaConnessioniWebUp.size() - 1; i >= 0; i--) {
            disconnect(iListaConnessioniWebUp.elementAt(i));
        }
    }

    /**
     * Provoca la disconnessione dal backend. Aggiorna inoltre la lista delle sessioni aperte.
     *
     * @param String la chiave di sessione da disconnettere.
     */
    public static void disconnect(String aSessionKey) {
        // Keys that were never recorded are ignored. removeElement drops only the first
        // occurrence, so a key recorded twice needs two calls.
        if (iListaConnessioniWebUp.contains(aSessionKey)) {
            SessionManager.getInstance().disconnect(aSessionKey);
            iListaConnessioniWebUp.removeElement(aSessionKey);
        }
    }
}
