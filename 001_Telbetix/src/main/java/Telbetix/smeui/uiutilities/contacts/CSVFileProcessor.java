package Telbetix.smeui.uiutilities.contacts;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.logging.Logger;

import org.supercsv.io.CsvListReader;
import org.supercsv.io.CsvMapReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.io.ICsvMapReader;
import org.supercsv.prefs.CsvPreference;

/**
 * File CSV processor
 */
public class CSVFileProcessor implements Processor {

  /**
   * Logger
   */
  private static final Logger LOGGER = Logger.getLogger(CSVFileProcessor.class.getName());

  /**
   * Percorso del file di input
   */
  private String                 filePath;

  /**
   * CharSet da utilizzare (default : UTF-8)
   */
  private static final String DEFAULT_CHAR_SET = "UTF-8";

  /**
   * CharSet da utilizzare durante la lettura
   */
  private String                 charSetName;

  /**
   * Specifica se il file csv ha una intestazione
   */
  private boolean                isFirstRowAHeader;

  /**
   * Handler dei dati associato al processor
   */
  private Handler                handler;

  /**
   * Intestazione definita da program(non dal primo campo del file)
   */
  private String[]               header;

  /**
   * Contains configuration settings (e.g. quotes and delimiters) for reading a
   * CSV file.
   */
  private CsvPreference          csvPreference;

  /**
   * The file is decoded with getCharSet, which is UTF-8 when no charset name was set.
   */
  private Reader createCSVFileReader(String path) throws FileNotFoundException {
      return new InputStreamReader(new FileInputStream(path), getCharSet());
  }

  /**
   * Metodo di creazione dell'intestazione nel caso di dati CSV
   * Senza riga di intestazione del file
   * 
   * @return
   * @throws IOException 
   */
  private String[] createHeader() throws IOException {
      // This opens a second reader on the same file only to count the fields of the first record.
      // With 3 fields the keys are {"0","1","2"}. On an empty file read() returns null, so this
      // line throws NullPointerException.
      ICsvListReader vCsvListReader = new CsvListReader(createCSVFileReader(
              getFilePath()), getCsvPreference());
      try {
          String[] hs = new String[vCsvListReader.read().size()];
          for (int i = 0; i < hs.length; i++) {
              hs[i] = String.valueOf(i);
          }
          return hs;
      } finally {
          // This reader is separate from the map reader used by run, so it is closed here.
          vCsvListReader.close();
      }
      
  }

  /**
   * Restiusce il CharSet da utilizzare
   * 
   * @return
   */
  private Charset getCharSet() {
    return Charset.forName(getCharSetName());
  }

  /**
   * Restiusce il CharSet da utilizzare
   * 
   * @return
   */
  public String getCharSetName() {
      // The default is stored on first call, so this getter never returns null.
      if (null == charSetName) {
          charSetName = DEFAULT_CHAR_SET;
      }
      return charSetName;
  }

  /**
   * Restituisce il reader del file passato come parametro di configurazione.
   * 
   * @return Che contenete CSV.
   * @see CsvListReader
   * @throws FileNotFoundException
   */
  private Reader getCSVFileReader() throws FileNotFoundException {
      return createCSVFileReader(getFilePath());
  }

  /**
   * Configurazione del CSV. Deafulat: {@link CsvPreference#EXCEL_PREFERENCE}
   * 
   * @return
   */
  public CsvPreference getCsvPreference() {
    // The EXCEL_PREFERENCE default is applied lazily here.
    if (null == csvPreference) {
      csvPreference = CsvPreference.EXCEL_PREFERENCE;
    }
    return csvPreference;
  }

  /**
   * Restituisce il percorso del file
   * 
   * @return
   */
  public String getFilePath() {
    return filePath;
  }

  public Handler getHandler() {
    return handler;
  }

  /**
   * header
   * 
   * @return Returns the header
   */
  public String[] getHeader() {
    return header;
  }

  /**
   * @return Returns the vCSVMapReader
   */
  private ICsvMapReader getICSVMapReader() throws FileNotFoundException {
      // getCsvPreference applies the EXCEL_PREFERENCE default when none was set.
      return new CsvMapReader(getCSVFileReader(), getCsvPreference());
  }

  /**
   * @param aCSVMapReader
   * @return
   * @throws IOException
   */
  private String[] getKeys(ICsvMapReader aCSVMapReader) throws IOException {
    // Keys are chosen in this order: an explicit header first, then the file's first row if
    // flagged, then generated column indexes.
    String[] hs = getHeader();
    if (hs == null && isFirstRowAHeader()) {
      // getHeader(true) consumes the first line, so the rows read in run start after it.
      hs = aCSVMapReader.getHeader(true);
    }
    if (hs == null) {
      // This branch is also reached when the first row is not a header. In that case the first row
      // is read as data.
      hs = createHeader();
    }
    return hs;
  }


  /**
   * Specifica se il CSV parsato deve avere la prima riga che
   * conti
   * 
   * @return
   */
  public boolean isFirstRowAHeader() {
    return isFirstRowAHeader;
  }

  /**
   * Streams every row, as a map keyed by the resolved keys, to the handler between open and close.
   */
  public void run() throws ProcessException {
      ICsvMapReader vCSVMapReader = null;
      try {
          vCSVMapReader = getICSVMapReader();
          Map<String, String> row = null;
          String[] keys = getKeys(vCSVMapReader);
          Handler h = getHandler();
          h.open();
          try {
              // read returns null at end of file, which ends the loop.
              while ((row = vCSVMapReader.read(keys)) != null) {
                  LOGGER.fine("Requesting process of row: " + row);
                  // una cella vuota e' letta come null: per i writer vale ""
                  row.replaceAll((k, v) -> v == null ? "" : v);
                  h.process(row);
              }
          } finally {
              // The handler is closed whether or not every row was read.
              h.close();
          }
      } catch (IOException ioException){
          throw new ProcessException(ioException);
      } finally {
          // An IOException thrown while closing replaces any exception already thrown from the try
          // block.
          try{
              if (vCSVMapReader != null) {
                  vCSVMapReader.close();
              }    
          }catch(IOException ioException){
              throw new ProcessException(ioException);
          }
          
      } 
  }

  /**
   * Imposta il CharSet da utilizzare
   * 
   * @param charSetName
   */
  public void setCharSetName(String charSetName) {
    this.charSetName = charSetName;
  }

  /**
   * Preference dei campi del CSV
   * 
   * @param csvPreference Preference dei campi del CSV
   * @see CsvPreference
   */
  public void setCsvPreference(CsvPreference csvPreference) {
    this.csvPreference = csvPreference;
  }

  /**
   * Imposta il percorso del file
   * 
   * @param filePath
   */
  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  /**
   * Imposta se si passa prima riga di intestazione
   * 
   * @param isFirstRowAHeader
   */
  public void setFirstRowAHeader(boolean isFirstRowAHeader) {
    this.isFirstRowAHeader = isFirstRowAHeader;
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  /**
   * @param header imposta l'istanza di String[] a header
   */
  public void setHeader(String[] header) {
    this.header = header;
  }

}
