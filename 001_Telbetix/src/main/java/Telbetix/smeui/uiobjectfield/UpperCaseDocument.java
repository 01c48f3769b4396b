package Telbetix.smeui.uiobjectfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento che, se richiesto, porta in maiuscolo il testo inserito.
 */
public class UpperCaseDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private boolean iUpperCase = true;

	public UpperCaseDocument() {
		this(true);
	}

	public UpperCaseDocument(boolean aUpperCase) {
		super();
		iUpperCase = aUpperCase;
	}

	@Override
	public void insertString(int aOffset, String aText, AttributeSet aAttr) throws BadLocationException {
		if (aText == null) {
			return;
		}
		super.insertString(aOffset, iUpperCase ? aText.toUpperCase() : aText, aAttr);
	}
}
