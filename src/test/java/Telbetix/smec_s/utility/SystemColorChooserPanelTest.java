package Telbetix.smec_s.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JColorChooser;
import javax.swing.JList;

import org.junit.Test;

/**
 * The "System colors" tab of a colour chooser: picking a desktop colour from its list sets it as
 * the chosen colour, and a system colour set from outside is shown selected in the list.
 */
public class SystemColorChooserPanelTest {

	private static JList findList(Container aContainer) {
		for (Component vComp : aContainer.getComponents()) {
			if (vComp instanceof JList)
				return (JList) vComp;
			if (vComp instanceof Container) {
				JList vList = findList((Container) vComp);
				if (vList != null)
					return vList;
			}
		}
		return null;
	}

	@Test
	public void pickingAndShowingASystemColour() {
		JColorChooser vChooser = new JColorChooser();
		SystemColorChooserPanel vPanel = new SystemColorChooserPanel();
		vChooser.addChooserPanel(vPanel);
		JList vList = findList(vPanel);
		assertEquals(LoocupSystemColor.COLORS.length, vList.getModel().getSize());

		vList.setSelectedIndex(3);
		assertSame(LoocupSystemColor.COLORS[3], vChooser.getColor());

		LoocupSystemColor vOutside = LoocupSystemColor.COLORS[LoocupSystemColor.COLORS.length - 1];
		vChooser.setColor(vOutside);
		// The first entry with the same RGB value is the one shown.
		assertEquals(vOutside, vList.getSelectedValue());
	}
}
