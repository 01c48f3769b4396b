package Telbetix.smeui.uidoc;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class represents a document listener for the DOC objects.
 * The document listener checks for any changes in the document and updates accordingly the save button
 */

public class UIDocDocumentListener implements DocumentListener  {
	
	// reference to the document panel
    UIDocPanel iDocPanel = null; 
    
    
	//*****************************************************
	//               constructor
	//*****************************************************
    
	// creates a new UIDocDocumentListener object.
	// @param aDocPanel a reference to the document panel
	public UIDocDocumentListener(UIDocPanel aDocPanel)
	{
		iDocPanel = aDocPanel;
	}

	
	//*****************************************************
	//              public methods
	//*****************************************************
	/**
	 * This method register a change update in the text under the panel.
	 * 
	 * @param aDocEv the event fired
	 */
	@Override
	public void changedUpdate(DocumentEvent aDocEv){
		// Attribute-only changes reported by a styled document also arrive here, so formatting
		// changes mark the document modified just like text edits.
		setChanges();
	}

	/**
	 * This method is called every time the document text is deleted.
	 * 
	 * @param aDocEv the event fired
	 */
	@Override
	public void removeUpdate(DocumentEvent aDocEv){
		setChanges();
	}

	/**
	 * This method is called every time the document text is inserted.
	 * 
	 * @param aDocEv the event fired
	 */
	@Override
	public void insertUpdate(DocumentEvent aDocEv){
		setChanges();
	}

	/**
	 * This method marks the document as changed and updates the save button
	 */
	public void setChanges(){
		// Every insert, remove or attribute change sets the modified flag; the save button then
		// follows getModifiedCondition, so a modified document can still leave save disabled.
		iDocPanel.setModified(true);  // mark the document as modified
		// enable the save button if the panel's modified condition holds, disable otherwise
		if (iDocPanel.getModifiedCondition() ){
			iDocPanel.setStateButtonSave(true);
		} else {
			iDocPanel.setStateButtonSave(false); 
		}
    }
    
}
