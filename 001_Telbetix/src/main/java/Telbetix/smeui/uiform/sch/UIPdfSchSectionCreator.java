/*
 * Turns a block of tagged text into a numbered PDF section under a parent section, then splits the
 * rest of the text on the next deeper level tag and recurses, so each piece becomes a subsection.
 * The constructor parses the title, picks and scales the title font, and attaches the section.
 * getSection must then be called to pass the body text to the generator and to build the children.
 * The generator object is cast to UIDocGenerator in the constructor and to UIPdfDocGenerator while
 * parsing.
 */
package Telbetix.smeui.uiform.sch;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uiform.UIStyledParagraph;
import Telbetix.smeui.uiform.doc.UIPdfDocGenerator;

import com.lowagie.text.Font;
import com.lowagie.text.Section;

public class UIPdfSchSectionCreator {
	String iTextToParse = null;
	String iSectionTitle = "";
	String iSectionText = "";
	/**
	 * Text between the first line break and the first tag, including the break itself; it is empty
	 * when a tag comes before the break or when the text has no break.
	 */
	String iSectionNearText = "";
    int iSectionNumber = 1;
    Section iParentSection = null;
    String iLevelToken = "::T03";
    Section iThisSection = null;
	Object iGenerator = null;
	/**
	 * Depth level read from the level token; it stays 3 when the token is null, lacks the "::T"
	 * prefix, or is not followed by two digits.
	 */
	int iIndex = 3;
	/**
	 * Unscaled size of the chosen title font; the depth reduction is applied only to the font used
	 * for the title.
	 */
	float iFontTitleSize = 14;
	
	/**
	 * Same as the full constructor with no default font, so the title font is chosen from the
	 * level.
	 */
	public UIPdfSchSectionCreator(Object aGenerator, Section aParentSection, int aSectionNumber, String aTextToParse, String aLevelToken) {
		this(aGenerator,aParentSection,aSectionNumber,aTextToParse,aLevelToken, null);
	}

    public UIPdfSchSectionCreator(Object aGenerator, Section aParentSection, int aSectionNumber, String aTextToParse, String aLevelToken,Font aDefaultFont) {
    	iGenerator = aGenerator;
        iParentSection = aParentSection;
        iTextToParse = aTextToParse;
        iLevelToken = aLevelToken;
        iSectionNumber = aSectionNumber;
        // The title ends at the first line break or at the first tag, whichever comes first
        int vBRIndex = iTextToParse.indexOf("\n");
        int vNextTagIndex = iTextToParse.indexOf("::");
        // For "Intro\nbody ::T04 Child", the title is "Intro", the section text starts at the
        // break, and the near text is "\nbody ".
        if (vBRIndex > -1 && vNextTagIndex > -1) {
			if (vBRIndex < vNextTagIndex) {
				iSectionTitle = iTextToParse.substring(0, vBRIndex);
				iSectionText = iTextToParse.substring(vBRIndex);
				iSectionNearText = iTextToParse.substring(vBRIndex, vNextTagIndex);
			} else {
				// The tag comes first, so the title is the text before it and the section text
				// starts at the tag.
				iSectionTitle = iTextToParse.substring(0, vNextTagIndex);
				iSectionText = iTextToParse.substring(vNextTagIndex);
				iSectionNearText = ""; 
			}
		}else if (vBRIndex > -1) {
			iSectionTitle = iTextToParse.substring(0, vBRIndex);
			iSectionText = iTextToParse.substring(vBRIndex);
			iSectionNearText = iTextToParse.substring(vBRIndex);
		} else if (vNextTagIndex > -1) {
			iSectionTitle = iTextToParse.substring(0, vNextTagIndex);
			iSectionText = iTextToParse.substring(vNextTagIndex);
			iSectionNearText = ""; 
		} else {
			// With neither a break nor a tag, the whole text is the title and the section text
			// stays empty, so getSection adds no subsections.
			iSectionTitle = aTextToParse;
		}
        
        if (iLevelToken != null && iLevelToken.startsWith("::T")) {
        	try {
        		// Reads exactly the two characters after "::T", so "::T05" gives 5; a shorter
        		// token throws here and falls back to 3.
        		iIndex = Integer.parseInt(iLevelToken.substring("::T".length(),"::T".length()+2));
        	} catch (Exception ex) {
        		iIndex = 3;
        	}
        }
        Font vTitleFont = UIDocGenerator.FONT_T03;
        // The level picks the font in cycles of four and shrinks it by one point per completed
        // cycle: level 5 gives 5%4=1, FONT_T01, and 5/4=1, one point smaller; remainders 0 and 3
        // keep FONT_T03.
        int vFontTypeIndicator = iIndex%4;
        int vFontTypeDepth = iIndex/4;
        
        if (aDefaultFont==null) {
	        switch (vFontTypeIndicator) {
	        	case 1:
	        		vTitleFont = UIDocGenerator.FONT_T01;
	        		break;
	        	case 2:
	        		vTitleFont = UIDocGenerator.FONT_T02;
	        		break;
	        	default:
	        		break;
	        }
        } else {
        	vTitleFont = aDefaultFont;
        }
        // The size is set on a new Font built from the chosen one, not on the chosen font itself.
        vTitleFont = new Font(vTitleFont);
        iFontTitleSize = vTitleFont.size();
        float vFontTitleSize = iFontTitleSize - vFontTypeDepth;
        vTitleFont.setSize(vFontTitleSize);
        
        iThisSection = iParentSection.addSection(new UIStyledParagraph(iSectionTitle.trim(),vTitleFont),aSectionNumber);
        // A number depth of 20 shows up to twenty levels of the section number in the title; 0
        // shows none.
        boolean vViewSection = ((UIDocGenerator)iGenerator).isSectionNumberVisible();
        if (vViewSection) {
        	iThisSection.setNumberDepth(20);
        } else {
        	iThisSection.setNumberDepth(0);
        }
    }
   
    /**
     * Set by the constructor; parseText does not change it.
     */
    public String getSectionNearText() {
    	return iSectionNearText;
    }
    /**
     * Fills the section made by the constructor and returns it; aMaxLevel is lowered by one for
     * the body and for each child level.
     */
    public Section getSection(int aMaxLevel) {
        return parseText(aMaxLevel);
    }
    
    
    private Section parseText(int aMaxLevel) {
    	// The child tag is one level deeper, zero-padded to two digits: iIndex 3 gives "::T04",
    	// iIndex 9 gives "::T10".
    	String vLevelTag = "::T" + (iIndex<9?"0":"")+(iIndex+1);
    	// Relative tags ::T01 to ::T03 are renumbered below this level, each only if the shallower
    	// one was present: at iIndex 3, ::T01 becomes ::T04, ::T02 becomes ::T05 and ::T03 becomes
    	// ::T06, so ::T01 parts become children in the split below.
    	if (iSectionText.indexOf("::T01")>-1) {
    		iSectionText = StringUtility.replacePattern(iSectionText,"::T01",vLevelTag);
    		if (iSectionText.indexOf("::T02")>-1) {
        		iSectionText = StringUtility.replacePattern(iSectionText,"::T02","::T" + (iIndex<8?"0":"")+(iIndex+2));
        		if (iSectionText.indexOf("::T03")>-1) {
            		iSectionText = StringUtility.replacePattern(iSectionText,"::T03","::T" + (iIndex<7?"0":"")+(iIndex+3));
            	}
        	}
    	}
        
        // split takes a regular expression, and the generated tag has no special characters; the
        // tag text is dropped, so each child part starts with its own title.
        String[] vSplitArr = iSectionText.split(vLevelTag);
        // Text before the first child tag is this section's body. A failing build, including a
        // generator that is not a UIPdfDocGenerator, is only logged, and the children are still
        // built.
        try {
        	((UIPdfDocGenerator)iGenerator).documentBuildingNew(new String(vSplitArr[0]),iThisSection ,aMaxLevel-1);
        } catch (Exception ex) {
            LogManager.error(ex);
        }
        
        // Each further part becomes a subsection of this one
    	for (int i=1;i<vSplitArr.length;i++) {
    		// Children are numbered i+1, so the first one gets 2.
    		UIPdfSchSectionCreator vSectManager = new UIPdfSchSectionCreator(iGenerator,iThisSection,i+1,vSplitArr[i],vLevelTag);
    		vSectManager.getSection(aMaxLevel-1);
    	}
    	return iThisSection;
    }

    public static void main(String[] args) {
    }

}
