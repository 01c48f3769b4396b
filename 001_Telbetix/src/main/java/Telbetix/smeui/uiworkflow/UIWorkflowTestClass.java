/*
 * Unit test that fetches a workflow script from the server and checks UIWorkflowDesignModule's
 * script conversions on it step by step. The function string comes from the FUN context parameter
 * or a default, and its XML response must contain a Contenuto node holding the script. The script
 * then has its br tags removed and its documentation removed, is rebuilt by the WFA parser through
 * a temporary file, and is finally converted for AS400. Every intermediate form is printed to the
 * result. The br and documentation checks end the test with a failure, and the last check decides
 * between pass and fail.
 */
package Telbetix.smeui.uiworkflow;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestException;
import Telbetix.smeui.uiunittest.UnitTestResult;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import it.zenviro.scpparser.parser.Parser;
import it.zenviro.scpparser.parser.ParserFactory;
import it.zenviro.scpparser.script.Script;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UIWorkflowTestClass implements UnitTest {

    @Override
    public void execute(UnitTestContext context, UnitTestResult result) throws UnitTestException {
        // A FUN parameter in the context overrides the default function string.
        String vFun = context.getParameter("FUN");
        if (vFun == null) {
            vFun = "F(WFD;*EDTLET;) 1(TA;WFA;ESE_AAA)";
        }
        UIFunInputStructure vFunStr = UIFunctionDecoder.getFunInputStructure(vFun);
        UIXmlService vXmlService = new UIXmlService(vFunStr);
        // The request uses the client and server session IDs held statically by MainGuiFrame.
        String vXml = vXmlService.requestXML(MainGuiFrame.getClientSessionID(), MainGuiFrame.getServerSessionID());
        vXmlService = null;
        Document vXMLDocument = null;
        try {
            // A response that is not well-formed XML aborts the test with a UnitTestException
            // wrapping the parse error.
            vXMLDocument = DocumentHelper.parseText(vXml);
        } catch (DocumentException exc) {
            throw new UnitTestException(exc);
        }        
        Element vContenutoNode = (Element) vXMLDocument.getRootElement().selectSingleNode("Contenuto");
        String vScriptNormalizzato = null;
        // Without a Contenuto node the method returns without setting any result.
        if (vContenutoNode != null) {
            UIWorkflowDesignModule module = new UIWorkflowDesignModule();
            String vScript = (String) vContenutoNode.getData();
            result.println("**************** TEST WFD - lettura XML con fun: " + vFun.toString());
            result.println(vScript);
            result.println("**************** TEST WFD - rimuovo br e ottengo:");
            //Test metodo getScriptSenzaBR
            vScriptNormalizzato = module.getScriptSenzaBR(vScript);            
            // Any of the four br spellings left in the text counts as a failure: lower or upper
            // case, with or without the closing slash.
            if (vScriptNormalizzato.indexOf("<br>")>=0 || vScriptNormalizzato.indexOf("<BR>")>=0 || vScriptNormalizzato.indexOf("<br/>")>=0 || vScriptNormalizzato.indexOf("<BR/>")>=0) {
                result.setResult(false);
                result.println("ERRORE: non è stata rimossa la parte dei tab BR!");
                return;
            }
            result.println(vScriptNormalizzato);
            //Test metodo getScriptSenzaDOC
            result.println("**************** TEST WFD - rimuovo DOC e ottengo:");
            vScriptNormalizzato = module.getScriptSenzaDOC(vScriptNormalizzato);
            result.println(vScriptNormalizzato);
            // The text must be free of both ::DOC and ::T01 markers after documentation removal.
            if (vScriptNormalizzato.indexOf("::DOC") >= 0 || vScriptNormalizzato.indexOf("::T01") >= 0) {
                result.setResult(false);
                result.println("ERRORE: non è stata rimossa la parte di documentazione!");
                return;
            }
            //Creo uno scp con l'attività di normalizzare del parser
            result.println("**************** TEST WFD - parserizzo lo script");
            Parser instance = ParserFactory.getInstance().getParser(ParserFactory.ScriptType.WFA);
            // The parser reads from a file, so the normalised script is written to test_wfd.scp in
            // the working directory first; writeScript then regenerates the text from the parsed
            // Script.
            File f = new File("test_wfd.scp");
            FileUtility.write(vScriptNormalizzato, f);
            Script expResult = instance.parseScript(f);
            String vScriptGeneratoDalParser = instance.writeScript(expResult);
            result.println(vScriptGeneratoDalParser);
            result.println("**************** TEST WFD - converto script per AS400:");            
            //Test metodo getScriptPerAS400
            vScript = module.getScriptPerAS400(vScriptGeneratoDalParser);
            result.println(vScript);
            if (StringUtility.equals(vScript, vScriptGeneratoDalParser)) {
            }
            // A pass needs both the ::DOC and ::GRA sections in the AS400 text and no newline at
            // all; otherwise each missing part is printed as a separate error.
            if (vScript.indexOf("::DOC")>=0 && vScript.indexOf("::GRA")>=0 && vScript.indexOf("\n")<0) {
                result.setResult(true);
            } else {
                result.setResult(false);                
                if (vScript.indexOf("::DOC")<0) {                
                    result.println("ERRORE: non è stata inserita la parte di documentazione");                
                }
                if (vScript.indexOf("::GRA")<0) {                
                    result.println("ERRORE: non è stata inserita la parte di Grafica");                
                }
                if (vScript.indexOf("\n")>0) {                
                    result.println("ERRORE: non sono stati convertiti correttamente i ritorni a capo");
                }
            }
        }        
    }    
}
