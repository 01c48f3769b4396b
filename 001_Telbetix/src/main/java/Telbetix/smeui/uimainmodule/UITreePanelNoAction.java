/*
 * Tree panel built from a document's root element whose leaf execution is empty, so selecting a
 * leaf triggers no action.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smeui.uitree.UITreePanel;

import org.dom4j.Document;

public class UITreePanelNoAction extends UITreePanel {

    private static final long serialVersionUID = -1837678157029478367L;

    public Document iXmlTree = null;

    /**
     * The document must be non-null; its root goes to the superclass and the whole document is
     * kept in iXmlTree.
     */
    public UITreePanelNoAction(Document aXmlTree) {
        super(null, aXmlTree.getRootElement(), "A01", true, true);
        iXmlTree = aXmlTree;
    }

    public void executeSelectedLeaf() {
    }

}
