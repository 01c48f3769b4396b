/*
 * Stand-in for com.ibm.ini.IniFile (IBM's INI-file reader, not on Maven Central): reads a text
 * file of "[SECTION]" headers and "key=value" lines, answers getProperty(key, section) (null when
 * absent) and writes a changed or new value back to the file with modifyProperty.
 */
package com.ibm.ini;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class IniFile {

  File iFile = null;
  boolean iSectionized = false;
  List iLines = new ArrayList();

  public IniFile() {
  }

  /**
   * Remembers the file, then reads it; a file that does not exist throws
   * FileNotFoundException, with the file kept for getConfigurationFile.
   */
  public void setConfigurationFilePath(String aPath) throws IOException {
    iFile = new File(aPath);
    iLines.clear();
    if (!iFile.exists())
      throw new FileNotFoundException(aPath);
    BufferedReader vReader = new BufferedReader(new InputStreamReader(new FileInputStream(iFile), "ISO-8859-1"));
    try {
      String vLine;
      while ((vLine = vReader.readLine()) != null)
        iLines.add(vLine);
    } finally {
      vReader.close();
    }
  }

  public void setSectionized(boolean aFlag) {
    iSectionized = aFlag;
  }

  public File getConfigurationFile() {
    return iFile;
  }

  static String sectionOf(String aLine) {
    String vLine = aLine.trim();
    if (vLine.startsWith("[") && vLine.endsWith("]"))
      return vLine.substring(1, vLine.length() - 1).trim();
    return null;
  }

  /**
   * Index of the line holding aKey in aSection (any section when the file is not sectionized),
   * or -1.
   */
  int find(String aKey, String aSection) {
    String vCurrent = "";
    for (int i = 0; i < iLines.size(); i++) {
      String vLine = (String) iLines.get(i);
      String vSection = sectionOf(vLine);
      if (vSection != null) {
        vCurrent = vSection;
        continue;
      }
      String vTrim = vLine.trim();
      if (vTrim.startsWith("#") || vTrim.startsWith(";"))
        continue;
      int vEq = vLine.indexOf('=');
      if (vEq < 0)
        continue;
      if (iSectionized && aSection != null && !vCurrent.equalsIgnoreCase(aSection))
        continue;
      if (vLine.substring(0, vEq).trim().equalsIgnoreCase(aKey))
        return i;
    }
    return -1;
  }

  public String getProperty(String aKey, String aSection) {
    int vIndex = find(aKey, aSection);
    if (vIndex < 0)
      return null;
    String vLine = (String) iLines.get(vIndex);
    return vLine.substring(vLine.indexOf('=') + 1).trim();
  }

  public String getProperty(String aKey) {
    return getProperty(aKey, null);
  }

  /**
   * Sets aKey in aSection, adding the key (and the section) when missing, and rewrites the file.
   */
  public void modifyProperty(String aKey, String aValue, String aSection) throws IOException {
    if (iFile == null)
      throw new IOException("No configuration file");
    String vNewLine = aKey + "=" + aValue;
    int vIndex = find(aKey, aSection);
    if (vIndex >= 0) {
      iLines.set(vIndex, vNewLine);
    } else {
      int vInsert = -1;
      for (int i = 0; i < iLines.size() && aSection != null; i++) {
        String vSection = sectionOf((String) iLines.get(i));
        if (vSection != null && vSection.equalsIgnoreCase(aSection)) {
          vInsert = i + 1;
          while (vInsert < iLines.size() && sectionOf((String) iLines.get(vInsert)) == null)
            vInsert++;
          break;
        }
      }
      if (vInsert < 0) {
        if (iSectionized && aSection != null)
          iLines.add("[" + aSection + "]");
        iLines.add(vNewLine);
      } else {
        iLines.add(vInsert, vNewLine);
      }
    }
    PrintWriter vWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(iFile), "ISO-8859-1"));
    try {
      for (int i = 0; i < iLines.size(); i++)
        vWriter.println((String) iLines.get(i));
    } finally {
      vWriter.close();
    }
  }
}
