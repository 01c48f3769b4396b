package Telbetix.smeui.uidoc.viewer;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uiform.UIStyledParagraph;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;

// ---------------------------------------------------------------------------------------------------------------------------
// --- CLASS DESCRIPTION
// ---------------------------------------------------------------------------------------------------------------------------
/**
 * This class manages the begin of a new chapter, searching for text and
 * sections depending on the tag it receives.
 * 
 * 
 */
// ---------------------------------------------------------------------------------------------------------------------------
public class UIHtmlDocChapterCreator {

	String			iTextToParse					= null;

	String			iChapterTitle					= "";

	String			iChapterText					= "";

	String			iChapterNearText				= "";

	int				iChapterNumber					= 0;

	/**
	 * Set once the near text has been added, so the deeper title levels in parseText do not add it
	 * a second time.
	 */
	boolean			iIsChapterNearTextAdded			= false;

	UIHtmlDocChapter	iChapter						= null;

	Object			iGenerator						= null;

	Font			iDefaultFont					= null;

	String			iTag							= "::T01";
	
	boolean			iNewPage						= true;

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs the class setting its parameters.
	 * 
	 * Creates the Chapter.
	 * 
	 * @param aGenerator
	 *            An object of the UIHtmlDocGenerator class that created the
	 *            previous section
	 * @param aTextToParse
	 *            A string containing the text to parse and which the class
	 *            must manage
	 */
	public UIHtmlDocChapterCreator(UIDocGenerator aGenerator, String aTextToParse) {
		this(aGenerator, aTextToParse, "::T01");
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs the class, setting its parameters.
	 * 
	 * Creates the Chapter.
	 * 
	 * @param aGenerator
	 *            An object of the UIHtmlDocGenerator class that created the
	 *            previous section
	 * @param aTextToParse
	 *            A string containing the text to parse and which the class
	 *            must manage
	 * @param aTag
	 *            The tag used to create a chapter or a section
	 */
	public UIHtmlDocChapterCreator(UIDocGenerator aGenerator, String aTextToParse, String aTag) {
		// The counter is advanced before iTag is stored. The constructor body does not read iTag,
		// and parsing reads it later.
		this(aGenerator, aTextToParse, nextChapterNumber(aGenerator), (Font)null);
		iTag = aTag;		
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs the class, setting its parameters.
	 * 
	 * Creates the Chapter.
	 * 
	 * @param aGenerator
	 *            An object of the UIHtmlDocGenerator class that created the
	 *            previous section
	 * @param aTextToParse
	 *            A string containing the text to parse and which the class
	 *            must manage
	 * @param aFont
	 *            Default font to use, if not null
	 */
	public UIHtmlDocChapterCreator(UIDocGenerator aGenerator, String aTextToParse, Font aFont) {
		// iTag keeps its default "::T01" here.
		this(aGenerator, aTextToParse, nextChapterNumber(aGenerator), aFont);
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Increments the chapter counter of the generator and returns it
	 * @param aGenerator The generator holding the chapter counter
	 * @return The next number to assign to next chapter
	 */
	private static int nextChapterNumber(UIDocGenerator aGenerator) {
		int i;
		// aGenerator must be a UIHtmlDocGenerator. The counter is pre-incremented, so a counter at
		// 0 gives chapter 1.
		if(aGenerator instanceof UIHtmlDocGenerator )
				i = ++((UIHtmlDocGenerator)aGenerator).iChapterDocumentCounter;
			else
				i = ++((UIHtmlDocGenerator)aGenerator).iChapterDocumentCounter;	
		return i;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs the class, setting its parameters and specifying a separate
	 * counter for chapters.
	 * 
	 * Creates the Chapter.
	 * 
	 * @param aGenerator
	 *            An object of the UIHtmlDocGenerator class that created the
	 *            previous section
	 * @param aTextToParse
	 *            A string containing the text to parse and which the class
	 *            must manage
	 * @param aChapterNumber
	 *            The number indicating the chapter
	 */
	public UIHtmlDocChapterCreator(UIDocGenerator aGenerator, String aTextToParse, int aChapterNumber) {
		// This constructor does not advance the generator counter; it only sets it to
		// aChapterNumber.
		this(aGenerator, aTextToParse, aChapterNumber, null);
	}
	

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs the class, setting its parameters and specifying a separate
	 * counter for chapters and a default font.
	 * 
	 * Creates the Chapter.
	 * 
	 * @param aGenerator
	 *            An object of the UIHtmlDocGenerator class that created the
	 *            previous section
	 * @param aTextToParse
	 *            A string containing the text to parse and which the class
	 *            must manage
	 * @param aChapterNumber
	 *            The number indicating the chapter
	 * @param aDefaultFont
	 *            Default font to use, if not null
	 */
	public UIHtmlDocChapterCreator(UIDocGenerator aGenerator, String aTextToParse, int aChapterNumber, Font aDefaultFont) {
		iGenerator = aGenerator;
		iTextToParse = aTextToParse;

		iChapterNumber = aChapterNumber;

		// The generator counter is synchronised with the number used, including numbers passed in
		// from outside.
		if( iGenerator instanceof UIHtmlDocGenerator )
			((UIHtmlDocGenerator)iGenerator).setChapterCounter(iChapterNumber);
		else
	        if(iGenerator instanceof UIHtmlDocGenerator)
	        	((UIHtmlDocGenerator)iGenerator).setChapterCounter(iChapterNumber);

		// aTextToParse must not be null. The first newline and the first "::" decide where the
		// title ends.
		int vBRIndex = iTextToParse.indexOf("\n");
		int vNextTagIndex = iTextToParse.indexOf("::");
		if (vBRIndex > -1 && vNextTagIndex > -1) {
			if (vBRIndex < vNextTagIndex) {
				iChapterTitle = iTextToParse.substring(0, vBRIndex);
				// The near text keeps its leading newline here, for example "Intro\nsome
				// text::T02x" gives title "Intro", near text "\nsome text" and chapter text
				// "::T02x". parseText strips that newline.
				iChapterNearText = iTextToParse.substring(vBRIndex, vNextTagIndex);
				iChapterText = iTextToParse.substring(vNextTagIndex);
			} else {
				// A tag before any newline ends the title there, and the newline stays inside the
				// chapter text.
				iChapterTitle = iTextToParse.substring(0, vNextTagIndex);
				iChapterNearText = "";
				iChapterText = iTextToParse.substring(vNextTagIndex);
			}
		} else if (vBRIndex > -1) {
			iChapterTitle = iTextToParse.substring(0, vBRIndex);
			iChapterNearText = iTextToParse.substring(vBRIndex);
			iChapterText = "";

		} else if (vNextTagIndex > -1) {
			iChapterTitle = iTextToParse.substring(0, vNextTagIndex);
			iChapterNearText = "";
			iChapterText = iTextToParse.substring(vNextTagIndex);

		} else {
			// With neither a newline nor a tag, iChapterText stays "", so parseText finds no tag
			// at any level.
			iChapterTitle = aTextToParse;
		}

		iDefaultFont = aDefaultFont;
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the text near the chapter to the section manager in order to
	 * overlap possible HTML tags.
	 * 
	 * @return A string
	 */
	public String getChapterNearText() {
		return iChapterNearText;
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the text which is inside the chapter
	 * 
	 * @return A string
	 */
	public String getChapterText() {
		return iChapterText;
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Parses the last HTML label (if the next tag exists, as "::T" or others).
	 * 
	 * Searches the next chapter tag and the first one (if there is).
	 * 
	 * Separate with specific tokens text not only related to the Chapter
	 * number (or Chapter near text) but also text for every Section founded.
	 * 
	 * Recheck each section and create the chapter.
	 * 
	 * @param aMaxLevel
	 *            The max level to consider
	 * 
	 * @return The chapter with the text inside
	 */
	public UIHtmlDocChapter getChapter(int aMaxLevel) {
		return parseText(aMaxLevel);
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Parses the last HTML label (if the next tag exists, as "::T" or others).
	 * 
	 * Searches the next chapter tag and the first one (if there is).
	 * 
	 * Separate with specific tokens text not only related to the Chapter
	 * number (or Chapter near text) but also text for every Section founded.
	 * 
	 * Recheck each section and create the chapter.
	 * 
	 * @return The chapter with the text inside
	 */
	private UIHtmlDocChapter parseText(int aMaxLevel) {
		String vSplitToken = "::T01";
		// Splitting text that starts with the tag gives an empty element 0, which holds the text
		// before the first tag. Sections start at index 1 and are numbered i + 1, so the first one
		// is 2.
		String vT01Split[] = iChapterText.split(vSplitToken);
		// If there is no "::T01", "::TIT" is tried as the first-level separator before moving on
		// to "::T02".
		if (vT01Split.length < 2) {
			vSplitToken = "::TIT";
			vT01Split = iChapterText.split(vSplitToken);
		}
		Phrase vParT01 = (Phrase) UIDocGenerator.iPhraseTableDefinition.get("T01");

		Font vTitleFont = vParT01 != null ? vParT01.font() : UIDocGenerator.FONT_T01;

		// iChapter is assigned only when iTag matches the level being parsed, so a tag above the
		// text's own first level leaves it null for the sections.
		if( "::T01".equalsIgnoreCase(iTag) ) {
			
			if(iDefaultFont!= null)
				vTitleFont = iDefaultFont;
				
				// The new-page flag is true only for "::T01". In the "::T02" and "::T03" branches
				// the same expression is always false.
				iChapter = new UIHtmlDocChapter(new UIStyledParagraph(iChapterTitle.trim(), vParT01), iChapterNumber,
						"::T01".equalsIgnoreCase(iTag));

			// The generator must be a UIDocGenerator. A depth of 20 shows section numbers and 0
			// hides them.
			boolean vViewSection = ((UIDocGenerator) iGenerator).isSectionNumberVisible();
			if (vViewSection)
				iChapter.setNumberDepth(20);
			else
				iChapter.setNumberDepth(0);

			if (iChapterNearText != null && !"".equalsIgnoreCase(iChapterNearText.trim())){
				// The chapter constructor leaves the newline at the start of the near text, so it
				// is removed before the text is added.
				if ( iChapterNearText.startsWith("\n") )
					iChapterNearText = iChapterNearText.substring(1);

					((UIDocGenerator) iGenerator).convertTag(null, iChapterNearText.trim(), iChapter, -1);				
				iIsChapterNearTextAdded = true;
			}
		}

		if (vT01Split.length > 1) {
			if (iGenerator instanceof UIHtmlDocGenerator)
				((UIHtmlDocGenerator) iGenerator).convertTag(null, new String(vT01Split[0]), iChapter, -1);
				for (int i = 1; i < vT01Split.length; i++) {
					UIHtmlDocSectionCreator vSection = new UIHtmlDocSectionCreator(iGenerator, iChapter, i + 1,
							new String(vT01Split[i]), vSplitToken);

					vSection.getSection(aMaxLevel);

				} // i
			
		} else {
			// This branch is reached only when neither "::T01" nor "::TIT" splits the text, so
			// "::T02" becomes the section separator.
			vSplitToken = "::T02";

			Phrase vParT02 = (Phrase) UIDocGenerator.iPhraseTableDefinition.get("T02");

			Font vTitle2Font = vParT02 != null ? vParT02.font() : UIDocGenerator.FONT_T02;

			if( "::T02".equalsIgnoreCase(iTag) ) {
				
				if(iDefaultFont!= null)
					vTitleFont = iDefaultFont;
				iChapter = new UIHtmlDocChapter(new UIStyledParagraph(iChapterTitle.trim(), vParT02), iChapterNumber,
						"::T01".equalsIgnoreCase(iTag));

				boolean vViewSection2 = ((UIDocGenerator) iGenerator).isSectionNumberVisible();
				if (vViewSection2)
					iChapter.setNumberDepth(20);
				else
					iChapter.setNumberDepth(0);

				if (iChapterNearText != null && !"".equalsIgnoreCase(iChapterNearText.trim()) && !iIsChapterNearTextAdded) {
					if ( iChapterNearText.startsWith("\n") )
						iChapterNearText = iChapterNearText.substring(1);

						((UIDocGenerator) iGenerator).convertTag(null, iChapterNearText, iChapter, -1);				

					iIsChapterNearTextAdded = true;				
				}
			}

			String vT02Split[] = iChapterText.split(vSplitToken);
			if (vT02Split.length > 1) {

				if (iGenerator instanceof UIHtmlDocGenerator)
					((UIHtmlDocGenerator) iGenerator).convertTag(null, new String(vT02Split[0]), iChapter, -1);

					for (int i = 1; i < vT02Split.length; i++) {
						UIHtmlDocSectionCreator vSection = new UIHtmlDocSectionCreator(iGenerator, iChapter, i + 1,
								new String(vT02Split[i]), vSplitToken);
						vSection.getSection(aMaxLevel);
					} // i
				
			} else {
				vSplitToken = "::T03";
				
				Phrase vParT03 = (Phrase) UIDocGenerator.iPhraseTableDefinition.get("T03");

				Font vTitle3Font = vParT03 != null ? vParT03.font() : UIDocGenerator.FONT_T03;

				if( "::T03".equalsIgnoreCase(iTag) ) {
					
					if(iDefaultFont!= null)
						vTitleFont = iDefaultFont;
					
					iChapter = new UIHtmlDocChapter( new UIStyledParagraph( iChapterTitle.trim(), vParT03),
							iChapterNumber, "::T01".equalsIgnoreCase(iTag));
					
					boolean  vViewSection3 = ((UIDocGenerator) iGenerator).isSectionNumberVisible();
					if (vViewSection3)
						iChapter.setNumberDepth(20);
					else
						iChapter.setNumberDepth(0);
				}
				

				String vT03Split[] = iChapterText.split(vSplitToken);
				if (vT03Split.length > 1) {

					if (iGenerator instanceof UIHtmlDocGenerator)
						((UIHtmlDocGenerator) iGenerator).convertTag(null, new String(vT03Split[0]), iChapter, -1);

						if (!"".equalsIgnoreCase(vT03Split[0])) {
						}

						for (int i = 1; i < vT03Split.length; i++) {
							UIHtmlDocSectionCreator vSection = new UIHtmlDocSectionCreator(iGenerator, iChapter, i + 1,
									new String(vT03Split[i]), vSplitToken);
							vSection.getSection(aMaxLevel);
						} // i

				} else {
					// The flag is not set here because no later level checks it.
					if (iChapterNearText != null && !"".equalsIgnoreCase(iChapterNearText.trim())
							&& !iIsChapterNearTextAdded) {
						if ( iChapterNearText.startsWith("\n") )
							iChapterNearText = iChapterNearText.substring(1);

						((UIDocGenerator) iGenerator).convertTag(null, iChapterNearText.trim(), iChapter, -1); 
					}
					// When no title tag of any level is found, the whole remaining text is built
					// into the chapter with the generator's own maximum level.
					if (!("".equalsIgnoreCase(vT03Split[0]))) {
						if (iGenerator instanceof UIHtmlDocGenerator)
							try {
								((UIHtmlDocGenerator) iGenerator).documentBuildingNew(new String(vT03Split[0]),
										iChapter, ((UIHtmlDocGenerator) iGenerator).iMaxLevel);
							} catch (Exception ex) {
								// Build errors are only logged, so a chapter is still returned,
								// possibly with partial content.
								LogManager.error(ex);
							}

					}
				}
			}
		}

		return iChapter;
	}

	// ---------------------------------------------------------------------------------------------------------------------
	public static void main(String[] args) {
	}

}
