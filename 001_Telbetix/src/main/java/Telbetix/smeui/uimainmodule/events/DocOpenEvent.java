/*
 * A document-opening event that carries a list of managed files and reports the same "DOC_EVENT"
 * type as DocEvent, so the type string alone does not tell the two apart.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.util.ArrayList;

public class DocOpenEvent extends GenericGuiEvent {

	ArrayList iManagedFiles = new ArrayList();

	public DocOpenEvent(Object source, UIFunInputStructure funInput) {
		super(source, funInput, null);
	}
	
	@Override
	public String getEventType() {
		return "DOC_EVENT";
	    }
	
	public ArrayList getManagedFiles(){
		return iManagedFiles;
	}
	
	public void addManagedFiles(ArrayList aFilesList){
		iManagedFiles.addAll(aFilesList);
	}
	
	public void setManagedFiles(ArrayList aFilesList){
		// The list is stored by reference, so later additions go into the caller's own list.
		iManagedFiles = aFilesList;
	}
	}
