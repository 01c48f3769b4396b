/*
 * Runs OCR on PDF files through the ABBYY cloud client. ocrIt resolves the output format and the
 * language list, falling back to this class's defaults. It has the client write the recognized
 * text to a file in the temp folder, then reads that file back as the result. Language codes are
 * turned into English language names before they reach the client.
 */
package Telbetix.smeui.uiutilities.file.ocr.agent.impl;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiutilities.file.ocr.agent.OCRAgentInterface;

import com.abby.telbetix.AbbyCloudTelbetixClientSettings;
import com.abby.telbetix.AbbyCloudTelbetixIntegration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

public class OCRAgentABBYY extends OCRAgentInterface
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
	String vRet = null; 
	// With no caller value this takes "txt" from the defaults rebuilt in getDefaultOcrProperties.
	String vOutputFormat = getPropertyValue(ocr_properties.OUTPUT_FORMATS.name(), aOcrProperties,true);
	// indexOf finds the first dot, so "scan.v2.pdf" becomes "scan.txt" and the output path ends in
	// "abby_scan.txt"; a name with no dot gives -1, and substring then throws
	// StringIndexOutOfBoundsException.
	int dotIndex = aFile.getName().indexOf('.');
	String nameTxt = aFile.getName().substring(0, dotIndex) + "."+vOutputFormat;
    String vOutputFilePath = FileUtility.getLoocupTempFolder() + File.separator+ "abby_"+nameTxt;
    String langList = getPropertyValue(ocr_properties.LANG_LIST.name(), aOcrProperties, true);
    String vLanguage = getLangDesc(langList);
    try
	{
		AbbyCloudTelbetixClientSettings vClientSettings = new AbbyCloudTelbetixClientSettings();
		AbbyCloudTelbetixIntegration abbyCloudEngine = new AbbyCloudTelbetixIntegration(vClientSettings);

		File vOutputFile = abbyCloudEngine.getFullTextOcr(aFile, vLanguage,vOutputFilePath);
		// An IOException from the client or from the read is printed, and the method returns null
		// instead of text.
		vRet = FileUtility.readFile(vOutputFile.getAbsolutePath());
	} catch (IOException e)
	{
		e.printStackTrace();
	}
    
    return vRet;
}

//restituisce i nomi inglesi delle lingue a partire dai codici separati da virgola
private String getLangDesc(String langList) {
	Locale l = new Locale("en", "US");
	// Each comma-separated code becomes a Locale whose language name is rendered in US English and
	// appended, with a comma between entries; a code whose name comes back empty is skipped, and a
	// code that throws is logged without stopping the loop.
	String lang[] = langList.split("[,]");
	StringBuilder b = new StringBuilder();
	for (int i = 0; i < lang.length; i++) {
        try
		{
        	String langg = new Locale(lang[i]).getDisplayLanguage(l);
            if(StringUtility.isNotEmpty(langg))
            {
	        	b.append(langg);
				if(i +1 < lang.length)
					b.append(",");
            }
        } catch (Exception e)
		{
			LogManager.error(e);
        }
    }
    return b.toString();
}

/**
 * Same loop as getLangDesc, but it builds each Locale with country "EN" and renders the name in
 * the JVM default locale.
 */
private String getLangDesc_ERR(String langList) {
    String lang[] = langList.split("[,]");
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < lang.length; i++) {
        try
		{
        	String langg = new Locale(lang[i], "EN").getDisplayLanguage();
            if(StringUtility.isNotEmpty(langg))
            {
	        	b.append(langg);
				if(i +1 < lang.length)
					b.append(",");
            }
        } catch (Exception e)
		{
			LogManager.error(e);
        }
    }
    return b.toString();
}


	@Override
	public Properties getDefaultOcrProperties() {
		{
			// A fresh map replaces the inherited field on every call, so changes a caller makes to
			// the returned object do not survive the next call.
			iDefaultOcrProperties = new Properties();
			iDefaultOcrProperties.setProperty(ocr_properties.LANG_LIST.name(), "ITA,ENG");
			iDefaultOcrProperties.setProperty(ocr_properties.OUTPUT_FORMATS.name(), "txt");
		}
	  return iDefaultOcrProperties;
	}
	  
}
