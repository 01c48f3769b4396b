/*
 * Builds a sample grid with 1000 rows for the grid-to-PDF test. createUIGridXmlObjectExample makes
 * one column per code and flags column "b" as having an additional column. It wraps the columns in
 * a subclass that supplies a nested sample grid for "b", joins those tables in, and fills the
 * joined grid with "Cell i, j" text. The nested grid comes from the same method with a second code
 * set, so recursion is one level deep.
 */
package Telbetix.smeui.uiunittest.tests.uigrid.pdf;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

public class MotherObject {

    /**
     * Default column codes used when the caller passes none; "b" is the code that gets an
     * additional table.
     */
    private static final String[] CODES = { "a", "b", "c", "d", "e", "f", "g", "h",
            "i", "l" };
    private static final int ROWS_NUMBER = 1000;

    /**
     * Non-static inner class so it can call createUIGridXmlObjectExample of the enclosing
     * MotherObject when asked for additional tables.
     */
    private class UIGridXmlObjectTest extends UIGridXmlObject {

        /**
         * Contains no "b", so the nested grid built from these codes asks for no further table and
         * the recursion ends after one level.
         */
        private final String[] ADDITIONAL_TABLS_CODES = { "a", "b1", "c1",
                "d1", "f1" };

        public UIGridXmlObjectTest(UIGridColumn[] aColumns) {
            super(aColumns);
        }

        @Override
        public UIGridXmlObject[] getAdditionalColumnTablesForColumn(UIGridColumn aColumn) {
            if (aColumn.getCod().equals("b")) {
                return new UIGridXmlObject[] { createUIGridXmlObjectExample(ADDITIONAL_TABLS_CODES) };
            }
            // Every column code other than "b" yields null here.
            return null;
        }

    }

    public UIGridXmlObject createUIGridXmlObjectExample(String... codes) {
        // Empty varargs falls back to the defaults; an explicit null array would throw on length.
        if (0 == codes.length) {
            codes = CODES;
        }
        UIGridColumn[] gridColumns = createUIGridColumnsExample(codes);
        UIGridXmlObject gridXmlObject = new UIGridXmlObjectTest(gridColumns);
        // Joining comes before setRows because the cell count per row is read from the joined
        // grid, which includes the columns brought in by the additional table.
        gridXmlObject = gridXmlObject.joinWithAdditionalColumnTables();
        gridXmlObject.setRows(createColumnsValues(ROWS_NUMBER,
                gridXmlObject.getColumnsCount()));
        return gridXmlObject;
    }

    private UIGridRow[] createColumnsValues(int rowsNum, int colsNum) {
        UIGridRow[] gridRows = new UIGridRow[rowsNum];
        for (int i = 0; i < rowsNum; i++) {
            String[] values = new String[colsNum];
            for (int j = 0; j < colsNum; j++) {
                // For example row 3, column 7 gets "Cell 3, 7".
                values[j] = String.format("Cell %d, %d", i, j);
            }
            gridRows[i] = new UIGridRow(null, null, null, values);
        }
        return gridRows;
    }

    private UIGridColumn createUIGridColumn(String cod) {
        return new UIGridColumn(cod, "Col \"" + cod + "\"",
                null, "50", null, "", null, null);
    }

    private UIGridColumn[] createUIGridColumnsExample(String... codes) {
        UIGridColumn[] cols = new UIGridColumn[codes.length];
        for (int i = 0; i < codes.length; i++) {
            cols[i] = createUIGridColumn(codes[i]);
            // Only a column coded exactly "b" is flagged, matching the check in
            // getAdditionalColumnTablesForColumn.
            if (cols[i].getCod().equals("b")) {
                cols[i].setHasAdditionalColumn(true);
            }
        }
        return cols;
    }

}
