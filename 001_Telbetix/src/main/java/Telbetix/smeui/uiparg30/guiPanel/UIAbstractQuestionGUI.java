package Telbetix.smeui.uiparg30.guiPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * Riga di una domanda: testo della domanda, campo della risposta, interruttori "non
 * controllare" e "salta regola". Invio passa alla domanda seguente.
 */
public abstract class UIAbstractQuestionGUI extends JPanel {

	private static final long serialVersionUID = 1L;

	public UIQuestionObject iQuestionObj = null;
	public JToggleButton iUIToggleNonCtrl = new JToggleButton("NC");
	public JToggleButton iUIToggleSkipRule = new JToggleButton("SR");
	public JLabel iQuestionTextLabel = new JLabel();
	private boolean iSkipRule = false;

	public UIAbstractQuestionGUI(UIQuestionObject aQuestionObj) {
		super(new BorderLayout(4, 0));
		iQuestionObj = aQuestionObj;
		iQuestionTextLabel.setText(aQuestionObj.getTesto());
		iQuestionTextLabel.setPreferredSize(new Dimension(220, 22));
		iUIToggleNonCtrl.setToolTipText("Non controllare");
		iUIToggleSkipRule.setToolTipText("Salta regola");
		iUIToggleNonCtrl.addActionListener(new ToggleForzaturaActionListener(this));
		iUIToggleSkipRule.addActionListener(new iUIToggleSkipRule_ActionListener(this));
		JPanel vToggles = new JPanel();
		vToggles.add(iUIToggleNonCtrl);
		vToggles.add(iUIToggleSkipRule);
		add(iQuestionTextLabel, BorderLayout.WEST);
		add(vToggles, BorderLayout.EAST);
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		getActionMap().put("ENTER", new UIAbstractQuestionGUI_ENTER_actionAdapter(this));
	}

	public UIQuestionObject getQuestionObj() {
		return iQuestionObj;
	}

	/** valore digitato della risposta */
	public abstract String getValue();

	/** mostra il valore della risposta */
	public abstract void setValue(String aValue);

	/** registra la risposta digitata */
	public void publishResponse() {
		if (iQuestionObj.iRuntime != null) {
			iQuestionObj.iRuntime.setResponse(iQuestionObj, iQuestionObj.getTipoOggettoRisposta(), iQuestionObj.getParametroOggettoRisposta(),
					getValue(), null, iUIToggleNonCtrl.isSelected());
		}
	}

	void enter_actionPerformed(ActionEvent e) {
		publishResponse();
		transferFocus();
	}

	void iUIToggleSkipRule_actionPerformed(ActionEvent e) {
		iSkipRule = iUIToggleSkipRule.isSelected();
	}

	public boolean isSkipRule() {
		return iSkipRule;
	}
}
