/*
 * Sends an editor's text to the server as an XML save request and interprets the reply. save fills
 * a function-input structure from up to two Oggetto entries and stores the keys. It then calls
 * writeOnServer, which builds a UITelbetix document (Key, Save, Contenuto) and sends it through
 * UIXmlProvider, and passes the reply to validateSaveResult. That method reads the reply's
 * messages and Esito and can send a CLO call on the same structure. iSavingKeys may be replaced
 * during writeOnServer when the save-as dialog returns new keys, and the backup file is chosen
 * once per instance and reused by later saves.
 */
package Telbetix.smeui.uiutilities;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.FilteredFileChooser;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommand.UIDialogSave;
import Telbetix.smeui.uicommand.UISaveInfo;
import Telbetix.smeui.uicommand.uimessage.LoocupMessage;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uicommand.uimessage.UIMessageShower;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Questa classe permette di salvare su server il contenuto di un controllo all'interno della UI
 */

public class UISavingService {
    public UISavingService() {
    }

    /**
     * Character count at or above which saving the "RUL" control first shows a warning: a
     * 30000-character text triggers it, 29999 does not.
     */
    public static final int RUL_SAVING_LIMIT = 30000;
    /**
     * Extension given to the automatic backup file and used as the chooser filter and default
     * suffix in saveToBackup.
     */
    public static final String LOOCUP_SAVING_FILE_EXT = "lsf";

    /**
     * Values for aCondition; within this class only COND_SAVE_AS changes behaviour, by opening the
     * save dialog in writeOnServer, while the other values go straight to sending.
     */
    public static final int COND_SAVE_AS = 0;
    public static final int COND_SAVE = 1;
    public static final int COND_EXIT = 2;
    public static final int COND_DELETE = 3;

    public static final int EXIT_OK = 0;
    public static final int EXIT_ERROR = 1;
    public static final int EXIT_CANCEL = 2;

    /** File di backup su cui viene scritto il contenuto prima del salvataggio */
    private File iFileToBackup = null;

    /** Risultato del salvataggio */
    private Document iSavingresultDoc = null;

    /** Dettagli chiavi che indicano alla bridge il punto in cui salvare (in caso di nuovo salvataggio */
    private UISaveKeys iSavingKeys = null;

    /**
     * Metodo che salva
     */

    public boolean save(MainGuiFrame aMainFrame, String aControlName, Element aKeyElement, String aRawTextToSave, int aCondition, boolean aPreSaveBackup, Oggetto[] aOggettiArr, boolean aExitAfterSave) {
        // Wraps the element in a UISaveKeys and delegates; the overload below turns it back into
        // XML through toXmlElement before sending.
        return this.save(aMainFrame, aControlName, new UISaveKeys(aKeyElement), aRawTextToSave, aCondition, aPreSaveBackup, aOggettiArr, aExitAfterSave);
    }

    /**
     * Metodo che salva
     */

    public boolean save(MainGuiFrame aMainFrame, String aControlName, UISaveKeys aKeys, String aRawTextToSave, int aCondition, boolean aPreSaveBackup, Oggetto[] aOggettiArr, boolean aExitAfterSave) {
        // Only the first two array entries are read and later ones are ignored; a null or empty
        // array leaves both null, so the structure keeps the object fields produced by the
        // decoder.
        Oggetto vO1, vO2;
        vO1 = null;
        vO2 = null;
        if (aOggettiArr != null) {
            if (aOggettiArr.length > 0) {
                vO1 = aOggettiArr[0];
            }
            if (aOggettiArr != null && aOggettiArr.length > 1) {
                vO2 = aOggettiArr[1];
            }
        }
        // Alla funzione di salvataggio init, vogliamo arrivare fino alla riga di programma (con oggetto)
        UIFunInputStructure vStruct = new UIFunctionDecoder("F(EDT;*EDTAGG;)").getFunInput();
        if (vO1 != null) {
            vStruct.setTipoOggetto1((vO1 == null) ? "" : vO1.getTipo());
            vStruct.setParametroOggetto1((vO1 == null) ? "" : vO1.getParametro());
            vStruct.setCodiceOggetto1((vO1 == null) ? "" : vO1.getCodice());
        }
        if (vO2 != null) {
            vStruct.setTipoOggetto2((vO2 == null) ? "" : vO2.getTipo());
            vStruct.setParametroOggetto2((vO2 == null) ? "" : vO2.getParametro());
            vStruct.setCodiceOggetto2((vO2 == null) ? "" : vO2.getCodice());
        }
        // Stored before writing so writeOnServer can replace it with dialog keys; the key element
        // computed just below comes from aKeys, so validateSaveResult receives the keys as they
        // were before any save-as dialog.
        iSavingKeys = aKeys;

        Element vKeyElement = iSavingKeys.toXmlElement();
        Document vSavingResultDoc = null;

        // A null result (user cancelled the warning or the dialog) makes validateSaveResult return
        // false.
        vSavingResultDoc = writeOnServer(aMainFrame, aControlName, vKeyElement, aRawTextToSave, aCondition, aPreSaveBackup, vStruct);
        boolean vSavingResult = validateSaveResult(vSavingResultDoc, aMainFrame, aCondition, vKeyElement, vStruct, aExitAfterSave);
        // Only a successful save replaces the stored reply, so after a failure getSavingResultDoc
        // still returns the previous successful one, or null.
        if (vSavingResult) {
            iSavingresultDoc = vSavingResultDoc;
        }
        return vSavingResult;
    }

    public Document getSavingResultDoc() {
        return iSavingresultDoc;
    }

    /**
     * Sends a CLO call for two objects and returns the server's raw reply string; both array
     * entries are dereferenced without checks, so aOggetti must hold at least two non-null
     * elements.
     */
    public String unlock(MainGuiFrame aMainFrame, Oggetto[] aOggetti) {
        Oggetto vO1, vO2;
        vO1 = null;
        vO2 = null;
        if (aOggetti != null) {
            if (aOggetti.length > 0) {
                vO1 = aOggetti[0];
            }
            if (aOggetti != null && aOggetti.length > 1) {
                vO2 = aOggetti[1];
            }
        }
        // Method and input are set explicitly after decoding, so the request carries method CLO
        // and an empty input.
        UIFunInputStructure vFunInputStructure = new UIFunctionDecoder("F(EDT;*EDTLET;CLO)").getFunInput();
        vFunInputStructure.setTipoOggetto1(vO1.getTipo());
        vFunInputStructure.setTipoOggetto2(vO2.getTipo());
        vFunInputStructure.setParametroOggetto1(vO1.getParametro());
        vFunInputStructure.setParametroOggetto2(vO2.getParametro());
        vFunInputStructure.setCodiceOggetto1(vO1.getCodice());
        vFunInputStructure.setCodiceOggetto2(vO2.getCodice());
        vFunInputStructure.setMetodo("CLO");
        vFunInputStructure.setInput("");
        return UIXmlProvider.readXml(aMainFrame, vFunInputStructure);
    }

    /**
     * Always returns true, so every block guarded by it runs: logging of keys and requests and the
     * dump of each reply to a temporary file.
     */
    private boolean isDebugging() {
        return true;
    }

    /**
     * Returns null when the user cancels the RUL length warning or the save-as dialog; otherwise
     * returns the parsed server reply. The request is a UITelbetix root holding the key, a Save
     * element and the content.
     */
    public Document writeOnServer(MainGuiFrame aMainFrame, String aControlName, Element aKeyElement, String aText, int aCondition, boolean aPreSaveBackup, UIFunInputStructure aSavingStruct) {
        // Lo salviamo tramite xml
        UIFunInputStructure vStruct = aSavingStruct;
        Document vRetDoc = null;
        // The length check applies only to a control named "RUL", compared case-insensitively; for
        // other controls aText is not read here.
        if ("RUL".equalsIgnoreCase(aControlName) && aText.length() >= RUL_SAVING_LIMIT) {
            Element vMessaggiEl = DocumentHelper.createElement("Messaggi");
            Element vSingleMessaggioEl = UIXmlUtilities.buildMessageElement(UIXmlUtilities.encodeString("Si sta per salvare una regole più lunga di " + RUL_SAVING_LIMIT + " caratteri, potrebbero risultare delle perdite di dati"), UIXmlUtilities.encodeString("Si sta per salvare una regola più lunga di " + RUL_SAVING_LIMIT + " caratteri, potrebbero risultare delle perdite di dati"), 30, UIMessageObject.TYPE.INFORMATION);
            vMessaggiEl.add(vSingleMessaggioEl);
            UIMessageShower vShower = new UIMessageShower(aMainFrame);
            // The answer of the message dialog is compared with "*ANNULLA" ignoring case; any
            // other answer lets the save continue.
            String vWarningResponse = vShower.displaySingleMessage(vSingleMessaggioEl);
            if ("*ANNULLA".equalsIgnoreCase(vWarningResponse)) {
                // Annullamento del salvataggio
                return null;
            }
        }
        // Each call builds a new request document, so nothing from an earlier save is carried
        // over.
        Document vDocToSave = UIXmlUtilities.buildDocumentFromXmlString("<UITelbetix/>");
        Element vRootEl = vDocToSave.getRootElement();
        Element vKeyElement = aKeyElement;
        Element vNewKeyEl = null;

        Element vK1El, vK2El, vK3El;
        // Without a key, a K1–K3 skeleton with blank Tipo, Parametro, Codice and Testo is built
        // and detached so it can be added back below in the same position as a supplied key; a
        // supplied key is copied so the caller's element is not moved into this document.
        if (vKeyElement == null) {
            vKeyElement = vRootEl.addElement("Key");
            vK1El = vKeyElement.addElement("K1");
            vK1El.addAttribute("Tipo", "");
            vK1El.addAttribute("Parametro", "");
            vK1El.addAttribute("Codice", "");
            vK1El.addAttribute("Testo", "");
            vK2El = vKeyElement.addElement("K2");
            vK2El.addAttribute("Tipo", "");
            vK2El.addAttribute("Parametro", "");
            vK2El.addAttribute("Codice", "");
            vK2El.addAttribute("Testo", "");
            vK3El = vKeyElement.addElement("K3");
            vK3El.addAttribute("Tipo", "");
            vK3El.addAttribute("Parametro", "");
            vK3El.addAttribute("Codice", "");
            vK3El.addAttribute("Testo", "");
            vNewKeyEl = (Element) vKeyElement.detach();
        } else {
            vNewKeyEl = vKeyElement.createCopy();
        }

        boolean vOverwrite = false;
        UISaveInfo vSaveInfo = new UISaveInfo(vNewKeyEl);
        UISaveInfo vResponseInfo = null;
        // For save-as, the dialog returns the overwrite choice and a new key element; cancelling
        // nulls the key, which skips sending and makes this method return null.
        if (aCondition == COND_SAVE_AS) {
            vSaveInfo.setRequestDescription(true);
            vSaveInfo.setExitAfterSave(true);
            if (isDebugging()) {
                LogManager.logSYSOUT(" Chiavi passate a UISaveInfo= " + vNewKeyEl.asXML());
            }
            UIDialogSave vDlg = new UIDialogSave(aMainFrame, vSaveInfo);
            vResponseInfo = vDlg.getResponse();
            if (vResponseInfo != null) {
                // viene premuto button_ok
                vOverwrite = vResponseInfo.getOverwrite();
                vNewKeyEl = vResponseInfo.getKeyElement();
                LogManager.logSYSOUT("vResponseInfo= " + vNewKeyEl.asXML());
                // Dalle SaveInfo al SaveKeys
                iSavingKeys = new UISaveKeys(vNewKeyEl);
            } else {
                // viene premuto button annullo
                vNewKeyEl = null;
            }
        }

        // The request children are ordered Key, Save, Contenuto; Ovr is "Yes" only when the dialog
        // chose overwrite, so a plain save always sends an empty Ovr.
        if (vNewKeyEl != null) {
            vRootEl.add(vNewKeyEl);
            Element vSaveEl = vRootEl.addElement("Save");
            vSaveEl.addAttribute("Ovr", (vOverwrite ? "Yes" : ""));
            vSaveEl.setText("x");
            Element vContentEl = vRootEl.addElement("Contenuto");
            // CDATA keeps the editor text as written instead of escaping it into entities.
            vContentEl.addCDATA(aText);
            final String vTextToSave = UIXmlUtilities.asXmlWithEncoding(vDocToSave);

            if (isDebugging()) {
            }
            // The serialized request becomes the input of the caller's structure;
            // validateSaveResult reuses this structure, so the closing call still carries this
            // input.
            vStruct.setInput(vTextToSave);
            // The backup path is built on the first backup only, as saving_backup_<millis>.lsf in
            // the user's temporary folder, and every later backup from this instance writes to
            // that same file.
            if (aPreSaveBackup) {
                // Salvataggio in directory temporanea
                if (iFileToBackup == null) {
                    File vWorkDir = FileUtility.getLoocupTempFolder(MainGuiFrame.getServerSessionID(), "EDT" + File.separator + MainGuiFrame.getUser());
                    iFileToBackup = FileUtility.getFile(vWorkDir, "saving_backup_" + Calendar.getInstance().getTimeInMillis() + "." + LOOCUP_SAVING_FILE_EXT);
                }
                // The type is passed as "RUL" whatever the control; since the text is already the
                // XML request, saveToBackup parses it and keeps it instead of wrapping it.
                this.saveToBackup(aMainFrame, vTextToSave, iFileToBackup, "RUL", aControlName);
            }
            if (isDebugging()) {
                LogManager.logSYSOUT("Servizio salvataggio, nel XmlProvider= \n" + vStruct.toString());
            }
            String vReturnedMessage = UIXmlProvider.readXml(aMainFrame, vStruct);
            if (isDebugging()) {
                LogManager.logSYSOUT("Servizio salvataggio, tornato: \n" + vReturnedMessage);
            }
            vRetDoc = UIXmlUtilities.buildDocumentFromXmlString(vReturnedMessage);
        }
        return vRetDoc;
    }

    /**
     * Returns false when the reply is null or its Esito has Stato "ERRORE", otherwise true,
     * including a reply with no root element; when aExitAfterSave is set and the save did not
     * fail, aKeyElement must be non-null.
     */
    public boolean validateSaveResult(Document aSavingResultDoc, MainGuiFrame aMainFrame, int aCondition, Element aKeyElement, UIFunInputStructure aSavingStruct, boolean aExitAfterSave) {
        Element vKeyElement = aKeyElement;
        UIFunInputStructure vStruct = aSavingStruct;
        Document vSavingResultDoc = aSavingResultDoc;
        if (vSavingResultDoc != null) {
            Element vRootMess = vSavingResultDoc.getRootElement();

            if (isDebugging()) {
                // Each reply is written to a temporary ansdoc.xml under the session folder.
                File vTmpFile = FileUtility.createTempFile(MainGuiFrame.getServerSessionID(), "SAV", "ansdoc.xml");
                UIXmlUtilities.buildXmlFileFromDocument(vSavingResultDoc, vTmpFile.getAbsolutePath(), false);
            }
            if (vRootMess != null) {
                Element vMess = (Element) vRootMess.selectSingleNode("Messaggi");
                // Finds the highest numeric Livello among Messaggio children; a missing attribute
                // counts as 0 and a non-numeric one is skipped, so levels "10", "40" and "x" give
                // 40.
                int vMaxMsgLevel = 00;
                if (vMess != null) {
                    Iterator i = vMess.elementIterator("Messaggio");
                    String vLevel;
                    while (i.hasNext()) {
                        Element vSingleMess = (Element) i.next();
                        vLevel = vSingleMess.attributeValue("Livello", "00");
                        try {
                            int vTmpLevel = Integer.parseInt(vLevel);
                            if (vTmpLevel > vMaxMsgLevel) {
                                vMaxMsgLevel = vTmpLevel;
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
                Element vEsito = vRootMess.element("Esito");
                // On failure, a generic message at level 65 is shown only when no message in the
                // reply reached MSG_SHOW_LEVEL_LIMIT, so the user is told something even when the
                // server sent no displayable reason.
                if (vEsito != null && "ERRORE".equalsIgnoreCase(vEsito.attributeValue("Stato", ""))) {
                    // Il salvataggio è fallito e non ha detto direttamente perche!
                    if (vMaxMsgLevel < UIMessageShower.MSG_SHOW_LEVEL_LIMIT) {
                        LoocupMessage vMessageObj = new LoocupMessage(this, "Saving procedure failure without error message", "", 65);
                        Element vMessaggioEl = vMessageObj.getMessageAsXml();
                        UIMessageShower vShower = new UIMessageShower(aMainFrame);
                        vShower.displaySingleMessage(vMessaggioEl);
                    }
                    return false;
                } else {
                    // chiusura del salvataggio facendo un F(EDT;*EDTLET;CLO)
                    if (aExitAfterSave) {
                        if (vKeyElement.element("K1") != null) {
                            vStruct.setTipoOggetto1(vKeyElement.element("K1").attributeValue("Tipo", ""));
                            vStruct.setParametroOggetto1(vKeyElement.element("K1").attributeValue("Parametro", ""));
                            vStruct.setCodiceOggetto1(vKeyElement.element("K1").attributeValue("Codice", ""));
                        }
                        if (vKeyElement.element("K2") != null) {
                            vStruct.setTipoOggetto2(vKeyElement.element("K2").attributeValue("Tipo", ""));
                            vStruct.setParametroOggetto2(vKeyElement.element("K2").attributeValue("Parametro", ""));
                            vStruct.setCodiceOggetto2(vKeyElement.element("K2").attributeValue("Codice", ""));
                        }
                        if (vKeyElement.element("K3") != null) {
                            vStruct.setTipoOggetto3(vKeyElement.element("K3").attributeValue("Tipo", ""));
                            vStruct.setParametroOggetto3(vKeyElement.element("K3").attributeValue("Parametro", ""));
                            vStruct.setCodiceOggetto3(vKeyElement.element("K3").attributeValue("Codice", ""));
                        }
                        if (vKeyElement.element("K4") != null) {
                            vStruct.setTipoOggetto4(vKeyElement.element("K4").attributeValue("Tipo", ""));
                            vStruct.setParametroOggetto4(vKeyElement.element("K4").attributeValue("Parametro", ""));
                            vStruct.setCodiceOggetto4(vKeyElement.element("K4").attributeValue("Codice", ""));
                        }
                        if (vKeyElement.element("K5") != null) {
                            vStruct.setTipoOggetto5(vKeyElement.element("K5").attributeValue("Tipo", ""));
                            vStruct.setParametroOggetto5(vKeyElement.element("K5").attributeValue("Parametro", ""));
                            vStruct.setCodiceOggetto5(vKeyElement.element("K5").attributeValue("Codice", ""));
                        }
                        if (vKeyElement.element("K6") != null) {
                            vStruct.setTipoOggetto6(vKeyElement.element("K6").attributeValue("Tipo", ""));
                            vStruct.setParametroOggetto6(vKeyElement.element("K6").attributeValue("Parametro", ""));
                            vStruct.setCodiceOggetto6(vKeyElement.element("K6").attributeValue("Codice", ""));
                        }
                        // Function and method are switched on the shared structure; the closing
                        // reply is only logged and does not affect the returned result.
                        vStruct.setFunzione("*EDTLET");
                        vStruct.setMetodo("CLO");
                        String vClosingResult = UIXmlProvider.readXml(aMainFrame, vStruct);
                        LogManager.logSYSOUT("Risultato chiusura: " + vClosingResult);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * With a null file, a chooser opens in the user's SAV temporary folder and cancelling returns
     * null; a chosen path not ending in "lsf" gets ".lsf" appended, so "notes" becomes
     * "notes.lsf".
     */
    public Document saveToBackup(MainGuiFrame aMainFrame, String aContent, File aDefaultFile, String aTipo, String aControl) {
        File vSelFile = aDefaultFile;
        String vContent = aContent;
        if (vSelFile == null) {
            FilteredFileChooser vChooser = new FilteredFileChooser(FileUtility.getLoocupTempFolderPath(MainGuiFrame.getServerSessionID(), "SAV" + File.separator + MainGuiFrame.getUser()), new String[] { LOOCUP_SAVING_FILE_EXT });
            vChooser.showSaveDialog(aMainFrame);
            vSelFile = vChooser.getSelectedFile();
            if (vSelFile != null) {
                String vSelPath = vSelFile.getAbsolutePath();
                if (!vSelPath.endsWith(LOOCUP_SAVING_FILE_EXT)) {
                    vSelPath += "." + LOOCUP_SAVING_FILE_EXT;
                }
                vSelFile = FileUtility.getFile(vSelPath);
                LogManager.logSYSOUT("Creo backup in " + vSelFile.getAbsolutePath());
            }
        }
        Document vDocToSave = null;
        if (vSelFile != null) {
            // Vediamo se il contenuto è già xml.
            vDocToSave = UIXmlUtilities.buildDocumentFromXmlString(vContent);
            if (vDocToSave == null) {
                // Se non lo è lo costruiamo noi.
                vDocToSave = UISavingService.getEmptySavingDocument(aTipo, aControl, vContent);
            }
            // Controlliamo che vi sia l'Element Key;
            Element vRootEl = vDocToSave.getRootElement();

            Element vK1El, vK2El, vK3El;
            if (vRootEl.element("Key") == null) {

                Element vKeyElement = vRootEl.addElement("Key");
                vK1El = vKeyElement.addElement("K1");
                vK1El.addAttribute("Tipo", "");
                vK1El.addAttribute("Parametro", "");
                vK1El.addAttribute("Codice", "");
                vK1El.addAttribute("Testo", "");
                vK2El = vKeyElement.addElement("K2");
                vK2El.addAttribute("Tipo", "");
                vK2El.addAttribute("Parametro", "");
                vK2El.addAttribute("Codice", "");
                vK2El.addAttribute("Testo", "");
                vK3El = vKeyElement.addElement("K3");
                vK3El.addAttribute("Tipo", "");
                vK3El.addAttribute("Parametro", "");
                vK3El.addAttribute("Codice", "");
                vK3El.addAttribute("Testo", "");
            }
            UIXmlUtilities.buildXmlFileFromDocument(vDocToSave, vSelFile);
        }
        return vDocToSave;
    }

    /**
     * aTipo and aControl are placed verbatim inside attribute quotes and the content inside CDATA,
     * so a quote in the former or "]]>" in the latter changes what is parsed; null content becomes
     * an empty CDATA.
     */
    public static Document getEmptySavingDocument(String aTipo, String aControl, String aEditorContent) {
        return UIXmlUtilities.buildDocumentFromXmlString(
        //@formatter:off
                "<UIDoc Testo=\"Salvataggio\">\n"
              + "   <Service Titolo1=\"Documento di default\" Titolo2=\"\" Funzione=\"F(EDT;*EDTAGG;) 1(;;) 2(;;)\" Servizio=\"JATRE_29C\"/>\n"
              + "   <Setup>\n"
              + "       <Program>\n"
              + "           <EDT Tipo=\""+aTipo+"\" Lung=\"100\" NoMod=\"1\" Control=\""+aControl+"\"/>\n"
              + "       </Program>\n"
              + "   </Setup>\n"
              + "   <Contenuto><![CDATA["+(aEditorContent != null ? aEditorContent : "")+"]]></Contenuto>\n"
              + "</UIDoc>");
        //@formatter:on
    }

    /**
     * Keys from the last save call, or those chosen in the save-as dialog after it returned OK;
     * null before any save.
     */
    public UISaveKeys getSavingKeys() {
        return iSavingKeys;
    }
}
