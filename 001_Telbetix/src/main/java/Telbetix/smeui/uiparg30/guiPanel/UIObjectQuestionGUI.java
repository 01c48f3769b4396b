package Telbetix.smeui.uiparg30.guiPanel;

import Telbetix.smeui.uiobjectfield.UIObjectField;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * Domanda con risposta di tipo oggetto: campo oggetto con ricerca.
 */
public class UIObjectQuestionGUI extends UIAbstractQuestionGUI {

	private static final long serialVersionUID = 1L;

	public UIObjectField iObjectField = null;

	public UIObjectQuestionGUI(UIQuestionObject aQuestionObj) {
		super(aQuestionObj);
		iObjectField = new UIObjectField(this, null, null, aQuestionObj.getTipoOggettoRisposta(), aQuestionObj.getParametroOggettoRisposta(),
				aQuestionObj.getLunghezza(), aQuestionObj.getDecimali(), new JLabel());
		iObjectField.setName(aQuestionObj.getCodice());
		iObjectField.setValue(aQuestionObj.getRisposta());
		add(iObjectField, BorderLayout.CENTER);
	}

	public String getValue() {
		return iObjectField.getResponse();
	}

	public void setValue(String aValue) {
		iObjectField.setValue(aValue);
	}

	@Override
	public void grabFocus() {
		iObjectField.requestFocus();
	}
}
