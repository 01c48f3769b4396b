/*
 * Renders the cells of the message table with one opaque JLabel that is reused for every cell.
 * Colours follow the table's selection state, and each cell's text is chosen by column. Column 1
 * goes through formatTime. Columns 2 to 4 are broken into HTML lines using per-column limits from
 * UIMessageObject. Any other column, or a null value, shows the localized text MSG.0078.
 */
package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class UIMessageLabelRenderer extends JLabel implements TableCellRenderer {

  private static final long serialVersionUID = -4821738391683125150L;
  /**
   * While this is true, formatTime returns its input unchanged and its HTML branch never runs; it
   * starts true and nothing in this class changes it.
   */
  private boolean TEST_FF = true;
    
  public UIMessageLabelRenderer() {
    // JLabel is not opaque by default, so without this the backgrounds set in the renderer would
    // not be painted.
    setOpaque(true);
  }
  
  

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (isSelected) {
        setForeground(table.getSelectionForeground());
        setBackground(table.getSelectionBackground());
    } else {
        setForeground(table.getForeground());
        // Unselected cells always get a white background, whatever the table's own background is.
        setBackground(Color.white);
    }
    if (value != null) {
      switch (column) {
        case 0:
          // No text is set for column 0, so the label keeps the text of whatever cell it rendered
          // last.
          break;
        case 1: // data e ora
          this.setText(formatTime(value.toString()));
          break;
        case 2: // sorgente
          this.setText(formatText(value.toString(), UIMessageObject.MAX_LENGTH_SOURCE));
          break;
        case 3: // messaggio
          this.setText(formatText(value.toString(), UIMessageObject.MAX_LENGTH_MSG_S));
          break;
        case 4: // risposta
          this.setText(formatText(value.toString(), UIMessageObject.MAX_LENGTH_ANSW));
          break;
        default: // msg Vuoto
          this.setText(LangManager.getMessage("MSG.0078"));
          break;
      }
    } else {
      this.setText(LangManager.getMessage("MSG.0078"));
    }
    return this;
  }

  /**
   * Spezza il testo in righe HTML di al massimo aLength caratteri
   */
  private String formatText(String aText, int aLength) {
    StringBuffer vData = new StringBuffer(aText.toString());
    StringBuffer vTemp = new StringBuffer("");
    try {
      if (vData.length() > aLength) {
        vTemp.append("<html><body>");
        // The break point is the last space in the first aLength characters, then the last '.',
        // then a hard cut at aLength; e.g. aLength 10 on "hello world again" gives "hello", "<p>",
        // then " worl".
        int vSpace = vData.substring(0,aLength).lastIndexOf(" ");
        if (vSpace == -1) {
          vSpace = vData.substring(0,aLength).lastIndexOf(".");
        }
        if (vSpace == -1) {
          vSpace = aLength;
        }
        // The character at the break point starts the next line, because substring(vSpace,
        // aLength) includes it.
        vTemp.append(vData.substring(0,vSpace)+"<p>");
        vTemp.append(vData.substring(vSpace,aLength));
        int vIndexIter = aLength;
        // Each pass takes the next aLength-character window starting at vIndexIter and splits it
        // by the same rule. The loop bound subtracts the text already built and the markup counted
        // so far.
        for (int vCount = 1; (vData.length()-vTemp.length()-(("<p>".length()) * vCount) - ("<html><body>".length())) > (aLength); vCount++) {
          vSpace = vData.substring(vIndexIter, vIndexIter + aLength).lastIndexOf(" ");
          if (vSpace == -1) {
            vSpace = vData.substring(vIndexIter, vIndexIter + aLength).lastIndexOf(".");
          }
          if (vSpace == -1) {
            vSpace = aLength;
          }
          vTemp.append(vData.substring(vIndexIter,vIndexIter + vSpace)+"<p>");
          vTemp.append(vData.substring(vIndexIter + vSpace, vIndexIter + aLength));
          vIndexIter += aLength;
        }
        // Whatever follows the last full window is appended unsplit.
        vTemp.append(vData.substring(vIndexIter));
        vTemp.append("</html></body>");
      } else {
        // Text within the limit is returned as-is, without HTML wrapping.
        vTemp = vData;
      }
    } catch (Exception exc) {
      // Any exception, such as a substring out of range, falls back to the unwrapped text.
      return aText.toString();
    }
    return vTemp.toString();
  }

  private String formatTime(String aValue) {
    if (TEST_FF) {
      return aValue;
    } else {
      StringBuffer vData = new StringBuffer(aValue);
      try {
        if (vData.length() > UIMessageObject.MAX_LENGTH_TIME) {
          vData.insert(0,"<html><body>");
          // The search starts at index 30 of the buffer that already holds the 12-character HTML
          // prefix, so it falls 18 characters into the value.
          int vIndex = vData.indexOf(" ", UIMessageObject.MAX_LENGTH_TIME);
          if (vIndex == -1) {
            vIndex = vData.indexOf(":", UIMessageObject.MAX_LENGTH_TIME);
          }
          vData.insert(vIndex, "<p>");
          vData.append("</html></body>");
        } 
      } catch (Exception exc) {
        // If neither a space nor ':' is found, vIndex is -1, the insert throws, and the original
        // value is returned after logging.
        LogManager.error(exc);
        return aValue.toString();
      }
      return vData.toString();
    }
  }

}
