/*
 * Presents a vector of rule execution records as a ten-column Swing table in which each row is one
 * action of one rule, so the rules are flattened into consecutive rows. The constructor sums the
 * action counts once to fix the row count. getValueAt walks the same vector to map a row back to
 * its rule and to the action's position inside that rule. Rule-level columns repeat on every row
 * of a rule, while the last four columns come from that row's own action.
 */
package Telbetix.smeui.uiparg30.uiruleinfo;

import Telbetix.djava.cfwebexec.CfRuleExecInfo;
import Telbetix.djava.cfwebexec.RuleExecInfoVector;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;

import javax.swing.table.AbstractTableModel;

public class UITableModelRuleInfo extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * The constructor argument replaces this initial value, and the row count is summed from that
	 * argument only once, so actions added to the vector later are not counted.
	 */
	RuleExecInfoVector iRuleInfoVector = new RuleExecInfoVector(0, 1);
	int iRowCount = 0;

	public UITableModelRuleInfo(RuleExecInfoVector aRuleInfoVector) {
		iRuleInfoVector = aRuleInfoVector;

		for (int i = 0; i < iRuleInfoVector.size(); i++) {
			CfRuleExecInfo vRuleInfo = iRuleInfoVector.getInfoAt(i);
			// A rule with zero actions adds nothing to the total and so gets no row.
			int vNumActions = vRuleInfo.getExecActionInfoCount();
			iRowCount += vNumActions;
		}
	}

	public int getRowCount() {
		return iRowCount;
	}

	/**
	 * Headers come from LangManager message keys, some with a fallback text; any index outside 0
	 * to 9 yields an empty name.
	 */
	public String getColumnName(int aCol) {
		String vColName = "";
		switch (aCol) {
		case 0:
			vColName = "ID";
			break;
		case 1:
			vColName = LangManager.getMsgDef("MSG.0678","T.Ogg");
			break;
		case 2:
			vColName = LangManager.getMsgDef("MSG.0676","Cod.Ogg");
			break;
		case 3:
			vColName = LangManager.getMsgDef("MSG.0677","Desc.Ogg");
			break;
		case 4:
			vColName = LangManager.getMsgDef("MSG.0679","T.Regola");
			break;
		case 5:
			vColName = LangManager.getMessage("LAB.0063");
			break;
		case 6:
			vColName = LangManager.getMessage("LAB.0223");
			break;
		case 7:
			vColName = LangManager.getMessage("LAB.0222");
			break;
		case 8:
			vColName = LangManager.getMsgDef("MSG.0680","T.Msg");
			break;
		case 9:
			vColName = LangManager.getMessage("LAB.0224");
			break;
		default:
		}
		return vColName;
	}

	public int getColumnCount() {

		return 10;
	}

	/**
	 * Finds the rule and action step for a row the same way as getValueAt, but returns the rule
	 * fields in a different column order.
	 */
	public Object getValueAt_OLD(int row, int column) {
		Object vValueAt = null;
		int vRowCount = 0;
		CfRuleExecInfo vRuleInfo = null;
		int vNumActions = 0;

		for (int i = 0; i < iRuleInfoVector.size(); i++) {
			vRuleInfo = iRuleInfoVector.getInfoAt(i);
			vNumActions = vRuleInfo.getExecActionInfoCount();
			vRowCount += vNumActions;

			if (row < vRowCount)
				break;
		}

		try {
			if (vRuleInfo != null) {
				int vNumStep = row + vNumActions - vRowCount;
				switch (column) {
				case 0:
					vValueAt = new Integer(row);
					break;
				case 1:
					vValueAt = vRuleInfo.getCodOgg();
					break;
				case 2:
					vValueAt = vRuleInfo.getDescOgg();
					break;
				case 3:
					vValueAt = vRuleInfo.getOggType();
					break;
				case 4:
					vValueAt = vRuleInfo.getRule();
					break;
				case 5:
					vValueAt = vRuleInfo.getPreOrPos();
					break;
				case 6:
					vValueAt = vRuleInfo.getExecActionInfoAt(vNumStep).getAction();
					break;
				case 7:
					vValueAt = vRuleInfo.getExecActionInfoAt(vNumStep).getActionTypeDec();
					break;

				case 8:
					vValueAt = vRuleInfo.getExecActionInfoAt(vNumStep).getMessage();
					break;
				case 9:
					vValueAt = vRuleInfo.getExecActionInfoAt(vNumStep).getMsgTypeDec();
					break;
				default:
				}
			}
		} catch (Exception ex) {
			LogManager.error(LogManager.LOGGER.G30, ex);
		}
		return vValueAt;
	}

	public Object getValueAt(int row, int column) {
		Object vValueAt = null;
		int vRowCount = 0;
		CfRuleExecInfo vRuleInfo = null;
		int vNumActions = 0;

		// Adds up action counts rule by rule and stops at the first rule whose running total
		// passes row; with rules of 2 and 3 actions, row 3 stops at the second rule with vRowCount
		// 5.
		for (int i = 0; i < iRuleInfoVector.size(); i++) {
			vRuleInfo = iRuleInfoVector.getInfoAt(i);
			vNumActions = vRuleInfo.getExecActionInfoCount();
			vRowCount += vNumActions;

			if (row < vRowCount)
				break;
		}

		try {
			// An empty vector leaves vRuleInfo null, so every cell reads as null; an exception
			// while reading a cell is logged, and that cell also reads as null.
			if (vRuleInfo != null) {
				// index of the action inside the rule that owns this row
				int vNumStep = row + vNumActions - vRowCount;
				switch (column) {
				case 0:
					// Column 0 shows the zero-based flattened row index.
					vValueAt = new Integer(row);
					break;
				case 1:
					vValueAt = vRuleInfo.getOggType();
					break;
				case 2:
					vValueAt = vRuleInfo.getCodOgg();
					break;
				case 3:
					vValueAt = vRuleInfo.getDescOgg();
					break;
				case 4:
					vValueAt = vRuleInfo.getPreOrPos();
					break;
				case 5:
					vValueAt = vRuleInfo.getRule();
					break;
				case 6:
					vValueAt = vRuleInfo.getExecActionInfoAt(vNumStep).getActionTypeDec();
					break;
				case 7:
					vValueAt = vRuleInfo.getExecActionInfoAt(vNumStep).getAction();
					break;
				case 8:
					vValueAt = vRuleInfo.getExecActionInfoAt(vNumStep).getMsgTypeDec();
					break;
				case 9:
					vValueAt = vRuleInfo.getExecActionInfoAt(vNumStep).getMessage();
					break;
				default:
				}
			}
		} catch (Exception ex) {
			LogManager.error(LogManager.LOGGER.G30, ex);
		}
		return vValueAt;
	}
}
