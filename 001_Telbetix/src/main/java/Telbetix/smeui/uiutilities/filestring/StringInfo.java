package Telbetix.smeui.uiutilities.filestring;

import java.io.File;

/**
 * Gestisce le informazioni della conteggiatura dei termini
 *
 */

public class StringInfo {
	
	// Base path
	String basePath;
	
	// Path completo
	File file;
	
	// Riga del file di partenza
	int rowNum;
	
	// E' una parola riportata su più righe (es. 1/2 inizio al termine della riga n tranne virgolette)
	boolean isMultiRowString;
	
	// La riga nella sua interezza 
	String row;
	
	// La parola
	String word;
	
	// Start
	int wStart;
	
	// End
	int wEnd;
	
	// Numero di occorrenze
	private int wordFrequency;
	
	// Tipo di stopword
	private UIFileStringManagerService.STOPWORD st;
	
	/**
	 * Writes a CSV-style record: each value is wrapped in double quotes and followed by a comma,
	 * including the last one. The order is parent dir, path, name, row number, row, word, start,
	 * end, multi-row flag, frequency. basePath and the stop word type are not written.
	 */
	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		// file must be set first, or this throws NullPointerException. A path without a parent
		// writes the text null.
		b.append('"').append(file.getParent()).append('"').append(',');
		b.append('"').append(file.getPath()).append('"').append(',');
		b.append('"').append(file.getName()).append('"').append(',');
		b.append('"').append(rowNum).append('"').append(',');
		b.append('"').append(csvText(row)).append('"').append(',');
		b.append('"').append(csvText(word)).append('"').append(',');
		b.append('"').append(wStart).append('"').append(',');
		b.append('"').append(wEnd).append('"').append(',');
		b.append('"').append(isMultiRowString).append('"').append(',');
		b.append('"').append(wordFrequency).append('"').append(',');
		return b.toString();
	}

	// Doubles any double quote so the value stays inside its quoted CSV field
	private static String csvText(String value) {
		return String.valueOf(value).replace("\"", "\"\"");
	}

	
	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public boolean isMultiRowString() {
		return isMultiRowString;
	}

	public void setMultiRowString(boolean isMultiRowString) {
		this.isMultiRowString = isMultiRowString;
	}


	public String getRow() {
		return row;
	}


	public void setRow(String row) {
		this.row = row;
	}


	public String getWord() {
		return word;
	}


	public void setWord(String word) {
		this.word = word;
	}


	public int getwStart() {
		return wStart;
	}


	public void setwStart(int wStart) {
		this.wStart = wStart;
	}


	public int getwEnd() {
		return wEnd;
	}


	public void setwEnd(int wEnd) {
		this.wEnd = wEnd;
	}


	/**
	 * The frequency is set as an int but read back as text, for example 3 becomes "3".
	 */
	public String getWordFrequency() {
		return "" + wordFrequency;
	}


	public void setWordFrequency(int wordFrequency) {
		this.wordFrequency = wordFrequency;
	}


	public void setStopWordType(UIFileStringManagerService.STOPWORD st) {
		this.st = st;		
	}


	public UIFileStringManagerService.STOPWORD getStopWordType() {
		return st;
	}
	
}
