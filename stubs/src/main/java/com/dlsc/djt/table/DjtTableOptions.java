// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt.table;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** finestra delle opzioni della tabella: una casella per categoria, per mostrarla o nasconderla */
public class DjtTableOptions extends JFrame {

	private static final long serialVersionUID = 1L;

	private final DjtTable iTable;
	private final JPanel iPanel = new JPanel(new GridLayout(0, 1));

	public DjtTableOptions(String aTitle, DjtTable aTable) {
		super(aTitle);
		iTable = aTable;
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		getContentPane().add(iPanel);
	}

	/** caselle delle categorie come sono ora */
	void refresh() {
		iPanel.removeAll();
		for (final DjtCategory vCategory : iTable.getCategories()) {
			final JCheckBox vBox = new JCheckBox(vCategory.getName(), vCategory.isVisible());
			vBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					vCategory.setVisible(vBox.isSelected());
					iTable.repaintTable();
				}
			});
			iPanel.add(vBox);
		}
		pack();
	}
}
