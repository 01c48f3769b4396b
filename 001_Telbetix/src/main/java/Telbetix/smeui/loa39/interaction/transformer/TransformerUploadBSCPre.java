/*
 * Receives a form submission, pulls e-mail and web addresses out of its parameters, stores any
 * uploaded files in a per-request folder and records everything in a text summary and a one-row
 * grid file. pre fills the password variable, calls buildProperties, then extractPropertiesToS01,
 * and returns the folder of the grid file. buildProperties sets the shared fields iDestDir and
 * iEMail that extractPropertiesToS01 then reads, so it must run first. Each buildProperties call
 * appends the timestamp to iDestDir again, so one instance serves one request.
 */
package Telbetix.smeui.loa39.interaction.transformer;

import Telbetix.smec_s.utility.DateTimeUtility;
import Telbetix.smec_s.utility.EmailValidator;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.variables.UIVariable;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeww.utility.fileupload.MultipartRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

public class TransformerUploadBSCPre implements TransformerInterfacePre {

  /**
   * Destination folder, resolved from BSCFOLDER and then extended with the timestamp subfolder.
   */
  String iDestDir = null;
  /**
   * Creation time in milliseconds as text; names the per-request subfolder and is the fallback
   * base name for files.
   */
  private String iCurrentiTimeMillisString = ""+System.currentTimeMillis();
  /**
   * Base name for the summary, uploads and grid file: the timestamp until a parameter with an @ is
   * found, then made path-safe.
   */
  private String iEMail = iCurrentiTimeMillisString;

  @Override
  public String pre(HttpServletRequest aRequest, HttpServlet aConnector, TreeMap<String,String> aVarListFromRequest) {

    // aVarListFromRequest must not be null; the caller's map gets *PWD from the session password,
    // while buildProperties reads only BSCFOLDER, SAVEMODE, LIB and username from it.
    aVarListFromRequest.put("*PWD"  ,  
        (new UIVariable("*PWD", "Password utente", MainGuiFrame.getPassword())).getValore()
        );

    // Order matters: buildProperties sets iDestDir and iEMail, which decide where and under which
    // name the grid file is written.
    Properties vProperties = buildProperties(aRequest,aVarListFromRequest);
    File tmpDataFile = extractPropertiesToS01(iEMail, vProperties);

    // N.B. restituisco la directory, in quanto il file richiesto esiste solo
    // nel caso in cui sia stato uplodato qualcosa
    // -----------------------------------
    return tmpDataFile!=null? tmpDataFile.getParentFile().getAbsolutePath():"";
  }


  /**
   * Flattens every property into "key(value) " pairs in Hashtable order for the INFO column; for
   * example {a=1} gives "a(1) ".
   */
  private String getInfo(Properties p) {
    StringBuilder b = new StringBuilder();
    for (Object k:p.keySet()) {
      b.append(k).append("(").append(p.get(k)).append(") ");
    }
    return b.toString();
  }

  
 /**
  * Same extraction as buildProperties, but reads the four settings from UIVariable values and
  * takes parameters and files from a MultipartRequest that spools uploads into the servlet temp
  * folder.
  */
 public  Properties buildPropertiesOldd(HttpServletRequest aRequest, TreeMap<String,UIVariable> aVarMap) {

    // sostituire con la dimensone max del contenitore
    //
    int maxUploadFileDim = -1;
    // The check always fires here, so the limit is 1024*1024*100 = 104857600 bytes.
    if (maxUploadFileDim == -1)
      maxUploadFileDim = 1024*1024*100;

    String vTempDir;
    String saveMode=null;
    String saveLib = null;
    String username = null;
    if (aVarMap!=null) {
      // A missing key becomes an empty string before variable resolution.
      iDestDir = UIVariableManager.resolveVariables( aVarMap.get("BSCFOLDER")==null? "":aVarMap.get("BSCFOLDER").getValore());
      saveMode = UIVariableManager.resolveVariables( aVarMap.get("SAVEMODE")    ==null? "":aVarMap.get("SAVEMODE").getValore());
      saveLib = UIVariableManager.resolveVariables( aVarMap.get("LIB")          ==null? "":aVarMap.get("LIB").getValore());
      username = UIVariableManager.resolveVariables( aVarMap.get("username")  ==null? "":aVarMap.get("username").getValore());
    }
    // Containers publish their temp folder under this standard context attribute.
    vTempDir = ((File) aRequest.getServletContext().getAttribute( "javax.servlet.context.tempdir" )).getPath();
    vTempDir = UIVariableManager.resolveVariables(vTempDir);

    MultipartRequest vMultiReq = null;
    try {
      // If parsing fails the error is printed and vMultiReq stays null, so the result holds only
      // username.
      vMultiReq = new MultipartRequest(aRequest, vTempDir, maxUploadFileDim);
    } catch (IOException ex) {
      ex.printStackTrace();
    }

    //Variabili per la gestione dei parametri
    Properties vProperties = new Properties();
    vProperties.setProperty("username", username);

    
    if (vMultiReq!=null) {
      Enumeration<String> names = vMultiReq.getParameterNames();
      

      // Cleared so the timestamp fallback applies when no parameter has an @ after its first
      // character.
      iEMail = null;
      int mailAddressCount = 0;
      String webAddress = null;
      int webAddressCount = 0;
      // One seen-set for mails and sites, so each value is recorded at most once across both
      // kinds.
      Hashtable<String,String> data = new Hashtable();
      while (names.hasMoreElements()) {
        String name = names.nextElement();
        String value = vMultiReq.getParameter(name);

        int posAt = value.indexOf("@");
        int posWWW = StringUtility.indexOf(value,"www.", true);
        if (posAt>0) {
          // iEMail takes what find returns for the last parameter with an @, valid or not; only
          // validated, unseen addresses are stored as ExtractedMail[0], [1] and so on.
          iEMail = EmailValidator.getInstance().find(value);
          if (EmailValidator.getInstance().validate(iEMail) 
              && data.get(iEMail) ==null)  {
            vProperties.setProperty("ExtractedMail["+ (mailAddressCount++) +  "]", iEMail);
            data.put(iEMail,iEMail);
          }
        }

        // Estraggo l'indirizzo web
        // ------------------------
        if (posWWW>=0) {
          int posInizioWWW = 0;
          for (int i=posWWW;i>=0;i--) {
            if (value.charAt(i)<=' ' ||  value.charAt(i)>=128 ) {
              posInizioWWW=i+1;
              break;
            }
          }

          // Walks forward for the same kind of char, giving 12 in that example; -1 means the
          // address runs to the end.
          int posFineWWW = -1;
          for (int i=posWWW;i<value.length();i++) {
            if (value.charAt(i)<=' ' ||  value.charAt(i)>=128 ) {
              posFineWWW=i;
              break;
            }
          }

          if (posInizioWWW>=0) {
            webAddress = value.substring(posInizioWWW,posFineWWW>=0? posFineWWW:value.length());
            if (webAddress.length()>4) {
              if (data.get(webAddress) ==null) {
                vProperties.setProperty("ExtractedSite["+ (webAddressCount++) +  "]", webAddress);
                data.put(webAddress,webAddress);
              }
              webAddress = null;
            } else {
              webAddress = null;
            }
          }
        }
      }


      if (iEMail==null)
        iEMail = iCurrentiTimeMillisString;

      iEMail = FileUtility.validateStringAsPath(iEMail);

      // Every request gets its own subfolder, so /data/bsc becomes /data/bsc/<millis> whether or
      // not a trailing separator was given.
      if (iDestDir.endsWith(File.separator)) {
        iDestDir = iDestDir+iCurrentiTimeMillisString;
      } else {
        iDestDir = iDestDir+File.separator+iCurrentiTimeMillisString;
      }


      StringBuilder savedFilesInfo = new StringBuilder();
      int savedFileCount = 0;
      Enumeration fileNameEnum = vMultiReq.getFileNames();
      while (fileNameEnum.hasMoreElements()) {
        String name = (String)fileNameEnum.nextElement();
        File f = vMultiReq.getFile(name);
        File destFile = null;
        String extension = "";
        // vPosDot>0 leaves names starting with a dot without extension; "a.pdf" gives ".pdf".
        int vPosDot = f.getName().lastIndexOf('.');
        if (vPosDot>0)
          extension = f.getName().substring(vPosDot);
        // i file dopo il primo, e un .txt che il riepilogo sovrascriverebbe, prendono un numero
        String vName = iEMail + (savedFileCount>0 || ".txt".equalsIgnoreCase(extension)? "_"+(savedFileCount+1):"") + extension;
        // With base B: a first a.pdf becomes B.pdf, a second upload B_2.pdf, and a first notes.txt
        // becomes B_1.txt.
        if (iDestDir.endsWith(File.separator)) {
          destFile = FileUtility.getFileWithMkDirs(iDestDir+vName);
        } else {
          destFile = FileUtility.getFileWithMkDirs(iDestDir+File.separator+vName);
        }
        try {
          // The spooled file is deleted only after a successful copy; a failed copy does not
          // advance the counter, so the next file gets the same number.
          if (FileUtility.copy(f, destFile)) {
            savedFileCount++;
            savedFilesInfo.append("SAVED_FILE[").append(StringUtility.toSizedString(savedFileCount, 3)).append("]= ").append(destFile.getAbsolutePath()).append("\r\n");
            f.delete();
          } else {
            System.out.println("multipart impossibile salvare file: "+destFile.getAbsolutePath());
          }
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }


      // The summary sits beside the uploads as <base>.txt.
      String eMailData = iDestDir + File.separator+
          iEMail + ".txt";


      StringBuilder vExtractedData = new StringBuilder();

      // Every line uses "key= value" with CRLF, which the copy-back below relies on to split them
      // again.
      vExtractedData.append("InfoType= ").append("BSC").append("\r\n");
      vExtractedData.append("RequestDate= ").append(DateTimeUtility.getDataOdiernaISO()).append("\r\n");
      vExtractedData.append("RequestTime= ").append(DateTimeUtility.getOraAttuale(true)).append("\r\n");
      if (savedFileCount>0) {
        vExtractedData.append("SavedFileCount= ").append(savedFileCount).append("\r\n");
        vExtractedData.append(savedFilesInfo);
      }

      // Parameters are read a second time to write them into the summary.
      names = vMultiReq.getParameterNames();
      while (names.hasMoreElements()) {
        String name = names.nextElement();
        String value = vMultiReq.getParameter(name);
        // Any name containing otherInfo has control and non-ASCII chars turned into spaces.
        if (StringUtility.indexOf(name, "otherInfo", true)>-1) {
          value = cleanInvalidChar(value);
        }
        // A parameter whose name contains SAVEMODE replaces the map value and is left out of the
        // summary.
        if (StringUtility.indexOf(name, "SAVEMODE", true)>-1) {
          saveMode = value;
        } else {
          vExtractedData.append(name).append("= ").append( value ).append("\r\n");
        }
      }
      File eMailDataFile = FileUtility.getFileWithMkDirs(eMailData);
      FileUtility.write(vExtractedData.toString(), eMailDataFile, false);

      // saveMode is null only when the map was null and no SAVEMODE parameter arrived; otherwise
      // every summary line is copied into the properties.
      if (saveMode!=null) {
        String[] props = vExtractedData.toString().split("[\r][\n]");
        for (int i=0;i<props.length;i++) {
          int pos = props[i].indexOf("= ");
          // pos>0 skips lines with an empty key and pos+2<length skips empty values, so "note= "
          // is not copied.
          if (pos>0 && pos+2<props[i].length()) {
            vProperties.setProperty(
                props[i].substring(0,pos),
                props[i].substring(pos+2)
            );
          }
        }
        if (StringUtility.isEmpty(saveLib))
          saveLib = "SMEUPUIDQ";

        String userName = vProperties.getProperty("username");
        if (userName==null)
          userName = "";
        vProperties.setProperty("username", userName);
      }
      
    }

    return vProperties;
   
  }
  
  /**
   * Servlet-part variant: parameters come from the request itself and files from getParts; any
   * exception is printed and rethrown wrapped in a RuntimeException, so pre fails instead of
   * returning partial data.
   */
  public Properties buildProperties(HttpServletRequest aRequest, TreeMap<String,String> aVarMap) {

    // sostituire con la dimensone max del contenitore
    //
    int maxUploadFileDim = -1;
    if (maxUploadFileDim == -1)
      maxUploadFileDim = 1024*1024*100;

    String vTempDir;
    String saveMode=null;
    String saveLib = null;
    String username = null;
    if (aVarMap!=null) {
      // A missing key becomes an empty string; here the map holds plain strings.
      iDestDir = UIVariableManager.resolveVariables( aVarMap.get("BSCFOLDER")==null? "":aVarMap.get("BSCFOLDER"));
      saveMode = UIVariableManager.resolveVariables( aVarMap.get("SAVEMODE")    ==null? "":aVarMap.get("SAVEMODE"));
      saveLib = UIVariableManager.resolveVariables( aVarMap.get("LIB")          ==null? "":aVarMap.get("LIB"));
      username = UIVariableManager.resolveVariables( aVarMap.get("username")  ==null? "":aVarMap.get("username"));
    }
    vTempDir = ((File) aRequest.getServletContext().getAttribute( "javax.servlet.context.tempdir" )).getPath();
    vTempDir = UIVariableManager.resolveVariables(vTempDir);

    //Variabili per la gestione dei parametri
    Properties vProperties = new Properties();
    vProperties.setProperty("username", username);

    try {
      //Gestione componenti senza file
      Enumeration<String> vNames = aRequest.getParameterNames();
      //Gestione componenti con file
      int savedFileCount = 0;
      StringBuilder savedFilesInfo = new StringBuilder();

      if (vNames!=null) {

          iEMail = null;
          int mailAddressCount = 0;
          String webAddress = null;
          int webAddressCount = 0;
          Hashtable<String,String> data = new Hashtable();
          while (vNames.hasMoreElements()) {
            String name = vNames.nextElement();
            String value = aRequest.getParameter(name);
            
            // Same mail scan as buildPropertiesOldd: an @ at index 0 is ignored and the last find
            // result becomes iEMail.
            int posAt = value.indexOf("@");
            int posWWW = StringUtility.indexOf(value,"www.", true);
            if (posAt>0) {
              iEMail = EmailValidator.getInstance().find(value);
              if (EmailValidator.getInstance().validate(iEMail) 
                  && data.get(iEMail) ==null)  {
                vProperties.setProperty("ExtractedMail["+ (mailAddressCount++) +  "]", iEMail);
                data.put(iEMail,iEMail);
              }
            }
            
            // Estraggo l'indirizzo web
            // ------------------------
            if (posWWW>=0) {
              // Same site extraction: bounded by space, control or non-ASCII chars, kept if longer
              // than 4 and unseen.
              int posInizioWWW = 0;
              for (int i=posWWW;i>=0;i--) {
                if (value.charAt(i)<=' ' ||  value.charAt(i)>=128 ) {
                  posInizioWWW=i+1;
                  break;
                }
              }

              int posFineWWW = -1;
              for (int i=posWWW;i<value.length();i++) {
                if (value.charAt(i)<=' ' ||  value.charAt(i)>=128 ) {
                posFineWWW=i;
                break;
                }
              }

              if (posInizioWWW>=0) {
                webAddress = value.substring(posInizioWWW,posFineWWW>=0? posFineWWW:value.length());
                if (webAddress.length()>4) {
                  if (data.get(webAddress) ==null) {
                    vProperties.setProperty("ExtractedSite["+ (webAddressCount++) +  "]", webAddress);
                    data.put(webAddress,webAddress);
                  }
                  webAddress = null;
                } else {
                  webAddress = null;
                }
              }
            }
          }


          if (iEMail==null)
            iEMail = iCurrentiTimeMillisString;

          iEMail = FileUtility.validateStringAsPath(iEMail);

          // Adds the timestamp subfolder, as in buildPropertiesOldd.
          if (iDestDir.endsWith(File.separator)) {
            iDestDir = iDestDir+iCurrentiTimeMillisString;
          } else {
            iDestDir = iDestDir+File.separator+iCurrentiTimeMillisString;
          }


          // getParts also returns plain fields, which have no submitted file name and are skipped
          // below; on a request that is not multipart/form-data it throws, ending in the outer
          // RuntimeException.
          Collection<Part> fileParts = aRequest.getParts();
          
          for (Part filePart: fileParts) {
            String fileName = filePart.getSubmittedFileName();
            if(StringUtility.isNotEmptyString(fileName)) {
            	try (InputStream fileContent = filePart.getInputStream()) {
                	
                    // solo il nome, senza eventuali percorsi inviati dal client
                    File vFileOut = File.createTempFile("upl", "_" + new File(fileName).getName(), new File(vTempDir));
                    
                	System.out.println("Trovato file \""+fileName+"\" nella chiamata, serializzo in : "+vFileOut.getAbsolutePath());
                    
                    
                    // Copied in 1 KB chunks; on a write failure the partial temp file is removed
                    // before rethrowing.
                    try (BufferedOutputStream outputStream = 
                    		new BufferedOutputStream(new FileOutputStream(vFileOut))) {
                    int read = 0;
                    final int cBUFFER_SIZE = 1024;
                    byte[] bytes = new byte[cBUFFER_SIZE];
                    while ((read = fileContent.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, read);
                    }
                    outputStream.flush();
                    outputStream.close();
                    } catch (IOException ex) {
                      vFileOut.delete();
                      throw ex;
                    }


                    File destFile = null;
                    String extension = "";
                    // The extension is taken from the temp name, which ends with the submitted
                    // name, so "r.pdf" still gives ".pdf".
                    int vPosDot = vFileOut.getName().lastIndexOf('.');
                    if (vPosDot>0)
                      extension = vFileOut.getName().substring(vPosDot);
                    // i file dopo il primo, e un .txt che il riepilogo sovrascriverebbe, prendono un numero
                    String vName = iEMail + (savedFileCount>0 || ".txt".equalsIgnoreCase(extension)? "_"+(savedFileCount+1):"") + extension;
                    if (iDestDir.endsWith(File.separator)) {
                      destFile = FileUtility.getFileWithMkDirs(iDestDir+vName);
                    } else {
                      destFile = FileUtility.getFileWithMkDirs(iDestDir+File.separator+vName);
                    }
                    try {
                      // The temp copy is removed only after it reaches the destination; an
                      // IOException ends the whole call.
                      if (FileUtility.copy(vFileOut, destFile)) {
                        savedFileCount++;
                        savedFilesInfo.append("SAVED_FILE[").append(StringUtility.toSizedString(savedFileCount, 3)).append("]= ").append(destFile.getAbsolutePath()).append("\r\n");
                        vFileOut.delete();
                      } else {
                        System.out.println("multipart impossibile salvare file: "+destFile.getAbsolutePath());
                      }
                    } catch (IOException ex) {
                      ex.printStackTrace();
                      throw ex;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    throw ex;
                }
            }  // Fine IF NonEmptyString
          }  // Fine FOR iterator


          // Summary path <iDestDir>/<base>.txt, beside the uploads.
          String eMailData = iDestDir + File.separator+
              iEMail + ".txt";


          StringBuilder vExtractedData = new StringBuilder();

          vExtractedData.append("InfoType= ").append("BSC").append("\r\n");
          vExtractedData.append("RequestDate= ").append(DateTimeUtility.getDataOdiernaISO()).append("\r\n");
          vExtractedData.append("RequestTime= ").append(DateTimeUtility.getOraAttuale(true)).append("\r\n");
          if (savedFileCount>0) {
            vExtractedData.append("SavedFileCount= ").append(savedFileCount).append("\r\n");
            vExtractedData.append(savedFilesInfo);
          }

          // Second pass to write the parameters into the summary; otherInfo values are cleaned and
          // a SAVEMODE parameter replaces the map value.
          Enumeration<String> names = aRequest.getParameterNames();
          while (names.hasMoreElements()) {
            String name = names.nextElement();
            String value = aRequest.getParameter(name);
            if (StringUtility.indexOf(name, "otherInfo", true)>-1) {
              value = cleanInvalidChar(value);
            }
            if (StringUtility.indexOf(name, "SAVEMODE", true)>-1) {
              saveMode = value;
            } else {
              vExtractedData.append(name).append("= ").append( value ).append("\r\n");
            }
          }
          File eMailDataFile = FileUtility.getFileWithMkDirs(eMailData);
          FileUtility.write(vExtractedData.toString(), eMailDataFile, false);

          // Copies each summary line with a non-empty key and value back into the properties.
          if (saveMode!=null) {
            String[] props = vExtractedData.toString().split("[\r][\n]");
            for (int i=0;i<props.length;i++) {
              int pos = props[i].indexOf("= ");
              if (pos>0 && pos+2<props[i].length()) {
                vProperties.setProperty(
                    props[i].substring(0,pos),
                    props[i].substring(pos+2)
                );
              }
            }
            if (StringUtility.isEmpty(saveLib))
              saveLib = "SMEUPUIDQ";

            String userName = vProperties.getProperty("username");
            if (userName==null)
              userName = "";
            vProperties.setProperty("username", userName);
          }
        
      }	

      String eMailData = iDestDir + File.separator+
          iEMail + ".txt";
      StringBuilder vExtractedData = new StringBuilder();
      vExtractedData.append("InfoType= ").append("BSC").append("\r\n");
      vExtractedData.append("RequestDate= ").append(DateTimeUtility.getDataOdiernaISO()).append("\r\n");
      vExtractedData.append("RequestTime= ").append(DateTimeUtility.getOraAttuale(true)).append("\r\n");
      if (savedFileCount>0) {
        vExtractedData.append("SavedFileCount= ").append(savedFileCount).append("\r\n");
        vExtractedData.append(savedFilesInfo);
      }
    } catch (Exception e) {
    	e.printStackTrace();
    	throw new RuntimeException(e);
    }

    return vProperties;

  }

  /**
   * Writes one grid row with the fixed type BSC, date, time, user and an INFO column of up to
   * 30000 chars built by getInfo. RequestDate and RequestTime exist only if the summary lines were
   * copied back, otherwise those cells are null.
   */
  private File extractPropertiesToS01(String aFileName, Properties p) {
    
    UIGridColumn[] cols = new UIGridColumn[]{
        new UIGridColumn("TIPO","Tipo informazione",  "",   10,"","","",""),
        new UIGridColumn("DATACR","Data Creazione",   "",   10,"","","",""),
        new UIGridColumn("ORACR","Ora Creazione",     "",   20,"","","",""),
        new UIGridColumn("UTENTE","Utente",           "",   10,"","","",""),
        new UIGridColumn("INFO","INFO",  "",   30000,"","","","")
    };

    UIGridRow[] rows = new UIGridRow[]{
        new UIGridRow("","","",new String[]{"BSC", 
            p.getProperty("RequestDate")
            ,p.getProperty("RequestTime")
            ,p.getProperty("username")
            ,getInfo(p)
        })
    };

    UIGridXmlObject grid = new UIGridXmlObject(cols,rows);

    // The session temp path is kept only when iDestDir is empty; otherwise the file is
    // <iDestDir>/<aFileName or timestamp>.S01.
    File vRet = FileUtility.createTempFile(MainGuiFrame.getServerSessionID(),"BSC_TMP",iCurrentiTimeMillisString+".S01");
    if (StringUtility.isNotEmptyString(iDestDir)) {
      String vFileName = StringUtility.isNotEmpty(aFileName)? aFileName:iCurrentiTimeMillisString;
      vRet = FileUtility.getFile(iDestDir, ""+ vFileName+".S01");
    }
    grid.toFile(vRet.getAbsolutePath());

    return vRet;
  }

  /**
   * Keeps chars from space to 127 and turns each other char into a space, so the length is
   * unchanged: "a\tb" becomes "a b". Null comes back as null.
   */
  private String cleanInvalidChar(String value) {
    if (value==null)
      return null;
    StringBuilder b = new StringBuilder();
    for (int i=0;i<value.length();i++) {
      if (value.charAt(i)>=' ' && value.charAt(i)<=(char) 127 ) {
        b.append(value.charAt(i));
      } else {
        b.append(' ');
      }
    }
    return b.toString();
  }
}
