/*
 * Stand-in for it.zenviro.scpparser.script.Script (a script parser library, not on Maven Central):
 * a parsed script as its lines, each "::" line opening a section.
 */
package it.zenviro.scpparser.script;

import java.util.ArrayList;
import java.util.List;

public class Script {

  private final List<String> iLines = new ArrayList<String>();

  public List<String> getLines() {
    return iLines;
  }
}
