/*
 * Serves scanner release files as an external server. initialize checks the configured release
 * folder and reads the options; readServiceXml then lists the folder's *.txt files on each call
 * and acts on the method code. A LIS request picks one file by its name prefix and returns its
 * quoted, comma-separated rows as an XML table. An ADD request sends each row of every file to a
 * remote function, gathers the returned messages into one reply, and then deletes, renames or
 * backs up the file. iFunInput, iLookupFile and iXmlDoc carry the current request, file and reply
 * between the private helpers. Static methods write label and barcode layouts and turn them into
 * PDF files.
 */
package Telbetix.smeui.plugins.ocrmanager;

import Telbetix.smec_s.utility.Chronograph;
import Telbetix.smec_s.utility.DateTimeUtility;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smedg.PDFGenerator;
import Telbetix.smeui.uicommand.uimessage.UIMessageController;
import Telbetix.smeui.uicommand.uimessage.UIMessageInfo;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServerInterface;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFileServicesManager;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiutilities.uixmltable.UIXmlTable;
import Telbetix.smeui.uiutilities.uixmltable.UIXmlTableColumn;
import Telbetix.smeui.uiutilities.uixmltable.UIXmlTableRow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Server esterno per l'archiviazione dei documenti acquisiti tramite scanner:
 * legge i file di release OCR e ne restituisce il contenuto in formato xml
 */
public class ScannerServer implements UIJavaExternalServerInterface {
  /**
   * cartella con i file OCR da ricevere
   */
  private File iOcrReleaseFolder;
  /**
   * i file di release ritrovati
   */
  private File[] iOcrFiles;
  /**
   * The release file being processed now. readServiceXml sets it before calling creaXmlMatrice or
   * creaXmlCompleto, and gestioneFile and getDocType read it afterwards.
   */
  private File iLookupFile;
  /**
   * la cartella di backup
   */
  private File iBackupDir;

  /**
   * il numero di campi per riga
   */
  private int iNumeroCampi;
  // il messaggio xml
  private Document iXmlDoc;
  /**
   * The method code of the current request, copied from iFunInput at the start of every
   * readServiceXml call.
   */
  private String iMetodo;
  /**
   * Raw debug flag. It comes from the server parameter in initialize; when that is null,
   * readServiceXml takes it from the request parameter instead.
   */
  private String iDebugMode;
  /**
   * True only when iDebugMode equals "1". It is recomputed on every readServiceXml call and also
   * pushed into ScannerUtility.
   */
  private boolean iIsDebugMode;
  /**
   * The request being served. getXmlDefaultAString and creaXmlMatrice write its toString() into
   * the reply, and gestioneFile compares its method code.
   */
  private UIFunInputStructure iFunInput;
  /**
   * Path of the pdf_img subfolder of the release folder. It is passed unchanged to
   * UIFileServicesManager.addInXml for every table row.
   */
  private String iPdfImgFolder;
  /**
   * Normalisation option for the LIS table. When it is null, the Barcode/Data column lookup in
   * creaXmlMatrice is skipped even if iCheckData is set.
   */
  private String iNormalizeData = null;
  /**
   * True only when the PARAM_SPLIT_BARCODE server parameter is exactly "1". It enables the
   * Barcode/Data column lookup in creaXmlMatrice.
   */
  private boolean iCheckData = false;
  /**
   * True only when the PARAM_CHECK_PDF_IMAGE_FILE parameter is exactly "1". It is forwarded to
   * addInXml for each row.
   */
  private boolean iCheckPdfImageFile = false;

  /**
   * Reply template with a one-column grid and an empty Righe element. It is used for CLO, for
   * unknown methods and for failed LIS reads; getXmlDefaultAString overwrites its Funzione
   * attribute with the real request.
   */
  private static String XML_EXD_EMPTY =
      "<?xml version='1.0' encoding='ISO-8859-1'?>"
          + "<UiTelbetix Testo='Archiviazione documenti tramite scanner'>"
          + "<Service Titolo1='Archiviazione documenti tramite scanner' Titolo2='' Funzione='"
          + "F(EXB;OCR;LIS) Server(05)"
          + "' Servizio='OCR - Server 05'/>"
          + "<Griglia><Colonna Cod='F' Txt='' Tip='' Lun='100' IO='' Ogg='' Dpy='' Fill=''/>"
          + "</Griglia>" + "<Righe/>" + "</UiTelbetix>";

  /**
   * Bare header template. It is the base of each per-row document sent in creaXmlCompleto, the
   * fallback when serialising iXmlDoc fails, and the lazy default in addMessage.
   */
  private static String XML_EMPTY =
      "<?xml version='1.0' encoding='ISO-8859-1'?>"
          + "<UiTelbetix Testo='Archiviazione documenti tramite scanner'>"
          + "<Service Titolo1='Archiviazione documenti tramite scanner' Titolo2='' Funzione='"
          + "F(EXB;OCR;LIS) Server(05)"
          + "' Servizio='OCR - Server 05'/>" + "</UiTelbetix>";

  /**
   * Template for ADD replies. The Messaggi element is where creaXmlCompleto collects the messages
   * returned for every row of every file.
   */
  private static String XML_RESP =
      "<?xml version='1.0' encoding='ISO-8859-1'?>"
          + "<UiTelbetix Testo='Archiviazione documenti tramite scanner'>"
          + "<Service Titolo1='Archiviazione documenti tramite scanner' Titolo2='' Funzione='"
          + "F(FBK;OCR;LIS) Server(05)"
          + "' Servizio='OCR - Server 05'/>" + "<Messaggi></Messaggi>" + "</UiTelbetix>";

  /**
   * Returns true only when the release-folder parameter names an existing directory. The backup
   * and pdf_img paths are derived from it but not created here. On failure a level-50 message is
   * shown and queued, and none of the options are read.
   */
  public boolean initialize(UILoocupSession aLoocupSession,
                            UIJavaExternalServer aServer) {
    if (MainApplication.DEBUG) {
      System.out.println("inizializing server" + aServer.getCodice() + " <--");
    }

    String vFileString = aServer.getParameterValue(ScannerUtility.PARAM_RELEASE_DIR);
    this.iOcrReleaseFolder = new File(vFileString);
    if (this.iOcrReleaseFolder.isDirectory()) {
      // The backup folder is a direct child of the release folder, so the single-level mkdir in
      // gestioneFile is enough once this check has passed.
      this.iBackupDir = new File(vFileString + SystemUtils.FILE_SEPARATOR + "backup");
      this.iPdfImgFolder = vFileString + SystemUtils.FILE_SEPARATOR + "pdf_img";
      this.iDebugMode = aServer.getParameterValue(ScannerUtility.PARAM_DEBUG_MODE);
      this.iNormalizeData = aServer.getParameterValue(ScannerUtility.PARAM_NORMALIZE_DATA);
      this.iCheckData = "1".equals(aServer.getParameterValue(ScannerUtility.PARAM_SPLIT_BARCODE));
      this.iCheckPdfImageFile = "1".equals(aServer.getParameterValue(ScannerUtility.PARAM_CHECK_PDF_IMAGE_FILE));
      return true;
    }

    UIMessageInfo vMsg =
        new UIMessageInfo(
            50,
            "OCR Manager",
            LangManager.getMessage("MSG.0135") + ": " + vFileString,
            LangManager.getMessage("MSG.0135"));
    vMsg.showMessage(null);
    UIMessageController.getMsgManager().addMessage(vMsg);
    return false;
  }

  /**
   * Must run after a successful initialize, because it relies on iOcrReleaseFolder. The file list
   * is rebuilt on every call, so files added between calls are picked up.
   */
  public String readServiceXml(UIFunInputStructure aFunInput) {
    this.iFunInput = aFunInput;
    this.iMetodo = this.iFunInput.getMetodo();

    // The server parameter takes precedence. Once it is set here from the request, later calls
    // keep that value because it is no longer null.
    if (this.iDebugMode == null) {
      this.iDebugMode = this.iFunInput.getParamValue(ScannerUtility.PARAM_DEBUG_MODE);
    }
    this.iIsDebugMode = "1".equals(this.iDebugMode);
    ScannerUtility.setDebugMode(this.iIsDebugMode);
    if (MainApplication.DEBUG || this.iIsDebugMode) {
      System.out.println("READ SERVICE XML: metodo= " + this.iMetodo);
    }
    // ritrovo i files
    this.iOcrFiles =
        this.iOcrReleaseFolder.listFiles(FileUtility.getPatternFileFilter("*.txt"));
    // caso per ottenere la lista
    if (StringUtility.startsWith(this.iFunInput.getMetodo(), "LIS")) {
      // getFile returns null when no file has the expected prefix. creaXmlMatrice then fails to
      // open the file and takes its catch branch, which replaces iXmlDoc on every path, so no
      // earlier reply leaks into the list.
      this.iLookupFile = getFile(this.iFunInput.getMetodo());
      creaXmlMatrice();
      return getXmlAString();
    } else if (StringUtility.startsWith(this.iFunInput.getMetodo(), "ADD")) {
      // The reply is reset to XML_RESP before the loop, so messages from all files land under one
      // Messaggi element. With no .txt files, the bare template is returned.
      this.iXmlDoc = UIXmlUtilities.buildDocumentFromXmlString(XML_RESP);
      for (int i = 0; i < this.iOcrFiles.length; i++) {
        this.iLookupFile = this.iOcrFiles[i];
        creaXmlCompleto();
      } // for
      return getXmlAString();
    } else if ("ADD.ROW".equals(this.iFunInput.getMetodo())) {
      this.iXmlDoc = UIXmlUtilities.buildDocumentFromXmlString(XML_RESP);
      for (int i = 0; i < this.iOcrFiles.length; i++) {
        this.iLookupFile = this.iOcrFiles[i];
        creaXmlCompleto();
      } // for

      return getXmlAString();
    } else if (this.iFunInput.getMetodo().equalsIgnoreCase("CLO")) {
      // destroy has an empty body, so CLO only returns the default reply.
      destroy();
      return getXmlDefaultAString(XML_EXD_EMPTY);
    }
    return getXmlDefaultAString(XML_EXD_EMPTY);
  }

  /**
   * gestisce la cancellazione, la rinomina o il backup del file corrente
   * 
   * @param aReadFileResult
   */
  private void gestioneFile(boolean aReadFileResult) {
    // Each branch runs only when reading succeeded. An ADD method code other than DEL, REN or BKP
    // leaves the file where it is, and the codes are compared ignoring case.
    if (aReadFileResult && "ADD.DEL".equalsIgnoreCase(this.iFunInput.getMetodo())) { // ADD.DEL
                                                                                     // cancella
                                                                                     // il
                                                                                     // file
      boolean vDeleteOK = this.iLookupFile.delete();
      if (!vDeleteOK) {
        addMessage(90, LangManager.getMessage("MSG.0282",
            this.iLookupFile.getAbsolutePath()));
      } else if (this.iIsDebugMode)
        System.out.println("eliminato  file: " + this.iLookupFile.getAbsolutePath());
    } else if (aReadFileResult && "ADD.REN".equalsIgnoreCase(this.iFunInput.getMetodo())) { // ADD.REN
                                                                                            // rinomina
                                                                                            // il
                                                                                            // file
      String vPath = null;
      try {
        // getCanonicalPath can throw IOException. That sends control to the catch, which nulls
        // vPath so no rename is attempted and a level-90 message is added.
        vPath = this.iBackupDir.getCanonicalPath();
        if (!this.iBackupDir.exists()) {
          // mkdir creates only the last folder level, which works because the parent is the
          // release folder checked in initialize.
          this.iBackupDir.mkdir();
        }
        // aggiungo al nome del file anche la data di esecuzione
        String vDataOra = DateTimeUtility.getDataOra(false, "_");
        vDataOra = vDataOra.replace(':', '-');
        String vFileName = this.iLookupFile.getName();
        // The last four characters (".txt") are dropped and the timestamp is inserted. For
        // example, Fatture01.txt becomes backup/Fatture01_<date-time>.txt, with every ':' of the
        // timestamp changed to '-' so the name is valid as a file name.
        vPath =
            vPath + SystemUtils.FILE_SEPARATOR + vFileName.substring(0,
                vFileName.length() - 4) + "_" + vDataOra + ".txt";
      } catch (IOException e) {
        vPath = null;
        e.printStackTrace();
        addMessage(90, e.getLocalizedMessage());
      }
      boolean vRenameOK = false;
      if (vPath != null) {
        File vNewName = new File(vPath);
        vRenameOK = this.iLookupFile.renameTo(vNewName);
      }
      // A failed rename and a failed canonical path both end here with the same level-90 message
      // naming the original file.
      if (!vRenameOK) {
        addMessage(90, LangManager.getMessage("MSG.0283",
            this.iLookupFile.getAbsolutePath()));
      } else if (this.iIsDebugMode)
        System.out.println("rinominato file: " + this.iLookupFile.getAbsolutePath()
            + " in " + vPath);
    } else if (aReadFileResult && "ADD.BKP".equalsIgnoreCase(this.iFunInput.getMetodo())) { // ADD.BKP
                                                                                            // sposta
                                                                                            // il
                                                                                            // file
                                                                                            // nel
                                                                                            // backup
      String vPath = null;
      try {
        vPath = this.iBackupDir.getCanonicalPath();
        if (!this.iBackupDir.exists()) {
          this.iBackupDir.mkdir();
        }
        // Unlike ADD.REN, the backup keeps the original name, so several runs of the same file
        // name meet the existing-file case below.
        vPath = vPath + SystemUtils.FILE_SEPARATOR + this.iLookupFile.getName();
      } catch (IOException e) {
        vPath = null;
        e.printStackTrace();
      }
      boolean vRenameOK = false;
      if (vPath != null) {
        File vSavedFile = new File(vPath);
        // When a backup with this name exists, the new content is appended to it and the source is
        // then deleted. If append throws, the source is kept and vRenameOK stays false.
        if (vSavedFile.exists()) {
          // accodo al file di backup esistente
          try {
            FileUtility.append(this.iLookupFile, vSavedFile);
            vRenameOK = this.iLookupFile.delete();
          } catch (IOException e) {
            ScannerUtility.controlException("ScannerServer.readServiceXml - ADD.BCK - ",
                e);
          }
        } else {
          // The path is captured before renameTo only for the debug print that follows.
          String vFilePath = null;
          if (this.iIsDebugMode)
            vFilePath = this.iLookupFile.getAbsolutePath();
          vRenameOK = this.iLookupFile.renameTo(vSavedFile);
          if (this.iIsDebugMode && vRenameOK)
            System.out.println("ScannerServer.readServiceXML - ADD.BCK - rinominato il file "
                + vFilePath + " in " + vSavedFile.getAbsolutePath());
        }
      }
      // Any failure, whether canonical path, append, delete or rename, yields the same level-90
      // message.
      if (!vRenameOK) {
        addMessage(90, LangManager.getMessage("MSG.0284",
            this.iLookupFile.getAbsolutePath()));
      }
    }
  }

  /**
   * Instance shortcut that uses the current request for the Funzione attribute.
   */
  private String getXmlDefaultAString(String aDefaultXml) {

    return getXmlDefaultAString(aDefaultXml, this.iFunInput);
  }

  /**
   * Parses the template, sets the Funzione attribute of Service to the request text and serialises
   * the result. If serialising throws IOException, the template is returned unchanged.
   */
  private static String getXmlDefaultAString(String aDefaultXml,
                                             UIFunInputStructure aFunInput) {
    String vResult;
    try {
      Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(aDefaultXml);
      Element vService = vDoc.getRootElement().element("Service");
      vService.addAttribute("Funzione", aFunInput.toString());
      vResult = UIXmlUtilities.writeToStringFromDocument(vDoc);
    } catch (IOException e) {
      ScannerUtility.controlException("ScannerServer.getXmlAsString", e);
      vResult = aDefaultXml;
    }
    return vResult;
  }

  /**
   * Serialises the current reply. On IOException it falls back to the bare XML_EMPTY header, so
   * any table or messages are lost from that reply.
   */
  private String getXmlAString() {
    String vResult;
    try {
      vResult = UIXmlUtilities.writeToStringFromDocument(this.iXmlDoc);
      if (this.iIsDebugMode)
        System.out.println("ScannerServer: restiuito XML= " + vResult);
    } catch (IOException e) {
      ScannerUtility.controlException("ScannerServer.getXmlAsString", e);
      vResult = XML_EMPTY;
    }
    return vResult;
  }

  /**
   * torna il file di release
   * 
   * @param aMetodo
   * @return
   */
  private File getFile(String aMetodo) {
    // Only the method suffix matters: FAT selects the first file whose name matches "Fatture" at
    // position 0, DDT the first matching "DDT", and any other suffix the first matching
    // "Altri_Documenti". The order follows listFiles, and null is returned when nothing matches.
    File vFile = null;
    if (StringUtility.endsWith(aMetodo, "FAT")) {
      for (int i = 0; i < this.iOcrFiles.length; i++) {
        String vFileName = this.iOcrFiles[i].getName();
        if (StringUtility.indexOf(vFileName, "Fatture", true) == 0) {
          return this.iOcrFiles[i];
        }
      } // for
    } // FAT
    else if (StringUtility.endsWith(aMetodo, "DDT")) {
      for (int i = 0; i < this.iOcrFiles.length; i++) {
        String vFileName = this.iOcrFiles[i].getName();
        if (StringUtility.indexOf(vFileName, "DDT", true) == 0) {
          return this.iOcrFiles[i];
        }
      } // for
    } // DDT
    // altri documenti
    else
    {
      for (int i = 0; i < this.iOcrFiles.length; i++) {
        String vFileName = this.iOcrFiles[i].getName();
        if (StringUtility.indexOf(vFileName, "Altri_Documenti", true) == 0) {
          return this.iOcrFiles[i];
        }
      } // for
    }
    return vFile;
  }

  /*
   * (non-Javadoc)
   * 
   * @see Telbetix.smeui.uicommon.uiexternalservices.java.
   * UIJavaExternalServerInterface#destroy()
   */
  public void destroy() {
  }

  /**
   * The whole file is read into memory first, the file is then handled by gestioneFile, and only
   * then is each row sent. An unreadable or blank first line produces a level-50 message and no
   * send.
   */
  private synchronized void creaXmlCompleto() {
    BufferedReader vReader;
    String vLine;
    try {
      vReader = new BufferedReader(new InputStreamReader(new FileInputStream(
          this.iLookupFile)));
      vLine = "";
    } catch (FileNotFoundException e1) {
      if (MainApplication.DEBUG) {
        e1.printStackTrace();
      }
      addMessage(50, LangManager.getMessage("MSG.0286"));
      return;
    }

    // legge la prima riga dal file
    try {
      vLine = vReader.readLine();
    } catch (IOException e) {

      if (MainApplication.DEBUG) {
        e.printStackTrace();
      }
      vLine = null;
    }

    // A first line that is null or only whitespace ends the method with MSG.0286.
    if (vLine != null && !vLine.trim().equalsIgnoreCase("")) {
      // determino il tipo di doc
      String vDocType = getDocType();

      // determino il numero di campi per riga
      this.iNumeroCampi = calcolaNumeroCampiValore(vLine);
      String[] vFields = new String[this.iNumeroCampi];
      Vector vFileRows = new Vector(0, 1);
      vFileRows.addElement(vLine);

      // ricostruisco tutto il file aggiungendo le righe nel vector
      while (vLine != null) {
        try {
          vLine = vReader.readLine();
        } catch (IOException e) {
          ScannerUtility.controlException("ScannerServer.creaXmlCompleto", e);
          vLine = null;
        }
        // Empty lines are skipped here, whereas creaXmlMatrice keeps them.
        if (StringUtility.isNotEmptyString(vLine)) { // tralascio il caso di
                                                     // riga vuota
          vFileRows.add(vLine);
        }
      }

      // chiudo il reader
      try {
        // The reader is closed before gestioneFile, so the file is no longer held open when it is
        // deleted, renamed or moved.
        vReader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

      // This runs after reading and before sending, so from here on the rows exist only in
      // vFileRows.
      gestioneFile(true);

      int vErrorRows = 0;
      // per ogni riga creo l'xml ed invio. I mess ricevuti li inserisco nella
      // lista dei mess da tornare all'utente
      Element vMessaggi = (Element) this.iXmlDoc.selectSingleNode("/*/Messaggi");
      UIXmlTableColumn[] vColumns =
          (UIXmlTableColumn[]) null;
      // indici delle colonne barcode e p iva
      int vBarcodeColIndex = -1;
      int vPIvaColIndex = -1;
      // Kept as a string. It changes only when a level parses to a larger number, so the final
      // parseInt below always receives a valid integer.
      String vMaxMsgLevel = "0";
      for (int i = 0; i < vFileRows.size(); i++) {
        Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(XML_EMPTY);
        Element vRoot = vDoc.getRootElement();
        String vBarcode = "";
        String vIva = "";
        boolean vRowHasError = false;
        vLine = (String) vFileRows.elementAt(i);
        // Splitting on "," between the quotes leaves the outer quotes on the ends. For example,
        // "a","b","c" gives "a, b and c", with the leading quote on the first field and the
        // trailing quote on the last.
        vFields = vLine.split("\",\"");
        // Columns and the Barcode/Partita_IVA positions are worked out from the first row only and
        // reused for every later row.
        if (i == 0) {
          // creo le colonne
          vColumns = ScannerUtility.creaColonne(vFields, this.iNumeroCampi, false, null);
          // determino gli indici utili per poi effettuare la chiamata alla funz
          // remota
          for (int j = 0; j < vColumns.length; j++) {
            if ("Barcode".equalsIgnoreCase(vColumns[j].getCod())) {
              // The column at position j is read from field 2*j+1 of the split row. For example, a
              // Barcode column at position 2 takes field 5.
              vBarcodeColIndex = j * 2 + 1;
            } else if (StringUtility.startsWith(vColumns[j].getCod(), "Partita_IVA")) {
              vPIvaColIndex = j * 2 + 1;
            }
          }
        } // if i == 0

        // cerco il barcode
        Element vSecList = vRoot.addElement("SecList");
        Element vDati = vSecList.addElement("DATI");
        // the split has already taken the quotes off the inner fields
        if (vBarcodeColIndex > -1) {
          // When no Barcode or Partita_IVA column was found, the value stays "" and is still sent
          // as an empty attribute.
          vBarcode = vFields[vBarcodeColIndex];
        }
        if (vPIvaColIndex > -1) {
          vIva = vFields[vPIvaColIndex];
        }// set piva

        vDati.addAttribute("Barcode", vBarcode);
        vDati.addAttribute("P_Iva", vIva);
        // The raw line, quotes included, travels as CDATA beside the extracted attributes.
        vDati.addCDATA(vLine);
        // aggiungo il Full_text (il colonna Testo)
        String vPathImg = vFields[vFields.length - 1];
        String vPathTxt = vPathImg.substring(0, vPathImg.length() - 4);
        vPathTxt += "txt";
        // Each backslash is doubled before the File is built.
        vPathTxt = StringUtility.replace(vPathTxt, "\\", "\\\\");
        File vFullTextFile = new File(vPathTxt);
        String vFullText = null;
        try {
          // Any failure reading the text file is only reported, so the row is still sent without a
          // FullText element.
          vFullText = FileUtility.readFileInAsciiVar(vFullTextFile);
          Element vFullTextElem = vSecList.addElement("FullText");
          vFullTextElem.addCDATA(vFullText != null ? vFullText : "");
        } catch (Exception exc) {
          ScannerUtility.controlException("ScannerServer.creaXmlCompleto", exc);
        }

        try {
          // The Funzione attribute of the per-row document is replaced with the remote call built
          // from this row's barcode and VAT number.
          vDoc.getRootElement().element("Service").addAttribute("Funzione",
              getFunzione(vBarcode, vIva));
          String vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
          String vResp = ScannerUtility.writeOnAs(vBarcode, vIva, vDocType, vXml);
          // aggiungo il messaggio nell'xml da ritornare
          Document vRespDoc = UIXmlUtilities.buildDocumentFromXmlString(vResp);
          // A null parse result skips message handling for this row, so the row is not counted as
          // an error.
          if (vRespDoc != null) {
            List vMsgList = vRespDoc.selectNodes("/*/Messaggi/Messaggio");
            // The loop walks backwards and appends each message to the end, so the messages arrive
            // in reverse of their order in the response.
            for (int j = vMsgList.size() - 1; j >= 0; j--) {

              // detach is needed because dom4j refuses to add a node that still has a parent in
              // another document.
              Element vMsg = (Element) ((Element) vMsgList.get(j)).detach();
              // A missing Livello counts as "0", and a non-numeric level is ignored for both the
              // maximum and the error count.
              String vLevel = vMsg.attributeValue("Livello", "0");
              // tengo il livello piu grave
              try {
                if (Integer.parseInt(vLevel) > Integer.parseInt(vMaxMsgLevel)) {
                  vMaxMsgLevel = vLevel;
                }
              } catch (Exception exc) {
                // non fare nulla
              }
              vMessaggi.add(vMsg);
              // conto quanti errori ho trovato
              try {
                // Marks the row when a message has level 90 or more; each row is counted once.
                if (Integer.parseInt(vLevel) >= 90) {
                  vRowHasError = true;
                }
              } catch (Exception exc) {
                // non fare nulla
              }
            } // for messaggi
            if (vRowHasError) {
              vErrorRows++;
            }
          } // if(vRespDoc)
        } catch (IOException e)
        {
          ScannerUtility.controlException("ScannerServer.creaXmlCompleto ", e);
        }
      } // for

      // aggiungo un messaggio in funzione del tipo di salvataggio
      if (Integer.parseInt(vMaxMsgLevel) < 30) {
        if ("Fatture".equalsIgnoreCase(vDocType)) {
          addMessage(30,
              LangManager.getMessage("MSG.0287", String.valueOf(vFileRows.size())));
        } else if ("DDT".equalsIgnoreCase(vDocType)) {
          addMessage(30,
              LangManager.getMessage("MSG.0288", String.valueOf(vFileRows.size())));
        } else {
          addMessage(30,
              LangManager.getMessage("MSG.0289", String.valueOf(vFileRows.size())));
        }
      } else if (vErrorRows == vFileRows.size()) {
        if ("Fatture".equalsIgnoreCase(vDocType)) {
          addMessage(90, LangManager.getMessage("MSG.0290"));
        } else if ("DDT".equalsIgnoreCase(vDocType)) {
          addMessage(90, LangManager.getMessage("MSG.0291"));
        } else {
          addMessage(90, LangManager.getMessage("MSG.0292"));
        } // else if
      } // else if

    } else {// if vLine != null
      try {
        vReader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      addMessage(50, LangManager.getMessage("MSG.0286"));
    }
  }

  /**
   * 
   * @return la stringa (Fatture, DDT, Documenti), determinata in funzione del
   *         tipo di file
   */
  private String getDocType() {
    // Maps the file-name prefix to the type label passed to writeOnAs and used for the summary. No
    // match, or any exception, gives "".
    try {
      String vFileName = this.iLookupFile.getName();
      if (StringUtility.startsWith(vFileName, "Fatture", true)) {
        return "Fatture";
      } else if (StringUtility.startsWith(vFileName, "DDT", true)) {
        return "DDT";
      } else if (StringUtility.startsWith(vFileName, "Altri_Documenti", true)) {
        return "Documenti";
      } else {
        return "";
      }
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * compone la funzione da inviare con la riga
   * 
   * @param aBarcode
   * @param aPIva
   * @return
   */
  private String getFunzione(String aBarcode, String aPIva) {
    // For example, barcode 123 and VAT number 456 give F(G30;CFSER_02;REC.NEW) 1(RE;U-;OCR)
    // 2(**;;123) 3(**;;456) 4(**;;**).
    return "F(G30;CFSER_02;REC.NEW) 1(RE;U-;OCR) 2(**;;" + aBarcode + ") 3(**;;" + aPIva
        + ") 4(**;;**)";
  }

  /**
   * legge il file di release e ne costruisce la tabella xml (matrice)
   * 
   * @return
   */
  private synchronized boolean creaXmlMatrice() {

    // Builds the LIS table and always leaves a document in iXmlDoc. Returns true with the table,
    // or false with the empty grid plus MSG.0286 when the file cannot be opened or its first line
    // is blank.
    String vLine = "";
    BufferedReader vReader;
    // A null iLookupFile makes the FileInputStream constructor throw, and the broad catch turns
    // that into the empty reply.
    try {
      vReader = new BufferedReader(new InputStreamReader(new FileInputStream(
          this.iLookupFile)));
    } catch (Exception e1) {
      ScannerUtility.controlException("ScannerServer.readFile", e1);
      this.iXmlDoc =
          UIXmlUtilities.buildDocumentFromXmlString(getXmlDefaultAString(XML_EXD_EMPTY));
      addMessage(50, LangManager.getMessage("MSG.0286"));
      return false;
    }

    // legge la prima riga dal file
    try {
      vLine = vReader.readLine();
    } catch (IOException e) {
      ScannerUtility.controlException("ScannerServer.readFile", e);
      vLine = null;
    }

    if (vLine != null && !vLine.trim().equalsIgnoreCase("")) {
      // determino il numero di campi per riga
      this.iNumeroCampi = calcolaNumeroCampiValore(vLine);
      String[] vFields = new String[this.iNumeroCampi];
      Vector vFileRows = new Vector(0, 1);
      vFileRows.addElement(vLine);

      // ricostruisco tutto il file aggiungendo le righe nel vector
      while (vLine != null) {
        try {
          vLine = vReader.readLine();
        } catch (IOException e) {
          ScannerUtility.controlException("ScannerServer.readFile", e);
          vLine = null;
        }
        // Only the end of the file stops the loop. Empty lines are kept and each becomes a
        // one-field row.
        if (vLine != null) {
          vFileRows.add(vLine);
        }
      }

      // chiudo il reader
      try {
        vReader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

      // assemblo l'xml con le colonne e i dati delle rows
      UIXmlTableColumn[] vColumns =
          (UIXmlTableColumn[]) null;
      // The table has exactly one row per line kept, including any blank lines.
      UIXmlTableRow[] vRows = new UIXmlTableRow[vFileRows.size()];

      int vBarcodeColIndex = -1;// serve per il check dei dati
      int vDataColIndex = -1; // serve per il check dei dati
      for (int i = 0; i < vFileRows.size(); i++) {
        vLine = (String) vFileRows.elementAt(i);
        vFields = vLine.split("\",\"");
        if (i == 0) {
          // creo le colonne
          vColumns =
              ScannerUtility.creaColonne(vFields, this.iNumeroCampi, this.iCheckData,
                  this.iNormalizeData);
          // The lookup runs only when checking is on and a normalisation value is set. Otherwise
          // both indexes stay -1 for every row. Here the indexes are plain column positions, and
          // the names are matched case-sensitively.
          if (this.iCheckData && this.iNormalizeData != null) {
            for (int j = 0; j < vColumns.length; j++) {
              if ("Barcode".equals(vColumns[j].getCod())) {
                vBarcodeColIndex = j;
              } else if ("Data".equals(vColumns[j].getCod())) {
                vDataColIndex = j;
              }
            } // for
          } // if iCheckData && iNormalizeData != null
        } // if i == 0
        // Each row is built by addInXml from its split fields, using the column indexes found on
        // the first row and the shared options.
        vRows[i] =
            UIFileServicesManager.addInXml(vFields, vBarcodeColIndex, vDataColIndex,
                this.iCheckPdfImageFile, this.iNumeroCampi, this.iNormalizeData,
                this.iPdfImgFolder);
      } // for i de vFilesRows
      // The columns always come from the first row, because the i == 0 branch runs before any
      // other row.
      UIXmlTable vXmlTable = new UIXmlTable(vColumns,
          vRows);
      String vXml =
          vXmlTable.getXml(
              "Lista Documenti", this.iFunInput.toString(), "Server OCR",
              "Lista Documenti");

      if (MainApplication.DEBUG || this.iIsDebugMode) {
        System.out.println("ScannerServer letto file "
            + this.iLookupFile.getAbsolutePath());
      }

      // The serialised table is parsed back so getXmlAString can write it out the same way as the
      // ADD reply.
      this.iXmlDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
      if (this.iIsDebugMode)
        System.out.println("ScannerServer -  creaXmlMatrice=\n" + vXml);

      return true;
    } // if vline != null
    else {
      try {
        vReader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      this.iXmlDoc =
          UIXmlUtilities.buildDocumentFromXmlString(getXmlDefaultAString(XML_EXD_EMPTY));
      addMessage(50, LangManager.getMessage("MSG.0286"));
      return false;
    }
  }

  /**
   * calcola il numero di campi da una stringa linea
   * 
   * @param aLine
   * @return
   */
  private int calcolaNumeroCampiValore(String aLine) {
    // One more than the number of "," separators. For example, "a","b","c" has two separators and
    // gives 3.
    int vResult = StringUtility.countMatches(aLine, "\",\"") + 1;
    if (this.iIsDebugMode)
      System.out.println("ScannerServer.calcolaNumeroCampiValore(" + aLine + ") = "
          + vResult);
    return vResult;

  }

  /**
   * Creates the bare reply lazily so a message can be added even before any document exists.
   * Otherwise the message is added to whatever reply is current.
   */
  private void addMessage(int aLivello, String aTesto) {
    if (this.iXmlDoc == null) {
      this.iXmlDoc = UIXmlUtilities.buildDocumentFromXmlString(XML_EMPTY);
    }
    UIXmlUtilities.addMessage(aLivello, aTesto, this.iXmlDoc);
  }

  /**
   * Renames every .jad file under the hard-coded folder to .java by cutting the last three
   * characters, so A.jad becomes A.java, and then exits the JVM with status -1.
   */
  public static void main(String[] args) {
    String path =
        "C:\\Documents and Settings\\utente.esempio\\Desktop\\cartelle\\touchgraph\\src\\net\\n3\\nanoxml";
    File[] f =
        FileUtility.recursiveFileList(new File(path),
            FileUtility.getPatternFileFilter("*.jad"), false);
    for (int i = 0; i < f.length; i++) {
      String vDest = f[i].getAbsolutePath();
      vDest = vDest.substring(0, vDest.length() - 3) + "java";

      f[i].renameTo(new File(vDest));
    } // for
    System.exit(-1);

    testStringReplace();

    System.exit(-1);
    // Times 10000 passes of validateStringAsPath over the samples, first with a String replacement
    // and then with a char replacement, and prints each elapsed time.
    Chronograph.reset();
    String[] vSamples =
        new String[] {
            "\\\t\t        * for (int i=0;i<2;i++) { int vBaseFileNameIndex = i; int vStartCode =",
            "\t\t             * 1 + 150 * vBaseFileNameIndex; stampaEtichette('01', '01', vStartCode,",
            "\t\t             * 'A4', 6, vBaseFileNameIndex); stampaEtichette('01', '02', vStartCode,",
            "\t\t             * 'A4', 6, vBaseFileNameIndex); stampaEtichette('02', '01', vStartCode,",
            "\t\t             * 'A4', 6, vBaseFileNameIndex); stampaEtichette('02', '02', vStartCode,",
            "\t\t             * 'A4', 6, vBaseFileNameIndex); stampaEtichette('07', '01', vStartCode,",
            "\t\t             * 'A4', 6, vBaseFileNameIndex); stampaEtichette('07', '02', vStartCode,",
            "\t\t             * 'A4', 6, vBaseFileNameIndex); }", "\t\t             */",
            "\t\t    \t\t// testFile();",
            "\t\t    \t\t// System.out.println(SystemUtils.USER_DIR);",
            "\t\t    \t\t// System.out.println(SystemUtils.USER_HOME);",
            "\t\t    \t\t// System.out.println(SystemUtils.USER_NAME);",
            "\t\t    \t\t//stampaOVE();", "\t\t    \t\t/*  " };

    for (int j = 0; j < 10000; j++) {
      String vReplace = "1";
      for (int i = 0; i < vSamples.length; i++) {
        FileUtility.validateStringAsPath(vSamples[i], vReplace);
      } // for
    } // for
    Chronograph.printPartialTime("fine old replace");

    Chronograph.reset();
    for (int j = 0; j < 10000; j++) {
      for (int i = 0; i < vSamples.length; i++) {
        FileUtility.validateStringAsPath(vSamples[i], '1');
      } // for
    } // for
    Chronograph.printPartialTime("fine new replace");
    // Prints the same odd-character string validated with a char space and with a String space, so
    // the two overloads can be compared.
    System.out.println(FileUtility.validateStringAsPath(
        "0'92hjkbd'\u00ec\u00e8+\u00a7\u00b0\u00a7K\u00e9$(/\"$$!$!52456********.....\\\\||!!!!\u00a3\u00a3$$%&/&)()", ' '));
    System.out.println(FileUtility.validateStringAsPath(
        "0'92hjkbd'\u00ec\u00e8+\u00a7\u00b0\u00a7K\u00e9$(/\"$$!$!52456********.....\\\\||!!!!\u00a3\u00a3$$%&/&)()", " "));
  }

  /**
   * Compares regex patterns on text that holds both literal backslash-n pairs and one real
   * newline.
   */
  private static void testStringReplace() {
    String v =
        "<html>L'esecuzione della funzione \\nF(G30;CFSER_02;STR.RIV) 1(RE;Q-;BICICLET) 2(CF;Q-BICICLET;1) P(EXEC(C,S))\\n ha prodotto il seguente messaggio di errore:\n"
            + "Errore: la domanda Inserisci la tua altezza \u00e8 obbligatoria!<br>"
            + "Errore: la domanda Materiale Telaio \u00e8 obbligatoria!<br>" + "</html>";
    // The patterns on this line and the next two match only the real newline character, so only
    // the newline before "Errore" is replaced and the backslash-n pairs are left as they are.
    System.out.println(v.replaceAll("[\\n]", "<x1>"));
    System.out.println(v.replaceAll("\\\n", "<x2>"));
    System.out.println(v.replaceAll("[\\n]", "<x3>"));
    System.out.println(v.replaceAll("[\\]n", "<x3>"));
  }

  /**
   * Renames one hard-coded file and prints whether renameTo succeeded.
   */
  public static void rinominaFile() {
    File f = new File("X:\\grosso.xml");
    try {
      if (f.renameTo(new File("X:\\moltogrosso.xml"))) {
        System.out.println("rinominato grosso");
      } else {
        System.out.println("impossibile rinominare");
      }
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  /**
   * Prints lastModified for a path that may not exist (File returns 0 in that case), then appends
   * s.txt to d.txt twice.
   */
  public static void testFile2() {

    File f = new File("C:\\aaszdfoijyufuhfdjdfjdjd.xjyyy");
    System.out.println(f.lastModified());
    try {
      FileUtility.append(new File("c:\\temp\\s.txt"), new File("c:\\temp\\d.txt"));
      FileUtility.append(new File("c:\\temp\\s.txt"), new File("c:\\temp\\d.txt"));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Prints the current date-time in the two formats DateTimeUtility offers.
   */
  public static void testDataOra() {
    System.out.println(DateTimeUtility.getDataOra(false, "_"));
    System.out.println(DateTimeUtility.getDataOra(true));
  }

  /**
   * Prints the absolute and canonical forms of a network path, then the euro sign, to check
   * console encoding.
   */
  public static void testFile() {
    System.out.println("main started");
    // test path file
    String p = "\\\\fileserver.example\\docs\\Sviluppo\\OCR\\Test\\File_fatture\\0000033F.txt";

    File f1 = new File(p);
    System.out.println("getAbsolutePath=" + f1.getAbsolutePath());
    try {
      System.out.println("getCanonicalPath=" + f1.getCanonicalPath());
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    System.out.println("\u20ac");
  }

  /**
   * Codes that are null or not exactly two characters end the method silently. The null case goes
   * through the catch.
   */
  public static void stampaEtichette(String aAzienda, String aTipoDoc, int aStartCode,
                                     String aFormatoFoglio, int aMaxLenProg, int aNumPageEtic) {
    int vIndex = 1;
    int vBase = aStartCode;
    boolean vIsNotValid = false;
    try {
      if (aAzienda.length() != 2 || aTipoDoc.length() != 2)
        vIsNotValid = true;
    } catch (Exception exc) {
      vIsNotValid = true;
    }
    if (vIsNotValid)
      return;
    // x e y sono rispetto a SW
    // coord pagina
    double ybase = 753.8; // in rifeimento al quadrato grande : x1 / y1
    double xbase = 25.4;

    double y0 = ybase; // in rifeimento al quadrato grande : x1 / y1
    double x0 = xbase;
    double lEt = 107.95;
    double hEt = 60.31;
    double distX = 7.1;
    String[] vLines = new String[] { "BCDJC-AC?BA.............265,360,350,443," };

    String vBaseDir = "C:\\test\\OCR-etichette\\";
    File vBaseDirFile = new File(vBaseDir);
    if (!vBaseDirFile.exists()) { // la creo
      if (!vBaseDirFile.mkdirs()) {
        System.err.println("Errore: impossibile creare la cartella :" + vBaseDir);
        return;
      }
    }
    // Azienda codes 01, 07 and 99 pick their own name, and any other code keeps the first default.
    // The document type likewise defaults to Ddt unless it is 02 or 99.
    String vAzi = "AziendaA";
    if ("01".equals(aAzienda))
      vAzi = "AziendaB";
    else if ("07".equals(aAzienda))
      vAzi = "AziendaC";
    else if ("99".equals(aAzienda))
      vAzi = "test";
    String vTipoDoc = "Ddt";
    if ("02".equals(aTipoDoc))
      vTipoDoc = "Fatt";
    else if ("99".equals(aTipoDoc))
      vTipoDoc = "Test";
    // else gia inizializzato
    File vSourceFile =
        new File(vBaseDir + "etic_" + vAzi + "_" + vTipoDoc + ".inv");
    File vDestFile =
        new File(vBaseDir + "etic_" + vAzi + "_" + vTipoDoc + ".pdf");

    String vBarcode = "BCDJC-AC?BA.............";
    try {
      FileWriter w = new FileWriter(vSourceFile, false);
      // Each page holds 65 labels. vBase keeps counting across pages, so a start code of 1 with 2
      // pages gives codes 1 to 130.
      for (vIndex = 0; vIndex < aNumPageEtic; vIndex++) {
        y0 = ybase;
        for (int i = 0; i < 13; i++) {
          x0 = xbase;
          for (int j = 0; j < 5; j++) {
            w.write(vBarcode);
            // Each label box runs from (x0, y0) to (x0+85, y0+83), rounded. The first is
            // 25,754,110,837. Column 4 starts at 485.6, which rounds to 486, and row 12 at 30.08,
            // which rounds to 30.
            w.write(StringUtility.toSizedString((int) Math.round(x0), 3));
            w.write(',');
            w.write(StringUtility.toSizedString((int) Math.round(y0), 3));
            w.write(',');
            w.write(StringUtility.toSizedString((int) Math.round(x0 + 85), 3));
            w.write(',');
            w.write(StringUtility.toSizedString((int) Math.round(y0 + 83), 3));
            w.write(',');

            w.write(aAzienda);
            w.write(aTipoDoc);
            // Each label ends with the two-character company and type codes and the running code
            // sized to aMaxLenProg.
            w.write(StringUtility.toSizedString(vBase, aMaxLenProg));
            w.write("\r\n\r\n");
            vBase++;
            x0 += lEt + distX;
          }
          y0 -= hEt;
        }
        // chiudo la pagina

        w.write("NPG.....................");
        w.write("\r\n\r\n");

      }
      w.flush();
      w.close();
      // The finished .inv file is converted to a PDF of the same base name in the requested sheet
      // format.
      PDFGenerator vPDFG = new PDFGenerator("V", aFormatoFoglio);
      vPDFG.pdfIt(vSourceFile, vDestFile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * stampa pdf con una pagina fornita con elementi barcode sulla pagina
   * 
   * @param aName
   */
  public static void stampaBarcode(String aName) {
    // x e y sono rispetto a SW
    String[] vLines = new String[] {
        "BCDJC-AC?BA.............050,050,150,100,1234567890",
        "BCDJC-AC?BA.............300,050,500,150,2233445566",
        "BCDJC-AC?BA.............050,150,100,175,3334567890" };

    // Writes three fixed barcode lines, each followed by a blank line, into <aName>.inv and
    // converts it to an A4 PDF.
    String vBaseDir = "C:\\test\\barcode-PDF\\";
    File vBaseDirFile = new File(vBaseDir);
    if (!vBaseDirFile.exists()) { // la creo
      if (!vBaseDirFile.mkdirs()) {
        System.err.println("Errore: impossibile creare la cartella :" + vBaseDir);
        return;
      }
    }
    File vSourceFile = new File(vBaseDir + aName + ".inv");
    File vDestFile = new File(vBaseDir + aName + ".pdf");

    try {
      FileWriter w = new FileWriter(vSourceFile, false);
      for (int i = 0; i < vLines.length; i++) {
        w.write(vLines[i]);
        w.write("\r\n\r\n");
      }
      w.flush();
      w.close();
      PDFGenerator vPDFG = new PDFGenerator("V", "A4");
      vPDFG.pdfIt(vSourceFile, vDestFile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes ten label files per call, numbered 10k+1 to 10k+10 for aBaseFileNameIndex k (so k=0
   * gives 01..10 and k=1 gives 11..20), each holding the 15 fixed positions.
   */
  public static void stampaEtichette_old(String aAzienda, String aTipoDoc,
                                         int aStartCode, String aFormatoFoglio, int aMaxLenProg,
                                         int aBaseFileNameIndex) {
    int vIndex = 1;
    int vBase = aStartCode;
    boolean vIsNotValid = false;
    try {
      if (aAzienda.length() != 2 || aTipoDoc.length() != 2)
        vIsNotValid = true;
    } catch (Exception exc) {
      vIsNotValid = true;
    }
    if (vIsNotValid)
      return;
    // x e y sono rispetto a SW
    String[] vLines = new String[] { "BCDJC-AC?BA.............265,360,350,443,",
        "BCDJC-AC?BA.............375,360,460,443,",
        "BCDJC-AC?BA.............485,360,569,443,",
        "BCDJC-AC?BA.............265,274,350,352,",
        "BCDJC-AC?BA.............375,274,460,352,",
        "BCDJC-AC?BA.............485,274,569,352,",
        "BCDJC-AC?BA.............265,191,350,269,",
        "BCDJC-AC?BA.............375,191,460,269,",
        "BCDJC-AC?BA.............485,191,569,269,",
        "BCDJC-AC?BA.............265,115,350,193,",
        "BCDJC-AC?BA.............375,115,460,193,",
        "BCDJC-AC?BA.............485,115,569,193,",
        "BCDJC-AC?BA.............265,033,350,110,",
        "BCDJC-AC?BA.............375,033,460,110,",
        "BCDJC-AC?BA.............485,033,569,110," };
    // vBase continues across the ten files, so one call uses 150 consecutive codes.
    for (vIndex = 1 + aBaseFileNameIndex * 10; vIndex <= 10 + 10 * aBaseFileNameIndex; vIndex++) {
      String vIndexStr =
          vIndex < 10 ? "0" + String.valueOf(vIndex) : String.valueOf(vIndex);
      // Each company and document type gets its own subfolder, created on the first pass if
      // missing.
      String vBaseDir =
          "C:\\test\\OCR-etichette\\" + aAzienda + "\\" + aTipoDoc + "\\";
      File vBaseDirFile = new File(vBaseDir);
      if (!vBaseDirFile.exists()) { // la creo
        if (!vBaseDirFile.mkdirs()) {
          System.err.println("Errore: impossibile creare la cartella :" + vBaseDir);
          return;
        }
      }

      File vSourceFile = new File(vBaseDir + "etichette_" + vIndexStr + ".inv");
      File vDestFile = new File(vBaseDir + "etichette_" + vIndexStr + ".pdf");

      try {
        FileWriter w = new FileWriter(vSourceFile, false);
        for (int i = 0; i < vLines.length; i++) {
          w.write(vLines[i]);
          w.write(aAzienda);// 2
          w.write(aTipoDoc); // 2
          w.write(StringUtility.toSizedString(vBase, aMaxLenProg));
          w.write("\r\n\r\n");
          vBase++;
        }
        w.flush();
        w.close();
        PDFGenerator vPDFG = new PDFGenerator("V", aFormatoFoglio);
        vPDFG.pdfIt(vSourceFile, vDestFile);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } // for
  }

  /**
   * Only the second assignment reaches the paths, so this converts c:/temp/aaa.inv into
   * c:/temp/aaa.pdf as an A4 PDF.
   */
  public static void stampaOVE() {
    String vName = "VenditaAziendaNew";
    vName = "aaa";
    File fs = new File(new StringBuffer("c:/temp/").append(vName).append(".inv")
        .toString());
    File fd = new File(new StringBuffer("c:/temp/").append(vName).append(".pdf")
        .toString());

    PDFGenerator vPDFG = new PDFGenerator("V", "A4");
    vPDFG.pdfIt(fs, fd);
    System.out.println("fatto!");
  }

}
