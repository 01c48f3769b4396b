package Telbetix.smeui.plugins.ocrmanager;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalAbstractListener;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener;

import java.io.File;
import java.util.Enumeration;

/**
 * Questo listener tiene monitorati i file .txt presenti nella folder di
 * rilascio.
 * Se un file viene modificato (dimensioni > 0, data > data precedente e
 * dimensioni aumentate), viene inviata la richiesta evento "OCR.ADD"; se le
 * dimensioni sono diminuite viene inviata "OCR.REM". Se nella folder non ci
 * sono piu' file .txt, per ogni file memorizzato viene inviata "OCR.DEL".
 */

public class ScannerListener extends UIJavaExternalAbstractListener {

	/**
	 * File che rappresenta il path di default in cui vengono rilasciati
	 * i file.
	 */
	private File iOcrReleaseFolder 	;	

	/**
	 * Libreria della scheda che visualizza i documenti, se è
	 * stata impostata.
	 */
	private String iLibreria 	= null;
	
	/**
	 * Membro della scheda che visualizza i documenti, se è 
	 * stata impostata.
	 */
	private String iMembro  = null;
	
	/**
	 * Codice del server di buffer da richiedere.
	 */
	private String iOcrServerCode = null;
	
	/**
	 * Metodo del bufferservice da richiedere (ADD oppure ADD.xxx).
	 */
	private String iOcrMetodo = null;	

	/**
	 * Valorizza, in base ai parametri di listener ricevuti, la proprietà
	 * iOcrReleaseFolder, memorizza i dati dei file .txt presenti e avvia il thread.
	 * @see UIJavaExternalAbstractListener#initialize(UILoocupSession, UIJavaExternalListener)
	 */
	@Override
	public boolean initialize(UILoocupSession aLoocupSession, UIJavaExternalListener aListener) {
		setLoocupSession(aLoocupSession);
		setListener(aListener);
		if (MainApplication.DEBUG || getListener().isDebugMode())
			System.out.println(new StringBuffer("inizializing listener").append(getListener().getCodice()).append(" <--").toString());
		
		
		// The listener does not start without this parameter pointing to an existing directory.
		String vFileString = getListener().getParameterValue(ScannerUtility.PARAM_RELEASE_DIR);
		if (vFileString == null) return false;
		iOcrReleaseFolder = new File(vFileString);
		// If the folder is missing or is not a directory, the thread is not started and false is
		// returned.
		if (iOcrReleaseFolder.exists() && iOcrReleaseFolder.isDirectory()){
				// Existing .txt files are recorded before the thread starts. Files already
				// present, with unchanged size and time, then raise no event on the first check.
				File[] vTxtFiles = iOcrReleaseFolder.listFiles(FileUtility.getPatternFileFilter("*.txt"));
				for (int i = 0; i < vTxtFiles.length; i++){
					ScannerUtility.saveInfo(vTxtFiles[i]);
				}
				start();
				return true;
		}
		return false ;
	}

	/**
	 * Controlla i file .txt nella folder da monitorare (iOcrReleaseFolder).
	 * Invia una richiesta evento, con metodo OCR.ADD, se trova file di lunghezza
	 * non nulla, aumentata e con timestamp che e' cambiato; con metodo OCR.REM se
	 * la lunghezza e' diminuita. Se non ci sono file, invia OCR.DEL per i file memorizzati.
	 * @see UIJavaExternalAbstractListener#doAction()
	 */
	public void doAction() {
		if (getListener().isDebugMode())
			System.out.println("ScannerListener.doAction()");
		UIFunInputStructure vFunInput = new UIFunInputStructure();

		File[] vOcrFiles = iOcrReleaseFolder.listFiles(FileUtility.getPatternFileFilter("*.txt"));
		if (vOcrFiles == null) return;
		for (int i = 0 ; i < vOcrFiles.length ; i++)
			System.out.println(new StringBuffer("monitorati i file: ").append(vOcrFiles[i].getName()).toString());
		
		if (vOcrFiles.length > 0) {
			for (int i = 0; i < vOcrFiles.length; i++){
				File vFile = vOcrFiles[i];
				long vCurrTime = vFile.lastModified() ;
				long vCurrDim  = vFile.length();
				long vTimestamp = -1;
				long vDimension = -1;
				String vMetodo = null ;
				
				// A file never seen before has no entry. With -1 for both values, any non-empty
				// new file raises OCR.ADD.
				FileInfo vFileInfo = ScannerUtility.getFileInfo(vFile);
				if (vFileInfo == null){
					vDimension = -1;
					vTimestamp = -1;
				}
				else {
					vDimension = vFileInfo.getDim() ;
					vTimestamp = vFileInfo.getTime();				
				}
				// A newer file that grew raises OCR.ADD, and a newer file that shrank raises
				// OCR.REM. A newer file of equal size, or an empty file, raises nothing.
				if (vCurrTime > vTimestamp &&  
						vCurrDim  > 0 &&
						vCurrDim  > vDimension ) {
					vMetodo = "OCR.ADD" ;
				}
				else if (vCurrTime > vTimestamp &&  
						vCurrDim  > 0 &&
						vCurrDim  < vDimension ) {
					vMetodo = "OCR.REM" ;
				}
				else if (getListener().isDebugMode()){
					System.out.println(new StringBuffer("ScannerListener.doAction():"
								+ "\nFile = ").append(vFile.getAbsolutePath())
								.append("\nvCurrTime = ").append(vCurrTime)
								.append("\nvCurrDim  = ").append(vCurrDim )
								.append("\nFileTime  = ").append(vTimestamp)
								.append("\nFileDim   = ").append(vDimension)
								.toString()
							);
				}
				
				// The snapshot is updated only when an event is sent. A file touched without a
				// size change keeps being compared with its older size and time.
				if (vMetodo != null)
				{
						ScannerUtility.saveInfo(vFile);
						// A fresh structure per event keeps fields set for the previous file out
						// of this request.
						vFunInput = new UIFunInputStructure();
						vFunInput.setProgramma("EVT");
						vFunInput.setFunzione(getListener().getManagingEvtService());
						vFunInput.setMetodo(vMetodo);
						vFunInput.setTipoOggetto1("J1");
						vFunInput.setParametroOggetto1("PATHFILE");
						String vParametro;
						try {
							vParametro = new StringBuffer("PATH(")
									.append(vFile.getCanonicalPath())
									.append(")")
									.toString();
							
							// Example: doc.txt gives FNAME(doc.csv). When the dot is at position
							// 0, as in .txt, the whole name is kept, giving .txt.csv.
							String vFileName = vFile.getName();
							int vPos = vFileName.lastIndexOf('.');
							if(vPos > 0) vFileName = vFileName.substring(0, vPos);
							vFileName += ".csv";
							
							vParametro+=" FNAME("+vFileName+")";
							
							// SEPA is added only when configured. Values other than PunVir, Vir
							// and Tab pass through unchanged.
							String vSepa = iListener.getParameterValue("SEPA");
							if(vSepa != null){
								if("PunVir".equalsIgnoreCase(vSepa)){
									vSepa = ";";
								}else if("Vir".equalsIgnoreCase(vSepa)){
									vSepa = ",";
								}else if("Tab".equalsIgnoreCase(vSepa)){
									vSepa = "\t";
								}
								vParametro+= " SEPA("+vSepa+")";
							}
							
							// When unset, COL, HEAD, TPIMP and UPD get the defaults 120, 1, 01 and
							// 1, while LIB and DEST are left out.
							if(iListener.getParameterValue("COL") != null){
								vParametro+= " COL("+iListener.getParameterValue("COL")+")";
							}else vParametro+=" COL(120)";
							
							if(iListener.getParameterValue("HEAD") != null){
								vParametro+= " HEAD("+iListener.getParameterValue("HEAD")+")";
							}else vParametro+=" HEAD(1)";
							
							if(iListener.getParameterValue("LIB") != null){
								vParametro+= " LIB("+iListener.getParameterValue("LIB")+")";
							}
							
							if(iListener.getParameterValue("TPIMP") != null){
								vParametro+= " TPIMP("+iListener.getParameterValue("TPIMP")+")";
							}else vParametro+=" TPIMP(01)";
							
							if(iListener.getParameterValue("UPD") != null){
								vParametro+= " UPD("+iListener.getParameterValue("UPD")+")";
							}else vParametro+=" UPD(1)";
							
							if(iListener.getParameterValue("DEST") != null){
								vParametro+= " DEST("+iListener.getParameterValue("DEST")+")";
							}
							
							
							vParametro+=")";
		
							vFunInput.setParametro(vParametro);
						}catch (Exception e) {
							/* non devo fare niente!*/
						}				
						// If building the parameter throws, the event is still sent, with no
						// parameter set.
						vFunInput.setListener(iListener.getCodice());
						sendEvt(UILoocupSession.MAINFRAME, vFunInput);
					}
				}
				
			}else{
				// When no .txt file is left, every remembered file gets OCR.DEL and is forgotten.
				// If it reappears later, it counts as new and raises OCR.ADD.
				Enumeration vKeys = ScannerUtility.getFileInfoKeys();
				while (vKeys != null && vKeys.hasMoreElements() ){
					String vKey = (String)vKeys.nextElement();
					FileInfo vInfo = ScannerUtility.getFileInfo(vKey);
					vFunInput = new UIFunInputStructure();
					vFunInput.setProgramma("EVT");
					vFunInput.setFunzione(getListener().getManagingEvtService());
					vFunInput.setMetodo("OCR.DEL");
					vFunInput.setTipoOggetto1("J1");
					vFunInput.setParametroOggetto1("PATHFILE");
					vFunInput.setParametro(new StringBuffer("PATH(").append(vInfo.getCanonicalPath()).append(")").toString());
					vFunInput.setListener(iListener.getCodice());
					sendEvt(UILoocupSession.MAINFRAME, vFunInput);
					// Removing the entry after sending keeps a later empty scan from sending
					// OCR.DEL again for the same file.
					ScannerUtility.removeInfo(vKey);
				}
			}
	}
	
	/**
	 * Controlla i file .txt nella folder da monitorare (iOcrReleaseFolder).
	 * Innesca eventualmente una richiesta a BufferService col metodo impostato
	 * (ADD o ADD.xxx) ed indicante il codice del server di buffer
	 * e manda eventualmente la scheda impostata (iLibreria, iMembro).
	 */
	public void doAction_OLD() {
		// With method ADD, a file raises the request only when it is newer and has grown. With
		// ADD.xxx, every non-empty file raises it on each call, whatever the snapshot.
		if (getListener().isDebugMode())
			System.out.println("ScannerListener.doAction()");
		UIFunInputStructure vFunInput = new UIFunInputStructure();
		boolean vAvviaScheda = true ;

		if (getListener().isDebugMode())
			System.out.println("Scanner listener abilitato");
		File[] vOcrFiles = iOcrReleaseFolder.listFiles(FileUtility.getPatternFileFilter("*.txt"));
		vAvviaScheda = false ;
		for (int i = 0; i < vOcrFiles.length; i++){
			File vFile = vOcrFiles[i];
			long vCurrTime = vFile.lastModified() ;
			long vCurrDim = vFile.length();
			long vTimestamp = -1;
			long vDimension = -1;
			FileInfo vFileInfo = ScannerUtility.getFileInfo(vFile);
			if (vFileInfo == null){
				vDimension = -1;
				vTimestamp = -1;
			}
			else {
				vDimension = vFileInfo.getDim() ;
				vTimestamp = vFileInfo.getTime();				
			}
			if (("ADD".equals(iOcrMetodo) && (vCurrTime > vTimestamp) && (vCurrDim > 0) && (vCurrDim > vDimension )) ||
					(StringUtility.startsWith(iOcrMetodo,"ADD.") && (vCurrTime > 0) && (vCurrDim > 0))){
				vAvviaScheda = true ;
				ScannerUtility.saveInfo(vFile);
				vFunInput = new UIFunInputStructure();
				vFunInput.setProgramma("FBK");
				// OCR is the function used when no managing event service is configured.
				if (!StringUtility.isNotEmpty(getListener().getManagingEvtService())) {
					vFunInput.setFunzione("OCR");
				}
				else {
					vFunInput.setFunzione(getListener().getManagingEvtService());
				}
				vFunInput.setMetodo(iOcrMetodo);
				vFunInput.setServer(iOcrServerCode);
				sendEvt(UILoocupSession.MAINFRAME, vFunInput);
			}
		}
		// The card is opened once, after the loop, and only if at least one request was sent and
		// both library and member are set.
		if (vAvviaScheda && iLibreria != null && iMembro != null)
		{ 
			vFunInput = new UIFunInputStructure();
			vFunInput.setProgramma("EXD");
			vFunInput.setFunzione("*SCO");
			vFunInput.setMetodo("");
			vFunInput.setTipoOggetto2("MB");
			vFunInput.setParametroOggetto2(iLibreria);
			vFunInput.setCodiceOggetto2(iMembro);
			sendEvt(UILoocupSession.MAINFRAME, vFunInput);
		}
	}
	
	/**
	 * Main di test (utile per il debug).
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println("main started");
	}
}
