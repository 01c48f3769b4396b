/*
 * Gives first-letter navigation the text to match for a tree node: the "Codice" attribute of a
 * dom4j Element, or, for any other content, an empty string after logging the node.
 */
package Telbetix.smeui.uitree.event;

import Telbetix.smec_s.utility.AbstractTreeFirstLetterNavigationAdapter;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uitree.UITree;

import org.dom4j.Element;

public class UITreeFLNAdapter extends AbstractTreeFirstLetterNavigationAdapter {
	
	public UITreeFLNAdapter(UITree aTree) {
		super(aTree);
	}
		
	@Override
	public String getEvaluationString(Object aNodeContent) {
		String vCodice = "";
		if (aNodeContent instanceof Element) {
			Element vBrotherElement = (Element)aNodeContent;
			// dom4j returns null when the attribute is absent, so the result can be null.
			vCodice = vBrotherElement.attributeValue("Codice");
		} else LogManager.logSYSOUT("Non è DefaultElement: " + aNodeContent);
		return vCodice;
	}
}
