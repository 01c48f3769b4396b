package Telbetix.djava.cfweb;

import Telbetix.djava.utility.XmlUtility;
import Telbetix.smec_s.utility.StringUtility;

import java.util.LinkedList;

/**
 * Rule text split into rows; each row is one string kept in reading order.
 */
public class CfWebRule {
	
	LinkedList<String> iRows = new LinkedList<String>(); // Rows of Rule
	
	public static final int RULE_FORM = 1;
	public static final int RULE_SECTION = 2;
	public static final int RULE_QUESTION = 3; 
	public static final int RULE_QUESTION_CFG = 4;
	public static final int TYPE_PRE = 1;
	public static final int TYPE_POS = 2;
	public static final int ACTION_TRANSLATE_JAVA = 1000;
	public static final int ACTION_TRANSLATE_HUMAN = 1001;
	public static final int ACTION_TOKENIZE = 1002;
	public static final int ACTION_TRANSLATE_JAVA_WITH_SYNTAX_CHECK = 1003;
	
	
	
	
	/**
	 * Crea una Regola analizzando aRules
	 * 
	 * @param aRules - Form Tecnical Rules to translate
	 */
	public CfWebRule(String aRules) {
		// Le regole separate da <br> o \n diventano una riga ciascuna
		
		int i = 0;
		StringBuilder vRule = new StringBuilder();
		boolean spaceAtStart = true;
		try {
			while (i<aRules.length()) {
				char vCharAtI = aRules.charAt(i);
				// Only blanks before the first non-blank character of the whole text are dropped;
				// rows after a break keep their leading spaces.
				if (spaceAtStart && vCharAtI == ' ') {
					i++;
					continue;
				} 
				spaceAtStart = false;
				
				if (vCharAtI == '\n') {
					if (vRule.length() > 0) 
						iRows.add(vRule.toString());
					vRule = new StringBuilder();
				} else {
					// A case-insensitive "<br>" ends a row like '\n': "a<br>b" gives rows "a" and
					// "b". Consecutive breaks add no empty rows.
					if (i + 3<aRules.length() && vCharAtI == '<' 
							&& (aRules.charAt(i+1) == 'b' || aRules.charAt(i+1) == 'B')
							&& (aRules.charAt(i+2) == 'r' || aRules.charAt(i+2) == 'R')
							&& (aRules.charAt(i+3) == '>')) {
						if (vRule.length() > 0) 
							iRows.add(vRule.toString());
						vRule = new StringBuilder();
						// With the i++ below this skips all four characters of "<br>".
						i +=3;
						
					} else vRule.append(vCharAtI);
					
				}
				i++;
			}			
			
		} catch (Exception ex) {
			XmlUtility.error(ex);
		}
		// The last row has no break after it, so it is flushed here.
		if (vRule.length() > 0) 
			iRows.add(vRule.toString());
	}

	/**
	 * Get Rule row at position aIndex 
	 * 
	 * @param aIndex - row index
	 * 
	 * @return Rule Row
	 */
	public String getRowAt(int aIndex) {
		String vRow = null;
		// Out of range gives null, not an exception.
		if (aIndex >= 0 && aIndex < iRows.size() )  vRow = iRows.get(aIndex);
		return vRow;
	}

	public int getRowsCount() {
		return iRows.size();
	}

	/**
	 * Get the Rule Rows (All) in one String
	 * 
	 * @param aSeparator - row Separator
	 * @return the String
	 */
	public String getAllRows(String aSeparator) {
		StringBuilder vRows = new StringBuilder();
		// A null separator means CRLF. Every kept row, the last one included, is followed by the
		// separator.
		if (aSeparator == null) aSeparator = "\r\n";
		for (int i=0; i<iRows.size(); i++) {
			String vRow = iRows.get(i);
			if (StringUtility.isNotEmpty(vRow)) {
				vRows.append(vRow);
				vRows.append(aSeparator);
			}
		}
		return vRows.toString();
	}

	public static String getObjTypeDec(int aObjType) {
		String vObjTypeDec = "";
		switch (aObjType){
		case (RULE_FORM):
			vObjTypeDec = "Quest.";
			break;
		case (RULE_SECTION):
			vObjTypeDec = "Sezione";
			break;
		case (RULE_QUESTION):
			vObjTypeDec = "Domanda";
			break;
		case (RULE_QUESTION_CFG):
			vObjTypeDec = "Domanda configurata";
			break;
		default :
			vObjTypeDec = "Non definito";
		}
		return vObjTypeDec;
	}
	public static String getRuleTypeDec(int aRuleType) {
		String vRuleTypeDec = "Pre";
		if (aRuleType == CfWebRule.TYPE_POS) vRuleTypeDec = "Post" ; 
		return vRuleTypeDec;
	}

	@Override
	public String toString() {
		return getAllRows(null);
	}
}
