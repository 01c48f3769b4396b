package Telbetix.smeui.uistatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.internalservices.UIInternalServiceManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.util.Arrays;

import org.dom4j.DocumentHelper;
import org.junit.Test;

/**
 * Statistics service JA_00_14, answered by the client itself: one row per function of the number.
 */
public class UIstatisticsManagerTest {

	@Test
	public void allFunctionsOfTheNumberComeBackAsAGrid() throws Exception {
		String vXml = UIInternalServiceManager.manageInternalservice(null,
				UIFunctionDecoder.getFunInputStructure("F(GRI;JA_00_14;AL1) 1(NR;;90)"));
		UIGridXmlObject vGrid = new UIGridXmlObject(DocumentHelper.parseText(vXml));
		String[] vCodes = vGrid.getColumnValues("VARFUN");
		String[] vResults = vGrid.getColumnValues("VARRISULTATO");
		int vSco = Arrays.asList(vCodes).indexOf("SCO");
		assertTrue(vSco >= 0);
		// prime factors of 90
		assertEquals("[2, 3, 3, 5]", vResults[vSco]);
		assertEquals("90", vResults[Arrays.asList(vCodes).indexOf("BAS")]);
	}

	/** The arctangent of 1 is pi/4 (shown with a decimal comma). */
	@Test
	public void arctangentOfOneIsAQuarterOfPi() throws Exception {
		String vXml = UIInternalServiceManager.manageInternalservice(null,
				UIFunctionDecoder.getFunInputStructure("F(GRI;JA_00_14;ATA) 1(NR;;1)"));
		String vResult = new UIGridXmlObject(DocumentHelper.parseText(vXml)).getColumnValues("VARRISULTATO")[0];
		assertEquals(Math.PI / 4, Double.parseDouble(vResult.replace(',', '.')), 1e-9);
	}

	@Test
	public void aFunctionWithoutItsNumberAnswersError() throws Exception {
		String vXml = UIInternalServiceManager.manageInternalservice(null,
				UIFunctionDecoder.getFunInputStructure("F(GRI;JA_00_14;BAS)"));
		UIGridXmlObject vGrid = new UIGridXmlObject(DocumentHelper.parseText(vXml));
		assertEquals("[ERROR]", Arrays.toString(vGrid.getColumnValues("TIPOSERV")));
	}

	@Test
	public void aSeriesWithANonNumberAnswersError() throws Exception {
		UIFunInputStructure vFun = UIFunctionDecoder.getFunInputStructure("F(GRI;JA_00_14;ALM)");
		vFun.setInput("<Base><Oggetto Nome=\"SERIE\" Fld=\"150|x|148\"/></Base>");
		String vXml = UIInternalServiceManager.manageInternalservice(null, vFun);
		UIGridXmlObject vGrid = new UIGridXmlObject(DocumentHelper.parseText(vXml));
		assertEquals("[ERROR]", Arrays.toString(vGrid.getColumnValues("TIPOSERV")));
	}
}
