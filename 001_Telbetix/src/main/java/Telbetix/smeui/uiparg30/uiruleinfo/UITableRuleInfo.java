/*
 * Shows rule execution information in a modal dialog built around a JTable backed by
 * UITableModelRuleInfo, with two buttons below the table. Both constructors store the vector and
 * call buildDialog, which lays out the components, sets the column widths, attaches a double-click
 * handler that pops up one row's values, and finally sizes and shows the dialog. Each button hides
 * and disposes the dialog; only the second sets the flag that getResult reports.
 */
package Telbetix.smeui.uiparg30.uiruleinfo;

import Telbetix.djava.cfwebexec.RuleExecInfoVector;
import Telbetix.djava.utility.XmlUtility;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uiparg30.UILoocUpRuntime;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class UITableRuleInfo extends ParentModalDialog {
	private static final long serialVersionUID = 1L;
	RuleExecInfoVector iVectorInfo = null;
	JTable iTableRuleInfo = new JTable();
	JPanel iPanelButton = new JPanel();
	JButton iButtonOk = new JButton();
	JButton iButtonClear = new JButton();

	public UITableRuleInfo(Frame aParent, RuleExecInfoVector aVectorInfo) {
		super(aParent, LangManager.getMessage("MSG.0180"), true);
		iVectorInfo = aVectorInfo;
		buildDialog();
	}

	public UITableRuleInfo(Dialog aParent, RuleExecInfoVector aVectorInfo) {
		super(aParent, LangManager.getMessage("MSG.0180"), true);
		iVectorInfo = aVectorInfo;
		buildDialog();
	}

	private void buildDialog() {
		try {
			// A failure here is only logged and setup goes on, but the width loop below relies on
			// jbInit having set the model with its ten columns.
			jbInit();
		} catch (Exception e) {
			LogManager.error(LogManager.LOGGER.G30, e);
		}
		TableColumn column = null;
		// One preferred width per model column, in the model's column order.
		int[] vSize = { 30, 30, 50, 80, 35, 460, 60, 80, 60, 110 };
		for (int i = 0; i < vSize.length; i++) {
			column = iTableRuleInfo.getColumnModel().getColumn(i);
			column.setPreferredWidth(vSize[i]);
		}

		iTableRuleInfo.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {

				if (XmlUtility.isLogRuntimeEnabled()) {
					LogManager.info(UILoocUpRuntime.LOG_CODE, "cliccato su " + e.paramString());
				}

				// A double click lists every column's name and value on its own HTML line for the
				// selected row, and the title shows that row counted from 1.
				if (e.getClickCount() == 2) {
					int vSelRow = iTableRuleInfo.getSelectedRow();
					StringBuffer vRows = new StringBuffer("<html>");
					for (int i = 0; i < iTableRuleInfo.getModel().getColumnCount(); i++) {
						vRows.append(iTableRuleInfo.getModel().getColumnName(i));
						vRows.append(": ");
						vRows.append(iTableRuleInfo.getModel().getValueAt(vSelRow, i));
						vRows.append("<br>");
					}
					vRows.append("</html>");
					String vTitle = "Riga selezionata " + String.valueOf(vSelRow + 1);
					 ExtendedOptionPane.showInfoDialog(UITableRuleInfo.this,
					 vTitle, vRows.toString());
				}
			}
		});

		setSize(1024, 600);
		// The dialog is shown from inside the constructor, once its size is set.
		show();
	}

	private void jbInit() throws Exception {
		// The model reads iVectorInfo, so each constructor sets that field before calling
		// buildDialog.
		iTableRuleInfo.setModel(new UITableModelRuleInfo(iVectorInfo));
		iButtonOk.addActionListener(new UITableRuleInfo_iButtonOk_actionAdapter(this));
		iButtonClear.addActionListener(new UITableRuleInfo_iButtonClear_actionAdapter(this));
		JScrollPane vScrollPane = new JScrollPane(iTableRuleInfo);
		iTableRuleInfo.setPreferredScrollableViewportSize(new Dimension(600, 360));
		this.getContentPane().add(vScrollPane, BorderLayout.CENTER);
		iButtonOk.setText(LangManager.getMessage("MSG.0084"));
		iButtonClear.setText(LangManager.getMessage("MSG.0181"));
		this.getContentPane().add(iPanelButton, BorderLayout.SOUTH);
		iPanelButton.add(iButtonOk, null);
		iPanelButton.add(iButtonClear, null);
	}

	void iButtonOk_actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}

	/**
	 * Field initializers run before any constructor body, so this is false before the dialog is
	 * shown, even though it is declared down here.
	 */
	boolean iResult = false;

	void iButtonClear_actionPerformed(ActionEvent e) {
		iResult = true;
		setVisible(false);
		dispose();
	}

	public boolean getResult() {
		return iResult;
	}
}
