package Telbetix.smeui.uiform;

import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;

/**
 * Paragraph of a document generator, styled by a font or by the phrase defined for a level
 * (UIDocGenerator.iPhraseTableDefinition), whose font and leading it takes.
 */
public class UIStyledParagraph extends Paragraph {

  private static final long serialVersionUID = 1L;

  /**
   * A null style phrase gives a paragraph in the default font.
   */
  public UIStyledParagraph(String aText, Phrase aStyle) {
    super(aStyle != null && aStyle.leadingDefined() ? aStyle.leading() : UIDocGenerator.DEFAULT_FONT.size() * 1.5f,
        aText, aStyle != null ? aStyle.font() : UIDocGenerator.DEFAULT_FONT);
  }

  public UIStyledParagraph(String aText, Font aFont) {
    super(aText, aFont != null ? aFont : UIDocGenerator.DEFAULT_FONT);
  }

  public UIStyledParagraph(UIStyledPhrase aPhrase) {
    super(aPhrase);
  }
}
