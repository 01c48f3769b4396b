/*
 * Unit test that loads a grid XML document and builds a UIGridXmlObject from it. The document
 * comes from the file named by the function's FILE parameter or, if that yields nothing, from
 * running a function string through UIXmlProvider. The test prints the base table, each
 * additional-column table and the joined table into the result. It fails when the function returns
 * messages, when reading the additional tables throws, or when no document is obtained.
 */
package Telbetix.smeui.uidatastructure.uigridxml;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.List;

import org.dom4j.Document;

public class UIGridXmlObjectAddictTest implements UnitTest {

	@Override
	public void execute(UnitTestContext aContext, UnitTestResult aResult) {
		
		String p = aContext.getFunction().getParamValue("FILE");
		Document vDoc = UIXmlUtilities.buildDocumentFromXmlFile(p);
		
		if (vDoc == null) {
			String vFun = aContext.getParameter("FUN");
			// A built-in function string is used whenever the context has no FUN parameter or it
			// is empty.
			if (vFun == null || vFun.isEmpty()) vFun = "F(EXB;X1SER_02;DBM.DET) 1(;;) 2(;;) P(Cor(Yes)) INPUT()";
			
			aResult.println("Esecuzione da "+vFun);

			UIFunInputStructure vFunInpStr = UIFunctionDecoder.getFunInputStructure(vFun);
			String vXml = UIXmlProvider.readXml(vFunInpStr, true);
			// Messages in the returned XML mean no data came back, so the test stops early with a
			// failed result.
			if (UIXmlProvider.existMessages(vXml)) {
				aResult.println("La FUN non ha prodotto risultati");
				aResult.setResult(false);
				return;
			}
			vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
		}
		
		if (vDoc != null) {
			UIGridXmlObject vGridXmlObj = new UIGridXmlObject(vDoc);
			
			List<AdditionalColumnData> vAddCol = vGridXmlObj.getAdditionalColumnsList();
			for (int vI=0; vI<vAddCol.size(); vI++) {
				AdditionalColumnData vTmp = vAddCol.get(vI);
			}
			
			aResult.println("**************** TABELLA BASE");
			aResult.println(vGridXmlObj.getXml());
			
			try {
				UIGridXmlObject vAdditionalTables[] = vGridXmlObj.getAdditionalColumnTables();
				for (int vI=0; vI<vAdditionalTables.length; vI++) {
					aResult.println("**************** TABELLA COL AGGIUNTIVA");
					aResult.println(vAdditionalTables[vI].getXml());
				}
			} catch (Exception vExc) {
				LogManager.error(vExc);
				aResult.setResult(false);
				return;
			}
			
			// The join runs outside the try block, so an exception here leaves execute instead of
			// setting a failed result.
			UIGridXmlObject vJoinedTable = vGridXmlObj.joinWithAdditionalColumnTables();
			aResult.println("**************** JOIN"); 
			aResult.println(vJoinedTable.getXml());
			
			aResult.setResult(true);
		} else {
			aResult.println("Manca percorso a file XML di matrice!");
			aResult.setResult(false);
		}
	}
	
}
