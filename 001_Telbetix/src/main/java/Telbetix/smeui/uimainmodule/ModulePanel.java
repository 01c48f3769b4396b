/*
 * Adapts a UILoocUpDialogExtended container to the module panel contract. It reports itself as a
 * non-menu module with an empty module code. ENTER and each function key from F1 to F24 are
 * forwarded to the container method of the same number, which takes no arguments. The custom
 * action list and the fix-function activation hash also come from the container, with new empty
 * collections returned when the container is missing.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smeui.uicommand.UILoocUpDialogExtended;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;

public class ModulePanel extends AbstractModulePanel {

	private static final long serialVersionUID = -8622168917617897050L;

	/**
	 * This may be null, and both collection getters allow for that. Every key handler below calls
	 * it without a check, however, so key handling needs a non-null container.
	 */
	private UILoocUpDialogExtended iContainer;

	public ModulePanel(MainGuiFrame aMainFrame, UIFunInputStructure aFunInput, UILoocUpDialogExtended aContainer) {
		super(aMainFrame, aFunInput);
		iContainer = aContainer;
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		// Returns an empty string rather than null, so callers comparing module codes get a value
		// that can be dereferenced.
		return "";
	}

	@Override
	public ArrayList<CustomActionKeyFunction> getAddedCustomActionList() {
		// A new empty list is returned when the container is missing or its list is null, so this
		// method never returns null.
		if (iContainer != null && iContainer.getAddedCustomActionList() != null) {
			return iContainer.getAddedCustomActionList();
		}
		return new ArrayList<>();
	}

	@Override
	public Hashtable<FunctionKeyObject, Boolean> getAddedFixFunctionActivationHash() {
		// Unlike the list getter, only a missing container leads to the empty default here. If the
		// container itself returns null, that null is passed on unchanged.
		return iContainer != null ? iContainer.getAddedFixFunctionActivationHash() : new Hashtable<>();
	}

	@Override
	public void functionENTERPerformed(ActionEvent e) {
		// The ActionEvent is dropped and the container gets no event details. Every function key
		// handler below follows the same pattern.
		iContainer.functionENTERPerformed();
	}

	@Override
	public void functionF1Performed(ActionEvent e) {
		iContainer.functionF1Performed();
	}

	@Override
	public void functionF2Performed(ActionEvent e) {
		iContainer.functionF2Performed();
	}

	@Override
	public void functionF3Performed(ActionEvent e) {
		iContainer.functionF3Performed();
	}

	@Override
	public void functionF4Performed(ActionEvent e) {
		iContainer.functionF4Performed();
	}

	@Override
	public void functionF5Performed(ActionEvent e) {
		iContainer.functionF5Performed();
	}

	@Override
	public void functionF6Performed(ActionEvent e) {
		iContainer.functionF6Performed();
	}

	@Override
	public void functionF7Performed(ActionEvent e) {
		iContainer.functionF7Performed();
	}

	@Override
	public void functionF8Performed(ActionEvent e) {
		iContainer.functionF8Performed();
	}

	@Override
	public void functionF9Performed(ActionEvent e) {
		iContainer.functionF9Performed();
	}

	@Override
	public void functionF10Performed(ActionEvent e) {
		iContainer.functionF10Performed();
	}

	@Override
	public void functionF11Performed(ActionEvent e) {
		iContainer.functionF11Performed();
	}

	@Override
	public void functionF12Performed(ActionEvent e) {
		iContainer.functionF12Performed();
	}

	@Override
	public void functionF13Performed(ActionEvent e) {
		iContainer.functionF13Performed();
	}

	@Override
	public void functionF14Performed(ActionEvent e) {
		iContainer.functionF14Performed();
	}

	@Override
	public void functionF15Performed(ActionEvent e) {
		iContainer.functionF15Performed();
	}

	@Override
	public void functionF16Performed(ActionEvent e) {
		iContainer.functionF16Performed();
	}

	@Override
	public void functionF17Performed(ActionEvent e) {
		iContainer.functionF17Performed();
	}

	@Override
	public void functionF18Performed(ActionEvent e) {
		iContainer.functionF18Performed();
	}

	@Override
	public void functionF19Performed(ActionEvent e) {
		iContainer.functionF19Performed();
	}

	@Override
	public void functionF20Performed(ActionEvent e) {
		iContainer.functionF20Performed();
	}

	@Override
	public void functionF21Performed(ActionEvent e) {
		iContainer.functionF21Performed();
	}

	@Override
	public void functionF22Performed(ActionEvent e) {
		iContainer.functionF22Performed();
	}

	@Override
	public void functionF23Performed(ActionEvent e) {
		iContainer.functionF23Performed();
	}

	@Override
	public void functionF24Performed(ActionEvent e) {
		// F24 is the last key forwarded. ENTER and all 24 function keys each map one-to-one onto a
		// container method with the same name.
		iContainer.functionF24Performed();
	}
}
