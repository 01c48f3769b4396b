/*
 * Contract for a runnable test: reads context, records outcome in result.
 */
package Telbetix.smeui.uiunittest;

public interface UnitTest {

	public void execute (UnitTestContext context, UnitTestResult result) throws UnitTestException ;
	
}
