/*
 * Writes a grid of barcode label records into a text file, converts it to a PDF with PDFGenerator
 * and can open the result. stampaEtichette checks the company and document codes and builds a file
 * name from the company label, document type, date and code range. It then writes NUM_COL by
 * NUM_ROW records per page, each with its position and a consecutive progressive number. The
 * return value is a user message on success and null on invalid input or an IOException.
 */
package Telbetix.smeui.uiform.label;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smedg.PDFGenerator;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * Stampa un file PDF con etichette
 */
public class UILabelPrinter
{
  /**
   * 5 columns by 13 rows gives 65 labels per page; the same product sets both the loop bounds and
   * the last code shown in the file name.
   */
  private static final int NUM_COL     = 5;
  private static final int NUM_ROW     = 13;

  /**
   * Company codes are used to pick a label only when no session ID is given.
   */
  private static final String SMEA     = "01";
  private static final String SOFTIA   = "02";
  private static final String SBMIND   = "07";
  private static final String SOFTRE   = "15";
  private static final String NETINTEGRA = "16";
  private static final String SYNCRO = "19";
  
  private static final String DDT      = "01";
  private static final String FATT       = "02";
  
  private static final String A4       = "A4";
  
  public static void main(String[] args)
  {
    String sessionID = MainGuiFrame.getClientSessionID();
    // With a start of 6309 and 50 pages, the first call covers codes 6309 to 6309 - 1 + 65 * 50 =
    // 9558.
    stampaEtichette(sessionID, SMEA, FATT , 6309, A4, 6, 50, true);
    stampaEtichette(sessionID, SOFTIA, FATT , 8071, A4, 6, 100, true);
  }

  /**
   * Stampa un file con le etichette
   * @param aAzienda es. 01
   * @param aTipoDoc es. 01
   * @param aStartCode primo numeroc codice
   * @param aFormatoFoglio es. A4
   * @param aMaxLenProg lunghezza massima del numero prog
   * @param aNumPageEtic numero di pagine di etichette da stampare
   * @param aOpenFile true se si deve visualizzare la stampa
   * @return messaggio utente
   */ 
  public static String stampaEtichette(String aSessionID, String aAzienda, String aTipoDoc, int aStartCode, String aFormatoFoglio, int aMaxLenProg, int aNumPageEtic, boolean aOpenFile )
  {
    String vResult = null;
    int vIndex = 1;
    int vBase = aStartCode;
    // controllo validita parametri
    boolean vIsNotValid = false;
    try
    {
      // A null code throws here and is caught, so null input counts as invalid too; either way the
      // method returns null without writing a file.
      if((aAzienda.length() != 2) || aTipoDoc.length() != 2)
    	  vIsNotValid = true;    
    }
    catch (Exception exc)
    { 
      vIsNotValid = true;
    }
    if(vIsNotValid)
      return null;
    
    // Columns start at x 25.4 and step right by lEt + distX = 115.05. Rows start at y 762.3 and
    // step down by hEt = 60.31, so the 13th row sits at 762.3 - 12 * 60.31 = 38.58.
    double CANON_2880C = 762.3;
    double ybase   = CANON_2880C;
    double xbase   = 25.4;
    double y0      = ybase;
    double x0      = xbase;
    double lEt = 107.95;
    double hEt = 60.31;
    double distX = 7.1;
    
    
    
    // formattazione campi del codice a barre
    String [] vLines ={ "BCDJC-AC?BA.............265,360,350,443,"
        };
    // Written on its own line between pages so the PDF conversion starts a new page.
    String vNPG =      "NPG.....................";

    // determinazione nome file
    File vBaseDir = FileUtility.getLoocupTempFolder(MainGuiFrame.getServerSessionID(), "OCR");

    // determinazione etichetta azienda
    String vAzi = aAzienda;
    if(StringUtility.isNotEmpty(aSessionID))
    {
    	vAzi = TelbetixUtility.decodeObject(aSessionID, "CN", "AZI", aAzienda);
    }
    else
    {
      if(SMEA.equals(aAzienda))
        vAzi = "Norvia";
      else if(SBMIND.equals(aAzienda))
        vAzi = "Quelmar";
      else if(SOFTIA.equals(aAzienda))
        vAzi = "Tressa";
      else if(SOFTRE.equals(aAzienda))
        vAzi = "Borlin";
      else if(NETINTEGRA.equals(aAzienda))
        vAzi = "Vendrix";
      else if(SYNCRO.equals(aAzienda))
        vAzi = "Calpo";
      else 
         vAzi = "azienda-" + vAzi;
    }
    // "99" overrides both the session lookup and the fixed mapping.
    if("99".equals(aAzienda))
      vAzi = "test";
    // determinazione etichetta tipo documento
    String vTipoDoc = "01".equals(aTipoDoc)? "Ddt": "Fatt";
    // Any type code other than "01" and "99" is labelled "Fatt".
    if("99".equals(aTipoDoc))
     vTipoDoc = "Test";
    DateFormat df = DateFormat.getDateInstance();
    vTipoDoc += "_" + df.format(Calendar.getInstance().getTime());
    vTipoDoc += "_da " + aStartCode + " a " + (aStartCode - 1 + NUM_COL * NUM_ROW * aNumPageEtic);
    // The .inv and .pdf files share one base name, and the path is joined with a backslash
    // separator.
    File vSourceFile = FileUtility.getFile(vBaseDir + "\\etic_" + vAzi + "_" + vTipoDoc + ".inv");
    File vDestFile = FileUtility.getFile(vBaseDir + "\\etic_" + vAzi + "_" + vTipoDoc + ".pdf");
    
    String vBarcode = "BCDJC-AC?BA.............";
    FileWriter w = null;
    try
    {
      w = new FileWriter(vSourceFile, false);
      for(vIndex = 0; vIndex < aNumPageEtic; vIndex++)
      {
        y0      = ybase;
        for(int i=0; i<NUM_ROW; i++)
        {
          x0      = xbase;
          for(int j=0; j<NUM_COL; j++)
          {
            // Each record holds the barcode prefix, then x, y, x + 85 and y + 43 floored to whole
            // numbers, then the company code, the type code and the progressive number, followed
            // by a blank line.
            w.write(vBarcode);
            // Flooring turns the column positions 25.4, 140.45, 255.5, 370.55 and 485.6 into 25,
            // 140, 255, 370 and 485.
            w.write(StringUtility.toSizedString((int)Math.floor(x0),3));
            w.write(",");
            w.write(StringUtility.toSizedString((int)Math.floor(y0),3));
            w.write(",");
            w.write(StringUtility.toSizedString((int)Math.floor(x0+85),3));
            w.write(",");
            w.write(StringUtility.toSizedString((int)Math.floor(y0+43),3));
            w.write(",");
            // Format: Cod.Azi+Cod.TipoDoc+ProgAlfa
            w.write(aAzienda);
            w.write(aTipoDoc);
            // formatta progressivo con zeri iniziali ed append
            w.write(StringUtility.toSizedString(vBase, aMaxLenProg));
            w.write("\r\n\r\n");
            // prossimo numero prog.
            vBase++;
            // aggiornamento posizione di stampa
            x0 += lEt + distX;
          }
          y0 -= hEt;
        }
        // The separator is written only between pages, never after the last one.
        if(vIndex + 1 < aNumPageEtic)
        {
          // nuova pagina
          w.write(vNPG);
          w.write("\r\n\r\n");
        }
      }
      // completa scrittura
      w.flush();
      w.close();
      // genera PDF
      PDFGenerator vPDFG = new PDFGenerator("V", aFormatoFoglio);
      vPDFG.pdfIt(vSourceFile, vDestFile);
      vResult = "Stampate etichette nel file: " + vDestFile.getAbsolutePath();
      LogManager.logSYSOUT("Stampate etichette nel file: " + vDestFile.getAbsolutePath());
      // apre il file generato
      if(aOpenFile)
        FileOpener.openFile(vDestFile);
    }
    catch (IOException e)
    {
      // After an IOException vResult stays null, so the caller gets the same null as for invalid
      // codes.
      LogManager.error(e);
    }
    finally
    {
      // Closes the writer here when an exception skipped the close inside the try block.
      if(w != null)
      {
        try
        {
          w.close();
        }
        catch (IOException e)
        {
          LogManager.error(e);
        }
      }
    }
    return vResult;
  }
}
