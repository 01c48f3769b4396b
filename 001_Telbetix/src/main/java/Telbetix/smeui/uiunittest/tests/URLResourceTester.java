package Telbetix.smeui.uiunittest.tests;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiresource.connector.ResourceURI;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;

public class URLResourceTester implements UnitTest {

	/**
	 * Passes only when the "URL" parameter is a valid Telbetix URL that decodes into a ResourceURI.
	 * Every failure is thrown, so the result is never set to false here.
	 */
	public void execute(UnitTestContext context, UnitTestResult result) {

		String telbetixUrl = context.getParameter("URL");

		if (StringUtility.isEmpty(telbetixUrl)) {
			throw new RuntimeException("Telbetix URL d'ingresso vuota");
		}
		if (UIResourceUtility.isValidTelbetixUrl(telbetixUrl)) {
			ResourceURI uri = UIResourceUtility.decodeFileUri(telbetixUrl);
			if (uri != null) {
				result.println("ricevuto      : " + telbetixUrl);
				result.println("convertito in : " + uri.toString());
				result.println("     name     :" + uri.getName());
				result.println("     provider :" + uri.getProviderType());
				result.println("     params   :" + uri.getParams());
				result.println("     path     :" + uri.getPath());
				result.println("     server   :" + uri.getServerUrl());
				// This is the only place that sets the result.
				result.setResult(true);
			} else {
				throw new RuntimeException("Telbetix URL non convertita in ResourceURI");
			}
		}
		else {
			throw new RuntimeException("Telbetix URL non valida");
		}
	}

}
