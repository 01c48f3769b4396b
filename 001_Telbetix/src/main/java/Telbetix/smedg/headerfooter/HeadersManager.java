package Telbetix.smedg.headerfooter;

import Telbetix.smedg.PDFGenerator;

import com.lowagie.text.pdf.PdfPageEventHelper;

/**
 * Base of the page event handlers that lay out the header, footer and cover rows of a
 * PDFGenerator on each page.
 */
public class HeadersManager extends PdfPageEventHelper
{
  /**
   * The generator whose lists of rows are laid out.
   */
  protected PDFGenerator iGenerator = null;

  public HeadersManager(PDFGenerator aGenerator)
  {
    iGenerator = aGenerator;
  }
}
