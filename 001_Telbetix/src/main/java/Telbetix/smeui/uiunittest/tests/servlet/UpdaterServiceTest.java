/*
 * Downloads updates from the updater service, either once with the requested action or many times
 * from several threads, and saves each response to a temporary file. testDownload reads the
 * parameters into the shared fields that execAction later reads, so it must run first. In SIMPLE
 * mode the outcome and the elapsed time are stored in the result; in the other mode the threads
 * are only started and their errors are printed.
 */
package Telbetix.smeui.uiunittest.tests.servlet;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.HTTPRequester;
import Telbetix.smec_s.utility.HTTPRequesterException;
import Telbetix.smec_s.utility.HTTPSRequester;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiunittest.LoocupTestCase;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestException;
import Telbetix.smeui.uiunittest.UnitTestResult;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Lancia una o più richieste di aggiornamento
 *
 */
public class UpdaterServiceTest extends LoocupTestCase {

	String version;
	String extraParameters;
	String provider;
	String prot;
	String test;
	/**
	 * Kept as text and parsed with Integer.parseInt in execCompleteTest, so a non-numeric value
	 * throws NumberFormatException there.
	 */
	String num_thread;
	String num_download;

	@Override
	public void execute(UnitTestContext context, UnitTestResult result) throws UnitTestException {
		setContext(context);
		try {
			testDownload(result);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * version, action and p go into the request URL; TEST chooses between the SIMPLE single
	 * request and the multi-threaded run.
	 */
	public void testDownload(UnitTestResult result) throws IOException {

		version = getContext().getParameter("version");
		String action = getContext().getParameter("action");
		extraParameters = getContext().getParameter("p");

		provider = getContext().getParameter("PROVIDER");
		if (StringUtility.isEmpty(provider)) {
			provider = UIVariableManager.resolveRemoteVariables(UIVariableManager.getVarValue("J8_SERVER"));
		}
		// the provider is called with the protocol of the client's J8 providers
		prot = UIResourceUtility.getProtocol();

		test = getContext().getParameter("TEST");
		num_thread = getContext().getParameter("NUM_THRD");
		// Defaults are one thread and five download rounds.
		if(StringUtility.isEmpty(num_thread)){
			num_thread="1";
		}
		num_download = getContext().getParameter("NUM_DWNLD");
		if(StringUtility.isEmpty(num_download)){
			num_download="5";
		}

		String xml = "<Base/>";

		// The elapsed time covers only the single request of the SIMPLE test.
		long startTime = System.currentTimeMillis();
		if ("SIMPLE".equalsIgnoreCase(test)) {
			try {
				execAction(action);

				result.setResult(true);
				result.setXml(xml);
				result.setTotalExectionTime(System.currentTimeMillis() - startTime);
				setResult(result);

			} catch (KeyManagementException | NoSuchAlgorithmException | IOException | HTTPRequesterException | InterruptedException | ExecutionException | TimeoutException e) {
				e.printStackTrace();
				result.setResult(false);
				result.setXml(xml);
				result.setTotalExectionTime(System.currentTimeMillis() - startTime);
				setResult(result);
			}
		} else {
			execCompleteTest();
		}
	}

	/**
	 * Each of numThread threads makes numDownload rounds of an action request followed by an
	 * update request, so the defaults give 1 × 5 × 2 = 10 requests. The threads are not joined,
	 * and this method returns as soon as they have started.
	 */
	private void execCompleteTest() {
		int numDownload = Integer.parseInt(num_download);
		int numThread = Integer.parseInt(num_thread);



		for(int i=0; i<numThread; i++){
			final Thread t = new Thread(){
				@Override
				public void run() {
					for (int i=0; i<numDownload; i++){
						try {
							execAction("action");
							execAction("update");
						} catch (KeyManagementException | NoSuchAlgorithmException | IOException | HTTPRequesterException | InterruptedException | ExecutionException | TimeoutException e) {
							e.printStackTrace();
						}
					}
				}
			};
			t.start();
		}
	}

	private void execAction(String action) throws MalformedURLException, IOException, HTTPRequesterException, KeyManagementException, NoSuchAlgorithmException, InterruptedException, ExecutionException, TimeoutException {
		// Unlike the emulator test, the whole provider string is used as the host part of the URL.
		String vUrlBase = prot + "://" + provider + "/UpdaterService?action=" + action + "&version=" + version + "&p=" + extraParameters;

		// The name depends on the calling thread and the current millisecond: .info for the "action"
		// request, .zip for anything else.
		String name = "T" + Thread.currentThread().getId() + "_" + System.currentTimeMillis();
		if("action".equalsIgnoreCase(action)){
			name += ".info";
		}else{
			name += ".zip";
		}

		// The file is obtained from FileUtility.getLoocupTempFile using the server session ID and
		// UPDATE, and the response body is written into it.
		File vOutputFile = FileUtility.getLoocupTempFile(MainGuiFrame.getServerSessionID(), "UPDATE", name);

		if ("HTTP".equalsIgnoreCase(prot)) {
			HTTPRequester.getFile(vUrlBase, null, vOutputFile);
		} else {
			HTTPSRequester.getFile(vUrlBase, null, vOutputFile);
		}
	}
}
