/*
 * Stand-in for it.zenviro.scpparser.parser.Parser (a script parser library, not on Maven Central):
 * reads a script file into a Script, dropping blank lines and trailing blanks, and writes it back
 * one line each.
 */
package it.zenviro.scpparser.parser;

import it.zenviro.scpparser.script.Script;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Parser {

  public Script parseScript(File aFile) {
    Script vScript = new Script();
    try {
      for (String vLine : Files.readAllLines(aFile.toPath(), StandardCharsets.UTF_8)) {
        String vTrimmed = vLine.replaceAll("\\s+$", "");
        if (vTrimmed.length() > 0)
          vScript.getLines().add(vTrimmed);
      }
    } catch (IOException e) {
      throw new IllegalArgumentException("Script non leggibile: " + aFile, e);
    }
    return vScript;
  }

  public String writeScript(Script aScript) {
    StringBuilder vOut = new StringBuilder();
    for (String vLine : aScript.getLines())
      vOut.append(vLine).append('\n');
    return vOut.toString();
  }
}
