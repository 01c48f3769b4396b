/*
 * Writes contact records into an LDIF file, one entry per process call, by filling a fixed entry
 * template with values looked up through a mapping properties file. The mapping's keys are the
 * logical names used in process (mail, givenName, familyName, workPhone, cell, org, skype), and
 * its values are the input field names. open must run before process, and close ends the file.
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

public class LDIFVCardsWriter implements Handler {
	private String file;
	private String mapFile;
	private OutputStreamWriter writer;
	private Properties properties;
	/**
	 * Argument {3} is the display name, reused for the dn, nickname and cn; {0} and {4} both
	 * receive the mail value.
	 */
	private static final String ENTRY_TEMPLATE = "dn: cn={3},mail={0}"
			+ "\nobjectclass: top"
			+ "\nobjectclass: person"
			+ "\nobjectclass: organizationalPerson"
			+ "\nobjectclass: inetOrgPerson"
			+ "\nobjectclass: mozillaAbPersonAlpha"
			+ "\ngivenName: {1}"
			+ "\nsn: {2}"
			+ "\nmozillaNickname: {3}"
			+ "\ncn: {3}"
			+ "\nmail: {4}"
			+ "\nmodifytimestamp: 0"
			+ "\ntelephoneNumber: {5}"
			+ "\nmobile: {6}"
			+ "\no: {7}"
			+ "\nmozillaCustom1: {8}"
			+ "\n";
	
	public LDIFVCardsWriter(String file) {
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
	 * Loaded on the first process call, then reused.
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
		
		// The display name joins the given and family name with one space, e.g. Ana and Ruiz give
		// "Ana Ruiz". Values are not checked; MessageFormat and string concatenation both write a
		// null value as the text null.
		String vcardString = MessageFormat.format(ENTRY_TEMPLATE, 
				map.get(p.get("mail")),
				map.get(p.get("givenName")),
				map.get(p.get("familyName")),
				map.get(p.get("givenName")) + " " + map.get(p.get("familyName")),
				map.get(p.get("mail")),
				map.get(p.get("workPhone")),
				map.get(p.get("cell")),
				map.get(p.get("org")),
				map.get(p.get("skype"))
				); 
		try {
			writer.write(vcardString);
			// The extra newline leaves a blank line between entries, which separates LDIF records.
			writer.write("\n");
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
