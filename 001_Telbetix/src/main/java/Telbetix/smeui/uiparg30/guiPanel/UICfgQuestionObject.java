package Telbetix.smeui.uiparg30.guiPanel;

import Telbetix.smeui.uiparg30.UILoocUpRuntime;

import org.dom4j.Element;

/**
 * Domanda di configurazione (Parametro CFD_CFG): le sue sottodomande sono gli Oggetto figli.
 */
public class UICfgQuestionObject extends UIQuestionObject {

	public UICfgQuestionObject(Element aElement, UILoocUpRuntime aRuntime) {
		super(aElement, aRuntime);
	}

	/** vero se la domanda sta dentro un'altra domanda */
	public boolean isSubQuestion() {
		Element vParent = iElement.getParent();
		return vParent != null && "Oggetto".equals(vParent.getName());
	}
}
