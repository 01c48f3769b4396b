/*
 * Resolves a stylesheet name through the xslfilelist resource bundle and opens it, preferring a
 * file under UIFormModule.BASE_XML_DIR and falling back to a classpath resource.
 */
package Telbetix.smeui.uiform;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ResourceBundle;

public class GestoreXslFile {
  
  static ResourceBundle iRes = ResourceBundle.getBundle("Telbetix.smeui.uiform.xslfilelist");
  
  public GestoreXslFile(){
    
  }
  
  public InputStream getXslAsStream(String aResString){

    // An unknown key makes getString throw MissingResourceException before either lookup runs.
    String vReturnedResString = iRes.getString(aResString);
    InputStream vResourceStream = null;
    
    File vXslFile = FileUtility.getFile(UIFormModule.BASE_XML_DIR + vReturnedResString); 
    if (FileUtility.fileExists(vXslFile)) {
      try {
        vResourceStream = new FileInputStream(vXslFile);
      } catch (Exception ex) {
        LogManager.error(ex);  
        vResourceStream = null;
      }
    }
    
    // Reached when the file is absent or failed to open. A name without a leading slash resolves
    // relative to this class's package, and null is returned when nothing is found; callers close
    // the stream.
    if (vResourceStream == null){
      try {
        vResourceStream = 
          this.getClass().getResourceAsStream(vReturnedResString);
      } catch (Exception exc) {
        LogManager.logSYSOUT("Errore nel caricamento del foglio di schema XSLT interno");
        LogManager.error(exc);
        vResourceStream = null;
      }      
    }
    return vResourceStream;
  }
}
