/*
 * Checks the emulator service by authenticating once, then sending a single function, a single
 * action or a replay of actions taken from a log file, and printing each response to the test
 * result. execute fills the shared fields provider, prot, locemuFile and codCon, which
 * authenticateUser, exec and performFileTest then read, so it must run before them. Both service
 * calls take their host from the provider string and pick plain or secure HTTP from the protocol.
 * In the file replay, each sent frame is sent again and its response is compared with the frame
 * logged right after it.
 */
package Telbetix.smeui.uiunittest.tests.servlet;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.HTTPRequester;
import Telbetix.smec_s.utility.HTTPRequesterException;
import Telbetix.smec_s.utility.HTTPSRequester;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiunittest.LoocupTestCase;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestException;
import Telbetix.smeui.uiunittest.UnitTestResult;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Test veloce del servizio facendo eseguire una lista di funzioni o azioni
 *
 */
public class EmulatorServletTest extends LoocupTestCase {

	/**
	 * Log file to replay; it stays null when there is no FILE parameter, and then performFileTest
	 * returns at once.
	 */
	File locemuFile;
	String provider;
	String prot;
	String test;
	/**
	 * Connection code returned by authentication and appended to every emulator request.
	 */
	String codCon=null;

	@Override
	public void execute(UnitTestContext context, UnitTestResult result) throws UnitTestException {
		String fun = context.getParameter("FUN");
		String action = context.getParameter("ACTION");

		locemuFile = null;
		if (context.getParameter("FILE") != null) {
			locemuFile = new File(UIVariableManager.resolveVariables(context.getParameter("FILE")));
		}

		// At least one of FUN, ACTION or an existing FILE is required; with none of them the test
		// fails before any network call.
		if (StringUtility.isEmpty(action) && StringUtility.isEmpty(fun) && (locemuFile == null || !locemuFile.exists())) {
			result.setResult(false);
			result.println("File comandi non trovato. path= " + context.getParameter("FILE"));
			return;
		}



		provider = context.getParameter("PROVIDER");
		if (StringUtility.isEmpty(provider)) {
			provider = UIVariableManager.resolveVariables(UIVariableManager.getVarValue("J8_SERVER"));
		}
		// the provider is called with the protocol of the client's J8 providers
		prot = UIResourceUtility.getProtocol();
		String server=null;
		server=MainGuiFrame.getSystem();
		String user = null;
		user = MainGuiFrame.getUser();
		String pass = null;
		pass = MainGuiFrame.getPassword();
		String env = null;
		env = MainGuiFrame.getCodiceAmbienteStatic();


		// Authentication comes first because its code goes with every later request; if it fails,
		// the test stops here.
		try {
			codCon=authenticateUser(server,user,pass,env);
		} catch (IOException | HTTPRequesterException | InterruptedException | ExecutionException | TimeoutException e) {
			e.printStackTrace();
			result.setResult(false);
			result.println("Autenticazione fallita: " + e.getMessage());
			return;
		}



		String res;
		try {
			if (StringUtility.isNotEmpty(fun)) {
				res = exec("fun", UIResourceUtility.encodeURL(fun), codCon);
				result.println(res);
				result.setResult(true);
			}
		} catch (KeyManagementException | NoSuchAlgorithmException | IOException | HTTPRequesterException | InterruptedException | ExecutionException | TimeoutException e) {
			e.printStackTrace();
			result.setResult(false);
			result.println("fun=" + fun + " err=" + e.getMessage());
		}

		try {
			if (StringUtility.isNotEmpty(action)) {
				res = exec("action", UIResourceUtility.encodeURL(action), codCon);
				result.println(res);
				result.setResult(true);
			}
		} catch (KeyManagementException | NoSuchAlgorithmException | IOException | HTTPRequesterException | InterruptedException | ExecutionException | TimeoutException e) {
			e.printStackTrace();
			result.setResult(false);
			result.println("action=" + action + " err=" + e.getMessage());
		}

		// The file replay also runs when FUN or ACTION were given, after both of them.
		performFileTest(result);
	}

	private void performFileTest(UnitTestResult result) {
		if(locemuFile==null || !locemuFile.exists()){
			return;
		}
		String file = null;
		try {
			file = FileUtility.readFile(locemuFile.getAbsolutePath(), null, false);
		} catch (IOException e) {
			e.printStackTrace();
			result.setResult(false);
			result.println("errore nella lettura del file " + locemuFile.getAbsolutePath() + " err=" + e.getMessage());
			return;
		}



		// Log entries are separated by the marker RGCMN; the loop stops one entry before the end,
		// so the response row at i + 1 always exists.
		String[] rows = file.split("RGCMN");

		for(int i=0; i<rows.length-1; i++){
			System.out.println(rows[i]);
			String row = rows[i];
			int preq = row.indexOf("tUI_MultiServerSocket.SendFrame - Inviata Frame\t");
			// An index of 0 is skipped too, so the marker must come after some leading text in the
			// row.
			if(preq<=0){
				continue;
			}

			// Example: a row whose marker is followed by "X|BUFFER|...\tmore" gives actionT[0] =
			// "X|BUFFER|...", and its second pipe field, BUFFER, lets it be sent.
			String action = row.substring(preq+"tUI_MultiServerSocket.SendFrame - Inviata Frame\t".length());
			String[] actionT = action.split("\t");

			String res = null;
			try {
				String[] a = actionT[0].split("[|]");
				// Only BUFFER and DISPLAY frames are sent again; other frames are logged and
				// skipped without using up the next row.
				if(!"BUFFER".equals(a[1]) && !"DISPLAY".equals(a[1])){
					LogManager.warn("EMUTST", "azione non gestita: "+actionT[0]);
					continue;
				}


				res = exec("action", UIResourceUtility.encodeURL(actionT[0]), codCon);
			} catch (KeyManagementException | NoSuchAlgorithmException | IOException | HTTPRequesterException | InterruptedException | ExecutionException | TimeoutException e) {
				e.printStackTrace();
				result.setResult(false);
				result.println("action=" + action + " err=" + e.getMessage());
			}

			// The row after a sent frame is read as its logged response, and the loop then moves
			// past it.
			i++;
			row = rows[i];
			int pres = row.indexOf("tUI_MultiServerSocket.ParseFrame - Ricevuta Frame\t");
			if(pres<=0){
				continue;
			}

			String fileRes = row.substring(pres+"tUI_MultiServerSocket.ParseFrame - Ricevuta Frame\t".length());
			String[] fileResT = fileRes.split("\t");

			// After a failed request res is null, so the comparison is skipped; the error has
			// already been printed.
			if(res!=null && !res.equals(fileResT[0])){
				result.setResult(false);
				result.println("errore: letto= " + res);
				result.println("file         = "+fileResT[0]);
				continue;
			}
		}
	}

	private String authenticateUser(String server, String user, String pass, String env) throws MalformedURLException, IOException, HTTPRequesterException, InterruptedException, ExecutionException, TimeoutException {
		// The host is the text between the first and the last semicolon, so "a;host:8080;b" gives
		// "host:8080"; the provider needs at least two semicolons, or substring throws.
		String host = provider.substring(provider.indexOf(';') + 1, provider.lastIndexOf(';'));
		String vUrlBase = prot + "://" + host + "/AuthenticateService?" +
				"server=" + UIResourceUtility.encodeURL(server)
				+ "&usr=" + UIResourceUtility.encodeURL(user)
				+ "&pwd=" + UIResourceUtility.encodeURL(pass)
				+ "&env=" + env;

		String httpResponse = null;
		if ("HTTP".equalsIgnoreCase(prot)) {
			httpResponse = HTTPRequester.get(vUrlBase, null);
		} else {
			httpResponse = HTTPSRequester.get(vUrlBase, null);
		}

		// the password is masked before logging the request
		String vUrlLog = vUrlBase.replace("&pwd=" + UIResourceUtility.encodeURL(pass), "&pwd=***");
		LogManager.info("EMUTST", "richiesta: " + vUrlLog + " risposta= " + httpResponse);
		// The connection code is the Codice attribute of the Oggetto child of the response root; a
		// response without Oggetto becomes an IOException, which execute reports.
		Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(httpResponse);
		Element vOggetto = vDoc.getRootElement().element("Oggetto");
		if (vOggetto == null) {
			throw new IOException("risposta di autenticazione senza Oggetto");
		}
		return vOggetto.attributeValue("Codice");
	}

	/**
	 * Synchronized on this instance, so concurrent callers send their requests one at a time; the
	 * response text is returned as received.
	 */
	private synchronized String exec(String paramName, String paramValue, String codCon) throws MalformedURLException, IOException, HTTPRequesterException, KeyManagementException, NoSuchAlgorithmException, InterruptedException, ExecutionException, TimeoutException {
		String host = provider.substring(provider.indexOf(';') + 1, provider.lastIndexOf(';'));
		String vUrlBase = prot + "://" + host + "/EmulatorService?" + paramName + "=" + paramValue +"&codcon="+codCon;

		LogManager.info("EMUTST","richiesta: " + vUrlBase);

		String httpResponse = null;
		if ("HTTP".equalsIgnoreCase(prot)) {
			httpResponse = HTTPRequester.get(vUrlBase, null);
		} else {
			httpResponse = HTTPSRequester.get(vUrlBase, null);
		}

		LogManager.info("EMUTST", "risposta:  " + httpResponse);
		return httpResponse;

	}

}
