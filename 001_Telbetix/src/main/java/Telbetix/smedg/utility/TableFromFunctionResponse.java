/*
 * Bundles a title, a subtitle and an array of PDF tables into one result object, with plain
 * getters and setters over those three fields.
 */
package Telbetix.smedg.utility;

import com.lowagie.text.pdf.PdfPTable;

public class TableFromFunctionResponse {

	String iTitle = "";
	String iSubtitle = "";
	/**
	 * Starts as an empty array rather than null, so callers can loop over the tables before any
	 * are set.
	 */
	PdfPTable[] iTableArr = new PdfPTable[0];
	
	
		
	public String getTitle() {
		return iTitle;
	}
	public void setTitle(String aTitle) {
		iTitle = aTitle;
	}
	public String getSubtitle() {
		return iSubtitle;
	}
	public void setSubtitle(String aSubtitle) {
		iSubtitle = aSubtitle;
	}
	public PdfPTable[] getTableArr() {
		return iTableArr;
	}
	public void setTableArr(PdfPTable[] aTableArr) {
		iTableArr = aTableArr;
	}
	
}
