/*
 * Takes a multipart upload and copies each received file either to a folder of the web application
 * or to an IFS directory on an AS400 system. It then redirects to a result page with the outcome
 * in WTX_UPLOAD_MSG. Files come from the single field WTX_FILE or, if that is absent, from the
 * numbered fields WTX_FILE0, WTX_FILE1, and so on. When both WTX_FSDEST and WTX_IFSDEST are
 * present, WTX_FSDEST takes precedence. The two copy helpers return null on success or an error
 * text, which executeFunction folds into one overall result. The temporary upload file is deleted
 * after every attempt.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.TagProcessorEngine;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.WebUpUtility;
import Telbetix.smeww.utility.fileupload.MultipartRequest;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileUploadServlet extends GenericFunctionServlet {
  private static final long serialVersionUID = 1L;
  private static final boolean DEBUG = true;

  public FileUploadServlet() {
  }

  @Override
  public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse) throws javax.servlet.ServletException, IOException {
     final String DEF_FILE_NAME = "WTX_FILE";
     boolean vResult = false;
     String vErrorMessage = "";
     String vFileFieldName;
     String vFileKey;
     String vResultMsg;
     Hashtable<String, File> vSourceFiles;
     File vSourceFile;
     String vSourceFileName;
     String vFSDestPath;
     String vIFSDestPath;

     String vFromURL = WebUpUtility.getFromPageURL(aRequest);

     // The size limit comes from configuration for this web code; -1 means no configured value,
     // and the fixed limit 10485760 is used instead.
     int vMaxUploadFileDim = MultipleCfgFile.getMaxUploadFileDim(getWebCode());
     if (vMaxUploadFileDim == -1) {
        vMaxUploadFileDim = 10485760;
     }

     // MultipartRequest stores the uploaded files under the container's temp directory and applies
     // the limit.
     String vTempDir = ((File)getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();

     MultipartRequest vMultiReq = new MultipartRequest(aRequest, vTempDir, vMaxUploadFileDim);
     // Parameters are read from vMultiReq, not aRequest, because the body is multipart. An empty
     // result page falls back to the referring page.
     String vResultPage = vMultiReq.getParameter("WTX_RESULT_PAGE");

     if (StringUtility.isEmptyString(vResultPage)) {
        vResultPage = vFromURL;
     }

     vSourceFiles = new Hashtable<String, File>();
     vFileFieldName = DEF_FILE_NAME;

     vSourceFile = vMultiReq.getFile(vFileFieldName);

     // Numbered fields are scanned only when WTX_FILE is absent, and the scan stops at the first
     // gap. With WTX_FILE0, WTX_FILE1 and WTX_FILE3 sent, only the first two are taken.
     if (vSourceFile == null) {
        int vCounter = 0;
        while (true) {
           vFileFieldName = DEF_FILE_NAME + vCounter;

           vSourceFile = vMultiReq.getFile(vFileFieldName);

           if (vSourceFile != null) {
              vSourceFiles.put(vFileFieldName, vSourceFile);
              vCounter += 1;
           }
           else
              break;
        }
     }
     else
        vSourceFiles.put(vFileFieldName, vSourceFile);


     if (vSourceFiles != null && vSourceFiles.size() > 0) {
        vFSDestPath = vMultiReq.getParameter("WTX_FSDEST");
        vIFSDestPath = vMultiReq.getParameter("WTX_IFSDEST");


        // Hashtable enumeration order is not index order, so files may be handled in any order.
        // The stored name is looked up per field key.
        Enumeration<String> vFileKeys = vSourceFiles.keys();
        while (vFileKeys.hasMoreElements()) {
           vFileKey = vFileKeys.nextElement();
           vSourceFile = vSourceFiles.get(vFileKey);
           vSourceFileName = vMultiReq.getFilesystemName(vFileKey);

           if (StringUtility.isNotEmptyString(vFSDestPath)) {
              vResultMsg = do_FS_Upload(aRequest, vSourceFile, vSourceFileName, vFSDestPath);

              // vResult becomes true only if no earlier file failed. If file 0 fails and file 1
              // succeeds, vResult stays false and vErrorMessage keeps file 0's error. A later
              // failure overwrites the message.
              if (vResultMsg == null)
                 vResult = "".equals(vErrorMessage);
              else {
                 vResult = false;
                 vErrorMessage = vResultMsg;
              }

              vSourceFile.delete();
           }
           else if (StringUtility.isNotEmptyString(vIFSDestPath)) {
              boolean vCreate = true;

              String vIFSCreate = vMultiReq.getParameter("WTX_IFSCREATE");
              // A missing, empty or "0" WTX_IFSCREATE disables creating the directory; any other
              // value enables it.
              if (StringUtility.isEmptyString(vIFSCreate) || vIFSCreate.equals("0"))
                 vCreate = false;

              vResultMsg = do_IFS_Upload(aRequest, vSourceFile, vSourceFileName, vIFSDestPath, vCreate);

              if (vResultMsg == null)
                 vResult = "".equals(vErrorMessage);
              else {
                 vResult = false;
                 vErrorMessage = vResultMsg;
              }

              vSourceFile.delete();
           }
           else {
              vResult = false;
              vErrorMessage = "No FS or IFS destination defined";

              vSourceFile.delete();
           }

        }
     }
     else {
        vResult = false;
        vErrorMessage = "Source file not defined";
     }

     // The success text replaces the message only when the last file processed left vResult true.
     if (vResult) {
       vErrorMessage = "Upload done!";
     }

     // Aggiungo il risultato
     TagProcessorEngine vIncProcessor = new TagProcessorEngine(aRequest);
     // The result page is expanded by TagProcessorEngine first, then the UTF-8 encoded message is
     // added to it.
     String vResultPageURL = vIncProcessor.processFile(vResultPage);

     vResultPageURL = WebUpUtility.insertQueryInURL(vResultPageURL, "WTX_UPLOAD_MSG=" + java.net.URLEncoder.encode(vErrorMessage, "UTF-8"));

     aResponse.sendRedirect(vResultPageURL);

     return null;
 }

  /**
   * Returns null on success or an error text. It requires a connected AS400 and an existing
   * regular source file. The destination directory is checked, and created only when aCreate is
   * set; the data is streamed; then the source timestamp is copied. Any exception inside the try
   * becomes the "Cannot upload on IFS" message.
   */
  private String do_IFS_Upload(HttpServletRequest aRequest, File aSourceFile, String aSourceFileName, String aIFSDestPath, boolean aCreate) {
    String vErrorMessage = null;

    if (AbstractNetServer.getInstance().isAS400Connected()) {
       if (aSourceFile.exists() && !aSourceFile.isDirectory()) {
          AS400 vAS400 = this.getAS400(aRequest.getSession(false));

          // The trailing slash lets aSourceFileName be appended directly, for example "/home/up"
          // becomes "/home/up/" and then "/home/up/doc.pdf".
          if (!StringUtility.endsWith(aIFSDestPath, "/"))
             aIFSDestPath = aIFSDestPath + "/";

          try {
             IFSFile vDestIFSDir = new IFSFile(vAS400,  aIFSDestPath);

             if (vDestIFSDir.exists() == false) {
                if (aCreate) {
                   if (!vDestIFSDir.mkdirs()) {
                      vErrorMessage = "Cannot create destination IFS dir";
                   }
                }
                else
                   vErrorMessage = "Destination IFS dir do not exist";
             }
             else if (vDestIFSDir.isDirectory() == false) { //check if it is a directory
                vErrorMessage = "Destination is not a IFS direcory";
             }

             if (vErrorMessage == null) {
                String vTargetFilePath = aIFSDestPath + aSourceFileName;
                int vBytesRead;
                byte[] vBuffer = new byte[65536];
                FileInputStream vSource = new FileInputStream(aSourceFile);
                IFSFileOutputStream vTarget = null;
                try {
                   // With append set to false, an existing target file is replaced rather than
                   // extended.
                   vTarget = new IFSFileOutputStream(vAS400,  vTargetFilePath, IFSFileOutputStream.SHARE_ALL, false);

                   LogManager.logSYSOUT("Target file successfully opened");

                   vBytesRead = vSource.read(vBuffer);

                   // read returns -1 at end of stream, which ends the loop.
                   while (vBytesRead > 0 ) {
                      vTarget.write(vBuffer, 0, vBytesRead);
                      vBytesRead = vSource.read(vBuffer);
                   }

                   LogManager.logSYSOUT("Data successfully copied");
                }
                finally {
                   // Chiudo gli stream
                   try {
                      vSource.close();
                   }
                   finally {
                      if (vTarget != null)
                         vTarget.close();
                   }
                }

                // Conservo la marca temporale.
                long vLastMod = aSourceFile.lastModified();

                IFSFile tgt = new IFSFile(vAS400,vTargetFilePath);
                tgt.setLastModified(vLastMod);

                LogManager.logSYSOUT("Date/Time successfully set on target file");
                LogManager.logSYSOUT("Copy Successful");
             }
          }
          catch(Exception exc) {
             vErrorMessage = "Cannot upload on IFS: " + exc.getMessage();
          }
       }
       else {
          vErrorMessage = "Can't find source file";
       }
    }
    else {
       vErrorMessage = "AS400 not connected";
    }

    return vErrorMessage;
  }

  /**
   * Returns null on success or an error text. The destination is resolved through getRealPath, so
   * it must lie inside the web application. getRealPath returns null when the path cannot be
   * mapped, and that case is reported as a missing destination.
   */
  private String do_FS_Upload(HttpServletRequest aRequest, File aSourceFile, String aSourceFileName, String aFSDestPath) {
     String vErrorMessage = null;

     if (aSourceFile.exists() && !aSourceFile.isDirectory()) {
        // The destination is a folder of the web application, as WTX_FSFILEPATH of DocumentOpenerServlet
        aFSDestPath = getServletContext().getRealPath(aFSDestPath);
        File vDestinationPath = aFSDestPath == null ? null : new File(aFSDestPath);

        if (vDestinationPath != null && vDestinationPath.exists()) {
           if (vDestinationPath.isDirectory()) {
              String vSourceFileName = aSourceFile.getName();
              // The copy is named after aSourceFile itself, the stored temporary file, not the
              // aSourceFileName argument.
              File vDestFile = new File(aFSDestPath, vSourceFileName);

              try {
                 FileUtility.copy(aSourceFile, vDestFile);
              }
              catch (IOException vExc) {
                 vErrorMessage = "Problem during file upload: " + vExc.getMessage();
              }
           }
           else
              vErrorMessage = "Destination path is not a directory";
        }
        else
           vErrorMessage = "Destination path not exist or unvailable";
     }
     else {
        vErrorMessage = "Can't find source file";
     }

     return vErrorMessage;
  }

  
  // Restituisce il codice della funzione
  @Override
  public String getFunctionCode() {
     return "FILE_UPLOAD";
  }

}
