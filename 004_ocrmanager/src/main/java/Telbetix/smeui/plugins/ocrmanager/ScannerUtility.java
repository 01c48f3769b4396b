package Telbetix.smeui.plugins.ocrmanager;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiutilities.uixmltable.UIXmlTableColumn;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Alcune utility di uso generale.
 */
public class ScannerUtility {

	/**
	 * Nome del parametro di listener che riporta il path della
	 * directory di rilascio OCR, da controllare se vi siano nuovi
	 * files di OCR.
	 */
	public static String PARAM_RELEASE_DIR = "ReleaseDir" ;

	/**
	 * Nome del parametro di listener che riporta la libreria
	 * della scheda.
	 */
	public static String PARAM_SCHEDA_LIB = "SchLib" ;

	/**
	 * Nome del parametro di listener che riporta il membro
	 * della scheda.
	 */
	public static String PARAM_SCHEDA_MBR = "SchMbr" ;

	/**
	 * Nome del parametro di listener per la modalità di debugging.
	 */
	public static String PARAM_DEBUG_MODE = "DebugMode" ;
	
	/**
	 * Nome del parametro di listener che riporta l'intervallo con cui
	 * controllare la directory di rilascio OCR.
	 */
	public final static String PARAM_WATCH_INTERVAL = "WatchInterval";
	
	/**
	 * Nome del parametro di listener che riporta il codice del server
	 * di buffer da richiedere.
	 */
	public final static String PARAM_OCR_SERVER_CODE = "OcrServerCode";
	
	/**
	 * Nome della colonna che raccoglie la data fattura.
	 */
	static final String COLNAME_DATA 		 = "Data"  ;
	
	/**
	 * Nome della colonna che raccoglie il barcode.
	 */
	static final String COLNAME_BARCODE 	 = "Barcode"  ;
		
	/**
	 * Nome della colonna che raccoglie l'imponibile fattura.
	 */
	static final String COLNAME_IMPONIBILE = "Imponibile" ;
	
	/**
	 * Nome della colonna che raccoglie l'iva fattura.
	 */
	static final String COLNAME_IVA 	   = "IVA" ;
	
	/**
	 * Nome della colonna che raccoglie l'importo totale fattura.
	 */
	static final String COLNAME_TOTALE 	   = "Totale" ;
	
	/** 
	 * Nome del parametro di listener che permette di definire il tipo
	 * di una colonna data.
	 */
	public final static String PARAM_NORMALIZE_DATA = "NormalizeData";
	
	/**
	 * Nome del parametro di listener che indica se il barcode va splittato.
	 */
	public final static String PARAM_SPLIT_BARCODE = "SplitBarcode";
	
	/** 
	 * Nome del parametro di listener che indica se vanno controllati
	 * i file PDF contenenti immagini.
	 */
	public final static String  PARAM_CHECK_PDF_IMAGE_FILE = "CheckPdfImageFile";

	/**
	 * Se true, vengono scritte varie informazioni a runtime.
	 * Impostato da setDebugMode.
	 */
	static boolean iIsDebugMode ;
	/**
	 * tabella hash con i filetime e la dimensione dei file presi in considerazione.
	 * La chiave di questa tabella è il nome del file (getName)
	 */
	static Hashtable iFileInfoHashtable = null;

	/**
	 * main di test (utile per il debug).
	 * @param args argomenti non usati
	 */
	public static void main(String[] args) {
	}

	/**
	 * Invia le informazioni di OCR (metodi REC.NEW e REC.SBL).
	 * @param aBarcode barcode del documento
	 * @param aPIva	   partita iva del cliente
	 * @param aDocType	   tipo di documento di cui è stato fatto OCR
	 * @param aText		   testo dell'OCR
	 * @return   xml di risposta alla richiesta REC.NEW
	 */
	static String writeOnAs(String aBarcode, String aPIva, String aDocType, String aText)
	{
		// Both requests share one service object, so REC.SBL reuses every setting of REC.NEW
		// except the method. Only the REC.NEW reply is returned.
		UIXmlService vService = new UIXmlService();

		vService.setTipoMessaggio("JS");
		vService.setMessaggio("FUN");
		vService.setProgramma("TRE");
		vService.setFunzione("CFSER_02");
		vService.setMetodo("REC.NEW");
		vService.setTipo1("RE");
		vService.setParametro1("U-");
		// Debug mode writes under code OCR_DBG instead of OCR.
		if (iIsDebugMode) 
			vService.setCodice1("OCR_DBG");
		else
			vService.setCodice1("OCR");
		vService.setTipo2("**");
		vService.setParametro2("");
		vService.setCodice2(aBarcode);
		vService.setTipo3("**");
		vService.setParametro3("");
		vService.setCodice3(aPIva);
		vService.setTipo4("**");
		vService.setParametro4("");
		vService.setCodice4(aDocType);
		vService.setInput(aText);
		if (iIsDebugMode)
			System.out.println(new StringBuffer("Scritto = ").append(aText).toString());
		String vXml = vService.requestXML(MainGuiFrame.getCodiceConnessione(), MainGuiFrame.getSessionID());
		vService.setMetodo("REC.SBL");
		vService.setInput(aText);
		vService.requestXML(MainGuiFrame.getCodiceConnessione(), MainGuiFrame.getSessionID());
		return vXml;
	}

	
	/**
	 * Genera un vettore di colonne a partire da un vettore di nomi di campi.
	 * Vengono considerati un campo ogni due; l'ultimo diventa la colonna PathFile.
	 * @param aFields					vettore contenente i nomi dei campi
	 * @param aNumeroCampi				numero dei campi
	 * @param aAddAziColumn				se true, aggiunge una colonna per l'azienda dopo il barcode
	 * @param aNormalizeData			se non null, tipo da assegnare alla colonna data
	 * @return		array di oggetti UIXmlTableColumn contenenti info per i campi richiesti.
	 */
	static UIXmlTableColumn[] creaColonne(String[] aFields, int aNumeroCampi, boolean aAddAziColumn, String aNormalizeData)
	{
		// Each pass advances vCount by two, once at the end of the body and once in the for. Only
		// even-indexed fields therefore become columns.
		int i = 0;
		int vCount = 0;
		int vColumnsCount = Math.abs(aNumeroCampi / 2) + (aAddAziColumn? 1 : 0);
		// Example: 5 fields without Azienda give 5/2 = 2 slots plus one for the odd count, so 3.
		// Indexes 0, 2 and 4 are read, and 4, the last one, becomes PathFile. With an even count
		// the last index is never reached, so no PathFile column is made.
		UIXmlTableColumn[] vColumns = (aNumeroCampi % 2 == 0 ? new UIXmlTableColumn[vColumnsCount] : new UIXmlTableColumn[vColumnsCount+1]);

		for (vCount = 0; vCount < aNumeroCampi; vCount++)
		{
			if(vCount != aNumeroCampi - 1)
			{
				String vColName = aFields[vCount].replaceAll("\"", "");
				// Names starting with { get IO flag H.
				String vIO = (StringUtility.startsWith(vColName, "{") ? "H" : "");
				String vTipo = "";
				int vLun = 100;
				
				// Data takes the configured type and width 20 only when aNormalizeData is given.
				// Otherwise it falls through to the generic column.
				if (aNormalizeData != null && COLNAME_DATA.equals(vColName))
				{
					vTipo = aNormalizeData ;
					vLun = 20;
					vColumns[i] = new UIXmlTableColumn(vColName, vColName, "", vLun, vIO, vTipo, "", "");
				}
				
				else if (aAddAziColumn && COLNAME_BARCODE.equals(vColName))
				{
					// Barcode is followed by a virtual Azienda column. The extra i++ uses the slot
					// reserved by the +1 in vColumnsCount.
					vColumns[i] = new UIXmlTableColumn(vColName, vColName, "", vLun, vIO, vTipo, "", "");
					//
					// virtual column con l'azienda
					//
					i++;
					vColumns[i] = new UIXmlTableColumn("Azienda", "Azienda", "", 15, vIO, "CNAZI", "", "");
				}
				
				else if (COLNAME_IMPONIBILE.equals(vColName))
				{
					vTipo = "NR" ;
					vLun = 20;
					vColumns[i] = new UIXmlTableColumn(vColName, vColName, "", vLun, vIO, vTipo, "", "");
				}
				
				else if (COLNAME_IVA.equals(vColName))
				{
					vTipo = "NR" ;
					vLun = 20;
					vColumns[i] = new UIXmlTableColumn(vColName, vColName, "", vLun, vIO, vTipo, "", "");
				}
				
				else if (COLNAME_TOTALE.equals(vColName))
				{
					vTipo = "NR" ;
					vLun = 20;
					vColumns[i] = new UIXmlTableColumn(vColName, vColName, "", vLun, vIO, vTipo, "", "");
				}
				
				else
					vColumns[i] = new UIXmlTableColumn(vColName, vColName, "", vLun, vIO, vTipo, "", "");
			}
			else
				vColumns[i] = new UIXmlTableColumn("PathFile", "PathFile", "", 100, "", "J1PATHFILE", "", "");
			vCount++;
			i++;
		}
		return vColumns;
	}

	/**
	 * Determina se abilitare o meno le scritture di debugging.
	 * @param aIsDebugMode true se si vuole abilitare il debugging, falso altrimenti.
	 */
	public static void setDebugMode(boolean aIsDebugMode) {
		ScannerUtility.iIsDebugMode = aIsDebugMode;
	}

	/**
	 * Mostra l'eccezione con stack trace oppure come un normale messaggio
	 * d'errore controllato, a seconda che sia attiva o meno la modalità di debug.
	 * @param aSource			stringa che indica dove è avvenuta l'eccezione 
	 * @param e						oggetto con i dati dell'eccezione generata.
	 */
	public static void controlException(String aSource, Exception e)
	{
		// Debug mode prints the full stack trace to standard error. Otherwise only the message
		// goes to standard output.
		if (MainApplication.DEBUG || iIsDebugMode) {
			System.err.println(
					new StringBuffer("CONTROLLED EXCEPTION - ")
						.append(aSource)
						.toString()
				);
			e.printStackTrace() ;
		}
		else {
			System.out.println(new StringBuffer("CONTROLLED EXCEPTION - ")
								.append(aSource).append(": ")
								.append(e.getMessage())
								.append(". More information in debug mode (add --dbg on Loocup command line).")
								.toString()
						 		) ;
		}
	}

	/**
	 * Salva nella hashtable iFileInfoHashtable la dimensione e il timestamp
	 * del file, l'ultima volta che si e' andati a controllarlo
	 * (cfr. ScannerListener.doAction).
	 * @param aFile			file di cui si vogliono salvare i dati in iFileInfoHashtable
	 */
	static void saveInfo(File aFile)
	{
		// The table is created on the first save, so lookups made before any save find no table.
		if (iFileInfoHashtable == null) {
			iFileInfoHashtable = new Hashtable();
		}
		FileInfo vInfo = new FileInfo(aFile);
		// The key is the file name only. A later save for the same name replaces the earlier
		// entry, and equal names in different folders share one entry.
		iFileInfoHashtable.put(aFile.getName(), vInfo);
	}
	
	/**
	 * Restituisce i dati relativi al file riportato dal suo parametro.
	 * @param aFile	file di cui occorre recuperare i dati
	 * @return	istanza di FileInfo con dimensione e data del file (o null se non esiste).
	 */
	static FileInfo getFileInfo(File aFile)
	{
		try {
			// Before any save the table is null. The resulting exception is caught and reported as
			// no entry.
			return (FileInfo)iFileInfoHashtable.get(aFile.getName());
		}
		catch (Exception vExc) {
			return null ;
		}
	}
	
	/**
	 * Restituisce i dati relativi al file riportato dal suo nome.
	 * @param aFileName 	nome del file di cui occorre recuperare i dati
	 * @return				istanza di FileInfo con dimensione e data del file (o null se non esiste).
	 */
	static FileInfo getFileInfo(String aFileName) {
		try {
			return (FileInfo)iFileInfoHashtable.get(aFileName);
		}
		catch (Exception vExc) {
			return null ;
		}
	}
	
	/**
	 * Returns null while no file has ever been saved, so callers must test for it.
	 */
	static Enumeration getFileInfoKeys() {
		try {
			return iFileInfoHashtable.keys() ;
		}
		catch (Exception _e) {
			return null ;
		}
	}
	
	/**
	 * Does nothing when the table does not exist or the key is absent.
	 */
	public static void removeInfo(String aKey) {
		try {
			iFileInfoHashtable.remove(aKey);
		}
		catch (Exception _e ) {
		}
	}
}
