/*
 * Reads the fields of one fixed-width text row by column position, using StrLimit spans held as
 * constants in GenericXmlToG30Xml. The row is kept as a char array and no getter changes it, so
 * they can be called in any order. The span getters read the whole span when the row reaches its
 * end, read up to the row end otherwise, and give an empty string for a null or empty row; the
 * single-character flags catch any exception and fall back to a default.
 */
package Telbetix.djava.utility;

class QstRow {

	char[] row = null;

	QstRow(String aRow) {
		if (aRow != null)
			row = aRow.toCharArray();
	}

	/**
	 * Copies the name span up to its first space and drops only leading dots: a span reading
	 * "..A.B Nome" yields "A.B", because once a non-dot character is seen later dots are kept.
	 */
	String getCodice() {
		StringBuffer vCodice = new StringBuffer();
		if ((row != null) && (row.length >= GenericXmlToG30Xml.LIM_DOM_NAME.start
				+ GenericXmlToG30Xml.LIM_DOM_NAME.length)) {
			boolean vIsemptyCode = true;
			for (int i = GenericXmlToG30Xml.LIM_DOM_NAME.start; i < GenericXmlToG30Xml.LIM_DOM_NAME.start
					+ GenericXmlToG30Xml.LIM_DOM_NAME.length && row[i] != ' '; i++) {
				// i punti iniziali non fanno parte del codice
				if (row[i] != '.' || !vIsemptyCode) {
					vIsemptyCode = false;
					vCodice.append(row[i]);
				}
			}
		} else if (row != null && row.length > 0) {
			boolean vIsemptyCode = true;
			for (int i = GenericXmlToG30Xml.LIM_DOM_NAME.start; i < row.length && row[i] != ' '; i++) {
				if (row[i] != '.' || !vIsemptyCode) {
					vIsemptyCode = false;
					vCodice.append(row[i]);
				}
			}
		}
		return vCodice.toString();
	}

	/**
	 * The first space in the name span starts the description; the spaces right after it are
	 * skipped, and everything from the next non-space character on is copied, trailing blanks
	 * included. For "AB12  Nome " this returns "Nome ". With no space, or only blanks after it, it
	 * falls back to getCodice.
	 */
	String getDescrizione() {
		StringBuffer vDesc = new StringBuffer();
		boolean vFoundDesc = false;
		boolean vSkipBlanks = true;
		boolean vIsEmpty = true;

		if ((row != null) && (row.length >= GenericXmlToG30Xml.LIM_DOM_NAME.start
				+ GenericXmlToG30Xml.LIM_DOM_NAME.length)) {
			for (int i = GenericXmlToG30Xml.LIM_DOM_NAME.start; i < GenericXmlToG30Xml.LIM_DOM_NAME.start
					+ GenericXmlToG30Xml.LIM_DOM_NAME.length; i++) {
				if (row[i] == ' ' && vFoundDesc == false) {
					vFoundDesc = true;
					continue;
				} else if (row[i] == ' ' && vFoundDesc && vSkipBlanks) {
					continue;
				} else if (row[i] != ' ' && vFoundDesc) {
					vSkipBlanks = false;
				}
				if (vFoundDesc) {
					if (row[i] != ' ')
						vIsEmpty = false;
					vDesc.append(row[i]);
				}

			}
		} else if (row != null && row.length > 0) {
			for (int i = GenericXmlToG30Xml.LIM_DOM_NAME.start; i < row.length; i++) {
				if (row[i] == ' ' && vFoundDesc == false) {
					vFoundDesc = true;
					continue;
				} else if (row[i] == ' ' && vFoundDesc && vSkipBlanks) {
					continue;
				} else if (row[i] != ' ' && vFoundDesc) {
					vSkipBlanks = false;
				}
				if (vFoundDesc) {
					if (row[i] != ' ')
						vIsEmpty = false;
					vDesc.append(row[i]);
				}

			}
		}
		if (vDesc.length() == 0 || vIsEmpty)
			return getCodice();
		else
			return vDesc.toString();
	}

	String getDomOgg() {
		StringBuffer vOgg = new StringBuffer();

		if ((row != null) && (row.length >= GenericXmlToG30Xml.LIM_DOM_OGG.start
				+ GenericXmlToG30Xml.LIM_DOM_OGG.length)) {
			for (int i = GenericXmlToG30Xml.LIM_DOM_OGG.start; i < GenericXmlToG30Xml.LIM_DOM_OGG.start
					+ GenericXmlToG30Xml.LIM_DOM_OGG.length && row[i] != ' '; i++) {
				vOgg.append(row[i]);
			}
		} else if (row != null && row.length > 0) {
			for (int i = GenericXmlToG30Xml.LIM_DOM_OGG.start; i < row.length && row[i] != ' '; i++) {
				vOgg.append(row[i]);
			}
		}
		return vOgg.toString();
	}

	/**
	 * Returns "1" for visible and "" for hidden. The hidden column marks a hidden row with either
	 * 'H' or '1', and a null row or a row too short to reach that column counts as visible.
	 */
	String isVisible() {
		String vIsVisible = "1";
		try {
			vIsVisible = row[GenericXmlToG30Xml.LIM_DOM_HIDDEN.start] == 'H' ? ""	: "1";
		} catch (Exception exc) {
			vIsVisible = "1";
		}
		// ma se c'è un 1 lo settiam false
		try {
			vIsVisible = row[GenericXmlToG30Xml.LIM_DOM_HIDDEN.start] == '1' ? ""	: vIsVisible;
		} catch (Exception exc) {
			vIsVisible = "1";
		}
		return vIsVisible;
	}

	/**
	 * Gives "1" only when the mandatory column holds 'O'; an unreadable column gives "".
	 */
	String isMandatory() {
		String vIsMandatory = "";
		try {
			vIsMandatory = row[GenericXmlToG30Xml.LIM_DOM_OBB.start] == 'O' ? "1" : "";
		} catch (Exception exc) {
			vIsMandatory = "";
		}
		return vIsMandatory;
	}
	
	/**
	 * One blank is returned when the row is null or does not reach the column.
	 */
	String getFieldControlMode() {
		String vFieldControlMode = "";
		try {
			vFieldControlMode = String.valueOf(row[GenericXmlToG30Xml.LIM_DOM_ALTRO.start]);
		} catch (Exception exc) {
			vFieldControlMode = " ";
		}
		return vFieldControlMode;
	}
	
	boolean isMultipla() {
		boolean vIsMultipla = true;
		try {
			vIsMultipla = row[GenericXmlToG30Xml.LIM_DOM_MULT.start] == 'M';
		} catch (Exception exc) {
			vIsMultipla = false;
		}
		return vIsMultipla;
	}

	/**
	 * Blanks inside the span become '0', so a span of " 12" yields "012"; a row ending inside the
	 * span gives only the characters present.
	 */
	String getLength() {
		StringBuffer vLength = new StringBuffer();
		if ((row != null) && (row.length >= GenericXmlToG30Xml.LIM_DOM_RISP_LUNG.start
				+ GenericXmlToG30Xml.LIM_DOM_RISP_LUNG.length)) {
			for (int i = GenericXmlToG30Xml.LIM_DOM_RISP_LUNG.start; i < GenericXmlToG30Xml.LIM_DOM_RISP_LUNG.start
					+ GenericXmlToG30Xml.LIM_DOM_RISP_LUNG.length; i++) {
				if (row[i] == ' ')
					vLength.append('0');
				else
					vLength.append(row[i]);
			}
		} else if (row != null && row.length > 0) {
			for (int i = GenericXmlToG30Xml.LIM_DOM_RISP_LUNG.start; i < row.length; i++) {
				if (row[i] == ' ')
					vLength.append('0');
				else
					vLength.append(row[i]);
			}
		}
		return vLength.toString();
	}

	/**
	 * Same blank-to-zero rule as getLength, applied to the decimals span.
	 */
	String getNumDec() {
		StringBuffer vNumDec = new StringBuffer();
		if ((row != null) && (row.length >= GenericXmlToG30Xml.LIM_DOM_NUM_DEC.start
				+ GenericXmlToG30Xml.LIM_DOM_NUM_DEC.length)) {
			for (int i = GenericXmlToG30Xml.LIM_DOM_NUM_DEC.start; i < GenericXmlToG30Xml.LIM_DOM_NUM_DEC.start
					+ GenericXmlToG30Xml.LIM_DOM_NUM_DEC.length; i++) {
				if (row[i] == ' ')
					vNumDec.append('0');
				else
					vNumDec.append(row[i]);
			}
		} else if (row != null && row.length > 0) {
			for (int i = GenericXmlToG30Xml.LIM_DOM_NUM_DEC.start; i < row.length; i++) {
				if (row[i] == ' ')
					vNumDec.append('0');
				else
					vNumDec.append(row[i]);
			}
		}
		return vNumDec.toString();
	}

	String get(StrLimit limit) {
		return get(limit, false);
	}
	
	/**
	 * With aWhithLefthSpace the span is copied with its blanks kept and padded with spaces past
	 * the row end, and an all-blank result becomes "": row "abc12" with StrLimit(3, 4) gives "12
	 * ". Without it, copying stops at the first space or at the row end.
	 */
	String get(StrLimit limit, boolean aWhithLefthSpace) {
		StringBuffer vStr = new StringBuffer();
		if (row != null) {
			if (aWhithLefthSpace) {
				boolean vIsEmpty = true;
				for (int i = limit.start; i < limit.start + limit.length; i++) {
					if (i >= row.length) {
						vStr.append(' ');
					} else {
						vStr.append(row[i]);
						if (vIsEmpty && row[i] != ' ') {
							vIsEmpty = false;
						}
					}
				}
				if (vIsEmpty) return "";
			} else if (row.length >= limit.start + limit.length) {
				for (int i = limit.start; i < limit.start + limit.length
						&& row[i] != ' '; i++) {
					vStr.append(row[i]);
				}
			} else {
				for (int i = limit.start; i < row.length && row[i] != ' '; i++) {
					vStr.append(row[i]);
				}
			}
		}
		return vStr.toString();
	}

}
