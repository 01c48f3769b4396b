/*
 * Turns Swing selection changes into SelectionEvents broadcast through the owning UITreePanel.
 * Each event carries the selected node's dom4j Element, or an empty Base element when the node's
 * GRA attribute marks it as not clickable.
 */
package Telbetix.smeui.uitree.event;

import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uitree.UITreeNode;
import Telbetix.smeui.uitree.UITreePanel;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.dom4j.Element;

public class UITreeSelectionListener implements TreeSelectionListener {
	UITreePanel iTreePanel;

	public UITreeSelectionListener(UITreePanel aTreePanel) {
		iTreePanel = aTreePanel;
	}

	public void valueChanged(TreeSelectionEvent e) {
		UITreeNode vSelectedTreeNode = (UITreeNode)iTreePanel.getTree().getLastSelectedPathComponent();
		// A cleared selection, the root node or non-Element content notifies no listener.
		if(vSelectedTreeNode!=null) {
			if (vSelectedTreeNode.isRoot()) {
				return;
			}
			Object vNode = vSelectedTreeNode.getUserObject();
			if (vNode instanceof Element){
				Element vElement = (Element)vNode;
				
				// il secondo carattere di GRA uguale a "n" indica un elemento non cliccabile
				String vClickable = vElement.attributeValue("GRA", "");
				// A GRA shorter than two characters counts as clickable; for example "An" yields
				// "n" and is blocked, while "A" yields "".
				if (vClickable !=null && vClickable.length()>=2){
					vClickable = vClickable.substring(1,2);
				} else {
					vClickable = "";
				}
				if ("n".equalsIgnoreCase(vClickable)){
					// Listeners still get an event, but it carries an empty root element instead
					// of the node's data.
					vElement = UIXmlUtilities.buildDocumentFromXmlString("<?xml version=\"1.0\" encoding=\""+MainApplication.ENCODING+"\"?><Base/>").getRootElement();
				}
				
				iTreePanel.notifyToAllListener(new SelectionEvent(iTreePanel.getTree(),vElement));
			}
		}
	}
}
