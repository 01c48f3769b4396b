/*
 * Turns one block of marked-up text into a UIPdfDocChapter. The constructor cuts the text into a
 * title, a lead-in ("near text") and a tagged body, and getChapter then builds the chapter from
 * those parts. The body is split on the first heading level it contains: ::T01 (or ::TIT), then
 * ::T02, then ::T03. The text before the first tag goes into the chapter itself, and each later
 * piece goes to UIPdfDocSectionCreator as a subsection. The chapter number is written into the
 * generator's chapter counter at construction; unless a number is given, it comes from
 * incrementing the generator's iChapterDocumentCounter, so each such creator uses up one number.
 */
package Telbetix.smeui.uiform.doc;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uiform.UIStyledParagraph;
import Telbetix.smeui.uiform.sch.UIPdfSchGenerator;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;

import java.awt.Color;

public class UIPdfDocChapterCreator {

	String iTextToParse = null;
		
	String iChapterTitle = "";
	
	String iChapterText = "";
	/**
	 * Stays null when the text has neither a newline nor a "::" tag, in which case the whole text
	 * becomes the title and the null checks in parseText skip the lead-in.
	 */
	String iChapterNearText = null;
	int iChapterNumber =0;
	UIPdfDocChapter iChapter = null;
	Object iGenerator = null;
	Font iDefaultFont = null;
	/**
	 * Heading level at which this creator builds the chapter heading itself; parseText compares it
	 * without regard to case.
	 */
	String iTag = "::T01";
	/**
	 * Read from the generator only for UIPdfDocGenerator and used only for chapters built at the
	 * ::T01 level.
	 */
	boolean iNewPage = false;
	
	public UIPdfDocChapterCreator( UIDocGenerator aGenerator, String aTextToParse ){
		
		this( aGenerator, aTextToParse, "::T01");
	}
		
	public UIPdfDocChapterCreator( UIDocGenerator aGenerator, String aTextToParse, String aTag ){

		// The constructor called here leaves the default ::T01 tag, so the given tag is written
		// afterwards; nextChapterNumber runs before that constructor, so the generator counter is
		// bumped first.
		this( aGenerator, aTextToParse, nextChapterNumber(aGenerator), null);
		iTag = aTag;
	}
	
	
	public UIPdfDocChapterCreator( UIDocGenerator aGenerator, String aTextToParse, Font aDefaultFont ){

		this( aGenerator, aTextToParse, nextChapterNumber(aGenerator), aDefaultFont );
	}

	/**
	 * An explicit number leaves iChapterDocumentCounter as it is but is still passed to
	 * setChapterCounter.
	 */
	public UIPdfDocChapterCreator( UIDocGenerator aGenerator, String aTextToParse, int aChapterNumber ){

		this( aGenerator, aTextToParse, aChapterNumber, null );
	}
	
	public UIPdfDocChapterCreator( UIDocGenerator aGenerator, String aTextToParse, int aChapterNumber, Font aDefaultFont ) {

		iGenerator = aGenerator;
		iTextToParse = aTextToParse;
		iChapterNumber = aChapterNumber;

		if ( iGenerator instanceof UIPdfDocGenerator ){
			((UIPdfDocGenerator)iGenerator).setChapterCounter(iChapterNumber);
			iNewPage = ((UIPdfDocGenerator)iGenerator).isNewPageOnChapter();
		} else if( iGenerator instanceof UIPdfSchGenerator ){
			((UIPdfSchGenerator)iGenerator).setChapterCounter(iChapterNumber);
		}

		// Title, lead-in and body are cut at the first newline and the first "::". Example:
		// "Intro\nSome words::T01Sub" has the newline at 5 and the tag at 16, giving title
		// "Intro", lead-in "Some words" and body "::T01Sub".
		int vBRIndex = iTextToParse.indexOf( "\n" );
		int vNextTagIndex = iTextToParse.indexOf( "::" );

		if ( vBRIndex > -1 && vNextTagIndex > -1 ) {

			if ( vBRIndex < vNextTagIndex ) {
				iChapterTitle = iTextToParse.substring( 0, vBRIndex );
				iChapterNearText = iTextToParse.substring( vBRIndex + 1, vNextTagIndex );
				iChapterText = iTextToParse.substring( vNextTagIndex );
			}
			else {
				// A tag before any newline makes everything from the tag on the body, newlines
				// included, with no lead-in.
				iChapterTitle = iTextToParse.substring( 0, vNextTagIndex );
				iChapterNearText = "";
				iChapterText = iTextToParse.substring( vNextTagIndex );
			}
		}
		else {
			if ( vBRIndex > -1 ) {
				iChapterTitle = iTextToParse.substring( 0, vBRIndex );
				// With no tag, all text after the first newline is lead-in and the body is empty,
				// so no split below finds anything.
				iChapterNearText = iTextToParse.substring( vBRIndex + 1 );
				iChapterText = "";
			}
			else {
				if ( vNextTagIndex > -1 ) {
					iChapterTitle = iTextToParse.substring( 0, vNextTagIndex );
					iChapterNearText = "";
					iChapterText = iTextToParse.substring( vNextTagIndex );
				}
				else
					iChapterTitle = aTextToParse;
			}
		}
		iDefaultFont = aDefaultFont;
	}

//------------------------------------------------------------------------------------------------------------------------------
	
	// Increments the generator's chapter counter and returns the new value (1 without a generator)
	private static int nextChapterNumber( UIDocGenerator aGenerator ){

		if ( aGenerator == null ){
			
			return 1;
			
		} else if ( aGenerator instanceof UIPdfDocGenerator ){
			
			UIPdfDocGenerator vGenerator = (UIPdfDocGenerator)aGenerator;
			vGenerator.iChapterDocumentCounter = vGenerator.iChapterDocumentCounter + 1;
			return vGenerator.iChapterDocumentCounter;
			
		}else {
			
			// Every generator that is not a UIPdfDocGenerator is handled here as a
			// UIPdfSchGenerator with its own counter.
			UIPdfSchGenerator vGenerator = (UIPdfSchGenerator)aGenerator;
			vGenerator.iChapterDocumentCounter = vGenerator.iChapterDocumentCounter + 1;
			return vGenerator.iChapterDocumentCounter;
		}
		
	}
	
	public String getChapterNearText(){
		
		return iChapterNearText;
	}
	
	public String getChapterText(){
		return iChapterText;
	}
	
//------------------------------------------------------------------------------------------------------------------------------
	public UIPdfDocChapter getChapter( int aMaxLevel ) {

		return parseText( aMaxLevel );
	}
//------------------------------------------------------------------------------------------------------------------------------
	
	private UIPdfDocChapter parseText( int aMaxLevel ) {

		String vSplitToken = "::T01";
		// String.split takes a regex, but these tags have no special characters, so they match
		// literally. "::TIT" has no level digits, so a section creator given it falls back to
		// level 3.
		String vT01Split[] = iChapterText.split( "::T01" );

		if( vT01Split.length < 2 ) {
			vSplitToken = "::TIT";
			vT01Split = iChapterText.split( "::TIT" );
		}
		
		Phrase vParT01 = (Phrase) UIDocGenerator.iPhraseTableDefinition.get("T01" );
		// Set once the lead-in has been converted, so the fallback at the end of parseText does
		// not add it a second time.
		boolean vChapterNearTextStillAdded = false;
		// Without a T01 phrase entry this is a copy of the shared FONT_T01, so the colour set below
		// stays with this chapter.
		Font vTitleFont = vParT01 != null ? vParT01.font() : new Font(UIDocGenerator.FONT_T01);
		
		if ( iGenerator != null && iGenerator instanceof UIPdfDocGenerator ){
			
			String vTitColorString = ((UIPdfDocGenerator)iGenerator).getChapterTitleFgColor();
			if ( vTitColorString != null ){
				Color vTitColor = TelbetixFormatUtility.colorCodeToColorObj(vTitColorString);
				if ( vTitColor != null ) vTitleFont.setColor(vTitColor);
			}	

		}
			
		// A ::T01 tag, or text split at the top level, builds the chapter here. Otherwise, for ::T02
		// or ::T03 it is built in the matching branch below, and only if no higher level split the text.
		if ( "::T01".equalsIgnoreCase(iTag) || vT01Split.length > 1 ){
			// The default font only matters in the branch without a T01 phrase entry; with an
			// entry, the paragraph is built from the phrase.
			if(iDefaultFont != null)
				vTitleFont = iDefaultFont; 
			
			if(vParT01 != null) { 
				iChapter = new UIPdfDocChapter( new UIStyledParagraph( iChapterTitle.trim(), vParT01 ), iChapterNumber, iNewPage );
			} else {
				iChapter = new UIPdfDocChapter( new UIStyledParagraph( iChapterTitle.trim(), vTitleFont ), iChapterNumber, iNewPage );
			}
			// In iText a number depth of 0 shows no number, while 20 shows numbers down to twenty
			// nested levels.
			boolean vViewSection = iGenerator != null ? ((UIDocGenerator)iGenerator).isSectionNumberVisible() : false ;
			if( vViewSection )
				iChapter.setNumberDepth( 20 );
			else				
				iChapter.setNumberDepth( 0 );
			
			// Unlike the T02 branch, blank lead-in is still converted here as long as it is not
			// null.
			if ( iChapterNearText != null ){
				if(iChapterNearText.startsWith("\n"))
					iChapterNearText = iChapterNearText.substring(1);

				((UIDocGenerator)iGenerator).convertTag( null, iChapterNearText, iChapter, -1 );
				vChapterNearTextStillAdded = true;
			}	
		}
		// Text before the first tag goes into the chapter only for UIPdfDocGenerator; each
		// following piece becomes a subsection numbered with its index plus one, so from 2 upward.
		if ( vT01Split.length > 1 ){
			if ( iGenerator != null && iGenerator instanceof UIPdfDocGenerator ){
				((UIPdfDocGenerator)iGenerator).convertTag(null, new String(vT01Split[0]), iChapter, -1 );
				
			}
			
			for (int i = 1; i < vT01Split.length; i++) {
				// The split token tells the section creator its level, which sets its title font
				// and the tag its own body is split on.
				UIPdfDocSectionCreator vSection = new UIPdfDocSectionCreator( iGenerator, iChapter, i+1, new String(vT01Split[i]), vSplitToken ); 
				vSection.getSection( aMaxLevel );
			}
		} else{
			// Reached only when the body has no ::T01 or ::TIT split; a chapter already built for
			// a ::T01 tag is kept, otherwise it is built here for a ::T02 tag.
			vSplitToken = "::T02";
			Phrase vParT02 = (Phrase) UIDocGenerator.iPhraseTableDefinition.get("T02" );
			Font vTitle2Font = vParT02 != null ? vParT02.font() : UIDocGenerator.FONT_T02;
			
			if ( "::T02".equalsIgnoreCase(iTag) ){
				if(iDefaultFont != null)
					vTitleFont = iDefaultFont;

				if(vParT02 != null) { 
					// Chapters built at the T02 or T03 level always pass false for a new page,
					// whatever the generator setting.
					iChapter = new UIPdfDocChapter( new UIStyledParagraph( iChapterTitle.trim(), vParT02 ), iChapterNumber, false );
				} else {
					iChapter = new UIPdfDocChapter( new UIStyledParagraph( iChapterTitle.trim(), vTitle2Font ), iChapterNumber, false );
				}
				boolean vViewSection = ((UIDocGenerator)iGenerator).isSectionNumberVisible();
				if( vViewSection )
					iChapter.setNumberDepth( 20 );
				else				
					iChapter.setNumberDepth( 0 );
				
				// Here blank lead-in is skipped, not converted.
				if ( iChapterNearText != null && !"".equalsIgnoreCase(iChapterNearText.trim()) ) {
					
					if(iChapterNearText.startsWith("\n"))
						iChapterNearText = iChapterNearText.substring(1);

					((UIDocGenerator)iGenerator).convertTag( null, iChapterNearText, iChapter, -1 );
					vChapterNearTextStillAdded = true;
				}	
			}

			String vT02Split[] = iChapterText.split( "::T02" );
			if ( vT02Split.length > 1 ){
				
				if ( iGenerator instanceof UIPdfDocGenerator ){
					((UIPdfDocGenerator)iGenerator).convertTag(null, new String(vT02Split[0]), iChapter, -1 );					
				} else {
					// UIPdfSchGenerator returns the converted element, which is added to the
					// chapter, whereas UIPdfDocGenerator writes into the chapter it is given.
					iChapter.add(((UIPdfSchGenerator)iGenerator).convertTag( new String(vT02Split[0])));
				}
							
				for (int i = 1; i < vT02Split.length; i++) {
					UIPdfDocSectionCreator vSection = new UIPdfDocSectionCreator( iGenerator, iChapter, i+1, new String(vT02Split[i]), vSplitToken ); 
					vSection.getSection( aMaxLevel );
				}
			} else {
				// Last level tried; a ::T03 tag makes this the place where the chapter is built.
				vSplitToken = "::T03";
				Phrase vParT03 = (Phrase) UIDocGenerator.iPhraseTableDefinition.get("T03" );
				Font vTitle3Font = vParT03 != null ? vParT03.font() : UIDocGenerator.FONT_T03;

				if ( "::T03".equalsIgnoreCase(iTag) ){
					if(iDefaultFont != null)
						vTitleFont = iDefaultFont;

					if( vParT03 != null ) { 
						iChapter = new UIPdfDocChapter( new UIStyledParagraph( iChapterTitle.trim(), vParT03 ), iChapterNumber, false );
					} else { 
						iChapter = new UIPdfDocChapter( new UIStyledParagraph( iChapterTitle.trim(), vTitle3Font ), iChapterNumber, false );
					}
					boolean vViewSection = ((UIDocGenerator)iGenerator).isSectionNumberVisible();
					if( vViewSection )
						iChapter.setNumberDepth( 20 );
					else				
						iChapter.setNumberDepth( 0 );
				}

				String vT03Split[] = iChapterText.split( "::T03" );
                if ( vT03Split.length > 1 ) {
                	
                    if ( iGenerator instanceof UIPdfDocGenerator )  {
                    	((UIPdfDocGenerator)iGenerator).convertTag(null,  new String(vT03Split[0]), iChapter, -1 );                   	
                    } else {
                    	iChapter.add(((UIPdfSchGenerator)iGenerator).convertTag( new String(vT03Split[0])));
                    }
                    
                    for ( int i = 1; i < vT03Split.length; i++ ){
                        UIPdfDocSectionCreator vSection = new UIPdfDocSectionCreator( iGenerator, iChapter, i+1, new String(vT03Split[i]), vSplitToken ); 
                        vSection.getSection( aMaxLevel );
                    }
                } else {
					// With no heading tag at any level the chapter gets no subsections: the
					// lead-in is added unless an earlier branch already did, then the whole body,
					// which is vT03Split[0], is built as plain content.
					if ( iChapterNearText != null && !"".equalsIgnoreCase(iChapterNearText.trim())&& !vChapterNearTextStillAdded ){
						
						if(iChapterNearText.startsWith("\n"))
							iChapterNearText = iChapterNearText.substring(1);

						((UIDocGenerator)iGenerator).convertTag( null, iChapterNearText, iChapter, -1 );						
					}				
					if ( vT03Split.length > 0 && !"".equalsIgnoreCase(vT03Split[0])){
						if ( iGenerator instanceof UIPdfDocGenerator ){
							// Uses the generator's own iMaxLevel instead of aMaxLevel; a failure
							// is logged and the chapter is returned with whatever was added.
							try {
								((UIPdfDocGenerator)iGenerator).documentBuildingNew( new String(vT03Split[0]), iChapter, ((UIPdfDocGenerator)iGenerator).iMaxLevel );
							} catch (Exception ex) {
								LogManager.error(ex);
							}
						}else{
							iChapter.add(((UIPdfSchGenerator)iGenerator).convertTag( new String(vT03Split[0])));
						}				
					}
				}
			}
		}
		return iChapter;
	}

}
