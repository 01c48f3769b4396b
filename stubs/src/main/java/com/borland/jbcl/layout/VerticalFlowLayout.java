/* Stand-in for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout (not served by Maven Central): lays the
   components out top to bottom, each at its preferred height and the container's width. */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int iVgap = 5;

	public void addLayoutComponent(String aName, Component aComp) {
	}

	public void removeLayoutComponent(Component aComp) {
	}

	public Dimension preferredLayoutSize(Container aParent) {
		Insets vInsets = aParent.getInsets();
		int vWidth = 0;
		int vHeight = vInsets.top + vInsets.bottom;
		for (Component vComp : aParent.getComponents()) {
			if (vComp.isVisible()) {
				Dimension vSize = vComp.getPreferredSize();
				vWidth = Math.max(vWidth, vSize.width);
				vHeight += vSize.height + iVgap;
			}
		}
		return new Dimension(vWidth + vInsets.left + vInsets.right, vHeight);
	}

	public Dimension minimumLayoutSize(Container aParent) {
		return preferredLayoutSize(aParent);
	}

	public void layoutContainer(Container aParent) {
		Insets vInsets = aParent.getInsets();
		int vY = vInsets.top;
		int vWidth = aParent.getWidth() - vInsets.left - vInsets.right;
		for (Component vComp : aParent.getComponents()) {
			if (vComp.isVisible()) {
				int vHeight = vComp.getPreferredSize().height;
				vComp.setBounds(vInsets.left, vY, vWidth, vHeight);
				vY += vHeight + iVgap;
			}
		}
	}
}
