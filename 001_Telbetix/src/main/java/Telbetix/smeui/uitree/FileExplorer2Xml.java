package Telbetix.smeui.uitree;

import java.io.File;
import java.util.Arrays;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Contenuto di una cartella come albero di oggetti J1: sottocartelle (PATHDIR, aperte al click
 * con F(OPN;PATH;) in modo CDI) e file (PATHFILE).
 */
public class FileExplorer2Xml {

	/** un Oggetto per ogni elemento della cartella, cartelle prima dei file, in ordine di nome */
	public static Document getUnconditionalXmlForDir(File aDir) {
		Document vDoc = DocumentHelper.createDocument();
		Element vRoot = vDoc.addElement("Base");
		vRoot.addAttribute("Testo", aDir.getAbsolutePath());
		File[] vFiles = aDir.listFiles();
		if (vFiles == null) {
			return vDoc;
		}
		Arrays.sort(vFiles);
		for (int vPass = 0; vPass < 2; vPass++) {
			for (File vFile : vFiles) {
				if (vFile.isDirectory() != (vPass == 0)) {
					continue;
				}
				Element vEl = vRoot.addElement("Oggetto");
				vEl.addAttribute("Tipo", "J1");
				vEl.addAttribute("Parametro", vFile.isDirectory() ? "PATHDIR" : "PATHFILE");
				vEl.addAttribute("Codice", vFile.getAbsolutePath());
				vEl.addAttribute("Testo", vFile.getName());
				if (vFile.isDirectory()) {
					vEl.addAttribute("Exec", "F(OPN;PATH;) 1(J1;PATHFILE;" + vFile.getAbsolutePath() + ") G(CDI)");
				}
			}
		}
		return vDoc;
	}
}
