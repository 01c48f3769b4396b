/*
 * Tree node whose tooltip text is the same string as its display label, read by TagsListTree.
 */
package Telbetix.smeui.uidoc.docsbuild;

import javax.swing.tree.DefaultMutableTreeNode;

public class TagTreeNode extends DefaultMutableTreeNode {

	String iToolTipText = "";

	public TagTreeNode(String aToolTipText) {
		super(aToolTipText);
		iToolTipText = aToolTipText;
	}

	public String getToolTipText() {
		return iToolTipText;
	}
}
