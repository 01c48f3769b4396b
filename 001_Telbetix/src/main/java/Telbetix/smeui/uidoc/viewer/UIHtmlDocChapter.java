package Telbetix.smeui.uidoc.viewer;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiform.UIStyledParagraph;
import Telbetix.smeui.uimainmodule.MainApplication;

import com.lowagie.text.Chapter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Paragraph;

import java.util.ArrayList;
import java.util.Properties;

// -----------------------------------------------------------------------------
// --- CLASS DESCRIPTION
// ---------------------------------------------------------------------------------------------------------------------------
/**
 * This class defines a Chapter for HTML documentation.
 * 
 * 
 */
// --------------------------------------------------------------------------------------------------------------------------
public class UIHtmlDocChapter extends Chapter {

	/**
	 * Chapter is serialisable through its iText base class; keep this value fixed unless the
	 * serialised form changes.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Indicates if the chapter must force a new page.
	 */
	boolean						iNewPage			= true;

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Inserts text at the beginning of the specified paragraph, in the first
	 * chunk.
	 * 
	 * @param aParagraph
	 *            The paragraph where inserting the specified text
	 * @param aStringToInsert
	 *            The text to insert
	 * @return The updated paragraph, or null if the paragraph is null
	 */
	public static UIStyledParagraph insertAtBeginning(UIStyledParagraph aParagraph, String aStringToInsert) {

		// A null paragraph gives null, so callers must check before using the result.
		if (aParagraph == null)
			return null;

		ArrayList<Object> vChunkList = aParagraph.getChunks();

		// On a paragraph with no elements nothing is inserted and the paragraph is returned
		// unchanged.
		if (vChunkList.size() > 0) {
			Object vObj = vChunkList.get(0);

			if (MainApplication.DEBUG)
				LogManager.logSYSOUT("vObj= " + vObj.getClass().getName());

			// If the first element is not a Chunk (for example a nested Phrase), the paragraph is
			// returned without the text.
			if (vObj instanceof Chunk) {
				String vContent = ((Chunk) vObj).content();
				vContent = aStringToInsert + vContent;
				// Only the content and the font carry over to the new chunk; other attributes set
				// on the old chunk are not copied.
				Chunk vChunk = new Chunk(vContent, ((Chunk) vObj).font());
				// The first element is replaced in place, so the caller's paragraph instance is
				// changed as well as returned.
				aParagraph.set(0, vChunk);
			}
		}

		return aParagraph;
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs a Chapter-object.
	 * @param aTitle The title of the chapter.
	 * @param aNumber The number of the chapter.
	 */
	public UIHtmlDocChapter(UIStyledParagraph aTitle, int aNumber) {
		// A chapter forces a new page unless stated otherwise.
		this(aTitle, aNumber, true);
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs a Chapter-object, using a paragraph.
	 * 
	 * @param aTitle
	 *            The title of the chapter.
	 * @param aNumber
	 *            The number of the chapter.
	 * @param aNewPage
	 *            Indicates if the chapter must force a new page
	 */
	public UIHtmlDocChapter(UIStyledParagraph aTitle, int aNumber, boolean aNewPage) {
		// Unlike the String constructor, the title paragraph is used as given, without the
		// non-breaking-space prefix.
		super(aTitle, aNumber);
		iNewPage = aNewPage;
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs a Chapter-object, using a Properties-object.
	 * 
	 * @param aAttributes
	 *            A Properties-object
	 * @param aNumber
	 *            The number of the chapter.
	 */
	public UIHtmlDocChapter(Properties aAttributes, int aNumber) {
		this(aAttributes, aNumber, true);
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs a Chapter-object, using a Properties-object.
	 * 
	 * @param aAttributes
	 *            A Properties-object
	 * @param aNumber
	 *            The number of the chapter.
	 * @param aNewPage
	 *            Indicates if the chapter must force a new page
	 */
	public UIHtmlDocChapter(Properties aAttributes, int aNumber, boolean aNewPage) {
		super(aAttributes, aNumber);
		iNewPage = aNewPage;

	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs a Chapter-object, using a String.
	 * 
	 * @param aTitle
	 *            The title of the chapter.
	 * @param aNumber
	 *            The number of the chapter.
	 */
	public UIHtmlDocChapter(String aTitle, int aNumber) {
		this(aTitle, aNumber, true);
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs a Chapter-object, using a String.
	 * 
	 * @param aTitle
	 *            The title of the chapter.
	 * @param aNumber
	 *            The number of the chapter.
	 * @param aNewPage
	 *            Indicates if the chapter must force a new page
	 */
	public UIHtmlDocChapter(String aTitle, int aNumber, boolean aNewPage) {
		// the title is prefixed by two non-breaking spaces
		super("\u00A0\u00A0" + aTitle, aNumber);
		iNewPage = aNewPage;
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Indicates if the chapter is a new page or not
	 */
	public boolean isChapter() {
		// This reports the new-page flag, not whether the object is a chapter; creators pass true
		// only for "::T01" titles.
		return iNewPage;
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the title of the chapter.
	 * 
	 * @return The title paragraph
	 */
	@Override
	public Paragraph title() {
		return super.title();
	}

	public static void main(String[] args) {
	}
}
