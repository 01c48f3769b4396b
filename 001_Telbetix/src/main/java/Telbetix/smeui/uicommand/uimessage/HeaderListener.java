package Telbetix.smeui.uicommand.uimessage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Header listener che reagisce ai click dell'utente sopra il nome della colonna
 * 
 *
 */
class HeaderListener extends MouseAdapter {
	//Header conenente i listener
	JTableHeader iHeader;
	//Renderer che disegnano l'header
	ButtonHeaderRenderer iRenderer;
	//Indice della colonna cliccata
	static int iColPressed = -1;
	//Panel di riferimento
	UIMessageViewerPanel iPanel;

	/**
	 * Gli passo header, renderer e panel.
	 * Al rilascio su una delle prime colonne ordino i messaggi del panel
	 * @param aHeader
	 * @param aRenderer
	 * @param aPanel
	 */
	HeaderListener(JTableHeader aHeader, ButtonHeaderRenderer aRenderer, UIMessageViewerPanel aPanel) {
		iHeader = aHeader;
		iRenderer = aRenderer;
		iPanel = aPanel;
	}

	/**
	 * columnAtPoint returns -1 outside any column. That also passes the < 3 test, and it clears
	 * both pressed indexes.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		//Voglio abilitare i click solo x gli header proprietari
		if (iHeader.columnAtPoint(e.getPoint()) < 3) {

			//Setto l'indice della colonna cliccata
			int col = iHeader.columnAtPoint(e.getPoint());
			iRenderer.setPressedColumn(col);
			iColPressed = col;
		}

	}

	//Al rilascio del tasto del mouse ordino i messaggi in base alla colonna cliccata
	@Override
	public void mouseReleased(MouseEvent e) {
		//Voglio abilitare i rilasci solo x gli header proprietari
		if (iHeader.columnAtPoint(e.getPoint()) < 3) {

			//Setto l'indice della colonna cliccata
			int col = iHeader.columnAtPoint(e.getPoint());
			// Releasing raises the button again. iColPressed keeps the column so its title stays
			// bold.
			iRenderer.setPressedColumn(-1);

			//Vedo con quale colonna devo interagire
			UIMessageViewerPanel.iOrder.x = col;

			//Se la colonna è una delle prime tre devo SORTARE
			if (col == 0 || col == 1 || col == 2) {
				//X vedere se cliccata 1 volta ascendenete o discendnete
				if (UIMessageViewerPanel.iOrder.getY() == 0.0) {
					// iOrder.y flips between 0 and 1 on every release in columns 0-2, even when
					// the column differs from the last one sorted.
					UIMessageViewerPanel.iOrder.y = 1;
				} else {
					UIMessageViewerPanel.iOrder.y = 0;
				}
				// Sort first so that refresh shows the new order.
				iPanel.sortMessages();
				iPanel.refresh();
			}

			// Repaint so the header redraws with no button pressed.
			iHeader.repaint();
		}
	}
}
// End of class
// ========================================================
