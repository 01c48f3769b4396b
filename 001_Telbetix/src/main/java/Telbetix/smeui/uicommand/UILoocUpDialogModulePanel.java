/*
 * A center panel that declares which fixed function keys are active and forwards each function-key
 * callback, Enter and F1 to F24, to the owning UILoocUpDialogExtended, where the handling lives.
 * Custom actions are kept in its own lazily created list, separate from the dialog's list. Every
 * forwarding method depends on the container passed to the constructor.
 */
package Telbetix.smeui.uicommand;

import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.CustomActionKeyFunction;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.KeyStroke;

public class UILoocUpDialogModulePanel extends AbstractModulePanel {

	private static final long serialVersionUID = -8622168917617897050L;
	
	private ArrayList<CustomActionKeyFunction> iAddedCustomActionList;
	/**
	 * Receives each forwarded key; a null container makes every forwarding method throw.
	 */
	UILoocUpDialogExtended iContainer = null;

	public boolean isMenuModule()
	{
		return false;
	}
	public String getModuleCode()
	{
		return "";
	}
	public UILoocUpDialogModulePanel( MainGuiFrame aMainPanel, UIFunInputStructure aFunInput, UILoocUpDialogExtended aContainer )
	{
		super( aMainPanel, aFunInput );
		iContainer = aContainer;
	}
	/**
	 * Never returns null: the list is created on first access and the same instance is returned
	 * afterwards, so callers may add to it directly.
	 */
	public ArrayList<CustomActionKeyFunction> getAddedCustomActionList() {
		if( iAddedCustomActionList == null )
		{
			iAddedCustomActionList = new ArrayList<CustomActionKeyFunction>();
		}
		return iAddedCustomActionList;
	}	
		
	/**
	 * Appends without looking for a row with the same stroke, so a repeated stroke produces
	 * several rows; the dialog's addCustomAction replaces instead.
	 */
	public void addCustomAction( KeyStroke aKeyStroke, FunctionKeyObject aButtonKey, UIAbstractAction aAction )
	{
		if( iAddedCustomActionList == null )
		{
			iAddedCustomActionList = new ArrayList<CustomActionKeyFunction>();
		}
		iAddedCustomActionList.add( getCustomActionHashRow( aKeyStroke, aButtonKey, aAction ));
	}
	
	/**
	 * Builds a new map on each call. Only F3, F12 and ENTER map to TRUE; F3 and F12 carry
	 * localized labels LAB.0010 and LAB.0015, and in the base dialog both clear the result and
	 * hide it. Keys not listed, such as F4, F6 to F11 or F13 to F16, are absent from the map
	 * rather than FALSE.
	 */
	public Hashtable<FunctionKeyObject,Boolean> getAddedFixFunctionActivationHash() {
		Hashtable<FunctionKeyObject,Boolean> vFixedFunctionMap = new Hashtable<FunctionKeyObject,Boolean> ();

		vFixedFunctionMap.put( new FunctionKeyObject(F01_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(F02_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(F03_KEY, LangManager.getMessage("LAB.0010")),Boolean.TRUE);
		vFixedFunctionMap.put( new FunctionKeyObject(F05_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(F12_KEY, LangManager.getMessage("LAB.0015")),Boolean.TRUE);
		vFixedFunctionMap.put( new FunctionKeyObject(F17_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(F18_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(F19_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(F20_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(F21_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(F22_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(F23_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(F24_KEY, ""),Boolean.FALSE);
		vFixedFunctionMap.put( new FunctionKeyObject(ENTER_KEY, ""),Boolean.TRUE);
		vFixedFunctionMap.put( new FunctionKeyObject(CTRL_KEY, ""),new Boolean( false ));
		return vFixedFunctionMap;
	}
	public void functionENTERPerformed(ActionEvent e) {
		// The event argument is dropped, and the dialog's handler calls actionOK with null.
		iContainer.functionENTERPerformed();
	}
	public void functionF10Performed() {
		// Each Fn method forwards unchanged; in the base dialog only F3 and F12 do anything, and
		// the other handlers are empty.
		iContainer.functionF10Performed();
	}
	public void functionF11Performed() {
		iContainer.functionF11Performed();
	}
	public void functionF12Performed() {
		iContainer.functionF12Performed();
	}
	public void functionF13Performed() {
		iContainer.functionF13Performed();
	}
	public void functionF14Performed() {
		iContainer.functionF14Performed();
	}
	public void functionF15Performed() {
		iContainer.functionF15Performed();
	}
	public void functionF16Performed() {
		iContainer.functionF16Performed();
	}
	public void functionF17Performed() {
		iContainer.functionF17Performed();
	}
	public void functionF18Performed() {
		iContainer.functionF18Performed();
	}
	public void functionF19Performed() {
		iContainer.functionF19Performed();
	}
	public void functionF1Performed() {
		iContainer.functionF1Performed();
	}
	public void functionF20Performed() {
		iContainer.functionF20Performed();
	}
	public void functionF21Performed() {
		iContainer.functionF21Performed();
	}
	public void functionF22Performed() {
		iContainer.functionF22Performed();
	}
	public void functionF23Performed() {
		iContainer.functionF23Performed();
	}
	public void functionF24Performed() {
		iContainer.functionF24Performed();
	}
	public void functionF2Performed() {
		iContainer.functionF2Performed();
	}
	public void functionF3Performed() {
		iContainer.functionF3Performed();
	}
	public void functionF4Performed() {
		iContainer.functionF4Performed();
	}
	public void functionF5Performed() {
		iContainer.functionF5Performed();
	}
	public void functionF6Performed() {
		iContainer.functionF6Performed();
	}
	public void functionF7Performed() {
		iContainer.functionF7Performed();
	}
	public void functionF8Performed() {
		iContainer.functionF8Performed();
	}
	public void functionF9Performed() {
		iContainer.functionF9Performed();
	}

	
}
