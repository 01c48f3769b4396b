package Telbetix.smeui.uidoc;

import Telbetix.smec_s.utility.FileUtility;

import java.io.File;

/**
 * Places shared by the document editor and its tag wizards.
 */
public abstract class UIDocAbstract {

	/**
	 * Folder of the documentation files (DOC in Loocup's temporary folder), ending with the
	 * separator.
	 */
	public static final String DOC_PATH = FileUtility.getLoocupTempFolder().getAbsolutePath() + File.separator + "DOC" + File.separator;
}
