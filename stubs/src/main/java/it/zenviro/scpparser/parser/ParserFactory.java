/*
 * Stand-in for it.zenviro.scpparser.parser.ParserFactory (a script parser library, not on Maven
 * Central): one parser for each script type.
 */
package it.zenviro.scpparser.parser;

public class ParserFactory {

  public enum ScriptType {
    WFA
  }

  private static final ParserFactory INSTANCE = new ParserFactory();

  public static ParserFactory getInstance() {
    return INSTANCE;
  }

  public Parser getParser(ScriptType aType) {
    return new Parser();
  }
}
