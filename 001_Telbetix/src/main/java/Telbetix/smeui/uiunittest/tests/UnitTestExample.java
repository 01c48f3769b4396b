/*
 * Minimal UnitTest implementation: execute does nothing, so it neither prints output nor sets a
 * result.
 */
package Telbetix.smeui.uiunittest.tests;

import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;

public class UnitTestExample implements UnitTest {

	public void execute(UnitTestContext context, UnitTestResult result) {

	}
}
