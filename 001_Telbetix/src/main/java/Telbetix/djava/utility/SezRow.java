/*
 * Parses a section row: a code starting at column 0, a free-text description after it, and
 * fixed-width columns read through StrLimit spans from GenericXmlToG30Xml. getCodice must run
 * before getDescrizione, because it records in iEndCodice where the code ends, and the description
 * scan starts from there.
 */
package Telbetix.djava.utility;

class SezRow {

	char[] row = null;
	// indice dell'ultimo carattere del codice, impostato da getCodice()
	int iEndCodice = -1;

	SezRow(String aRow) {
		if (aRow != null)
			row = aRow.toCharArray();
	}

	/**
	 * Stops at the first space or at the end of the name span; for "S01  Dati generali  X" it
	 * returns "S01" and sets iEndCodice to 2.
	 */
	String getCodice() {
		StringBuffer vCodice = new StringBuffer();
		if (row != null && row.length > 0) {
			for (int i = 0; i < row.length
					&& i < (GenericXmlToG30Xml.LIM_SEZ_NAME.start + GenericXmlToG30Xml.LIM_SEZ_NAME.length)
					&& row[i] != ' '; i++) {
				iEndCodice = i;
				vCodice.append(row[i]);
			}
		}
		return vCodice.toString();
	}

	/**
	 * Skips the blanks after the code, then copies until two blanks in a row or a blank at the row
	 * end, so single spaces stay: the row above gives "Dati generali". If nothing is copied, or
	 * getCodice has not run, aCodice is returned.
	 */
	String getDescrizione(String aCodice) {
		StringBuffer vDesc = new StringBuffer();
		if (row != null && row.length > iEndCodice && iEndCodice > -1) {
			boolean vFoundDesc = false;
			for (int i = iEndCodice + 1; i < row.length; i++) {
				if (row[i] == ' ' && vFoundDesc == false) {
					continue;
				} else {
					vFoundDesc = true;
					if ((i + 1 < row.length && row[i] == ' ' && row[i + 1] == ' ')
							|| (i + 1 == row.length && row[i] == ' '))
						break;
					vDesc.append(row[i]);
				}
			}
		}
		if (vDesc.length() == 0) {
			return aCodice;
		} else {
			return vDesc.toString();
		}
	}

	String getDin() {
		if ((row != null) && (row.length >= GenericXmlToG30Xml.LIM_SEZ_DIN.start + GenericXmlToG30Xml.LIM_SEZ_DIN.length))
			return new String(row, GenericXmlToG30Xml.LIM_SEZ_DIN.start, GenericXmlToG30Xml.LIM_SEZ_DIN.length);
		else
			return "";
	}

	String getRip() {
		if ((row != null) && (row.length >= GenericXmlToG30Xml.LIM_SEZ_RIP.start + GenericXmlToG30Xml.LIM_SEZ_RIP.length))
			return new String(row, GenericXmlToG30Xml.LIM_SEZ_RIP.start, GenericXmlToG30Xml.LIM_SEZ_RIP.length);
		else
			return "";
	}

	/**
	 * Unlike getDin and getRip, the repeat count and question spans are trimmed.
	 */
	String getNRip() {
		if ((row != null) && (row.length >= GenericXmlToG30Xml.LIM_SEZ_NRIP.start + GenericXmlToG30Xml.LIM_SEZ_NRIP.length))
			return new String(row, GenericXmlToG30Xml.LIM_SEZ_NRIP.start, GenericXmlToG30Xml.LIM_SEZ_NRIP.length).trim();
		else
			return "";
	}

	String getQst() {
		if ((row != null) && (row.length >= GenericXmlToG30Xml.LIM_SEZ_QST.start + GenericXmlToG30Xml.LIM_SEZ_QST.length))
			return new String(row, GenericXmlToG30Xml.LIM_SEZ_QST.start, GenericXmlToG30Xml.LIM_SEZ_QST.length).trim();
		else
			return "";
	}
	
	String getHidden() {
		if ((row != null) && (row.length >= GenericXmlToG30Xml.LIM_SEZ_HIDDEN.start + GenericXmlToG30Xml.LIM_SEZ_HIDDEN.length))
			return new String(row, GenericXmlToG30Xml.LIM_SEZ_HIDDEN.start, GenericXmlToG30Xml.LIM_SEZ_HIDDEN.length);
		else
			return "";
	}
	
	/**
	 * False when the row is null or does not reach the hidden column.
	 */
	boolean isHidden() {
		boolean vIsHidden = false;
		try {
			vIsHidden = row[GenericXmlToG30Xml.LIM_SEZ_HIDDEN.start] == 'H';
		} catch (Exception exc) {
		}
		return vIsHidden;
	}
}
