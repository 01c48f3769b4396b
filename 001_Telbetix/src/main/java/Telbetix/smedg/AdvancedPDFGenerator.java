/*
 * Builds PDF paragraphs from text that carries inline format codes. getParagraph splits the text
 * at '[' characters and adds the leading run with the incoming format. For each "codes]]text"
 * segment it builds a new format through extractPhraseData and makeFormatVector, then calls itself
 * to add that text to the same paragraph. Format vectors are positional, with font type, size,
 * style, colour, leading, background and multiplier at fixed indexes. main runs the inherited
 * pdfIt on a source file and opens the resulting PDF through the operating system shell.
 */
package Telbetix.smedg;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class AdvancedPDFGenerator extends PDFGenerator
{

    public AdvancedPDFGenerator()
    {
        super();
    }


    public AdvancedPDFGenerator(String aOrientamento)
    {
        // Delegates to the two-argument form with "," as the separator.
        this(aOrientamento, ",");
    }


    /**
     * The orientation goes to the superclass, and aSeparator is kept in the inherited iSeparator
     * field.
     */
    public AdvancedPDFGenerator(String aOrientamento, String aSeparator)
    {
        super(aOrientamento);
        iSeparator = aSeparator;
    }


    /**
     * Reads the operation code at index 0 and returns aDocu unchanged; an empty vector makes
     * elementAt throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public Document chewDataStruct(Vector aData, Document aDocu)
    {
        Document vDocument = aDocu;

        String vOperation = (String) aData.elementAt(0);


        return vDocument;
    }


    /**
     * Appends phrases to aPara and returns that same object, so the recursive calls all add to one
     * paragraph. aData needs at least 11 elements, with Color objects at 4 and 8 and Strings at 1,
     * 2, 3, 5, 9 and 10, or elementAt or a cast throws.
     */
    @Override
    public Paragraph getParagraph(Vector aData, String aText, Paragraph aPara)
    {
        // StringTokenizer treats each character of "[[" as a delimiter, so any run of '[' splits
        // the text and empty tokens are dropped: "ab[[XY]]c" yields "ab" and then "XY]]c".
        StringTokenizer vTokenizer   = new StringTokenizer(aText, "[[", false);
        Paragraph       vRetPar      = aPara;
        Vector          vFormat      = aData;
        String          vContent     = (String) vFormat.elementAt(9);
        String          vFontType    = (String) vFormat.elementAt(1);
        String          vFontDim     = (String) vFormat.elementAt(2);
        String          vFontStyle   = (String) vFormat.elementAt(3);
        Color           vColorFont   = (Color) vFormat.elementAt(4);
        String          vLeading     = (String) vFormat.elementAt(5);
        String          vOverlayPath = ((String) vFormat.elementAt(9)).trim();
        String          vNoAction    = "Q";
        Color           vColorBg     = (Color) vFormat.elementAt(8);
        String          vFontMultiplier = (String) vFormat.elementAt(10);

        if (!vNoAction.equalsIgnoreCase("X"))
        {
            iDocument.getPageSize().width();

            int             vNAFontDim   = (int) getDimension((String) vFormat.elementAt(2));
            int             vPaddedLength = ("    " + vContent).length();
            int             vFontTypeIndex = getFontType((String) vFormat.elementAt(1));

            Font vFontToUse = null;

            // A non-negative index from getFontType is used directly as the Font family; -1, -2
            // and -3 select the three custom fonts, and any other negative value falls back to the
            // first custom font.
            if (vFontTypeIndex >= 0)
            {
                vFontToUse = new Font(vFontTypeIndex,
                                      getDimension((String) vFormat.elementAt(2)),
                                      getFontStyle((String) vFormat.elementAt(3)),
                                      (Color) vFormat.elementAt(4));
            }
            else
            {
                switch (vFontTypeIndex)
                {

                    case -3:
                        vFontToUse =
                                new Font(FONT_PERSONALE3,
                                         getDimension((String) vFormat.elementAt(2)),
                                         getFontStyle((String) vFormat.elementAt(3)),
                                         (Color) vFormat.elementAt(4));
                        break;
                    case -2:
                        vFontToUse =
                                new Font(FONT_PERSONALE2,
                                         getDimension((String) vFormat.elementAt(2)),
                                         getFontStyle((String) vFormat.elementAt(3)),
                                         (Color) vFormat.elementAt(4));
                        break;
                    case -1:
                        vFontToUse =
                                new Font(FONT_PERSONALE1,
                                         getDimension((String) vFormat.elementAt(2)),
                                         getFontStyle((String) vFormat.elementAt(3)),
                                         (Color) vFormat.elementAt(4));
                        break;
                    default:
                        vFontToUse =
                                new Font(FONT_PERSONALE1,
                                         getDimension((String) vFormat.elementAt(2)),
                                         getFontStyle((String) vFormat.elementAt(3)),
                                         (Color) vFormat.elementAt(4));

                }

            }

            // The first token, the text before any '[', uses the incoming format, with leading
            // taken from element 5 through getDimension. An empty or all-'[' aText makes nextToken
            // throw NoSuchElementException.
            vRetPar.add(new Phrase(getDimension((String) vFormat.elementAt(5)),
                                   parseCHRFromText(vTokenizer.nextToken()), vFontToUse));

            while (vTokenizer.hasMoreTokens())
            {
                String vToken = vTokenizer.nextToken();
                int vCloseSpecIndex = vToken.indexOf("]]");
                // A token without "]]" carries no format codes, so it is added as plain text with
                // the incoming format, its '[' restored.
                if (vCloseSpecIndex < 0)
                {
                    vRetPar.add(new Phrase(getDimension((String) aData.elementAt(5)),
                                           parseCHRFromText("[" + vToken), vFontToUse));
                    continue;
                }
                // Splits the token into the codes before "]]" and the text after it; the text is
                // empty when "]]" ends the token.
                String vSpecificheToken=vToken.substring(0,vCloseSpecIndex);
                String vTextToken=(vToken.length()>vCloseSpecIndex+2) ? vToken.substring(vCloseSpecIndex+2) : "";
                // The "." fills position 8, which extractPhraseData skips, so its data at index 9
                // is exactly vTextToken: codes "ABCDEFGH" and text "hi" give "ABCDEFGH.hi" and
                // data "hi". Fewer than 8 code characters make extractPhraseData throw.
                Vector[] vDataVect = extractPhraseData(vSpecificheToken + "." + vTextToken);
                vFontType = (String) vDataVect[0].elementAt(1);
                vFontDim = (String) vDataVect[0].elementAt(2);
                vFontStyle = (String) vDataVect[0].elementAt(3);
                String vFontColour = (String) vDataVect[0].elementAt(4);
                vLeading = (String) vDataVect[0].elementAt(5);
                vOverlayPath = ((String) vDataVect[0].elementAt(9)).trim();
                vContent = (String) vDataVect[0].elementAt(9);
                vNoAction = (String) vDataVect[0].elementAt(6);
                String vBorderColour = (String) vDataVect[0].elementAt(7);
                String vBgColour = (String) vDataVect[0].elementAt(8);
                vFontMultiplier = (String) vDataVect[0].elementAt(10);

                // An empty segment such as "ABCDEFGH]]" yields empty data, and the recursive
                // call's first nextToken would throw on it; two spaces give that call a token to
                // add.
                if (vContent.length() < 1)
                {
                    vContent = "  ";
                }

                Vector vThisLineFormat = makeFormatVector(vFontType, vFontDim, vFontStyle, vFontColour, vLeading, vBorderColour, vBgColour, vFontMultiplier);
                vFormat = vThisLineFormat;
                // The segment text holds no '[' because the tokenizer consumed it, so the
                // recursive call adds a single phrase in the new format and returns without
                // looping.
                vRetPar = getParagraph(vFormat, vContent, vRetPar);
            }

        }

        return vRetPar;
    }


    /**
     * Reads one-character codes from aRow: 0 font type, 1 size, 2 style, 3 colour, 4 alignment, 5
     * line handling, 6 border, 7 background; character 8 is not read. Fewer than 8 characters make
     * substring throw. Example: "ABCDEFGH.hi" gives type A, size B and so on, background H, and
     * data "hi".
     */
    public static Vector[] extractPhraseData(String aRow)
    {

        Vector[] vTotDataVect = new Vector[1];
        Vector vDataVect = new Vector(0, 1);  //  vettore dati

        String vOperation = "PHR";  //  Codice Operazione
        String vFontType = new String(aRow.substring(0, 1));  //  Tipo Carattere
        String vFontDim = new String(aRow.substring(1, 2));  //  Dimensioni Carattere
        String vFontStyle = new String(aRow.substring(2, 3));  //  Stile Carattere
        String vFontColour = new String(aRow.substring(3, 4));  //  Nome Colore Carattere
        String vLeading = new String(aRow.substring(4, 5));  //  Tipo di Allineamento
        String vNoAction = new String(aRow.substring(5, 6));  //  Trattamento di Linea
        String vBorderColour = new String(aRow.substring(6, 7));  //  Colore del bordo
        String vBgColour = new String(aRow.substring(7, 8));  //  Colore di sfondo
        String vRawData = " ";

        // A row of exactly 9 characters gives empty data, and a row of exactly 8 characters takes
        // the else branch and gets two spaces.
        if (aRow.length() >= 9)
        {
            vRawData = new String(aRow.substring(9));
        }
        else
        {
            vRawData = "  ";
        }

        vDataVect.insertElementAt(vOperation, 0);  //  appiccica operazione
        vDataVect.insertElementAt(vFontType, 1);  //  appiccica tipo carattere
        vDataVect.insertElementAt(vFontDim, 2);  //  appiccica dimensioni carattere
        vDataVect.insertElementAt(vFontStyle, 3);  //  appiccica stile carattere
        vDataVect.insertElementAt(vFontColour, 4);  //  appicca colore carattere
        vDataVect.insertElementAt(vLeading, 5);  //  appicca codice allineamento
        vDataVect.insertElementAt(vNoAction, 6);  //  appiccica Elab. linea vuota
        vDataVect.insertElementAt(vBorderColour, 7);  //  appiccica colore del bordo
        vDataVect.insertElementAt(vBgColour, 8);  //  appicca colore di sfondo
        vDataVect.insertElementAt(vRawData, 9);  //  appicca dati
        // The font multiplier is always "1" for rows parsed here.
        vDataVect.insertElementAt("1", 10);  //  appiccica moltiplicatore del carattere

        vTotDataVect[0] = vDataVect;

        // Fine Calcolo Struttura di Processo

        return vTotDataVect;

    }





    public static void main(String[] args)
    {
        // Uses the first command-line argument as the source path, otherwise a fixed default path.
        String vPath = (args.length > 0) ? args[0] : "c:/Example/Work/TSTAPDF.INV";

        AdvancedPDFGenerator vGenerator = new AdvancedPDFGenerator();

        File vSourceFile = new File(vPath);

        // The millisecond timestamp in the name gives each run its own output file, so earlier
        // results are not overwritten.
        File vDestFile = new File("c:/Example/Work/TSTAPDF" + Calendar.getInstance().getTime().getTime() + ".pdf");
        vGenerator.pdfIt(vSourceFile, vDestFile);
        String vShell = null;
        // Windows 95 and 98 get a "start" prefix and every other system gets "cmd.exe /C"; both
        // end in an opening quote that the path and a closing quote complete.
        if (System.getProperty("os.name").equalsIgnoreCase("Windows 98") ||
            System.getProperty("os.name").equalsIgnoreCase("Windows 95"))
            vShell = "start /m \"";
        else
        {
            vShell = "cmd.exe /C  \"";
        }
        try
        {

            // Hands the PDF path to the shell so the system opens it with its associated program.
            // If the process cannot start, the message and stack trace are printed and main ends
            // normally.
            Runtime.getRuntime().exec(vShell + vDestFile.getAbsolutePath() +
                                      "\"");
        }
        catch (IOException ex)
        {

            System.out.println("Problemi nell'apertura del file generato");
            ex.printStackTrace();
        }
    }

}
