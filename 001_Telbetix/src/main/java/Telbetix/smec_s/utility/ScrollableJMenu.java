package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Menu con molte voci: il popup mostra solo le voci che stanno nell'area di lavoro e la
 * rotella del mouse le fa scorrere. Le voci restano tutte nel menu (getItemCount, removeAll...),
 * quelle fuori vista sono solo nascoste.
 */
public class ScrollableJMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	private int iFirstVisible = 0;
	private int iVisibleCount = 0;

	public ScrollableJMenu(String aText) {
		super(aText);
		JPopupMenu vPopup = getPopupMenu();
		vPopup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent aEvt) {
				iFirstVisible = 0;
				iVisibleCount = computeVisibleCount();
				updateVisibleItems();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent aEvt) {
			}

			public void popupMenuCanceled(PopupMenuEvent aEvt) {
			}
		});
		vPopup.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent aEvt) {
				scroll(aEvt.getWheelRotation());
			}
		});
	}

	/**
	 * Quante voci stanno nell'altezza dell'area di lavoro, misurate sulla voce piu' alta.
	 */
	private int computeVisibleCount() {
		JPopupMenu vPopup = getPopupMenu();
		int vCount = vPopup.getComponentCount();
		int vMaxHeight = 1;
		for (int i = 0; i < vCount; i++) {
			vMaxHeight = Math.max(vMaxHeight, vPopup.getComponent(i).getPreferredSize().height);
		}
		int vAreaHeight = GraphicsEnvironment.isHeadless() ? Integer.MAX_VALUE
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height;
		return Math.max(1, Math.min(vCount, vAreaHeight / vMaxHeight - 1));
	}

	private void scroll(int aDelta) {
		int vCount = getPopupMenu().getComponentCount();
		int vFirst = Math.max(0, Math.min(iFirstVisible + aDelta, vCount - iVisibleCount));
		if (vFirst != iFirstVisible) {
			iFirstVisible = vFirst;
			updateVisibleItems();
		}
	}

	private void updateVisibleItems() {
		JPopupMenu vPopup = getPopupMenu();
		for (int i = 0; i < vPopup.getComponentCount(); i++) {
			Component vComp = vPopup.getComponent(i);
			vComp.setVisible(i >= iFirstVisible && i < iFirstVisible + iVisibleCount);
		}
		vPopup.pack();
	}
}
