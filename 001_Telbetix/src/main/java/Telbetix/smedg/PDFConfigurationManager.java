/*
 * Reads and updates an INI-style configuration file whose location is chosen from an override
 * path, the host operating system and which default file exists. Every public accessor first calls
 * loadFile. The first call creates the shared IniFile and fixes its path. Each call then rebuilds
 * the list of declared sections, and a missing file makes each accessor return its fallback value.
 * Password values are stored as hex text produced by a TEAV cipher keyed from iSeed, and they are
 * decoded again when read.
 */
package Telbetix.smedg;

import com.ibm.ini.IniFile;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Vector;

import teacrypt.TEAV;

/**
<P>
Classe di gestione del file di configurazione
"Configurazione.cfg" per iSeries / Sistemi Locali
</P>
 */
public class PDFConfigurationManager {

	/**
	 * Created once by the first loadFile call and then reused, so every accessor reads and writes
	 * through this one instance.
	 */
	static IniFile iConfigFile = null;
	/**
	 * Holds the upper-cased section names from the SECTIONLIST section; containsSection matches
	 * against it.
	 */
	static Vector iSectionList = null;
	// chiave (esadecimale) usata per cifrare/decifrare le password salvate nel file di configurazione
	private static String iSeed = "REPLACE_WITH_HEX_SEED";
	
	static final String CONFIGURATION_PATH_DEFAULT = "."+File.separator+"Configurazione.cfg";
	static final String CONFIGURATION_PATH_DEFAULT_FOR_TANUKI = "."+File.separator+"smedg"+File.separator+"Configurazione.cfg";
	static final String AS_CONFIGURATION_PATH_DEFAULT =  PDFGenerator.DEFAULT_MAIN_AS_DIR + "/smedg/Configurazione.cfg";
	/**
	 * When non-empty, this path overrides every default. It must be set before the first loadFile
	 * call, because the file path is fixed only when iConfigFile is first created.
	 */
	static String CONFIGURATION_PATH = "";
	/**
	 * Used for logging; the setters and setSectionValues call it without a null check, so init
	 * must run before any of them hits an exception.
	 */
	static PDFGenerator PDFGENERATOR = null;

	public static void init(PDFGenerator aGenerator){
	    	PDFGENERATOR = aGenerator;
	}	
		
	// Metodi 
	
	private static boolean loadFile() {
		String vConfigurationFilePath = "" ;
		boolean vRetBool = false;
		if(iConfigFile==null) {
			iConfigFile = new IniFile();
			try {
				// The os.name system property selects the default path when no override is set.
				String vHostSystem = System.getProperty("os.name");
				if(CONFIGURATION_PATH !=null && !"".equalsIgnoreCase(CONFIGURATION_PATH) ){
					iConfigFile.setConfigurationFilePath(CONFIGURATION_PATH);
					vConfigurationFilePath  = CONFIGURATION_PATH;
				}else if(vHostSystem.equalsIgnoreCase("OS/400")){
					iConfigFile.setConfigurationFilePath(AS_CONFIGURATION_PATH_DEFAULT);
					vConfigurationFilePath  = CONFIGURATION_PATH_DEFAULT;
				}else if(vHostSystem.equalsIgnoreCase("Windows 95")
					|| vHostSystem.equalsIgnoreCase("Windows 98")
					|| vHostSystem.equalsIgnoreCase("Windows NT")
					|| vHostSystem.equalsIgnoreCase("Windows 2000")
					|| vHostSystem.equalsIgnoreCase("Windows XP")){
					// On the listed Windows names the file in the working directory is preferred,
					// otherwise the one under smedg. The existence check runs only on the first
					// load.
					if(( new File(CONFIGURATION_PATH_DEFAULT) ).exists() ){
						iConfigFile.setConfigurationFilePath(CONFIGURATION_PATH_DEFAULT);
						vConfigurationFilePath  = CONFIGURATION_PATH_DEFAULT;
					}else{
						iConfigFile.setConfigurationFilePath(CONFIGURATION_PATH_DEFAULT_FOR_TANUKI);	  
						vConfigurationFilePath  = CONFIGURATION_PATH_DEFAULT_FOR_TANUKI;
					}
					
				}else{
					iConfigFile.setConfigurationFilePath(CONFIGURATION_PATH_DEFAULT);
					vConfigurationFilePath  = CONFIGURATION_PATH_DEFAULT;
				}
				iConfigFile.setSectionized(true);				
			}catch(IOException exc) {
				if(PDFGENERATOR!=null) PDFGENERATOR.printlnLog("Non trovato il file di configurazione Configurazione.cfg");
				vRetBool = false;
			}		 
		}
		
		if(iConfigFile!=null){
		}
			 
		
		int i = 1;
		// The list is discarded and rebuilt on every call, so repeated calls do not pile up
		// duplicate names.
		iSectionList = new Vector(0,1);  
		int j = 0;
		while(true) {
			// A missing file makes loadFile return false, which sends every public accessor to its
			// fallback.
			if( !iConfigFile.getConfigurationFile().exists()){
				vRetBool = false;
				break;
			}
			// Keys Sezione1, Sezione2 and so on are read in order until one is absent or holds
			// "null". For example, Sezione1=Wrapper, Sezione2=Scripts and no Sezione3 give
			// [WRAPPER, SCRIPTS] and a true result.
			String vSectionName = iConfigFile.getProperty("Sezione" + i , "SECTIONLIST");
			if(vSectionName == null || vSectionName.equals("null")) {
				vRetBool = true;
				break;
			}
			iSectionList.addElement(vSectionName.toUpperCase());
			i++;
		}
		// True only when the file exists and the section scan ended normally.
		return vRetBool;
	}
	
	private static TEAV getEncodingMachine(){
		// The hex seed is parsed as a positive BigInteger, and toByteArray gives big-endian
		// two's-complement bytes. A leading zero byte is added when the top bit is set, so "FF"
		// becomes {0x00, 0xFF}.
		BigInteger bigint = new BigInteger(iSeed,16);
		byte []key = bigint.toByteArray();
		return new TEAV(key);
	}

	private static String encode(String aToEncode){
		// getBytes uses the platform default charset, and decode rebuilds the text with the same
		// default, so both sides must run under matching charsets.
		byte []vSrc =  aToEncode.getBytes();
		TEAV vMachine = getEncodingMachine();
		int[] vEncoded = vMachine.encode(vSrc,vSrc.length);
		return vMachine.binToHex(vEncoded);
	}
	
	private static String decode(String aToDecode){
		String vDecodedRet = "";
		try{
			TEAV vMachine = getEncodingMachine();
			int[] vEncoded = vMachine.hexToBin(aToDecode);
			byte[] vDecoded = vMachine.decode(vEncoded);
			vDecodedRet = new String(vDecoded);
		}catch(Exception exc){
			// Any failure while parsing or decoding returns the stored text unchanged, so a value
			// that is not valid hex cipher text passes through as it is.
			vDecodedRet = aToDecode;
		}
		return vDecodedRet;
	}

	public static Vector getListaSezioni(){
		// A failed load yields a new empty Vector rather than the shared list.
		if(!loadFile()) return new Vector();
		return iSectionList;
	}

	public static IniFile getConfigFile(){
		if(!loadFile()) return null;
		return iConfigFile;
	}
	public static boolean containsSection(String aSectionCode) {
		if(!loadFile()) return false;
		// The argument is upper-cased, so the match ignores case because the list holds upper-case
		// names.
		return iSectionList.contains(aSectionCode.toUpperCase());
	}

	/**
	@aName           : getPasswordMaster (Configurazione.cfg)
	@aScope          : private all'accesso
	@aDescription    : Metodo che restituisce una password di sicurezza 
	 */
	private static String getPasswordMaster() {
		if(!loadFile()) return null;
		// Returns the stored hex cipher text; getDecodedPasswordMaster turns it back into plain
		// text.
		return iConfigFile.getProperty("PasswordMaster" , "GLOBALSETTING" );
	}

	/**
	@aName           : getPasswordReader (Configurazione.cfg)
	@aScope          : private all'accesso
	@aDescription    : Metodo che restituisce una password di sicurezza
	 */
	private static String getPasswordReader() {
		if(!loadFile()) return null;
		return iConfigFile.getProperty("PasswordReader" , "GLOBALSETTING" );
	}

	/**
      @aName           : setIsWarningEnabled (Configurazione.cfg)
	  @aDescription    : settaggio abilitzione warning pdf
	  @aParam          : - valore booleano
	  @aReturn         : void		
	 */
	public static void setIsWarningEnabled(boolean aFlag) {
		if(!loadFile()) return ;
		try {
		    // The flag is stored as the text SI or NO.
		    if(aFlag)
		        iConfigFile.modifyProperty("WarningEnabled", "SI", "GLOBALSETTING");
		    else			
		        iConfigFile.modifyProperty("WarningEnabled", "NO", "GLOBALSETTING");
		} catch(IOException e) {
			PDFGENERATOR.printlnLog(e.toString() + ": Warning Enabled" );
		}
	}

	
	/**
	@aName           : getFieldsGlobalSectionList (Configurazione.cfg)
	@aScope          : public 
	 */
	public static Vector getFieldsGlobalSectionList( ) {
   		// A new Vector is built on each call, so callers may change it freely.
   		Vector vRet = new Vector(0,1);
    
   		vRet.addElement("PasswordMaster"); 
    	vRet.addElement("PasswordReader");

   		return vRet;
  	}
	
	/** METODI PER I GET / SET **/

	public static String getDecodedPasswordMaster(){
		String vPass = getPasswordMaster();
		// The null check also covers a failed load, and the literal text "null" counts as no
		// value. The decoded text is trimmed of surrounding whitespace.
		if ( !"null".equalsIgnoreCase( vPass ) && vPass != null )
			return decode( vPass ).trim();
		return null;

	}

	public static String getDecodedPasswordReader(){
        String vPass = getPasswordReader();
        if ( !"null".equalsIgnoreCase( vPass ) && vPass != null )
            return decode( vPass ).trim();
        return null;
	}
	
	public static String getMaxLog(){
		 // A failed load yields "100"; otherwise the stored value is returned, and it may be null.
		 if(!loadFile()) return "100";
		return iConfigFile.getProperty("MaxLogSize" , "GLOBALSETTING" );							
	}

    public static Vector getSectionPropList(){
        Vector vVect = new Vector(0,1);
        if(!loadFile()) return vVect;
		int i = 0;
		String vProp = "";
		// Reads Prop1, Prop2 and so on from GLOBALSETTING until one is absent or "null". For
		// example, Prop1=Host, Prop2=Port and no Prop3 give [Host, Port].
		while(vProp != null && !vProp.equalsIgnoreCase("null")){
			i++;
			vProp = iConfigFile.getProperty("Prop" + i , "GLOBALSETTING" );				
			if(vProp != null && !vProp.equalsIgnoreCase("null"))
				vVect.addElement(vProp);	
		}								
        return vVect;
    }

	public static void setMaxLog(String aNew){
		if(!loadFile()) return ;
		try {
		   iConfigFile.modifyProperty("MaxLogSize", aNew , "GLOBALSETTING" );
		} catch(IOException e) {
			PDFGENERATOR.printlnLog(e.toString() + ": Timeout" );
		}
	}
	
	public static void setSMTPAuthPassword( String aPassword){
		if(!loadFile()) return ;
		try{			
			// The password is stored in encoded hex form, never as given; any exception from
			// encoding or writing is logged.
			iConfigFile.modifyProperty("SMTPAuthPassword", encode(aPassword) , "GLOBALSETTING");
		}catch(Exception ex){
			PDFGENERATOR.printlnLog(ex.toString() + ": SMTP Auth Password" );
		}
	}

	public static void setPasswordMaster( String aPassword){
		if(!loadFile()) return ;
		try{
			iConfigFile.modifyProperty("PasswordMaster", encode(aPassword) , "GLOBALSETTING");
		}catch(Exception ex){
			PDFGENERATOR.printlnLog(ex.toString() + ": Password Master" );
		}
	}

	public static void setPasswordReader( String aPassword){
		if(!loadFile()) return ;
		try{		
			iConfigFile.modifyProperty("PasswordReader", encode(aPassword), "GLOBALSETTING");
		}catch(Exception ex){
			PDFGENERATOR.printlnLog(ex.toString() + ": Password Reader" );
		}
	}	
	
	/** #end GET/SET **/

    public static void setSectionValues(String aSection , Vector aVals){
        if(!loadFile()) return ;
        // Writes happen only to sections named in SECTIONLIST.
        if(!containsSection(aSection)) return ;
        Vector vPropList = getSectionPropList();                
		// Values are matched to property names by position: aVals element i is written under the
		// name at position i of the Prop list. aVals must therefore have at least as many elements
		// as that list, or elementAt throws.
		for(int i= 0; i< vPropList.size();i++){
			try{
				iConfigFile.modifyProperty((String)vPropList.elementAt(i) , (String)aVals.elementAt(i) , aSection);
			}catch (IOException e){
				PDFGENERATOR.printlnLog( "Problemi attribuendo il valore "+(String)aVals.elementAt(i)+" alla proprietà "+(String)vPropList.elementAt(i)+" della sezione "+aSection);	
			}
		}       
    }

	public static String getWrapper(String aSystem) {
		// A failed load returns "", while a missing WRAPPER section returns null.
		if(!loadFile()) return "";
		String vSection = "WRAPPER";
		if(!containsSection(vSection)) return null;
		String vWrapper = iConfigFile.getProperty(aSystem, vSection);
		// A trailing space is added, so "cmd" becomes "cmd "; an absent key stays null.
		if(vWrapper != null) vWrapper = vWrapper.concat(" ");
		return vWrapper; 
	}

	public static String getScript(String aOper) {
		if(!loadFile()) return "";
		String vSection = "SCRIPTS";
		if(!containsSection(vSection)) return "";
		String vOper = iConfigFile.getProperty(aOper, vSection);
		// Unlike getWrapper, an absent key gives "" here.
		vOper = vOper != null ? vOper.concat(" ") : "" ;
		return vOper;
	}

	public static Hashtable getSectionHash(String aSection) {
		Hashtable vHash = new Hashtable(0);
		if(!loadFile()) return vHash;
		if(!containsSection(aSection)) return vHash;
		// Hashtable rejects null values, so each key listed in a branch must be present in the
		// file or put throws NullPointerException. Any section other than WRAPPER or SCRIPTS
		// yields an empty table.
		if(aSection.equalsIgnoreCase("WRAPPER")) {
			vHash.put("Windows 95", iConfigFile.getProperty("Windows 95", aSection));
			vHash.put("Windows 98", iConfigFile.getProperty("Windows 98", aSection));
			vHash.put("Windows NT", iConfigFile.getProperty("Windows NT", aSection));
			vHash.put("Windows 2000", iConfigFile.getProperty("Windows 2000", aSection));
			vHash.put("Linux", iConfigFile.getProperty("Linux", aSection));
			vHash.put("Unix", iConfigFile.getProperty("Unix", aSection));
			vHash.put("Altro", iConfigFile.getProperty("Altro", aSection));
		}else if(aSection.equalsIgnoreCase("SCRIPTS")) {
			// On Linux the L_ keys are read, otherwise the W_ keys, and both are stored under the
			// unprefixed names. For example, L_FTP_GET becomes FTP_GET.
			if( "Linux".equalsIgnoreCase(System.getProperty("os.name")) ){
				vHash.put("TEXT_FILE", iConfigFile.getProperty("L_TEXT_FILE", aSection));
				vHash.put("BIN_FILE", iConfigFile.getProperty("L_BIN_FILE", aSection));
				vHash.put("MEMBER_FILE", iConfigFile.getProperty("L_MEMBER_FILE", aSection));
				vHash.put("TEXT", iConfigFile.getProperty("L_TEXT", aSection));
				vHash.put("OPEN_PC", iConfigFile.getProperty("L_OPEN_PC", aSection));
				vHash.put("EXEC_PC", iConfigFile.getProperty("L_EXEC_PC", aSection));
				vHash.put("EXEC_AS_PROG", iConfigFile.getProperty("L_EXEC_AS_PROG", aSection));
				vHash.put("EXEC_AS_COMM", iConfigFile.getProperty("L_EXEC_AS_COMM", aSection));
				vHash.put("E_MAIL_TO", iConfigFile.getProperty("L_E_MAIL_TO", aSection));
				vHash.put("FTP_GET", iConfigFile.getProperty("L_FTP_GET", aSection));
				vHash.put("FTP_PUT", iConfigFile.getProperty("L_FTP_PUT", aSection));
			} else {
				vHash.put("TEXT_FILE", iConfigFile.getProperty("W_TEXT_FILE", aSection));
				vHash.put("BIN_FILE", iConfigFile.getProperty("W_BIN_FILE", aSection));
				vHash.put("MEMBER_FILE", iConfigFile.getProperty("W_MEMBER_FILE", aSection));
				vHash.put("TEXT", iConfigFile.getProperty("W_TEXT", aSection));
				vHash.put("OPEN_PC", iConfigFile.getProperty("W_OPEN_PC", aSection));
				vHash.put("EXEC_PC", iConfigFile.getProperty("W_EXEC_PC", aSection));
				vHash.put("EXEC_AS_PROG", iConfigFile.getProperty("W_EXEC_AS_PROG", aSection));
				vHash.put("EXEC_AS_COMM", iConfigFile.getProperty("W_EXEC_AS_COMM", aSection));
				vHash.put("E_MAIL_TO", iConfigFile.getProperty("W_E_MAIL_TO", aSection));
				vHash.put("FTP_GET", iConfigFile.getProperty("W_FTP_GET", aSection));
				vHash.put("FTP_PUT", iConfigFile.getProperty("W_FTP_PUT", aSection));
			}
		}
		return vHash;
	}				
	
	public static String getLogFormat(){
	    if(!loadFile()) return "FREE";		
		String vRet = iConfigFile.getProperty("LogFormat" , "GLOBALSETTING" );
		// An absent or empty LogFormat falls back to FREE, the same value a failed load returns.
		if(vRet == null || "".equalsIgnoreCase(vRet)) vRet = "FREE";
		return vRet;
	}	

	/**
	 @aName           : main
	 @aScope          : public main (metodo statico di test)
	 */ 
	public static void main(String[] args) {
		
	}
	
	
} // End Class
