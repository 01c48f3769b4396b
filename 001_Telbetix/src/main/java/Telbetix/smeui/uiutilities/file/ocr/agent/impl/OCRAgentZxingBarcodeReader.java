/*
 * Reads barcodes from image files with ZXing and returns them as text in place of OCR output.
 * ocrIt checks the file, and readBarcode decodes the image, limiting the search to Code 128, QR
 * Code and Data Matrix with the try-harder hint. ocrIt then formats each barcode found as one
 * line. The private multiReader runs a similar decode over every file in a folder, appends
 * per-file results to an output file and tallies files by barcode count. The properties argument
 * of ocrIt plays no part in decoding.
 */
package Telbetix.smeui.uiutilities.file.ocr.agent.impl;

import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uiutilities.file.ocr.agent.OCRAgentInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class OCRAgentZxingBarcodeReader extends OCRAgentInterface
{
	/**
	 * Extensions are lower case and have no leading dot.
	 */
	private ArrayList<String> iManagedFileTypeList = new ArrayList<String>(Arrays.asList("png", "gif", "jpg", "jpeg"));
  //======================================================================
  //--- getManagerFileType
  //======================================================================
	@Override  
	public ArrayList<String> getManagerFileType()
  	{		
    	
		return iManagedFileTypeList ;
  	}

  enum BARCODE_PROPERTIES {Type
    };

    
  //======================================================================
  //--- ocrIt
  //======================================================================
	@Override  
	public String ocrIt(File aFile, Properties aOcrProperties)
{
    // A null, missing or directory path fails up front with a localized message rather than later
    // inside the image reader.
    if(aFile == null || !aFile.exists() || aFile.isDirectory())
    {
    	throw new RuntimeException(LangManager.getMsgDef("MSG.1142","Errore: non è stato fornito il file, non esiste o è una cartella"));
    	 		
    }
	
    Result[] result=readBarcode(aFile);
    	// null means either that no image reader handled the file or that no barcode of the
    	// allowed formats was found; the caller cannot tell these apart.
    	if(result != null)
    	{
    		StringBuilder b = new StringBuilder();
    		
    	       // Each barcode gives one CRLF-terminated line in the order the reader returned
    	       // them; a single QR code with text ABC yields BarcodeText("ABC")
    	       // BarcodeType("QR_CODE") followed by a space and CRLF.
    	       for (int i=0; i < result.length; i++){
    	           b.append("BarcodeText(\"")
    	           	.append(result[i].getText())
    	           	.append("\") ")
    	           	.append("BarcodeType(\"")
    	           	.append(result[i].getBarcodeFormat().name())
    	           	.append("\") ")
    	           	.append("\r\n");
    	        	   }
    	return b.toString();
    	}
    	else
    		return null;
}

@Override
public Properties getDefaultOcrProperties() {
	 // The base class already creates an empty map, so this normally returns empty properties;
	 // barcode reading here reads no settings.
	 if(iDefaultOcrProperties ==null)
	 {
		 iDefaultOcrProperties = new Properties();
	 }
 return iDefaultOcrProperties;
}


//======================================================================
//--- readBarcode
//======================================================================
private Result[] readBarcode(File aFile)
{
    Result[] vRet = null;
    BufferedImage bfi = null;
    try {
      // try-with-resources closes the stream as soon as the image is decoded, before the barcode
      // search starts.
      try (BufferedInputStream bfin = new BufferedInputStream(new FileInputStream(aFile))) {
        // ImageIO.read returns null when no registered reader handles the format, which leads to a
        // null result rather than an exception.
        bfi = ImageIO.read(bfin);
      }
    } catch (FileNotFoundException e) {
      throw new RuntimeException(e);
    } catch (IOException e) {
      // Read failures, including a file removed after the check in ocrIt, are rethrown unchecked.
      throw new RuntimeException(e);
    }
    if(bfi != null) 
    {
    	//CODE_128, QR_CODE, DATA_MATRIX
         LuminanceSource ls = new BufferedImageLuminanceSource(bfi);
         // HybridBinarizer turns luminance into black and white using local thresholds rather than
         // one global cut-off.
         BinaryBitmap bmp = new BinaryBitmap(new HybridBinarizer(ls));
         Reader reader = new MultiFormatReader();
         // The multiple-barcode reader wraps the general reader so that more than one barcode can
         // be found in a single image.
         GenericMultipleBarcodeReader greader = new GenericMultipleBarcodeReader(reader);
         Result[] result = null;
                        
         Hashtable<DecodeHintType,Object> decodeHints = new Hashtable<DecodeHintType,Object>();
         decodeHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
         
         BarcodeFormat[] vBarcodeFormatArr=(new BarcodeFormat[]{
             		BarcodeFormat.CODE_128
            		,BarcodeFormat.QR_CODE
          			,BarcodeFormat.DATA_MATRIX});
         ArrayList<BarcodeFormat> vBarcodeFormatList=new ArrayList<BarcodeFormat> (Arrays.asList(vBarcodeFormatArr));
         // Barcodes of any other format in the image are not reported.
         decodeHints.put(DecodeHintType.POSSIBLE_FORMATS,vBarcodeFormatList);
         try
         {
             // ZXing signals zero barcodes with NotFoundException, which leaves vRet null.
             result = greader.decodeMultiple(bmp, decodeHints);
             vRet=result;
         } catch (NotFoundException e)
         {
        	 // Nessun codice trovato nell'immagine: non è un errore,
        	 // si restituisce null, ovvero zero codici nella pagina.
         } catch (NullPointerException e)
         {
        	 // A NullPointerException from the decoder is rethrown wrapped instead of being
        	 // treated as no barcode.
        	 throw new RuntimeException(e);
         }
     }
    return vRet;
}

//======================================================================
//--- multiReader
//======================================================================
private void multiReader(String aDir, String aOutputFile)
{
    BufferedImage bfi = null;
    final String path = aDir; // input directory
    // listFiles returns null when the path is not a readable directory, and files.length then
    // throws NullPointerException.
    File[] files = new File(path).listFiles();

    int counttiffs = 0;
    String filename = null;
    // Maps each file name to the decode exception it raised, sorted by name.
    TreeMap<String, Exception> errormap = new TreeMap<String, Exception>();
    int onebarcode = 0;
    int twobarcodes = 0;
    int threebarcodes = 0;        

    // Subdirectories are skipped; only regular files are decoded.
    for (int i=0; i<files.length; i++){
        if(files[i].isFile()){
            try {
              try (BufferedInputStream bfin = new BufferedInputStream(new FileInputStream(files[i]))) {
                filename = files[i].getName();
                bfi = ImageIO.read(bfin);
              }
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            }

            if(bfi != null) {
                 LuminanceSource ls = new BufferedImageLuminanceSource(bfi);
                 BinaryBitmap bmp = new BinaryBitmap(new HybridBinarizer(ls));
                 Reader reader = new MultiFormatReader();
                 GenericMultipleBarcodeReader greader = new GenericMultipleBarcodeReader(reader);
                 Result[] result = null;
                                
                 Hashtable<DecodeHintType,Object> decodeHints = new Hashtable<DecodeHintType,Object>();
                 // Unlike readBarcode, no format limit is set here, so any format
                 // MultiFormatReader supports can be found.
                 decodeHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                 try {
                     result = greader.decodeMultiple(bmp, decodeHints);
                 } catch (NotFoundException e) {
                     // The failure is recorded for this file, and the loop carries on with the
                     // next one.
                     errormap.put(filename, e);
                 } catch (NullPointerException e) {
                     errormap.put(filename, e);
                 }
                 if(result != null){   // there was at least one barcode
                   // The default branch counts every length other than one and three, so files
                   // with two, four or five barcodes all increment twobarcodes.
                   switch(result.length){
                   case 1:
                       onebarcode=onebarcode+1;
                       break;
                   case 3:
                       threebarcodes=threebarcodes+1;
                       break;
                   default:
                       twobarcodes=twobarcodes+1;
                   }
                   // Opened in append mode, so output from earlier runs and earlier files is kept;
                   // each file adds a header with its barcode count, one line per barcode text, a
                   // blank line and a separator.
                   try (BufferedWriter bfwr = new BufferedWriter(new FileWriter(aOutputFile, true))) {
                          bfwr.write(filename + ": number of barcodes found = " + result.length);
                          bfwr.newLine();
                          for (int j=0; j<result.length; j++){
                             bfwr.write(result[j].getText());
                             bfwr.newLine();
                          }
                          bfwr.newLine();
                          bfwr.write("---------------------------------------------------------");
                          bfwr.newLine();
                          // Counts only the files whose results were written, whatever their image
                          // type.
                          counttiffs = counttiffs + 1;
                    } catch (IOException e) {
                            e.printStackTrace();
                    }
                  } // end of if there was at least one barcode
                } else {
                 System.out.println("No Buffered Image for "+ files[i].getName());
                }
          }
        }
}
}
