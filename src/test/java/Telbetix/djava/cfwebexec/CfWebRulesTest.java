package Telbetix.djava.cfwebexec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Telbetix.djava.cfweb.CfWebRule;
import Telbetix.djava.cfweb.CfWebRules;

import java.util.Hashtable;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

/**
 * Rules of a configurator form: read from the form (CfWebRules, CfWebRule), split into
 * condition and actions (CfRuleExecInfo), and run by CfWebRuntime to choose the next section.
 */
public class CfWebRulesTest {

	static final String FORM = "<Questionario><Oggetto Codice=\"CFG1\">"
			+ "<Oggetto Codice=\"S01\"><Oggetto Codice=\"TIPO\"/>"
			+ "<Regole><POS>// scelta della sezione&lt;br&gt;SE TIPO = \"B\" ALLORA [SETNEXTSECTION(S03)] ALTRIMENTI [NOTA = \"A\"]\n"
			+ "SE TIPO = \"X\" ALLORA [ADDMSGT(\"Tipo non valido\")]</POS></Regole></Oggetto>"
			+ "<Oggetto Codice=\"S02\"><Oggetto Codice=\"OPZA\"/></Oggetto>"
			+ "<Oggetto Codice=\"S03\"><Oggetto Codice=\"OPZB\"/></Oggetto>"
			+ "</Oggetto></Questionario>";

	@Test
	public void rulesAreReadFromTheFormAndSplitIntoRows() throws Exception {
		Document vForm = DocumentHelper.parseText(FORM);
		CfWebRules vRules = new CfWebRules(vForm, "CFG1");
		Element vSection = (Element) vForm.getRootElement().selectSingleNode("Oggetto/Oggetto[@Codice='S01']");
		assertEquals("FC_CFG1_SE_POS_S01", vSection.attributeValue("HPOS"));
		assertNull(vSection.element("Regole").element("POS"));
		CfWebRule vRule = vRules.getPosRule(vSection);
		assertEquals(3, vRule.getRowsCount());
		assertNull(vRules.getPreRule(vSection));
	}

	@Test
	public void ruleRowsSplitIntoConditionThenAndElse() {
		CfRuleExecInfo vInfo = new CfRuleExecInfo("SE TIPO = \"B\" ALLORA [SETNEXTSECTION(S03)] ALTRIMENTI [NOTA = \"A\"]", null, "RUL_POS", "S");
		assertEquals(CfRuleExecInfo.RULE_TYPE_CONDITION, vInfo.getRuleType());
		assertEquals("TIPO = \"B\"", vInfo.getCondition());
		assertEquals("SETNEXTSECTION(S03)", vInfo.getActionThen());
		assertEquals("NOTA = \"A\"", vInfo.getActionElse());

		assertEquals(CfRuleExecInfo.RULE_TYPE_COMMENT, new CfRuleExecInfo("// nota", null, "RUL_POS", "S").getRuleType());
		assertEquals(CfRuleExecInfo.RULE_TYPE_ACTION, new CfRuleExecInfo("SETNEXTSECTION(S02)", null, "RUL_POS", "S").getRuleType());

		CfRuleExecInfo vBad = new CfRuleExecInfo("SE TIPO = 1 [X]", null, "RUL_POS", "S");
		assertFalse(vBad.isValidRule());
		assertEquals(CfRuleExecInfo.RULE_TYPE_INVALID, vBad.getRuleType());
	}

	static Hashtable answers(String aSection, String aQuestion, String aCode) {
		Hashtable vAnswers = new Hashtable();
		vAnswers.put("_WTX_CURR_SEC_CODE_", aSection);
		CfWebExecVariable vVar = new CfWebExecVariable("[" + aCode + "][][][][]");
		vVar.setDomanda(aQuestion);
		vAnswers.put(aQuestion, vVar);
		return vAnswers;
	}

	static CfWebRuntime start() throws Exception {
		CfWebRuntime vRuntime = new CfWebRuntime("S1", "WEBUP", null, "IT", "");
		vRuntime.openForm(DocumentHelper.parseText(FORM), "CFG1");
		String vXml = vRuntime.execute("compilazione", null).getXMLAsString();
		assertTrue(vXml, vXml.contains("Codice=\"S01\""));
		return vRuntime;
	}

	@Test
	public void answersLeadToTheSectionTheRulesChoose() throws Exception {
		CfWebRuntime vRuntime = start();
		CfWebEngineResponse vNext = vRuntime.execute("avanti", answers("S01", "TIPO", "B"));
		assertTrue(vNext.getXMLAsString(), vNext.getXMLAsString().contains("Codice=\"S03\""));
		assertEquals(CfWebRuntime.XSL_SEZIONE, vNext.getXSLFileName());

		// back, then another answer: the ELSE branch assigns and the next section follows in order
		assertTrue(vRuntime.execute("indietro", null).getXMLAsString().contains("Codice=\"S01\""));
		vNext = vRuntime.execute("avanti", answers("S01", "TIPO", "A"));
		assertTrue(vNext.getXMLAsString(), vNext.getXMLAsString().contains("Codice=\"S02\""));
		assertEquals("A", vRuntime.getVariables().get("NOTA"));
	}

	@Test
	public void aBlockingMessageKeepsTheSection() throws Exception {
		CfWebRuntime vRuntime = start();
		String vXml = vRuntime.execute("avanti", answers("S01", "TIPO", "X")).getXMLAsString();
		assertTrue(vXml, vXml.contains("Codice=\"S01\""));
		assertTrue(vXml, vXml.contains("Tipo non valido"));
		// a rule-less step goes on in document order
		vXml = vRuntime.execute("avantiNoRule", answers("S01", "TIPO", "X")).getXMLAsString();
		assertTrue(vXml, vXml.contains("Codice=\"S02\""));
	}

	@Test
	public void bracketedComparisonsJoinedByOrAreComparedEachAsAWhole() throws Exception {
		CfWebRuntime vRuntime = new CfWebRuntime("S1", "WEBUP", null, "IT", "");
		vRuntime.getVariables().put("TIPO", "B");
		assertTrue(vRuntime.evalCondizione("(TIPO = \"A\") O (TIPO = \"B\")"));
	}

	@Test
	public void aQuotedValueWithAnEIsComparedWhole() throws Exception {
		CfWebRuntime vRuntime = new CfWebRuntime("S1", "WEBUP", null, "IT", "");
		vRuntime.getVariables().put("COLORE", "BIANCO E NERO");
		assertTrue(vRuntime.evalCondizione("COLORE = \"BIANCO E NERO\""));
	}

	@Test
	public void aSemicolonInAQuotedMessageStaysInTheMessage() throws Exception {
		CfWebRuntime vRuntime = new CfWebRuntime("S1", "WEBUP", null, "IT", "");
		vRuntime.execAzioni("ADDMSGI(\"Tipo noto; si prosegue\"); NOTA = \"A\"", new CfRuleExecInfo("NOTA = \"A\"", null, "RUL_POS", "S"));
		assertEquals("[Tipo noto; si prosegue]", vRuntime.iMessages.toString());
		assertEquals("A", vRuntime.getVariables().get("NOTA"));
	}

	@Test
	public void mathOperatorsAreFoundInTheOrderOfTheExpression() {
		CfWebMathPosition vPos = new CfWebMathPosition(new String[] {"+", "*"}, "A*B+C");
		assertEquals(2, vPos.getMathPosNum());
		assertEquals(1, vPos.getMathPos(0).getPosOp());
		assertEquals(1, vPos.getMathPos(0).getOpId());
		assertEquals(3, vPos.getMathPos(1).getPosOp());
	}
}
