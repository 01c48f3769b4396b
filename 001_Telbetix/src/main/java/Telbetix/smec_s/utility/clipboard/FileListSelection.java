package Telbetix.smec_s.utility.clipboard;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Contenuto degli appunti fatto di file, come quando si copiano file dal gestore risorse.
 */
public class FileListSelection implements Transferable {

	private List<File> iFileList = null;

	public FileListSelection(List<File> aFileList) {
		iFileList = new ArrayList<File>(aFileList);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DataFlavor.javaFileListFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor aFlavor) {
		return DataFlavor.javaFileListFlavor.equals(aFlavor);
	}

	public Object getTransferData(DataFlavor aFlavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(aFlavor))
			throw new UnsupportedFlavorException(aFlavor);
		return iFileList;
	}
}
