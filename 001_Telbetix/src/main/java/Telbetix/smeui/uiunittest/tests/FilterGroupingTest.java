/*
 * Runs a FUN, builds a grid from its XML and prints it. Then it applies the Filters, Groups and
 * Order parameters through the filter-grouping facility, printing first the query those parameters
 * produce and then the group tree and the filtered table. The test passes only when a group object
 * comes back. If the XML carries messages, the test fails. If the XML cannot be parsed, nothing
 * more is printed and the result is left unset.
 */
package Telbetix.smeui.uiunittest.tests;

import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlFilterGroupingFacility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uigridxml.grouping.UIGridXmlObjectGroup;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiutilities.log.LogUtils;

import org.dom4j.Document;

public class FilterGroupingTest implements UnitTest {

    @Override
    public void execute(UnitTestContext context, UnitTestResult result) {
        String fun = context.getParameter("FUN");
        // Used when FUN is missing or empty.
        if (fun == null || fun.isEmpty()) fun = "F(EXB;*TBL;) 1(CN;CLI;)";

        String groups = context.getParameter("Groups");
        // A missing Groups value becomes the empty string, so the facility never receives null
        // here.
        if (groups == null || groups.isEmpty()) groups = "";

        String filters = context.getParameter("Filters");
        if (filters == null || filters.isEmpty()) filters = "";

        String orders = context.getParameter("Order");
        // Order falls back to Groups. For example, Groups "X" with no Order also orders by "X".
        if (orders == null || orders.isEmpty()) orders = groups;

        //a questo punto si hanno tutti i parametri di cui abbiamo bisogno

        result.println("Executing fun " + fun);

        // Esecuzione della FUN di test
        UIFunInputStructure vFunInpStr = UIFunctionDecoder.getFunInputStructure(fun);
        String vXml = UIXmlProvider.readXml(vFunInpStr, true);

        if (UIXmlProvider.existMessages(vXml)) {
            result.println("La FUN non ha prodotto risultati");
            result.setResult(false);
            return;
        }

        Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
        // If the XML does not parse, the method ends silently without setting a result.
        if (vDoc != null) {
            UIGridXmlObject vGridXmlObj = new UIGridXmlObject(vDoc);
            result.println("Original table");
            result.println(LogUtils.print(vGridXmlObj, ""));

            // The query text is only printed; the call below receives the same three strings and
            // the grid separately.
            result.println("Executing query:" + UIGridXmlFilterGroupingFacility.getFilterGroupingQuery(filters, groups, orders, vGridXmlObj));


            UIGridXmlObjectGroup gridGroup = UIGridXmlFilterGroupingFacility.getFilteredGroupedXmlObject(vGridXmlObj, filters, groups, orders, "", null);

            // The group tree and the filtered table are printed, and the test passes, only when a
            // group is returned; a failed grouping leaves the result false.
            if (gridGroup != null) {
                result.println(LogUtils.printGroup(gridGroup, 0));

                result.println("\nOriginal Filtered Table:");
                result.println(LogUtils.print(gridGroup.getFilteredTable(), ""));

                result.setResult(true);
            }
        }
    }


}
