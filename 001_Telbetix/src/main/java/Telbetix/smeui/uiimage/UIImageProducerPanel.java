package Telbetix.smeui.uiimage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.Arrays;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Elenco delle icone (gif, png, jpg) delle cartelle di default e dell'ambiente, con anteprima;
 * quelle dell'ambiente sono marcate "(env)".
 */
public class UIImageProducerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private DefaultListModel iModel = new DefaultListModel();
	private JList iList = new JList(iModel);
	private JLabel iPathLabel = new JLabel(" ");
	private boolean iSelectable = false;

	public UIImageProducerPanel(boolean aSelectable) {
		super(new BorderLayout());
		iSelectable = aSelectable;
		iList.setEnabled(true);
		iList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		iList.setVisibleRowCount(-1);
		iList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList aList, Object aValue, int aIndex, boolean aSel, boolean aFocus) {
				File vFile = ((Entry) aValue).iFile;
				super.getListCellRendererComponent(aList, ((Entry) aValue).toString(), aIndex, aSel && iSelectable, aFocus);
				setIcon(new ImageIcon(vFile.getAbsolutePath()));
				setToolTipText(vFile.getAbsolutePath());
				return this;
			}
		});
		add(new JScrollPane(iList), BorderLayout.CENTER);
		add(iPathLabel, BorderLayout.SOUTH);
	}

	private static class Entry {
		File iFile;
		boolean iEnv;

		Entry(File aFile, boolean aEnv) {
			iFile = aFile;
			iEnv = aEnv;
		}

		@Override
		public String toString() {
			return iFile.getName() + (iEnv ? " (env)" : "");
		}
	}

	/** carica le icone delle due cartelle */
	public void setFilesLocation(String aDefaultDir, String aEnvDir) {
		iModel.clear();
		addDir(aDefaultDir, false);
		addDir(aEnvDir, true);
		iPathLabel.setText((aDefaultDir != null ? aDefaultDir : "") + "  " + (aEnvDir != null ? aEnvDir : ""));
	}

	private void addDir(String aDir, boolean aEnv) {
		if (aDir == null) {
			return;
		}
		File[] vFiles = new File(aDir).listFiles();
		if (vFiles == null) {
			return;
		}
		Arrays.sort(vFiles);
		for (File vFile : vFiles) {
			String vName = vFile.getName().toLowerCase();
			if (vFile.isFile() && (vName.endsWith(".gif") || vName.endsWith(".png") || vName.endsWith(".jpg"))) {
				iModel.addElement(new Entry(vFile, aEnv));
			}
		}
	}

	public int getImageCount() {
		return iModel.size();
	}
}
