package Telbetix.smeui.uitable;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Pannello di una tabella di record: modello (iTabella) e tabella (iDatiTable), filtrabile con
 * UITableFilterDialog.
 */
public class UITabellaTablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	TabellaTableModel iTabella = null;
	JTable iDatiTable = null;

	public UITabellaTablePanel(List<CampoRecord> aCampi, List<String[]> aRows) {
		super(new BorderLayout());
		iTabella = new TabellaTableModel(aCampi, aRows);
		iDatiTable = new JTable(iTabella);
		add(new JScrollPane(iDatiTable), BorderLayout.CENTER);
	}

	public JTable getDatiTable() {
		return iDatiTable;
	}
}
