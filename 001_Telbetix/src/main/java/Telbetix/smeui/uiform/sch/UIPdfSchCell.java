package Telbetix.smeui.uiform.sch;

import Telbetix.smec_s.utility.LogManager;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * Table cells (Cell) of a layout section of a form: the section of the reply with the same Name,
 * one cell per Sub (its Tit and text, through the generator's tags), or one cell for the whole
 * section.
 */
public class UIPdfSchCell {

	Element iLayoutSezEl = null;
	Element iRootEl = null;
	UIPdfSchGenerator iGenerator = null;

	public UIPdfSchCell(Element aLayoutSezEl, Element aRootEl, UIPdfSchGenerator aGenerator) {
		iLayoutSezEl = aLayoutSezEl;
		iRootEl = aRootEl;
		iGenerator = aGenerator;
	}

	/**
	 * The texts of the section's Subs (the section's own text when it has none).
	 */
	static String[] getTexts(Element aLayoutSezEl, Element aRootEl) {
		String vName = aLayoutSezEl != null ? aLayoutSezEl.attributeValue("Name", "") : "";
		Element vSez = null;
		for (Iterator vIter = aRootEl != null ? aRootEl.elements("Sez").iterator() : null; vIter != null && vIter.hasNext();) {
			Element vEl = (Element) vIter.next();
			if (vName.equalsIgnoreCase(vEl.attributeValue("Name", "")))
				vSez = vEl;
		}
		if (vSez == null)
			return new String[] { aLayoutSezEl != null ? aLayoutSezEl.getText() : "" };
		List vSubs = vSez.elements("Sub");
		if (vSubs.isEmpty())
			return new String[] { vSez.getText() };
		String[] vRet = new String[vSubs.size()];
		for (int i = 0; i < vRet.length; i++) {
			Element vSub = (Element) vSubs.get(i);
			String vTit = vSub.attributeValue("Tit", "");
			vRet[i] = (vTit.length() > 0 ? "<HEA>" + vTit + "</HEA>\n" : "") + vSub.getText();
		}
		return vRet;
	}

	private Cell toCell(String aText) throws BadElementException {
		Cell vCell = new Cell();
		vCell.addElement(iGenerator.convertTag(aText));
		return vCell;
	}

	public Cell[] getCells() {
		String[] vTexts = getTexts(iLayoutSezEl, iRootEl);
		Cell[] vRet = new Cell[vTexts.length];
		try {
			for (int i = 0; i < vTexts.length; i++)
				vRet[i] = toCell(vTexts[i]);
		} catch (BadElementException ex) {
			LogManager.error(ex);
		}
		return vRet;
	}

	public Cell getCell() {
		String[] vTexts = getTexts(iLayoutSezEl, iRootEl);
		StringBuffer vAll = new StringBuffer();
		for (int i = 0; i < vTexts.length; i++)
			vAll.append(vTexts[i]).append("\n\n");
		try {
			return toCell(vAll.toString());
		} catch (BadElementException ex) {
			LogManager.error(ex);
			return new Cell();
		}
	}
}
