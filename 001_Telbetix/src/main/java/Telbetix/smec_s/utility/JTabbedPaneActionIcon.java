package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Icona di una linguetta che risponde al clic: un clic sull'icona della linguetta del
 * componente aTabComponent esegue l'ActionListener, se l'icona e' attiva. Un clic sul resto
 * della linguetta seleziona solo la scheda.
 */
public class JTabbedPaneActionIcon implements Icon {

	private Icon iIcon = null;
	private Component iTabComponent = null;
	private ActionListener iListener = null;
	private boolean iActive = true;
	/** Where the icon was last painted, in the tabbed pane's coordinates. */
	private Rectangle iBounds = null;

	public JTabbedPaneActionIcon(final JTabbedPane aTabbedPane, Component aTabComponent, Icon aIcon,
			ActionListener aListener, boolean aActive) {
		iIcon = aIcon;
		iTabComponent = aTabComponent;
		iListener = aListener;
		iActive = aActive;
		final MouseAdapter vMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent aEvt) {
				if (!iActive || iListener == null || iBounds == null)
					return;
				int vIndex = aTabbedPane.indexAtLocation(aEvt.getX(), aEvt.getY());
				if (vIndex >= 0 && aTabbedPane.getComponentAt(vIndex) == iTabComponent
						&& iBounds.contains(aEvt.getX(), aEvt.getY())) {
					iListener.actionPerformed(new ActionEvent(JTabbedPaneActionIcon.this,
							ActionEvent.ACTION_PERFORMED, "TAB_ICON"));
				}
			}
		};
		aTabbedPane.addMouseListener(vMouseListener);
		aTabbedPane.addContainerListener(new ContainerAdapter() {
			@Override
			public void componentRemoved(ContainerEvent aEvt) {
				if (aEvt.getChild() == iTabComponent) {
					aTabbedPane.removeMouseListener(vMouseListener);
					aTabbedPane.removeContainerListener(this);
				}
			}
		});
	}

	public void paintIcon(Component aComp, Graphics aGraphics, int aX, int aY) {
		iBounds = new Rectangle(aX, aY, getIconWidth(), getIconHeight());
		if (iIcon != null)
			iIcon.paintIcon(aComp, aGraphics, aX, aY);
	}

	public int getIconWidth() {
		return iIcon == null ? 0 : iIcon.getIconWidth();
	}

	public int getIconHeight() {
		return iIcon == null ? 0 : iIcon.getIconHeight();
	}
}
