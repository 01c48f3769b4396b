/*
 * Registry and bootstrap for Web Services Connector networks. init asks the server, through the
 * NET_LIST function, for the networks of this provider, builds a Network for each returned Oggetto
 * and keeps the ones that start correctly in a map keyed by code. Each network holds sections
 * (SezInterface) and each section holds subs, so lookups go from network id to section map to sub
 * map. Field connectors are created by class name via reflection, stored by id, and get this
 * framework as their event listener. The unplug methods walk networks and sections and unplug the
 * connector stored under each section id, and forwardEventToDestination sends an EVT_FWD request
 * to the server.
 */
package Telbetix.smeui.wscspi;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wscspi.datastructure.Network;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubInterface;
import Telbetix.smeui.wscspi.interaction.interfaces.SPIWsCConnectorInterface;
import Telbetix.smeui.wscspi.interaction.interfaces.SPIWsCEventInterface;
import Telbetix.smeui.wscspi.interaction.interfaces.SPIWsCEventListener;
import Telbetix.smeui.wscspi.interfaces.SPIWsCFrameworkInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;

/** Fornisce un framework per implementare le funzioni di Web Services Connector personalizzate
 *  e l'invio di eventi di reazione alla modifica di un campo all'engine Telbetix  */
public class SPIWsCFramework implements SPIWsCEventListener, SPIWsCFrameworkInterface {

    /** Serve a definire un set di funzioni utili per interrogare la rete al fine di stabilire quali sono 
     * gli script da attivare con un determinato provider */
    public enum Function {
        /** Lista le reti per gruppo client */
        NET_LIST("F(TRE;LOA38_SE;LIS.GRU ) 1(V3;LSE;%s)"),
        /** Lista le sezioni  per classe  script*/
        SEZ_CLS("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.CLSSEZ)) INPUT()"),
        /** Lista le sezioni  per tipo rete  script*/
        SEZ_HTP("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.HTPSEZ)) INPUT()"),
        /** Lista le sezioni  per rete (template) script*/
        SEZ_CNF("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.CNFSEZ)) INPUT()"),
        /** Lista le sezioni  per rete script*/
        SEZ_LIST("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::SEZ)) INPUT()"),
        /** Lista le sub  per rete script*/
        SUB_LIST("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::SUB)) INPUT()"),
        /** Lista i messaggi collegati allo script*/
        SUB_MSG("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.MSGOGG)) INPUT()"),
        /** Lista le funzioni disponibili per lo script*/
        SUB_MET("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.SUBMET)) INPUT()"),
        /** Lista le variabili per lo script*/
        SUB_VAR("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.SUBVAR)) INPUT()"),
        /** Prepara l'invio dell'evento al server telbetix*/
        EVT_FWD("F(EXB;LOA38_SE;SND.MSG) 1(%s;%s;%s) INPUT(MSG(%s))");

        /**
         * Function template; each %s placeholder is filled positionally by
         * getConfiguratedFunction.
         */
        String iFun;

        private Function(String aFunction) {
            iFun = aFunction;
        }

        public String getFunction() {
            return iFun;
        }

        /**
         * An explicit null array returns the template unformatted; otherwise String.format fills
         * the placeholders in order, e.g. NET_LIST with "ABC" gives "F(TRE;LOA38_SE;LIS.GRU )
         * 1(V3;LSE;ABC)". Extra arguments are ignored, and too few throw
         * MissingFormatArgumentException.
         */
        public String getConfiguratedFunction(Object... aParams) {
            String vRet = iFun;
            if (aParams != null) {
                vRet = String.format(getFunction(), aParams);
            }
            return vRet;
        }
    }
    HashMap<String, SPIWsCConnectorInterface> iFieldConnectorList = new HashMap<String, SPIWsCConnectorInterface>(); // connettori di campo registrati per id
    /**
     * Networks keyed by the Codice of the server object that produced them; filled only by init.
     */
    HashMap<String, Network> iNetworkMap = new HashMap<String, Network>();
    /**
     * Response files keyed by caller-chosen strings, managed through getResponse and addResponse.
     */
    HashMap<String, File> iResponseTable = new HashMap<String, File>();
    /**
     * Set only at the end of a complete init run; an early return keeps the previous value.
     */
    private boolean iIsInitialized = false;

    public boolean init() {
        // Becomes true as soon as at least one network initialises, so one good network is enough
        // for success.
        boolean vReturn = false;
        String vServerCode = "";
        // Outside server mode, or when the server has no name, the code stays empty and the
        // NET_LIST request is sent with an empty last field; the logs below treat that case as
        // activating all networks.
        if (MainApplication.getLoocupServer() != null) { // Siamo in modalità server
            vServerCode = MainApplication.getLoocupServer().getServerName();

            if (vServerCode == null) {
                vServerCode = "";
            }
        }
        if (MainApplication.getLoocupServer() == null) {
            LogManager.warn(LogManager.LOGGER.WSCSPI, "SPIWsCFramework inizio attivazione tutte le reti: NON ATTIVA MODALITA' SERVER.");
        } else {
            if (StringUtility.isNotEmpty(vServerCode)) {
                LogManager.info(LogManager.LOGGER.WSCSPI, "SPIWsCFramework inizio attivazione reti per TelbetixProvider: " + vServerCode);
            } else {
                LogManager.warn(LogManager.LOGGER.WSCSPI, "SPIWsCFramework inizio attivazione tutte le reti: PRESENTI VARIABILI A38_xxx");
            }
        }
        String vFun = Function.NET_LIST.getConfiguratedFunction(vServerCode);
        UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
        String vList = UIXmlProvider.readXml(vStruct);
        // A null or unparsable response returns false before iIsInitialized is updated.
        if (vList == null) {
            LogManager.error(LogManager.LOGGER.WSCSPI, "SPIWsCFramework ERRORE Xml inizializzazione NULLO!");
            return vReturn;
        }

        Document vNetworksDocument = UIXmlUtilities.buildDocumentFromXmlString(vList);

        if (vNetworksDocument == null) {
            LogManager.error(LogManager.LOGGER.WSCSPI, "SPIWsCFramework ERRORE Xml inizializzazione NULLO!");
            return vReturn;
        }
        LogManager.debug(LogManager.LOGGER.WSCSPI, "SPIWsCFramework Xml inizializzazione:" + vList);

        // Only root children named Oggetto are taken as networks.
        ArrayList<Element> vNetworksList = new ArrayList<Element>(vNetworksDocument.getRootElement().elements("Oggetto"));
        if (vNetworksList != null && !vNetworksList.isEmpty()) {
            // The codes collected here are used only for the log line below; an element without
            // Codice contributes "".
            String[] vGrpList = new String[vNetworksList.size()];
            int vI = 0;
            for (Iterator vIterator = vNetworksList.iterator(); vIterator.hasNext();) {
                Element vElement = (Element) vIterator.next();
                vGrpList[vI] = vElement.attributeValue("Codice", "");
                vI++;
            }
            LogManager.info(LogManager.LOGGER.WSCSPI, "Lista gruppi SPIWsCFramework:" + StringUtility.arrayToString(vGrpList, ","));
            for (Iterator<Element> vNetworksIter = vNetworksList.iterator(); vNetworksIter.hasNext();) {
                Element vNetworkXmlElement = vNetworksIter.next();
                // Elements that do not convert to an Oggetto are skipped silently.
                Oggetto vNetworkDataObj = UIXmlUtilities.oggettoFromXmlElement(vNetworkXmlElement);
                if (vNetworkDataObj != null) {
                    vNetworkDataObj.getTipo();
                    vNetworkDataObj.getParametro();
                    String vCodice = vNetworkDataObj.getCodice();
                    String vDesc = vNetworkDataObj.getDescrizione();
                    LogManager.log(LogManager.LOGGER.WSCSPI, "Trovata rete " + vCodice + " - " + vDesc);
                    Network vNetwork = new Network();
                    try {
                        // Network.init receives this framework so the network can reach it; a
                        // failed or throwing init is logged and skipped, so the remaining networks
                        // still load. A duplicate code replaces the earlier entry.
                        if (vNetwork.init(this, vCodice, vDesc)) {
                            getNetworkMap().put(vCodice, vNetwork);
                            vReturn = true;
                        } else {
                            LogManager.error("Errore di inizializzazione del Network SPIWsC con codice: " + vCodice);
                        }
                    } catch (Exception e) {
                        LogManager.error("Errore di inizializzazione del Network SPIWsC con codice: " + vCodice, e);
                    }
                }
            }
        } else {
            LogManager.warn(LogManager.LOGGER.WSCSPI, "Lista script assegnati al provider " + vServerCode + " vuota");
        }
        // The result reflects only whether any network was added during this run.
        iIsInitialized = vReturn;
        System.out.println("Fine inizializzazione Network SPIWsC, esito: " + iIsInitialized);
        LogManager.log(LogManager.LOGGER.WSCSPI, "Fine inizializzazione Network SPIWsC, esito: " + iIsInitialized);
        return vReturn;
    }

    public String fieldEventPerformed(SPIWsCEventInterface aEvent) {
        return null;
    }

    @Override
    public SPIWsCConnectorInterface getFieldConnector(String aId) {
        return getFieldConnectorList().get(aId);
    }

    /**
     * Memorizza una istanza di SPIWsCConnectorInterface associata alla stringa fornita
     * @return boolean esito riuscita inserimento
     */
    @Override
    public boolean addFieldConnector(String aId, String aGeneratorClass) {
        // A blank class name returns false without any attempt; the class needs an accessible
        // no-argument constructor. Load, cast and access errors are logged and also return false.
        boolean vResult = false;
        if (StringUtility.isNotEmptyString(aGeneratorClass)) {
            try {
                Class vGeneratorClass = Class.forName(aGeneratorClass);
                SPIWsCConnectorInterface vEventGenerator = (SPIWsCConnectorInterface) vGeneratorClass.newInstance();
                // Storing under an existing id replaces the previous connector; the listener is
                // registered only after the connector is in the map.
                getFieldConnectorList().put(aId, vEventGenerator);
                vEventGenerator.addEventListener(this);
                vResult = true;
            } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException exc) {
                LogManager.error("Errore nella creazione istanza di classe: " + aGeneratorClass, exc);
            }
        }
        return vResult;
    }

    public HashMap<String, SPIWsCConnectorInterface> getFieldConnectorList() {
        return iFieldConnectorList;
    }

    public void setFieldConnectorList(HashMap<String, SPIWsCConnectorInterface> aFieldConnectorList) {
        // Replaces the whole map, so connectors added earlier are no longer found by
        // getFieldConnector or the unplug methods.
        this.iFieldConnectorList = aFieldConnectorList;
    }

    public HashMap<String, Network> getNetworkMap() {
        return iNetworkMap;
    }

    /**
     * Trasforma l'evento fornito dal web service in un evento riconosciuto da telbetix e lo invia al server.
     * @return l'xml di risposta, null se la funzione non è valida o non c'è risposta
     */
    public String forwardEventToDestination(String aSourceTipo, String aSourcePar, String aSourceCod, String aInputData) {
        String vRet = null;
        // The four arguments fill the three source fields and the MSG payload, e.g.
        // ("A","B","C","x") gives "F(EXB;LOA38_SE;SND.MSG) 1(A;B;C) INPUT(MSG(x))". Input that
        // breaks the function syntax fails the check below, and the method then returns null
        // without contacting the server.
        String vFun = Function.EVT_FWD.getConfiguratedFunction(aSourceTipo, aSourcePar, aSourceCod, aInputData);
        if (UIFunctionDecoder.isValidSyntaxFormat(vFun)) {
            UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
            vRet = UIXmlProvider.readXml(vStruct);
        }
        return vRet;
    }

    protected HashMap<String, File> getResponseTable() {
        return iResponseTable;
    }

    public File getResponse(String aKey) {
        return getResponseTable().get(aKey);
    }

    public File addResponse(String aKey, File aResponseFile) {
        // Returns the file previously stored under the key, or null if there was none.
        return getResponseTable().put(aKey, aResponseFile);
    }

    /** 
     * Disconnette definitivamente il SezInterface dal connettore a cui è associato 
     * @param aSez da disconnettere
     * @return true se la disconnessione è riuscita false altrimenti
     */
    public boolean unplugSez(SezInterface aSez) {
        // A null section returns false; the connector is looked up by the section id, so connector
        // ids and section ids share one key space. The connector stays in the map after
        // unplugging.
        boolean vRet = false;
        if (aSez != null) {
            SPIWsCConnectorInterface vConnector = getFieldConnector(aSez.getId());
            if (vConnector != null) {
                vRet = vConnector.unplug();
            } else { // nessun connettore associato: niente da disconnettere
                vRet = true;
            }
        }
        return vRet;
    }

    /** 
     * Disconnette definitivamente il network dal connettore a cui è associato 
     * @param aNet da disconnettere
     * @return true se la disconnessione è riuscita false altrimenti
     */
    public boolean unplugNetwork(Network aNet) {
        // A null network returns false; a network with no sections, or not found in the map,
        // counts as unplugged.
        boolean vRet = false;
        if (aNet != null) {
            vRet = true;
            HashMap<String, SezInterface> vStructure = getSezMap(aNet.getId());
            if (vStructure != null) {
                for (Iterator<String> vKeysEnum = vStructure.keySet().iterator(); vKeysEnum.hasNext();) {
                    String vKey = vKeysEnum.next();
                    SezInterface vSez = vStructure.get(vKey);
                    // unplugSez is called before the && is evaluated, so every section is
                    // attempted even after an earlier failure.
                    boolean vUnplugStatus = unplugSez(vSez);
                    vRet = vRet && vUnplugStatus;
                }
            }
        }
        return vRet;
    }

    /**
     * Disconnette definitivamente tutte le reti
     * @return true se tutte le reti sono state disconnesse
     */
    public boolean unplugAll() {
        // An empty map returns true; as in unplugNetwork, every network is attempted even after an
        // earlier failure.
        boolean vRet = true;
        HashMap<String, Network> vNetworkMap = getNetworkMap();
        for (Iterator<String> vKeysEnum = vNetworkMap.keySet().iterator(); vKeysEnum.hasNext();) {
            String vKey = vKeysEnum.next();
            Network vNetwork = vNetworkMap.get(vKey);
            vNetwork.getName();
            vNetwork.getId();
            boolean vUnplugStatus = unplugNetwork(vNetwork);
            vRet = vRet && vUnplugStatus;
        }
        return vRet;
    }

    /**
     * Restituisce la struttura di sezioni della rete identificata con l'id fornito
     * @param aNetworkId id della rete
     * @return la mappa delle sezioni, null se la rete non esiste
     */
    public HashMap<String, SezInterface> getSezMap(String aNetworkId) {
        HashMap<String, SezInterface> vRet = null;
        HashMap<String, Network> vNetworkMap = getNetworkMap();
        // The id is looked up in the map that init keys by network code.
        Network vNet = vNetworkMap.get(aNetworkId);
        if (vNet != null) {
            vRet = vNet.getNetworkStructure();
        }
        return vRet;
    }

    public HashMap<String, SubInterface> getSubMap(String aNetworkId, String aSezId) {
        // Null when either the network or the section is unknown.
        HashMap<String, SubInterface> vRet = null;
        HashMap<String, SezInterface> vSezTable = getSezMap(aNetworkId);
        if (vSezTable != null) {
            SezInterface vSez = vSezTable.get(aSezId);
            if (vSez != null) {
                vRet = vSez.getSubTable();
            }
        }
        return vRet;
    }

    public SezInterface getSez(String aNetworkId, String aSezId) {
        SezInterface vRet = null;
        HashMap<String, SezInterface> vSezTable = getSezMap(aNetworkId);
        if (vSezTable != null) {
            vRet = vSezTable.get(aSezId);            
        }
        return vRet;
    }

    public SubInterface getSub(String aNetworkId, String aSezId, String aSubId) {
        // Walks network, then section, then sub; null at the first missing level.
        SubInterface vRet = null;
        HashMap<String, SubInterface> vSubTable = getSubMap(aNetworkId, aSezId);
        if (vSubTable != null) {
            vRet = vSubTable.get(aSubId);
        }
        return vRet;
    }

    public boolean isInitialized() {
        return iIsInitialized;
    }

    /**
     * Builds an indented tree separated by CRLF, e.g. "WSCSPI ************** \r\nNet N\r\n\tSez
     * S\r\n\t\tSub U". The order follows HashMap iteration, not insertion. Null entries are
     * skipped, and a network or section with a null map is listed without children.
     */
    protected String printOut() {
        String vRet = "WSCSPI ************** ";
        HashMap<String, Network> vMap = getNetworkMap();
        for (Iterator<String> vKeyIter = vMap.keySet().iterator(); vKeyIter.hasNext();) {
            String vNetKey = vKeyIter.next();
            Network vNet = vMap.get(vNetKey);
            if (vNet != null) {
                vRet += "\r\nNet " + vNet.getName();
                HashMap<String, SezInterface> vSezMap = vNet.getNetworkStructure();
                if (vSezMap == null) {
                    continue;
                }
                for (Iterator<String> vSezKeyIter = vSezMap.keySet().iterator(); vSezKeyIter.hasNext();) {
                    String vSezKey = vSezKeyIter.next();
                    SezInterface vSez = vSezMap.get(vSezKey);
                    if (vSez != null) {
                        vRet += "\r\n\tSez " + vSez.getName();
                        HashMap<String, SubInterface> vSubMap = vSez.getSubTable();
                        if (vSubMap == null) {
                            continue;
                        }
                        for (Iterator<String> vSubKeyIter = vSubMap.keySet().iterator(); vSubKeyIter.hasNext();) {
                            String vSubKey = vSubKeyIter.next();
                            SubInterface vSub = vSubMap.get(vSubKey);
                            if (vSub != null) {
                                vRet += "\r\n\t\tSub " + vSub.getName();
                            }
                        }
                    }
                }
            }
        }
        return vRet;
    }
}
