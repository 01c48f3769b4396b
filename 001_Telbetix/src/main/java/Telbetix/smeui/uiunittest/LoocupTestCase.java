/*
 * Adapts JUnit TestCase classes to the UnitTest contract. execute stores the given context and
 * result, presets success, then reflectively calls every public method whose name starts with
 * "test", on the wrapped TestCase or on this instance. Subclasses reach the stored context and
 * result through the protected accessors.
 */
package Telbetix.smeui.uiunittest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import junit.framework.TestCase;

public class LoocupTestCase extends TestCase implements UnitTest {

	private UnitTestContext context = new UnitTestContext();

	private UnitTestResult result = new UnitTestResult();

	private TestCase wrapped;
	
	public LoocupTestCase() {
		
	}
	
	public LoocupTestCase(TestCase testCase){
		this.wrapped = testCase;
	}
	
	public void execute(UnitTestContext context, UnitTestResult result) {
		this.context = context;
		this.result = result;
		// The outcome starts as success, so a test method reports failure by clearing it through
		// getResult() or by throwing.
		result.setResult(true);
		// With no wrapped case, the subclass's own test methods run.
		TestCase testCase = (null == this.getWrapped()) ? (TestCase)this : this.getWrapped();
		this.executeTestMethods(testCase);
	}
	
	private void executeTestMethods(TestCase testCase){
		// getMethods includes inherited public methods, and their order is not guaranteed.
		Method[] methods = testCase.getClass().getMethods();
		for (Method method : methods) {
			String name = method.getName();
			if (name.startsWith("test")){
				try {
					method.invoke(testCase, new Object[] {});
				} catch (IllegalAccessException e) {
					throw new UnitTestException(e);
				} catch (InvocationTargetException e) {
					// A JUnit assertion failure arrives here wrapped in InvocationTargetException,
					// so the first failing method stops the remaining ones.
					throw new UnitTestException(e);
				}
			}
		}
	}

	protected UnitTestContext getContext() {
		return context;
	}

	protected void setContext(UnitTestContext context) {
		this.context = context;
	}
	
	protected UnitTestResult getResult() {
		return result;
	}

	protected void setResult(UnitTestResult result) {
		this.result = result;
	}

	public TestCase getWrapped() {
		return wrapped;
	}

	public void setWrapped(TestCase wrapped) {
		this.wrapped = wrapped;
	}
	

}
