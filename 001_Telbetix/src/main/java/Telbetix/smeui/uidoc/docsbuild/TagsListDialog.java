/*
 * Modal dialog holding a TagsListTree; it keeps the DocWizard so the tree's click listener can
 * write the chosen tag into the wizard's pane.
 */
package Telbetix.smeui.uidoc.docsbuild;

import javax.swing.JDialog;

public class TagsListDialog extends JDialog {

	DocWizard iDocWizard = new DocWizard();

	public TagsListDialog(DocWizard aDocWizard) {
		iDocWizard = aDocWizard;
		build();
	}

	public void build() {
		this.setModal(true);
		this.setTitle("Tags-Object Doc List");
		this.setLocation(150, 150);
		this.setSize(200, 400);
		this.getContentPane().add(new TagsListTree(this));
		// The dialog is modal, so this call blocks the constructor until dispose.
		this.setVisible(true);
	}

	public DocWizard getDocWizard() {
		return iDocWizard;
	}
}
