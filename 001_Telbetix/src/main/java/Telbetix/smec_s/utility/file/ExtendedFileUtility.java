/*
 * Splits a text file line by line into numbered pieces of roughly a given size, and tests whether
 * a file can be read as an image. The splitter reads the source through a BufferedReader and
 * writes each line plus CRLF into the current piece. It moves to a new piece once the running
 * character count passes the limit. It can also pause every N pieces to ask the user through a
 * dialog on the main frame. Errors are logged, not thrown, and the finally block closes the reader
 * and whichever writer is current.
 */
package Telbetix.smec_s.utility.file;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.ImageUtilities;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class ExtendedFileUtility 
{
    /**
     * Behaves exactly like splitLongFiles under another name.
     */
    public static void splitLogFiles(final String aSrcFilePath, final String aDestFolderPath, final int aMaxBlocksSizeInKB, final int aChiediConfermaOgniNFileCreati)
    {
        splitLongFiles(aSrcFilePath, aDestFolderPath, aMaxBlocksSizeInKB, aChiediConfermaOgniNFileCreati);
    }
    
    public static void splitLongFiles(final String aSrcFilePath, final String aDestFolderPath, final int aMaxBlocksSizeInKB, final int aChiediConfermaOgniNFileCreati)
    {
        BufferedWriter vWriter = null;
        BufferedReader vReader = null;
        
        try
        {            
            File vSourceFile = FileUtility.getFile(aSrcFilePath);
            // If FileUtility cannot resolve the source, the call ends without creating anything.
            if (vSourceFile == null) return;
            
            vReader = new BufferedReader(new FileReader(vSourceFile));
            int vControlNumFileCreated = 0;
            int vNumFileCreated = 1;
            
        	//Ricavo il nome completo del file senza estensione (ovvero "nome_punto")
            //in modo da poterlo composare con la codifica numerica con varie lunghezze, utilizzata
            //per contraddistinguere da file come: abcd_01.log, abcd_15.log, abcd_987.log etc..
        	String vFileName = vSourceFile.getName();
            String vExtension = null;
            int vDotPos = vFileName.lastIndexOf('.');
            // Only a dot after the first character counts as an extension, so a name like ".log"
            // gets ".txt" added.
            if (vDotPos > 0)
            {
            	vExtension = vFileName.substring(vDotPos);
            	vFileName = vFileName.substring(0, vDotPos);
            }
            else
            	vExtension = ".txt";
            
            final double vMaxBlocksSize = 1024.0 * aMaxBlocksSizeInKB; 
            int vSize = 0;
            final double vNumFrammenti = vSourceFile.length() / vMaxBlocksSize;
            // The digit count is floor(log10(pieces)) + 1: a 10 MB file with 100 KB blocks gives
            // 102.4 pieces, log10 is 2.01, so three digits, as in name_001.log.
            int vLunghezzaPrefissoNumerico = (int)Math.log10(vNumFrammenti) + 1;
            // Sources below a tenth of a block give zero, and empty ones give a negative value
            // because log10(0) is -Infinity, so one digit is forced.
            if (vLunghezzaPrefissoNumerico <= 0) vLunghezzaPrefissoNumerico = 1; //Almeno una cifra
            File vDestFile = FileUtility.getFile(aDestFolderPath + File.separator + vFileName + "_" + StringUtility.toSizedString(vNumFileCreated, vLunghezzaPrefissoNumerico) + vExtension);
            //Crea la cartella di destinazione se il file non esiste ancora
            if (!FileUtility.fileExists(vDestFile)) vDestFile.getParentFile().mkdirs();
            vWriter = new BufferedWriter(new FileWriter(vDestFile));
            
            while (true)
            {                
                String line = null;
                
                try
                {
                    line = vReader.readLine();
                    if (line == null) break; //Fine del file 
                }
                catch (IOException e)
                {
                    LogManager.error(e);
                    break;
                }                
                
                // The size counts only the characters of the line, not bytes or the CRLF, so a
                // piece closes after the line that crosses the limit and can run past it.
                vSize += line.length();
                vWriter.append(line);
                vWriter.append("\r\n");
                
                if (vSize > vMaxBlocksSize)
                {                              
                    vSize = 0;
                    vNumFileCreated++;
                    vWriter.flush();
                    vWriter.close();
                    vDestFile = FileUtility.getFile(aDestFolderPath + File.separator + vFileName + "_" + StringUtility.toSizedString(vNumFileCreated, vLunghezzaPrefissoNumerico) + vExtension);
                    vWriter = new BufferedWriter(new FileWriter(vDestFile));
                    vControlNumFileCreated++;
                    
                    // A value of zero or less turns confirmation off; otherwise the dialog appears
                    // after every N new pieces, and the counter restarts after a Yes.
                    if (vControlNumFileCreated >= aChiediConfermaOgniNFileCreati && aChiediConfermaOgniNFileCreati > 0)
                    {
                        // Any answer other than Yes stops the split, and the finally block closes
                        // the piece that was just opened.
                        if (ExtendedOptionPane.showConfirmDialog(MainGuiFrame.getFramePrincipale(), "Continuo?") != JOptionPane.YES_OPTION) break;
                        
                        vControlNumFileCreated = 0;
                    }
                    
                    // Progress prints whenever the counter is a multiple of ten, which includes
                    // right after a confirmation resets it to zero; the total shown is the
                    // fractional estimate.
                    if (vControlNumFileCreated % 10 == 0)
                        LogManager.logSYSOUT("completati " + vControlNumFileCreated + " di " + vNumFrammenti);
                }
            }
        }
        catch (Exception e)
        {
            LogManager.error(e);
        }
        finally
        {
            if (vWriter != null)
            {
	            try
                {
	                vWriter.flush();
	                vWriter.close();
                }
                catch (IOException e)
                {
	                e.printStackTrace();
                }
            }
	        if (vReader != null)
	        {
	            try
                {
	                vReader.close();
                }
                catch (IOException e)
                {
	                e.printStackTrace();
                }
	        }
        }               
    }
    /**
     * Returns true when ImageUtilities.readImage completes on the canonical path without
     * IOException; a null file or an IOException gives false.
     */
    public static boolean isImageFile(final File aFile)
    {
    	boolean vRet = false;
    	if(aFile != null)
    	{
    		Image vImg = null;
			try
			{
				vImg = ImageUtilities.readImage(aFile.getCanonicalPath());
				vRet = true;
			}
			catch (IOException ex)
			{
				LogManager.error(ex);
			}
    	}
    	return vRet;
    }
}
