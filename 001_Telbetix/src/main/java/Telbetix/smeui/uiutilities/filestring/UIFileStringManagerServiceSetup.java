/*
 * Declares the setup for the file-string manager service as a subclass of UIInternalServiceSetup,
 * holding one enum of functions and one of parameters whose constants each carry an Italian label.
 */
package Telbetix.smeui.uiutilities.filestring;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.internalservices.UIInternalServiceSetup;

import java.util.ArrayList;

/**
 * Setup valido per il servizio del gestore di File manager
 * 
 *
 */

public class UIFileStringManagerServiceSetup extends UIInternalServiceSetup { 
	
	/**
	 * Each constant passes its label to the constructor, which stores it in the private desc
	 * field.
	 */
	public enum FunMet {
		EXT("Estrai costanti");
		 
		private String desc = null;
		
		FunMet(String value) {
			desc = value;
		}
	}  
	
	public enum Param {
		Ext("Estensione");
		
		private String desc = null; 
		
		Param(String value) {
			desc = value;
		}
	}
	
	@Override
	public ArrayList<String> getListaFunMetodi() {
		return null;
	}
	
	@Override
	public ArrayList<String> getListaParametri(String aFunMetodo) {
		return null;
	}
	
	public ArrayList<UIFunInputStructure> getListaPrototipi(String aFunMetodo) {
		return null;
	}

}
