package Telbetix.smeui.uidoc.rulesbuild;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooser of the variables of a rule from the configurator's environment: a section attribute
 * (S.section.attribute), a question (its code), a question attribute (D.question.attribute) or
 * an attribute of a question's value (A.question.attribute). The last combo changed gives the
 * variable; OK closes the dialog.
 */
public class VarObjectSelectorDialog extends JDialog implements RuleObjectSelector {

	private static final long serialVersionUID = 1L;

	RuleEnviroment iEnv = null;
	JComboBox iSectionCombo = new JComboBox();
	JComboBox iAttributeForSectionCombo = new JComboBox();
	JComboBox iQuestionForAttributeCombo = new JComboBox();
	JComboBox iAttributeForQuestionCombo = new JComboBox();
	JComboBox iQuestionForValueAttributeCombo = new JComboBox();
	JComboBox iAttributeForQuestionValueCombo = new JComboBox();
	JLabel iVariableLab = new JLabel(" ");
	JButton iOkButton = new JButton("OK");
	String iVariable = "";

	public VarObjectSelectorDialog(Frame aOwner, RuleEnviroment aEnv) {
		super(aOwner, "Variabili", true);
		iEnv = aEnv;
		fill(iSectionCombo, aEnv.getSectionList());
		fill(iAttributeForSectionCombo, aEnv.getSectionAttribList());
		fill(iQuestionForAttributeCombo, aEnv.getQuestionList());
		fill(iAttributeForQuestionCombo, aEnv.getQuestionAttribList());
		fill(iQuestionForValueAttributeCombo, aEnv.getQuestionList());
		JPanel vFields = new JPanel(new GridLayout(6, 2));
		vFields.add(new JLabel("Sezione: "));
		vFields.add(iSectionCombo);
		vFields.add(new JLabel("Attributo di sezione: "));
		vFields.add(iAttributeForSectionCombo);
		vFields.add(new JLabel("Domanda: "));
		vFields.add(iQuestionForAttributeCombo);
		vFields.add(new JLabel("Attributo di domanda: "));
		vFields.add(iAttributeForQuestionCombo);
		vFields.add(new JLabel("Domanda (valore): "));
		vFields.add(iQuestionForValueAttributeCombo);
		vFields.add(new JLabel("Attributo del valore: "));
		vFields.add(iAttributeForQuestionValueCombo);
		JPanel vButtons = new JPanel();
		vButtons.add(iOkButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(vFields, BorderLayout.NORTH);
		getContentPane().add(iVariableLab, BorderLayout.CENTER);
		getContentPane().add(vButtons, BorderLayout.SOUTH);
		iSectionCombo.addItemListener(new VarObjectSelectorDialog_iSectionCombo_itemAdapter(this));
		iAttributeForSectionCombo.addItemListener(new VarObjectSelectorDialog_iAttributeForSectionCombo_itemAdapter(this));
		iQuestionForAttributeCombo.addItemListener(new VarObjectSelectorDialog_iQuestionForAttributeCombo_itemAdapter(this));
		iAttributeForQuestionCombo.addItemListener(new VarObjectSelectorDialog_iQuestionForAttributeCombo_itemAdapter(this));
		iQuestionForValueAttributeCombo.addItemListener(new VarObjectSelectorDialog_iQuestionForValueAttributeCombo_itemAdapter(this));
		iAttributeForQuestionValueCombo.addItemListener(new VarObjectSelectorDialog_iAttributeForQuestionValueCombo_itemAdapter(this));
		iOkButton.addActionListener(new VarObjectSelectorDialog_iOkButton_actionAdapter(this));
		pack();
	}

	private static void fill(JComboBox aCombo, java.util.List aList) {
		aCombo.addItem("");
		for (int i = 0; aList != null && i < aList.size(); i++)
			aCombo.addItem(aList.get(i));
	}

	private static String code(JComboBox aCombo) {
		Object vItem = aCombo.getSelectedItem();
		return vItem instanceof RuleEnvObject ? ((RuleEnvObject) vItem).getCodice() : "";
	}

	private void setVariable(String aVariable) {
		iVariable = aVariable;
		iVariableLab.setText(aVariable.length() > 0 ? aVariable : " ");
	}

	void iSectionCombo_itemStateChanged(ItemEvent e) {
		iAttributeForSectionCombo_itemStateChanged(e);
	}

	void iAttributeForSectionCombo_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED && code(iSectionCombo).length() > 0)
			setVariable(code(iAttributeForSectionCombo).length() > 0 ? "S." + code(iSectionCombo) + "." + code(iAttributeForSectionCombo) : "");
	}

	void iQuestionForAttributeCombo_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		String vQuestion = code(iQuestionForAttributeCombo);
		String vAttribute = code(iAttributeForQuestionCombo);
		setVariable(vAttribute.length() > 0 && vQuestion.length() > 0 ? "D." + vQuestion + "." + vAttribute : vQuestion);
	}

	/**
	 * Once a question is chosen, the attribute codes of the environment are offered for its value.
	 */
	void iQuestionForValueAttributeCombo_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		iAttributeForQuestionValueCombo.removeAllItems();
		iAttributeForQuestionValueCombo.addItem("");
		String vQuestion = code(iQuestionForValueAttributeCombo);
		if (vQuestion.length() > 0)
			for (int i = 0; i < iEnv.getQuestionAttribList().size(); i++)
				iAttributeForQuestionValueCombo.addItem(iEnv.getQuestionAttribList().get(i));
	}

	void iAttributeForQuestionValueCombo_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED && code(iQuestionForValueAttributeCombo).length() > 0
				&& code(iAttributeForQuestionValueCombo).length() > 0)
			setVariable("A." + code(iQuestionForValueAttributeCombo) + "." + code(iAttributeForQuestionValueCombo));
	}

	void iOkButton_actionPerformed(ActionEvent e) {
		setVisible(false);
	}

	/**
	 * Shows the dialog and returns the variable chosen ("" for none).
	 */
	public String getVariable() {
		setVariable("");
		setVisible(true);
		return iVariable;
	}

	/**
	 * Asks a value of the variable's type (number, date, yes/no).
	 */
	public String getValore(String aVariable) throws RuleException {
		RuleEnvObject vVar = iEnv.getVariableEnvObj(aVariable);
		if (vVar == null)
			throw new RuleException(1, "Variabile " + aVariable + " non definita");
		UIInsertSingleDialogValue vDialog = new UIInsertSingleDialogValue(vVar.getTipo());
		vDialog.setModal(true);
		vDialog.setVisible(true);
		return vDialog.returnSingleValue();
	}
}
