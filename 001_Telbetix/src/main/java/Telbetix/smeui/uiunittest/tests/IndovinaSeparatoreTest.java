/*
 * Writes the three text lines Txt1..Txt3 to a temporary file and asks the migration utility to
 * guess that file's separator. The file is deleted after the guess. The test passes only if the
 * guess equals the expected separator, which is a space when Sep is absent.
 */
package Telbetix.smeui.uiunittest.tests;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smeui.uidbmigration.UIDBMigrationUtility;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;

import java.io.File;
import java.io.IOException;

/**
 * ———CAMPI NECESSARI—————— [Txt1,Txt2,Txt3] Righe di testo del file [Sep: Separatore da valutare,
 * se assente si assume uno spazio]
 */
public class IndovinaSeparatoreTest implements UnitTest {

    @Override
    public void execute(UnitTestContext context, UnitTestResult result) {
        String separatore = context.getParameter("Sep");
        // Only a missing Sep becomes a space; an empty Sep stays empty and is expected literally.
        if (separatore == null)
            separatore = " ";
        // A missing line parameter is concatenated as the text "null".
        String testo = context.getParameter("Txt1") + "\n" + context.getParameter("Txt2") + "\n" + context.getParameter("Txt3");
        File file = null;
        try {
            // If the temporary file cannot be created, the test fails without printing anything.
            file = File.createTempFile("LOOCUPUNITTEST", "tmp");
        } catch (IOException ex) {
            result.setResult(false);
            return;
        }
        FileUtility.write(testo, file);
        String trovato = UIDBMigrationUtility.indovinaSeparatore(file.getAbsolutePath());
        file.delete();
        // The comparison is exact and case-sensitive; a null guess never equals the expected
        // separator and fails.
        if (separatore.equals(trovato))
            result.setResult(true);
        else
            result.setResult(false);
        result.println("Separatore atteso: " + (separatore != null ? "'" + separatore + "'" : "Nessuno"));
        result.println("Separatore trovato: " + (trovato != null ? "'" + trovato + "'" : "Nessuno"));
    }

}
