// Stand-in for JBuilder's com.borland.jbcl.layout.GridBagConstraints2 (not on Maven Central):
// GridBagConstraints with the all-fields constructor its callers use.
package com.borland.jbcl.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagConstraints2 extends GridBagConstraints {

	private static final long serialVersionUID = 1L;

	public GridBagConstraints2(int aGridx, int aGridy, int aGridwidth, int aGridheight, double aWeightx, double aWeighty,
			int aAnchor, int aFill, Insets aInsets, int aIpadx, int aIpady) {
		super(aGridx, aGridy, aGridwidth, aGridheight, aWeightx, aWeighty, aAnchor, aFill, aInsets, aIpadx, aIpady);
	}
}
