/*
 * Writes two PDFs that test whether a TrueType collection font and a TrueType font can render
 * non-Latin text: the first pass writes the sample constants directly and the second reads its
 * text from files in temp. Each pass lists the fonts in temp/msgothic.ttc, then writes two lines
 * in one of those fonts at 16 points and three lines in temp/comic.ttf at 12 points. The passes
 * share no objects, and a failure in the first still lets the second run.
 */
package Telbetix.smedg.utility;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FontTester
{   
    public static final String CHINA_1 = "契約者住所ライン１";
    public static final String CHINA_2 = "契約者電話番号";
    public static final String GREEK_1 = "ΓΔζ";
    public static final String CYRILLIC_1 = "Ия";
    
    public static void main(String[] args)
    {
        // If temp is missing or is a plain file, mkdirs is tried, and a failure ends main before
        // any PDF is written.
        if (!new File("temp").exists() || !new File("temp").isDirectory()) 
        {
            if(!new File("temp").mkdirs()) return;
        }
        
        System.out.println("Chapter 9 example 4: True Type Collections from String");
        Document document = new Document();
        try {
            // The printed index of each font in the collection is the number used after the comma
            // in createFont below.
            String[] fonts = BaseFont.enumerateTTCNames("temp/msgothic.ttc");
            for (int i = 0; i < fonts.length; i++) {
                System.out.println("font " + i + ": " + fonts[i]);
            }
            
            PdfWriter.getInstance(document,new FileOutputStream("temp/textFromString.pdf"));
            document.open();
            // In iText, the ",1" suffix picks the font at index 1 of the collection, and
            // Identity-H with embedding set to true writes the glyphs themselves into the PDF.
            BaseFont bf = BaseFont.createFont("temp/msgothic.ttc,1", "Identity-H", true);

            System.out.println("postscriptname: " + bf.getPostscriptFontName());
            Font plFont = new Font(bf, 16);
            String text = CHINA_1;
            String text2 = CHINA_2;
            document.add(new Paragraph(text, plFont));
            document.add(new Paragraph(text2, plFont));
            
            BaseFont bfComic = BaseFont.createFont("temp/comic.ttf","Identity-H",true);
            Font f = new Font(bfComic, 12);
            String para1 = "This is the quite popular True Type font 'Comic'.";
            String para2 = "Some greek characters: " + GREEK_1;
            String para3 = "Some cyrillic characters: " + CYRILLIC_1;
            document.add(new Paragraph(para1, f));
            document.add(new Paragraph(para2, f));
            document.add(new Paragraph(para3, f));
            
        } catch(DocumentException de) {
            System.err.println(de.getMessage());
        } catch(IOException ioe) {
            System.err.println(ioe.getMessage());
        }
        document.close();
        
        System.out.println("Chapter 9 example 4: True Type Collections from File");
        // A new Document is built because the first one has already been closed.
        document = new Document();
        try {
            String[] fonts = BaseFont.enumerateTTCNames("temp/msgothic.ttc");
            for (int i = 0; i < fonts.length; i++) {
                System.out.println("font " + i + ": " + fonts[i]);
            }
            
            PdfWriter.getInstance(document,new FileOutputStream("temp/textFromFile.pdf"));
            document.open();
            BaseFont bf = BaseFont.createFont("temp/msgothic.ttc,1", "Identity-H", true);

            System.out.println("postscriptname: " + bf.getPostscriptFontName());
            Font plFont = new Font(bf, 16);
            // The second pass builds the same layout as the first, so any difference between the
            // two PDFs comes only from where the text was read.
            String text = InternationalFileReader.readText("temp/chinese1.txt");
            String text2 = InternationalFileReader.readText("temp/chinese2.txt");
            document.add(new Paragraph(text, plFont));
            document.add(new Paragraph(text2, plFont));
            
            BaseFont bfComic = BaseFont.createFont("temp/comic.ttf","Identity-H",true);
            Font f = new Font(bfComic, 12);
            String para1 = "This is the quite popular True Type font 'Comic'.";
            String para2 = "Some greek characters: " + InternationalFileReader.readText("temp/greek1.txt");
            String para3 = "Some cyrillic characters: " + InternationalFileReader.readText("temp/cyrillic1.txt");
            document.add(new Paragraph(para1, f));
            document.add(new Paragraph(para2, f));
            document.add(new Paragraph(para3, f));
            
        } catch(DocumentException de) {
            System.err.println(de.getMessage());
        } catch(IOException ioe) {
            System.err.println(ioe.getMessage());
        }
        document.close();
        
    }
}
