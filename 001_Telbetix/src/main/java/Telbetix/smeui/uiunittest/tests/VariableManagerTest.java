/*
 * Exercises UIVariableManager's bracket substitution: it sets four variables, resolves fixed
 * expressions and compares each one with the expected text, stopping with false at the first
 * mismatch.
 */
package Telbetix.smeui.uiunittest.tests;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiunittest.UnitTest;
import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;

public class VariableManagerTest implements UnitTest {

	public void execute(UnitTestContext context, UnitTestResult result) {
		String espresione = context.getParameter("EXP");
		
		LogManager.logSYSOUT(espresione);
		
        // Inner brackets resolve first: in the first case GHI gives 3 and RST gives 1, so OPQ[RST]
        // becomes OPQ1 (2) and the outer name DEF3LMN2 yields 4, giving ABC4UVZ.
        UIVariableManager.setVarValue("RST", "1");
		UIVariableManager.setVarValue("OPQ1", "2");
		UIVariableManager.setVarValue("GHI", "3");
		UIVariableManager.setVarValue("DEF3LMN2", "4");
		
		String vExample = "ABC[DEF[GHI]LMN[OPQ[RST]]]UVZ";
		// The two-argument call is only printed; the one-argument overload is the one that gets
		// compared.
		result.println(UIVariableManager.resolveVariables(vExample, false));
		if (!UIVariableManager.resolveVariables(vExample).equals("ABC4UVZ")) {
			result.setResult(false);
			return;
		}
		
        vExample = "ABC[RST]EFG[GHI]LMN";
        result.println(UIVariableManager.resolveVariables(vExample, false));
        if (!UIVariableManager.resolveVariables(vExample).equals("ABC1EFG3LMN")){
        	result.setResult(false);
        	return;
        }
        
        vExample = "ABC[DEF[GHI]LMNOPQ[RST]]]UVZ";
        result.println(UIVariableManager.resolveVariables(vExample, false));
        // Here the outer name DEF3LMNOPQ1 is not set by this method, and the test expects it to
        // vanish, leaving the stray closing bracket.
        if (!UIVariableManager.resolveVariables(vExample).equals("ABC]UVZ")) {
        	result.setResult(false);
        	return;
        }
        
        // An unclosed bracket must raise NullPointerException to pass; returning normally or
        // throwing any other exception fails.
        vExample = "ABC[DE";
        try {
            result.println(UIVariableManager.resolveVariables(vExample, false));
            result.setResult(false);
            return;
            } 
        catch (NullPointerException e){
        	result.setResult(true);
        	} 
        catch (Exception e){
        	result.setResult(false);
        	return;
        	 }
        result.setResult(true);
	}

}
