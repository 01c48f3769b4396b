/*
 * Polls an input directory on its own thread and turns each line of the recognized files into a
 * keyed table that is sent as an XML request on the SMEC_S queue. run wakes every iSleep
 * milliseconds and hands the current file list to controlDirContent, which makes five passes, each
 * handled by a file method that acts only on names with its own prefix. Each file method reads its
 * file line by line, cuts fixed-width fields in a matching string parser, then renames the file
 * with an XX prefix. The parsers take every field position from the configuration root kept in
 * iConfRoot, and forwardToTelbetix wraps the table in a Base/Operazione document and writes it
 * through the service that iAppl supplies. moveAndModifyFileContent and composeFeedBack work the
 * other way, rewriting a CAD file as a PPS file in iOut.
 */
package Telbetix.smeui.uiconnectors.profile;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;

/**
 * Each scan reuses the same iConfRoot and iAppl for every file and row, and no per-file state
 * survives between rows. iOut is used only by moveAndModifyFileContent, and iSleep is always
 * replaced by the constructor's value.
 */
public class SpoolerFromProfile extends Thread
{

    /** Field iIn */
    File                iIn                  = null;                              // Directory sorgente
    
    /** Field iOut */
    File                iOut                 = null;                              // Directory target
    
    /** Field iSleep */
    long                iSleep               = 30000;                             // 30".
    
    /**
     * Supplies the XML service and the session ID used by forwardToTelbetix.
     */
    Application         iAppl                = null;
    
    /** Field iParsedStringForTelbetix          */
    ArrayList           iParsedStringForTelbetix  = new ArrayList();                // Dati parsati provenienti da Profile per Telbetix

    /** Field iParsedStringForProfile        */
    ArrayList           iParsedStringForProfile  = new ArrayList();              // Dati parsati per Profile
    
    /** Field iConfRoot          */
    Element             iConfRoot            = null;                             // Da usare per avere accesso alla configurazione 
    
    
    /**
     * Constructor SpoolerFromProfile
     * 
     * @param aIn
     * @param aOut
     */
    public SpoolerFromProfile(File aIn, File aOut, int aSleep, Application aAppl)
    {
        super();
        iIn = aIn;
        iOut = aOut;
        // The product is computed in int before it is widened to long, so aSleep must stay below
        // 2147484 seconds to avoid overflow. A negative value makes the later sleep call throw.
        iSleep = aSleep * 1000;
        iAppl = aAppl;
        // Only the root element is kept, so CONF_DOC must already be loaded here. Assigning a new
        // document to CONF_DOC later does not reach this spooler, but the parsers look up child
        // elements anew on every row.
        iConfRoot = Application.CONF_DOC.getRootElement();
    }
    
    
    ////////////////////////////  Metodi di lettura ed integrazione dati  ////////////////////////////////////////////////////////////
    
    /**
     * Method processCADTSString
     * 
     * @param aRow
     */
    public void processCADTSString(String aRow)
    {
        // Every row repeats these lookups. A missing CONTENUTO-PROFILE, AMMINISTRATIVA or field
        // element gives a NullPointerException, and a non-numeric Inizio or Lung gives a
        // NumberFormatException, and the file methods catch neither.
        Element vTipoRecordElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("TipoRecord");	
    	Element vFunzioneElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("Funzione");	
    	Element vErroreElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("CodErrore");
    	int vAmministrativoOffset = Integer.parseInt(iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").attributeValue("Inizio", "0"));
    	int vTipoRecordOffset = Integer.parseInt(vTipoRecordElement.attributeValue("Inizio", "0"));
    	int vTipoRecordLength = Integer.parseInt(vTipoRecordElement.attributeValue("Lung", "0"));
    	// Administrative fields sit at AMMINISTRATIVA's Inizio plus the field's own Inizio. With
    	// 0, 2 and Lung 2 the result is substring(2,4). A missing Lung gives an empty string. A
    	// row shorter than a field's end throws StringIndexOutOfBoundsException, which the file
    	// methods log before skipping the row.
    	String vTipoRecord = aRow.substring(vAmministrativoOffset + vTipoRecordOffset, vAmministrativoOffset + vTipoRecordOffset + vTipoRecordLength);
    	int vFunzioneOffset = Integer.parseInt(vFunzioneElement.attributeValue("Inizio", "0"));
    	int vFunzioneLength = Integer.parseInt(vFunzioneElement.attributeValue("Lung", "0"));
    	String vFunzione = aRow.substring(vAmministrativoOffset + vFunzioneOffset, vAmministrativoOffset + vFunzioneOffset + vFunzioneLength);
    	int vErroreOffset = Integer.parseInt(vErroreElement.attributeValue("Inizio", "0"));
    	int vErroreLength = Integer.parseInt(vErroreElement.attributeValue("Lung", "0"));
    	String vErrore = aRow.substring(vAmministrativoOffset + vErroreOffset, vAmministrativoOffset + vErroreOffset + vErroreLength);
    	
    	// The article block starts at ARTICOLI's own Inizio, or 40 when the attribute is absent,
    	// and does not depend on the AMMINISTRATIVA offset.
    	int vArticoliOffset = Integer.parseInt(iConfRoot.element("CONTENUTO-PROFILE").element("ARTICOLI").attributeValue("Inizio", "40"));
    	List vCampiList = iConfRoot.element("CONTENUTO-PROFILE").element("ARTICOLI").elements("CAMPO");
    	Hashtable vTable = new Hashtable();
    	Iterator vIter = vCampiList.iterator();
    	Element vCampoEl = null;
    	int vFieldLength = 0;
    	// vOffset is a running cursor, and each CAMPO takes the next Lung characters after the
    	// previous one.
    	int vOffset = vArticoliOffset;
    	// forwardToTelbetix removes TipoMessaggio, CodErrore, Funzione and TipoRecord from the table.
    	// The key Errore put here is not among them, so it is sent as a PARAM named Errore.
    	vTable.put("TipoMessaggio", "");
    	vTable.put("TipoRecord", vTipoRecord);
    	vTable.put("Errore", vErrore);
    	vTable.put("Funzione", vFunzione);
    	while (vIter.hasNext())
    	{
	    	vCampoEl = (Element) vIter.next();
	    	vFieldLength = Integer.parseInt(vCampoEl.attributeValue("Lung", "0"));
	    	// Java evaluates arguments left to right, so the start is the old cursor and the end
	    	// is the advanced one. With Inizio 40 and lengths 10 and 5, the fields are
	    	// substring(40,50) and substring(50,55). A CAMPO without Nome gives a null key, which
	    	// Hashtable rejects with NullPointerException, and two CAMPO with the same Nome keep
	    	// only the later value.
	    	vTable.put(vCampoEl.attributeValue("Nome"), aRow.substring(vOffset, vOffset += vFieldLength));
        }
    	
    	Document vReturnedDocument = null;
    	
    	// Funzione, compared ignoring case, decides the outcome. NA and AE forward the table, LO
    	// only writes a log line, and any other value drops the row without a trace.
    	if ("NA".equalsIgnoreCase(vFunzione) || "AE".equalsIgnoreCase(vFunzione))
	    {
	    	forwardToTelbetix(vTable);
	    }
    	else if ("LO".equalsIgnoreCase(vFunzione))
	    {
    		LogManager.logSYSOUT("Cancellazione articolo non ancora implementata");
	    }
    	
    }
    
    
    /**
     * Method processCADTSFile
     * 
     * @param aDataFile
     */
    public void processCADTSFile(File aDataFile)
    {
        // Names without the article prefix are left untouched, so each of the five passes in
        // controlDirContent sees every file but acts only on its own kind.
        if (!aDataFile.getName().startsWith(Application.FILE_ART_DA_PROFILE)) return;
        try
        {
            File vDataFile = aDataFile;
                BufferedReader vReader = new BufferedReader(new FileReader(vDataFile));
                try
                {
                String vRead = "";
                String vTotRead = "";
                while (vRead != null)
                {
                	vRead = vReader.readLine();
                    if (vRead != null) 
                    {
                        // Only a row too short for the configured positions is skipped here. Any
                        // other runtime exception from the parser passes through this method,
                        // controlDirContent and run, and ends the thread.
                        try { processCADTSString(vRead); }
                        catch (StringIndexOutOfBoundsException ex) { LogManager.logSYSOUT("Riga scartata: " + ex.getMessage()); }
                    }
                }
                }
                finally
                {
                // The finally block closes the reader before the rename below, and also closes it
                // when a parser throws.
                vReader.close();
                }
                
                File vNewFile = FileUtility.getFile(vDataFile.getParentFile(), 
                        			   "XX" + vDataFile.getName());
                // The file stays in its directory with XX put in front of its name, so a file
                // named N becomes XXN. If opening fails with IOException, the error is logged and
                // the file keeps its name.
                vDataFile.renameTo(vNewFile);
         }
        catch (IOException ex) { LogManager.error(ex); }
    }
    
    
    /**
     * Method processCADSTKString
     * 
     * @param aRow
     */
    public void processCADSTKString(String aRow)
    {
        // The administrative fields are cut exactly as in processCADTSString.
        Element vTipoRecordElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("TipoRecord");	
    	Element vFunzioneElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("Funzione");	
    	Element vErroreElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("CodErrore");
    	int vAmministrativoOffset = Integer.parseInt(iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").attributeValue("Inizio", "0"));
    	int vTipoRecordOffset = Integer.parseInt(vTipoRecordElement.attributeValue("Inizio", "0"));
    	int vTipoRecordLength = Integer.parseInt(vTipoRecordElement.attributeValue("Lung", "0"));
    	String vTipoRecord = aRow.substring(vAmministrativoOffset + vTipoRecordOffset, vAmministrativoOffset + vTipoRecordOffset + vTipoRecordLength);
    	int vFunzioneOffset = Integer.parseInt(vFunzioneElement.attributeValue("Inizio", "0"));
    	int vFunzioneLength = Integer.parseInt(vFunzioneElement.attributeValue("Lung", "0"));
    	String vFunzione = aRow.substring(vAmministrativoOffset + vFunzioneOffset, vAmministrativoOffset + vFunzioneOffset + vFunzioneLength);
    	int vErroreOffset = Integer.parseInt(vErroreElement.attributeValue("Inizio", "0"));
    	int vErroreLength = Integer.parseInt(vErroreElement.attributeValue("Lung", "0"));
    	String vErrore = aRow.substring(vAmministrativoOffset + vErroreOffset, vAmministrativoOffset + vErroreOffset + vErroreLength);
    	
    	// Fields are placed from ARTICOLI's Inizio, default 40, while their names and lengths come
    	// from DISTINTA's CAMPO list below.
    	int vArticoliOffset = Integer.parseInt(iConfRoot.element("CONTENUTO-PROFILE").element("ARTICOLI").attributeValue("Inizio", "40"));
    	List vCampiList = iConfRoot.element("CONTENUTO-PROFILE").element("DISTINTA").elements("CAMPO");
    	Hashtable vTable = new Hashtable();
    	Iterator vIter = vCampiList.iterator();
    	Element vCampoEl = null;
    	int vFieldLength = 0;
    	int vOffset = vArticoliOffset;
    	vTable.put("TipoMessaggio", "");
    	vTable.put("TipoRecord", vTipoRecord);
    	vTable.put("Errore", vErrore);
    	vTable.put("Funzione", vFunzione);
    	while (vIter.hasNext())
    	{
	    	vCampoEl = (Element) vIter.next();
	    	vFieldLength = Integer.parseInt(vCampoEl.attributeValue("Lung", "0"));
	    	vTable.put(vCampoEl.attributeValue("Nome"), aRow.substring(vOffset, vOffset += vFieldLength));
        }
    	
    	Document vReturnedDocument = null;
    	
    	// The dispatch matches the article parser: NA and AE forward, LO only logs, and anything
    	// else is dropped.
    	if ("NA".equalsIgnoreCase(vFunzione) || "AE".equalsIgnoreCase(vFunzione))
	    {
	    	forwardToTelbetix(vTable);    	
	    }
    	else if ("LO".equalsIgnoreCase(vFunzione))
	    {
			LogManager.logSYSOUT("Cancellazione articolo non ancora implementata");    	
	    }
    }
    
    
    /**
     * Method processCADSTKFile
     * 
     * @param aDataFile
     */
    public void processCADSTKFile(File aDataFile)
    {
        // The read, skip and rename cycle matches processCADTSFile, here for names starting with
        // FILE_DIST_DA_PROFILE.
        if (!aDataFile.getName().startsWith(Application.FILE_DIST_DA_PROFILE)) return;
        try
        {
            File vDataFile = aDataFile;
                BufferedReader vReader = new BufferedReader(new FileReader(vDataFile));
                try
                {
                String vRead = "";
                String vTotRead = "";
                while (vRead != null)
                {
                    vRead = vReader.readLine();
                    if (vRead != null) 
                    {
                        try { processCADSTKString(vRead); }
                        catch (StringIndexOutOfBoundsException ex) { LogManager.logSYSOUT("Riga scartata: " + ex.getMessage()); }
                    }
                }
                }
                finally
                {
                vReader.close();
                }
                File vNewFile = FileUtility.getFile(vDataFile.getParentFile(), 
            			   "XX" + vDataFile.getName());
					vDataFile.renameTo(vNewFile);
        }
        catch (IOException ex) { LogManager.error(ex); }

    }
    
    
    /**
     * Method processCADROString
     * 
     * @param aRow
     */
    public void processCADROString(String aRow)
    {
        Element vTipoRecordElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("TipoRecord");	
    	Element vFunzioneElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("Funzione");	
    	Element vErroreElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("CodErrore");
    	int vAmministrativoOffset = Integer.parseInt(iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").attributeValue("Inizio", "0"));
    	int vTipoRecordOffset = Integer.parseInt(vTipoRecordElement.attributeValue("Inizio", "0"));
    	int vTipoRecordLength = Integer.parseInt(vTipoRecordElement.attributeValue("Lung", "0"));
    	String vTipoRecord = aRow.substring(vAmministrativoOffset + vTipoRecordOffset, vAmministrativoOffset + vTipoRecordOffset + vTipoRecordLength);
    	int vFunzioneOffset = Integer.parseInt(vFunzioneElement.attributeValue("Inizio", "0"));
    	int vFunzioneLength = Integer.parseInt(vFunzioneElement.attributeValue("Lung", "0"));
    	String vFunzione = aRow.substring(vAmministrativoOffset + vFunzioneOffset, vAmministrativoOffset + vFunzioneOffset + vFunzioneLength);
    	int vErroreOffset = Integer.parseInt(vErroreElement.attributeValue("Inizio", "0"));
    	int vErroreLength = Integer.parseInt(vErroreElement.attributeValue("Lung", "0"));
    	String vErrore = aRow.substring(vAmministrativoOffset + vErroreOffset, vAmministrativoOffset + vErroreOffset + vErroreLength);
    	
    	int vArticoliOffset = Integer.parseInt(iConfRoot.element("CONTENUTO-PROFILE").element("ARTICOLI").attributeValue("Inizio", "40"));
    	List vCampiList = iConfRoot.element("CONTENUTO-PROFILE").element("ARTICOLI").elements("CAMPO");
    	Hashtable vTable = new Hashtable();
    	Iterator vIter = vCampiList.iterator();
    	Element vCampoEl = null;
    	int vFieldLength = 0;
    	int vOffset = vArticoliOffset;
    	// RO is the only value that differs from the article parser. forwardToTelbetix writes it
    	// as the Msg attribute of Operazione and uses it in the request file name.
    	vTable.put("TipoMessaggio", "RO");
    	vTable.put("TipoRecord", vTipoRecord);
    	vTable.put("Errore", vErrore);
    	vTable.put("Funzione", vFunzione);
    	while (vIter.hasNext())
    	{
	    	vCampoEl = (Element) vIter.next();
	    	vFieldLength = Integer.parseInt(vCampoEl.attributeValue("Lung", "0"));
	    	vTable.put(vCampoEl.attributeValue("Nome"), aRow.substring(vOffset, vOffset += vFieldLength));
        }
    	
    	Document vReturnedDocument = null;
    	
    	if ("NA".equalsIgnoreCase(vFunzione) || "AE".equalsIgnoreCase(vFunzione))
	    {
	    	forwardToTelbetix(vTable);       	
	    }
    	else if ("LO".equalsIgnoreCase(vFunzione))
	    {
			LogManager.logSYSOUT("Cancellazione articolo non ancora implementata");    	
	    }

    }
    
    
    /**
     * Method processCADROFile
     * 
     * @param aDataFile
     */
    public void processCADROFile(File aDataFile)
    {
        // The same cycle as the other file methods, for names starting with FILE_OK_DA_PROFILE.
        if (!aDataFile.getName().startsWith(Application.FILE_OK_DA_PROFILE)) return;
        try
        {
            File vDataFile = aDataFile;
                BufferedReader vReader = new BufferedReader(new FileReader(vDataFile));
                try
                {
                String vRead = "";
                String vTotRead = "";
                while (vRead != null)
                {
                    vRead = vReader.readLine();
                    if (vRead != null) 
                    {
                        try { processCADROString(vRead); }
                        catch (StringIndexOutOfBoundsException ex) { LogManager.logSYSOUT("Riga scartata: " + ex.getMessage()); }
                    }
                }
                }
                finally
                {
                vReader.close();
                }
                File vNewFile = FileUtility.getFile(vDataFile.getParentFile(), 
            			   "XX" + vDataFile.getName());
					vDataFile.renameTo(vNewFile);
         }
        catch (IOException ex) { LogManager.error(ex); }
    }
    
    
    /**
     * Method processCADRFString
     * 
     * @param aRow
     */
    public void processCADRFString(String aRow)
    {
        Element vTipoRecordElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("TipoRecord");	
    	Element vFunzioneElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("Funzione");	
    	Element vErroreElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("CodErrore");
    	int vAmministrativoOffset = Integer.parseInt(iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").attributeValue("Inizio", "0"));
    	int vTipoRecordOffset = Integer.parseInt(vTipoRecordElement.attributeValue("Inizio", "0"));
    	int vTipoRecordLength = Integer.parseInt(vTipoRecordElement.attributeValue("Lung", "0"));
    	String vTipoRecord = aRow.substring(vAmministrativoOffset + vTipoRecordOffset, vAmministrativoOffset + vTipoRecordOffset + vTipoRecordLength);
    	int vFunzioneOffset = Integer.parseInt(vFunzioneElement.attributeValue("Inizio", "0"));
    	int vFunzioneLength = Integer.parseInt(vFunzioneElement.attributeValue("Lung", "0"));
    	String vFunzione = aRow.substring(vAmministrativoOffset + vFunzioneOffset, vAmministrativoOffset + vFunzioneOffset + vFunzioneLength);
    	int vErroreOffset = Integer.parseInt(vErroreElement.attributeValue("Inizio", "0"));
    	int vErroreLength = Integer.parseInt(vErroreElement.attributeValue("Lung", "0"));
    	String vErrore = aRow.substring(vAmministrativoOffset + vErroreOffset, vAmministrativoOffset + vErroreOffset + vErroreLength);
    	
    	int vArticoliOffset = Integer.parseInt(iConfRoot.element("CONTENUTO-PROFILE").element("ARTICOLI").attributeValue("Inizio", "40"));
    	List vCampiList = iConfRoot.element("CONTENUTO-PROFILE").element("ARTICOLI").elements("CAMPO");
    	Hashtable vTable = new Hashtable();
    	Iterator vIter = vCampiList.iterator();
    	Element vCampoEl = null;
    	int vFieldLength = 0;
    	int vOffset = vArticoliOffset;
    	// RF becomes the Msg attribute in forwardToTelbetix.
    	vTable.put("TipoMessaggio", "RF");
    	vTable.put("TipoRecord", vTipoRecord);
    	vTable.put("Funzione", vFunzione);
    	// Unlike the other ARTICOLI parsers, this one stores the error code under CodErrore.
    	// forwardToTelbetix removes that key and writes it as the Errore attribute of Operazione
    	// rather than as a PARAM.
    	vTable.put("CodErrore", vErrore);
    	while (vIter.hasNext())
    	{
	    	vCampoEl = (Element) vIter.next();
	    	vFieldLength = Integer.parseInt(vCampoEl.attributeValue("Lung", "0"));
	    	vTable.put(vCampoEl.attributeValue("Nome"), aRow.substring(vOffset, (vOffset += vFieldLength)));
        }
    	
    	Document vReturnedDocument = null;
    	
    	if ("NA".equalsIgnoreCase(vFunzione) || "AE".equalsIgnoreCase(vFunzione))
	    {
	    	forwardToTelbetix(vTable);        	
	    }
    	else if ("LO".equalsIgnoreCase(vFunzione))
	    {
			LogManager.logSYSOUT("Cancellazione articolo non ancora implementata");    	
	    }
    }
    
    
    /**
     * Method processCADRFFile
     * 
     * @param aDataFile
     */
    public void processCADRFFile(File aDataFile)
    {
        // The same cycle as the other file methods, for names starting with FILE_ERR_DA_PROFILE.
        if(!aDataFile.getName().startsWith(Application.FILE_ERR_DA_PROFILE)) return;
        try
        {
            File vDataFile = aDataFile;
                BufferedReader vReader = new BufferedReader(new FileReader(vDataFile));
                try
                {
                String vRead = "";
                String vTotRead = "";
                while (vRead != null)
                {
                    vRead = vReader.readLine();
                    if (vRead != null) 
                    {
                        try { processCADRFString(vRead); }
                        catch (StringIndexOutOfBoundsException ex) { LogManager.logSYSOUT("Riga scartata: " + ex.getMessage()); }
                    }
                }
                }
                finally
                {
                vReader.close();
                }
                File vNewFile = FileUtility.getFile(vDataFile.getParentFile(), 
			   "XX" + vDataFile.getName());
				vDataFile.renameTo(vNewFile);
				
                
         }
        catch (IOException ex) { LogManager.error(ex); }

    }

    
    /**
     * Method processCADDOCString
     * 
     * @param aRow
     */
    public void processCADDOCString(String aRow)
    {
        Element vTipoRecordElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("TipoRecord");	
    	Element vFunzioneElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("Funzione");	
    	Element vErroreElement = iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").element("CodErrore");
    	int vAmministrativoOffset = Integer.parseInt(iConfRoot.element("CONTENUTO-PROFILE").element("AMMINISTRATIVA").attributeValue("Inizio", "0"));
    	int vTipoRecordOffset = Integer.parseInt(vTipoRecordElement.attributeValue("Inizio", "0"));
    	int vTipoRecordLength = Integer.parseInt(vTipoRecordElement.attributeValue("Lung", "0"));
    	String vTipoRecord = aRow.substring(vAmministrativoOffset + vTipoRecordOffset, vAmministrativoOffset + vTipoRecordOffset + vTipoRecordLength);
    	int vFunzioneOffset = Integer.parseInt(vFunzioneElement.attributeValue("Inizio", "0"));
    	int vFunzioneLength = Integer.parseInt(vFunzioneElement.attributeValue("Lung", "0"));
    	String vFunzione = aRow.substring(vAmministrativoOffset + vFunzioneOffset, vAmministrativoOffset + vFunzioneOffset + vFunzioneLength);
    	int vErroreOffset = Integer.parseInt(vErroreElement.attributeValue("Inizio", "0"));
    	int vErroreLength = Integer.parseInt(vErroreElement.attributeValue("Lung", "0"));
    	String vErrore = aRow.substring(vAmministrativoOffset + vErroreOffset, vAmministrativoOffset + vErroreOffset + vErroreLength);
        
    	// The document block uses DOCUMENTO's own Inizio, which defaults to 0 rather than 40, and
    	// DOCUMENTO's CAMPO list.
    	int vArticoliOffset = Integer.parseInt(iConfRoot.element("CONTENUTO-PROFILE").element("DOCUMENTO").attributeValue("Inizio", "0"));
    	List vCampiList = iConfRoot.element("CONTENUTO-PROFILE").element("DOCUMENTO").elements("CAMPO");
    	Hashtable vTable = new Hashtable();
    	Iterator vIter = vCampiList.iterator();
    	Element vCampoEl = null;
    	int vFieldLength = 0;
    	int vOffset = vArticoliOffset;
    	// Document rows carry an empty TipoMessaggio and an empty CodErrore rather than the code
    	// cut from the row.
    	vTable.put("TipoMessaggio", "");
    	vTable.put("TipoRecord", vTipoRecord);
    	vTable.put("Funzione", vFunzione);
    	vTable.put("CodErrore", "");
    	while (vIter.hasNext())
    	{
	    	vCampoEl = (Element) vIter.next();
	    	vFieldLength = Integer.parseInt(vCampoEl.attributeValue("Lung", "0"));
	    	vTable.put(vCampoEl.attributeValue("Nome"), aRow.substring(vOffset, (vOffset += vFieldLength)));
        }
    	
    	Document vReturnedDocument = null;
    	
    	// Every document row is forwarded, whatever its Funzione, with no NA, AE or LO check.
    	forwardToTelbetix(vTable);

    }


    /**
     * Method processCADDOCFile
     * 
     * @param aDataFile
     */
    public void processCADDOCFile(File aDataFile)
    {
        // The same cycle as the other file methods, for names starting with FILE_DOC_DA_PROFILE,
        // but with a different new name.
        if (!aDataFile.getName().startsWith(Application.FILE_DOC_DA_PROFILE)) return;
        try
        {
                
            File vDataFile = aDataFile;
                BufferedReader vReader = new BufferedReader(new FileReader(vDataFile));
                try
                {
                String vRead = "";
                String vTotRead = "";
                while (vRead != null)
                {
                    vRead = vReader.readLine();
                    if (vRead != null) 
                    {
                        try { processCADDOCString(vRead); }
                        catch (StringIndexOutOfBoundsException ex) { LogManager.logSYSOUT("Riga scartata: " + ex.getMessage()); }
                    }
                }
                }
                finally
                {
                vReader.close();
                }
                // The new name adds a dot and the current time in milliseconds after XX plus the
                // old name. Two documents with the same name, renamed in different scans,
                // therefore get different names, while the other kinds receive only the XX prefix.
                File vNewFile = FileUtility.getFile(vDataFile.getParentFile(), 
			   "XX" + vDataFile.getName() + "." + Calendar.getInstance().getTime().getTime());
				vDataFile.renameTo(vNewFile);
         }
        catch (IOException ex) { LogManager.error(ex); }
    }


    ////////////////////////////  Metodi di lettura ed integrazione dati  ////////////////////////////////////////////////////////////
    
    
    /**
     * Method processPPSTSFile
     * 
     * @param aFile
     */
    public void processPPSTSFile(File aFile)
    {
        
    }


    /**
     * Method processPPSSTKFile
     * 
     * @param aFile
     */
    public void processPPSSTKFile(File aFile)
    {
        
    }


    /**
     * Method processPPSROFile
     * 
     * @param aFile
     */
    public void processPPSROFile(File aFile)
    {
        
    }


    /**
     * Method processPPSRFFile
     * 
     * @param aFile
     */
    public void processPPSRFFile(File aFile)
    {
        
        
    }


    /** (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // The thread was built with super() and no Runnable, so Thread.run has nothing to call
        // here.
        super.run();
        File vThisFile = null;
        int s = 0;

        // The loop has no exit flag. It ends only through one of the returns below, an uncaught
        // exception or stopIt.
        while(true)
        {
            // s counts scans, and only this log line uses it.
            LogManager.logSYSOUT("Controllo directory " + s++);
            
            // A missing input, or a path that is not a directory, ends the thread for good; it
            // does not wait for the directory to appear.
            if(!FileUtility.fileExists(iIn) || !iIn.isDirectory()) return;
            
            File[] vFileList = iIn.listFiles();
            
            // listFiles returns null when the directory cannot be read, which also ends the
            // thread.
            if(vFileList == null) return;
            
            // Anche con directory vuota si attende prima del controllo successivo
            if(vFileList.length > 0) controlDirContent(vFileList);
            
            try
            {
            	// sleep is static and pauses the calling thread, which is this spooler when run
            	// was reached through start.
            	this.sleep(iSleep);
            }
            catch(InterruptedException ex)
            {
                // An interrupt is only logged, and the loop goes on to the next scan, so interrupt
                // does not stop the spooler; stopIt does.
                LogManager.error(ex);
            }
        }
    }


    /**
     * Method controlDirContent
     * 
     * 
     */
    public void controlDirContent(File[] aInputFileList)
    {
        // The passes run in this order over the same array: FILE_ERR_DA_PROFILE names, then
        // FILE_OK_DA_PROFILE, FILE_ART_DA_PROFILE, FILE_DIST_DA_PROFILE and FILE_DOC_DA_PROFILE.
        // With one file of each kind, RF and RO rows therefore reach the queue before TS, STK and
        // document rows of the same scan. The array is not listed again between passes.
        File vThisFile = null;
        ArrayList vOutputFileList = new ArrayList();
        ArrayList vFieldList = new ArrayList();
        
        
        
        for (int i = 0; i < aInputFileList.length; i++)
        {
			vThisFile = aInputFileList[i];
			processCADRFFile(vThisFile);
        }
        
        for (int i = 0; i < aInputFileList.length; i++)
        {
			vThisFile = aInputFileList[i];
			processCADROFile(vThisFile);
        }

        for (int i = 0; i < aInputFileList.length; i++)
        {
			vThisFile = aInputFileList[i];
			processCADTSFile(vThisFile);
        }

        for (int i = 0; i < aInputFileList.length; i++)
        {
			vThisFile = aInputFileList[i];
			processCADSTKFile(vThisFile);
        }

        for (int i = 0; i < aInputFileList.length; i++)
        {
			vThisFile = aInputFileList[i];
			processCADDOCFile(vThisFile);
        }

    }
    
    
    //////////////////////////////////////////  Metodi di outbound da /spl/ a /smec_s/ ///////////////////////////////////////
    
    /**
     * Method parseInputDataFromProfile
     * 
     * @param aData
     * 
     * @return ArrayList
     */
    public ArrayList parseInputDataFromProfile(String aData)
    {
    	// For SC the list holds four strings: the operation, then fields 1, 2 and 6. For SP, RO,
    	// RF or any other code it holds only the operation.
    	ArrayList vRetList = new ArrayList();
    	// Offsets and lengths come from the PROFILE_TELBETIX_COM table. Field 0 is the operation, and
    	// for SC fields 1, 2 and 6 follow.
    	int[][] vCommIndexes = Constants.FIELD_LENGTH[Constants.PROFILE_TELBETIX_COM];
        
    	int[] vTFIIndexes = vCommIndexes[0];
        int vTFIIndexOffset = Constants.getFieldOffset(Constants.PROFILE_TELBETIX_COM, 0);
        int vTFIIndexLength = Constants.getFieldLength(Constants.PROFILE_TELBETIX_COM, 0);
        // The operation is compared ignoring case but stored exactly as read. A string too short
        // for any configured field throws StringIndexOutOfBoundsException to the caller.
        String vOper = aData.substring(vTFIIndexOffset, vTFIIndexOffset + vTFIIndexLength);
        vRetList.add(vOper);
        if("SP".equalsIgnoreCase(vOper))
        {// DUMMY
        }
        else if("SC".equalsIgnoreCase(vOper))
        {
        	int[] vRTIndexes = vCommIndexes[1];
            int vRTIndexOffset = Constants.getFieldOffset(Constants.PROFILE_TELBETIX_COM, 1);
            int vRTIndexLength = Constants.getFieldLength(Constants.PROFILE_TELBETIX_COM, 1);
            String vRecordType = aData.substring(vRTIndexOffset, vRTIndexOffset + vRTIndexLength);
            vRetList.add(vRecordType);
            
        	int[] vFunIndexes = vCommIndexes[2];
            int vFunIndexOffset = Constants.getFieldOffset(Constants.PROFILE_TELBETIX_COM, 2);
            int vFunIndexLength = Constants.getFieldLength(Constants.PROFILE_TELBETIX_COM, 2);
            String vFunction = aData.substring(vFunIndexOffset, vFunIndexOffset + vFunIndexLength);
            vRetList.add(vFunction);
            
        	int[] vCodeIndexes = vCommIndexes[6];
            int vCodeIndexOffset = Constants.getFieldOffset(Constants.PROFILE_TELBETIX_COM, 6);
            int vCodeIndexLength = Constants.getFieldLength(Constants.PROFILE_TELBETIX_COM, 6);
            String vCode = aData.substring(vCodeIndexOffset, vCodeIndexOffset + vCodeIndexLength);
            vRetList.add(vCode);
            
        }
        else if("RO".equalsIgnoreCase(vOper))
        {
        }
        else if("RF".equalsIgnoreCase(vOper))
        {
        }
        
        
        return vRetList;
    }

    
    
    /**
     * Method moveAndModifyFileContent
     * 
     * @param aFile
     * 
     * @throws IOException
     */
    public void moveAndModifyFileContent(File aFile) throws IOException
    {
        String vInFileName = aFile.getName();
        String vOutFileName = "";
        // The name must start with CAD, and the output name swaps CAD for PPS: CADTS01 becomes
        // PPSTS01.
        if(!vInFileName.startsWith("CAD")) return;
        else vOutFileName = "PPS".concat(vInFileName.substring(3));
        // A name without the CAD prefix returns before the file is opened and leaves it as it is.
        BufferedReader vReader = new BufferedReader(new FileReader(aFile));
        
        String vRead = "";
        String vTotRead = ""; 
        while(vRead != null)
        {
            // vRead starts as the empty string, so the first concat adds nothing. readLine strips
            // line ends, so the lines AB and CD become ABCD.
            vTotRead = vTotRead.concat(vRead);
            vRead = vReader.readLine();
        }
        vReader.close();
        
        Document vAnswerDoc = null;
        
        // Only content starting with SC gives feedback text; any other content leads to a file
        // with a single empty line.
        String vFeedbackString = composeFeedBack(vTotRead);
        
        File vNewFile = FileUtility.getFile(iOut, vOutFileName);
        // Any earlier output of the same name in iOut is deleted and replaced.
        if(FileUtility.fileExists(vNewFile)) vNewFile.delete();
        vNewFile = FileUtility.getFile(iOut, vOutFileName);
        // If the output cannot be opened, FileWriter throws IOException before the input is
        // deleted, so the input file stays where it was.
        PrintWriter vWriter = new PrintWriter(new FileWriter(vNewFile));
        vWriter.println(vFeedbackString);
        vWriter.flush();
        vWriter.close();
        
        // The input is deleted only after its feedback has been written and the writer closed.
        aFile.delete();
        LogManager.logSYSOUT("Mosso.");
        
        if(vAnswerDoc != null)
        {
            UIXmlUtilities.buildXmlFileFromDocument(vAnswerDoc, "C:/telbetix-profile/test/profilefeedback.xml");
        }
        
    }

    
    /**
     * Method composeFeedBack
     * 
     * @param aTotRead
     * 
     * @return String
     */
    public String composeFeedBack(String aTotRead)
    {
        // The match is case-sensitive, so lowercase sc yields the empty string. The two-letter
        // code is dropped and Application.RESULT is put in its place: SC123 gives RESULT followed
        // by 123, and SC alone gives RESULT on its own.
        if (aTotRead.startsWith("SC"))
        {
            return Application.RESULT.concat(aTotRead.length() > 1 ? aTotRead.substring(2) : "");
        }
        return "";
    }


    //////////////////////////////////////////  Metodi di outbound da /spl/ a /smec_s/ ///////////////////////////////////////
	/**
	 * Method forwardToTelbetix Inoltra ad un servizio di Telbetix il contenuto di aTelbetixData.
	 * aTelbetixData rappresenta un messaggio Profile pronto per essere processato da Telbetix.
	 * 
	 * @param aTelbetixData
	 */
    public void forwardToTelbetix(Hashtable aTelbetixData)
    {
		// The four administrative keys become attributes of Operazione and are removed from the
		// table passed in, so after this call the caller's table holds only the field entries,
		// which become PARAM elements.
		DocumentFactory vFact = DocumentFactory.getInstance();
		Element vRootEl = vFact.createElement("Base");
		Element vOperEl = vRootEl.addElement("Operazione");
		String vTipoMessaggio = (String) aTelbetixData.remove("TipoMessaggio");
		
		if (!"".equalsIgnoreCase(vTipoMessaggio) || vTipoMessaggio != null) vOperEl.addAttribute("Msg", vTipoMessaggio);
        String vErrore = (String) aTelbetixData.remove("CodErrore");
		if (!"".equalsIgnoreCase(vErrore) || vErrore != null) vOperEl.addAttribute("Errore", vErrore);
        String vFunz = (String) aTelbetixData.remove("Funzione");
        vOperEl.addAttribute("Funz", vFunz);
		String vTipoRecord = (String) aTelbetixData.remove("TipoRecord");
		vOperEl.addAttribute("TipoRecord", vTipoRecord);
		
		UIXmlService vXmlService = iAppl.getService();
		Element vParamEl = null;
		String vInput = "";
		// Hashtable iteration order is unspecified, so PARAM elements can appear in any order.
		Iterator vKeyIter = aTelbetixData.keySet().iterator();
		String vKey = "";
		String vData = "";
		while (vKeyIter.hasNext())
		{
			vKey = (String) vKeyIter.next();
			vData = (String) aTelbetixData.get(vKey);
			
			// Entries keyed Vuoto are left out of the request. Because keys are unique, several
			// CAMPO named Vuoto end up as a single entry anyway.
			if (!"Vuoto".equals(vKey))
			{
				vParamEl = vOperEl.addElement("PARAM");
				vParamEl.addAttribute("Nome", vKey);
				vParamEl.addAttribute("Valore", vData);
			}
		}
		
		Document vInputDoc = vFact.createDocument(vRootEl);
		vInput = vInputDoc.asXML(); 
		// Besides the queue, each request is saved as an XML file whose name joins Msg, TipoRecord
		// and Funz.
		UIXmlUtilities.buildXmlFileFromDocument(vInputDoc, "C:/telbetix-profile/test/request" + vTipoMessaggio + vTipoRecord + vFunz + "fromprofile.xml");
		
		// The service object from iAppl is shared. All header fields are set on it right before
		// the write, with the three Tipo, Parametro and Codice slots blanked on every call so
		// values set earlier do not carry over, and setInput must come before writeOnXMLQueue.
		vXmlService.setTipoMessaggio("JS");
		vXmlService.setMessaggio("FUN");
		vXmlService.setProgramma("TRE");
		vXmlService.setFunzione("*PDM");
		vXmlService.setMetodo("RIC");
		vXmlService.setTipo1("");
		vXmlService.setParametro1("");
		vXmlService.setCodice1("");
		vXmlService.setTipo2("");
		vXmlService.setParametro2("");
		vXmlService.setCodice2("");
		vXmlService.setTipo3("");
		vXmlService.setParametro3("");
		vXmlService.setCodice3("");
		vXmlService.setInput(vInput);
		// The request goes to the SMEC_S queue under the application's current session ID.
		vXmlService.writeOnXMLQueue("SMEC_S", Application.getSessionID());
		
    }


	/**
	 * Method stopIt
	 * 
	 * 
	 */
	public void stopIt()
	{
	    LogManager.logSYSOUT("Fermo lo spooler delle directory.");
		// Thread.stop ends run wherever it is, even partway through a file. That file then keeps
		// its name, so a spooler started later reads it again and sends its rows again.
		this.stop();
	}


}
