// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt.table;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Filtro della tabella: con Ok restano le voci di primo livello il cui nome o un valore contiene
 * il testo (tutte, col testo vuoto), e i listener ricevono le voci rimaste.
 */
public class DjtTableFilter extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DjtTable iTable;
	private final JTextField iText = new JTextField();
	private final List<DjtFilterListener> iListeners = new ArrayList<DjtFilterListener>();

	public DjtTableFilter(DjtTable aTable) {
		super(new BorderLayout());
		iTable = aTable;
		JButton vOk = new JButton("Ok");
		vOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filter(iText.getText());
			}
		});
		add(iText, BorderLayout.NORTH);
		add(vOk, BorderLayout.SOUTH);
	}

	public void addFilterListener(DjtFilterListener aListener) {
		iListeners.add(aListener);
	}

	private void filter(String aText) {
		String vText = aText.trim().toLowerCase();
		List<DjtTableEntry> vKept = new ArrayList<DjtTableEntry>();
		List<DjtTableEntry> vOut = new ArrayList<DjtTableEntry>();
		for (DjtTableEntry vEntry : iTable.getEntries()) {
			(vText.length() == 0 || matches(vEntry, vText) ? vKept : vOut).add(vEntry);
		}
		iTable.setFilteredOut(vOut);
		DjtTableEntry[] vSelection = vKept.toArray(new DjtTableEntry[vKept.size()]);
		for (DjtFilterListener vListener : new ArrayList<DjtFilterListener>(iListeners)) {
			vListener.filteringResult(vSelection);
			vListener.filteringDone(true);
		}
	}

	private static boolean matches(DjtTableEntry aEntry, String aText) {
		if (DjtTable.text(aEntry.getName()).toLowerCase().contains(aText)) {
			return true;
		}
		for (Object vValue : aEntry.getValues()) {
			if (DjtTable.text(vValue).toLowerCase().contains(aText)) {
				return true;
			}
		}
		return false;
	}
}
