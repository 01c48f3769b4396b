package Telbetix.smeui.uicommon.uiexternalservices.java.batch;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServerInterface;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Random;

/**
 * Plugin per la getione delle richieste di esecuzione batch con Loocup.
 *
 */
public class BatchRequestManagerPlugin implements
		UIJavaExternalServerInterface {

	private static final String BATCH = "BATCH";	
	private static final String MAX_BATCH_PROC = "*MAX_BATCH_PROC";
	private int iCounter = 0;	
	/**
	 * Sessione ad un server Loocup 
	 */
	private UILoocupSession iLoocupSession;
	/**
	 * Mainframe di riferimento
	 */
	private MainGuiFrame iMainGuiFrame;
	/**
	 * Submitter delle richieste batch
	 */
	private BatchProcessSubmissionThread iBatchProcessSubmitter;	
	/**
	 * Elenco delle chiavi utilizzate in questa sessione
	 */
	private Hashtable<String, File> iBatchKeys = new Hashtable<String, File>();
	
	/**
	 * Contatore - senza mette idue processi possono avere lo stesso
	 */	
	private static long count = 0;
	
	/**
	 * Lock 
	 */
	private Object lock = new Object();
	
	/**
	 * Nome della directory x i keyfile
	 */
	private static String BATCH_KEY_DIR_NAME = "LoocupBatchKey";

	/**
	 * Root directory x i keyfile
	 */
	private static File BATCH_KEY_ROOT = null;

	
	
	static String RND;	
	
	@Override
	public boolean initialize(UILoocupSession aLoocupSession,
			UIJavaExternalServer aServer) {
		iLoocupSession = aLoocupSession;
		iMainGuiFrame = UILoocupSession.MAINFRAME;
		String vSystem = MainGuiFrame.getSystem();
		String vServerName = MainApplication.getLoocupServer().getServerName();	
		// The key directory must exist before the first key file is created in getBatchKeyFile.
		File vKeyRoot = getBatchKeyRoot();
		vKeyRoot.mkdirs();
		LogManager.init(BATCH, null, vServerName + "_" + vSystem);	
		
		
		// -1 is used when *MAX_BATCH_PROC is empty or not an integer. The value is passed through
		// to the submission thread as given.
		int vMaxBatchProcesses = -1; 			
		if(!StringUtility.isEmptyString(UIVariableManager.getVarValue(MAX_BATCH_PROC))) {			
			
			try{
				vMaxBatchProcesses = Integer.parseInt(UIVariableManager.getVarValue(MAX_BATCH_PROC));			
			}catch (NumberFormatException vExc){
				vMaxBatchProcesses = -1;
			}			
		}		
		
		iBatchProcessSubmitter = new BatchProcessSubmissionThread(BatchRequestManagerPlugin.this, vMaxBatchProcesses);
		iBatchProcessSubmitter.start();		
		return true;
	}

	@Override
	public String readServiceXml(UIFunInputStructure aFunInput) {
		String vResult = UIXmlUtilities.buildNullResponse(BATCH, "",
				aFunInput);
		// Only the BATCH function answers with data (the request list). Every other function is
		// queued, and the caller gets the empty response built above.
		if (aFunInput.getFunzione().equals(BATCH)) {
			vResult = manageBatchInternalFunction(aFunInput);
		}else {
			String vBchUsr = "";
			String vBchPwd = "";
			String vBchEnv = "";
			String vBchLoocupEncoding = "";
			
			// When BchUsr is given, credentials come only from the parameters, and missing
			// password or environment become "". Without BchUsr, the current interactive user,
			// password and environment are used.
			if (!StringUtility.isEmptyString(aFunInput.getParamValue("BchUsr"))) {								
				vBchUsr = aFunInput.getParamValue("BchUsr");
				vBchPwd = aFunInput.getParamValue("BchPwd", "");
				vBchEnv = aFunInput.getParamValue("BchEnv", "");								
				vBchLoocupEncoding = aFunInput.getParamValue("BchEnc", "");

				//Si usa l'encoding del provider solo se non passato nei parametri
				if(StringUtility.isEmpty(vBchLoocupEncoding)) {
					if(StringUtility.isNotEmpty(MainApplication.getEncCode())) {
						vBchLoocupEncoding = MainApplication.getEncCode();
						LogManager.info(LogManager.LOGGER.BATCH, "UTILIZZO ENCODING PROVIDER: " + vBchLoocupEncoding );
					}	
				}
			} else{
				vBchUsr = MainGuiFrame.getUser();
				vBchPwd = MainGuiFrame.getPassword();
				vBchEnv = MainGuiFrame.getCodiceAmbienteStatic();				
				vBchLoocupEncoding = MainApplication.getEncCode();
			}

			// Key creation, registration and submission run under one lock, so concurrent requests
			// are registered in the same order they are handed to the submitter.
			synchronized (lock) {
				BatchProcess vBatchProcess = getBatchProcess(vBchUsr, vBchPwd, vBchEnv, vBchLoocupEncoding, aFunInput);
				//la registrazione del batch va messa prima del submitter della richiesta
				if(vBatchProcess!=null){
		 			registerBatchRequest(vBatchProcess.getRequestKey(), aFunInput, vBchUsr, vBchEnv, vBchLoocupEncoding, false, null);
					iBatchProcessSubmitter.submitBatchProcess(vBatchProcess);
				}				
			}
		}
		
		return vResult;
	}
	
	/**
	 * Legge le funzioni interne al plugin per operare sul buffer delle richieste
	 * @param aFunInp
	 * @return
	 */
	private String manageBatchInternalFunction(UIFunInputStructure aFunInp){
		String vResult = UIXmlUtilities.buildNullResponse(BATCH, "", aFunInp);
		if(aFunInp.getFunzione().equalsIgnoreCase(BATCH) && aFunInp.getMetodo().equalsIgnoreCase("BCH.LIS")){
			vResult = buildBatchRequesListAsXml(aFunInp);
		}		
		return vResult;
	}
	

	@Override
	public void destroy() {
		// The submitter is stopped before the key files are removed. A file that cannot be deleted
		// is logged and stays in the map.
		iBatchProcessSubmitter.stopThread();
		/*
		 * cancellazione keyfile 
		 */
		Enumeration<String> e = iBatchKeys.keys();
		while(e.hasMoreElements()){
			String vKey = e.nextElement();
			File vKeyFile = iBatchKeys.get(vKey);
			if(vKeyFile.delete() == false){
				LogManager.info(BATCH,"BatchRequestManager, closed batch submitter thread key file not deleted: "+vKeyFile.getName());
				continue;
			}
			iBatchKeys.remove(vKey);
		}
	}
	
	/**
	 * Genera un oggetto di informazione su un processo batch da eseguire
	 * @param aUsr
	 * @param aPwd
	 * @param aEnv
	 * @param aFun, in input ricevuta, con tutti i params coinvolti
	 * @return il processo batch 
	 */
	public synchronized BatchProcess  getBatchProcess(String aUsr,String aPwd,String aEnv, String aLoocupEncoding,UIFunInputStructure aFun){
		BatchProcess vBatchProcess   = null;
		/*
		 * Creo un identificativo univoco che mi restituiro'
		 */
		String vKey = getBatchProcessKey();
		vBatchProcess  = new BatchProcess(vKey,MainGuiFrame.getSystem(),aUsr,aPwd,aEnv, aLoocupEncoding ,aFun);
		
		return vBatchProcess ;
	}
	
	
	private synchronized String getBatchProcessKey(){
		/*
		 * Chiave del processo, che poi va registrata
		 */
		String vKey = null;
		
		
		while(true){		
			/*
			 * Si prova a generare una chiave, se non presente si crea il file correlato e si ritorna la chiave, in caso contrario si riprova a generare una chiave
			 */
			vKey = generateKey();
			// A key is accepted only when it is both new to this session's map and its key file
			// can be created in the shared directory. A null file means the key is already taken
			// on disk, so the loop draws the next counter value.
			if(!iBatchKeys.containsKey(vKey)){
				/*
				 * Creato un identificativo univoco che mi e' restituito, e salvo il suddetto identificativo, su di esso metto il lock per l'unicita' dello stesso
				 */
				File vKeyFile = getBatchKeyFile(vKey);
				if(vKeyFile == null) continue;
				iBatchKeys.put(vKey,vKeyFile);
				break;
			}
		
		}
		return vKey;
	}
	
	/**
	 * genera una chiave per identificare l'azione da svolgere partendo dalla sessione e dal contatore
	 * @return chimave identificativa dell'azione in coda
	 */
	private synchronized String generateKey(){
        // Count is static, so keys stay distinct across all plugin instances in this JVM even when
        // they share a session ID. For example, a session "S1" gets "S1_0", then "S1_1". A key
        // skipped in the retry loop still uses up a number.
        synchronized (BatchRequestManagerPlugin.class) {
            return SessionManager.getInstance().getDefaultSessionID( )+ "_" + (count++);
        }
	}
	
	/*
	 * Elenco delle richieste in una HashTable dinamica
	 */
	private Hashtable<String, BatchRequestInfo> iBatchRequestList = new Hashtable<String, BatchRequestInfo>();
	
	/**
	 * Registra la richiesta nella Hashtable delle richieste di processo batch
	 * @param aProcessKey
	 * @param aFunInputStr
	 * @param aUser
	 * @param aEnv
	 * @param aErrorState
	 * @param aErrorMessage
	 */
	protected void registerBatchRequest(String aProcessKey,UIFunInputStructure aFunInputStr,String aUser,String aEnv, String aLoocupEnc, boolean aErrorState,String aErrorMessage){
		// iCounter gives each registration a running index, shown as the first column of the list.
		// Registering the same key again replaces the earlier entry.
		BatchRequestInfo vBatchReqInfo = new BatchRequestInfo(iCounter++,aProcessKey,aFunInputStr,aUser,aEnv,aLoocupEnc,GregorianCalendar.getInstance(),GregorianCalendar.getInstance(),aErrorState,aErrorMessage);
		iBatchRequestList.put(aProcessKey, vBatchReqInfo);
		// livello di log: 3 in errore, 2 altrimenti
		LogManager.log(BATCH, aErrorState?LogManager.T_WARN:LogManager.T_INFO, "BatchRequestManager.registerBatchRequest. ProcessKey:"+aProcessKey+" Fun: "+aFunInputStr.toString(false)+ (aErrorState ? (" State: ERROR: "+aErrorMessage):" - OK"));
	}
	
	/**
	 * Costruisce la tabella XML delle richieste batch registrate
	 * @param aFunInpStr
	 * @return la tabella delle funzioni come Xml come da standard UIGrid
	 */
	private String buildBatchRequesListAsXml(UIFunInputStructure aFunInpStr){
		String vResult = null;
		UIGridColumn[] vCols = {
				new UIGridColumn("Bch00", LangManager.getMessage("LAB.0390"), "", "20", "", "NR", "", ""),
				new UIGridColumn("Bch01", LangManager.getMessage("LAB.0391"), "", "15", "", "**", "", ""),
				new UIGridColumn("Bch02", LangManager.getMessage("VAL.0004"), "", "256", "", "J1FUN", "", ""),
				new UIGridColumn("Bch03", LangManager.getMessage("LAB.0048"), "", "15", "", "", "", ""),
				new UIGridColumn("Bch04", LangManager.getMessage("VAL.0065"), "", "15", "", "", "", ""),
				new UIGridColumn("Bch04a", LangManager.getMsgDef("SGO.0212","Encoding"), "", "10", "", "", "", ""),
				new UIGridColumn("Bch05", LangManager.getMessage("LAB.0392"), "", "15", "", "D8*YYMD", "", ""),
				new UIGridColumn("Bch06", LangManager.getMessage("LAB.0393"), "", "15", "", "I12", "", ""),
				new UIGridColumn("Bch07", LangManager.getMessage("LAB.0394"), "", "15", "", "", "", ""),
				new UIGridColumn("Bch08", LangManager.getMessage("LAB.0395"), "", "256", "", "", "", "")
				
		};
		UIGridRow[] vRows = null;
		// Rows follow the hashtable's enumeration order, not the index order. With no requests, a
		// grid with zero rows is returned.
		if(iBatchRequestList!=null && iBatchRequestList.size() > 0){
			vRows = new UIGridRow[iBatchRequestList.size()];			
			Enumeration<String> vKeys = iBatchRequestList.keys();
			BatchRequestInfo vBatchReqInfo = null;
			int vCounter = 0;
			while(vKeys.hasMoreElements()){
				vBatchReqInfo = iBatchRequestList.get(vKeys.nextElement());
				// Each row has one value per column, in the same order as vCols. Index 5 is the
				// encoding column Bch04a.
				String[] vValues = new String[vCols.length];
				vValues[0] = vBatchReqInfo.getIndex()+"";
				vValues[1] = vBatchReqInfo.getRequestKey();
				vValues[2] = vBatchReqInfo.getFunInpStr().toString(false);
				vValues[3] = vBatchReqInfo.getUser();
				vValues[4] = vBatchReqInfo.getEnvironment();	
				vValues[5] = vBatchReqInfo.getLoocupEncoding();	
				vValues[6] = TelbetixFormatUtility.dateToCode(vBatchReqInfo.getRequestTime(), "D8", "*YYMD");
				vValues[7] =TelbetixFormatUtility.dateToHourCode(vBatchReqInfo.getRequestTime(), "I1","2");				
				vValues[8] = vBatchReqInfo.isInErrorState() ? LangManager.getMessage("MSG.0002") : LangManager.getMessage("MSG.0084");
				vValues[9] = vBatchReqInfo.getErrorMessage();
				vRows[vCounter] = new UIGridRow("**", "", "", vValues);
				vCounter ++;
			}
		}else{
			vRows = new UIGridRow[0];
		}
		UIGridXmlObject vGridXml = new UIGridXmlObject(vCols, vRows);
		vResult = vGridXml.getXml(LangManager.getMessage("LAB.0396"), aFunInpStr.toString(), "", "", "", false, true);
		return vResult;
	}	
	
	/**
	 * <p>Random alphanumeric number of 10 digits</p>
	 * 
	 * @return Random alphanumeric number
	 */
		public static String rnd() {
		if (RND == null) {
			StringBuilder result = new StringBuilder();
			Random rrnd = new Random();
			int i, n;
			for (i = 0; i < 10; i++) {
				n = rrnd.nextInt(36);
				
				if(n<10) {
					result.append((char)(n+'0'));
				} else {
					// For n from 10 to 35, n + '7' (55) gives codes 65 to 90, so 10 becomes 'A'
					// and 35 becomes 'Z'. The 10-character value is built once, kept in RND and
					// returned unchanged by every later call.
					result.append((char)(n+'7'));
				}
			}
			RND = result.toString();
		} 
		
		return RND;
	} // end rnd()
		
		
		private static File getBatchKeyRoot(){
			if(BATCH_KEY_ROOT == null){
				// The path is resolved once, under the JVM temp directory at
				// Loocup/LoocupBatchKey, and reused by all instances.
				BATCH_KEY_ROOT = new File(SystemUtils.JAVA_IO_TMPDIR + File.separator + "Loocup" + File.separator + BATCH_KEY_DIR_NAME);
			}
			return BATCH_KEY_ROOT;
		}
		
		private static File getBatchKeyFile(String aName){
			File vKeyFile = new File(getBatchKeyRoot(), aName);
			// The file is returned only when this call created it. An existing file, or a
			// failed creation, gives null, which the caller treats as "key in use".
			if(!vKeyFile.exists()){
				try {
					if (vKeyFile.createNewFile()) {
						return vKeyFile;
					}
				} catch (IOException e) {
					
					LogManager.warn(LogManager.LOGGER.BATCH, "L'ID del batch è già stato utilizzato!" );
				}	
			}
			return null;
		 }
	
	
}
