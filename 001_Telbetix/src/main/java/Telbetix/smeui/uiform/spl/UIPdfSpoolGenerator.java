package Telbetix.smeui.uiform.spl;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uiform.UIPdfColor;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * PDF of a spool: the lines of the reply's Contenuto printed block by block, each block (rows and
 * columns of the spool) in its own format. The formats are the Def attributes of the Setup/Riga
 * elements, made of the ROW_KEYS with their values, e.g.
 * "Font(Courier)Dim(8)Col(R0G0B0)Alt(10)DaRiga(1)ARiga(60)DaCol(1)ACol(132)"; without any, the
 * whole spool is printed in Courier 8.
 */
public class UIPdfSpoolGenerator extends UIDocGenerator {

	/**
	 * Keys of a row format: font, size, style, colour, row height, background colour, border
	 * colour, first and last row, first and last column (from 1).
	 */
	public final static String[] ROW_KEYS = { "Font(", "Dim(", "Stile(", "Col(", "Alt(", "ColBG(", "ColBD(", "DaRiga(",
			"ARiga(", "DaCol(", "ACol(" };

	public UIPdfSpoolGenerator(MainGuiFrame aFrame, org.dom4j.Document aXmlDocument, boolean aInheritPrintSetup) {
		super(aXmlDocument, aInheritPrintSetup);
		iMainFrame = aFrame;
	}

	/**
	 * Rows aStartRow..aEndRow and columns aStartCol..aEndCol (from 1) of the spool; the rows are at
	 * index 1 onwards (index 0 is empty), a row missing in the spool is null.
	 */
	public static String[] getTextFromContent(String[] aSpoolRows, int aStartRow, int aEndRow, int aStartCol, int aEndCol) {
		int vCount = Math.max(aEndRow - aStartRow + 1, 0);
		String[] vRet = new String[vCount + 1];
		for (int i = 0; i < vCount; i++) {
			int vRow = aStartRow + i - 1;
			if (aSpoolRows == null || vRow < 0 || vRow >= aSpoolRows.length)
				continue;
			String vLine = aSpoolRows[vRow];
			int vFrom = Math.max(aStartCol - 1, 0);
			int vTo = Math.min(aEndCol, vLine.length());
			vRet[i + 1] = vFrom < vTo ? vLine.substring(vFrom, vTo) : "";
		}
		return vRet;
	}

	@Override
	public void run() {
		String[] vRows = getContent().split("\n", -1);
		List vFormats = iXmlDoc != null ? iXmlDoc.selectNodes("//Setup/Riga") : null;
		org.dom4j.Element vSetup = manageSetup(iMainFrame, iXmlDoc);
		Document vDocument = generateDocument(vSetup);
		File vOut = FileUtility.getFile(getOutputDir(), System.currentTimeMillis() + ".pdf");
		try {
			FileOutputStream vStream = new FileOutputStream(vOut);
			try {
				PdfWriter.getInstance(vDocument, vStream);
				vDocument.open();
				UIPdfColor vColor = new UIPdfColor(this);
				if (vFormats == null || vFormats.isEmpty()) {
					new UIPdfSpoolRows(vRows, "Font(Courier)Dim(8)Col(R0G0B0)Alt(10)DaRiga(1)ARiga(" + vRows.length + ")DaCol(1)ACol(999)",
							vColor, "Cp1252").addToDocument(vDocument);
				} else {
					for (Iterator vIter = vFormats.iterator(); vIter.hasNext();)
						new UIPdfSpoolRows(vRows, ((org.dom4j.Element) vIter.next()).attributeValue("Def", ""), vColor, "Cp1252")
								.addToDocument(vDocument);
				}
				vDocument.close();
			} finally {
				vStream.close();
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
		return "Spool";
	}
}
