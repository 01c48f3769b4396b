package Telbetix.smeui.uiform.doc;

import Telbetix.smeui.uiform.UIStyledParagraph;

import com.lowagie.text.Chapter;

/**
 * Chapter of the PDF manual; it starts on a new page when asked to.
 */
public class UIPdfDocChapter extends Chapter {

	private static final long serialVersionUID = 1L;

	public UIPdfDocChapter(UIStyledParagraph aTitle, int aNumber, boolean aNewPage) {
		super(aTitle, aNumber);
		setTriggerNewPage(aNewPage);
	}
}
