/*
 * Builds a lookup environment for rule variables from a UI document XML. setXml parses it, appends
 * fixed pseudo-questions to the third Domande group, and loads four groups (sections, section
 * attributes, questions, question attributes) into paired Hashtable and HashVector structures
 * keyed by code. getVariableEnvObj and getVariableType then resolve rule variable strings by
 * prefix (D., S., A., or a bare question code) against those maps, throwing RuleException when a
 * part is missing. Value attributes under A. are fetched on demand through
 * GestoreCompletoAttributi with the connection key and cached in two tables. The remaining methods
 * turn codes and operators into Italian display text.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.attributi.GestoreCompletoAttributi;
import Telbetix.smec_s.utility.HashVector;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class RuleEnviroment {
	/**
	 * Holds the text passed to setXml, or the serialized file content when the TEST branch is
	 * taken; it is kept even if parsing then fails.
	 */
	String iXml = null;
	/**
	 * Passed to GestoreCompletoAttributi and TelbetixUtility.decodeObject, so value-attribute
	 * lookups and decodes run against this session.
	 */
	String iConnectionKey = null;

	/**
	 * Each HashVector below is filled with the same key and object as its Hashtable partner,
	 * except the OGGI entry of iListaDomande, which holds a plain string.
	 */
	HashVector iListaSezioni = new HashVector();
	HashVector iListaDomande = new HashVector();

	HashVector iListaAttributiSezione = new HashVector();
	HashVector iListaAttributiDomanda = new HashVector();

	/**
	 * Hashtable lookups back the exist and get methods; a repeated code in the XML overwrites the
	 * earlier entry.
	 */
	Hashtable iHashDomande = new Hashtable();
	Hashtable iHashSezioni = new Hashtable();

	Hashtable iHashAttributiSezione = new Hashtable();							  
	Hashtable iHashAttributiDomanda = new Hashtable();

	/**
	 * Cache of QUESTION_VALUE_ATTRIB objects built in the A. branch of getVariableEnvObj, keyed by
	 * the Attributo's tipo_parametro_codice, so repeated resolutions return the same instance.
	 */
	Hashtable iHashRuleEnvOavRisposte = new Hashtable();

	/**
	 * Cache of Attributo objects keyed by question tipo, question parametro and attribute code,
	 * filled by getAttributeForValue so the backend is queried once per key.
	 */
	Hashtable iHashOavRisposte = new Hashtable();

	/**
	 * Only stored and returned by its setter and getter here; it starts as true.
	 */
	private boolean iFormatASTableFormat = true; 


	/**
	 * Delegates parsing to setXml, so all maps are populated before the connection key is
	 * assigned.
	 */
	public RuleEnviroment(String aXml, String aConnectionKey){
		setXml(aXml); 	
		iConnectionKey = aConnectionKey;  
	}

	public RuleEnviroment(String aXml){
		// Takes the connection key from the current client session of the main frame.
		this(aXml,MainGuiFrame.getClientSessionID());  
	}


	public void setNumberFormatASTableFormat(boolean aFormatASTableFormat)
	{
		iFormatASTableFormat = aFormatASTableFormat;
	}

	public boolean getNumberFormatASTableFormat()
	{
		return iFormatASTableFormat;
	}


	/**
	 * Entries are added to the existing maps without clearing them, so a second call merges into
	 * what an earlier call loaded. If reading fails, the method returns early and leaves the maps
	 * as they were.
	 */
	public void setXml(String aXml)
	{
		iXml = aXml;
		Document vXmlDocument = null;
		try{
			SAXReader vXmlReader = UIXmlUtilities.getXmlReader();
			// The literal TEST, in any case, makes the method read a fixed local file instead of
			// parsing aXml, and iXml is then replaced with that file's serialized XML.
			if(iXml.equalsIgnoreCase("TEST"))
			{
				try
				{
					FileReader vReader = new FileReader("c:/Windows/Desktop/UIDocs.xml");
					vXmlDocument = vXmlReader.read(vReader);
					iXml = vXmlDocument.asXML(); 
				}
				catch (FileNotFoundException exc) 
				{
					// A missing file leaves vXmlDocument null and every map unchanged.
					return;
				}
			}
			else
				vXmlDocument = vXmlReader.read(new StringReader(iXml));

		}
		catch(DocumentException exc){

			return;
		}

		// The pseudo-questions are appended to this third group before it is read further down, so
		// they pass through the same question loop and become QUESTION entries like the configured
		// ones.
		Element vElencoDomande = (Element)vXmlDocument.selectSingleNode("UIDoc/Variabili/Domande[position() = 3]");
		// aggiunge un valore Oggi
		Element vDomandaOggi = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "OGGI")
				.addAttribute("Des", LangManager.getMsgDef("VAL.0056", "Oggi"))
				.addAttribute("Ogg", "D8*YYMD"); 
		vElencoDomande.add(vDomandaOggi);

		// aggiunge la descrizione
		Element vDomandaDesc = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*DE")
				.addAttribute("Des", LangManager.getMsgDef("MSG.0475", "Descrizione"))//..descrizione <Des> corrente
				.addAttribute("Ogg", "**"); 
		vElencoDomande.add(vDomandaDesc);

		// aggiunge le configurazioni alle domande
		Element vDomandaK1 = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "CFG_K1")
				.addAttribute("Des", "CFG_K1")
				.addAttribute("Ogg", "**"); 
		vElencoDomande.add(vDomandaK1);


		Element vDomandaK2 = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "CFG_K2")
				.addAttribute("Des", "CFG_K2")
				.addAttribute("Ogg", "**"); 
		vElencoDomande.add(vDomandaK2);

		Element vDomandaK3 = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "CFG_K3")
				.addAttribute("Des", "CFG_K3")
				.addAttribute("Ogg", "**"); 
		vElencoDomande.add(vDomandaK3);
		// Entries with Ogg NR split into tipo NR and an empty parametro. Entries with an empty Ogg
		// keep both as empty strings.
		Element vPI = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*PI")
				.addAttribute("Des", "")
				.addAttribute("Ogg", "NR"); 
		vElencoDomande.add(vPI);

		Element vDomanda = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*E")
				.addAttribute("Des", "*E")
				.addAttribute("Ogg", "NR"); 
		vElencoDomande.add(vDomanda);  

		Element vDomandaUser = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "_USER")
				.addAttribute("Des", "_USER")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaUser); 

		Element vDomandaDC = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*DC")
				.addAttribute("Des", "*DC")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaDC); 
		Element vDomandaIC = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*IC")
				.addAttribute("Des", "*IC")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaIC); 
		Element vDomandaUC = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*UC")
				.addAttribute("Des", "*UC")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaUC); 
		Element vDomandaDM = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*DM")
				.addAttribute("Des", "*DM")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaDM); 
		Element vDomandaIM = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*IM")
				.addAttribute("Des", "*IM")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaIM); 
		Element vDomandaUM = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*UM")
				.addAttribute("Des", "*UM")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaUM);
		Element vDomandaDF = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*DF")
				.addAttribute("Des", "*DF")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaDF);
		Element vDomandaQU = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*QU")
				.addAttribute("Des", "*QU")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaQU);
		Element vDomandaMM = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*MM")
				.addAttribute("Des", "*MM")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaMM);  
		Element vDomandaSFPR = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*SFPR")
				.addAttribute("Des", "*SFPR")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaSFPR);
		Element vDomandaSPR = DocumentHelper.createElement("Domanda")
				.addAttribute("Cod", "*SPR")
				.addAttribute("Des", "*SPR")
				.addAttribute("Ogg", ""); 
		vElencoDomande.add(vDomandaSPR);

		// The four Domande groups are selected by position: 1 holds sections, 2 section
		// attributes, 3 questions and 4 question attributes. All four use Domanda as the element
		// name.
		List vSectionList = vXmlDocument.selectNodes("UIDoc/Variabili/Domande[position() = 1]/Domanda");//lista sezioni configurate 

		Iterator vIter = vSectionList.iterator();
		while(vIter.hasNext())
		{
			Element vSectionItem = (Element)vIter.next();
			// Cod and Des are trimmed without a null check, so every Domanda here needs both
			// attributes. Sections get empty tipo and parametro.
			String vSectionCode = (vSectionItem.attributeValue("Cod")).trim();
			String vDescription = (vSectionItem.attributeValue("Des")).trim(); 
			RuleEnvObject vSecREO = new RuleEnvObject(RuleEnvObject.SECTION,vSectionCode,vDescription,"",""); 
			iHashSezioni.put(vSectionCode, vSecREO);
			iListaSezioni.put(vSectionCode, vSecREO);
		}


		List vAttSectionList = vXmlDocument.selectNodes("UIDoc/Variabili/Domande[position() = 2]/Domanda");//lista attributi delle sezioni configurati, in xml i tag sono domanda, ma sono attributi

		vIter = vAttSectionList.iterator();
		while(vIter.hasNext())
		{
			Element vAttSectionItem = (Element)vIter.next();
			String vAttSectionCode = (vAttSectionItem.attributeValue("Cod")).trim();
			String vAttDescription = (vAttSectionItem.attributeValue("Des")).trim();//descrizione
			String vOgg = (vAttSectionItem.attributeValue("Ogg")).trim();//particolarità
			String vTipo = "";
			String vParametro = "";
			// Ogg is split into a two-character tipo and the remainder as parametro. For example,
			// D8*YYMD gives D8 and *YYMD. A one-character Ogg such as X makes both substrings
			// throw, so tipo and parametro both stay empty.
			if (!StringUtility.isEmptyString(vOgg) ) 
			{
				try {
					vTipo = vOgg.substring(0, 2);	
				} catch(IndexOutOfBoundsException exc) {
					vTipo = "";
				} 
				try {
					vParametro = vOgg.substring(2);
				} catch(IndexOutOfBoundsException exc) {
					vParametro = "";
				} 
			}
			RuleEnvObject vAttributoSecREO = new RuleEnvObject(RuleEnvObject.SECTION_ATTRIB, vAttSectionCode, vAttDescription, vTipo, vParametro);

			// Section attributes are stored by attribute code alone, so the same attribute set
			// applies to every section.
			iListaAttributiSezione.put(vAttSectionCode, vAttributoSecREO);
			iHashAttributiSezione.put(vAttSectionCode, vAttributoSecREO);
		}
		//domande
		List vQuestionList = vXmlDocument.selectNodes("UIDoc/Variabili/Domande[position() = 3]/Domanda");//lista domande configurate
		vIter = vQuestionList.iterator();
		while(vIter.hasNext())
		{
			Element vQuestionItem = (Element)vIter.next();
			String vQuestionCode = (vQuestionItem.attributeValue("Cod")).trim();
			String vQuestionDescription = (vQuestionItem.attributeValue("Des")).trim();

			String vOgg = (vQuestionItem.attributeValue("Ogg")).trim();//particolarità
			String vTipo = "";
			String vParametro = "";
			if (!StringUtility.isEmptyString(vOgg) ) 
			{
				try {
					vTipo = vOgg.substring(0, 2);
				} catch(IndexOutOfBoundsException exc) {
					vTipo = "";
				}
				try {
					vParametro = vOgg.substring(2);	
				} catch(IndexOutOfBoundsException exc) {
					vParametro = "";
				}
			}
			// A question with an empty code is stored under the fixed key -- SEZ -- , so all such
			// entries collapse onto one key and the last one read wins.
			if(StringUtility.isEmptyString(vQuestionCode))//rappresenta le sezioni
				vQuestionCode = "-- SEZ -- ";

			RuleEnvObject vQstREO = new RuleEnvObject(RuleEnvObject.QUESTION,vQuestionCode,vQuestionDescription,vTipo,vParametro);


			iHashDomande.put(vQuestionCode, vQstREO);
			iListaDomande.put(vQuestionCode, vQstREO);   		  			

		}
		// The lookup keeps a RuleEnvObject for OGGI, while the list entry is replaced with the
		// plain string "OGGI".
		iHashDomande.put("OGGI", new RuleEnvObject(RuleEnvObject.QUESTION, "OGGI", vDomandaOggi.attributeValue("Des").trim(), "D8", "*YYMD"));
		iListaDomande.put("OGGI", "OGGI");

		// Question attributes, like section attributes, are keyed by attribute code alone and are
		// not tied to a specific question.
		List vAttQuestionList = vXmlDocument.selectNodes("UIDoc/Variabili/Domande[position() = 4]/Domanda");//lista attributi domanda configurati
		vIter = vAttQuestionList.iterator();
		while(vIter.hasNext())
		{
			Element vAttQuestionItem = (Element)vIter.next();
			String vAttQuestionCode = (vAttQuestionItem.attributeValue("Cod")).trim();
			String vAttDescription = (vAttQuestionItem.attributeValue("Des")).trim();
			String vOgg = (vAttQuestionItem.attributeValue("Ogg")).trim();//particolarità
			String vTipo = "";
			String vParametro = "";
			if (!StringUtility.isEmptyString(vOgg) ) 
			{
				try {
					vTipo = vOgg.substring(0, 2);
				} catch(IndexOutOfBoundsException exc) {
					vTipo = "";
				}
				try {
					vParametro = vOgg.substring(2);	
				} catch(IndexOutOfBoundsException exc) {
					vParametro = "";
				}
			}
			RuleEnvObject vAttQstREO = new RuleEnvObject(RuleEnvObject.QUESTION_ATTRIB, vAttQuestionCode, vAttDescription, vTipo, vParametro);
			iHashAttributiDomanda.put(vAttQuestionCode, vAttQstREO);
			iListaAttributiDomanda.put(vAttQuestionCode, vAttQstREO);
		}
	}

	public String getXml(){
		return iXml;
	}

	public HashVector getSectionList()
	{
		return iListaSezioni;   
	}

	public HashVector getQuestionList()
	{
		return iListaDomande;   
	}

	public HashVector getSectionAttribList()
	{
		return iListaAttributiSezione;   
	}

	public HashVector getQuestionAttribList()
	{
		return iListaAttributiDomanda;   
	}


	/**
	 * Answers from the section Hashtable only. A code injected as a question, such as OGGI, is not
	 * a section.
	 */
	public boolean existSection(String aCode)
	{
		return iHashSezioni.containsKey(aCode);
	}

	public RuleEnvObject getSection(String aCode)
	{
		return (RuleEnvObject) iHashSezioni.get(aCode);
	}


	public boolean existQuestion(String aCode)
	{
		return iHashDomande.containsKey(aCode);    
	}

	public RuleEnvObject getQuestion(String aCode)
	{
		return (RuleEnvObject)iHashDomande.get(aCode);   
	}

	/**
	 * The lookup ignores which question is involved, because question attributes are stored
	 * globally by code.
	 */
	public RuleEnvObject getAttributeForQuestion(String aAttCode)
	{
		return (RuleEnvObject)iHashAttributiDomanda.get(aAttCode);   
	}

	public RuleEnvObject getAttributeForSection(String aAttCode)
	{
		return (RuleEnvObject)iHashAttributiSezione.get(aAttCode);   
	}


	/**
	 * Resolves an attribute of the value type behind a question. The cache key joins the
	 * question's tipo, its parametro and the attribute code with underscores: question OGGI with
	 * attribute X gives D8_*YYMD_X. On a miss, a GestoreCompletoAttributi is built for that tipo
	 * and parametro and searched. Only found attributes are cached, and an unknown question or
	 * attribute throws RuleException with code 1.
	 */
	public Attributo getAttributeForValue(String aQuestionCode,String aAttributeCode)throws RuleException
	{    
		RuleEnvObject vQuestionObj = getQuestion(aQuestionCode);
		if(vQuestionObj == null)
			throw(new RuleException(1,"La domanda " + aQuestionCode + " non esiste"));
		String vTipoValore =  vQuestionObj.getTipo();
		String vParametroValore =  vQuestionObj.getParametro();

		String vOavKey = vTipoValore + "_" + vParametroValore + "_" + aAttributeCode;
		Attributo vOavTelbetix = (Attributo) iHashOavRisposte.get(vOavKey);
		if(vOavTelbetix == null){	 
			GestoreCompletoAttributi vGest = new GestoreCompletoAttributi(iConnectionKey,vTipoValore,vParametroValore,"","","",""); 
			vOavTelbetix = vGest.cercaAttributo(aAttributeCode);

			if(vOavTelbetix == null)
				throw(new RuleException(1,"L'attributo " + aAttributeCode + " della domanda " + aQuestionCode + " non esiste"));
			iHashOavRisposte.put(vOavKey, vOavTelbetix);
		}

		return vOavTelbetix;    		    		
	}


	/**
	 * Resolves a rule variable by prefix. D.q.a checks that question q exists and returns
	 * attribute a from the question-attribute table. S.s.a does the same against sections. A.q.a
	 * resolves a value attribute. Any other non-empty string is treated as a question code. A null
	 * or empty input returns null.
	 */
	public RuleEnvObject getVariableEnvObj(String aVar)throws RuleException
	{
		if(aVar == null)
			return null;

		// Attributo di domanda
		if(aVar.startsWith("D."))
		{
			String vVar = aVar.substring(2);
			// The code is split at the first dot after the prefix, so D.Q1.X.Y yields question Q1
			// and attribute X.Y.
			int vPointer = StringUtility.indexOf(vVar, '.');
			if(vPointer == -1)
				throw(new RuleException(1,"La variabile " + aVar + " non ha un formato compatibile con attributo di domanda"));
			String vCod_Domanda =  vVar.substring(0, vPointer);
			if(existQuestion(vCod_Domanda) == false)
				throw(new RuleException(1,"Variabile " + aVar + ": la domanda " + vCod_Domanda + " non esiste"));
			String vCod_Attributo =  vVar.substring(vPointer+1);

			RuleEnvObject vRulEnv = getAttributeForQuestion(vCod_Attributo);  

			if(vRulEnv == null)
				throw(new RuleException(1,"Variabile " + aVar + ": l'attributo " + vCod_Attributo + " non è tra quelli ammessi per la domanda " + vCod_Domanda));

			return vRulEnv;
		}


		// Attributo di sezione
		if(aVar.startsWith("S."))
		{
			String vVar = aVar.substring(2);
			int vPointer = StringUtility.indexOf(vVar, '.');
			if(vPointer == -1)
				throw(new RuleException(1,"La variabile " + aVar + " non ha un formato compatibile con attributo di sezione"));
			String vCod_Sezione =  vVar.substring(0, vPointer);
			if(existSection(vCod_Sezione) == false)
				throw(new RuleException(1,"Variabile " + aVar + ": la sezione " + vCod_Sezione + " non esiste"));
			String vCod_Attributo =  vVar.substring(vPointer+1);

			RuleEnvObject vRuleEnv = getAttributeForSection(vCod_Attributo);

			if(vRuleEnv == null)
				throw(new RuleException(1,"Variabile " + aVar + ": l'attributo " + vCod_Attributo + " non è tra quelli ammessi per la sezione " + vCod_Sezione));

			return vRuleEnv;
		}



		// Attributo di oggetto valore (risposta)
		if(aVar.startsWith("A."))
		{
			String vVar = aVar.substring(2);
			int vPointer = StringUtility.indexOf(vVar, '.');

			if(vPointer == -1)
				throw(new RuleException(1,"La variabile " + aVar + " non ha un formato compatibile con attributo di variabile"));

			String vCod_Domanda =  vVar.substring(0, vPointer);

			if(existQuestion(vCod_Domanda) == false)
				throw(new RuleException(1,"Variabile " + aVar + ": la domanda " + vCod_Domanda + " non esiste"));
			String vCod_Attributo =  vVar.substring(vPointer+1);

			Attributo vOavTelbetix = getAttributeForValue(vCod_Domanda, vCod_Attributo);

			if(vOavTelbetix == null)
				throw(new RuleException(1,"La domanda " + vCod_Domanda + " non ha un attributo " + vCod_Attributo + "  tra la lista di attributi di tipo"));

			// The second cache is keyed from the Attributo's own tipo, parametro and codice, not
			// from the question's codes. Two questions sharing a value type therefore share one
			// environment object.
			String vOavKey = vOavTelbetix.getTipo() + "_" + vOavTelbetix.getParametro() + "_" + vOavTelbetix.getCodice();

			RuleEnvObject vOavEnvObj = (RuleEnvObject) iHashRuleEnvOavRisposte.get(vOavKey);

			if(vOavEnvObj == null){	 
				// The new object carries the attribute's value type and value parameter, not the
				// question's, so later decoding uses the attribute's own domain.
				vOavEnvObj = new RuleEnvObject(RuleEnvObject.QUESTION_VALUE_ATTRIB,vOavTelbetix.getCodice(),vOavTelbetix.getDescrizione(),vOavTelbetix.getTipoValore(),vOavTelbetix.getParametroValore());
				iHashRuleEnvOavRisposte.put(vOavKey, vOavEnvObj);
			}

			return vOavEnvObj;    	    
		}


		// Variabile domanda
		if (StringUtility.isNotEmpty(aVar))
		{
			RuleEnvObject vRuleEnv = getQuestion(aVar);
			if(vRuleEnv == null)
				throw(new RuleException(1,"La domanda " + aVar + " non è definita nel configuratore"));
			else
				return vRuleEnv;
		}    
		else
			return null;
	}


	/**
	 * Performs the same validation as getVariableEnvObj and returns a kind code: 4 for D. question
	 * attributes, 3 for S. section attributes, 5 for A. value attributes, and 2 for a bare
	 * question. It returns -1 for an empty string. Failures throw RuleException with the same
	 * messages as getVariableEnvObj.
	 */
	public int getVariableType(String aVar)throws RuleException{

		// Variabile di attributo di domanda
		if(aVar.startsWith("D."))
		{
			String vVar = aVar.substring(2);
			int vPointer = StringUtility.indexOf(vVar, '.');
			if(vPointer == -1)
				throw(new RuleException(1,"La variabile " + aVar + " non ha un formato compatibile con attributo di domanda"));
			String vCod_Domanda =  vVar.substring(0, vPointer);
			if(existQuestion(vCod_Domanda) == false)
				throw(new RuleException(1,"Variabile " + aVar + ": la domanda " + vCod_Domanda + " non esiste"));
			String vCod_Attributo =  vVar.substring(vPointer+1);
			if(getAttributeForQuestion(vCod_Attributo) == null )
				throw(new RuleException(1,"Variabile " + aVar + ": l'attributo " + vCod_Attributo + " non è tra quelli ammessi per la domanda " + vCod_Domanda));

			return 4;  
		}


		// Variabile di attributo di sezione
		if(aVar.startsWith("S."))
		{
			String vVar = aVar.substring(2);
			int vPointer = StringUtility.indexOf(vVar, '.');
			if(vPointer == -1)
				throw(new RuleException(1,"La variabile " + aVar + " non ha un formato compatibile con attributo di sezione"));
			String vCod_Sezione =  vVar.substring(0, vPointer);
			if(existSection(vCod_Sezione) == false)
				throw(new RuleException(1,"Variabile " + aVar + ": la sezione " + vCod_Sezione + " non esiste"));
			String vCod_Attributo =  vVar.substring(vPointer+1);
			if(getAttributeForSection(vCod_Attributo) == null )
				throw(new RuleException(1,"Variabile " + aVar + ": l'attributo " + vCod_Attributo + " non è tra quelli ammessi per la sezione " + vCod_Sezione));

			return 3;  
		}



		// Attributo di oggetto valore (risposta)
		if(aVar.startsWith("A."))
		{
			String vVar = aVar.substring(2);
			int vPointer = StringUtility.indexOf(vVar, '.');

			if(vPointer == -1)
				throw(new RuleException(1,"La variabile " + aVar + " non ha un formato compatibile con attributo di variabile"));

			String vCod_Domanda =  vVar.substring(0, vPointer);

			if(existQuestion(vCod_Domanda) == false)
				throw(new RuleException(1,"Variabile " + aVar + ": la domanda " + vCod_Domanda + " non esiste"));
			String vCod_Attributo =  vVar.substring(vPointer+1);

			// Calls getAttributeForValue for its validation and caching effect; the returned
			// Attributo itself is only null-checked.
			Attributo vAttr = getAttributeForValue(vCod_Domanda, vCod_Attributo);

			if(vAttr == null)
				throw(new RuleException(1,"La domanda " + vCod_Domanda + " non ha un attributo " + vCod_Attributo + "  tra la lista di attributi di tipo"));  
			return 5;  
		}

		// Variabile domanda

		if (StringUtility.isNotEmpty(aVar)){
			if(existQuestion(aVar) == true)
			{
				return 2;  
			}
			else
			{    	  
				throw(new RuleException(1,"La domanda " + aVar + " non è definita nel configuratore"));    
			}
		}  
		return -1; 
	}


	/**
	 * Returns an empty string when no variable info is given or its tipo is numeric. Otherwise the
	 * value is decoded through TelbetixUtility with the variable's tipo and parametro.
	 */
	public String getValueDecode(String aVarValue,RuleEnvObject aVarInfo)
	{
		String vDec = "";

		if(aVarInfo == null || TelbetixUtility.isNumericObject(aVarInfo.getTipo())   == true)
			return vDec;

		// Se è una stringa racchiusa tra apici, li rimuove
		if ( StringUtility.startsWith(aVarValue, "'") == true )
			aVarValue = aVarValue.substring(1,aVarValue.length() -1);


		vDec = TelbetixUtility.decodeObject(iConnectionKey, aVarInfo.getTipo(),aVarInfo.getParametro(), aVarValue);

		return vDec;
	}


	/**
	 * Builds a description for a D.question.attribute code. The question code is taken between
	 * index 2 and the last dot, so D.Q1.X gives Q1 and X. It falls back to codice non valido when
	 * the code is empty, has no dot past index 0, or both parts fail to resolve.
	 */
	public String getQuestionAtrDec(String aCode)
	{
		if(StringUtility.isEmpty(aCode))
			return "codice non valido";

		String vQuestAtrDec = "codice non valido";

		int vDotLastIndexOf = -1;
		String vDecQst = null;
		String vDecAtr  = null;

		try
		{
			vDotLastIndexOf = aCode.lastIndexOf('.');   
		}
		catch(Exception ex){
			vDotLastIndexOf = -1;
		}

		if(vDotLastIndexOf > 0)     
		{		 
			try
			{ 
				// If the last dot sits before index 2, substring throws; the catch leaves the
				// question description null.
				String vCodeQst = aCode.substring(2, vDotLastIndexOf);
				RuleEnvObject vRuleEnvObj = getQuestion(vCodeQst);  

				if(vRuleEnvObj != null)
					vDecQst =  vRuleEnvObj.getDescrizione();
			}
			catch(Exception ex)
			{
				vDecQst  = null;
			}


			try
			{ 
				String vCodeAtr = aCode.substring(vDotLastIndexOf+1);
				RuleEnvObject vRuleEnvObj = getAttributeForQuestion(vCodeAtr);

				if(vRuleEnvObj != null)
					vDecAtr =  StringUtility.rightTrim(vRuleEnvObj.getDescrizione());
			}
			catch(Exception ex)
			{
				vDecAtr  = null;
			}


			// When neither part resolves, the initial codice non valido text stays.
			if(vDecQst != null && vDecAtr != null)
				vQuestAtrDec = "attributo " + vDecAtr + " della domanda " + vDecQst;
			else if(vDecQst != null && vDecAtr == null)
				vQuestAtrDec = "codice attributo non valido";
			else if(vDecQst == null && vDecAtr != null)
				vQuestAtrDec = "domanda non valida";
		}	

		return vQuestAtrDec;
	} 

	/**
	 * Mirrors getQuestionAtrDec for S.section.attribute codes, resolving the section by the text
	 * between index 2 and the last dot.
	 */
	public String getSectionAtrDec(String aCode)
	{
		if(StringUtility.isEmpty(aCode))
			return "codice non valido";

		String vSecAtrDec = "codice non valido";

		int vDotLastIndexOf = -1;
		String vDecSec = null;
		String vDecAtr  = null;

		try
		{
			vDotLastIndexOf = aCode.lastIndexOf('.');   
		}
		catch(Exception ex){
			vDotLastIndexOf = -1;
		}


		if(vDotLastIndexOf > 0)     
		{		 
			try
			{ 
				String vCodeSec = aCode.substring(2, vDotLastIndexOf);
				RuleEnvObject vRuleEnvObj = getSection(vCodeSec);  

				if(vRuleEnvObj != null)
					vDecSec =  vRuleEnvObj.getDescrizione();

			}
			catch(Exception ex)
			{
				vDecSec  = null;
			}


			try
			{ 
				String vCodeAtr = aCode.substring(vDotLastIndexOf+1);
				RuleEnvObject vRuleEnvObj = getAttributeForSection(vCodeAtr);

				if(vRuleEnvObj != null)
					vDecAtr =  StringUtility.rightTrim(vRuleEnvObj.getDescrizione());
			}
			catch(Exception ex)
			{
				vDecAtr  = null;
			}


			if(vDecSec != null && vDecAtr != null)
				vSecAtrDec = "attributo " + vDecAtr + " della sezione " + vDecSec;
			else if(vDecSec != null && vDecAtr == null)
				vSecAtrDec = "codice attributo non valido";
			else if(vDecSec == null && vDecAtr != null)
				vSecAtrDec = "sezione non valida";
		}	

		return vSecAtrDec;
	} 

	/**
	 * Describes an A.question.attribute code. The question code lies between the first and the
	 * last dot, so A.Q1.X gives Q1 and X. With only one dot the question code comes out empty and
	 * normally fails lookup, giving domanda non definita.
	 */
	public String getValueAtrDec(String aCode)
	{
		if(StringUtility.isEmpty(aCode))
			return "codice non valido";

		String vTelbetixAttributeDec = "codice non valido";

		String vCodeAtr = null;
		String vQuestionCode = null;

		try
		{
			vQuestionCode = aCode.substring(aCode.indexOf(".")+1, aCode.lastIndexOf("."));
			vCodeAtr = aCode.substring(aCode.lastIndexOf(".")+1);
		}
		catch(Exception ex){
			vQuestionCode = null;
			vCodeAtr = null;
		}



		if(vQuestionCode != null && vCodeAtr != null)     
		{		 
			String vQstDec = null;
			RuleEnvObject vRuleEnvObj = getQuestion(vQuestionCode);
			if(vRuleEnvObj != null)
			{
				vQstDec = vRuleEnvObj.getDescrizione();

				try
				{ 
					// getAttributeForValue throws RuleException when the attribute is unknown to
					// the backend; the catch turns that into attributo non valido. A successful
					// lookup also fills the attribute cache.
					Attributo vAttributo = getAttributeForValue(vQuestionCode, vCodeAtr);
					vTelbetixAttributeDec = "attributo TelbeTix " + vAttributo.getDescrizione() + " della risposta della domanda " + vQstDec;
				}
				catch(Exception ex)
				{
					vTelbetixAttributeDec  = "attributo non valido";
				}
			}
			else
				vTelbetixAttributeDec  = "domanda non definita";
		}


		return vTelbetixAttributeDec;
	} 


	/**
	 * Maps the six comparison operators to Italian phrases. Any other string, including null,
	 * returns non definito.
	 */
	public String getBoolOperatorDec(String aBoolOperator)
	{
		String vDec = " non definito ";

		if(StringUtility.equals("==",aBoolOperator))
			vDec = " uguale a ";
		else if(StringUtility.equals("<",aBoolOperator))
			vDec = " minore di ";
		else if(StringUtility.equals("<=",aBoolOperator))
			vDec = " minore uguale a ";
		else if(StringUtility.equals(">",aBoolOperator))
			vDec = " maggiore di ";
		else if(StringUtility.equals(">=",aBoolOperator))
			vDec = " maggiore uguale a ";
		else if(StringUtility.equals("<>",aBoolOperator))
			vDec = " diverso da ";

		return vDec;
	}


	/**
	 * Maps the eight range codes (IN, IN=, =IN, =IN=, OUT, =OUT, OUT=, =OUT=) to Italian phrases
	 * describing which limits are inclusive. Unknown codes return non definito.
	 */
	public String getRangeOperatorDec(String aRangeOperator)
	{
		String vDec = " non definito ";

		if(StringUtility.equals("IN",aRangeOperator))
			vDec = " compreso in (limiti esclusi)";		
		if(StringUtility.equals("IN=",aRangeOperator))
			vDec = " maggiore del limite sinistro e minore uguale del destro)";			
		if(StringUtility.equals("=IN",aRangeOperator))
			vDec = " maggiore uguale del limite sinistro e minore del destro)";		
		if(StringUtility.equals("=IN=",aRangeOperator))
			vDec = " maggiore uguale del limite sinistro e minore uguale del destro)";
		else if(StringUtility.equals("OUT",aRangeOperator))
			vDec = " minore del limite sinistro e maggiore del destro";				
		else if(StringUtility.equals("=OUT",aRangeOperator))
			vDec = " minore uguale del limite sinistro e maggiore del destro";				
		else if(StringUtility.equals("OUT=",aRangeOperator))
			vDec = " minore del limite sinistro e maggiore uguale del destro";				
		else if(StringUtility.equals("=OUT=",aRangeOperator))
			vDec = " minore uguale del limite sinistro e maggiore uguale del destro";				

		return vDec;
	}


	/**
	 * Recognizes only IN_LISTA and OUT_LISTA; every other value returns non definito.
	 */
	public String getListaOperatorDec(String aRangeOperator)
	{
		String vDec = " non definito ";

		if(StringUtility.equals("IN_LISTA",aRangeOperator))
			vDec = " appartenente alla lista ";
		else if(StringUtility.equals("OUT_LISTA",aRangeOperator))
			vDec = " non appartenente alla lista ";	    	

		return vDec;
	}


	public String getConnectionKey()
	{
		return iConnectionKey;
	} 
}
