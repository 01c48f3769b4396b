/*
 * Reads a text file one line at a time through a 1024-byte buffered stream. Callers call read
 * repeatedly until the public EOF flag is true, then call close.
 */
package Telbetix.djava.cfwebshape;

import Telbetix.djava.utility.XmlUtility;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class CfWebReadTxtFile {

  private FileInputStream fdin;
  private InputStream     fin;
  public boolean          EOF = false;

  public CfWebReadTxtFile() {
  };

  public CfWebReadTxtFile(String nomeFile) {
    try {
      fdin = new FileInputStream(nomeFile);
      fin = new BufferedInputStream(fdin, 1024);
    } catch (Exception e) {
      XmlUtility.error(e);
      // A failed open is logged and reported only by EOF being true.
      EOF = true;
    }
  }

  public String read() {
    StringBuffer line = new StringBuffer();
    try {
      int ch;
      // Each byte becomes one char, and the newline is consumed but not returned.
      while ((ch = fin.read()) != '\n' && ch != -1)
        line.append((char) ch);
      // The line returned along with EOF may still hold text, so it should be used before
      // stopping.
      if (ch == -1)
        EOF = true;
    } catch (Exception e) {
      XmlUtility.error(e);
    }
    return new String(line);
  }

  public void close() {
    try {
      fin.close();
    } catch (Exception e) {
      XmlUtility.error(e);
    }

  }

}
