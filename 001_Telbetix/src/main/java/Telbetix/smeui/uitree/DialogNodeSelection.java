/*
 * Lets the user pick one element of an XML document from a tree shown in a dialog. Each
 * constructor builds a SimpleTreePanel over the document, passing this dialog as the callback,
 * expands it ten levels, hides the OK button and shows the dialog last. When the panel reports a
 * choice through notifySelectedElement, the element is stored and the dialog is hidden. Callers
 * then read it with getResult, which stays null if the dialog was closed through actionOK instead.
 */
package Telbetix.smeui.uitree;

import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smeui.uicommand.UILoocUpDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import org.dom4j.Document;
import org.dom4j.Element;

public class DialogNodeSelection extends UILoocUpDialog implements SelectedElementInterface {

    private static final long serialVersionUID = 1L;

    /**
     * Null until notifySelectedElement runs; actionOK leaves it unchanged.
     */
    private         Element       iResult         = null;
    
    boolean iSelectLeaf = true;
    private SimpleTreePanel iSimpleTreePanel = null;
    
    public DialogNodeSelection (Dialog aParent, Document aXmlDocument, String aTitle, boolean aSelectLeaf)
    {
      super(aParent, true);
      
      setTitle(aTitle);
      
      iSelectLeaf = aSelectLeaf;
      
      getCenterPanel().setLayout(new BorderLayout());
      
      iSimpleTreePanel = new SimpleTreePanel(aXmlDocument, this);
      iSimpleTreePanel.expandLevels(10);
      getCenterPanel().add(iSimpleTreePanel, BorderLayout.CENTER);
      getOKButton().setVisible(false);
      
      setSize(new Dimension(400, 500));
      // Called only after the size and content are set, so the tree is complete when the dialog
      // appears.
      setVisible(true);
    }   
    
    public DialogNodeSelection (Frame aParent, Document aXmlDocument, String aTitle, boolean aSelectLeaf)
    {
      super(aParent, true);
      
      setTitle(aTitle);
      
      iSelectLeaf = aSelectLeaf;
      
      getCenterPanel().setLayout(new BorderLayout());
      
      iSimpleTreePanel = new SimpleTreePanel(aXmlDocument, this);
      iSimpleTreePanel.expandLevels(10);
      getCenterPanel().add(iSimpleTreePanel, BorderLayout.CENTER);
      getOKButton().setVisible(false);
      
      setSize(new Dimension(400, 500));
      setVisible(true);
    } 
    

    public DialogNodeSelection (ParentModalDialog aParent, Document aXmlDocument, String aTitle, boolean aSelectLeaf)
    {
      super(aParent, true);
      
      setTitle(aTitle);
      
      iSelectLeaf = aSelectLeaf;
      
      getCenterPanel().setLayout(new BorderLayout());
      
      iSimpleTreePanel = new SimpleTreePanel(aXmlDocument, this);
      iSimpleTreePanel.expandLevels(10);
      getCenterPanel().add(iSimpleTreePanel, BorderLayout.CENTER);
      getOKButton().setVisible(false);
      
      setSize(new Dimension(400, 500));
      setVisible(true);
    }   
    

    
    public Element getResult()
    {
      return iResult;
    }
    
    
  public void notifySelectedElement(Element aSelected)
  {
    // The result is stored before hiding, so it is already set when the dialog closes.
    iResult = aSelected;
    setVisible(false);
  }

  
  public void actionOK (ActionEvent evt)
  {
    setVisible(false);
  }  
  
  
  
  
}
