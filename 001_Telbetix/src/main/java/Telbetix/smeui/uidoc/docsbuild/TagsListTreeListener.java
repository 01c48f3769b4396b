package Telbetix.smeui.uidoc.docsbuild;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

public class TagsListTreeListener extends MouseAdapter {

	String iTagSelected = "";

	JTree iTreeTags = null;

	public TagsListTreeListener(TagsListTree aTreeTags) {
		iTreeTags = new JTree();
		iTreeTags = aTreeTags;
	}

	public void mouseClicked(MouseEvent e) {
		int vSeparatorPosition = 0;
		if (e.getClickCount() == 2) {
			// The first click of the pair has already selected the row, so the selection path is
			// the clicked node.
			iTagSelected = ((JTree) e.getSource()).getSelectionPath()
					.getLastPathComponent().toString().trim();
			vSeparatorPosition = iTagSelected.indexOf("-");
			// Nodes without a "name-description" label (the root) are not tags
			if (vSeparatorPosition < 0) {
				return;
			}
			// "ABC-Sales doc" yields "ABC"; disposing the dialog then ends the modal wait in
			// DocWizard.buildDoc, and the tag replaces the whole pane text.
			iTagSelected = iTagSelected.substring(0, vSeparatorPosition);
			((TagsListTree) (iTreeTags)).getFatherDialog().dispose();
			((TagsListTree) (iTreeTags)).getFatherDialog().getDocWizard()
					.getDocPane().setText(iTagSelected);
		}
	}

	public String getTagSelected() {
		return iTagSelected;
	}
}
