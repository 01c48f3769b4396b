/*
 * Runs the CSV reading file service on a file named by the File parameter and judges the XML it
 * returns. The path is variable-resolved and must exist. An input structure is then filled with
 * the service code, the absolute path and an optional HEAD value. The reply is parsed into a dom4j
 * document, and a visitor walks every element, printing columns and rows and lowering the result
 * on error outcomes or serious messages.
 */
package Telbetix.smeui.uiunittest.tests.file;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestException;
import Telbetix.smeui.uiunittest.UnitTestResult;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiutilities.file.UIFileServicesManager;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.VisitorSupport;

public class ReadCSVTest implements UnitTest {

	public void execute(UnitTestContext context, UnitTestResult result) throws UnitTestException {
		String vFile = context.getParameter("File");

		vFile = UIVariableManager.resolveVariables(vFile);

		File f = new File(vFile);
		if (!f.exists()) {
			result.setResult(false);
			result.println("File non definito");
			return;
		}

		UIFunInputStructure vFun = new UIFunInputStructure();

		vFun.setCompServFunMetodo("EXB", "JA_00_05", "REA.CSV");

		vFun.setOggetto(1, "J1", "PATHFILE", f.getAbsolutePath());

		String vHeader = context.getParameter("Header");
		if (vHeader != null)
			vFun.setParamValue("HEAD", vHeader);

		/*
		 * now all is ready for bussines logic
		 */

		UIFileServicesManager m = new UIFileServicesManager();
		String vXML = m.requestService(vFun);
		// This must come before checkResult: the visitor can only set false, so the outcome stays
		// true unless the XML reports a failure.
		result.setResult(true); // inizializza result ai fini di calcolare il
		// risultato
		checkResult(result, vXML);

	}

	private void checkResult(UnitTestResult result, String aListaDocs) {
		Document vDoc;
		vDoc = UIXmlUtilities.buildDocumentFromXmlString(aListaDocs);
		vDoc.accept(new ParseTree(result));

	}

	class ParseTree extends VisitorSupport {

		UnitTestResult result;

		ParseTree(UnitTestResult result) {
			this.result = result;
		}

		public void visit(Element e) {
			if ("Colonna".equals(e.getName())) {

				result.println("Colonna: " + e.attributeValue("Cod") + " " + e.attributeValue("Txt"));

			} else if ("Riga".equals(e.getName()))
				result.println("Riga:" + e.attributeValue("Fld"));
			else if ("Esito".equals(e.getName())) {
				// Stato is compared case-insensitively, so error or Errore also fails the test.
				if ("ERRORE".equalsIgnoreCase(e.attributeValue("Stato"))) {
					result.setResult(false);
				}
			} else if ("Messaggio".equals(e.getName())) {
				try {
					// A missing or non-numeric Livello throws here and the empty catch skips that
					// message; for example, 59 passes while 60 fails.
					int vLivello = Integer.parseInt(e.attributeValue("Livello"));
					if (vLivello >= 60) {
						result.setResult(false);
						result.println("ERRORE:");
						result.println("Livello:" + vLivello);
						result.println("Testo:" + e.attributeValue("Testo"));
						if (e.attributeValue("TestoCompleto")!=null)
							result.println("Testo Completo:" + e.attributeValue("TestoCompleto"));
					}
				} catch (Exception exc) {
				}
			}
		}

	}

}
