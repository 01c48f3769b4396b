package Telbetix.smeui.uiform;

import Telbetix.smedg.AdvancedPDFGenerator;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Turns the &lt;Sk&gt; element of a reply (&lt;UiTelbetix&gt;&lt;Sk orient="V" separ=","&gt;) into
 * the SK rows of the PDF generator: the text of each child element is one row; an Sk without
 * children holds the rows as lines of text.
 */
public class XML2SKDriver {

	AdvancedPDFGenerator iGenerator = null;

	public XML2SKDriver(AdvancedPDFGenerator aGenerator) {
		iGenerator = aGenerator;
	}

	public Vector translateXML2SK(Document aDoc) {
		Vector vRows = new Vector();
		if (aDoc == null || aDoc.getRootElement() == null)
			return vRows;
		Element vSk = (Element) aDoc.getRootElement().selectSingleNode("descendant-or-self::Sk");
		if (vSk == null)
			return vRows;
		List vChildren = vSk.elements();
		if (vChildren.isEmpty()) {
			String[] vLines = vSk.getText().replaceAll("\r\n", "\n").split("\n");
			for (int i = 0; i < vLines.length; i++)
				if (vLines[i].trim().length() > 0)
					vRows.add(vLines[i]);
		} else {
			for (Iterator vIter = vChildren.iterator(); vIter.hasNext();)
				vRows.add(((Element) vIter.next()).getText());
		}
		return vRows;
	}
}
