/*
 * Stand-in for com.ibm.mask.imask.IMask (IBM's masked text field, not on Maven Central): a text
 * field of at most aLength characters where each position accepts only what the mask allows:
 * '#' a digit, '?' a letter, 'A' a letter or digit, '*' anything, any other mask character only
 * itself. Typing that does not fit is refused; setData of such a value throws.
 */
package com.ibm.mask.imask;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class IMask extends JTextField {

	private static final long serialVersionUID = 1L;

	private final String iMask;
	private final int iLength;

	public IMask(String aMask, int aLength) {
		super(aLength);
		iMask = aMask;
		iLength = aLength;
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			public void insertString(FilterBypass aFb, int aOffset, String aText, AttributeSet aAttr) throws BadLocationException {
				replace(aFb, aOffset, 0, aText, aAttr);
			}

			public void replace(FilterBypass aFb, int aOffset, int aLen, String aText, AttributeSet aAttr) throws BadLocationException {
				String vOld = aFb.getDocument().getText(0, aFb.getDocument().getLength());
				String vNew = vOld.substring(0, aOffset) + (aText == null ? "" : aText) + vOld.substring(aOffset + aLen);
				if (fits(vNew))
					super.replace(aFb, aOffset, aLen, aText, aAttr);
			}
		});
	}

	/** Sets the text; a value longer than the field or not matching the mask throws. */
	public void setData(String aData) throws IMaskInvalidInputException {
		if (aData == null || !fits(aData))
			throw new IMaskInvalidInputException("Valore non valido per la maschera " + iMask + ": " + aData);
		setText(aData);
	}

	private boolean fits(String aText) {
		if (aText.length() > iLength)
			return false;
		for (int i = 0; i < aText.length(); i++) {
			char vCh = aText.charAt(i);
			char vMask = i < iMask.length() ? iMask.charAt(i) : '*';
			switch (vMask) {
			case '#':
				if (!Character.isDigit(vCh)) return false;
				break;
			case '?':
				if (!Character.isLetter(vCh)) return false;
				break;
			case 'A':
				if (!Character.isLetterOrDigit(vCh)) return false;
				break;
			case '*':
				break;
			default:
				if (vCh != vMask) return false;
			}
		}
		return true;
	}
}
