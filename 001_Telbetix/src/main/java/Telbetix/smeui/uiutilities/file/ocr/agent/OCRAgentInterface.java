/*
 * Base class for the OCR engines: each subclass turns one file into text through ocrIt and lists
 * the file extensions it handles. Settings travel as a Properties object whose keys are the enum
 * constant names, such as "LANG_LIST". The getPropertyValue overloads look a key up in the
 * caller's properties first. Depending on the overload, they then fall back to nothing, to the
 * engine's defaults or to a given value.
 */
package Telbetix.smeui.uiutilities.file.ocr.agent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public abstract class OCRAgentInterface
{
	//======================================================================
	//--- Attributi
	//======================================================================
  
	
	protected enum ocr_properties {LANG_LIST, OUTPUT_FORMATS
		                                   };
	  
	/**
	 * Created empty at construction; subclasses override getDefaultOcrProperties and may replace
	 * or fill this field there.
	 */
	protected Properties iDefaultOcrProperties = new Properties();
	protected List<String> iOcrPropertiesName=new LinkedList<String>();
	
	//======================================================================
	//--- ocrIt
	//======================================================================
	   
	  public abstract String ocrIt(File aFile, Properties aOcrProperties);
	  
	  //======================================================================
	 //--- getManagerFileType
	 //======================================================================
	   
	  public abstract ArrayList<String> getManagerFileType();
	  
	 
	  //======================================================================
	 //--- getDefaultOcrProperties
	 //======================================================================
	   
	  public Properties getDefaultOcrProperties() {
		 return iDefaultOcrProperties;
	  }
	 
	  public List<String> getOcrPropertiesName() {
			 return iOcrPropertiesName;
		  }
	  
	  //======================================================================
	 //--- getPropertyValue
	 //======================================================================
	  
	  public String getPropertyValue(String property, Properties aOcrProperties) {
		  String value = null;
		  if(aOcrProperties != null)
			  value = aOcrProperties.getProperty(property);
		  return value;
	  }
	  
	  /**
	   * The fallback goes through getDefaultOcrProperties, so an override that rebuilds the map
	   * runs on every fallback. If the caller's properties lack LANG_LIST and the flag is true,
	   * the value comes from the defaults; if the flag is false, the result is null.
	   */
	  public String getPropertyValue(String property, Properties aOcrProperties, boolean useDefaultProperty) {
		  String value = null;
		  if(aOcrProperties != null)
			  value = aOcrProperties.getProperty(property);
		  
		  if(value == null && useDefaultProperty) {
			  value = getDefaultOcrProperties() != null ? getDefaultOcrProperties().getProperty(property) : null;
		  }
		  
		  return value;
	  }
	  
	  /**
	   * A null properties object and a missing key both give aDefaultValue, which may itself be
	   * null.
	   */
	  public String getPropertyValue(String property, Properties aOcrProperties, String aDefaultValue) {
		  String value = null;
		  if(aOcrProperties != null)
			  value = aOcrProperties.getProperty(property);
		  
		  if(value == null){
			  value = aDefaultValue;
		  }
		  
		  return value;
	  }
}
