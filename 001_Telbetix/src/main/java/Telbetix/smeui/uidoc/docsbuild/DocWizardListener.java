/*
 * Hides, rather than disposes, the DocWizard it was built with whenever its action fires, as the
 * wizard's Exit button does.
 */
package Telbetix.smeui.uidoc.docsbuild;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DocWizardListener implements ActionListener {

	DocWizard iDocWizard = null;

	public DocWizardListener(DocWizard aDocWizard) {
		iDocWizard = new DocWizard();
		iDocWizard = aDocWizard;
	}

	public void actionPerformed(ActionEvent e) {
		iDocWizard.setVisible(false);
	}
}
