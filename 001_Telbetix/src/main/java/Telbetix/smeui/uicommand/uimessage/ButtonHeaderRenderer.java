package Telbetix.smeui.uicommand.uimessage;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Render di ogni header
 * 
 *
 */
class ButtonHeaderRenderer extends JButton implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	//Indice della colonna cliccata
	int iPushedColumn = -1;

	public ButtonHeaderRenderer() {
		//Spazio interno ai bordi del bottone
		setMargin(new Insets(0, 0, 0, 0));
		setFont(new Font("Arial", Font.PLAIN, 12));
	}

	//Disegno l'header come un bottone, abbassato quando la colonna viene cliccata
	@Override
	public Component getTableCellRendererComponent(JTable aTable, Object aValue,
			boolean isSelected, boolean hasFocus, int aRow, int aColumn) {

		//Se l'indice della colonna da disegnare equivale a quello della colonna cliccata allora
		//abbasso il bottone
		boolean isPressed = (aColumn == iPushedColumn);
		// One renderer instance draws every header cell, so the pressed and armed state is reset
		// on each call. Otherwise the previous column's state would carry over.
		getModel().setPressed(isPressed);
		getModel().setArmed(isPressed);

		//Sortato dall'utente
		if (HeaderListener.iColPressed == aColumn) {
			// Bold marks the column in HeaderListener.iColPressed. That value stays set after
			// release, unlike iPushedColumn, so the sorted column keeps its bold text.
			setFont(new Font("Arial", Font.BOLD, 12));
			setText((aValue == null) ? "" : aValue.toString());

		} else {
			setFont(new Font("Arial", Font.PLAIN, 12));
			setText((aValue == null) ? "" : aValue.toString());

		}
		// The same button is returned for every cell. Only the state set above tells the columns
		// apart.
		return this;
	}

	//Dico qual'è la colonna che ho cliccato (-1 per nessuna)
	public void setPressedColumn(int col) {
		iPushedColumn = col;
	}
}
// End of class
// ========================================================
