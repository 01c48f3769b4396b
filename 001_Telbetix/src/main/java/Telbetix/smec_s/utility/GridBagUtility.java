package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Aggiunta di un componente a un contenitore con GridBagLayout, con tutti i vincoli in una
 * chiamata.
 */
public class GridBagUtility {

	public static void addGui(Container aContainer, Component aComponent, int aGridX, int aGridY,
			int aGridWidth, int aGridHeight, double aWeightX, double aWeightY, int aFill, int aAnchor,
			Insets aInsets) {
		GridBagConstraints vConstr = new GridBagConstraints();
		vConstr.gridx = aGridX;
		vConstr.gridy = aGridY;
		vConstr.gridwidth = aGridWidth;
		vConstr.gridheight = aGridHeight;
		vConstr.weightx = aWeightX;
		vConstr.weighty = aWeightY;
		vConstr.fill = aFill;
		vConstr.anchor = aAnchor;
		if (aInsets != null)
			vConstr.insets = aInsets;
		aContainer.add(aComponent, vConstr);
	}
}
