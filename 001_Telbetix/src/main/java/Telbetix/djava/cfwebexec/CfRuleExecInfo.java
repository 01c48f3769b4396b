/*
 * Parses one rule line into its parts and then collects what happened when the rule ran. Parsing
 * finds, by character positions, either a single direct action (comment, filter, section or any
 * other text) or an SE condition with a bracketed ALLORA block and an optional ALTRIMENTI block.
 * The getters slice those positions out of the stored rule text. A failed parse marks the rule
 * invalid with an error message, and after that every slicing getter returns an empty string.
 * During execution the caller records each action through addExecInfo and the overall message and
 * type through setInfoSetValAction, which are read back through the getters and the ExecActionInfo
 * entries.
 */
package Telbetix.djava.cfwebexec;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import java.util.Hashtable;
import java.util.LinkedList;

import org.dom4j.Element;

public class CfRuleExecInfo {

	/**
	 * The execution state values equal the message type values one to one, which is why
	 * getExecutionState can simply return the stored message type.
	 */
	public static final int EXECUTION_STATE_OK = 1;
	public static final int EXECUTION_STATE_WARN = 2;
	public static final int EXECUTION_STATE_ERR = 3;

	public static final int MESSAGE_TYPE_OK = 1;
	public static final int MESSAGE_TYPE_WARN = 2;
	public static final int MESSAGE_TYPE_ERR = 3;

	/**
	 * Results of getRuleType; INVALID also covers a rule that produced no action at all, such as
	 * an empty one.
	 */
	public static final int RULE_TYPE_INVALID = -1;
	public static final int RULE_TYPE_COMMENT = 0;
	public static final int RULE_TYPE_CONDITION = 1;
	public static final int RULE_TYPE_ACTION = 2;

	public static final int ACTION_TYPE_ASSIGN = 1;
	public static final int ACTION_TYPE_USERASSIGN = 8;
	public static final int ACTION_TYPE_RMVRESP = 6;
	public static final int ACTION_TYPE_ADDVAL = 2;
	public static final int ACTION_TYPE_MESSAG = 3;
	public static final int ACTION_TYPE_GETVAL = 4;
	public static final int ACTION_TYPE_GETFUNVAL = 7;
	public static final int ACTION_TYPE_CONDITION = 5;
	public static final int ACTION_TYPE_GETNOTA = 9;
	public static final int ACTION_TYPE_FUN = 10;

	public String iRule = null;
	Element iOggetto = null;
	String iRulePrePos = null;
	String iOggType = null;
	int iStep = 0;
	
	/**
	 * Each parse fills only one layout: either the direct action, or the THEN action with an
	 * optional ELSE plus the condition span.
	 */
	CfActionInfo iActionInfoDirect = null;
	CfActionInfo iActionInfoThen = null;
	CfActionInfo iActionInfoElse = null;
	/**
	 * Condition span in iRule: the start is fixed at 2 to skip the SE keyword, and the end is
	 * where ALLORA begins.
	 */
	int iPosInitCondition = -1;
	int iPosEndCondition = -1;
	
	//	---------- Da assegnamento -----------------
	String iVariable = null;		
	CfVarTypeValue iValue = null;
	
	//	---------- Da messaggio da asterisco -------
	String iMessage = null;			
	int iMsgType = -1;
	
	//	---------- informazioni di errore di parse ----
	String iParseMessage = null;		
	int iParseMessageType = -1;
	/**
	 * Starts true and is cleared only by parseRule; setRule sets it back to true before reparsing.
	 */
	boolean iIsValidRule = true;
		
	//	---------- LinkedList di info su azioni ----
	LinkedList<ExecActionInfo> iExecActionInfoVector = null;
	/**
	 * The list keeps every recorded action in call order, while this table keeps only the distinct
	 * action texts as keys, each with an empty value.
	 */
	Hashtable<String,String> iActions = null;
	
	boolean iExecuteThen;
	
	//	---------- Alias per oggetto ( Q30 ) -----		
	String iCodOgg = null;
	/**
	 * Filled only by the name-based constructor; when set, getCodOgg and getDescOgg return it
	 * instead of reading the element.
	 */
	String iDescOgg = null;
		

	//	---------------------------------------------------------------------------
	public CfRuleExecInfo(String aRule, Element aOggetto, String aPrePos, String aOggType ){
		if ( aRule == null )
			aRule = "";
		iRule = aRule;
		iOggetto = aOggetto;
		if ( aPrePos == null )
			aPrePos = "";
		
		iRulePrePos = aPrePos;
		
		iOggType = aOggType;
		
		// Parsing runs only for a non-empty rule; the two collections below are created
		// afterwards, since parseRule does not touch them.
		if ( StringUtility.isNotEmpty(iRule) ){
			parseRule();			
		}
		
		iExecActionInfoVector = new LinkedList<ExecActionInfo>();
		iActions = new Hashtable<String,String>();
	}	
	
	//	---------------------------------------------------------------------------
	public CfRuleExecInfo(String aRule,  String aRuleName, String aObjDesc){
		if ( aRule == null )
			aRule = "";
		iRule = aRule;

		iOggetto = null;
		
		iDescOgg = aObjDesc;
		// The object code is the text after Pre when Pre occurs past position 0, otherwise the
		// text after Pos. For example, XPre123 gives 123 with RUL_PRE, and XPos45 gives 45 with
		// RUL_POS.
		if(aRuleName.indexOf("Pre")>0){
			iCodOgg = aRuleName.substring(aRuleName.indexOf("Pre")+3);
			iRulePrePos = "RUL_PRE";
		}else{
			iCodOgg = aRuleName.substring(aRuleName.indexOf("Pos")+3);
			iRulePrePos = "RUL_POS";
		}

		// Sec past position 0 gives S; otherwise Qst or Qfc anywhere gives D, and anything else
		// gives Q.
		if(aRuleName.indexOf("Sec")>0){
			iOggType = "S";
		}else{
			if(aRuleName.indexOf("Qst")>=0){
				iOggType = "D";
			}else if(aRuleName.indexOf("Qfc")>=0){
				iOggType = "D";
			}else{
				iOggType = "Q";
			}
		}
		
		iExecActionInfoVector = new LinkedList<ExecActionInfo>();
		iActions = new Hashtable<String,String>();
		
		
		
	}


	
	//	---------------------------------------------------------------------------
	private void parseRule(){
		// Nothing here resets earlier results, so a caller reparsing must first clear the position
		// fields and the flag, as setRule does.
		int vPosInit = -1;
		int vPosEnd = -1;
		int vPosElse = -1;
		
		if ( !StringUtility.isEmpty(iRule) ){
			// SETFILTRO and SETNEXTSECTION must be tested before SE, since both also start with SE
			// and would otherwise be parsed as a condition missing ALLORA.
			if ( iRule.startsWith("//") )
				//	Commento
				
				iActionInfoDirect = new CfActionInfo( 0, iRule.length(), CfActionInfo.ACTION_COMMENT );
			else
			if ( iRule.startsWith("SETFILTRO") )
				//	Istruzione direttamente interpretabile filtro
				iActionInfoDirect = new CfActionInfo( 0, iRule.length(), CfActionInfo.ACTION_DIRECT );
			else
			if ( iRule.startsWith("SETNEXTSECTION") )
				//	Istruzione direttamente interpretabile sezione
				iActionInfoDirect = new CfActionInfo( 0, iRule.length(), CfActionInfo.ACTION_DIRECT );
			else
			if ( iRule.startsWith("SE") ){
				//	Regola di tipo SE ... ALLORA ...
				iPosInitCondition = 2;
				// Worked example with SE X=1 ALLORA [A] ALTRIMENTI [B]: ALLORA starts at 7, so the
				// condition is substring(2,7) trimmed to X=1. The THEN block spans 15 to 16,
				// giving A, and the ELSE block spans 30 to 31, giving B.
				iPosEndCondition = iRule.indexOf("ALLORA");
				if ( iPosEndCondition < 0 ){
					iIsValidRule = false;
					iParseMessage = "Regola non corretta: manca la parte ALLORA";  
				}
				if ( iIsValidRule ){
					// indexOf gives -1 when there is no bracket, so after adding 1 a value of 0 or
					// less means the [ is missing.
					vPosInit = iRule.indexOf("[", iPosEndCondition )+1;
					if ( vPosInit <= 0 ){
						iIsValidRule = false;
						iParseMessage = "Regola non corretta: manca la \"[\" dopo l'ALLORA";  
					}
					if ( iIsValidRule ){
						vPosElse = iRule.indexOf("ALTRIMENTI", vPosInit );
						vPosEnd = -1;
						// Without ALTRIMENTI the THEN block ends at the last ] in the rule; with
						// it, the block ends at the last ] before ALTRIMENTI, so brackets in the
						// ELSE block are not taken.
						if ( vPosElse < 0 ){
							//	Non c'è la parte "ALTRIMENTI"
							vPosEnd = iRule.lastIndexOf("]");
						} else {
							vPosEnd = iRule.lastIndexOf("]", vPosElse );
						}
						if ( vPosEnd < 0 ){
							iIsValidRule = false;
							iParseMessage = "Regola non corretta: manca la \"]\" dopo l'ALLORA";  
						}
						if ( iIsValidRule ){
							iActionInfoThen = new CfActionInfo( vPosInit, vPosEnd, CfActionInfo.ACTION_THEN );
							// When ALTRIMENTI is found, vPosElse is at least vPosInit, which is
							// positive, so this test only asks whether ALTRIMENTI exists.
							if ( vPosElse > 0 ){
								//	Azione ALTRIMENTI presente
								vPosInit = iRule.indexOf("[", vPosElse )+1;
								if ( vPosInit <= 0 ){
									iIsValidRule = false;
									iParseMessage = "Regola non corretta: manca la \"[\" dopo l'ALTRIMENTI";  
								}
								if ( iIsValidRule ){
									vPosEnd = iRule.lastIndexOf("]");
									if ( vPosEnd < 0 ){
										iIsValidRule = false;
										iParseMessage = "Regola non corretta: manca la \"]\" dopo l'ALTRIMENTI";  
									}
									if ( iIsValidRule ){
										iActionInfoElse = new CfActionInfo( vPosInit, vPosEnd, CfActionInfo.ACTION_ELSE );
									}
								}
							}
						}						
					}
				}
			} else
			if ( iRule.length() > 0 )
				//	Altra istruzione semplice -> da eseguire 
				iActionInfoDirect = new CfActionInfo( 0, iRule.length(), CfActionInfo.ACTION_DIRECT );
			//	Righe vuote: da ignorare
		}				
		// Only an invalid rule gets a parse message type; a valid parse leaves it at -1.
		if ( !iIsValidRule ){
			iParseMessageType = CfRuleExecInfo.MESSAGE_TYPE_ERR;
		}
	}	

	//	---------------------------------------------------------------------------
	public boolean isValidRule(){
		return iIsValidRule;
	}
	
	//	---------------------------------------------------------------------------
	public void setRule( String aRule ){
		// Resets every parse field to its starting value before reparsing, so positions from the
		// previous rule cannot mix with the new ones; the message, the step and the recorded
		// actions are kept.
		if ( aRule == null )
			aRule = "";
		iRule = aRule;
		iActionInfoDirect = null;
		iActionInfoThen = null;
		iActionInfoElse = null;
		iPosInitCondition = -1;
		iPosEndCondition = -1;
		iParseMessage = null;
		iParseMessageType = -1;
		iIsValidRule = true;
		parseRule();			
	}
	
	//	---------------------------------------------------------------------------
	public String getRule(){
		return iRule;
	}
	
	//	---------------------------------------------------------------------------
	//	Ritorna il tipo di regola:
	//		RULE_TYPE_INVALID - se la regola non è valida
	//		RULE_TYPE_COMMENT - se e' un commento
	//		RULE_TYPE_CONDITION - regola condizionale (SE..ALLORA)
	//		RULE_TYPE_ACTION - azione diretta
	public int getRuleType(){
		// A THEN action takes precedence over a direct one; with both unset, as for an empty or
		// never parsed rule, the result is INVALID even though iIsValidRule is true.
		int vRuleType = CfRuleExecInfo.RULE_TYPE_INVALID;
		
		if ( iIsValidRule ){
			if ( iActionInfoThen != null )
				vRuleType = CfRuleExecInfo.RULE_TYPE_CONDITION;
			else
			if ( iActionInfoDirect != null ){
				if ( iActionInfoDirect.getActionType() == CfActionInfo.ACTION_COMMENT)
					vRuleType = CfRuleExecInfo.RULE_TYPE_COMMENT;
				else
					vRuleType = CfRuleExecInfo.RULE_TYPE_ACTION;
			}
		}
		
		return vRuleType;
	}
	
	//	---------------------------------------------------------------------------
	public void setMessage( String aMessage ){
		if ( aMessage == null )
			aMessage = "";
		iMessage = aMessage;
	}
	
	//	---------------------------------------------------------------------------
	public String getMessage(){
		return iMessage;
	}
	
	//	---------------------------------------------------------------------------
	public void setMessageType( int aMessageType ){
		// Values below 0 or above ERR become OK, for example -1 or 7; 0 passes through unchanged.
		if ( aMessageType < 0
			|| aMessageType > CfRuleExecInfo.MESSAGE_TYPE_ERR )
			aMessageType = CfRuleExecInfo.MESSAGE_TYPE_OK;
		iMsgType = aMessageType;
	}
	
	//	---------------------------------------------------------------------------
	public int getMessageType(){
		return iMsgType;
	}
	
	//	---------------------------------------------------------------------------
	public int getExecutionState(){
		return iMsgType;
	}
	
	//	---------------------------------------------------------------------------
	public void setInfoSetValAction(String aVariable, CfVarTypeValue aValue, String aMessage, int aMsgType ){
		iVariable = aVariable;
		iValue = aValue;
		setMessage( aMessage );
		setMessageType( aMsgType );
	}
	
	//	---------------------------------------------------------------------------
	public String getCondition(){
		// Returns an empty string for invalid or non-conditional rules, and also when substring
		// rejects the stored bounds.
		String vCondition = "";
		if ( iIsValidRule
			&& iPosInitCondition >= 0
			&& iPosEndCondition >= 0 ){
			try{
				vCondition = iRule.substring( iPosInitCondition, iPosEndCondition ).trim();
			} catch ( Exception ex ) {
				vCondition = "";
			}				
		}
		return vCondition;
	}
	

	//	---------------------------------------------------------------------------
	public String getActionThen(){
		String vAzione = "";
		if ( iIsValidRule
			&& iActionInfoThen != null ){
			try{
				vAzione = iRule.substring( iActionInfoThen.getPosInit(), iActionInfoThen.getPosEnd() ).trim();
			} catch ( Exception ex ) {
				vAzione = "";
			}				
		}
		return vAzione;
	}
	
	//	---------------------------------------------------------------------------
	public String getActionElse(){
		String vAzione = "";
		
		if ( iIsValidRule
			&& iActionInfoElse != null ){
			try{
				vAzione = iRule.substring( iActionInfoElse.getPosInit(), iActionInfoElse.getPosEnd() ).trim();
			} catch ( Exception ex ) {
				vAzione = "";
			}				
		}
		return vAzione;				
	}
	
	//	---------------------------------------------------------------------------
	public String getActionDirect(){
		String vAzione = "";
		
		if ( iIsValidRule
			&& iActionInfoDirect != null ){
			try{
				vAzione = iRule.substring( iActionInfoDirect.getPosInit(), iActionInfoDirect.getPosEnd() ).trim();
			} catch ( Exception ex ) {
				vAzione = "";
			}				
		}
		return vAzione;
	
	}
	
	//	---------------------------------------------------------------------------
	public void setExecuteThen( boolean aExecuteThen ){
		iExecuteThen = aExecuteThen;
	}
	
	//	---------------------------------------------------------------------------
	public boolean getExecuteThen(){
		return iExecuteThen;
	}
	
	//	---------------------------------------------------------------------------
	public Element getOggWithRule(){
		return iOggetto;
	}
	
	//	---------------------------------------------------------------------------
	public String getCodOgg(){
		// The name-based code comes first. Without it and without an element, the fixed label
		// Questionario is returned; otherwise the element's Codice attribute is returned.
		if(iCodOgg != null){
			return iCodOgg;
		}
		
		String vCodOgg = "";
		if ( iOggetto == null )
			vCodOgg = "Questionario";
		else
			vCodOgg = iOggetto.attributeValue("Codice");
			
		return vCodOgg;
	}
	
	//	---------------------------------------------------------------------------
	public String getDescOgg(){
		// Same fallback order as getCodOgg, but reading the Testo attribute.
		if(iDescOgg != null){
			return iDescOgg;
		}

		String vDescOgg = "";
		if ( iOggetto == null )
			vDescOgg = "Questionario";
		else
			vDescOgg = iOggetto.attributeValue("Testo");
		
		return vDescOgg;
	}
	
	//	---------------------------------------------------------------------------
	public String getOggType(){
		return iOggType;
	}
	
	//	---------------------------------------------------------------------------
	public String getPreOrPos(){
		return iRulePrePos;
	}
	
	//	---------------------------------------------------------------------------
	public void addExecInfo( String aAction, int aActionType, String aMessage, int aMessageType ){
		// Logs only when the G30 logger is at DEBUG or ALL; any type other than OK or WARN is
		// labelled ERR.
		if(LogManager.getLogLevel(LogManager.LOGGER.G30)== LogManager.LEVEL.DEBUG || 
				LogManager.getLogLevel(LogManager.LOGGER.G30)== LogManager.LEVEL.ALL){
			String vMessageType = "ERR";
			if(aMessageType == CfRuleExecInfo.MESSAGE_TYPE_OK)
				vMessageType = "OK";
			else if(aMessageType == CfRuleExecInfo.MESSAGE_TYPE_WARN)
				vMessageType = "WARN";
			LogManager.log(LogManager.LOGGER.G30, "Rule:"+aAction+" Message:"+aMessage+" Type:"+vMessageType);
		}
		
		// The list keeps duplicates in order, while the table keeps each action text once. A null
		// action text makes Hashtable.put throw NullPointerException.
		ExecActionInfo vExecInfo = new ExecActionInfo( aAction, aActionType, aMessage, aMessageType );
		iExecActionInfoVector.add(vExecInfo);
		iActions.put(aAction, "");
	}
	
	//	---------------------------------------------------------------------------
	public int getExecActionInfoCount(){
		return iExecActionInfoVector.size();
	}
	
	//	---------------------------------------------------------------------------
	public ExecActionInfo getExecActionInfoAt(int aIndex){
		ExecActionInfo vInfo = null;
		// An index out of range gives null instead of throwing.
		if ( aIndex >= 0
			&& aIndex < iExecActionInfoVector.size() ){
			vInfo = iExecActionInfoVector.get(aIndex);
		}
		return vInfo;
	}
	
	//	---------------------------------------------------------------------------
	public void setStep(int aStep){
		
		iStep=aStep;
	}
	
	//	---------------------------------------------------------------------------
	public Integer getStep(){
		
		return new Integer(iStep);
	}
	
	
	//	***************************************************************************
	public class ExecActionInfo {
		/**
		 * A non-static inner class, so each entry belongs to the CfRuleExecInfo whose addExecInfo
		 * created it.
		 */
		String iAction;
		int iActionType;
		String iMessage;
		int iMsgType;
		
		//	---------------------------------------------------------------------------
		ExecActionInfo(String aAction, int aActionType, String aMessage, int aMsgType){
			iAction = aAction;
			iActionType = aActionType;
			iMessage = aMessage;
			iMsgType = aMsgType;
		}
		
		//	---------------------------------------------------------------------------
		public String getAction(){
			return iAction;
		}
		
		//	---------------------------------------------------------------------------
		public int getActionType(){
			return iActionType;
		}
		//	---------------------------------------------------------------------------
		public String getActionTypeDec(){
			String vDec = "";
			// Maps an action category to its display label; codes without a case, such as
			// ACTION_TYPE_GETFUNVAL, give an empty string.
			switch ( iActionType ) {
				case CfRuleExecInfo.ACTION_TYPE_ASSIGN:
					vDec = "Assegnamento";
					break;
				case CfRuleExecInfo.ACTION_TYPE_CONDITION:
					vDec = "Condizione";
					break;
				case CfRuleExecInfo.ACTION_TYPE_USERASSIGN:
					vDec = "Assegn.Utente";
					break;
				case CfRuleExecInfo.ACTION_TYPE_GETNOTA:
					vDec = "Leggi Nota";
					break;
				case CfRuleExecInfo.ACTION_TYPE_ADDVAL:
					vDec = "Add/Remove Valore";
					break;
				case CfRuleExecInfo.ACTION_TYPE_RMVRESP:
					vDec = "Rimoz. Risposta";
					break;
				case CfRuleExecInfo.ACTION_TYPE_MESSAG:
					vDec = "Add/Remove Msg";
					break;
				case CfRuleExecInfo.ACTION_TYPE_GETVAL:
					vDec = "Get Valore";
					break;
				case CfRuleExecInfo.ACTION_TYPE_FUN:
					vDec = "Funzione";
					break;
				default:		
					break;
			}
			return vDec;
		}
		
		//	---------------------------------------------------------------------------
		public String getMessage(){
			return iMessage;
		}
		
		//	---------------------------------------------------------------------------
		public int getMsgType(){
			return iMsgType;
		}
		
		//	---------------------------------------------------------------------------
		public String getMsgTypeDec(){
			String vMsgType = "";
			
			// Anything that is neither ERR nor WARN, including the unset value -1, is shown as
			// OK/Info.
			if ( iMsgType == CfRuleExecInfo.MESSAGE_TYPE_ERR )
				vMsgType = "Errore";
			else if ( iMsgType == CfRuleExecInfo.MESSAGE_TYPE_WARN )
				vMsgType = "Attenzione";
			else 
				vMsgType = "OK/Info";

			return vMsgType;
		}		
	}
}
