/*
 * Formatted text field that reads its text back in upper case while the flag is on. Edits commit
 * on focus loss, and the flag is also passed to its UpperCaseDocument model.
 */
package Telbetix.smeui.uiobjectfield;

import Telbetix.smec_s.utility.LogManager;

import javax.swing.JFormattedTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class UpperCaseFormattedTextField extends JFormattedTextField {
  boolean iIsUpperCase = true;

  public UpperCaseFormattedTextField(AbstractFormatter formatter, boolean aIsUpperCase) {
    super(formatter);
    setFocusLostBehavior(COMMIT);
    iIsUpperCase = aIsUpperCase;
  }

  public String getText() {
    return iIsUpperCase ? super.getText().toUpperCase() : super.getText();
  }

  /**
   * The second argument reaches Swing's getText(offset, length) as a length. A bad range is logged
   * and yields "".
   */
  public String getText(int aStart, int aEnd) {
    String vRet = "";
    try {
      vRet = iIsUpperCase ? super.getText(aStart, aEnd).toUpperCase() : super.getText(aStart, aEnd);
    } catch (BadLocationException ex) {
      LogManager.error(ex);
    }
    return vRet;
  }  
  
  /**
   * Rewrites the current text entirely in the new case, so turning the flag off lower-cases the
   * text rather than restoring it.
   */
  public void setUpperCase(boolean aFlag) {
    iIsUpperCase = aFlag;
    String vValue = getText();
    if (iIsUpperCase) {
      vValue = vValue.toUpperCase();
    } else {
      vValue = vValue.toLowerCase();
    }
    setText(vValue);
    revalidate();
  }

  protected Document createDefaultModel() {
    return new UpperCaseDocument(iIsUpperCase);
  }

}
