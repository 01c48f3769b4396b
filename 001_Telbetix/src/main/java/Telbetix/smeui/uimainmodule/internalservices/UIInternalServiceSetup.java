/*
 * Base for an internal service's setup: it holds a service code and leaves subclasses to list the
 * function methods and the parameters of each one.
 */
package Telbetix.smeui.uimainmodule.internalservices;

import java.util.ArrayList;

public abstract class UIInternalServiceSetup {
	private String iServiceCode;

	public String getServiceCode() {
		return iServiceCode;
	}

	public void setServiceCode(String aServiceCode) {
		this.iServiceCode = aServiceCode;
	}
	
	public abstract ArrayList<String> getListaFunMetodi();
	
	public abstract ArrayList<String> getListaParametri(String aFunMetodo);

}
