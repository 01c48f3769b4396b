/*
 * Checks the test registry held by the shared UnitTestManager. It first echoes the raw
 * testClasses.properties resource, then walks the parsed class descriptors and requires each
 * object code to be reported as existing. Finally it requires an arbitrary unknown code to be
 * reported as missing. The result becomes true only when all these checks hold, and the first
 * failure sets false and returns at once.
 */
package Telbetix.smeui.uiunittest.tests;

import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestClassDescriptor;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestManager;
import Telbetix.smeui.uiunittest.UnitTestResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class UnitTestManagerTest implements UnitTest {

	/**
	 * Unit Test
	 */
	public void execute(UnitTestContext context, UnitTestResult result) {
		// Get a unit test manager
		UnitTestManager unitTestManager = UnitTestManager.getUnitTestManager();

		// Read a file source
		try {
			// The resource is resolved relative to UnitTestManager's package; if it is absent, the
			// null stream makes the reader constructor throw, which the catch below rethrows.
			BufferedReader is = new BufferedReader(new InputStreamReader(UnitTestManager.class
					.getResourceAsStream("testClasses.properties")));

			result.println("Lettura del file \"testClasses.properties\"");

			while (is.ready())
				result.println(is.readLine());
			
			is.close();
			
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		result.println("\nParsing del file \n");

		List<UnitTestClassDescriptor> classi = unitTestManager.getClassPropertiesList();
		
		for (UnitTestClassDescriptor unitTestClassDescriptor : classi) {
			result.println("Codice "+ unitTestClassDescriptor.getObjectCode());
			result.println("Descrizione " + unitTestClassDescriptor.getDescription());
			result.println("Modulo " + unitTestClassDescriptor.getModule());
			result.println("Classe "+ unitTestClassDescriptor.getClassName());
			
			if (unitTestManager.existTestClass(unitTestClassDescriptor.getObjectCode()))
				result.println("La classe " + unitTestClassDescriptor.getObjectCode() + " esiste");
			else {
				result.setResult(false);
				return ;
			}
			
			result.println("\n");
		}
		
		if (unitTestManager.existTestClass("ClasseACaso")) {
			result.setResult(false);
			return;
		}
			
		result.setResult(true);
	}
}
