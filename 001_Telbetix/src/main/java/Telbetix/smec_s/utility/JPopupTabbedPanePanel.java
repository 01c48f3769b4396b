package Telbetix.smec_s.utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Scheda di un JTabbedPane che contiene un componente e offre, col tasto destro sulla
 * linguetta (vedi JPopupTabbedPaneListener), il menu delle sue azioni. L'azione REFRESH e'
 * eseguita da executeAction, che di solito sostituisce il componente contenuto.
 */
public abstract class JPopupTabbedPanePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final String REFRESH = "REFRESH";

	private Component iContainedComponent = null;
	private Icon iIcon = null;

	public JPopupTabbedPanePanel(Component aContainedComponent, Icon aIcon) {
		super(new BorderLayout());
		iIcon = aIcon;
		setContainedComponent(aContainedComponent);
	}

	public abstract void executeAction(String anAction);

	public void setContainedComponent(Component aComponent) {
		if (iContainedComponent != null)
			remove(iContainedComponent);
		iContainedComponent = aComponent;
		if (aComponent != null)
			add(aComponent, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public JPopupMenu getPopupMenu() {
		JPopupMenu vMenu = new JPopupMenu();
		JMenuItem vRefresh = new JMenuItem("Aggiorna", iIcon);
		vRefresh.setActionCommand(REFRESH);
		vRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent aEvt) {
				executeAction(aEvt.getActionCommand());
			}
		});
		vMenu.add(vRefresh);
		return vMenu;
	}
}
