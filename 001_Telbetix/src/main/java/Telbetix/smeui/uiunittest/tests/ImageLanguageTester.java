/*
 * Checks that resolving an image path for a language gives the expected file: same folder and
 * extension, with "_" plus the uppercased language added to the name. A language of IT, in any
 * case, or an empty one adds no suffix. For example, Path /img/logo.png with Lin "en" expects
 * /img/logo_EN.png. The comparison ignores case.
 */
package Telbetix.smeui.uiunittest.tests;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;

import java.io.File;

/**
 * ———CAMPI NECESSARI—————— [Path] Percorso dell'immagine [Lin: Lingua con cui risolvere il
 * percorso dell'immagine]
 */
public class ImageLanguageTester implements UnitTest {

    @Override
    public void execute(UnitTestContext context, UnitTestResult result) {
        String vPath = context.getParameter("Path");
        String vLin = context.getParameter("Lin");

        File vFile = FileUtility.getFile(vPath);
        File vParent = vFile.getParentFile();
        String vName = FileUtility.getFileNameNoExtension(vFile);
        String vExt = FileUtility.getFileExtension(vFile, false);
        String vAppendix = "";
        if (!"IT".equalsIgnoreCase(vLin) && !StringUtility.isEmpty(vLin))
            vAppendix = "_" + vLin.toUpperCase();

        String vFoundPath = UIDocGenerator.resolveImagePathWithLanguage(vPath, vLin);
        // The expected path is rebuilt from the parent's absolute path, so it is absolute even
        // when Path is relative.
        String vSupposed = vParent.getAbsolutePath() + File.separator + vName + vAppendix + "." + vExt;

        result.println("Percorso \t" + vPath);
        result.println("Lin \t" + vLin);
        result.println("Atteso \t" + vSupposed);
        result.println("Trovato \t" + vFoundPath);
        // Case-insensitive, so "logo_EN.PNG" matches "logo_en.png".
        result.setResult(vSupposed.equalsIgnoreCase(vFoundPath));
    }
}
