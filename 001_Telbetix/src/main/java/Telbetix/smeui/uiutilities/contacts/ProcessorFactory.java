package Telbetix.smeui.uiutilities.contacts;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.contacts.vcard.CSVWriter;
import Telbetix.smeui.uiutilities.contacts.vcard.LDIFVCardsWriter;
import Telbetix.smeui.uiutilities.contacts.vcard.VCardsWriter;

import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import org.supercsv.prefs.CsvPreference;

/**
 * Factory per la creazione di processorio, handler.
 * 
 */
public class ProcessorFactory {

  /**
   * Tipi di output supportati dal sistema
   */
  public enum OutputType {
    /**
     * The output-type option is uppercased before valueOf, so "vcf" and "VCF" both select VCF.
     */
    CSV, VCF, LDIF
  }

  /**
   * Nome del parametro/opzione associato al file di input
   */
  private final static String IN_FILE = "inFile";

  /**
   * Nome del parametro/opzione associato al file di output
   */
  private final static String OUT_FILE = "outFile";

  /**
   * Nome del parametro/opzione associato al file di mappatura
   */
  private final static String MAP_FILE = "mapFile";

  /**
   * Nome del parametro/opzione associato al tipo di output
   */
  private final static String OUT_TYPE = "outputType";

  /**
   * Nome del parametro/opzione associato al CSV di delimitatore di campo.
   */
  private final static String DELIMITER_CHAR = "delimiter-char";

  /**
   * Nome del parametro/opzione associato al CSV di delimitatore di campo output
   */
  private final static String OUT_DELIMITER_CHAR = "out-delimiter-char";

  /**
   * Nome del parametro/opzione associato al set di caratteri da utilizzare.
   */
  private final static String CHARSET = "charset";

  /**
   * Nome del parametro/opzione associato alla modalità verbosa
   */
  private static final String VERBOSE = "VERBOSE";

  /**
   * Metodo factory (statico) per la crezione dei parametri di confugurazione.
   * 
   * @param args
   */
  private static JSAPResult config(String[] args) throws JSAPException {
    // Flags are -v, -c, -d, -s, -q, -o and -m. The two unflagged options follow as the input file
    // and then the optional output file.
    Parameter verbose = new Switch(VERBOSE).setLongFlag(VERBOSE).setShortFlag(
        'v').setHelp(
        "Richiede di stampare sullo standard output più informazioni possibile di log");

    // From the command line this default always applies. The UTF-8 fallback in CSVFileProcessor is
    // used only when no charset name is set.
    Parameter charSetOption = new FlaggedOption(CHARSET).setDefault("ISO-8859-1")
        .setRequired(true).setLongFlag(CHARSET).setShortFlag('c').setHelp(
            "Set di caratteri usati dal file CSV ");
    Parameter charDelimiterOption = new FlaggedOption(DELIMITER_CHAR).setDefault(",")
        .setRequired(true).setLongFlag(DELIMITER_CHAR).setShortFlag('d').setHelp(
            "Carattere separatore dei campi del file CSV");
    Parameter outCharDelimiterOption = new FlaggedOption(OUT_DELIMITER_CHAR).setDefault(
        ",").setRequired(true).setLongFlag(OUT_DELIMITER_CHAR).setShortFlag(
        's').setHelp(
        "Carattere separatore dei campi del file CSV in output");
    Parameter quoteCharOption = new FlaggedOption("quoteChar").setDefault("\"")
        .setRequired(true).setLongFlag("quote-char").setShortFlag('q').setHelp(
            "Carattere di quoting dei campi del file CSV");
    Parameter outputTypeStringOption = new FlaggedOption(OUT_TYPE).setDefault(
        "csv").setRequired(true).setLongFlag("output-type").setShortFlag(
        'o').setHelp("Possibili tipi di output : cvs,vcf o ldif");
    // Registration order sets the position of the unflagged arguments, with input before output.
    Parameter inFile = new UnflaggedOption(IN_FILE).setRequired(true).setList(
        false).setHelp("Nome del file CSV di input");
    Parameter outFile = new UnflaggedOption(OUT_FILE).setRequired(false).setList(
        false).setHelp("Nome del file di output");
    Parameter mapFile = new FlaggedOption(MAP_FILE).setDefault("map.properties").setRequired(
        false).setShortFlag('m').setLongFlag("map-file").setHelp(
            "Nome del file di mappatura");
    JSAP jsap = new JSAP();
    jsap.registerParameter(verbose);
    jsap.registerParameter(charSetOption);
    jsap.registerParameter(charDelimiterOption);
    jsap.registerParameter(outCharDelimiterOption);
    jsap.registerParameter(quoteCharOption);
    jsap.registerParameter(outputTypeStringOption);
    jsap.registerParameter(inFile);
    jsap.registerParameter(outFile);
    jsap.registerParameter(mapFile);
    JSAPResult jsapResult = jsap.parse(args);
    // Check whether the command line was valid, and if it wasn't,
    // display usage information and exit.
    if (!jsapResult.success()) {
      System.err.println();
      System.err.println("Usage: java -jar card.jar [opzioni] input [output] ");
      System.err.println("                " + jsap.getUsage());
      System.err.println();
      // show full help as well
      System.err.println("                " + jsap.getHelp());
      // On a parse failure, usage and help go to standard error and SessionManager is asked to
      // exit with status 1. The return below expects a successful parse.
      SessionManager.getInstance().manageSystemExit(1);
    }
    return jsapResult;
  }

  /**
   * Crea il processor del file CSV a partire dagli argomenti della riga di comando
   * 
   * @param args
   * @return
   */
  public Processor csvFileProcessorFromCommandLine(String[] args)
      throws ProcessException {
    JSAPResult jsapResult = null;
    try {
      // parsing / processing of parameters
      jsapResult = config(args);
    } catch (JSAPException e) {
      throw new ProcessException(e);
    }
    CSVFileProcessor csvFileProcessor = new CSVFileProcessor();
    csvFileProcessor.setCharSetName(jsapResult.getString(CHARSET));
    // Only the first character of the option is used, so "; " gives ';'. An empty value throws
    // StringIndexOutOfBoundsException.
    CsvPreference vPreference = csvFileProcessor.getCsvPreference();
    csvFileProcessor.setCsvPreference(new CsvPreference.Builder(jsapResult.getString("quoteChar").charAt(0),
        jsapResult.getString(DELIMITER_CHAR).charAt(0), vPreference.getEndOfLineSymbols()).build());
    // Command-line input is always read with its first row as the header.
    csvFileProcessor.setFirstRowAHeader(true);
    csvFileProcessor.setFilePath(jsapResult.getString(IN_FILE));
    String fileName = jsapResult.getString(OUT_FILE);
    // An unknown type throws IllegalArgumentException rather than ProcessException.
    OutputType outputType = OutputType.valueOf(jsapResult.getString(
        OUT_TYPE).toUpperCase());
    // This is a base name only. createHandler appends the extension, so "out" becomes "out.csv",
    // "out.vcf" or "out.ldif".
    if (null == fileName) {
      fileName = "out";
    }
    String mapFile = jsapResult.getString(MAP_FILE);
    Handler handler = createHandler(outputType, jsapResult.getString(
        OUT_DELIMITER_CHAR).charAt(0), fileName, mapFile);
    csvFileProcessor.setHandler(handler);
    return csvFileProcessor;
  }

  /**
   * 
   * @param grid
   * @param fileName
   * @param outputType
   * @param delimiterChar
   * @param mapFile
   * @return
   * @throws ProcessException
   */
  public Processor createGridProcessor(UIGridXmlObject grid, String fileName,
                                       OutputType outputType,
                                       char delimiterChar, String mapFile)
      throws ProcessException {
      GridProcessor processor = new GridProcessor();
      processor.setHandler(createHandler(outputType, delimiterChar,
              fileName, mapFile));
      processor.setGridXmlObject(grid);
      return processor;
  }

  /**
   * Crea un handler in base al tipo di output passato
   * 
   * @param outputType
   * @param out_delimiter_char
   * @param fileName
   * @param mapFile
   * @return
   */
  private Handler createHandler(OutputType outputType,
                                char out_delimiter_char, String fileName,
                                String mapFile) {
    CSVWriter csvWriter;
    Handler handler = null;
    // The fallback is repeated here because createGridProcessor passes fileName through unchecked.
    if (null == fileName) {
      fileName = "out";
    }
    switch (outputType) {
    case CSV:
      // The extension is always appended. A name that already ends in .csv becomes "name.csv.csv".
      fileName += ".csv";
      csvWriter = new CSVWriter(fileName);
      csvWriter.setMapFile(mapFile);
      // A '\0' delimiter leaves the CSVWriter's own delimiter in place.
      if ('\0' != out_delimiter_char) {
        csvWriter.setDelimiterChar(out_delimiter_char);
      }
      handler = csvWriter;
      break;
    case VCF:
      fileName += ".vcf";
      VCardsWriter vCardsWriter = new VCardsWriter(fileName);
      vCardsWriter.setMapFile(mapFile);
      handler = vCardsWriter;
      break;
    case LDIF:
      fileName += ".ldif";
      LDIFVCardsWriter ldifvCardsWriter = new LDIFVCardsWriter(fileName);
      ldifvCardsWriter.setMapFile(mapFile);
      handler = ldifvCardsWriter;
      break;
    }
    // Every OutputType value assigns a handler, so the result is never null.
    return handler;
  }

}
