package Telbetix.smeui.uidoc.rulesbuild;

import Telbetix.smec_s.utility.StringUtility;

import javax.swing.tree.DefaultMutableTreeNode;

import org.dom4j.Element;

//TreeNode che contiene l'elemento del menu con la  descrizione che rappresenta il testo del nodo
class SelectionTreeNode extends DefaultMutableTreeNode
{
  private static final long serialVersionUID = 1L;
  Element iContent = null;

  /**
   * The Element is also passed as the user object of DefaultMutableTreeNode.
   */
  public SelectionTreeNode(Element aContent)
  {
    super(aContent);
    iContent = aContent;
  }

  //Ritorna la descrizione di un nodo dell'albero
  public String toString()
  {
    // JTree uses toString as the node label. When Dec is empty, the label falls back to Content.
    String vDec = iContent.attributeValue("Dec");
    if (StringUtility.isEmpty(vDec))
    {
      vDec = iContent.attributeValue("Content");
    }
    return(vDec);
  }
  
  /**
   * Returns the value handed back by the dialog, which is not necessarily the label shown.
   */
  public String getContentCode()
  {
    return(iContent.attributeValue("Content"));
  }
  
}
