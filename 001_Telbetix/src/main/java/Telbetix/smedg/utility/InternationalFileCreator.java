package Telbetix.smedg.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Produces the UTF-8 text files read by FontTester's second pass, using the same constants as
 * FontTester.
 */
public class InternationalFileCreator {
    public static final String CHINA_1 = "契約者住所ライン１";
    public static final String CHINA_2 = "契約者電話番号";
    public static final String GREEK_1 = "ΓΔζ";
    public static final String CYRILLIC_1 = "Ия";
    /**
     * Writes the data in UTF-8, writing the UTF-8 byte-order mark 
     * (<tt>U+FEFF</tt>) at the start of the file, unless we're appending
     * to an existing non-empty file.
     * 
     * @param file
     *            The file.
     * @param append
     *            If true, append, else overwrite.
     * @param data
     *            The data.
     * @throws IOException
     *             If an I/O error occurs.
     */
    private static void writeUtf8ToFile(final File file, final boolean append,
            final String data) throws IOException {
        // The BOM belongs only at the start of a file. Appending to an existing non-empty file
        // skips it, while a new or empty file gets EF BB BF first.
        boolean skipBOM = append && file.isFile() && file.length() > 0;
        final Closer res = new Closer();
        try {
            // Create streams
            OutputStream out = res.using(new FileOutputStream(file, append));
            Writer writer = res.using(new OutputStreamWriter(out, Charset.forName("UTF-8")));
            // Write to streams
            if (!skipBOM) {
                // Write BOM unless skip is set to true
                writer.write('\uFEFF');
            }
            writer.write(data);            
        } finally {
            // Runs even when a write fails, so the streams opened through res are released.
            res.close();
        }
    }

    public static void main(final String[] args) throws IOException {
        // With append on, each run adds the text again without a BOM, so the files grow with every
        // run. The temp directory must already exist.
        boolean append = true;
        writeUtf8ToFile(new File("temp/chinese1.txt"), append, CHINA_1);
        writeUtf8ToFile(new File("temp/chinese2.txt"), append, CHINA_2);
        writeUtf8ToFile(new File("temp/greek1.txt"), append, GREEK_1);
        writeUtf8ToFile(new File("temp/cyrillic1.txt"), append, CYRILLIC_1);
    }
    
}
