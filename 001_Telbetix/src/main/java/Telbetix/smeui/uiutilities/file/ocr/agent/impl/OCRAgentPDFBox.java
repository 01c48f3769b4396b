/*
 * Extracts the text layer already stored in a PDF with Apache PDFBox, without recognizing images.
 * ocrIt ignores its properties argument, and an IOException during loading or extraction yields
 * null.
 */
package Telbetix.smeui.uiutilities.file.ocr.agent.impl;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiutilities.file.ocr.agent.OCRAgentInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class OCRAgentPDFBox extends OCRAgentInterface
{
	private ArrayList<String> iManagedFileTypeList = new ArrayList<String>(Arrays.asList("pdf"));
  //======================================================================
  //--- getManagerFileType
  //======================================================================
	@Override  
	public ArrayList<String> getManagerFileType()
  	{		
    	
		return iManagedFileTypeList ;
  	}

 

 //======================================================================
 //--- ocrIt
 //======================================================================
@Override 	  
public String ocrIt(File aFile, Properties aOcrProperties)
{
	System.out.println("OCR PDFBox su " + (aFile != null ? aFile.getAbsolutePath() : "null"));
    PDDocument document = null;
    String vRet = null;
    
    try
    {
      document = PDDocument.load(aFile);
      if (document.isEncrypted())
      {
    	  
    	  
    	  // se il documento è protetto lo ricarico con password vuota
        document.close();
        
        document = PDDocument.load(aFile, "");
        
      }
	  PDFTextStripper stripper = new PDFTextStripper();
      // Sorting by position orders text by where it sits on the page rather than by the order it
      // appears in the content stream.
      stripper.setSortByPosition(true);
      vRet = stripper.getText(document);
    } catch (IOException ex)
    {
      LogManager.error(ex);
    } finally
    {
      // Closing in finally releases the document whether or not extraction succeeded; a failure to
      // close is logged and does not change the returned text.
      try
      {
    	 if(document != null)
    		 document.close();
      } catch (IOException ex)
      {
    	  LogManager.error(ex);	
      }
    }
      
    return vRet;
}

	@Override
	public Properties getDefaultOcrProperties() {
		// The base class creates this field at construction, so these defaults are set only if the
		// field has been made null; the format key written here is the literal "OUTPUT_FORMAT".
		if(iDefaultOcrProperties == null )
		{
			iDefaultOcrProperties = new Properties();
			iDefaultOcrProperties.setProperty("LANG_LIST", "ITA,ENG");
			iDefaultOcrProperties.setProperty("OUTPUT_FORMAT", "txt");
		}
	  return iDefaultOcrProperties;
	}
	 
	  
}
