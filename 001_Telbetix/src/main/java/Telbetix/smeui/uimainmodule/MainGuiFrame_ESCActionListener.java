package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Classe per la gestione del tasto <<ESC>>
 * 
 */
class MainGuiFrame_ESCActionListener extends AbstractAction {

	private static final long serialVersionUID = 1L;
	MainGuiFrame adaptee;

	MainGuiFrame_ESCActionListener(MainGuiFrame adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Al verificarsi della pressione del tasto <<ESC>>
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// ESC is passed to the main frame's attention handling; adaptee must be set.
		adaptee.attention();
	}
}
