/*
 * Holds the section, question and answers of one variable, decoding the answers from a bracketed
 * string. The string constructor splits the input on [ and reads five tokens per answer: code,
 * description, forzatura, configuration and skip-rule value. Each token has its trailing ] removed
 * and is then URL-decoded. ExecResponse.setCfg further splits the configuration on | into a column
 * vector. The indexed getters read one field of one answer, and getCfg by column gathers one
 * configuration column across all answers.
 */
package Telbetix.djava.cfwebexec;

import Telbetix.djava.utility.XmlUtility;
import Telbetix.smec_s.utility.StringUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

public class CfWebExecVariable {

	protected String iSezione = null;
	protected String iDomanda = null;
	
	/*
	 * Vettore di response. Contiene un ExecResponse per ogni risposta.
	 * Ogni elemento contiene:
	 * 1)  la risposta
	 * 2)  la decodifica della risposta
	 * 3)  la forzatura eseguita
	 * 4)  un vettore che contiene la cfg della risposta
	 * 5)  il parametro per l'esecuzione delle regole
	 */
	protected Vector iRisposte = null;	
	protected Vector iRisposteCfg = null;	
	
	//---------------------------------------------------------------------------
	public CfWebExecVariable(String aRisposta)
	{
		// A null or empty input leaves iRisposte null, which every getter treats as having no
		// answers.
		if(aRisposta == null || StringUtility.isEmptyString(aRisposta)) return;
		if(XmlUtility.isLogRuntimeEnabled()){
			XmlUtility.out("CfWebExecVariable risposta = ", aRisposta);
		}
		iRisposte = new Vector();
		iRisposteCfg = new Vector();
		// StringTokenizer drops empty tokens, so [a][b][c][d][e] yields a], b], c], d] and e].
		// Each pass of the loop consumes exactly five tokens, so the input must hold a multiple of
		// five.
		StringTokenizer vTok = new StringTokenizer(aRisposta, "[");
		while (vTok.hasMoreTokens())
	    {	    
			ExecResponse vExecResponse = new ExecResponse();
			vExecResponse.setRispCodice(getValue(vTok.nextToken()));
			vExecResponse.setRispDecod(getValue(vTok.nextToken()));
			vExecResponse.setForzatura(getValue(vTok.nextToken()));
			// setCfg splits the decoded configuration on | and appends the pieces to the answer's
			// column vector.
			vExecResponse.setCfg(getValue(vTok.nextToken()));
			vExecResponse.setSkipRule(getValue(vTok.nextToken()));
			iRisposte.add(vExecResponse);  //aggiunge la risposta alla fine del vettore
			
	    }
	}
	
	/**
	 * Drops the last character and URL-decodes the rest as UTF-8, so ab%20c] gives ab c. An empty
	 * token makes substring throw, and the result is then an empty string.
	 */
	private String getValue(String aToken){
		String vValue = "";
		try {
			vValue = URLDecoder.decode(aToken.substring(0,aToken.length()-1),"UTF-8");//toglie ultimo carattere (cioè ]) e fa UrlDecode
		} catch (StringIndexOutOfBoundsException exc) {
			if(XmlUtility.isLogRuntimeEnabled()){
					XmlUtility.out(exc.getMessage());
				}
		} catch (UnsupportedEncodingException exc) {
			if(XmlUtility.isLogRuntimeEnabled()){
				XmlUtility.out(exc.getMessage());
			}
		}
		return vValue;
	}
	
	//---------------------------------------------------------------------------
	public CfWebExecVariable(){		
	}
	
	
	//---------------------------------------------------------------------------
	public void setSezione(String aSezione){
		iSezione = aSezione;
	}
	
	//	---------------------------------------------------------------------------
	public String getSezione(){
		return iSezione;
	}
			
	//	---------------------------------------------------------------------------
	public void setDomanda(String aDomanda){
		iDomanda = aDomanda;
	}
	
	//	---------------------------------------------------------------------------
	public String getDomanda(){
		return iDomanda;
	}
	
	//	---------------------------------------------------------------------------
	public String getDomandaTEST(){
		return iDomanda;
	}
	
	//	---------------------------------------------------------------------------
	public Vector getRisposte(){
		return iRisposte;
	}
		
	//	---------------------------------------------------------------------------
	public String getRispCodice(int aIndex){
		// Returns an empty string when there are no answers or aIndex is past the last one; the
		// getters below follow the same rule.
		if (iRisposte!=null && iRisposte.size()-1>=aIndex )
			return ((ExecResponse)iRisposte.elementAt(aIndex)).getRispCodice();
		else
			return "";
	}
	
	//	---------------------------------------------------------------------------
	public String getRispDecod(int aIndex){
		if (iRisposte!=null && iRisposte.size()-1>=aIndex )
			return ((ExecResponse)iRisposte.elementAt(aIndex)).getRispDecod();
		else
			return "";
	}
	
	//	---------------------------------------------------------------------------
	public String getForzatura(int aIndex){
		if (iRisposte!=null && iRisposte.size()-1>=aIndex )
			return ((ExecResponse)iRisposte.elementAt(aIndex)).getForzatura();
		else
			return "";
	}	
	//	---------------------------------------------------------------------------
	public Vector getCfgRow(int aRow){
		// Returns null, not an empty string, when the row does not exist.
		if (iRisposte!=null && iRisposte.size()-1>=aRow )
			return ((ExecResponse)iRisposte.elementAt(aRow)).getCfg();
		else
			return null;
	}
	//	---------------------------------------------------------------------------
	public String getSkipRule(int aIndex){
		if (iRisposte!=null && iRisposte.size()-1>=aIndex )
			return ((ExecResponse)iRisposte.elementAt(aIndex)).getSkipRule();
		else
			return "";
	}	
	//---------------------------------------------------------------------------
	public Vector getCfg(int aCol)
	{
		// Whether the column exists is judged on the first answer only; any later answer whose
		// configuration is shorter contributes an empty string through getCfg(aCol, aRow).
		if(iRisposte == null) return null; //non esiste nessuna risposta quindi nemmeno cfg
		if(((ExecResponse)iRisposte.elementAt(0)).getCfg().size()-1<aCol) return null;//la colonna non esiste nella prima risposta
		//si è sicuri che la colonna esiste
		Vector vResponse = new Vector();
		for (int i=0;i<iRisposte.size();i++) {
			vResponse.addElement(getCfg(aCol,i));
		}
		return vResponse;
	}// fine getCfg
	
	//---------------------------------------------------------------------------
		public String getCfg(int aCol, int aRow)
		{
			// Gives an empty string when either the row or the column is out of range.
			if (iRisposte!=null && iRisposte.size()-1>=aRow) {
				Vector vRispCfg =  ((ExecResponse)iRisposte.elementAt(aRow)).getCfg();
				if (vRispCfg!=null && vRispCfg.size()-1>=aCol) {
					return (String)vRispCfg.elementAt(aCol);
				} else {
					return "";
				}
			} else {
				return "";
			}
		}// fine getCfg
	
		//	---------------------------------------------------------------------------
		public String getCfgAsInput(int aIndex){
			if (iRisposte!=null && iRisposte.size()-1>=aIndex )
				return ((ExecResponse)iRisposte.elementAt(aIndex)).getCfgAsInput();
			else
				return "";
		}	
		
	//	***************************************************************************
	// Inner Class
	class ExecResponse{
		/**
		 * Holds one decoded answer; its configuration is kept both split into iCfg and as the raw
		 * string.
		 */
		protected String iRispCodice = null;
		protected String iRispDecod = null;
		protected String iForz = null;
		protected Vector iCfg = new Vector();
		protected String iSkipRule = null;
		protected String iCfgAsInputString = null;
				
		//	---------------------------------------------------------------------------
		public ExecResponse(){
			
		}
		
		/**Creates a new response to a question.
		 * @param aCodice  response code.
		 * @param aDecodifica response description.
		 * @param aForz  the value to exclude response inclusion rules 
		 * @param aRisposteConfigurate the String containing the configuration divided by |
		 */
		public ExecResponse(String aCodice,String aDecodifica,String aForz,String aRisposteConfigurate){
			// Like the setter path used by the string constructor, this ends with setCfg, which
			// stores the raw string in iCfgAsInputString again.
			iRispCodice = aCodice;
			iRispDecod = aDecodifica;
			iForz = aForz;
			iCfgAsInputString = aRisposteConfigurate;
			setCfg (aRisposteConfigurate);					
		}
		
		public void setRispCodice(String aRispCodice){
			iRispCodice = aRispCodice;
		}
		
		//	---------------------------------------------------------------------------
		public String getRispCodice(){
			return iRispCodice;
		}
		
		//	---------------------------------------------------------------------------
		public void setRispDecod(String aRispDecod){
			iRispDecod = aRispDecod;
		}
		
		//	---------------------------------------------------------------------------
		public String getRispDecod(){
			return iRispDecod;
		}
		
		//	---------------------------------------------------------------------------
		public void setForzatura(String aForz){
			iForz = aForz;
		}
		
		//	---------------------------------------------------------------------------
		public String getForzatura(){
			return iForz;
		}

		//	---------------------------------------------------------------------------
		public void setCfg(String aCfg){
			// Splits on | and appends each piece to iCfg without clearing earlier entries. Text
			// after the last | is not added, so A|B| gives A and B, while A|B gives only A.
			if (aCfg==null || StringUtility.isEmptyString(aCfg))
				iCfg = new Vector();
			
			int vStart = 0;
			int vEnd = -1;
			String vTok = null;

			while (true) {
				vEnd = aCfg.indexOf("|", vStart);
				if (vEnd<0) {
					//	Ho raggiunto la fine del campo di configurazione
					iCfgAsInputString = aCfg;
					return;
				}
				// A | at the very start, or right after the previous one, produces an empty
				// column.
				if (vEnd==0) {
					//cfg vuoto
					iCfg.addElement("");
				} else if (vEnd==vStart) {
					//campo di risposta esso stesso vuoto
					iCfg.addElement(""); 					
				} else {
					vTok = aCfg.substring(vStart, vEnd);//lungo quanto il token non nullo
					iCfg.addElement(vTok);					
				}
				vStart = vEnd+1;
			}
		}
		
		//	---------------------------------------------------------------------------
		public Vector getCfg(){
			return iCfg;
		}

		//	---------------------------------------------------------------------------
		public String getCfgAsInput(){
			return iCfgAsInputString;
		}
		
		//	---------------------------------------------------------------------------
		public void setSkipRule(String aSkipRule){
			iSkipRule = aSkipRule;
		}
		
		//	---------------------------------------------------------------------------
		public String getSkipRule(){
			return iSkipRule;
		}

	}
}
