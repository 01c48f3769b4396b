/*
 * Runs a FUN, parses the XML it returns into a grid and prints several diagnostic views of its
 * hierarchies. First it prints the nested additional-column tables and, on request, a tree of
 * hierarchy paths; then it joins the grid with its additional-column tables. From the joined grid
 * it prints paths, hierarchical axes, columns and the script lines from the databeacon driver. The
 * test fails when the XML carries messages or when building the script throws. XML that cannot be
 * parsed raises an exception instead.
 */
package Telbetix.smeui.uiunittest.tests;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uicube.databeacon.GerarchieFacade;
import Telbetix.smeui.uicube.databeacon.UIDatabeaconDriver;
import Telbetix.smeui.uidatastructure.uigridxml.AdditionalColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uitreexml.UITreeXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;
import Telbetix.smeui.uiunittest.UnitTestUtil;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;

public class DS4GenerationTest implements UnitTest {

    @Override
    public void execute(UnitTestContext context, UnitTestResult result) {
        String fun = context.getParameter("FUN");
        // The tree is built only when PRTTRE is exactly "Yes", case-sensitive; "yes", any other
        // value or no value leaves it off.
        boolean outputTree = "Yes".equals(context.getParameter("PRTTRE"));

        // Used when FUN is missing or empty.
        if (fun == null || fun.isEmpty()) fun = "F(EXB;X1SER_02;DBM.DET) 1(;;) 2(;;) P(Cor(Yes)) INPUT()";
        result.println(fun);
        // Esecuzione della FUN di test
        UIFunInputStructure vFunInpStr = UIFunctionDecoder.getFunInputStructure(fun);
        String vXml = UIXmlProvider.readXml(vFunInpStr, true);

        // Any message in the returned XML counts as "no results", so the test fails before any
        // parsing.
        if (UIXmlProvider.existMessages(vXml)) {
            result.println("La FUN non ha prodotto risultati");
            result.setResult(false);
            return;
        }
        Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
        if (vDoc != null) {
            UIGridXmlObject vGridXmlObj = new UIGridXmlObject(vDoc);
            // Depth starts at 0; each nested additional table is printed one tab and one level
            // number deeper.
            result.println(UnitTestUtil.printGridHierarchy(vGridXmlObj, 0));
            // costruzione dell'albero nel caso sia stato richiesto
            if (outputTree) {
                // The tree comes from the grid before the join, and it becomes the result's XML,
                // stamped with the context's function.
                UITreeXmlObject vTreeXmlObject = new GerarchieFacade().createTreeAsUITreeXmlObjectOfPaths(vGridXmlObj);
                vTreeXmlObject.setTitolo1("Gerarchie");
                vTreeXmlObject.setTitolo2("");
                vTreeXmlObject.setFun(context.getFunction().toString());
                result.setXml(vTreeXmlObject.getXml());
            }

            // stampa nomi colonne gerarchia
            List<String> ds4ger = new UIDatabeaconDriver().getNomiColonneGerarchia(vGridXmlObj, null);
            result.println(UnitTestUtil.printCollection(ds4ger));

            // stampa colonne contenute nelle tabelle di appoggio
            vGridXmlObj = vGridXmlObj.joinWithAdditionalColumnTables();
            List<List<AdditionalColumn>> ger = vGridXmlObj.getGerarchie();
            List<UIGridColumn> joinedColumns = Arrays.asList(vGridXmlObj.getColumns());
            printPaths(result, ger);
            result.println("Gerarchie:");
            for (List<AdditionalColumn> list : ger) {
                // Empty hierarchies are skipped, so no empty axis or "//" separator is printed for
                // them.
                if (list.size() > 0) {
                    List<String> strs = new LinkedList<String>();
                    for (AdditionalColumn additionalColumn : list) {
                        strs.add(additionalColumn.getUIGridColumn().getTxt());
                    }
                    // stampa dell'asse gerarchico costruito dalle descrizioni delle colonne
                    result.println(new UIDatabeaconDriver().buildHierarchicalAxisString(strs));
                    result.println("//");
                }
            }
            result.println("Colonne:");
            for (UIGridColumn col : joinedColumns) {
                result.println(col.getCod() + ":" + col.getTxt());
                // The Java literal prints two backslashes as the separator between columns.
                result.println("\\\\");
            }
            // Errors while building the script are logged, and the test is marked as failed.
            try {
                // The script is built from the joined grid, with null as the first argument.
                for (String s : new UIDatabeaconDriver().buildScript(null, vGridXmlObj)) {
                    result.println(s);
                }
            } catch (Exception ex) {
                LogManager.error(ex);
                result.setResult(false);
                return;
            }
            // Reached only when every script line was printed without an exception.
            result.setResult(true);
        } else {
            String message = "XML non corretto o FUN errata: \"" + fun + "\" \n" +
                    "XML: " + vXml + "\n";
            // Newlines become <br/>, and a closing pre tag is appended, so the message renders as
            // HTML lines.
            message = message.replaceAll("\n", "<br/>");
            throw new RuntimeException(message + "</pre>");
        }
    }

    /**
     * Each node prints as "{codice: X, descrizione: Y}" followed by " -> ", even after the last
     * one. For example, nodes A and B give "{...A...} -> {...B...} -> ", and then the line ends.
     * An empty line also goes to the system log.
     */
    private void printPath(UnitTestResult result, List<AdditionalColumn> path) {
        for (AdditionalColumn node : path) {
            UIGridColumn uiGridColumn = node.getUIGridColumn();
            result.print("{codice: " + uiGridColumn.getCod() + ", descrizione: " + uiGridColumn.getTxt() + "}");
            result.print(" -> ");
        }
        result.println("");
        LogManager.logSYSOUT("");
    }

    private void printPaths(UnitTestResult result, List<List<AdditionalColumn>> paths) {
        result.println("Paths:");
        for (List<AdditionalColumn> path : paths) {
            // An extra blank line after each path separates the paths in the output.
            printPath(result, path);
            result.println("");
        }
    }


}
