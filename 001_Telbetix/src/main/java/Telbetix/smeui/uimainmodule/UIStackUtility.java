/*
 * Builds a dom4j document that lists the module windows currently open. The root Base gets a fixed
 * Service element and a three-level Header. Next come one Oggetto per module of the main frame,
 * then the modules of each secondary frame, nested under the element of the module that requested
 * that frame. buildModuleDescription supplies each entry's text from the module's input structure.
 * When there is no main frame or its module list is empty, only the fixed parts are returned.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;

import java.util.Hashtable;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UIStackUtility {

    /**
     * 
     * Metodo che mi fornisce la struttura XML che elenca tutte le finestre
     * attualmente istanziate.
     * 
     */
    public static Document buildWindowsStackAsXMLDocument() {

        String vBaseDoc = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?><Base/>";
        Document vResultDoc = null;
        try {
            vResultDoc = DocumentHelper.parseText(vBaseDoc);
        } catch (DocumentException vExc) {
            LogManager.error(vExc);
        }
        //IMPOSTO IL TESTO
        Element vRoot = (Element) vResultDoc.selectSingleNode("Base");
        vRoot.addAttribute("Testo", "Windows stack state");
        //IMPOSTO IL SERVICE
        Element vService = DocumentHelper.createElement("Service");
        vService.addAttribute("Titolo1", "Windows stack state");
        vService.addAttribute("Titolo2", "");
        vService.addAttribute("Funzione", "F(TRE;JA_00_18;LIS)");
        vService.addAttribute("Servizio", "");
        vRoot.add(vService);
        //IMPOSTO L'HEADER
        Element vHeader = DocumentHelper.createElement("Header");
        // Three Livello elements are added in order, with Caratteristiche 101, 101 and A01.
        Element vLivello = DocumentHelper.createElement("Livello");
        vLivello.addAttribute("Caratteristiche", "101");
        vHeader.add(vLivello);
        vLivello = DocumentHelper.createElement("Livello");
        vLivello.addAttribute("Caratteristiche", "101");
        vHeader.add(vLivello);
        vLivello = DocumentHelper.createElement("Livello");
        vLivello.addAttribute("Caratteristiche", "A01");
        vHeader.add(vLivello);
        vRoot.add(vHeader);
        //OTTENGO LA LISTA DEI MODULI APERTI
        UIStackableObject vStackObj = null;
        Element vTmpElem = null;
        MainGuiFrame vFrame = MainGuiFrame.getFramePrincipale();
        if (vFrame != null) {
            if (vFrame.getOpenedModulesList().size() > 0) {
                // The main frame's first module becomes the anchor entry: it is labelled Console
                // when WITH_CONSOLE is set, and it is the fallback parent for secondary frames.
                vStackObj = vFrame.getOpenedModulesList().elementAt(0);
                // Each Oggetto gets the same attributes: Nome and Codice hold the stack code,
                // Tipo, Parametro and Exec are empty, and Testo holds the description plus a
                // suffix.
                Element vConsoleElem = DocumentHelper.createElement("Oggetto");
                vConsoleElem.addAttribute("Nome", vStackObj.getStackCode());
                vConsoleElem.addAttribute("Tipo", "");
                vConsoleElem.addAttribute("Parametro", "");
                vConsoleElem.addAttribute("Codice", vStackObj.getStackCode());
                String vTesto = "";
                if (MainGuiFrame.WITH_CONSOLE) {
                    vTesto = "Console";
                } else {
                    vTesto = buildModuleDescription(vStackObj);
                }
                // Suffix rule used throughout: the last entry of a list gets LAB.0308 and each
                // earlier one gets LAB.0309. With three modules, entries 0 and 1 get LAB.0309 and
                // entry 2 gets LAB.0308; a single module is both first and last.
                if (vFrame.getOpenedModulesList().size() == 1) {
                    vTesto += " (" + LangManager.getMessage("LAB.0308") + ")";
                } else {
                    vTesto += " (" + LangManager.getMessage("LAB.0309") + ")";
                }
                vConsoleElem.addAttribute("Testo", vTesto);
                vConsoleElem.addAttribute("Exec", "");
                vRoot.add(vConsoleElem);
                // The remaining main-frame modules are added flat under Base, as siblings of the
                // first entry rather than its children.
                for (int i = 1; i < vFrame.getOpenedModulesList().size(); i++) {
                    vStackObj = vFrame.getOpenedModulesList().elementAt(i);
                    vTmpElem = DocumentHelper.createElement("Oggetto");
                    vTmpElem.addAttribute("Nome", vStackObj.getStackCode());
                    vTmpElem.addAttribute("Tipo", "");
                    vTmpElem.addAttribute("Parametro", "");
                    vTmpElem.addAttribute("Codice", vStackObj.getStackCode());
                    vTesto = buildModuleDescription(vStackObj);
                    if (vFrame.getOpenedModulesList().size() == i + 1) {
                        vTesto += " (" + LangManager.getMessage("LAB.0308") + ")";
                    } else {
                        vTesto += " (" + LangManager.getMessage("LAB.0309") + ")";
                    }
                    vTmpElem.addAttribute("Testo", vTesto);
                    vTmpElem.addAttribute("Exec", "");
                    vRoot.add(vTmpElem);
                }
                // Secondary frames are looked up by the string keys "1" up to size-1, so key "0"
                // is never read; a missing key yields null and is skipped.
                Hashtable<String, MainGuiFrame> vOpenedModules = MainGuiFrame.getOpenedFramesList();
                // ESCLUDO LA CONSOLE DALL'ALBERO
                for (int i = 1; i < vOpenedModules.size(); i++) {
                    vFrame = vOpenedModules.get("" + i);
                    if (vFrame != null) {
                        //OTTENGO INFORMAZIONI SU DOVE METTERE IL FIGLIO
                        String vFatherModuleCode = vFrame.getRequesterModuleCode();
                        // The XPath search covers the whole document, so a frame can attach under
                        // a main-frame module or under a module added for an earlier key; a parent
                        // that is added only later is not found, and the first entry is used.
                        Element vFatherElement = (Element) vResultDoc.selectSingleNode("//Oggetto[@Codice=\"" + vFatherModuleCode + "\"]");
                        //SE NON TROVO IL PADRE USO LA CONSOLE COME PADRE
                        if (vFatherElement == null) {
                            vFatherElement = vConsoleElem;
                        }
                        if (vFatherElement != null) {
                            // All modules of one frame go under the same parent, with the suffix
                            // rule applied within that frame's own list.
                            for (int j = 0; j < vFrame.getOpenedModulesList().size(); j++) {
                                vStackObj = vFrame.getOpenedModulesList().elementAt(j);
                                vTmpElem = DocumentHelper.createElement("Oggetto");
                                vTmpElem.addAttribute("Nome", vStackObj.getStackCode());
                                vTmpElem.addAttribute("Tipo", "");
                                vTmpElem.addAttribute("Parametro", "");
                                vTmpElem.addAttribute("Codice", vStackObj.getStackCode());
                                vTesto = buildModuleDescription(vStackObj);
                                if (vFrame.getOpenedModulesList().size() == j + 1) {
                                    vTesto += " (" + LangManager.getMessage("LAB.0308") + ")";
                                } else {
                                    vTesto += " (" + LangManager.getMessage("LAB.0309") + ")";
                                }
                                vTmpElem.addAttribute("Testo", vTesto);
                                vTmpElem.addAttribute("Exec", "");
                                vFatherElement.add(vTmpElem);
                            }
                        }
                    }
                }
            }
        }
        return (vResultDoc);
    }

    private static String buildModuleDescription(UIStackableObject aStackObj) {

        // The description is the toString of the module's input structure, which therefore must be
        // non-null.
        String vDesc = "";
        vDesc += aStackObj.getFunInputStructure().toString();
        return (vDesc);
    }
}
