package Telbetix.smeui.uiform.sch;

import com.lowagie.text.pdf.PdfPCell;

import org.dom4j.Element;

/**
 * Table cells (PdfPCell) of a layout section of a form, with the same content as UIPdfSchCell.
 */
public class UIPdfSchPCell {

	Element iLayoutSezEl = null;
	Element iRootEl = null;
	UIPdfSchGenerator iGenerator = null;

	public UIPdfSchPCell(Element aLayoutSezEl, Element aRootEl, UIPdfSchGenerator aGenerator) {
		iLayoutSezEl = aLayoutSezEl;
		iRootEl = aRootEl;
		iGenerator = aGenerator;
	}

	private PdfPCell toCell(String aText) {
		PdfPCell vCell = new PdfPCell();
		vCell.addElement(iGenerator.convertTag(aText));
		return vCell;
	}

	public PdfPCell[] getCells() {
		String[] vTexts = UIPdfSchCell.getTexts(iLayoutSezEl, iRootEl);
		PdfPCell[] vRet = new PdfPCell[vTexts.length];
		for (int i = 0; i < vTexts.length; i++)
			vRet[i] = toCell(vTexts[i]);
		return vRet;
	}

	public PdfPCell getCell() {
		String[] vTexts = UIPdfSchCell.getTexts(iLayoutSezEl, iRootEl);
		StringBuffer vAll = new StringBuffer();
		for (int i = 0; i < vTexts.length; i++)
			vAll.append(vTexts[i]).append("\n\n");
		return toCell(vAll.toString());
	}
}
