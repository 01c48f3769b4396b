package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Selettore di file modale solo verso la finestra da cui e' aperto (e le altre finestre della
 * stessa catena di proprietari), non verso tutta l'applicazione.
 */
public class JParentModalFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public JParentModalFileChooser() {
		super();
	}

	public JParentModalFileChooser(String aCurrentDirectoryPath) {
		super(aCurrentDirectoryPath);
	}

	@Override
	protected JDialog createDialog(Component aParent) throws HeadlessException {
		JDialog vDialog = super.createDialog(aParent);
		vDialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		return vDialog;
	}
}
