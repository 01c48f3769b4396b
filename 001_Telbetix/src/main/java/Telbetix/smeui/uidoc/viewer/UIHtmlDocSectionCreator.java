package Telbetix.smeui.uidoc.viewer;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uiform.UIStyledParagraph;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Section;

//-----------------------------------------------------------------------------
//--- CLASS DESCRIPTION
//-----------------------------------------------------------------------------------------------------------------------------
/**
* This class manages the begin of a new section of the document, checking the level it is in,
* and separating text near section number.
*
*/
//-------------------------------------------------------------------------------------------------------------------------
public class UIHtmlDocSectionCreator {

	String iTextToParse = null;

	String iSectionTitle ="";
	String iSectionText ="";
	String iSectionNearText = "";
	int iSectionNumber = 1;

	Section iParentSection = null;
	String iLevelToken = "::T03";
	Section iThisSection = null;

	Object iGenerator = null;
	int	iIndex	= 3;

	float iFontTitleSize = 14f;


	//-------------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs the class, setting its parameters.
	 *
	 * @param aGenerator (the document generator)
     * @param aParentSection (the parent section)
     * @param aSectionNumber (integer indicating the section number)
     * @param aTextToParse (a string)
     * @param aLevelToken (token to separate each section)
	 */
	public UIHtmlDocSectionCreator(Object aGenerator, Section aParentSection, int aSectionNumber,
						String aTextToParse, String aLevelToken) {
		this( aGenerator, aParentSection, aSectionNumber, aTextToParse, aLevelToken , null);
	}	


	//-----------------------------------------------------------------------------------------------------------------------------
	/**
	 * Constructs the class, setting its parameters.
	 *
	 * @param aGenerator (the document generator)
     * @param aParentSection (the parent section)
     * @param aSectionNumber (integer indicating the section number)
     * @param aTextToParse (a string)
     * @param aLevelToken (token to separate each section)
     * @param aDefaultFont Default font ( if not null )
	 */
	public UIHtmlDocSectionCreator(Object aGenerator, Section aParentSection, int aSectionNumber,
						String aTextToParse, String aLevelToken, Font aDefaultFont) {

		iGenerator = aGenerator;

		iParentSection = aParentSection;
		iTextToParse = aTextToParse;
		iLevelToken = aLevelToken;

		iSectionNumber = aSectionNumber;


		int vBRIndex = iTextToParse.indexOf("\n");

		int vNextTagIndex = iTextToParse.indexOf("::");
		if ( vBRIndex > -1 && vNextTagIndex > -1 )
		{
			if( vBRIndex < vNextTagIndex )
			{
				iSectionTitle = iTextToParse.substring(0, vBRIndex);
				// Here, unlike in the chapter creator, the newline itself is left out of the near
				// text.
				iSectionNearText = iTextToParse.substring(vBRIndex+1,vNextTagIndex);
				iSectionText = iTextToParse.substring(vNextTagIndex);

			}else
			{
				iSectionTitle = iTextToParse.substring(0, vNextTagIndex);
				iSectionText = iTextToParse.substring(vNextTagIndex);
				iSectionNearText = "";
			}
		}else
			if( vBRIndex > -1)
			{
				iSectionTitle = iTextToParse.substring(0, vBRIndex);
				// With a newline but no tag, everything after the first line goes to the section
				// body, not the near text.
				iSectionText = iTextToParse.substring(vBRIndex+1 );
				iSectionNearText = "";

			}else
				if( vNextTagIndex > -1)
				{
					iSectionTitle = iTextToParse.substring(0, vNextTagIndex);
					iSectionText = iTextToParse.substring(vNextTagIndex);
					iSectionNearText = "";

				}else
				{
					iSectionTitle = aTextToParse;
				}


		if( iLevelToken != null && iLevelToken.startsWith("::T") )
		{
			try
			{
				// The two characters after "::T" give the level, for example "::T02" gives 2. A
				// token like "::TIT" or one that is too short falls back to 3.
				iIndex = Integer.parseInt( iLevelToken.substring( "::T".length() , "::T".length() + 2));
			}catch(Exception ex)
			{
				iIndex = 3;
			}
		}

		// For example, level 5 gives indicator 1 and depth 1, so the T01 font is used one point
		// smaller. Levels 2 to 3 keep full size.
		int vFontTypeIndicator = iIndex%4;
		int vFontTypeDepth = iIndex/4;

		Phrase vParDef = (Phrase) UIDocGenerator.iPhraseTableDefinition.get( "T03" );
		Font vTitleFont = vParDef != null ? vParDef.font() : UIDocGenerator.FONT_T03;

		// A given default font skips the T01 and T02 lookup, but vParDef still holds the T03
		// definition.
		if( aDefaultFont == null )
		switch(vFontTypeIndicator) {
			case 1:
				Phrase vParT01 = (Phrase) UIDocGenerator.iPhraseTableDefinition.get( "T01" );
				vParDef = vParT01;
				vTitleFont = vParT01 != null ? vParT01.font() : UIDocGenerator.FONT_T01;
				break;
			case 2:
				Phrase vParT02 = (Phrase) UIDocGenerator.iPhraseTableDefinition.get( "T02" );
				vParDef = vParT02;
				vTitleFont = vParT02 != null ? vParT02.font() : UIDocGenerator.FONT_T02;				
				break;
			default:
				break;
		}
		else
			vTitleFont = aDefaultFont;

		iFontTitleSize = vTitleFont.size();

		float vFontTitleSize =  iFontTitleSize - vFontTypeDepth;
		vTitleFont = new Font(vTitleFont);
		vTitleFont.setSize(vFontTitleSize);

		UIStyledParagraph vParagTitle = null;

		iSectionTitle.trim();
		// A phrase definition, when present, takes priority over vTitleFont, including a given
		// default font.
		if( vParDef != null)
			vParagTitle =  new UIStyledParagraph( iSectionTitle.trim(), vParDef);
		else
			vParagTitle = new UIStyledParagraph(iSectionTitle.trim(), vTitleFont );


		// iParentSection must not be null. The new section is attached to it right away, even
		// before parseText runs.
		iThisSection = iParentSection.addSection( vParagTitle, iSectionNumber);


		boolean vViewSection = ((UIDocGenerator) iGenerator).isSectionNumberVisible();

		if (vViewSection)
			iThisSection.setNumberDepth(20);
		else
			iThisSection.setNumberDepth(0);

	}

	//-------------------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the section
	 *
	 * @param aMaxLevel The max level to consider
	 *
	 * @return The section with the text inside
	 */
	public Section getSection(int aMaxLevel)
	{
		return parseText( aMaxLevel  );
	}

	//-------------------------------------------------------------------------------------------------------------------------
	/**
	 * Returns the text near the section title.
	 *
	 * @return A string
	 */
	public String getText()
	{
		return iSectionNearText;
	}

	//-------------------------------------------------------------------------------------------------------------------------
	/**
	 * Parses text for the lowest level (current level) and for every sub-level.
	 *
	 * Updates various variables as for example the text near section title and
	 * splits the string, separating every text depending on a token to be
	 * defined.
	 *
	 * @param aMaxLevel The max level to consider
	 *
	 * @return The section with the text inside
	 */
	private Section parseText(int aMaxLevel) {

		if (iSectionNearText != null && !"".equalsIgnoreCase(iSectionNearText.trim()) ) {
			if( iSectionNearText.startsWith("\n") )
				iSectionNearText = iSectionNearText.substring(1);

			((UIDocGenerator) iGenerator).convertTag(null, iSectionNearText, iThisSection, -1);
		}

		// The child separator is one level below this one, zero-padded to two digits. Level 3
		// gives "::T04" and level 9 gives "::T10".
		String vLevelTag = "::T" + ( iIndex < 9 ? "0" : "") + (iIndex+1);
		
		// Nested titles are renumbered relative to this level, for example at level 3 "::T01"
		// becomes "::T04", "::T02" becomes "::T05" and "::T03" becomes "::T06". A lower tag is
		// rewritten only if the one above it is present.
		if( iSectionText.indexOf( "::T01") > -1 )
		{
			iSectionText = StringUtility.replacePattern(iSectionText, "::T01", vLevelTag );
			
			if( iSectionText.indexOf( "::T02") > -1 )
			{
				iSectionText = StringUtility.replacePattern(iSectionText, "::T02", "::T" + ( iIndex < 8 ? "0" : "") + (iIndex+2));
				
				if( iSectionText.indexOf( "::T03") > -1 )
					iSectionText = StringUtility.replacePattern(iSectionText, "::T03", "::T" + ( iIndex < 7 ? "0" : "") + (iIndex+3));									
			}
		}
		
		// Element 0 holds the body before the first subsection. Subsections are numbered from 2,
		// as in the chapter creator.
		String vSplitArr[] = iSectionText.split(vLevelTag);
		
		// The generator must be a UIHtmlDocGenerator. Errors are logged and subsections are still
		// built.
		try
		{
			((UIHtmlDocGenerator)iGenerator).documentBuildingNew(new String(vSplitArr[0]), iThisSection, aMaxLevel -1);
		}catch(Exception ex)
		{LogManager.error(ex);}
		for (int i = 1; i < vSplitArr.length; i++)
		{
			UIHtmlDocSectionCreator vSectManager = new UIHtmlDocSectionCreator(iGenerator, iThisSection, i + 1,
					vSplitArr[i], vLevelTag );
			// Each deeper level receives aMaxLevel reduced by one.
			vSectManager.getSection(aMaxLevel -1);
		} // i

		return iThisSection;
	}

	//-------------------------------------------------------------------------------------------------------------------------
	public static void main( String[] args )
	{ }
}
