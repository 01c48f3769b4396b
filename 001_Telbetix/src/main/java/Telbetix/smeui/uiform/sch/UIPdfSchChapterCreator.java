/*
 * Turns tagged text into an iText Chapter for a UIPdfDocGenerator or a UIPdfSchGenerator. The
 * constructor fixes the chapter number, writes it back into the generator's counter and splits the
 * text into a title and a body. getChapter then cuts the body at the first marker level present
 * among ::T01/::TIT, ::T02 and ::T03. It renders the lead text into the chapter and passes each
 * later piece to a UIPdfSchSectionCreator.
 */
package Telbetix.smeui.uiform.sch;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uiform.UIStyledParagraph;
import Telbetix.smeui.uiform.doc.UIPdfDocGenerator;

import com.lowagie.text.Chapter;
import com.lowagie.text.Font;


public class UIPdfSchChapterCreator{

  
  String iTextToParse  = null;
  String iChapterTitle = "";
  String iChapterText = "";
  String iChapterNearText = "";
  int iChapterNumber  = 0;
  Chapter iChapter    = null;
  Object iGenerator = null;


  
  
  public UIPdfSchChapterCreator(Object aGenerator,String aTextToParse) {
    // The counter is incremented while the arguments are evaluated, before the delegated
    // constructor stores that value back through setChapterCounter.
    this(aGenerator,aTextToParse,nextChapterNumber(aGenerator),null);    
  }

  public UIPdfSchChapterCreator(Object aGenerator,String aTextToParse,Font aDefaultFont) {
	 this(aGenerator,aTextToParse,nextChapterNumber(aGenerator),aDefaultFont);
  }

  public UIPdfSchChapterCreator(Object aGenerator,String aTextToParse,int aChapterNumber) {
	  this(aGenerator,aTextToParse,aChapterNumber,null);
  }

  public UIPdfSchChapterCreator(Object aGenerator,String aTextToParse,int aChapterNumber,Font aDefaultFont) {
	iGenerator = aGenerator;
	iTextToParse = aTextToParse;
	iChapterNumber = aChapterNumber;
	if(iGenerator instanceof UIPdfDocGenerator)
		((UIPdfDocGenerator)iGenerator).setChapterCounter(iChapterNumber);
	else if(iGenerator instanceof UIPdfSchGenerator)
		((UIPdfSchGenerator)iGenerator).setChapterCounter(iChapterNumber);
	
    // The title ends at whichever comes first, a newline or "::". Example: "Intro\nbody::T01 x"
    // gives title "Intro", text "\nbody::T01 x" and near text "\nbody". "Intro::T01 x" gives title
    // "Intro", text "::T01 x" and empty near text.
    int vBRIndex  = iTextToParse.indexOf("\n");
    int vNextTagIndex = iTextToParse.indexOf("::");
    if ((vBRIndex > -1 ) && (vNextTagIndex > -1)){
      if (vBRIndex < vNextTagIndex) {
        iChapterTitle = iTextToParse.substring(0,vBRIndex);
        iChapterText = iTextToParse.substring(vBRIndex);
        iChapterNearText = iTextToParse.substring(vBRIndex, vNextTagIndex);
      }
      else { 
        iChapterTitle = iTextToParse.substring(0,vNextTagIndex);
        iChapterText = iTextToParse.substring(vNextTagIndex);
        iChapterNearText="";
      }  
    }
    else if (vBRIndex > -1) {
      iChapterTitle = iTextToParse.substring(0,vBRIndex);
      iChapterText = iTextToParse.substring(vBRIndex);
      iChapterNearText = iTextToParse.substring(vBRIndex);
    }
    else if (vNextTagIndex > -1) {
      iChapterTitle = iTextToParse.substring(0,vNextTagIndex);
      iChapterText = iTextToParse.substring(vNextTagIndex);  
      iChapterNearText = "";
    }
    else
      iChapterTitle = aTextToParse;
    Font vTitleFont = UIDocGenerator.FONT_T01;
    if(aDefaultFont != null) vTitleFont = aDefaultFont;
    iChapter = new Chapter(new UIStyledParagraph(iChapterTitle.trim(), vTitleFont), iChapterNumber);
   
    // The generator must be a UIDocGenerator or this cast throws. A number depth of 0 hides the
    // chapter number in the heading, while 20 shows it.
    boolean vViewSection = ((UIDocGenerator)iGenerator).isSectionNumberVisible();
    if(vViewSection)
    	iChapter.setNumberDepth(20);
    else	
    	iChapter.setNumberDepth(0);
  }
  
  // Increments the generator's chapter counter and returns the new value
  private static int nextChapterNumber(Object aGenerator){
	  // Any generator that is not a UIPdfDocGenerator is cast to UIPdfSchGenerator, so other types
	  // throw ClassCastException. Example: a counter at 2 becomes 3 and 3 is returned.
	  if(aGenerator instanceof UIPdfDocGenerator){
		  UIPdfDocGenerator vGenerator = (UIPdfDocGenerator)aGenerator;
		   return ++vGenerator.iChapterDocumentCounter;
	  }
	  else{
		  UIPdfSchGenerator vGenerator = (UIPdfSchGenerator)aGenerator;
		  return ++vGenerator.iChapterDocumentCounter;
	  }
		   
  }
  
  public String getChapterNearText() {
    return iChapterNearText;
  }
  
  public String getChapterText() {
    return iChapterText;
  }

  /**
   * Each call parses again and appends to the same Chapter, so a second call adds the body twice.
   */
  public Chapter getChapter(int aMaxLevel){
    return parseText(aMaxLevel);
  }
  
  private Chapter parseText(int aMaxLevel) {
    
    // split drops trailing empty pieces, so "a::T01" yields just ["a"] and counts as having no T01
    // marker. "::TIT" is tried only in that case.
    String vSplitToken = "::T01";
    String[] vT01Split = iChapterText.split(vSplitToken);
    if(vT01Split.length<2) {
      vSplitToken = "::TIT";
      vT01Split = iChapterText.split(vSplitToken);     
    }
    if(vT01Split.length>1) {
      // Text before the first marker goes into the chapter itself. A doc generator renders it with
      // documentBuildingNew, which logs any failure and continues; otherwise the result of
      // convertTag is added.
      if(iGenerator instanceof UIPdfDocGenerator){
    	  try{
    		  ((UIPdfDocGenerator)iGenerator).documentBuildingNew(new String(vT01Split[0]),iChapter,aMaxLevel);
    	  }catch(Exception ex){ LogManager.error(ex);}  
      }
      else
    	  iChapter.add(((UIPdfSchGenerator)iGenerator).convertTag(new String(vT01Split[0])));
      
      // Pieces after the first marker become sections of this chapter numbered from 2, each given
      // the split token that produced it.
      for (int i = 1; i < vT01Split.length; i++) {
        UIPdfSchSectionCreator vSection = new UIPdfSchSectionCreator(iGenerator,iChapter, i+1,new String(vT01Split[i]),vSplitToken);
        vSection.getSection(aMaxLevel);  
      }      
    }
    else {
      
      vSplitToken = "::T02";
      String[] vT02Split = iChapterText.split(vSplitToken);
      if(vT02Split.length>1) {
        // In the T02 and T03 branches the doc generator receives its own iMaxLevel rather than
        // aMaxLevel; sections still get aMaxLevel.
        if(iGenerator instanceof UIPdfDocGenerator){
          try{
        	  ((UIPdfDocGenerator)iGenerator).documentBuildingNew(new String(vT02Split[0]),iChapter,((UIPdfDocGenerator)iGenerator).iMaxLevel);
          }catch(Exception ex){ LogManager.error(ex);}  
        }
        else
      	  iChapter.add(((UIPdfSchGenerator)iGenerator).convertTag(new String(vT02Split[0])));
        for (int i = 1; i < vT02Split.length; i++) {
          UIPdfSchSectionCreator vSection = new UIPdfSchSectionCreator(iGenerator,iChapter, i+1,new String(vT02Split[i]),vSplitToken);
          vSection.getSection(aMaxLevel);  
        }
      }
      else {
                  
        vSplitToken = "::T03";
        String[] vT03Split = iChapterText.split(vSplitToken);
        if(vT03Split.length>1) {
          if(iGenerator instanceof UIPdfDocGenerator){
            try{
          	  ((UIPdfDocGenerator)iGenerator).documentBuildingNew(new String(vT03Split[0]),iChapter,((UIPdfDocGenerator)iGenerator).iMaxLevel);
            }catch(Exception ex){ LogManager.error(ex);}  
          }
          else
        	  iChapter.add(((UIPdfSchGenerator)iGenerator).convertTag(new String(vT03Split[0])));
          for (int i = 1; i < vT03Split.length; i++) {
            UIPdfSchSectionCreator vSection = new UIPdfSchSectionCreator(iGenerator,iChapter, i+1,new String(vT03Split[i]),vSplitToken);
            vSection.getSection(aMaxLevel);  
          }
        }
        else {
          // With no marker at all the whole body is still rendered unless it is empty; an empty
          // body splits to [""] and is skipped.
          if(vT03Split.length > 0 && !("".equalsIgnoreCase((vT03Split[0])))){
            if(iGenerator instanceof UIPdfDocGenerator){
              try{
            	  ((UIPdfDocGenerator)iGenerator).documentBuildingNew(new String(vT03Split[0]),iChapter,((UIPdfDocGenerator)iGenerator).iMaxLevel);
              }catch(Exception ex){ LogManager.error(ex);}  
            }
            else
        	  iChapter.add(((UIPdfSchGenerator)iGenerator).convertTag(new String(vT03Split[0])));
         
          }
        }
      }
    }
    return iChapter;
   
  }
  
}
