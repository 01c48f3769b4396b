package Telbetix.smeui.uiunittest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The test classes of the unit-test runner, registered in testClasses.properties: each code names a
 * class that the manager finds and that runs with the parameters it is given.
 */
public class UnitTestManagerRegistryTest {

	private static UnitTestResult run(String aCode, Map<String, String> aParameters) throws Exception {
		UnitTestManager vManager = UnitTestManager.getUnitTestManager();
		UnitTest vTest = (UnitTest) Class.forName(vManager.getClassName(aCode)).newInstance();
		UnitTestContext vContext = new UnitTestContext();
		vContext.setParameters(aParameters);
		UnitTestResult vResult = new UnitTestResult();
		vTest.execute(vContext, vResult);
		return vResult;
	}

	@Test
	public void everyRegisteredClassExists() throws Exception {
		assertFalse(UnitTestManager.getUnitTestManager().getClassPropertiesList().isEmpty());
		// the registry's own check (UnitTestManagerTest) fails when a registered class is missing
		UnitTestResult vResult = run("UI_T04", new HashMap<String, String>());
		assertTrue(vResult.getMessage(), vResult.getResult());
	}

	@Test
	public void registeredClassRunsWithItsParameters() throws Exception {
		Map<String, String> vParameters = new HashMap<String, String>();
		vParameters.put("Txt1", "a;b;c");
		vParameters.put("Txt2", "d;e;f");
		vParameters.put("Txt3", "g;h;i");
		vParameters.put("Sep", ";");
		assertTrue(run("UI_T02", vParameters).getResult());
		vParameters.put("Sep", "|");
		assertFalse(run("UI_T02", vParameters).getResult());
	}
}
