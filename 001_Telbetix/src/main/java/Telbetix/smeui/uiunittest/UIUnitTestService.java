/*
 * Runs an internal test function chosen by its method code during construction and leaves the XML
 * answer in iResult for getResult. FUN.NEW and FUN.STD show a UIFunctionPreview and wrap the
 * chosen function in an Oggetto element. CLS.TST runs one registered test class and returns its
 * XML or a message document. CLS.ALL and CLS.BTC run several classes and return a result grid.
 * Class names come from UnitTestManager, and every run gets a new UnitTestContext and
 * UnitTestResult.
 */
package Telbetix.smeui.uiunittest;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.UIFunctionPreview;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Frame;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.dom4j.Document;

public class UIUnitTestService {

	MainGuiFrame iMainGuiFrame = null;
	/**
	 * Stays null for ERR.QUE, for unknown method codes, when the preview returns no selection, or
	 * when writing the document fails.
	 */
	String iResult = null;

	public UIUnitTestService(MainGuiFrame aMainFrame, UIFunInputStructure aFunInput) {
		iMainGuiFrame = aMainFrame;
		if("FUN.NEW".equals(aFunInput.getMetodo())) {
			UIFunctionPreview vFunPreview = null;
			String vParametro = aFunInput.getParametro();
			int vPosFun = (vParametro != null) ? vParametro.indexOf("FUN(") : -1;
			// Keeps the text between "FUN(" and the last ")"; for example "X FUN(A;B) Y" gives
			// "A;B". Without "FUN(" the preview gets an empty parameter.
			if( StringUtility.isNotEmpty(vParametro) && (vPosFun >= 0) ) {
				vParametro = vParametro.substring( vPosFun + 4, vParametro.lastIndexOf(")") );
			} else {
				vParametro = "";
			}
			// While the main frame is hidden, the preview is created with no owner frame.
			if(!aMainFrame.isVisible()) {
				vFunPreview = new UIFunctionPreview((Frame)null , aMainFrame, "J1", "FUN",
													 aFunInput.getCodiceOggetto1(), "", "",  vParametro );
			} else {
				vFunPreview = new UIFunctionPreview(aMainFrame, aMainFrame, "J1", "FUN",
													 aFunInput.getCodiceOggetto1(), "", "",  vParametro );
			}
			vFunPreview.show();
			if(vFunPreview.getFunInputStructure() != null) {
				iResult = vFunPreview.getFunInputStructure().toString();
				// Codice holds the string form of the chosen function and Testo holds the
				// preview's text.
				iResult = "<Oggetto Nome=\"\" Tipo=\"J1\" Parametro=\"FUN\" Codice=\"" +
							vFunPreview.getFunInputStructure().toString() + "\"" + " Testo=\"" +
							vFunPreview.getTesto()	+ "\"/>";
				if(MainApplication.DEBUG) {
					LogManager.logSYSOUT("UIInternalServiceManager.manageTestService(): returned = " + iResult);
				}
			}
			
		} else if("FUN.STD".equals(aFunInput.getMetodo())) {
			/* Function Selettore Funzioni di Test */
			UIFunctionPreview vFunPreview = new UIFunctionPreview(aMainFrame, aMainFrame, 
																  "J1", "FUN",
																  "", "", "", 
																	aFunInput.getCodiceOggetto1());
			vFunPreview.show();
			if(vFunPreview.getFunInputStructure() != null) {
				iResult = vFunPreview.getFunInputStructure().toString();
				iResult = "<Oggetto Nome=\"\" Tipo=\"J1\" Parametro=\"FUN\" Codice=\"" +
						vFunPreview.getFunInputStructure().toString() + "\"" + " Testo=\"" +
						vFunPreview.getTesto()	+ "\"/>";
			}
		}  else if( "CLS.TST".equals(aFunInput.getMetodo()) ) {
			/* Function  Gestione Test  */
			Document vDoc = UIXmlUtilities.buildLoocupDocument( "UiTelbeTix", aFunInput );
			
			// variabili usate per il tempo e la registrazione del risultato del test
			long t = 0; 
			String vMessaggio = "", vMessaggioCompleto = "";
			UnitTestResult res = new UnitTestResult();

			// classe da eseguire
			String vClassName = null;
			
			// When the object does not exist, vClassName stays null, no test runs, and only the
			// "non esiste" message is returned.
			if( TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(), aFunInput.getTipoOggetto1(), aFunInput.getParametroOggetto1(), aFunInput.getCodiceOggetto1()) ) {				
				vClassName = UnitTestManager.getUnitTestManager().getClassName(aFunInput.getCodiceOggetto1());
			} else {
				vMessaggio = "L'oggetto " + aFunInput.getTipoOggetto1() + ":" + aFunInput.getParametroOggetto1() + ";" + aFunInput.getCodiceOggetto1() + " non esiste";
			}
				
			if( StringUtility.isNotEmpty(vClassName) ) {
				try {
					// The class needs a public no-argument constructor and must implement
					// UnitTest; a failed cast ends in the Throwable branch below.
					UnitTest test = (UnitTest)Class.forName(vClassName).newInstance();
					// creo il context tutte le volte prima di eseguire il test
					UnitTestContext context = new UnitTestContext(); 
					context.setFunction(aFunInput);
					context.setMainGuiFrame(iMainGuiFrame);
					// Only this single-test path hands the function's parameter list to the test.
					context.setParameters(aFunInput.getParamVarList()); // passo il context così può utilizzare i parametri
					// The timing covers execute only, not loading or instantiation.
					t = System.currentTimeMillis();  
					test.execute( context, res );
					t = System.currentTimeMillis() - t;
					
					// messaggio con l'esito del test
					vMessaggio = "Test eseguito con esito " + ( res.getResult() ? "POSITIVO" : "NEGATIVO" ) + " in " + t
									+ " ms.\\nF22 per dettagli";
					vMessaggioCompleto = res.getMessage();
				} catch( ClassNotFoundException ex ) {
					// No test has run at this point, so the fresh result still reads false and the
					// outcome shows NEGATIVO.
					vMessaggio = "Test eseguito con esito " + ( res.getResult() ? "POSITIVO" : "NEGATIVO" ) + "\\n";
					vMessaggio += "Classe di test " + vClassName + " non trovata.\\nF22 per dettagli";
					vMessaggioCompleto = ex.toString()+":"+ex.getMessage();
					LogManager.error(ex);
				} catch( InstantiationException ex ) {
					vMessaggio = "Test eseguito con esito " + "NEGATIVO" + "\\n";
					vMessaggio += "Impossibile istanziare la classe di test " + vClassName + "\\nF22 per dettagli";
					vMessaggioCompleto = ex.toString()+":"+ex.getMessage();
					LogManager.error(ex);
				} catch( IllegalAccessException ex ) {
					vMessaggio = "Test eseguito con esito " + "NEGATIVO" + "\\n";
					vMessaggio += "Impossibile eseguire la classe di test " + vClassName + "\\nF22 per dettagli";
					vMessaggioCompleto = ex.toString()+":"+ex.getMessage();
					LogManager.error(ex);
				} catch( Throwable throwable ) {
					vMessaggio = "Test eseguito con esito " + "NEGATIVO" + "\\n";
					vMessaggio += "Errore nell'esecuzione del test.\\nF22 per dettagli";
					StringWriter sw = new StringWriter();
					throwable.printStackTrace( new PrintWriter(sw) );
					// The stack trace is turned into HTML line breaks, and whatever the test
					// printed before failing is appended.
					vMessaggioCompleto = "<pre>"+sw.toString().replaceAll("\n", "<br/>")+"</pre>";
					if(res!=null) vMessaggioCompleto += res.getMessage();
					LogManager.error(throwable);
				}
			}
			if(vMessaggioCompleto==null) vMessaggioCompleto = "";
			// The message is added even when the test supplied its own XML, which then replaces
			// the whole document below.
			UIXmlUtilities.addMessage(vDoc, vMessaggio, vMessaggioCompleto, 90, UIMessageObject.TYPE.INFORMATION);
			try {
				// XML set by the test takes precedence; if serialization throws IOException,
				// iResult keeps its previous value.
				if(res.getXml()!=null) {
					iResult = res.getXml();
				}
				else {
					iResult = UIXmlUtilities.writeToStringFromDocument(vDoc);
				}
			} catch (IOException e) {
				LogManager.error(e);
			}
		} else if( "CLS.ALL".equals(aFunInput.getMetodo()) ) {
			// Runs every test code listed under a CODE key in testClasses.properties.
			List<UnitTestClassDescriptor> allClasses = UnitTestManager.getUnitTestManager().getClassPropertiesList();
			String[] classOjbectNames = new String[allClasses.size()];
			for (int i = 0; i < classOjbectNames.length; i++) {
				classOjbectNames[i] = allClasses.get(i).getObjectCode();
			}
			executeClasses(aFunInput, classOjbectNames);
		} else if( "CLS.BTC".equals(aFunInput.getMetodo()) ) {
			String input = aFunInput.getInput();
			String[] classOjbectNames = new String[0];
			// Input holds pipe-separated codes; "A|B" gives ["A","B"], while null or empty input
			// runs nothing and yields an empty grid.
			if (input != null && !input.isEmpty()) {
				classOjbectNames = input.split("\\|");	
			}
			executeClasses(aFunInput, classOjbectNames);
		} else if( "ERR.QUE".equals(aFunInput.getMetodo()) ) {
		}
	}
	
	/**
	 * For each code in turn, checks that it exists, runs its class, and fills the grid row at the
	 * same index while appending a semicolon-separated line to a log string. The log is only
	 * printed; the grid becomes iResult.
	 */
	private void executeClasses( UIFunInputStructure aFunInput, String... classOjbectNames ) {
		String ROSSO = "R255G000B000;100";
		String VERDE = "R000G128B000;100";
		
		String res = "Oggetto;Classe;Descrizione;Tempo;Message;Risultato\n";
		// The value arrays built below must follow this column order: K01, TP, RES, RES_COL, MSG,
		// D01, C01.
		UIGridColumn[] vColumns = new UIGridColumn[7]; 
		vColumns[0] = new UIGridColumn("K01", LangManager.getMsgDef("LAB.0329","Oggetto"), "", "15", "", "J1CLS_TST", "", "");
		vColumns[1] = new UIGridColumn("TP", LangManager.getMsgDef("MSG.0692","Tempo d'esecuzione"), "", "200", "", "NR", "", "");
		vColumns[2] = new UIGridColumn("RES", LangManager.getMsgDef("MSG.0693","Esito"), "", "10", "", "V2SI/NO", "", "");
		vColumns[3] = new UIGridColumn("RES_COL", LangManager.getMsgDef("MSG.0693","Esito"), "", "10", "", "J4BAR", "", "");
		vColumns[4] = new UIGridColumn("MSG", LangManager.getMsgDef("LAB.0224", "Messaggio"), "", "200", "", "", "", "");
		vColumns[5] = new UIGridColumn("D01", LangManager.getMsgDef("VAL.0031", "Descrizione"), "", "200", "", "", "", "");
		vColumns[6] = new UIGridColumn("C01", LangManager.getMsgDef("MSG.0633", "Classe"), "", "200", "", "J1CLASS", "", "");
		
		UIGridRow[] rows = new UIGridRow[classOjbectNames.length];
		for( int i = 0; i < classOjbectNames.length; i++) {
			String vCode = classOjbectNames[i];
			String vClassName = null;
			// Existence is always checked as type J1, parameter CLS_TST, whatever the function's
			// own object.
			if( TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(), "J1", "CLS_TST", vCode) ) {			
				vClassName = UnitTestManager.getUnitTestManager().getClassName(vCode);
				// An existing code without a CLASS property gets no row and no log line.
				if( StringUtility.isNotEmpty(vClassName) ) {
					long t = 0; 
					try {
						// istanzio la classe e ricavo UnitTest
						UnitTest test = (UnitTest)Class.forName(vClassName).newInstance();
						// creo il context tutte le volte prima di eseguire il test
						UnitTestContext context = new UnitTestContext(); 
						// No parameters are set on this context, so getParameter returns null
						// inside these tests.
						UnitTestResult testResult = new UnitTestResult();
						context.setFunction(aFunInput);
						context.setMainGuiFrame(iMainGuiFrame);
						t = System.currentTimeMillis();  
						test.execute( context, testResult);
						t = System.currentTimeMillis() - t;
						res += vCode + ";" + UnitTestManager.getUnitTestManager().getClassName(vCode) + ";" + UnitTestManager.getUnitTestManager().getClassDesc(vCode) + ";" + t + ";" + "" + ";" + testResult.getResult() + "\n";
						// RES is "1" on success and empty otherwise, RES_COL takes VERDE or ROSSO,
						// and MSG stays empty.
						rows[i] = new UIGridRow("**", "", "",
								new String[] {vCode, String.valueOf(t), testResult.getResult()?"1":"", testResult.getResult()? VERDE : ROSSO, "", UnitTestManager.getUnitTestManager().getClassDesc(vCode), UnitTestManager.getUnitTestManager().getClassName(vCode) });
					} catch (Exception ex) {
						res += vCode + ";" + UnitTestManager.getUnitTestManager().getClassName(vCode) + ";" + UnitTestManager.getUnitTestManager().getClassDesc(vCode) + ";" + "0" + ";" + ex + ";" + "NO" + "\n";
						rows[i] = new UIGridRow("**", "", "",
								new String[] {vCode, "0", "", ROSSO, ex.toString(), UnitTestManager.getUnitTestManager().getClassDesc(vCode), UnitTestManager.getUnitTestManager().getClassName(vCode) });
					}					
				}					
			} else {
				// An unknown code still gets a failed row, with placeholder texts.
				rows[i] = new UIGridRow("**", "", "",
						new String[] {vCode, "0", "", ROSSO, "unknown", "unknown", "unknonw" });
				res += vCode + ";" + "unknown" + ";" + " " + ";" + "0" + ";" + " " + ";" + "NO" + "\n";
			}
		}
		LogManager.logSYSOUT(res);
		
		UIGridXmlObject vTableObj = new UIGridXmlObject(vColumns, rows, false);
		// The grid is serialized with the function's string form as its context.
		iResult = vTableObj.getXml("AA", aFunInput.toString(), "Risultato dell'esecuzione", "");
	}
	
	/**
	 * Null when no branch produced output.
	 */
	public String getResult() {
		return iResult;
	}	

}
