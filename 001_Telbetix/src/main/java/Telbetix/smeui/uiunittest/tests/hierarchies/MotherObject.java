package Telbetix.smeui.uiunittest.tests.hierarchies;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

/**
 * 
 * Class factory for UIGridXmlObject
 *
 */
public class MotherObject {
	
	//default column cods
	private static final String[] CODES = new String[]{"a", "b", "c", "d"};
	
	//Classe per UIGridXml che contiene la possibilità di simulare un colonna aggiutiva
	private class UIGridXmlObjectTest extends UIGridXmlObject {
		
		//default include cods 
		private final String[] ADDITIONAL_TABLS_CODES = new String[]{"a", "b1", "c1", "d1", "f1"};
		
		public UIGridXmlObjectTest(UIGridColumn[] aColumns) {
			super(aColumns);
		}
		
		/**
		 * Every column gets the same single table, not only "b". Since no nested code is exactly
		 * "b", nesting stops after one level.
		 */
		@Override
		public UIGridXmlObject[] getAdditionalColumnTablesForColumn(UIGridColumn aColumn) {
			return new UIGridXmlObject[]{createUIGridXmlObjectExample(ADDITIONAL_TABLS_CODES)};
		}
	}
	
	
	/**
	 * 
	 * @param codes
	 * @return a UIGridXmlObject with this format:
	 * 
	 * a
	 *  b
	 *   <a, b1, c1, d1, f1>
	 *  c
	 *  d
	 */
	public UIGridXmlObject createUIGridXmlObjectExample(String... codes) {
		
		// An empty varargs call falls back to the four default codes. A null array would throw
		// here.
		if(0 == codes.length) {
			codes = CODES;
		}
		
		return new UIGridXmlObjectTest(createUIGridColumnsExample(codes));
	}
	
	private UIGridColumn createUIGridColumn(String cod) {
		return new UIGridColumn(cod, "Description of cols \"" + cod + "\"", null, null, null, null, null, null);
	}
	
	private UIGridColumn[] createUIGridColumnsExample(String... codes) {
		UIGridColumn[] cols = new UIGridColumn[codes.length];
		
		for(int i = 0; i < codes.length; i++) {
			cols[i] = createUIGridColumn(codes[i]);
			//simulate an additional
			if(cols[i].getCod().equals("b")) {
				cols[i].setHasAdditionalColumn(true);
			}
		}
		
		return cols;
	}
}
