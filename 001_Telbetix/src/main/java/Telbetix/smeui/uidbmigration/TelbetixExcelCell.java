/*
 * Pairs a cell position string with its value; the fields are package-private and have getters but
 * no setters.
 */
package Telbetix.smeui.uidbmigration;

public class TelbetixExcelCell {
	String cellPos;
	Object cellValue;
	
	public TelbetixExcelCell(String cellPos, Object cellValue) {
		super();
		this.cellPos = cellPos;
		this.cellValue = cellValue;
	}

	public String getCellPos() {
		return cellPos;
	}


	public Object getCellValue() {
		return cellValue;
	}
	

	
	
}
