package Telbetix.smeui.uitree;

import org.dom4j.Element;

/**
 * Riceve l'elemento scelto in un albero.
 */
public interface SelectedElementInterface {

	public void notifySelectedElement(Element aElement);
}
