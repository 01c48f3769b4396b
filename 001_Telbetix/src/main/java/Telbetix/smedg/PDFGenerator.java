package Telbetix.smedg;

import com.ibm.ini.IniFile;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Shiryu, Class: PDFGenerator
 *
 * Conversione diretta di un file di testo SK/INV (una operazione per riga) in PDF.
 *
 * Riga: colonne 0-2 operazione (BOX, TXT, BCD, ROW, NPG, PAG, INC), 3 tipo carattere,
 * 4 dimensione, 5 stile, 6 colore carattere, 7 interlinea, 8 trattamento linea, 9 colore bordo,
 * 10 colore sfondo, 11 moltiplicatore (cifra, facoltativo); dalla colonna 24 i dati.
 * BOX/TXT/BCD: "x1,y1,x2,y2,testo" in punti con l'origine in basso a sinistra;
 * ROW: testo che scorre nella pagina; NPG: nuova pagina; PAG: formato pagina (A0-A4, LT) per le
 * pagine seguenti; INC: file da includere.
 *
 * Sintassi: PDFGenerator <file sorgente> <file PDF> [V|O] [A0|A1|A2|A3|A4|LT]
 */
public class PDFGenerator
{
    /**
     * Cartella principale sull'iSeries (IFS), sotto la quale sta smedg/Configurazione.cfg.
     */
    public static final String DEFAULT_MAIN_AS_DIR = "/Telbetix";

    private static boolean iSystemExitEnabled = true;

    protected Document iDocument = null;
    protected PdfWriter iWriter = null;
    protected String iSeparator = ",";
    protected String iOrientamento = "V";
    protected String iFormato = "A4";

    protected BaseFont FONT_PERSONALE1 = null;
    protected BaseFont FONT_PERSONALE2 = null;
    protected BaseFont FONT_PERSONALE3 = null;

    protected boolean iWarningEnabled = true;
    protected boolean iClosing = false;
    protected int iBodySpecCounter = 1;
    protected File iSourceDir = null;

    protected Vector iBeginningSpecList = new Vector();
    protected Vector iBodySpecList = new Vector();
    protected Vector iAllPageSpecList = new Vector();
    protected Vector iAllPageOverlayList = new Vector();
    protected Hashtable iHeaderSpecDef = new Hashtable();
    protected Hashtable iFooterSpecDef = new Hashtable();

    public PDFGenerator()
    {
        this("V", "A4");
    }

    public PDFGenerator(String aOrientamento)
    {
        this(aOrientamento, "A4");
    }

    public PDFGenerator(String aOrientamento, String aFormato)
    {
        if (aOrientamento != null)
            iOrientamento = aOrientamento;
        if (aFormato != null)
            iFormato = aFormato;
        PDFConfigurationManager.init(this);
        IniFile vConfig = PDFConfigurationManager.getConfigFile();
        if (vConfig != null)
            iWarningEnabled = !"NO".equalsIgnoreCase(vConfig.getProperty("WarningEnabled", "GLOBALSETTING"));
        FONT_PERSONALE1 = loadCustomFont(vConfig, "FontPersonale1");
        FONT_PERSONALE2 = loadCustomFont(vConfig, "FontPersonale2");
        FONT_PERSONALE3 = loadCustomFont(vConfig, "FontPersonale3");
    }

    /**
     * The TrueType file named by aKey in [GLOBALSETTING]; Helvetica when none is set or it cannot
     * be read.
     */
    private BaseFont loadCustomFont(IniFile aConfig, String aKey)
    {
        try
        {
            String vPath = aConfig != null ? aConfig.getProperty(aKey, "GLOBALSETTING") : null;
            if (vPath != null && !"".equals(vPath) && !"null".equalsIgnoreCase(vPath))
            {
                try
                {
                    return BaseFont.createFont(vPath, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                }
                catch (Exception e)
                {
                    printlnLog("Font " + vPath + " non caricato: " + e);
                }
            }
            return BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
        }
        catch (Exception e)
        {
            printlnLog(e.toString());
            return null;
        }
    }

    // ------------------------------------------------------------------ start

    public static void main(String[] args)
    {
        run(args);
    }

    /**
     * args: source file, PDF file, optional orientation (V vertical, O horizontal) and page format.
     * Ends the JVM with 0 on success and 1 on failure unless disableSystemExit was called.
     */
    public static void run(String[] args)
    {
        if (args == null || args.length < 2)
        {
            printStaticOut("Parametri errati.");
            printStaticOut("Sintassi: PDFGenerator <file sorgente> <file PDF> [V|O] [A0|A1|A2|A3|A4|LT]");
            exit(1);
            return;
        }
        String vOrient = args.length > 2 ? args[2] : "V";
        String vFormat = args.length > 3 ? args[3] : "A4";
        PDFGenerator vGenerator = new PDFGenerator(vOrient, vFormat);
        boolean vDone = vGenerator.pdfIt(new File(args[0]), new File(args[1]));
        exit(vDone ? 0 : 1);
    }

    private static void exit(int aCode)
    {
        if (iSystemExitEnabled)
            System.exit(aCode);
    }

    public static void disableSystemExit()
    {
        iSystemExitEnabled = false;
    }

    public static void enableSystemExit()
    {
        iSystemExitEnabled = true;
    }

    // ------------------------------------------------------------------ log

    public static void printStaticOut(String aText)
    {
        System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " SmeDG: " + aText);
    }

    public void printlnLog(String aText)
    {
        printStaticOut(aText);
    }

    private void warning(String aText)
    {
        if (iWarningEnabled)
            printlnLog("Attenzione: " + aText);
    }

    // ------------------------------------------------------------------ pdfIt

    public boolean pdfIt(File aSource, File aDest)
    {
        return pdfIt(aSource, aDest, iWarningEnabled);
    }

    /**
     * aWarning turns the warnings about rows that cannot be rendered on or off.
     */
    public boolean pdfIt(File aSource, File aDest, boolean aWarning)
    {
        iWarningEnabled = aWarning;
        OutputStream vOut = null;
        try
        {
            vOut = new BufferedOutputStream(new FileOutputStream(aDest));
            return pdfIt(aSource, vOut);
        }
        catch (IOException e)
        {
            printlnLog(e.toString());
            return false;
        }
        finally
        {
            try
            {
                if (vOut != null)
                    vOut.close();
            }
            catch (IOException e)
            {
                printlnLog(e.toString());
            }
        }
    }

    /**
     * The stream is flushed, not closed.
     */
    public boolean pdfIt(File aSource, OutputStream aOut)
    {
        try
        {
            iSourceDir = aSource.getAbsoluteFile().getParentFile();
            return generate(readRows(aSource), aOut);
        }
        catch (IOException e)
        {
            printlnLog("Problemi nella lettura del file " + aSource + ": " + e);
            return false;
        }
    }

    /**
     * aRows holds the SK rows as Strings.
     */
    public boolean pdfIt(Vector aRows, File aDest)
    {
        OutputStream vOut = null;
        try
        {
            vOut = new BufferedOutputStream(new FileOutputStream(aDest));
            return generate(aRows, vOut);
        }
        catch (IOException e)
        {
            printlnLog(e.toString());
            return false;
        }
        finally
        {
            try
            {
                if (vOut != null)
                    vOut.close();
            }
            catch (IOException e)
            {
                printlnLog(e.toString());
            }
        }
    }

    protected Vector readRows(File aSource) throws IOException
    {
        Vector vRows = new Vector();
        BufferedReader vReader = new BufferedReader(new InputStreamReader(new FileInputStream(aSource)));
        try
        {
            String vRow;
            while ((vRow = vReader.readLine()) != null)
                vRows.addElement(vRow);
        }
        finally
        {
            vReader.close();
        }
        return vRows;
    }

    protected boolean generate(Vector aRows, OutputStream aOut)
    {
        iClosing = false;
        iBodySpecCounter = 1;
        iDocument = new Document(getPageSize(iFormato));
        try
        {
            iWriter = PdfWriter.getInstance(iDocument, aOut);
            iDocument.open();
            processRows(aRows);
            iWriter.setPageEmpty(false);
            iClosing = true;
            iDocument.close();
            aOut.flush();
            return true;
        }
        catch (Exception e)
        {
            printlnLog("Errore nella generazione del PDF: " + e);
            if (iDocument.isOpen())
            {
                iClosing = true;
                try
                {
                    iDocument.close();
                }
                catch (Exception ex)
                {
                    printlnLog(ex.toString());
                }
            }
            return false;
        }
    }

    /**
     * ROW, NPG, PAG and INC rows drive the flow of the document; every other row is drawn at its
     * own position by chewDataStruct.
     */
    protected void processRows(Vector aRows) throws DocumentException, IOException
    {
        for (int i = 0; i < aRows.size(); i++)
        {
            String vRow = (String) aRows.elementAt(i);
            if (vRow == null || vRow.trim().length() == 0)
                continue;
            if (vRow.length() < 3)
            {
                warning("riga non valida: " + vRow);
                continue;
            }
            String vOperation = vRow.substring(0, 3).toUpperCase();
            if ("NPG".equals(vOperation))
            {
                iDocument.newPage();
                iBodySpecCounter++;
            }
            else if ("PAG".equals(vOperation))
            {
                String vFormat = ((String) extractPageData(vRow)[0].elementAt(9)).trim();
                if (vFormat.length() > 0)
                    iDocument.setPageSize(getPageSize(vFormat));
            }
            else if ("INC".equals(vOperation))
            {
                String vPath = ((String) extractTxtData(vRow)[0].elementAt(9)).trim();
                File vInclude = new File(vPath);
                if (!vInclude.isAbsolute() && iSourceDir != null)
                    vInclude = new File(iSourceDir, vPath);
                if (vInclude.isFile())
                    processRows(readRows(vInclude));
                else
                    warning("file da includere non trovato: " + vPath);
            }
            else if ("ROW".equals(vOperation))
            {
                Vector vData = extractRowData(vRow)[0];
                String vText = (String) vData.elementAt(9);
                if (vText.length() == 0)
                    vText = " ";
                Vector vFormat = makeFormatVector((String) vData.elementAt(1), (String) vData.elementAt(2),
                                                  (String) vData.elementAt(3), (String) vData.elementAt(4),
                                                  (String) vData.elementAt(5), (String) vData.elementAt(7),
                                                  (String) vData.elementAt(8), (String) vData.elementAt(10));
                Paragraph vPara = new Paragraph(getDimension((String) vData.elementAt(5)));
                vPara = getParagraph(vFormat, vText, vPara);
                iDocument.add(vPara);
            }
            else
            {
                Vector[] vData = dataParserSwitch(vRow);
                if (vData == null)
                {
                    warning("operazione sconosciuta: " + vRow);
                    continue;
                }
                for (int k = 0; k < vData.length; k++)
                    iDocument = chewDataStruct(vData[k], iDocument);
            }
        }
    }

    // ------------------------------------------------------------------ drawing

    /**
     * Draws a positioned element (BOX, TXT, BCD) on the current page.
     */
    public Document chewDataStruct(Vector aData, Document aDocu)
    {
        String vOperation = (String) aData.elementAt(0);
        if (iWriter == null || vOperation == null)
            return aDocu;
        PdfContentByte vContent = iWriter.getDirectContent();
        float[] vCoord = { 0.f, 0.f, 0.f, 0.f };
        String vText = parseBoxContent((String) aData.elementAt(9), vCoord);
        float vLeft = Math.min(vCoord[0], vCoord[2]);
        float vRight = Math.max(vCoord[0], vCoord[2]);
        float vBottom = Math.min(vCoord[1], vCoord[3]);
        float vTop = Math.max(vCoord[1], vCoord[3]);
        Color vFontColor = getColor(null, (String) aData.elementAt(4), Color.black);
        if ("BCD".equalsIgnoreCase(vOperation))
        {
            if (vText.trim().length() > 0)
            {
                try
                {
                    Barcode128 vBarcode = new Barcode128();
                    vBarcode.setCode(vText.trim());
                    Image vImage = vBarcode.createImageWithBarcode(vContent, vFontColor, vFontColor);
                    vImage.scaleToFit(vRight - vLeft, vTop - vBottom);
                    vImage.setAbsolutePosition(vLeft, vBottom);
                    vContent.addImage(vImage);
                }
                catch (DocumentException e)
                {
                    warning("codice a barre non generato: " + e);
                }
            }
            return aDocu;
        }
        if ("BOX".equalsIgnoreCase(vOperation))
        {
            Color vBorder = getColor(null, (String) aData.elementAt(7), null);
            Color vBg = getColor(null, (String) aData.elementAt(8), null);
            if (vBorder != null || vBg != null)
            {
                vContent.saveState();
                vContent.setLineWidth(0.5f);
                if (vBg != null)
                    vContent.setColorFill(vBg);
                if (vBorder != null)
                    vContent.setColorStroke(vBorder);
                vContent.rectangle(vLeft, vBottom, vRight - vLeft, vTop - vBottom);
                if (vBg != null && vBorder != null)
                    vContent.fillStroke();
                else if (vBg != null)
                    vContent.fill();
                else
                    vContent.stroke();
                vContent.restoreState();
            }
        }
        else if (!"TXT".equalsIgnoreCase(vOperation))
        {
            warning("operazione non gestita: " + vOperation);
            return aDocu;
        }
        if (vText.length() > 0)
        {
            Font vFont = makeFont((String) aData.elementAt(1), (String) aData.elementAt(2),
                                  (String) aData.elementAt(3), vFontColor);
            float vLeading = getDimension((String) aData.elementAt(5));
            if (vLeading <= 0)
                vLeading = vFont.size();
            // One line of text per line of the box, from the top left corner.
            StringTokenizer vLines = new StringTokenizer(parseCHRFromText(vText), "\n");
            float vY = vTop - vLeading;
            while (vLines.hasMoreTokens())
            {
                ColumnText.showTextAligned(vContent, Element.ALIGN_LEFT, new Phrase(vLines.nextToken(), vFont),
                                           vLeft + 1, vY, 0);
                vY -= vLeading;
            }
        }
        return aDocu;
    }

    /**
     * Reads "x1,y1,x2,y2,text" (the separator is iSeparator for instances, a comma otherwise)
     * into aCoord and returns the text, which may itself hold separators.
     */
    protected String parseBoxContent(String aContent, float[] aCoord)
    {
        String vSep = iSeparator != null && iSeparator.length() > 0 ? iSeparator : ",";
        String vRest = aContent == null ? "" : aContent;
        for (int i = 0; i < 4; i++)
        {
            int vIndex = vRest.indexOf(vSep);
            String vToken = vIndex < 0 ? vRest : vRest.substring(0, vIndex);
            vRest = vIndex < 0 ? "" : vRest.substring(vIndex + vSep.length());
            try
            {
                aCoord[i] = Float.parseFloat(vToken.trim());
            }
            catch (NumberFormatException e)
            {
                aCoord[i] = 0;
            }
        }
        return vRest;
    }

    /**
     * Adds aText to aPara as one phrase in the format of aData (the vector of makeFormatVector)
     * and returns aPara.
     */
    public Paragraph getParagraph(Vector aData, String aText, Paragraph aPara)
    {
        Font vFont = makeFont((String) aData.elementAt(1), (String) aData.elementAt(2),
                              (String) aData.elementAt(3), (Color) aData.elementAt(4));
        aPara.add(new Phrase(getDimension((String) aData.elementAt(5)), parseCHRFromText(aText), vFont));
        return aPara;
    }

    protected Font makeFont(String aType, String aDim, String aStyle, Color aColor)
    {
        int vType = getFontType(aType);
        Color vColor = aColor != null ? aColor : Color.black;
        if (vType >= 0)
            return new Font(vType, getDimension(aDim), getFontStyle(aStyle), vColor);
        BaseFont vBase = vType == -3 ? FONT_PERSONALE3 : vType == -2 ? FONT_PERSONALE2 : FONT_PERSONALE1;
        return new Font(vBase, getDimension(aDim), getFontStyle(aStyle), vColor);
    }

    /**
     * The imported page aPage of the PDF aPath is laid under the current page.
     */
    public void setOverlay(String aPath, String aPage) throws IOException
    {
        int vPage = 1;
        try
        {
            vPage = Integer.parseInt(aPage.trim());
        }
        catch (Exception e)
        {
            vPage = 1;
        }
        PdfReader vReader = new PdfReader(aPath);
        PdfImportedPage vImported = iWriter.getImportedPage(vReader, vPage);
        iWriter.getDirectContentUnder().addTemplate(vImported, 0, 0);
    }

    // ------------------------------------------------------------------ parsing

    /**
     * Replaces every "CHR(n)" with the character of code n, e.g. "CHR(65)" with "A".
     */
    protected String parseCHRFromText(String aText)
    {
        if (aText == null)
            return "";
        StringBuffer vBuf = new StringBuffer();
        int vStart = 0;
        int vIndex;
        while ((vIndex = aText.indexOf("CHR(", vStart)) > -1)
        {
            int vClose = aText.indexOf(')', vIndex);
            if (vClose < 0)
                break;
            try
            {
                char vChar = (char) Integer.parseInt(aText.substring(vIndex + 4, vClose).trim());
                vBuf.append(aText.substring(vStart, vIndex)).append(vChar);
            }
            catch (NumberFormatException e)
            {
                vBuf.append(aText.substring(vStart, vClose + 1));
            }
            vStart = vClose + 1;
        }
        vBuf.append(aText.substring(vStart));
        return vBuf.toString();
    }

    /**
     * The row split by its operation; null for an operation this generator does not draw.
     */
    public Vector[] dataParserSwitch(String aRow)
    {
        if (aRow == null || aRow.length() < 3)
            return null;
        String vOperation = aRow.substring(0, 3).toUpperCase();
        if ("BOX".equals(vOperation) || "BCD".equals(vOperation))
            return extractBoxData(aRow);
        if ("TXT".equals(vOperation))
            return extractTxtData(aRow);
        if ("ROW".equals(vOperation))
            return extractRowData(aRow);
        if ("PAG".equals(vOperation))
            return extractPageData(aRow);
        if ("NPG".equals(vOperation))
            return extractJumpData(aRow);
        return null;
    }

    /**
     * Elements: 0 operation, 1 font type, 2 size, 3 style, 4 font colour, 5 leading, 6 line
     * handling, 7 border colour, 8 background colour, 9 data (from column 24), 10 font
     * multiplier. Missing code columns read as "-".
     */
    private static Vector[] extractData(String aRow)
    {
        String vRow = aRow == null ? "" : aRow;
        StringBuffer vCodes = new StringBuffer(vRow.length() > 12 ? vRow.substring(0, 12) : vRow);
        while (vCodes.length() < 12)
            vCodes.append('-');
        Vector vData = new Vector(0, 1);
        vData.addElement(vCodes.substring(0, 3));
        for (int i = 3; i <= 10; i++)
            vData.addElement(vCodes.substring(i, i + 1));
        vData.addElement(vRow.length() > PDFConstants.DATA_START ? vRow.substring(PDFConstants.DATA_START) : "");
        char vMult = vCodes.charAt(11);
        vData.addElement(vMult >= '1' && vMult <= '9' ? String.valueOf(vMult) : "1");
        return new Vector[] { vData };
    }

    public static Vector[] extractBoxData(String aRow)
    {
        return extractData(aRow);
    }

    public static Vector[] extractTxtData(String aRow)
    {
        return extractData(aRow);
    }

    public static Vector[] extractRowData(String aRow)
    {
        return extractData(aRow);
    }

    public static Vector[] extractPageData(String aRow)
    {
        return extractData(aRow);
    }

    public static Vector[] extractJumpData(String aRow)
    {
        return extractData(aRow);
    }

    /**
     * A format vector as read by getParagraph: the codes of extractData, with Colors at 4
     * (font), 7 (border) and 8 (background) and empty data at 9.
     */
    protected Vector makeFormatVector(String aFontType, String aFontDim, String aFontStyle,
                                      String aFontColour, String aLeading, String aBorderColour,
                                      String aBgColour, String aFontMultiplier)
    {
        Vector vFormat = new Vector(0, 1);
        vFormat.addElement("PHR");
        vFormat.addElement(aFontType);
        vFormat.addElement(aFontDim);
        vFormat.addElement(aFontStyle);
        vFormat.addElement(getColor(null, aFontColour, Color.black));
        vFormat.addElement(aLeading);
        vFormat.addElement("?");
        vFormat.addElement(getColor(null, aBorderColour, null));
        vFormat.addElement(getColor(null, aBgColour, null));
        vFormat.addElement("");
        vFormat.addElement(aFontMultiplier == null ? "1" : aFontMultiplier);
        return vFormat;
    }

    // ------------------------------------------------------------------ codes

    /**
     * Points of a size code: its position in DIM_SCALE ("C" is 12); "-", blanks and unknown codes
     * give 12, and a number of several digits is read as it is.
     */
    public static float getDimension(String aCode)
    {
        if (aCode == null || aCode.trim().length() == 0 || "-".equals(aCode))
            return 12;
        if (aCode.length() == 1)
        {
            int vIndex = PDFConstants.DIM_SCALE.indexOf(aCode);
            return vIndex > -1 ? vIndex : 12;
        }
        try
        {
            return Float.parseFloat(aCode.trim());
        }
        catch (NumberFormatException e)
        {
            return 12;
        }
    }

    /**
     * The iText font family of a font type code; -1, -2, -3 for FONT_PERSONALE1-3.
     */
    public static int getFontType(String aCode)
    {
        if (aCode == null)
            return Font.HELVETICA;
        String vCode = aCode.toUpperCase();
        if ("C".equals(vCode) || "D".equals(vCode))
            return Font.COURIER;
        if ("E".equals(vCode) || "F".equals(vCode) || "G".equals(vCode))
            return Font.TIMES_ROMAN;
        if ("X".equals(vCode))
            return -1;
        if ("Y".equals(vCode))
            return -2;
        if ("Z".equals(vCode))
            return -3;
        return Font.HELVETICA;
    }

    public static int getFontStyle(String aCode)
    {
        if ("A".equalsIgnoreCase(aCode))
            return Font.ITALIC;
        if ("B".equalsIgnoreCase(aCode))
            return Font.BOLD;
        if ("C".equalsIgnoreCase(aCode))
            return Font.BOLDITALIC;
        if ("D".equalsIgnoreCase(aCode))
            return Font.UNDERLINE;
        return Font.NORMAL;
    }

    /**
     * The font type codes, in the order of PDFConstants.FONT_TYPE_ARRAY.
     */
    public static Object[] getFontTypeNames()
    {
        return PDFConstants.FONT_TYPE_ARRAY.clone();
    }

    /**
     * The font style codes, in the order of PDFConstants.FONT_STYLE_ARRAY.
     */
    public static Object[] getFontStyleNames()
    {
        return PDFConstants.FONT_STYLE_ARRAY.clone();
    }

    private static final int[] COLOURS = { 0x000000, 0x000000, 0xFFFFFF, 0xFF0000, 0x009900, 0x3366CC,
                                           0xFFCC66, 0xCC66CC, 0x0099CC, 0x999999, 0xCCCCCC, 0x00CC66,
                                           0xFFCCCC, 0xFFCC99, 0xFFFF99, 0xCCCCFF, 0xEEEEEE, 0xE0DCE0 };

    /**
     * The Colors of PDFConstants.FONT_COLOUR_ARRAY, taken from aColorMap (code to Color) where it
     * has them.
     */
    public static Object[] getColorsArray(Hashtable aColorMap)
    {
        Object[] vRet = new Object[PDFConstants.FONT_COLOUR_ARRAY.length];
        for (int i = 0; i < vRet.length; i++)
            vRet[i] = getColor(aColorMap, (String) PDFConstants.FONT_COLOUR_ARRAY[i], Color.black);
        return vRet;
    }

    /**
     * The Color of a colour code; aDefault for "-" and unknown codes.
     */
    public static Color getColor(Hashtable aColorMap, String aCode, Color aDefault)
    {
        if (aCode == null)
            return aDefault;
        if (aColorMap != null && aColorMap.get(aCode) instanceof Color)
            return (Color) aColorMap.get(aCode);
        if ("-".equals(aCode))
            return aDefault;
        for (int i = 1; i < PDFConstants.FONT_COLOUR_ARRAY.length; i++)
        {
            if (((String) PDFConstants.FONT_COLOUR_ARRAY[i]).equalsIgnoreCase(aCode))
                return new Color(COLOURS[i]);
        }
        return aDefault;
    }

    /**
     * A4 when the format is unknown; orientation O (orizzontale) turns the page.
     */
    protected Rectangle getPageSize(String aFormat)
    {
        Rectangle vSize = PageSize.A4;
        if ("A0".equalsIgnoreCase(aFormat))
            vSize = PageSize.A0;
        else if ("A1".equalsIgnoreCase(aFormat))
            vSize = PageSize.A1;
        else if ("A2".equalsIgnoreCase(aFormat))
            vSize = PageSize.A2;
        else if ("A3".equalsIgnoreCase(aFormat))
            vSize = PageSize.A3;
        else if ("LT".equalsIgnoreCase(aFormat))
            vSize = PageSize.LETTER;
        if ("O".equalsIgnoreCase(iOrientamento))
            vSize = vSize.rotate();
        return vSize;
    }

    // ------------------------------------------------------------------ header/footer lists

    public Document getDocument()
    {
        return iDocument;
    }

    public boolean isClosing()
    {
        return iClosing;
    }

    public boolean hasCover()
    {
        return iBeginningSpecList.size() > 0;
    }

    public Vector getBeginningSpecList()
    {
        return iBeginningSpecList;
    }

    public Vector getBodySpecList()
    {
        return iBodySpecList;
    }

    public Vector getAllPageSpecList()
    {
        return iAllPageSpecList;
    }

    /**
     * Records of String[]{page, pdfPath}.
     */
    public Vector getAllPageOverlayList()
    {
        return iAllPageOverlayList;
    }

    public int getBodySpecCounter()
    {
        return iBodySpecCounter;
    }

    public Vector getHeaderSpecDef(Integer aCounter)
    {
        return (Vector) iHeaderSpecDef.get(aCounter);
    }

    public Vector getFooterSpecDef(Integer aCounter)
    {
        return (Vector) iFooterSpecDef.get(aCounter);
    }
}
