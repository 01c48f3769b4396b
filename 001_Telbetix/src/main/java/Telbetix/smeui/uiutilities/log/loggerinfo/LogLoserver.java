/*
 * Parses one tab-separated server log row when the object is built and exposes the result through
 * getters. Only rows that start with RGCMN are split: token 1 becomes the date, and token 4 is
 * searched for a request or response marker that gives the queue and the function. Any exception
 * is printed and leaves isValid false. A null or non-RGCMN row still counts as valid, with every
 * field left at its default.
 */
package Telbetix.smeui.uiutilities.log.loggerinfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogLoserver {

	String row;
	private boolean isValid = false;
	private Date date;
	private boolean isRequest;
	private boolean isResponse;
	private String queue;
	private String fun;
	
	/**
	 * Field initializers run before this body, including sdf declared at the end of the class, so
	 * parseDate already has its pattern here.
	 */
	public LogLoserver (String row) {
		this.row = row;
		try {
			splitRow();
			isValid = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void splitRow() throws Exception {
		
		// Righe separate da tabulazione: [1] data, [4] messaggio con la coda e la funzione
		if (row != null && row.startsWith("RGCMN")) {
        	String vTok[] = row.split("[\t]");

			// The MMM month names in the pattern follow the JVM's default locale.
			date = parseDate(vTok[1]);
			int pos = vTok[4].indexOf("RECEIVED ON SERVER QUEUE ");		        			
			if (pos >= 0) {
				isRequest = true;
				// For token 4 "RECEIVED ON SERVER QUEUE Q1: FUNX" this gives queue "Q1" and fun
				// "FUNX". If no ':' follows the marker, substring throws and the row is marked
				// invalid.
				int start = pos + "RECEIVED ON SERVER QUEUE ".length();
				int end = vTok[4].indexOf(":", start);
				queue = vTok[4].substring(start, end);
				fun = vTok[4].substring(end + 1).trim();
			} 
			
			// This is checked independently of the request marker, so a row with both markers is
			// flagged both ways and the response values overwrite the request ones.
			int posWritten = vTok[4].indexOf("WRITTEN ON SERVER QUEUE ");
			if (posWritten >= 0) {
				isResponse = true;
				int start = posWritten + "WRITTEN ON SERVER QUEUE ".length();
				int end = vTok[4].indexOf(":", start);
				queue = vTok[4].substring(start, end);
				int posFun = vTok[4].indexOf(" Funzione=\"");
				// If the Funzione attribute is absent, fun keeps its previous value, which is
				// either null or the value from the request branch.
				if (posFun > 0) {
					start = posFun + " Funzione=\"".length();
					end = vTok[4].indexOf("\"", start);
					fun = vTok[4].substring(start, end);
				}
			}
        }
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isRequest() {
		return isRequest;
	}

	public void setRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}

	public boolean isResponse() {
		return isResponse;
	}

	public void setResponse(boolean isResponse) {
		this.isResponse = isResponse;
	}

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}

	public String getFun() {
		return fun;
	}
	
	public String getFunCleaned() {
		StringBuilder b = new StringBuilder();
		if (fun != null) {
			for (int i = 0; i < fun.length(); i++) {
				char c = fun.charAt(i);
				// Control characters below 32 become '.', so "A\tB" prints as "A.B". A null fun
				// gives an empty string.
				if (c < 32) {
					b.append('.');
				} else {
					b.append(c);
				}
			}
		}
		return b.toString();
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public SimpleDateFormat getSdf() {
		return sdf;
	}

	public void setSdf(SimpleDateFormat sdf) {
		this.sdf = sdf;
	}

	// Formato della data nel log
	SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss,SSS");
	
	private Date parseDate(String string) throws ParseException {
		return sdf.parse(string);
	}
}
