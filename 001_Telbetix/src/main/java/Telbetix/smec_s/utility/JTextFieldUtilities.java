package Telbetix.smec_s.utility;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Comportamenti dei campi di testo.
 */
public class JTextFieldUtilities {

	/**
	 * Il testo digitato, incollato o impostato entra in maiuscolo: "abc" diventa "ABC".
	 */
	public static void setUpperCaseOnly(JTextField aField) {
		if (!(aField.getDocument() instanceof AbstractDocument))
			return;
		((AbstractDocument) aField.getDocument()).setDocumentFilter(new DocumentFilter() {
			public void insertString(FilterBypass aFb, int aOffset, String aText, AttributeSet aAttr) throws BadLocationException {
				super.insertString(aFb, aOffset, aText == null ? null : aText.toUpperCase(), aAttr);
			}

			public void replace(FilterBypass aFb, int aOffset, int aLength, String aText, AttributeSet aAttr) throws BadLocationException {
				super.replace(aFb, aOffset, aLength, aText == null ? null : aText.toUpperCase(), aAttr);
			}
		});
		aField.setText(aField.getText());
	}
}
