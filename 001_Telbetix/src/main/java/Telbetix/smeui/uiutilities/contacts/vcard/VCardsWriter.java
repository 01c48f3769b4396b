/*
 * Writes contact records as a series of vCard 3.0 entries into one file, each process call
 * appending a card built from a fixed template. Input field names come from a mapping properties
 * file keyed by the logical names fn, familyName, givenName, mail, skype, cell, workPhone and org.
 * Call open before process and close afterwards.
 */
package Telbetix.smeui.uiutilities.contacts.vcard;

import Telbetix.smeui.uiutilities.contacts.Handler;
import Telbetix.smeui.uiutilities.contacts.ProcessException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;

public class VCardsWriter implements Handler {
	private String file;
	private String mapFile;
	private OutputStreamWriter writer;
	private Properties properties;
	/**
	 * The N line puts the family name before the given name; argument {4}, the skype value, fills
	 * both X-SKYPE lines.
	 */
	private static final String ENTRY_TEMPLATE = "BEGIN:VCARD" + "\nVERSION:3.0" + "\nFN:{0}" +
			"\nN:{1};{2};;;" + "\nEMAIL;TYPE=INTERNET:{3}" + "\nX-SKYPE:{4}" + "\nX-SKYPE-USERNAME:{4}"
			+ "\nTEL;TYPE=CELL:{5}" + "\nTEL;TYPE=WORK:{6}" +
			"\nORG:{7}" + "\nEND:VCARD" + "\n";
	
	public VCardsWriter(String file) {
		this.file = file;
	}

	@Override
	public void close() throws ProcessException {
		try {
			writer.close();
		} catch (IOException e) {
			throw new ProcessException(e);
		}
	}

	public String getFile() {
		return file;
	}

	private String getMapFile() {
		return mapFile;
	}

	/**
	 * Read on the first process call, then reused for every later card.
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
			writer = new FileWriter(new File(getFile()));
		} catch (FileNotFoundException e) {
			throw new ProcessException(e);
		} catch (IOException e) {
			throw new ProcessException(e);
		} 
	}

	@Override
	public void process(Map<String, String> map) throws ProcessException {
		Properties p = this.getProperties();
		
		// Values go into the card as stored, with no escaping and no null check; a missing mapping
		// key or input field yields the text null in the card.
		String vcardString = MessageFormat.format(ENTRY_TEMPLATE, 
				map.get(p.get("fn")),
				map.get(p.get("familyName")),
				map.get(p.get("givenName")),
				map.get(p.get("mail")),
				map.get(p.get("skype")),
				map.get(p.get("cell")),
				map.get(p.get("workPhone")),
				map.get(p.get("org"))
				); 
		
		try {
			// The template already ends in a newline, so cards follow each other with no blank
			// line between them.
			writer.write(vcardString);
		} catch (IOException e) {
			throw new ProcessException(e);
		} 
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setMapFile(String mapFile) {
		this.mapFile = mapFile;
	}

}
