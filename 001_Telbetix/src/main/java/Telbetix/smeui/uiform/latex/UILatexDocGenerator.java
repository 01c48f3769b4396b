package Telbetix.smeui.uiform.latex;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * LaTeX source from the reply's Contenuto, as a complete document, written in the session's
 * FRM/Latex folder.
 */
public class UILatexDocGenerator extends UIDocGenerator {

	public UILatexDocGenerator(MainGuiFrame aFrame, org.dom4j.Document aXmlDocument, boolean aInheritPrintSetup) {
		super(aXmlDocument, aInheritPrintSetup);
		iMainFrame = aFrame;
	}

	/**
	 * aLatex as a complete document: a body without \documentclass is put in an article with the
	 * graphicx package; aImageDir, when given, is where \includegraphics looks for the images. The
	 * generation key aKey heads the text as a comment.
	 */
	public static String elaborateContent(String aLatex, String aImageDir, long aKey) {
		String vLatex = aLatex == null ? "" : aLatex.replaceAll("\r\n", "\n");
		StringBuffer vBuf = new StringBuffer("% Loocup ").append(aKey).append('\n');
		if (vLatex.indexOf("\\documentclass") < 0) {
			vBuf.append("\\documentclass{article}\n\\usepackage[utf8]{inputenc}\n\\usepackage{graphicx}\n");
			if (aImageDir != null && aImageDir.trim().length() > 0)
				vBuf.append("\\graphicspath{{").append(aImageDir.trim().replace('\\', '/')).append("/}}\n");
			vBuf.append("\\begin{document}\n").append(vLatex).append("\n\\end{document}\n");
		} else {
			vBuf.append(vLatex);
		}
		return vBuf.toString();
	}

	@Override
	public void run() {
		long vKey = System.currentTimeMillis();
		File vOut = FileUtility.getFile(getOutputDir(), vKey + ".tex");
		try {
			Writer vWriter = new OutputStreamWriter(new FileOutputStream(vOut), "UTF-8");
			try {
				vWriter.write(elaborateContent(getContent(), getOutputDir().getAbsolutePath(), vKey));
			} finally {
				vWriter.close();
			}
			iOutputFile = vOut;
			if (iOpenProduced)
				FileOpener.openFile(vOut);
		} catch (Exception ex) {
			LogManager.error(ex);
		}
	}

	@Override
	protected String getGenCod() {
		return "Latex";
	}
}
