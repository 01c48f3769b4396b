/*
 * Writes contact records as CSV through Super CSV's CsvMapWriter. Columns come from a mapping
 * properties file whose keys are the output column names and whose values are the input field
 * names. Callers set the mapping file and delimiter, call open to create the file and write the
 * header, call process once per record, then close.
 */
package Telbetix.smeui.uiutilities.contacts.vcard;

import Telbetix.smeui.uiutilities.contacts.Handler;
import Telbetix.smeui.uiutilities.contacts.ProcessException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.supercsv.io.CsvMapWriter;
import org.supercsv.prefs.CsvPreference;

public class CSVWriter implements Handler {
	private final String file;
	private CsvMapWriter writer;
	private Properties properties;
	private FileWriter fileWriter;
	private String mapFile;
	/**
	 * Zero keeps the Super CSV standard delimiter.
	 */
	private char delimiterChar;
	
	public CSVWriter(String file) {
		this.file = file;
	}

	@Override
	public void close() throws ProcessException {
		try {
			writer.close();
			
			fileWriter.close();
		} catch (IOException e) {
			throw new ProcessException(e);
		}
	}

	private String getFile() {
		return file;
	}

	private String getMapFile() {
		return mapFile;
	}

	/**
	 * Loads the mapping on first use and caches it, so changing mapFile after that first call has
	 * no effect.
	 */
	private Properties getProperties() throws ProcessException {
		if (null == properties) {
			properties = new Properties();
			FileReader fileReader;
			try {
				fileReader = new FileReader(new File(getMapFile()));
				properties.load(fileReader);
				fileReader.close();
			} catch (IOException e) {
				throw new ProcessException(e);
			} 
		}
		return properties;
	}

	@Override
	public void open() throws ProcessException {
		try {
			fileWriter = new FileWriter(new File(getFile()));
			CsvPreference csvPreference = CsvPreference.STANDARD_PREFERENCE;
			// a zero delimiter keeps the preference's default
			if (0 != this.delimiterChar) {
				csvPreference = new CsvPreference.Builder(csvPreference.getQuoteChar(), this.getDelimiterChar(), csvPreference.getEndOfLineSymbols()).build();
			}
			writer = new CsvMapWriter(fileWriter, csvPreference);
			// Header order follows the Properties key enumeration, not the line order of the
			// mapping file; process enumerates the same cached object, so its columns line up with
			// this header.
			List<Object> keys = Collections.list(this.getProperties().keys());
			// An empty mapping would give a file with no columns, so it is rejected, though the
			// output file has already been created by this point.
			if (keys.isEmpty()) {
				throw new ProcessException("Mapping file empty");
			}
			writer.writeHeader(keys.toArray(new String[0]));
		} catch (FileNotFoundException e) {
			throw new ProcessException(e);
		} catch (IOException e) {
			throw new ProcessException(e);
		} 
	}

	@Override
	public void process(Map<String, String> map) throws ProcessException {
			HashMap<String, ? super Object> outMap = new HashMap<String, Object>();
			Properties p = this.getProperties();

			List<Object> keys = Collections.list(p.keys());
			String[] h = keys.toArray(new String[0]);
			
				for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
					Object k = iterator.next();
					Object mappedKey = p.get(k);
					
					Object value = map.get(mappedKey);
					if (null == value) {
						throw new ProcessException("Value for key \"" + mappedKey + "\" not found. Please, verify the mapping file");
					}

					outMap.put(k.toString(), value);
					
				}
				try {
					writer.write(outMap, h);
				} catch (IOException e) {
					throw new ProcessException(e);
				}
	}

	public void setMapFile(String mapFile) {
		this.mapFile = mapFile;
	}

	public char getDelimiterChar() {
		return delimiterChar;
	}

	public void setDelimiterChar(char delimiterChar) {
		this.delimiterChar = delimiterChar;
	}


}
