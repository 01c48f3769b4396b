package Telbetix.smec_s.utility;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Selettore di file che mostra le cartelle e i soli file con una delle estensioni date (senza
 * punto, senza distinguere maiuscole e minuscole). Se l'utente annulla, getSelectedFile e'
 * null.
 */
public class FilteredFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public FilteredFileChooser(String aCurrentDirectoryPath, String[] aExtensions) {
		super(aCurrentDirectoryPath);
		setExtensions(aExtensions);
	}

	public FilteredFileChooser(File aCurrentDirectory, String[] aExtensions) {
		super(aCurrentDirectory);
		setExtensions(aExtensions);
	}

	private void setExtensions(final String[] aExtensions) {
		if (aExtensions == null || aExtensions.length == 0)
			return;
		final StringBuilder vDescr = new StringBuilder();
		for (int i = 0; i < aExtensions.length; i++) {
			vDescr.append(i > 0 ? ", " : "").append("*.").append(aExtensions[i]);
		}
		setFileFilter(new FileFilter() {
			public boolean accept(File aFile) {
				if (aFile.isDirectory())
					return true;
				String vName = aFile.getName().toLowerCase();
				for (int i = 0; i < aExtensions.length; i++) {
					if (vName.endsWith("." + aExtensions[i].toLowerCase()))
						return true;
				}
				return false;
			}

			public String getDescription() {
				return vDescr.toString();
			}
		});
	}

	@Override
	public int showOpenDialog(Component aParent) {
		return clearIfNotApproved(super.showOpenDialog(aParent));
	}

	@Override
	public int showSaveDialog(Component aParent) {
		return clearIfNotApproved(super.showSaveDialog(aParent));
	}

	private int clearIfNotApproved(int aResult) {
		if (aResult != APPROVE_OPTION)
			setSelectedFile(null);
		return aResult;
	}
}
