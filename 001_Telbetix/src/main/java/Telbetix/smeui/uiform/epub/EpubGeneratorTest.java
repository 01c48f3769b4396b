/*
 * Runs a configured FUN and turns its output into an EPUB file, driven by the parameters FUN,
 * EPUB, ECOV, DEBUG and TYP read from the test context. execute checks the parameters in a fixed
 * order and stops at the first failure with a message and a false result. TYP then picks the HTML
 * or LaTeX path. Each path runs the FUN through UIFunctionDecoder and UIXmlProvider and takes the
 * document text from the CDATA of the root's "Contenuto" element. It then either prints the
 * prepared text (debug) or calls EPubGenerator and judges success by whether the EPUB file exists.
 */
package Telbetix.smeui.uiform.epub;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uiform.latex.UILatexDocGenerator;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestException;
import Telbetix.smeui.uiunittest.UnitTestResult;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;

import org.dom4j.Document;

public class EpubGeneratorTest implements UnitTest {

    @Override
    public void execute(UnitTestContext context, UnitTestResult result) throws UnitTestException {

        String fun = context.getParameter("FUN");
        String fileName = context.getParameter("EPUB");
        String imageFileName = context.getParameter("ECOV");
        // Debug is on only for the exact string "Yes"; "yes", any other value or a missing
        // parameter all mean full generation.
        boolean debug = "Yes".equals(context.getParameter("DEBUG"));
        String sourceType = context.getParameter("TYP");

        if (fun == null || fun.isEmpty()) {
            result.println("Nessuna FUN passata");
            result.setResult(false);
            return;
        }

        if (sourceType == null || sourceType.isEmpty()) {
            result.println("Nessuna tipo di sorgente specificato");
            result.setResult(false);
            return;
        }

        if (fileName == null || fileName.isEmpty()) {
            result.println("Nessun file EPUB passato");
            result.setResult(false);
            return;
        }

        // The cover is optional: it stays null when ECOV is missing or empty, but if a name is
        // given the file must already exist.
        File ecovFile = null;
        if (imageFileName != null && !imageFileName.isEmpty()) {
            ecovFile = new File(imageFileName);
            if (!ecovFile.exists()) {
                result.println("Il file copertina " + ecovFile.getAbsolutePath() + "non esiste");
                result.setResult(false);
                return;
            }
        }

        // The check is case-sensitive, so "book.EPUB" is rejected; it runs after the cover check,
        // so a missing cover is reported first.
        if (fileName.endsWith(".epub") == false) {
            result.println("Il file epub deve avere estensione '.epub' (minuscolo)");
            result.setResult(false);
            return;
        }

        // Only the exact values "HTML" and "LATEX" are accepted; any other case or spelling falls
        // to the unsupported branch.
        if (sourceType.equals("HTML")) {
            fromHtml(fun, result, fileName, ecovFile, debug);
        } else if (sourceType.equals("LATEX")) {
            fromLatex(fun, context, result, fileName, ecovFile, debug);
        } else {
            result.println("Sorgente " + sourceType + " non supportata");
            result.setResult(false);
        }
    }

    private void fromHtml(String fun, UnitTestResult result, String fileName, File ecovFile, boolean debug) {

        // F(HTM;JA_00_09;LET.FUN) P(Fun(F(LIST;FATD_CAGET1;CAGET_DEFA) ))
        String wrappedFun = "F(HTM;JA_00_09;LET.FUN) P(Fun(" + fun + "))";
        // The FUN is embedded as the Fun parameter of a fixed HTM call, e.g. "X" becomes
        // "F(HTM;JA_00_09;LET.FUN) P(Fun(X))", and that wrapped text is printed before it runs.
        result.println(wrappedFun);
        UIFunInputStructure vFunInpStr = UIFunctionDecoder.getFunInputStructure(wrappedFun);
        String vXml = UIXmlProvider.readXml(vFunInpStr, true);

        // Any message in the returned XML is treated as failure, even if content was also
        // returned.
        if (UIXmlProvider.existMessages(vXml)) {
            result.println("La FUN non ha prodotto risultati");
            result.setResult(false);
            return;
        }

        Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);

        String html = UIXmlUtilities.getCDataFromElement(vDoc.getRootElement().element("Contenuto"));
        
        File epubFile = new File(fileName);

        // Debug mode shows the HTML after the same substitutions generation would apply, without
        // running pandoc, and always reports success.
        if (debug) {
            String res = new EPubGenerator().testPrepareHTML(html);
            result.println(res);
            result.setResult(true);
            return;            
        }
        
        new EPubGenerator().generateEpubFromHtml(html, epubFile, ecovFile);

        // generateEpubFromHtml already throws on a nonzero exit code, so this check catches the
        // case where the command succeeds but no file appears; a file left at that path from an
        // earlier run would also pass.
        if (epubFile.exists()) {
            result.setResult(true);
        } else {
            result.println("File non generato");
            result.setResult(false);
        }

    }

    private void fromLatex(String fun, UnitTestContext context, UnitTestResult result, String fileName, File ecovFile, boolean debug) {

        // Unlike the HTML path, the FUN is decoded as given, without wrapping.
        UIFunInputStructure vFunInpStr = UIFunctionDecoder.getFunInputStructure(fun);
        String vXml = UIXmlProvider.readXml(vFunInpStr, true);

        if (UIXmlProvider.existMessages(vXml)) {
            result.println("La FUN non ha prodotto risultati");
            result.setResult(false);
            return;
        }

        Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);

        String vLatexCode = UIXmlUtilities.getCDataFromElement(vDoc.getRootElement().element("Contenuto"));

        // The LaTeX from the FUN is passed through UILatexDocGenerator.elaborateContent before the
        // pandoc-specific substitutions are applied.
        String tex = UILatexDocGenerator.elaborateContent(vLatexCode, "", System.currentTimeMillis());
        File epubFile = FileUtility.getFileWithMkDirs(fileName);
        
        if (debug) {
            String res = new EPubGenerator().testPrepareTex(tex);
            result.println(res);
            result.setResult(true);
            return;            
        }        
        
        new EPubGenerator().generateEpubFromTex(tex, epubFile, ecovFile);
        if (epubFile.exists()) {
            result.setResult(true);
        } else {
            result.println("File non generato");
            result.setResult(false);
        }

    }
}
