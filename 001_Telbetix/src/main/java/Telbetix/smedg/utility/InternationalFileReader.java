package Telbetix.smedg.utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Reads back the UTF-8 text files written by InternationalFileCreator.
 */
public class InternationalFileReader {

    /**
     * Returns the whole text of a UTF-8 file, without the byte-order mark (U+FEFF) that
     * InternationalFileCreator writes at the start.
     */
    public static String readText(String aPath) throws IOException {
        StringBuffer vBuf = new StringBuffer();
        final Closer res = new Closer();
        try {
            InputStream in = res.using(new FileInputStream(aPath));
            Reader reader = res.using(new InputStreamReader(in, Charset.forName("UTF-8")));
            char[] vChars = new char[1024];
            int vRead;
            while ((vRead = reader.read(vChars)) > -1)
                vBuf.append(vChars, 0, vRead);
        } finally {
            res.close();
        }
        if (vBuf.length() > 0 && vBuf.charAt(0) == '\uFEFF')
            vBuf.deleteCharAt(0);
        return vBuf.toString();
    }
}
