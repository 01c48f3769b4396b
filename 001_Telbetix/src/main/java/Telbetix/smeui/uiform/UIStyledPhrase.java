package Telbetix.smeui.uiform;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;

/**
 * Phrase of a document generator, with the style (font) of a title or text level.
 */
public class UIStyledPhrase extends Phrase {

  private static final long serialVersionUID = 1L;

  public UIStyledPhrase(String aText, Font aFont) {
    super(aText, aFont);
  }
}
