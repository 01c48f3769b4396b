/*
 * Builds one numbered subsection under a parent iText Section and then, recursively, its own
 * subsections. The constructor cuts the text into title, lead-in and body, reads a numeric level
 * from the level token, picks the title font and size for that level and at once adds the titled
 * section to the parent. getSection adds the lead-in and moves the body's ::T01 to ::T03 tags
 * below its own level. It then gives the part before the next-level tag to the generator and
 * starts a new creator for each later part, one level deeper and with aMaxLevel reduced by one.
 */
package Telbetix.smeui.uiform.doc;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uiform.UIStyledParagraph;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Section;

import java.awt.Color;

public class UIPdfDocSectionCreator {

	String iTextToParse = null;
		
	String iSectionTitle = "";
	String iSectionText = "";
	/**
	 * Set only when a newline comes before the first "::"; in every other case it stays empty.
	 */
	String iSectionNearText = "";
	int iSectionNumber =1;
	Section iParentSection = null;
	Section iThisSection = null;
	Object iGenerator = null;
	/**
	 * Numeric level read from the token's two digits, or 3 when they cannot be read.
	 */
	int iIndex = 3;
	float iFontTitleSize = 14f;
	
	String iLevelToken = "::T03";

	public UIPdfDocSectionCreator( Object aGenerator, Section aParentSection, int aSectionNumber, String aTextToParse, String aLevelToken ){

		this( aGenerator, aParentSection, aSectionNumber, aTextToParse, aLevelToken, null );
	}
	
	public UIPdfDocSectionCreator( Object aGenerator, Section aParentSection, int aSectionNumber, String aTextToParse, String aLevelToken, Font aDefaultFont ) {

		iGenerator = aGenerator;
		iParentSection = aParentSection;
		iTextToParse = aTextToParse;
		iLevelToken = aLevelToken;
		iSectionNumber = aSectionNumber;
		
		int vBRIndex = iTextToParse.indexOf( "\n" );
		int vNextTagIndex = iTextToParse.indexOf( "::" );

		if ( vBRIndex > -1 && vNextTagIndex > -1 ) {

			if ( vBRIndex < vNextTagIndex ) {
				iSectionTitle = iTextToParse.substring( 0, vBRIndex );
				iSectionNearText = iTextToParse.substring( vBRIndex + 1, vNextTagIndex );
				iSectionText = iTextToParse.substring( vNextTagIndex );
			}
			else {
				iSectionTitle = iTextToParse.substring( 0, vNextTagIndex );
				iSectionText = iTextToParse.substring( vNextTagIndex );
				iSectionNearText = "";
			}
		}
		else {
			// Unlike the chapter creator, text after a newline with no tag counts as body, not
			// lead-in, so parseText passes it to the generator.
			if ( vBRIndex > -1 ) {
				iSectionTitle = iTextToParse.substring( 0, vBRIndex );
				iSectionText = iTextToParse.substring( vBRIndex + 1 );
				iSectionNearText = "";
			}
			else {
				if ( vNextTagIndex > -1 ) {
					iSectionTitle = iTextToParse.substring( 0, vNextTagIndex );
					iSectionText = iTextToParse.substring( vNextTagIndex );
					iSectionNearText = "";
				} else
					iSectionTitle = aTextToParse;
			}
		}
		
		if ( iLevelToken != null && iLevelToken.startsWith( "::T" ) ){
			
			try{
				// Reads the two characters after "::T", so "::T05" gives 5; "::TIT", or a token
				// shorter than five characters, throws and is caught, leaving 3.
				iIndex =  Integer.parseInt(iLevelToken.substring( "::T".length(), "::T".length()+2 ));
			} catch ( Exception ex ){
				
				iIndex = 3;
			}			
		}
		
		// The title font cycles with the level: remainder 1 uses the T01 font, 2 the T02 font, and
		// 0 or 3 the T03 font, while each full group of four lowers the size by one. Level 5 gives
		// depth 1 and remainder 1, the T01 font one point smaller.
		int vFontTypeDepth = iIndex / 4;
		int vFontTypeIndicator = iIndex % 4;

		Phrase vParDef = (Phrase) UIDocGenerator.iPhraseTableDefinition.get("T03" );
		Font vTitleFont = vParDef != null ? vParDef.font() : UIDocGenerator.FONT_T03;			

		if(aDefaultFont == null) {
			switch (vFontTypeIndicator) {				
				case 1:
					Phrase vParT01 = (Phrase) UIDocGenerator.iPhraseTableDefinition.get("T01" );
					vTitleFont = vParT01 != null ? vParT01.font() : UIDocGenerator.FONT_T01;
					break;				
				case 2:
					Phrase vParT02 = (Phrase) UIDocGenerator.iPhraseTableDefinition.get("T02" );
					vTitleFont = vParT02 != null ? vParT02.font() : UIDocGenerator.FONT_T02;				
					break;
			}
		} else {
			// A given default font skips the choice by level but still gets the size reduction
			// below.
			vTitleFont = aDefaultFont;
		}
		
		// The size is written into a copy, so the shared table or default font keeps its own. It
		// never goes below 10, so 14 at depth 1 becomes 13.
		vTitleFont = new Font(vTitleFont);
		iFontTitleSize = vTitleFont.size();
		float vFontTitleSize = iFontTitleSize - vFontTypeDepth;			
		if(vFontTitleSize < 10)
			vFontTitleSize = 10;
		vTitleFont.setSize(vFontTitleSize);
		
		if ( iGenerator != null && iGenerator instanceof UIPdfDocGenerator ){
			
			String vTitColorString = ((UIPdfDocGenerator)iGenerator).getSectionTitleFgColor();
			if ( vTitColorString != null ){
				Color vTitColor = TelbetixFormatUtility.colorCodeToColorObj(vTitColorString);
				if ( vTitColor != null ) vTitleFont.setColor(vTitColor);
			}	

		}
		UIStyledParagraph vTitlePar = new UIStyledParagraph( iSectionTitle.trim(), vTitleFont );
		vTitlePar.setLeading(20);
		// The section is attached to the parent during construction, so it is in the document even
		// if getSection is never called.
		iThisSection = iParentSection.addSection( vTitlePar, iSectionNumber );

		boolean vViewSection = iGenerator != null ? ((UIDocGenerator)iGenerator).isSectionNumberVisible() : false ;
		
		if( vViewSection )
			iThisSection.setNumberDepth( 20 );
		else				
			iThisSection.setNumberDepth( 0 );
		
		if ( iParentSection != null ){
		}
	}

//------------------------------------------------------------------------------------------------------------------------------
	
	public Section getSection( int aMaxLevel ) {

		return parseText( aMaxLevel );
	}
	
	public String getText(){
		return iSectionNearText;
	}
	
//------------------------------------------------------------------------------------------------------------------------------	

	private Section parseText( int aMaxLevel ) {

		if ( iSectionNearText != null && !"".equalsIgnoreCase(iSectionNearText.trim())){
			
			if(iSectionNearText.startsWith("\n"))
				iSectionNearText = iSectionNearText.substring(1);

			((UIDocGenerator)iGenerator).convertTag( null, iSectionNearText, iThisSection, -1 );
		}
		
		// Tag of the next level down, padded to two digits: level 3 gives "::T04", level 9 gives
		// "::T10".
		String vLevelTag = "::T" + (iIndex < 9 ? "0" : "" ) + (iIndex+1);

		// Top-level tags inside this body are moved below the current level so they split at the
		// right depth; at level 3, ::T01, ::T02 and ::T03 become ::T04, ::T05 and ::T06. ::T02 is
		// moved only if ::T01 occurs, and ::T03 only if ::T02 does too.
		if( iSectionText.indexOf("::T01")>-1 ) {

			iSectionText = StringUtility.replacePattern(iSectionText,"::T01", vLevelTag ); 

			if (iSectionText.indexOf("::T02")>-1 ) {
				iSectionText = StringUtility.replacePattern(iSectionText,"::T02", "::T" + ( iIndex < 8 ? "0" : "" ) + (iIndex+2) );
				
				if (iSectionText.indexOf("::T03")>-1 ) {
					iSectionText = StringUtility.replacePattern(iSectionText,"::T03", "::T" + ( iIndex < 7 ? "0" : "" ) + (iIndex+3) );
				}
			}
		}

		String vSplitArr[] = iSectionText.split( vLevelTag );
		
		try{
			
			// The generator is cast to UIPdfDocGenerator; any exception from that or from the
			// build is logged and the child sections are still created.
			if (iGenerator != null){
				((UIPdfDocGenerator)iGenerator).documentBuildingNew( new String(vSplitArr[0]), iThisSection, aMaxLevel -1 );
			}
		}catch(Exception ex){
			LogManager.error(ex);
		}

		// Each further piece becomes a child numbered with its index plus one, split on the next
		// level's tag and allowed one level less.
		for (int i = 1; i < vSplitArr.length; i++) {
			UIPdfDocSectionCreator vSectManager = new UIPdfDocSectionCreator( iGenerator, iThisSection, i+1, vSplitArr[i], vLevelTag ); 
			vSectManager.getSection( aMaxLevel -1 );
		}

		return iThisSection;
	}
	
//------------------------------------------------------------------------------------------------------------------------------
	
	public static void main( String[] args ) {


	}

}
