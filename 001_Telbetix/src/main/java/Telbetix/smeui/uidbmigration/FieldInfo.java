/*
 * Parses a column header string into the name, size, precision, scale, label and object code of
 * one field, and carries source and destination column data as public fields. A header is read
 * either as label(name|object|size) or as name|object|size|label. The constructor chooses the form
 * from where the parentheses and pipe sit, then cleans and shortens the name, derives sizes
 * through UIDBMigrationUtility.getSize and cleans the label. With the no-argument constructor the
 * caller sets every field.
 */
package Telbetix.smeui.uidbmigration;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;

public class FieldInfo {

	public String name;
	public String type;
	public int sqlType;
	public int size;
	public int computedSize;
	public int precision;
	public int scale;
	public boolean primary;
	public boolean unique;
	private int allowNull;
	public String label;
	public String destLabel;
	public String telbetixObject;
	public String colTip = "";
	public String colIO = "";
	public String colDpy = "";
	public String colAut = "";
	public String colFill = "";
	public boolean isTelbetixDate = false;
	public boolean isTelbetixNumber = false;
	public boolean isTelbetixObject = false;

	public String destName = "";

	public FieldInfo(String aHeader) {
		int vPos1;
		int vPos2;
		int vPosPipe;

		String vLabel = null;
		String vSize = null;
		String vNumDec = null;

		name = aHeader;
		vPos1 = name.indexOf('(');
		vPos2 = name.lastIndexOf(')');
		vPosPipe = name.indexOf('|');
		// The parenthesised form is chosen only when '(' is not the first character, a pipe
		// follows it and the last ')' comes after both; e.g. "Cost(PRICE|NU01|10,2)" gives label
		// "Cost", name "PRICE", object "NU01" and size "10,2".
		if ((vPos1) > 0 && vPosPipe > vPos1 && vPos2 > vPos1 && vPos2 > vPosPipe) {
			vLabel = name.substring(0, vPos1);
			String vFiledInfoNewMode = name.substring(vPos1 + 1, vPos2);
			// String.split drops trailing empty parts, so "A||" yields one part and the object
			// code becomes empty.
			String[] vInfoName = vFiledInfoNewMode.split("[|]");
			if (vInfoName.length >= 1) {
				name = vInfoName[0];
			}
			if (vInfoName.length >= 2) {
				telbetixObject = vInfoName[1];
				// Object codes shorter than two characters are kept but not flagged, because the
				// date and number checks read their first two characters.
				if (StringUtility.isNotEmpty(telbetixObject) && telbetixObject.length() >= 2) {
					// Parentheses become brackets and "[_" collapses to "[", e.g. "AB(_3)" becomes
					// "AB[3]".
					if (telbetixObject.indexOf('(') >= 0) {
						telbetixObject = telbetixObject.replace('(', '[');
						telbetixObject = telbetixObject.replace(')', ']');
						telbetixObject = StringUtility.replace(telbetixObject, "[_", "[");
					}

					isTelbetixObject = true;
					// The number check runs only when the date check fails, so at most one of the
					// two flags is set.
					if (TelbetixUtility.isDateObject(telbetixObject.substring(0, 2))) {
						isTelbetixDate = true;
					} else {
						if (TelbetixUtility.isNumericObject(telbetixObject.substring(0, 2))) {
							isTelbetixNumber = true;
						}
					}
				}
			} else {
				telbetixObject = "";
			}

			if (vInfoName.length >= 3) {
				vSize = vInfoName[2];
			}
		} else {
			// In the pipe-only form a fourth part, when present, is the label.
			String[] vInfoName = name.split("[|]");
			if (vInfoName.length >= 1) {
				name = vInfoName[0];
			}
			if (vInfoName.length >= 2) {
				telbetixObject = vInfoName[1];
				if (StringUtility.isNotEmpty(telbetixObject) && telbetixObject.length() >= 2) {
					if (telbetixObject.indexOf('(') >= 0) {
						telbetixObject = telbetixObject.replace('(', '[');
						telbetixObject = telbetixObject.replace(')', ']');
						telbetixObject = StringUtility.replace(telbetixObject, "[_", "[");
					}

					isTelbetixObject = true;
					if (TelbetixUtility.isDateObject(telbetixObject.substring(0, 2))) {
						isTelbetixDate = true;
					} else {
						if (TelbetixUtility.isNumericObject(telbetixObject.substring(0, 2))) {
							isTelbetixNumber = true;
						}
					}
				}

			} else {
				if (telbetixObject != null && telbetixObject.length() < 2) {
					LogManager.error("errore!");
				}
				// A header with no pipe leaves the object code empty rather than null.
				telbetixObject = "";
			}

			if (vInfoName.length >= 3) {
				vSize = vInfoName[2];
			}
			if (vInfoName.length >= 4) {
				vLabel = vInfoName[3];
			}
		}
	
		// A header without a size part gets the size "80".
		if (size == 0 && vSize == null) {
			vSize = "80";
		}
	
		// Quotes are dropped and any remaining parentheses become underscores, e.g. "A(1)" becomes
		// "A_1_".
		name = name.replaceAll("\"", "");
		name = name.replaceAll("[()]", "_");
	
		// Without a label part the label is the cleaned name, taken before the renaming and
		// truncation below.
		if (label == null && vLabel == null) {
			vLabel = name;
		}	
		// reserved column names get a random suffix
		if ("ID".equalsIgnoreCase(name)) {
			// "ID" matches in any case but "CONT" only in upper case; for a random value such as
			// 0.12345678, substring(2) keeps "12345678" and the cut to eight characters gives
			// "ID_12345" or "CONT_123".
			Double d = Math.random();
			name = "ID_" + String.valueOf(d).substring(2);
			name = name.substring(0, 8);
		}else if ("CONT".equals(name)) {
			Double d = Math.random();
			name = "CONT_" + String.valueOf(d).substring(2);
			name = name.substring(0, 8);
		}else if (name.length() > 10) {
			name = name.substring(0, 10);
		}
		
	
		String vPrecision = null;
		// Decimals may follow ';', ',' or '-', which are tried in that order and only when the
		// separator is not the first character; e.g. "10,2" gives precision "10" and decimals "2".
		if (vSize != null && vSize.indexOf(';') > 0) {
			vNumDec = vSize.substring(vSize.indexOf(';') + 1);
			vSize = vSize.substring(0, vSize.indexOf(';'));
			vPrecision = vSize;
		} else if (vSize != null && vSize.indexOf(',') > 0) {
			vNumDec = vSize.substring(vSize.indexOf(',') + 1);
			vSize = vSize.substring(0, vSize.indexOf(','));
			vPrecision = vSize;
		} else if (vSize != null && vSize.indexOf('-') > 0) {
			vNumDec = vSize.substring(vSize.indexOf('-') + 1);
			vSize = vSize.substring(0, vSize.indexOf('-'));
			vPrecision = vSize;
		} else if (vSize != null) {
			vPrecision = vSize;
		}
	
		// Size and precision come from the same string with 80 as the fallback, and scale comes
		// from the decimals with 0 as the fallback.
		size = UIDBMigrationUtility.getSize(vPrecision, 80);
		precision = UIDBMigrationUtility.getSize(vPrecision, 80);
		scale = UIDBMigrationUtility.getSize(vNumDec, 0);

		// When the label part is empty, the else branch leaves the label as an empty string.
		if (this.label == null && StringUtility.isNotEmpty(vLabel) ) {
			this.label = vLabel;
		} else {
			label = "";
			int vPos = label.indexOf('|');
			if (vPos > 0) {
				label = label.substring(0, vPos);
			} else if (vPos == 0) {
				label = "";
			}
		}
		label = label.replaceAll("\"", "");
	
		if (StringUtility.isNotEmpty(this.label) && this.label.charAt(0) == 34) {
			this.label = this.label.substring(1);
			if (this.label.charAt(this.label.length() - 1) == 34) {
				this.label = this.label.substring(0, this.label.length() - 1);
			}
		}

	}

	public FieldInfo() {
	
		
	}


	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("Sorgente").append(this.toStringSrc());
		b.append(", Destinazione").append(this.toStringDest());
		return b.toString();
	}

	public String toStringSrc() {
		StringBuffer b = new StringBuffer();
		b.append("[ ").append(" Name:").append(name).append(" Label:").append(label).append(" Type: ").append(type).append(" Size:").append(size).append(" Precision:")
				.append(precision).append(" Scale:").append(scale).append(" Primary:").append(primary).append(" Unique:").append(unique).append(" allowNull:").append(allowNull)
				.append("]");
		return b.toString();
	}

	public String toStringDest() {
		StringBuffer b = new StringBuffer();
		b.append("[ ").append(" DestName: ").append(destName).append(" DestLabel:").append(destLabel).append(" TelbetixObject:").append(telbetixObject).append("]");
		return b.toString();
	}

	public int getAllowNull() {
		return allowNull;
	}

	public void setAllowNull(int allowNull) {
		this.allowNull = allowNull;
	}
	
	public void verifyDefaultSize() {
		
	}

}
