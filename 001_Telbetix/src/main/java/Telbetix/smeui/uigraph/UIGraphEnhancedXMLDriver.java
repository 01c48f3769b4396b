/*
 * Converts a rules document into a TouchGraph document with a TOUCHGRAPH_LB root holding NODESET,
 * EDGESET and PARAMETERS. produceDocument walks every Riga row under Righe and splits its Fld
 * value into subject and object fields. It adds type, item and relation nodes once each, found by
 * nodeID, and links them with edges from createEdge. The produce overloads wrap produceDocument
 * and write the result to the path of a URL. The node and edge counters are instance fields that
 * only ever grow, so one instance reused across conversions logs cumulative totals.
 */
package Telbetix.smeui.uigraph;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.StringTokenizer;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;

/**
 *
 * Converte l'xml delle regole (Righe con gli elementi Riga, attributo Fld separato da "|",
 * e la lista dei verbi LisVer dentro Righe) in un XML di TouchGraph (TOUCHGRAPH_LB)
 * con NODESET, EDGESET e PARAMETERS.
 *
 */
public class UIGraphEnhancedXMLDriver {
    /**
     * createEdge maps FATHER_SON to type "2" and STANDARD to "1"; any other value, BIDIRECTIONAL
     * included, becomes "3".
     */
    public static final int FATHER_SON = 0;
    public static final int STANDARD = 1;
    public static final int BIDIRECTIONAL = 2;

    /**
     * Set once in the constructor; every NODE, EDGE and PARAMETERS element is built through it and
     * then attached by the caller.
     */
    DocumentFactory iFactory = null;
    Document iSourceDoc = null;
    Document iDestDoc = null;
    /**
     * These are used only by createParameters, which writes them out as offsetX and offsetY.
     */
    int iMinX = 500;
    int iMinY = 200;
    /**
     * Rebound by each produceDocument call, so the duplicate lookups by nodeID search only the
     * document currently being built.
     */
    Element iNodeSet = null;
    Element iEdgeSet = null;
    /**
     * Incremented by createNode and createEdge and never reset, so they count everything created
     * since construction.
     */
    int iNodeNum = 0;
    int iEdgeNum = 0;

    /**
     * Costruttore della classe.
     */
    public UIGraphEnhancedXMLDriver() {
        // With no source, the no-argument produce and produceDocument only log and return.
        this((Document) null);
    }

    /**
     * Costruttore della classe.
     */
    public UIGraphEnhancedXMLDriver(Document aSourceDoc) {
        iSourceDoc = aSourceDoc;
        iFactory = DocumentFactory.getInstance();
    }

    /**
     * Costruttore della classe.
     */
    public UIGraphEnhancedXMLDriver(URL aSource) {
        // The URL is parsed here, at construction, not when a document is produced.
        this(UIXmlUtilities.buildDocumentFromXmlFile(aSource));
    }

    private Element createNode(String aName, String aComment, int aType) {
        return createNode(aName, aComment, aType, true);
    }

    private Element createNode(String aName, String aComment, int aType, boolean aVisible) {
        Element vRetEle = null;
        Element vLabEl = null;
        Element vHintEl = null;
        Element vLocEl = null;

        // nodeID is the key that produceDocument queries to avoid duplicates; shape is 7 for
        // subjects, 4 for objects, 5 for forward relations and 6 for reverse relations.
        vRetEle = iFactory.createElement("NODE");
        vRetEle.addAttribute("nodeID", aName);
        vRetEle.addAttribute("shape", Integer.toString(aType));

//        <NODE_LABEL label="Gradini" backColor="FC0C30" textColor="FFFFFF" fontSize="11"/>
        vLabEl = vRetEle.addElement("NODE_LABEL");
        vLabEl.addAttribute("label", aComment);
        vLabEl.addAttribute("backColor", "FC0C30");
        vLabEl.addAttribute("textColor", "FFFFFF");
        vLabEl.addAttribute("fontSize", "11");

//        <NODE_LOCATION x="748" y="709" visible="true"/>
        vLocEl = vRetEle.addElement("NODE_LOCATION");
        // posizione casuale: ultime 3 cifre di un intero casuale
        Random vRandom = new Random();
        // Each node gets a fresh Random, and the position keeps the last three digits of a
        // non-negative int, so x and y fall in 0..999; for example 1234567 gives "567", and a
        // value such as "42" stays whole.
        Integer vXInteger = new Integer(Math.abs(vRandom.nextInt()));
        Integer vYInteger = new Integer(Math.abs(vRandom.nextInt()));
        String vX = vXInteger.toString();
        String vY = vYInteger.toString();
        vLocEl.addAttribute("x", vX.substring(vX.length() > 3 ? vX.length() - 3 : 0));
        vLocEl.addAttribute("y", vY.substring(vY.length() > 3 ? vY.length() - 3 : 0));
        vLocEl.addAttribute("visible", Boolean.toString(aVisible));

//        <NODE_HINT hint="GRA" isHTML="false" width="300" height="-1"/>
        vHintEl = vRetEle.addElement("NODE_HINT");
        // The hint is the text after the first "|", so "M | T" gives " T" with its leading space;
        // a name starting with "|" keeps the whole name.
        String vHintText = aName;
        if (aName.indexOf("|") > 0) {
            vHintText = aName.substring(aName.indexOf("|") + 1);
        }
        vHintEl.addAttribute("hint", vHintText);
        vHintEl.addAttribute("isHTML", "false");
        vHintEl.addAttribute("width", "300");
        vHintEl.addAttribute("height", "-1");
        iNodeNum++;
        return vRetEle;
    }

    /**
     * Builds two routes through relation nodes: the grey route runs from, then "from ->
     * description", then to; the FB5239 route runs to, then "to -> reverse", then from. With
     * description "owns", edge [2] goes from aFrom to "aFrom -> owns" and edge [0] goes from there
     * to aTo. These intermediate IDs must match the relation nodes produceDocument creates. The
     * edge descr is left empty because the label sits on the relation node.
     */
    private Element[] createEdge(String aFrom, String aTo, String aDescription, String aReverse, int aType, boolean aVisible) {
        Element[] vRetVect = new Element[4];
        vRetVect[0] = createEdge(aFrom + " -> " + aDescription, aTo, "", aType, "A0A0A0", aVisible);
        vRetVect[2] = createEdge(aFrom, aFrom + " -> " + aDescription, "", aType, "A0A0A0", aVisible);
        vRetVect[1] = createEdge(aTo + " -> " + aReverse, aFrom, "", aType, "FB5239", aVisible);
        vRetVect[3] = createEdge(aTo, aTo + " -> " + aReverse, "", aType, "FB5239", aVisible);
        return vRetVect;
    }

    private Element createEdge(String aFrom, String aTo, String aDescription, int aType, boolean aVisible) {
        return createEdge(aFrom, aTo, aDescription, aType, "A0A0A0", aVisible);
    }

    private Element createEdge(String aFrom, String aTo, String aDescription, int aType, String aColor, boolean aVisible) {
        Element vRetEle = null;

        vRetEle = iFactory.createElement("EDGE");
        vRetEle.addAttribute("fromID", aFrom);
        vRetEle.addAttribute("toID", aTo);
        String vType = "1";
        switch (aType) {
            case FATHER_SON:
                vType = "2";
                break;
            case STANDARD:
                vType = "1";
                break;
            default:
                vType = "3";
                break;
        }
        vRetEle.addAttribute("type", vType);
        vRetEle.addAttribute("length", "5");
        vRetEle.addAttribute("visible", Boolean.toString(aVisible));
        vRetEle.addAttribute("color", aColor);
        vRetEle.addAttribute("descr", aDescription);
        iEdgeNum++;
        return vRetEle;
    }

    /**
     * All values are fixed apart from offsetX and offsetY, which default to 500 and 200.
     */
    private Element createParameters() {
        Element vContainerElement, vRetEle;

        vContainerElement = iFactory.createElement("PARAMETERS");
        vRetEle = vContainerElement.addElement("PARAM");
        vRetEle.addAttribute("name", "offsetX");
        vRetEle.addAttribute("value", Integer.toString(iMinX));

        vRetEle = vContainerElement.addElement("PARAM");
        vRetEle.addAttribute("name", "rotateSB");
        vRetEle.addAttribute("value", "0");

        vRetEle = vContainerElement.addElement("PARAM");
        vRetEle.addAttribute("name", "zoomSB");
        vRetEle.addAttribute("value", "-10");

        vRetEle = vContainerElement.addElement("PARAM");
        vRetEle.addAttribute("name", "offsetY");
        vRetEle.addAttribute("value", Integer.toString(iMinY));

        return vContainerElement;
    }

    /**
     * Returns null, after logging, when no source document was given.
     */
    public Document produceDocument() {
        if (iSourceDoc != null) {
            return produceDocument(iSourceDoc);
        } else {
            LogManager.logSYSOUT("UIGraph: SmeaXMLDriver non inizializzato, manca l'XMl sorgente.");
        }
        return null;
    }

    public Document produceDocument(URL aSourceUrl) {
        return produceDocument(UIXmlUtilities.buildDocumentFromXmlFile(aSourceUrl));
    }

    public Document produceDocument(Document aSourceDoc) {
        Document vRetDoc;
        Document vDoc;
        Element vRow, vEl;
        String vValue;

        // A new root is built on each call, so the returned document never shares elements with an
        // earlier result.
        Element vRootEl = iFactory.createElement("TOUCHGRAPH_LB");
        vRetDoc = iFactory.createDocument(vRootEl);
        vRootEl.addAttribute("version", "1.20");

        iNodeSet = vRootEl.addElement("NODESET");
        iEdgeSet = vRootEl.addElement("EDGESET");

        //lettura sorgente xml
        vDoc = aSourceDoc;
        StringTokenizer vTk;
        Element vVerbiDecodEl = null;
        String vReverse = null;
        Element[] vEleArr = null;
        // If the root has no Righe child, vEl is null and the next call throws
        // NullPointerException.
        vEl = vDoc.getRootElement().element("Righe");
        vVerbiDecodEl = vEl.element("LisVer");
        for (Iterator vIter = vEl.elementIterator("Riga"); vIter.hasNext();) {
            vRow = (Element) vIter.next();
            vValue = vRow.attributeValue("Fld");

            //CONVERSIONE
            // Non riesce sempre a sostituire nele occorrenze...
            vValue = StringUtility.change(vValue, "||", "| |");
            // StringTokenizer skips empty tokens, so "||" would shift every later field; turning
            // an empty field into a single space keeps its position.
            vValue = StringUtility.change(vValue, "||", "| |");

            String vTipoSoggetto = "";
            String vDescrTipoSogg = "";
            String vSoggetto = "";
            String vDescrSoggetto = "";
            String vVerbo = "";
            String vTipoOggetto = "";
            String vDescrTipoOgg = "";
            String vOggetto = "";
            String vDescrOggetto = "";
            // Token layout: the first token is discarded, then come subject type, its description,
            // subject, its description, verb number, object type, its description, object and its
            // description. A row with fewer than ten tokens is logged and skipped, and extra
            // tokens are ignored.
            vTk = new StringTokenizer(vValue, "|");
            try {
                vTk.nextToken();
                vTipoSoggetto = vTk.nextToken();
                vDescrTipoSogg = vTk.nextToken();
                vSoggetto = vTk.nextToken();
                vDescrSoggetto = vTk.nextToken();
                vVerbo = vTk.nextToken();
                vTipoOggetto = vTk.nextToken();
                vDescrTipoOgg = vTk.nextToken();
                vOggetto = vTk.nextToken();
                vDescrOggetto = vTk.nextToken();
            } catch (NoSuchElementException ex) {
                LogManager.error(ex);
                continue;
            }
            // The prefixes "M | " and "D | " keep subject and object IDs apart even when they
            // share a type code; subject type "T" with code "5" gives "M | T - 5".
            String vIDTipSubj = "M | " + vTipoSoggetto;
            String vIDSubj = "M | " + vTipoSoggetto + " - " + vSoggetto;
            String vIDTipObj = "D | " + vTipoOggetto;
            String vIDObj = "D | " + vTipoOggetto + " - " + vOggetto;

            //costruzione:
            //Tipo Soggetto
            {
                // A node is created only the first time its ID appears, so the description from
                // the first row that uses it wins.
                if (iNodeSet.selectSingleNode("NODE[@nodeID=\"" + vIDTipSubj + "\"]") == null) {
                    iNodeSet.add(createNode(vIDTipSubj, vDescrTipoSogg, 7));
                }
                //soggetto
                if (iNodeSet.selectSingleNode("NODE[@nodeID=\"" + vIDSubj + "\"]") == null) {
                    // Item nodes are hidden, and the link from their type node is added only when
                    // the item is first seen.
                    iNodeSet.add(createNode(vIDSubj, vDescrSoggetto, 7, false));
                    //relazione tipo soggetto - soggetto
                    if (iEdgeSet.selectSingleNode("EDGE[@fromID=\"" + vIDTipSubj + "\" and @toID=\"" + vIDSubj + "\"]") == null) { // evita duplicato di collegamento tipo soggetto con tutte le occorrenze
                        iEdgeSet.add(createEdge(vIDTipSubj, vIDSubj, "Padre di", FATHER_SON, false));
                    }
                }
            }

            //Tipo Oggetto
            {
                if (iNodeSet.selectSingleNode("NODE[@nodeID=\"" + vIDTipObj + "\"]") == null) {
                    iNodeSet.add(createNode(vIDTipObj, vDescrTipoOgg, 4));
                }
                //oggetto
                if (iNodeSet.selectSingleNode("NODE[@nodeID=\"" + vIDObj + "\"]") == null) {
                    iNodeSet.add(createNode(vIDObj, vDescrOggetto, 4, false));
                    //relazione tipo oggetto - oggetto
                    if (iEdgeSet.selectSingleNode("EDGE[@fromID=\"" + vIDTipObj + "\" and @toID=\"" + vIDObj + "\"]") == null) { // evita duplicato di collegamento tipo oggetto con tutte le occorrenze
                        iEdgeSet.add(createEdge(vIDTipObj, vIDObj, "Padre di", FATHER_SON, false));
                    }
                }
            }

            //relazioni
            vEleArr = null;
            // For a verb found in LisVer this is never empty, because getReverseRelationName falls
            // back to "INV. " + name. Only an unknown verb reaches the else branch, and there
            // getRelationName returns null, so the relation node ID ends in "null".
            vReverse = getReverseRelationName(vVerbiDecodEl, vVerbo);
            if (!StringUtility.isEmpty(vReverse)) { // 2 relazioni (usato per chiarezza anche per verbi reversibili equivalenti)
                //relazione reversa
                {
                    // A relation node is keyed by subject plus verb, so it is shared by every
                    // object that subject reaches with the same verb.
                    if (iNodeSet.selectSingleNode("NODE[@nodeID=\"" + vIDSubj + " -> " + getRelationName(vVerbiDecodEl, vVerbo) + "\"]") == null) {
                        iNodeSet.add(createNode(vIDSubj + " -> " + getRelationName(vVerbiDecodEl, vVerbo), getRelationName(vVerbiDecodEl, vVerbo), 5, false));
                    }
                    if (iNodeSet.selectSingleNode("NODE[@nodeID=\"" + vIDObj + " -> " + vReverse + "\"]") == null) {
                        iNodeSet.add(createNode(vIDObj + " -> " + vReverse, vReverse, 6, false));
                    }
                    // Edges get no duplicate check, so a repeated row adds its four edges again.
                    vEleArr = createEdge(vIDSubj, vIDObj, getRelationName(vVerbiDecodEl, vVerbo), vReverse, STANDARD, false);
                }
            } else { // 1 sola relazione
                //Soggetto-Oggetto
                vEleArr = new Element[1];
                if (iNodeSet.selectSingleNode("NODE[@nodeID=\"" + vIDSubj + " -> " + getRelationName(vVerbiDecodEl, vVerbo) + "\"]") == null) {
                    iNodeSet.add(createNode(vIDSubj + " -> " + getRelationName(vVerbiDecodEl, vVerbo), getRelationName(vVerbiDecodEl, vVerbo), 5, false));
                }
                // In this branch the relation node is created but not linked; the edge runs
                // directly from subject to object.
                vEleArr[0] = createEdge(vIDSubj, vIDObj, getRelationName(vVerbiDecodEl, vVerbo), STANDARD, false);
            }
            for (int j = 0; j < vEleArr.length; j++) {
                iEdgeSet.add(vEleArr[j]);
            }
        }
        // PARAMS:
        vRootEl.add(createParameters());
        // The totals are cumulative across calls on the same instance.
        LogManager.logSYSOUT("            La conversione ha coinvolto:");
        LogManager.logSYSOUT("                " + iNodeNum + " nodi");
        LogManager.logSYSOUT("                " + iEdgeNum + " relazioni");
        LogManager.logSYSOUT("                " + (iNodeNum + iEdgeNum) + " elementi complessivi");
        return vRetDoc;
    }

    public URL produce() throws IOException {
        URL vRet = null;

        // The file name carries the current time in milliseconds, so repeated calls write separate
        // files.
        vRet = FileUtility.getFile("relaz_created_" + Calendar.getInstance().getTime().getTime() + ".xml").toURL();
        produce(vRet);

        return vRet;
    }

    /**
     * @return la descrizione del verbo (SogVer), null se il verbo non è presente
     */
    public String getRelationName(Element aVerbiEl, String aValue) {
        String vRet = null;
        // Looks up the Verbo whose NumVer equals the verb number; the result can also be null when
        // the Verbo has no SogVer.
        Element vEl = (Element) aVerbiEl.selectSingleNode("Verbo[@NumVer=\"" + aValue + "\"]");
        if (vEl != null) {
            vRet = vEl.attributeValue("SogVer");
        }
        return vRet;
    }

    /**
     * @return null se il verbo non è presente
     */
    public String getReverseRelationName(Element aVerbiEl, String aValue) {
        String vRet = null;
        Element vEl = (Element) aVerbiEl.selectSingleNode("Verbo[@NumVer=\"" + aValue + "\"]");
        if (vEl != null) {
            // When OggVer is missing or empty, the reverse name is derived; SogVer "owns" gives
            // "INV. owns".
            vRet = vEl.attributeValue("OggVer", "");
            if (StringUtility.isEmpty(vRet)) {
                vRet = "INV. " + getRelationName(aVerbiEl, aValue);
            }
        }
        return vRet;
    }

    /**
     * Without a source document this only logs, and no file is written.
     */
    public void produce(URL aDest) throws IOException {
        if (iSourceDoc != null) {
            produce(iSourceDoc, aDest);
        } else {
            LogManager.logSYSOUT("UIGraph: SmeaXMLDriver non inizializzato, manca l'XMl sorgente.");
        }
    }

    public void produce(URL aSource, URL aDest) throws IOException {
        produce(UIXmlUtilities.buildDocumentFromXmlFile(aSource), aDest);
    }

    /**
     * Writes to aDest.getFile(), so the URL has to name a local file path.
     */
    public void produce(Document aSourceDoc, URL aDest) throws IOException {

        //crea il documento
        Document vDoc = produceDocument(aSourceDoc);

        //scrive il documento
        UIXmlUtilities.buildXmlFileFromDocument(vDoc, aDest.getFile(), true);

    }

    public Document produce(Document aSourceDoc) throws IOException {
        return produceDocument(aSourceDoc);
    }
}
