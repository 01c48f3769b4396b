/*
 * Builds a dialog with a scrollable editor pane above an Exit button, then opens the modal tag
 * list whose chosen tag replaces the pane text.
 */
package Telbetix.smeui.uidoc.docsbuild;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DocWizard extends JDialog {

	JEditorPane iDocPane = null;

	public void buildDoc() {
		iDocPane = new JEditorPane();
		this.getContentPane().setLayout(new BorderLayout());
		JScrollPane vScrollPane = new JScrollPane();
		JPanel vPanelSouth = new JPanel();
		JButton vButtonExit = new JButton("Exit");
		vPanelSouth.add(vButtonExit);
		vButtonExit.addActionListener(new DocWizardListener(this));
		iDocPane.setText("Componiamo l'xml");
		vScrollPane.getViewport().add(iDocPane);
		this.getContentPane().add(vScrollPane, BorderLayout.CENTER);
		this.getContentPane().add(vPanelSouth, BorderLayout.SOUTH);
		this.setTitle("DocWizard");
		this.setLocation(20, 25);
		// With the x offset of 20, the right edge sits 30 pixels inside the screen; a 1920-pixel
		// screen gives 1870.
		this.setSize(
				java.awt.Toolkit.getDefaultToolkit().getScreenSize().width - 50,
				150);
		// The list dialog shows itself modally from its constructor, so buildDoc returns only
		// after it is disposed.
		new TagsListDialog(this);
	}

	public JEditorPane getDocPane() {
		return iDocPane;
	}

	public String returnValueComposed() {
		return iDocPane.getText();
	}
}
