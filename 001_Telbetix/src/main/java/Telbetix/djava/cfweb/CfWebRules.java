package Telbetix.djava.cfweb;

import Telbetix.smec_s.utility.StringUtility;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Registry of the PRE/POS rules of one form, keyed by the string addRule builds.
 */
public class CfWebRules {
	static final int RULE_FORM = 1;
	static final int RULE_SECTION = 2;
	static final int RULE_QUESTION = 3; 
	static final int RULE_QUESTION_CFG = 4;
	static final int TYPE_PRE = 1;
	static final int TYPE_POS = 2;
	static final int ACTION_TRANSLATE_JAVA = 1000;
	static final int ACTION_TRANSLATE_HUMAN = 1001;
	static final int ACTION_TOKENIZE = 1002;
	
	/**
	 * Key to CfWebRule; a later rule with the same key replaces the earlier one.
	 */
	Hashtable iRules = new Hashtable(); // Rules
	
	/*
	 * Lista di istruzioni per domande
	 */
	Hashtable iQstRuleInfo = new Hashtable();
	
	public CfWebRules(Document aXmlForm, String aFormCode) {
		addRules(aXmlForm, aFormCode);
	}
	
	/**
	 * Crea gli elementi di regole analizzando il documento XML della form
	 * 
	 * 
	 * @param aXmlForm - documento della form
	 * @param aFormCode - form code
	 */
	
	public void addRules(Document aXmlForm, String aFormCode) {
		if (aXmlForm == null) return;
		Element vRoot = aXmlForm.getRootElement();
		CfWebRule vRules = null;
		Element vFormRules = null;
		try {
			// Without a Regole child the first element() returns null and the chained call throws;
			// that case counts as no rules.
			vFormRules = vRoot.element("Regole").element("PRE");
		} catch (Exception e) {
			vFormRules = null;
		}
		
		vRules = getWebRule(vFormRules);
		// Registration order: form PRE, then each section (PRE, its questions, POS), then form POS
		// last.
		if (vRules != null) addRule(aFormCode, RULE_FORM, TYPE_PRE, vRules, vRoot);
		
		// Only second-level Oggetto are sections; their Oggetto children are questions.
		List vSecList = vRoot.selectNodes("Oggetto/Oggetto"); // Seleziona solo gli oggetti 2 livello
		for (int i=0; i<vSecList.size(); i++) {
			Element vSec = (Element)vSecList.get(i);
			vRules = getPreRules(vSec); // Regole Pre Sezione
			if (vRules != null) addRule(aFormCode, RULE_SECTION, TYPE_PRE, vRules, vSec);
			List vDomList = vSec.elements("Oggetto");
			for (int j=0; j<vDomList.size(); j++) { //Regole delle Domande e delle Domande Configurate
				Element vDom = (Element)vDomList.get(j);
				// A CFD_CFG question is only a container: its child questions get
				// RULE_QUESTION_CFG rules, its own Regole are not read.
				if (StringUtility.equals(vDom.attributeValue("Parametro"), "CFD_CFG")) {
					List vSubDomList = vDom.elements("Oggetto");
					for (int k=0; k<vSubDomList.size(); k++) {
						Element vSubDom = (Element)vSubDomList.get(k);
						vRules = getPreRules(vSubDom);
						if (vRules != null) addRule(aFormCode, RULE_QUESTION_CFG, TYPE_PRE, vRules, vSubDom);
						vRules = getPosRules(vSubDom);
						if (vRules != null) addRule(aFormCode, RULE_QUESTION_CFG, TYPE_POS, vRules, vSubDom);
					}
				} else {
					vRules = getPreRules(vDom);
					if (vRules != null) addRule(aFormCode, RULE_QUESTION, TYPE_PRE, vRules, vDom);
					vRules = getPosRules(vDom);
					if (vRules != null) addRule(aFormCode, RULE_QUESTION, TYPE_POS, vRules, vDom);
				  }
			  } // End domande
			vRules = getPosRules(vSec); // Regole Pos Sezione
			if (vRules != null) addRule(aFormCode, RULE_SECTION, TYPE_POS, vRules, vSec);
					
		}
		vFormRules = null;
		try {
			vFormRules = vRoot.element("Regole").element("POS");
		} catch (Exception e) {
			vFormRules = null;
		}
		vRules = getWebRule(vFormRules);
		if (vRules != null) addRule(aFormCode, RULE_FORM, TYPE_POS, vRules, vRoot);
		
	}
	
	CfWebRule getPreRules(Element aElem) {
		Element vRules = null;
		try {
				vRules = aElem.element("Regole").element("PRE");
		} catch (Exception exc) {
				vRules = null;
		}
		return getWebRule(vRules);
	}
	
	CfWebRule getPosRules(Element aElem) {
		Element vRules = null;
		try {
				vRules = aElem.element("Regole").element("POS");
		} catch (Exception e) {
				vRules = null;
		}
		return getWebRule(vRules);
	}
	
	CfWebRule getWebRule(Element aRuleElem) {
		CfWebRule vWebRule = null;
		if (aRuleElem != null) {
			String vRuleText = aRuleElem.getText();
			if (StringUtility.isNotEmpty(vRuleText)) 
				vWebRule = new CfWebRule(vRuleText);
			// The rules element is removed from the document even when its text is empty, so
			// calling addRules again on the same document finds no rules.
			aRuleElem.detach();
		}
		
		// Text made only of blanks or breaks gives no rows and counts as no rule.
		if (vWebRule != null && vWebRule.getRowsCount() == 0) vWebRule = null;
		return vWebRule;
	}
	
	/**
	 * Crea l'elemento di regola per il documento selezionato
	 * 
	 * @param aFormCode - form code
	 * @param aOggType - Tipo di oggetto (RULE_FORM, RULE_SECTION, RULE_QUESTION, RULE_QUESTION_CFG) a cui alla
	 * 				quale fanno riferimento le regole (in funzione delle regole precedenti)
	 * @param aRuleType - Tipo di regole (TYPE_PRE, TYPE_POS) 
	 * @param aWebRule - regola da registrare
	 * @param aOgg - Element a cui si riferiscono le regole
	 */
	
	void addRule(String aFormCode, int aOggType, int aRuleType, CfWebRule aWebRule, Element aOgg) {
		// Key examples with form code "F1": form PRE "FC_F1_FO_PRE_", section S1 PRE
		// "FC_F1_SE_PRE_S1", question Q2 of S1 POS "FC_F1_DN_POS_S1_Q2".
		StringBuffer vHashCode = new StringBuffer("FC_");
		vHashCode.append(aFormCode);
		vHashCode.append('_');
		Element vParent;
		switch (aOggType){
			case (RULE_FORM):
				vHashCode.append("FO_");
				vHashCode.append(aRuleType == TYPE_PRE ? "PRE_" : "POS_");
				break;
			case (RULE_SECTION):
				vHashCode.append("SE_");
				vHashCode.append(aRuleType == TYPE_PRE ? "PRE_" : "POS_");
				vHashCode.append(aOgg.attributeValue("Codice"));
				break;
			case (RULE_QUESTION):
				vHashCode.append("DN_");
				vHashCode.append(aRuleType == TYPE_PRE ? "PRE_" : "POS_");
				vParent = aOgg.getParent(); // sezione della domanda
				vHashCode.append(vParent.attributeValue("Codice"));
				vHashCode.append('_');
				vHashCode.append(aOgg.attributeValue("Codice"));
				break;
			case (RULE_QUESTION_CFG):
				vHashCode.append("DC_");
				vHashCode.append(aRuleType == TYPE_PRE ? "PRE_" : "POS_");
				// The parent is the CFD_CFG question; its parent is the section.
				vParent = aOgg.getParent().getParent();
				vHashCode.append(vParent.attributeValue("Codice"));
				vHashCode.append('_');
				vHashCode.append(aOgg.attributeValue("Codice"));
				break;
		}
		// The key is stored on the element so getRule can find the rule from the element alone.
		aOgg.addAttribute((aRuleType == TYPE_PRE) ? "HPRE" : "HPOS", vHashCode.toString());
		aOgg.addAttribute((aRuleType == TYPE_PRE) ? "Pre" : "Pos", "1");
		iRules.put(vHashCode.toString(), aWebRule);
	}
	
	public CfWebRule getRule(Element aOgg, int aRuleType) {
		try {
			// An element without HPRE/HPOS gives a null key; Hashtable.get(null) throws, and that
			// is caught and returned as null.
			return (CfWebRule)iRules.get(aOgg.attributeValue((aRuleType == TYPE_PRE) ? "HPRE" : "HPOS"));
		} catch (Exception ex) {}
		return null;
	}
	
	
	public CfWebRule getPreRule(Element aOgg) {
		return getRule(aOgg, TYPE_PRE);
	}
	
	public CfWebRule getPosRule(Element aOgg) {
		return getRule(aOgg, TYPE_POS);
	}
	
	
	public CfWebRule getRule_______________(String aFormCode, int aOggType, int aRuleType, Element aOgg) {
		CfWebRule vRule = null;
		StringBuffer vHashCode = new StringBuffer("FC_");
		vHashCode.append(aFormCode);
		vHashCode.append('_');
		Element vParent;
		switch (aOggType){
			case (RULE_FORM):
				vHashCode.append("FO_");
				vHashCode.append(aRuleType == TYPE_PRE ? "PRE_" : "POS_");
				break;
			case (RULE_SECTION):
				vHashCode.append("SE_");
				vHashCode.append(aRuleType == TYPE_PRE ? "PRE_" : "POS_");
				vHashCode.append(aOgg.attributeValue("Codice"));
				break;
			case (RULE_QUESTION):
				vHashCode.append("DN_");
				vHashCode.append(aRuleType == TYPE_PRE ? "PRE_" : "POS_");
				vParent = aOgg.getParent();
				vHashCode.append(vParent.attributeValue("Codice"));
				vHashCode.append("_");
				vHashCode.append(aOgg.attributeValue("Codice"));
				break;
			case (RULE_QUESTION_CFG):
				vHashCode.append("DC_");
				vHashCode.append(aRuleType == TYPE_PRE ? "PRE_" : "POS_");
				vParent = aOgg.getParent().getParent();
				vHashCode.append(vParent.attributeValue("Codice"));
				vHashCode.append("_");
				vHashCode.append(aOgg.attributeValue("Codice"));
				break;
		}
		try {
			vRule = (CfWebRule)iRules.get(vHashCode.toString());
		} catch (Exception ex) {
			vRule = null;
		}
		return vRule;
	}
	
	
	public Enumeration getAllRules() {
		return iRules.elements();
	}
	
	/**
	 * @return true se ha regole
	 */
	public boolean hasRules() {
		return (iRules != null && !iRules.isEmpty());
	}
	
	
	
	
	
}
