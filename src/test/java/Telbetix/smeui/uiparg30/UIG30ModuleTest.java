package Telbetix.smeui.uiparg30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import Telbetix.smeui.uiparg30.guiPanel.UIObjectQuestionGUI;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

/**
 * G30 form of a function's answer: questions with the answers already given, answers confirmed
 * with Enter, "no check" flag, and the setup string of the answers.
 */
public class UIG30ModuleTest {

	private static final String FORM = "<Base><Sezione Codice=\"GEN\" Testo=\"Generale\">"
			+ "<Oggetto Tipo=\"\" Parametro=\"\" Codice=\"NOME\" Testo=\"Nome\" Lun=\"20\"/>"
			+ "<Oggetto Tipo=\"NR\" Parametro=\"\" Codice=\"QTA\" Testo=\"Quantita\" Lun=\"5\"/></Sezione>"
			+ "<Risposte><Risposta Who=\"USR\" Dom=\"NOME\" Ris=\"Rossi\"/></Risposte></Base>";

	private static Element answer(Document aDoc, String aDom) {
		return (Element) aDoc.selectSingleNode("//Risposte/Risposta[@Dom='" + aDom + "']");
	}

	@Test
	public void confirmedAnswersHoldTheGivenAndTheTypedValues() throws Exception {
		UIG30Module vModule = new UIG30Module(null, null, DocumentHelper.parseText(FORM));
		UIObjectQuestionGUI vNome = (UIObjectQuestionGUI) vModule.getQuestionPanel().getGui("NOME");
		UIObjectQuestionGUI vQta = (UIObjectQuestionGUI) vModule.getQuestionPanel().getGui("QTA");
		assertEquals("Rossi", vNome.iObjectField.getText());
		vQta.iObjectField.setValue("7");
		vModule.functionENTERPerformed(null);
		Document vResult = vModule.getResult();
		assertNotNull(vResult);
		assertEquals("Rossi", answer(vResult, "NOME").attributeValue("Ris"));
		assertEquals("7", answer(vResult, "QTA").attributeValue("Ris"));
		assertEquals("NOME(Rossi) QTA(7)", UIG30Utility.setupDoc2String(vResult, 0));
	}

	@Test
	public void noCheckToggleMarksTheAnswer() throws Exception {
		UIG30Module vModule = new UIG30Module(null, null, DocumentHelper.parseText(FORM));
		UIObjectQuestionGUI vQta = (UIObjectQuestionGUI) vModule.getQuestionPanel().getGui("QTA");
		vQta.iObjectField.setValue("ABC");
		vQta.iUIToggleNonCtrl.doClick();
		assertEquals("1", vQta.iObjectField.getTypeControlMode());
		vModule.functionENTERPerformed(null);
		assertEquals("1", answer(vModule.getResult(), "QTA").attributeValue("Flg"));
		assertEquals("", answer(vModule.getResult(), "NOME").attributeValue("Flg"));
	}

	@Test
	public void setupStringIsReadBackIntoAnswers() {
		Document vDoc = UIG30Utility.buildResponseXML(null, null);
		Element vRisposte = vDoc.getRootElement().element("Risposte");
		UIG30Utility.string2RisposteRisposta("**", "FMT(A4) TIT(Vendite (2024)) VUO()", vRisposte, "(", ")", false);
		assertEquals("Vendite (2024)", answer(vDoc, "TIT").attributeValue("Ris"));
		assertEquals("**", answer(vDoc, "FMT").attributeValue("Who"));
		assertEquals("FMT(A4) TIT(Vendite (2024))", UIG30Utility.setupDoc2String(vDoc, 0));
		UIG30Utility.string2RisposteRisposta("**", "FMT(A3)", vRisposte, "(", ")", true);
		assertEquals("FMT(A3) TIT(Vendite (2024))", UIG30Utility.setupDoc2String(vDoc, 0));
	}
}
