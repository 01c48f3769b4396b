/*
 * Holds the inputs handed to a UnitTest: the function structure that launched it, the main frame,
 * and an optional map from parameter names to values. Every field starts as null until its setter
 * is called.
 */
package Telbetix.smeui.uiunittest;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.util.Map;

public class UnitTestContext {

	/** Riferimento alla MainGuiFrame principale. */
	private MainGuiFrame iMainGuiFrame = null;

	private UIFunInputStructure iFunction = null;

	private Map<String, String> iParameters = null;

	public UIFunInputStructure getFunction() {
		return iFunction;
	}

	public void setFunction(UIFunInputStructure aTestFunction) {
		this.iFunction = aTestFunction;
	}

	public Map<String, String> getParameters() {
		return iParameters;
	}

	public void setParameters(Map<String, String> aParameters) {
		this.iParameters = aParameters;
	}

	/**
	 * Returns null both when no map is set and when the name is absent.
	 */
	public String getParameter(String name) {
		if (iParameters == null)
			return null;
		return iParameters.get(name);
	}

	public MainGuiFrame getMainGuiFrame() {
		return iMainGuiFrame;
	}

	public void setMainGuiFrame(MainGuiFrame aMainGuiFrame) {
		this.iMainGuiFrame = aMainGuiFrame;
	}

}
