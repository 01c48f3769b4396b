/*
 * Turns a function's XML answer into dynamic images on disk and returns an XML reply that names
 * the files it produced. getImage is the single entry point. It handles the cache-clear request,
 * looks up a per-instance cache of replies, reads the source XML from the given document or from
 * the remote provider, and checks or creates the destination folder from the Setup element. It
 * then hands the grid rows to one of three engines. The Setup attributes are loaded into an
 * ImageSetup map that the default engine changes row by row, so values set for one row carry over
 * to later rows unless overwritten. getTableOut, getColumnsOut and getAtrName build the reply grid
 * and match column codes.
 */
package Telbetix.smeui.uidynamicimage;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.TelbetixImageUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <img src="{@docRoot}/img/uistruttura.jpg"/>
 * 
 * <p>
 * La Classe UIImageManager contiene le logiche necessarie per la generazione di
 * immagini dinamiche
 * 
 * <p>
 * e' un sigleton
 * 
 */
public class UIImageManager {

    /**
     * Codice di tracciamento logs
     */
    public static final String LOG_CODE = "CIMD";

    /**
     * Column code of the input grid whose value becomes the label text of the image in the default
     * engine.
     */
    private static final String COL_MAT_TEXT = "TXT";
    /**
     * Column code templates for the default engine, where getAtrName replaces % with a two-digit
     * index, so position 1 is matched as "A01IMG" and "A01TIP". IMG columns hold a source path
     * whose variables are resolved; TIP columns hold a type code whose object value sits in the
     * next column.
     */
    private static final String COL__MAT_IMG = "A%IMG";
    private static final String COL__MAT_TIP = "A%TIP";
    private static final String COL__MAT_OGG = "A%OGG";
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;

    /**
     * These two message texts are resolved once through LangManager when the class loads; the two
     * below are message codes, passed to LangManager.getMessage with the folder or file name as
     * argument where they are used.
     */
    private static final String RICHIESTA_CARTELLA = LangManager.getMessage("MSG.0391");
    private static final String VERIFICA_SETUP = LangManager.getMessage("MSG.0394");
    private static final String IMPOSSIBILE_CREARE_CARTELLA = "MSG.0322";
    private static final String IMPOSSIBILE_CREARE_FILE = "MSG.0374";
    /**
     * Position in each input row of the source file path; the default engine derives the
     * destination file name from it, and the "EXB" reply copies it into the Source column.
     */
    private static final int COL_INDEX_SOURCE_FILE_PATH = 5;

    /**
     * Method value of the function structure that empties the reply cache instead of generating
     * images.
     */
    private static final String CLEAR_CACHE = "CLR.CLO";
    /**
     * Reply cache keyed by the function structure's text taken after its program is set to "EXB";
     * filled only at the end of getImage when caching is enabled, and replaced by an empty table
     * on a clear request.
     */
    private Hashtable<String, String> funCache = null;

    /**
     * Shared instance, created lazily by getInstance and holding the reply cache.
     */
    private static UIImageManager instance;

    /**
     * Restituisce un riferimento all'istanza di UIImageManager
     * 
     * @return riferimento all'istanza di UIImageManager
     */
    public static UIImageManager getInstance() {
        // The instance is built on the first call, and the same object with the same cache is
        // returned on every later call.
        if (instance == null) {
            instance = new UIImageManager();
        }
        return instance;
    }

    private UIImageManager() {
        funCache = new Hashtable<String, String>();
    }

    /**
     * Legge un Xml UIGridXmlObject o un oggetto Document (XML Dom4j), e dopo le
     * opportune operazioni restituisce l'xml che contiene il riferimento alle
     * immagini create
     * 
     * @param aFrame
     *            Frame corrente
     * @param aFunInputStructure
     *            oggetto contente i dati per l'accesso all'xml
     * @param aXmlDocument
     *            Schedario xml sorgente
     * @return xml di risposta
     */
    public String getImage(MainGuiFrame aFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
        LogManager.log(LOG_CODE, LogManager.T_DBG, "UIImageManager - richiesta generazione immagini con F: " + aFunInputStructure.toString());

        // The debug flag is read once; when set, the log level for this code is raised to debug so
        // the detailed messages below are written.
        boolean vIsDebugMode = MainApplication.DEBUG;

        if (vIsDebugMode) {
            LogManager.setLogLevel(LOG_CODE, LogManager.T_DBG);
        }

        // A clear request discards every cached reply and answers at once with a lookup document
        // carrying one message, without reading any XML; an IOException while serializing it
        // yields null.
        if (CLEAR_CACHE.equals(aFunInputStructure.getMetodo())) {
            funCache = new Hashtable<String, String>();
            Document vDoc = UIXmlUtilities.buildLoocupDocument(aFunInputStructure);
            UIXmlUtilities.addMessage(30, LangManager.getMessage("MSG.0401"), vDoc);
            try {
                if (vIsDebugMode) {
                    LogManager.log(LOG_CODE, LogManager.T_DBG, "Pulita cache immagini dinamiche");
                }
                return UIXmlUtilities.writeToStringFromDocument(vDoc);
            } catch (IOException e) {
                LogManager.error(e);
                return null;
            }
        }

        // The program is forced to "EXB" before the key is taken, so the key does not depend on
        // the program the caller set; the program is overwritten again below with the Setup type.
        aFunInputStructure.setProgramma("EXB");
        String vFunCacheKey = aFunInputStructure.toString();
        // A cache hit returns the stored reply without reading XML or touching any file on disk.
        String vResult = funCache.get(vFunCacheKey);
        if (vResult != null) {
            if (vIsDebugMode) {
                LogManager.log(LOG_CODE, LogManager.T_DBG, "UIImageManager -  " + aFunInputStructure.toString());
            }
            return vResult;

        }

        // leggo l'xml
        String vXml = null;

        // A document passed in is serialized and used as the source; only when it is null is the
        // XML fetched from the remote provider for this function. If serialization fails, vXml
        // stays null.
        if (aXmlDocument != null) {
            try {
                vXml = UIXmlUtilities.writeToStringFromDocument(aXmlDocument);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // lettura XML dal servizio remoto
            vXml = UIXmlProvider.readXml(aFrame, aFunInputStructure);
        }

        LogManager.log(LOG_CODE, LogManager.T_INFO, "Xml letto: " + vXml);

        // costruisco il documento con l'xml
        Document vDocIn = UIXmlUtilities.buildDocumentFromXmlString(vXml);
        // Every engine needs the Setup element at this path; without it the method logs an error
        // and returns null instead of an XML reply.
        Element vSetupElement = (Element) vDocIn.getRootElement().selectSingleNode("Setup/Program/IMD/Setup");
        if (vSetupElement == null) {
            LogManager.log(LOG_CODE, LogManager.T_ERR, "La funzione: " + aFunInputStructure + " ha restituito un XML non valido o privo del noto Setup");
            return null;
        }

        // The Setup type, "TRE" when absent, becomes the program of the reply document and later
        // decides its shape: "EXB" gets an output grid, any other value gets Oggetto elements.
        String vComponente = vSetupElement.attributeValue(ImageSetup.Attr.XML_TYPE.getCode(), "TRE");
        aFunInputStructure.setProgramma(vComponente);

        // The reply document is built after the program is changed, so all messages added below
        // belong to a reply of the Setup type.
        Document vDocOut = UIXmlUtilities.buildLoocupDocument(aFunInputStructure);

        // Destination folder, whether it may be created, and the overwrite flag; any of them may
        // be null, in which case the checks below are skipped or defaults apply later.
        String vFolderDestStr = vSetupElement.attributeValue(ImageSetup.Attr.DIR_DEST.getCode());
        String vCreateDestFolder = vSetupElement.attributeValue(ImageSetup.Attr.CREATE_DIR_DEST.getCode());
        String vOverwrite = vSetupElement.attributeValue(ImageSetup.Attr.OVERWRITE.getCode());
        File vDestDir = null;
        File vDestFile = null;

        // controllo cartella destinazione
        if (vFolderDestStr != null) {
            vDestDir = FileUtility.getFile(vFolderDestStr);

            // An existing path that is a file is rejected, a missing folder is created unless
            // creation is disabled, and a failed creation is reported; each of the three refusals
            // returns the reply document with a single message and no images.
            if (vDestDir != null && vDestDir.exists() && vDestDir.isFile()) {
                UIXmlUtilities.addMessage(vDocOut, RICHIESTA_CARTELLA, RICHIESTA_CARTELLA + ": " + vFolderDestStr, 90,
                        UIMessageObject.TYPE.INFORMATION);
                LogManager.log(LOG_CODE, LogManager.T_ERR, RICHIESTA_CARTELLA + ": " + vFolderDestStr);
                try {
                    return UIXmlUtilities.writeToStringFromDocument(vDocOut);
                } catch (Exception exc) {
                    return null;
                }
            } else if (vDestDir == null || !vDestDir.exists()) {
                // Only the text "No", in any case, blocks creation, so a null or any other value
                // lets forceMkdir run.
                if ("No".equalsIgnoreCase(vCreateDestFolder)) {
                    String vTesto = LangManager.getMessage(IMPOSSIBILE_CREARE_CARTELLA, vFolderDestStr) + " " + VERIFICA_SETUP;
                    UIXmlUtilities.addMessage(vDocOut, vTesto, vTesto, 90, UIMessageObject.TYPE.INFORMATION);
                    LogManager.log(LOG_CODE, LogManager.T_ERR, vTesto);

                    try {
                        return UIXmlUtilities.writeToStringFromDocument(vDocOut);
                    } catch (Exception exc) {
                        return null;
                    }
                } else {
                    try {
                        FileUtility.forceMkdir(vDestDir);
                    } catch (Exception exc) {
                        String vTesto = LangManager.getMessage(IMPOSSIBILE_CREARE_CARTELLA, vFolderDestStr);
                        UIXmlUtilities.addMessage(vDocOut, vTesto, vTesto + ": " + vFolderDestStr, 90,
                                UIMessageObject.TYPE.INFORMATION);
                        LogManager.log(LOG_CODE, LogManager.T_ERR, vTesto + ": " + vFolderDestStr);
                        try {
                            return UIXmlUtilities.writeToStringFromDocument(vDocOut);
                        } catch (Exception exception) {
                            return null;
                        }
                    }
                }
            }
        }

        // The input XML is read as a grid; rows may be null, which each engine treats as having no
        // rows.
        UIGridXmlObject vInputTable = new UIGridXmlObject(vDocIn);
        UIGridRow[] vInputRows = vInputTable.getRows();
        if (MainApplication.DEBUG && vInputRows != null) {
            LogManager.log(LOG_CODE, LogManager.T_DBG, "UIIMageManager numero righe input=" + vInputRows.length);
        }
        UIGridColumn[] vInputCols = vInputTable.getColumns();
        ImageSetup vAttributes = new ImageSetup();

        // Salvo nella mappa gli attributi del Setup
        List vSetupAttributeList = vSetupElement.attributes();
        Attribute vSetupAttribute = null;
        // Every Setup attribute is copied into the map under its XML name, so the engines see the
        // same keys the XML used.
        for (int i = 0; i < vSetupAttributeList.size(); i++) {
            vSetupAttribute = (Attribute) vSetupAttributeList.get(i);
            vAttributes.put(vSetupAttribute.getName(), vSetupAttribute.getValue());

        }

        UIGridXmlObject vTableOut = null;

        // In the default engine this type is shared across rows: once it is derived from the first
        // row's file name, later rows take the other branch and reuse it.
        String vDestFileType = vAttributes.getValue(ImageSetup.Attr.DEST_FILE_TYPE);
        String vImageType = null;

        // The ENGINE attribute selects the composer by enum name: SCRATCH or SCRATCH_TEST, and any
        // other value, including none, falls to the row-by-row default engine below.
        if (ImageSetup.Engine.SCRATCH.name().equals(vAttributes.getValue(ImageSetup.Attr.ENGINE))) {
            // The external composer receives the whole Setup and input grid and returns one path,
            // which is wrapped in a fresh lookup document as a J1 PATHFILE object; any exception
            // becomes a message in the reply document instead.
            UIExternalScratchImageComposer engine = new UIExternalScratchImageComposer();
            engine.setSetup(vAttributes);
            try {
                String path = engine.generate(vInputTable);
                Document vDoc = UIXmlUtilities.buildLoocupDocument(aFunInputStructure);
                UIXmlUtilities.addOggetto(vDoc.getRootElement(), "J1", "PATHFILE", path, "");
                return UIXmlUtilities.writeToStringFromDocument(vDoc);
            } catch (Exception ex) {
                LogManager.error("Errore creazione immagine: " + aFunInputStructure, ex);
                String vTesto = LangManager.getMsgDef("MSG.1006", "Errore creazione immagine: %0", ex.getMessage());
                UIXmlUtilities.addMessage(vDocOut, vTesto, vTesto + ": " + aFunInputStructure, 90, UIMessageObject.TYPE.INFORMATION);
                try {
                    return UIXmlUtilities.writeToStringFromDocument(vDocOut);
                } catch (Exception exc) {
                    return null;
                }

            }

        } else if (ImageSetup.Engine.SCRATCH_TEST.name().equals(vAttributes.getValue(ImageSetup.Attr.ENGINE))) {
            vImageType = "scratch";
            // The destination is the DEST_FILE_NAME attribute when it is set; otherwise it is the
            // current time in milliseconds plus the type, under the destination folder.
            if (StringUtility.isNotEmpty(vAttributes.getValue(ImageSetup.Attr.DEST_FILE_NAME))) {
                vDestFile = new File(vAttributes.getValue(ImageSetup.Attr.DEST_FILE_NAME));
            } else {
                vDestFile = new File(vAttributes.getValue(ImageSetup.Attr.DIR_DEST), "" + System.currentTimeMillis() + vDestFileType);
            }
            // Fixed cell positions in each input row for this engine. Row i is stored under image
            // index i+1, so the first row fills image 1, the second fills image 2, and so on.
            final int OGG = 0, SRC_PATH = 1, TIMG = 2, WIDTH = 3, HEIGHT = 4, ROTATION = 5, ROW = 6;
            int i = 0;
            // Cells are read by position up to ROW, so each row needs at least seven values.
            while (vInputRows != null && i < vInputRows.length) {
                String vValues[] = vInputRows[i].getValues();
                vAttributes.setValue(ImageSetup.Attr._IMG_SRC_TYPE, i + 1, vValues[OGG]);
                vAttributes.setValue(ImageSetup.Attr._IMG_SOURCE, i + 1, vValues[SRC_PATH]);
                vAttributes.setValue(ImageSetup.Attr._WIDTH, i + 1, vValues[WIDTH]);
                vAttributes.setValue(ImageSetup.Attr._HEIGHT, i + 1, vValues[HEIGHT]);
                vAttributes.setValue(ImageSetup.Attr._ROTATION, i + 1, vValues[ROTATION]);
                vAttributes.setValue(ImageSetup.Attr._ROW, i + 1, vValues[ROW]);
                i++;
            }

            // With at least one row, the composer first computes the destination size from the
            // indexed attributes and the row count, and builds the image only if that succeeds; no
            // rows or a failed size computation returns null.
            if (vInputRows != null && vInputRows.length > 0) {
                UIScratchImageComposer imageComposer = new UIScratchImageComposer();
                if (imageComposer.computeDestSize(vAttributes, vInputRows.length)) {
                    return imageComposer.buildScratchImage(vAttributes);
                } else {
                    return null;
                }
            }
            return null;
        } else {
            // ciclo sulle righe matrice
            for (int i = 0; vInputRows != null && i < vInputRows.length && vImageType == null; i++) {
                // vImageType is never set in this engine, so the loop covers every row; the
                // destination file is reset at the start of each row.
                vDestFile = null;
                if (vDestFile == null) {
                    String vValues[] = vInputRows[i].getValues();
                    // ciclo sulle colonne
                    for (int k = 0; vValues != null && k < vValues.length; k++) {
                        // Null cells count as empty and are skipped, so only filled columns change
                        // the attributes.
                        String vValue = vValues[k] != null ? vValues[k] : "";
                        // se la variabile non e' nulla
                        if (!StringUtility.isEmpty(vValue)) {
                            // aggiungo la variabile nell'immagine
                            if (COL_MAT_TEXT.equals(vInputCols[k].getCod())) {
                                // A cell is matched by the column code at the same position, so
                                // the grid's columns and each row's values must share order and
                                // length.
                                vAttributes.setValue(ImageSetup.Attr.LABEL_TEXT, vValue);
                            } else if (getAtrName(COL__MAT_IMG, 1).equals(vInputCols[k].getCod()) && StringUtility.isNotEmpty(vValue)) {
                                vAttributes.setValue(ImageSetup.Attr.SOURCE_FILE, UIVariableManager.resolveVariables(vValue));
                            } else if (getAtrName(COL__MAT_TIP, 1).equals(vInputCols[k].getCod()) && StringUtility.isNotEmpty(vValue)) {
                                // A TIP value carries a two-character type followed by an optional
                                // parameter: "XY123" becomes type "XY" and parameter "123", while
                                // a value of two characters or fewer is used whole with an empty
                                // parameter. The next column's value is passed as the object, and
                                // the resulting URL becomes the source image.
                                String vTipo = vValue;
                                String vParam = "";
                                if (vTipo.length() > 2) {
                                    vParam = vTipo.substring(2);
                                    vTipo = vTipo.substring(0, 2);
                                }
                                String vUrlImageObject = TelbetixImageUtility.getImageUrl(vTipo, vParam, vValues[k + 1], "");
                                vAttributes.setValue(ImageSetup.Attr.SOURCE_FILE, vUrlImageObject);
                            } else if (getAtrName(COL__MAT_IMG, 2).equals(vInputCols[k].getCod()) && StringUtility.isNotEmpty(vValue)) {
                                // Positions 2 to 5 fill the indexed source-image slots. The IMG
                                // and TIP columns of the same position write the same slot, so
                                // whichever comes later in the row wins, just as both position-1
                                // columns write SOURCE_FILE.
                                vAttributes.setValue(ImageSetup.Attr._IMG_SOURCE, ImageSetup.ImgPos.TOP_LEFT, UIVariableManager
                                        .resolveVariables(vValue));
                            } else if (getAtrName(COL__MAT_TIP, 2).equals(vInputCols[k].getCod()) && StringUtility.isNotEmpty(vValue)) {
                                String vTipo = vValue;
                                String vParam = "";
                                if (vTipo.length() > 2) {
                                    vParam = vTipo.substring(2);
                                    vTipo = vTipo.substring(0, 2);
                                }
                                String vUrlImageObject = TelbetixImageUtility.getImageUrl(vTipo, vParam, vValues[k + 1], "");
                                vAttributes.setValue(ImageSetup.Attr._IMG_SOURCE, ImageSetup.ImgPos.INDEX_2, vUrlImageObject);
                            } else if (getAtrName(COL__MAT_IMG, 3).equals(vInputCols[k].getCod()) && StringUtility.isNotEmpty(vValue)) {
                                vAttributes.setValue(ImageSetup.Attr._IMG_SOURCE, ImageSetup.ImgPos.INDEX_3, UIVariableManager
                                        .resolveVariables(vValue));
                            } else if (getAtrName(COL__MAT_TIP, 3).equals(vInputCols[k].getCod()) && StringUtility.isNotEmpty(vValue)) {
                                String vTipo = vValue;
                                String vParam = "";
                                if (vTipo.length() > 2) {
                                    vParam = vTipo.substring(2);
                                    vTipo = vTipo.substring(0, 2);
                                }
                                String vUrlImageObject = TelbetixImageUtility.getImageUrl(vTipo, vParam, vValues[k + 1], "");
                                vAttributes.setValue(ImageSetup.Attr._IMG_SOURCE, ImageSetup.ImgPos.INDEX_3, vUrlImageObject);
                            } else if (getAtrName(COL__MAT_IMG, 4).equals(vInputCols[k].getCod()) && StringUtility.isNotEmpty(vValue)) {
                                vAttributes.setValue(ImageSetup.Attr._IMG_SOURCE, ImageSetup.ImgPos.INDEX_4, UIVariableManager
                                        .resolveVariables(vValue));
                            } else if (getAtrName(COL__MAT_TIP, 4).equals(vInputCols[k].getCod()) && StringUtility.isNotEmpty(vValue)) {
                                String vTipo = vValue;
                                String vParam = "";
                                if (vTipo.length() > 2) {
                                    vParam = vTipo.substring(2);
                                    vTipo = vTipo.substring(0, 2);
                                }
                                String vUrlImageObject = TelbetixImageUtility.getImageUrl(vTipo, vParam, vValues[k + 1], "");
                                vAttributes.setValue(ImageSetup.Attr._IMG_SOURCE, ImageSetup.ImgPos.INDEX_4, vUrlImageObject);
                            } else if (getAtrName(COL__MAT_IMG, 5).equals(vInputCols[k].getCod()) && StringUtility.isNotEmpty(vValue)) {
                                vAttributes.setValue(ImageSetup.Attr._IMG_SOURCE, ImageSetup.ImgPos.INDEX_5, UIVariableManager
                                        .resolveVariables(vValue));
                            } else if (getAtrName(COL__MAT_TIP, 5).equals(vInputCols[k].getCod()) && StringUtility.isNotEmpty(vValue)) {
                                String vTipo = vValue;
                                String vParam = "";
                                if (vTipo.length() > 2) {
                                    vParam = vTipo.substring(2);
                                    vTipo = vTipo.substring(0, 2);
                                }
                                String vUrlImageObject = TelbetixImageUtility.getImageUrl(vTipo, vParam, vValues[k + 1], "");
                                vAttributes.setValue(ImageSetup.Attr._IMG_SOURCE, ImageSetup.ImgPos.INDEX_5, vUrlImageObject);
                            }

                            if (vIsDebugMode) {
                                LogManager.log(LOG_CODE, LogManager.T_DBG, "Aggiunta variabile: " + vInputCols[k].getCod() + " valore= " + vValue);
                            }
                        }
                    }

                    // destinazione e header
                    String vFileSrcPath = UIVariableManager.resolveVariables(vValues[COL_INDEX_SOURCE_FILE_PATH]);
                    // The destination name comes from the source path in column 5. An empty path
                    // gives "imd_" plus the current milliseconds with a png extension; otherwise
                    // the source file's own name is used. The source path replaces SOURCE_FILE
                    // only when that file exists.
                    String vDestFileName = null;

                    if (StringUtility.isEmpty(vFileSrcPath)) {
                        vDestFileName = "imd_" + System.currentTimeMillis() + "." + "png";
                    } else {
                        File vFileSrc = FileUtility.getFile(vFileSrcPath);
                        if (vFileSrc.exists()) {
                            vAttributes.setValue(ImageSetup.Attr.SOURCE_FILE, vFileSrc.getAbsolutePath());
                        }
                        vDestFileName = vFileSrc.getName();
                    }

                    // With no Setup type, the type is the text after the last occurrence of
                    // character code 46 in the name when that character is not the first;
                    // otherwise it is the whole name. With a type, the name's extension is
                    // replaced or appended: type "jpg" turns "photo.png" into "photo.jpg" and
                    // "photo" into "photo.jpg".
                    if (StringUtility.isEmpty(vDestFileType)) {
                        vDestFileType = vDestFileName;
                        if (vDestFileType.lastIndexOf(46) > 0) {
                            vDestFileType = vDestFileType.substring(vDestFileType.lastIndexOf(46) + 1);
                        }
                    } else {
                        // TODO verificare bene sta'cosa del fileName da
                        // vedere che correttezza abbia...
                        int vPos = vDestFileName.lastIndexOf('.');
                        if (vPos > 0) {
                            vDestFileName = vDestFileName.substring(0, vPos + 1) + vDestFileType;
                        } else {
                            vDestFileName = vDestFileName + "." + vDestFileType;
                        }
                    }
                    // The type is stored in lower case for the composer, while the unchanged text
                    // is what ImageIO and the file name use below.
                    vAttributes.setValue(ImageSetup.Attr.DEST_FILE_TYPE, vDestFileType.toLowerCase());

                    // With a destination folder, the file goes there and an existing file is kept
                    // unless the Setup says otherwise. Without one, a temporary file is made for
                    // the server session under "IMD" and overwriting defaults to yes. The default
                    // is applied once and kept for later rows.
                    if (vDestDir != null) {
                        if (vOverwrite == null) {
                            vOverwrite = "No";
                        }
                        vDestFile = new File(vDestDir.getAbsolutePath() + File.separator + vDestFileName);
                    } else {
                        if (vOverwrite == null) {
                            vOverwrite = "Yes";
                        }
                        vDestFile = FileUtility.createTempFile(MainGuiFrame.getServerSessionID(), "IMD", vDestFileName);

                        if (vDestFile == null) {
                            String vTesto = LangManager.getMessage(IMPOSSIBILE_CREARE_FILE, vDestFileName);
                            UIXmlUtilities.addMessage(vDocOut, vTesto, vTesto, 90, UIMessageObject.TYPE.INFORMATION);
                            if (vIsDebugMode) {
                                LogManager.log(LOG_CODE, LogManager.T_ERR, vTesto);
                            }
                            // A row whose temporary file cannot be created adds a message and is
                            // skipped entirely, so it gets no output row or Oggetto element.
                            continue;
                        }
                    }

                    // se si sovrascrive o se non esiste il file lo creo
                    if ("Yes".equalsIgnoreCase(vOverwrite) || !vDestFile.exists()) {

                        // An existing file with overwriting off is not regenerated, but the row
                        // still reports its path below.
                        try {
                            // Missing sizes default to 300 by 200; because the map persists across
                            // rows, these defaults also hold for every later row.
                            if (vAttributes.getValue(ImageSetup.Attr.WIDTH) == null) // in mancanza di dimensioni di default
                            {
                                vAttributes.setValue(ImageSetup.Attr.WIDTH, "300");
                            }
                            if (vAttributes.getValue(ImageSetup.Attr.HEIGHT) == null) {
                                vAttributes.setValue(ImageSetup.Attr.HEIGHT, "200");
                            }

                            UIImageComposer vComposer = new UIImageComposer(vAttributes);
                            BufferedImage vBufferedImage = vComposer.getImage();

                            // A null image from the composer adds a message and skips the row's
                            // output.
                            if (vBufferedImage == null) {
                                String vTesto = LangManager.getMessage("MSG.0071");
                                UIXmlUtilities.addMessage(vDocOut, vTesto, "", 90, UIMessageObject.TYPE.INFORMATION);
                                continue;
                            }

                            try {
                                // ImageIO.write returns false when no writer exists for the type;
                                // that is turned into an IOException so it takes the same
                                // reporting path as a failed write.
                                if (!ImageIO.write(vBufferedImage, vDestFileType, vDestFile)) {
                                    throw new IOException(vDestFileType);
                                }

                                if (vIsDebugMode) {
                                    String vPath = vDestFile.getPath();
                                    // In debug mode the attributes are saved beside the image by
                                    // replacing the last three characters of the path, so
                                    // "/tmp/a.png" gives "/tmp/a.txt".
                                    vPath = vPath.substring(0, vPath.length() - 3) + "txt";
                                    File vAtrFile = FileUtility.getFile(vPath);
                                    FileUtility.write(vAttributes.toString(), vAtrFile);
                                    LogManager.log(LOG_CODE, LogManager.T_DBG, "Salvate info creazione nel file " + vPath);
                                }
                            } catch (IOException e) {
                                LogManager.error(e);
                                String vTesto = LangManager.getMessage(IMPOSSIBILE_CREARE_FILE, vDestFile.getPath());
                                UIXmlUtilities.addMessage(vDocOut, vTesto, e.getLocalizedMessage(), 90,
                                        UIMessageObject.TYPE.INFORMATION);
                                LogManager.log(LOG_CODE, LogManager.T_ERR, vTesto + " " + e.getLocalizedMessage());
                                continue;
                            }
                        } catch (Exception exc) {
                            // Any other failure while composing or writing is reported with the
                            // destination folder text, and the row is skipped.
                            String vTesto = LangManager.getMessage("MSG.0071");
                            UIXmlUtilities.addMessage(vDocOut, vTesto, vTesto + ": " + vFolderDestStr, 90,
                                    UIMessageObject.TYPE.INFORMATION);
                            LogManager.log(LOG_CODE, LogManager.T_ERR, vTesto + " " + exc.getLocalizedMessage());
                            continue;
                        }
                    }
                }
                // The reply shape follows the Setup type. "EXB" adds a grid row that pairs the
                // column-5 source path with the destination path, both tagged J1PATHFILE. Other
                // types add an Oggetto element whose text gives where the image went, or says it
                // was not created when there is no destination file.
                if ("EXB".equals(vComponente)) {
                    if (vTableOut == null) {
                        vTableOut = getTableOut();
                    }
                    vTableOut.addRow(new UIGridRow("", "", "", new String[]{"J1PATHFILE", vInputRows[i].getValues()[5],
                            "J1PATHFILE", vDestFile != null ? vDestFile.getAbsolutePath() : ""}));

                } else {
                    String vText = vDestFile != null ? "Immagine generata in: " + vDestFile.getAbsolutePath()
                            : "Immagine NON creata: manca sorgente!";
                    vDocOut.getRootElement().addElement("Oggetto").addAttribute("Tipo", "J1").addAttribute("Parametro", "PATHFILE").addAttribute(
                            "Codice", vDestFile != null ? vDestFile.getAbsolutePath() : "").addAttribute("Testo", vText);
                }
            }
        }

        // Messages collected in the reply document are copied into the output grid so they still
        // appear when the grid, not the document, is serialized. On IOException the error is
        // logged and the result stays null.
        try {
            if (vTableOut != null) {
                List<Element> vMsgList = (List<Element>) (List<?>) vDocOut.selectNodes("//Messaggio");
                for (Iterator<Element> iteratorMessage = vMsgList.iterator(); iteratorMessage.hasNext();) {
                    Element message = iteratorMessage.next();
                    vTableOut.addMessage(message);
                }
                vResult = vTableOut.getXml("Matrice uscita", aFunInputStructure.toString(), "", "");
            } else {
                vResult = UIXmlUtilities.writeToStringFromDocument(vDocOut);
            }
        } catch (IOException e) {
            LogManager.log(LOG_CODE, LogManager.T_ERR, e.getLocalizedMessage());
            LogManager.error(e);
        }

        LogManager.log(LOG_CODE, LogManager.T_INFO, "UIImageManager - XML letto :" + vResult);

        // The reply is cached only when the function's first object type is "F5" or the Setup
        // enables caching. The key is the one taken before the program was changed, so a later
        // identical request hits it.
        if ("F5".equalsIgnoreCase(aFunInputStructure.getTipoOggetto1()) || "Yes".equalsIgnoreCase(vAttributes.getValue(ImageSetup.Attr.ENABLE_CACHE))) {
            funCache.put(vFunCacheKey, vResult);
        }

        return vResult;
    }

    /**
     * Crea la matrice di uscita con le colonne sorgente e destinazione
     * 
     * @return matrice di uscita vuota
     */
    private UIGridXmlObject getTableOut() {
        // Empty output grid with the four columns from getColumnsOut, used only for "EXB" replies.
        return new UIGridXmlObject(getColumnsOut());
    }

    /**
     * @return colonne della matrice di uscita
     */
    private UIGridColumn[] getColumnsOut() {
        // Type and source, then type and destination. The second and fourth columns refer to the
        // first and third through "[COL01]" and "[COL03]", and both type columns share one label
        // message.
        UIGridColumn[] vColumns = {
                new UIGridColumn("COL01", LangManager.getMsgDef("VAL.0001", "Tipo"), "", "15", "", "OG", "", ""),
                new UIGridColumn("COL02", LangManager.getMsgDef("MSG.0745", "Source"), "", "15", "", "[COL01]", "", ""),
                new UIGridColumn("COL03", LangManager.getMsgDef("VAL.0001", "Tipo"), "", "15", "", "OG", "", ""),
                new UIGridColumn("COL04", LangManager.getMsgDef("MSG.0746", "Dest"), "", "15", "", "[COL03]", "", ""), };
        return vColumns;

    }

    /**
     * Salva l'immagine passata nel path passato come argomento<br/>
     * in base al formato desiderato (es. JPG)
     * 
     * @param aPath
     *            Path del file destinazione
     * @throws IOException
     */
    public void saveBuffer(BufferedImage aBufferedImage, String aPath, String aFileType) throws IOException {
        // The image is written in the format named by aFileType, for example "png".
        File vDestFile = new File(aPath);
        ImageIO.write(aBufferedImage, aFileType, vDestFile);

    }

    /**
     * Metodo di comodo per ottenere un attributo da una colonna
     * 
     * @param aBase
     * @param aIndex
     * @return String aBase con il placeholder % sostituito con il numero
     *         specificato 01 se inferiore a 10, 10 se superiore
     */
    private String getAtrName(String aBase, int aIndex) {
        // Indexes below 10 are zero-padded to two digits in place of %: ("A%IMG", 1) gives
        // "A01IMG", and ("A%TIP", 12) gives "A12TIP".
        if (aIndex < 10) {
            return StringUtility.replace(aBase, "%", "0" + aIndex);
        } else {
            return StringUtility.replace(aBase, "%", "" + aIndex);
        }
    }

    public void main(String[] args) {
    }
}
