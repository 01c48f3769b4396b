package Telbetix.smeui.uicommand;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Barra dei menu: autorizzazione delle voci dalla maschera dei menu e XML del menu.
 */
public class UILoocupMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;

	public UILoocupMenuBar() {
		super();
	}

	/**
	 * Abilitazione (1 = abilitata) della voce di livello aAuthLevel ("1".."30"): la cella
	 * [(n-1)/10][(n-1)%10] della maschera. Senza livello la voce e' abilitata.
	 */
	public static int getAuthorizationFlag(int[][] aMask, String aAuthLevel) {
		if (aAuthLevel == null || aAuthLevel.trim().length() == 0 || aMask == null) {
			return 1;
		}
		try {
			int vN = Integer.parseInt(aAuthLevel.trim());
			if (vN < 1) {
				return 1;
			}
			int vRow = (vN - 1) / 10;
			int vCol = (vN - 1) % 10;
			if (vRow >= aMask.length || vCol >= aMask[vRow].length) {
				return 1;
			}
			return aMask[vRow][vCol];
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** il menu come XML: Oggetto per menu e voce (Testo, Exec = nome della voce) */
	public String getBaseMenuXML() {
		Element vRoot = DocumentHelper.createElement("Menu");
		for (int i = 0; i < getMenuCount(); i++) {
			addItem(vRoot, getMenu(i));
		}
		return vRoot.asXML();
	}

	private static void addItem(Element aParent, JMenuItem aItem) {
		if (aItem == null) {
			return;
		}
		Element vEl = aParent.addElement("Oggetto");
		vEl.addAttribute("Testo", aItem.getText() != null ? aItem.getText() : "");
		vEl.addAttribute("Exec", aItem.getName() != null ? aItem.getName() : "");
		if (aItem instanceof JMenu) {
			for (Component vComp : ((JMenu) aItem).getMenuComponents()) {
				if (vComp instanceof JMenuItem) {
					addItem(vEl, (JMenuItem) vComp);
				}
			}
		}
	}
}
