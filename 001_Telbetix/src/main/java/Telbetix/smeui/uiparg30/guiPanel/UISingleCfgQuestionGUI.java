package Telbetix.smeui.uiparg30.guiPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.dom4j.Element;

import Telbetix.smeui.uiobjectfield.UIObjectField;

/**
 * Domanda di configurazione: una riga per ogni sottodomanda; la risposta e' quella della prima.
 */
public class UISingleCfgQuestionGUI extends UIAbstractQuestionGUI {

	private static final long serialVersionUID = 1L;

	private List<UIObjectQuestionGUI> iSubGuis = new ArrayList<UIObjectQuestionGUI>();

	public UISingleCfgQuestionGUI(UICfgQuestionObject aQuestionObj) {
		super(aQuestionObj);
		List<?> vSub = aQuestionObj.getElement().elements("Oggetto");
		JPanel vPanel = new JPanel(new GridLayout(Math.max(vSub.size(), 1), 1));
		for (Object vObj : vSub) {
			UIObjectQuestionGUI vGui = new UIObjectQuestionGUI(new UICfgQuestionObject((Element) vObj, aQuestionObj.iRuntime));
			iSubGuis.add(vGui);
			vPanel.add(vGui);
		}
		add(vPanel, BorderLayout.CENTER);
	}

	public UIObjectField getFirstQuestionAsObjectField() {
		return iSubGuis.isEmpty() ? null : iSubGuis.get(0).iObjectField;
	}

	public String getValue() {
		return iSubGuis.isEmpty() ? "" : iSubGuis.get(0).getValue();
	}

	public void setValue(String aValue) {
		if (!iSubGuis.isEmpty()) {
			iSubGuis.get(0).setValue(aValue);
		}
	}

	@Override
	public void publishResponse() {
		for (UIObjectQuestionGUI vGui : iSubGuis) {
			vGui.publishResponse();
		}
	}
}
