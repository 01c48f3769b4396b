/*
 * Read-only text panel whose document is filled from an array of strings. jbInit places the text
 * area in a scroll pane and inserts each string at the end of the document. updateContent then
 * appends more strings the same way, after the text already shown.
 */
package Telbetix.smedg.dgConf;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class dgDocumentViewer extends JPanel  {

    BorderLayout iPanelLayout = new BorderLayout();
    JTextArea iTextArea = new JTextArea();
    String[] iText = {""};
    Document iDoc = null;
    /**
     * Holds the strings inserted at construction; updateContent does not add to it.
     */
    Vector iRowsVector = new Vector();
    JScrollPane iTextScrollPane = new JScrollPane();


    public dgDocumentViewer(String[] aText) {
        iText = aText;
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    public dgDocumentViewer() {
        iText = null;
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void jbInit() throws Exception {
        setLayout(iPanelLayout);
        iTextArea.setBorder(BorderFactory.createEtchedBorder());
        iTextArea.setEditable(false);
        iTextScrollPane.setBorder(null);

        this.add(iTextScrollPane, BorderLayout.CENTER);
        iTextScrollPane.getViewport().add(iTextArea, null);
        iDoc = iTextArea.getDocument();

        try {
            // Strings are joined with no separator added, so each needs its own line break to
            // appear as a row, and a null array inserts nothing. The try wraps the whole loop, so
            // if one insert fails the remaining strings are skipped.
            for (int i = 0; iText != null && i < iText.length; i++) {
                iDoc.insertString(iDoc.getLength(), iText[i], null);
                iRowsVector.addElement(iText[i]);
            }
        } catch (BadLocationException ble) {
            System.err.println("Caricamento del testo fallito.");
        }

    }

    public Document getManagedDocument(){
        return iDoc;
    }
    private void append (String aString){
        try {
                iDoc.insertString(iDoc.getLength(), aString, null);

            }
            catch (BadLocationException ble) {
                System.err.println("Append del testo fallito.");
            }

    }

    public void updateContent(Document aDoc){

    }


    /**
     * A null array only clears iText and appends nothing.
     */
    public void updateContent(String[] aContent){
          iText = aContent;

          for (int i = 0; iText != null && i < iText.length; i++) {
              append(iText[i]);
          }
      }
}
