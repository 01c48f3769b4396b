/*
 * PlainDocument that grows only by appending text at its end; the path given to the constructor is
 * not used.
 */
package Telbetix.smedg.dgConf;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class dgDocument extends PlainDocument {

    PlainDocument iDocument = null;

    public dgDocument(String aPath) {

    }

    public void addElement(String aText) {
        try {
            // On BadLocationException the stack trace is printed and the text is not added.
            insertString(getLength(), aText, null);
        }
        catch (BadLocationException ex) {
            ex.printStackTrace();
        }

    }
}
