package Telbetix.smeui.uiunittest.tests;

import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiutilities.log.LogUtils;

import org.dom4j.Document;

/**
 * COSA:Legge una fun e verifica il funzionamento delle attività in db interno. Il test ottiene uno
 * xml, lo scrive su tabella nel db interno e la rilegge. Effettuando il confroto tra tabella di
 * origine e tabella estratta. Si può abilitare o disattivare il confronto trai dati o ripetere il
 * test più volte.
 *
 * CAMPI NECESSARI —————— [Fun] Fun da eseguire, di default F(EXB;*TBL;) 1(CN;CLI;) [Num] Numero di
 * volte che va effettuato il test, default 1 [Diff] Effetuare la comparazione dei risultati Yes/No,
 * default no
 *
 */
public class InternalDatabaseVerifierTest implements UnitTest {

    @Override
    public void execute(UnitTestContext context, UnitTestResult result) {
        String fun = context.getParameter("Fun");
        if (fun == null || fun.isEmpty())
            fun = "F(EXB;*TBL;) 1(CN;CLI;)";

        String numexe = context.getParameter("Num");
        int num = 1;
        // A value that is not a number is reported, and the test still runs once.
        if (numexe != null && !numexe.isEmpty())
            try {
                num = Integer.parseInt(numexe);
            } catch (NumberFormatException e) {
                result.println("Not a Number: " + numexe);
            }

        String confronta = context.getParameter("Diff");
        boolean diff = false;
        // Comparison is enabled only by "Yes", ignoring case; any other value leaves it off.
        if (confronta != null && !confronta.isEmpty())
            diff = "Yes".equalsIgnoreCase(confronta);

        result.println("Executing fun " + fun);
        // Timer and memory counter are reset before the FUN runs, so the first timing covers only
        // reading the XML.
        result.resetTimer();
        result.resetMemoryCounter();
        result.println("Free memory is " + result.getFreeMemoryAsString() + " ");

        // Esecuzione della FUN di test
        UIFunInputStructure vFunInpStr = UIFunctionDecoder.getFunInputStructure(fun);
        String vXml = UIXmlProvider.readXml(vFunInpStr, true);

        // Only a null or empty XML counts as no result. XML that carries messages goes on to
        // parsing.
        if (vXml == null || vXml.isEmpty()) {
            result.println("La FUN non ha prodotto risultati");
            result.setResult(false);
            return;
        }

        result.println("Fun executed in " + result.getTimer() + " ms");
        result.println("Free memory is " + result.getFreeMemoryAsString() + " ");
        Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);

        if (vDoc != null) {
            result.println("Creating table in database ");
            UIGridXmlObject vGridXmlObj = new UIGridXmlObject(vDoc);
            result.println("Original table");
            // The original table is rendered to text before the database round trip, so it can be
            // compared line by line later.
            String original = LogUtils.print(vGridXmlObj, "");
            UIGridXmlObject vGridResult = null;
            // The memory counter is reset once, so the reported difference accumulates over all
            // iterations. The timer is reset at the start of each iteration.
            result.resetMemoryCounter();
            for (int i = 0; i < num; i++) {
                result.resetTimer();
                // Each iteration writes the grid to table TAB_TST in DB_TST and reads it back with
                // "select *". Only the last result is kept for comparison.
                vGridResult = UIGridXmlObject.executeQuery(vGridXmlObj, "select * from TAB_TST", "DB_TST", "TAB_TST");
                result.println("Table created in db in " + result.getTimer() + " ms");
                result.println("Table has " + vGridResult.getRowsCount() + " rows and " + vGridResult.getColumnsCount() + " columns");
                result.println("Free memory is " + result.getFreeMemoryAsString() + " ");
                result.println("Free memory diff is " + result.getMemoryCounterAsString() + " \n");
            }
            if (diff) {
                String resulting = LogUtils.print(vGridResult, "");
                result.println(resulting);
                result.println("Resulting table");
                // Both tables are compared as rendered text, split into lines on newline.
                String[] origRows = original.split("\\n");
                String[] resRows = resulting.split("\\n");
                // compare orig and resulting tables both in dimension and content
                if (origRows.length != resRows.length) {
                    result.println(
                            "Original and Resulting have a different numeber of rows. O: " + origRows.length + " R:" + resRows.length);
                    result.setResult(false);
                } else {
                    boolean equal = true;
                    // The loop does not stop at the first mismatch, so every differing line pair
                    // is printed.
                    for (int i = 0; i < origRows.length; i++) {
                        if (!origRows[i].equals(resRows[i])) {
                            result.println("Original and Resulting are different");
                            result.println("O: " + origRows[i]);
                            result.println("R: " + resRows[i]);
                            equal = false;
                        }
                    }
                    result.setResult(equal);
                }
            } else
                result.setResult(true);
        }
    }

}
