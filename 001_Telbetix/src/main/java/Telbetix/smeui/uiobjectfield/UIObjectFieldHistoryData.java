/*
 * Keeps a history of the values a user entered, keyed by object type plus parameter, and returns
 * the ones that start with what is being typed. saveValue puts each new value at the front of a
 * Vector stored in this Hashtable, so each list runs newest first. loadValues counts matches with
 * countValues, copies at most MAX_DEPTH of them and sorts them. loadValuesAsXML wraps that result
 * as grid XML with fixed type, parameter and code columns.
 */
package Telbetix.smeui.uiobjectfield;

import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class UIObjectFieldHistoryData extends Hashtable {
    /**
     * Cap on suggestions per lookup. countValues stops at this count, so only the 15 most recent
     * matching entries are offered.
     */
    int MAX_DEPTH = 15;

    UIObjectFieldHistoryData(){super();}

    /**
     * @param aTipo tipo oggetto
     * @param aParametro parametro oggetto
     * @param aValore valore inserito dall'utente
     */
    public void saveValue(String aTipo, String aParametro, String aValore) {
        String vKey = buildKey(aTipo, aParametro);
        boolean vIsNumeric;

        // Numeric types store the value as given and skip values that StringUtility.isNullNumber
        // flags. Other types are stored right-trimmed, so "ABC  " and "ABC" count as one entry.
        vIsNumeric = TelbetixUtility.isNumericObject(aTipo);
        if (vIsNumeric && StringUtility.isNullNumber(aValore))
            return;

        Vector vVector = (Vector)get(vKey);

        if (vIsNumeric) {
            if (vVector != null) {
                // A value already present is neither added again nor moved to the front, so the
                // order reflects when a value was first entered, not when it was last used.
                if (!vVector.contains(aValore))
                    vVector.insertElementAt(aValore,0);
            } else {
                vVector = new Vector();
                vVector.insertElementAt(aValore,0);
                put(vKey, vVector);
            }
        } else {
            if (vVector != null) {
                if (!vVector.contains(StringUtility.rightTrim(aValore)))
                    vVector.insertElementAt(StringUtility.rightTrim(aValore),0);
            } else {
                vVector = new Vector();
                vVector.insertElementAt(StringUtility.rightTrim(aValore),0);
                put(vKey, vVector);
            }
        }
    }

    public String[] loadValues(String aTipo, String aParametro, String aValue) {
        String vKey = buildKey(aTipo, aParametro);

        Vector vVector = (Vector)get(vKey);
        if (vVector != null) {
            if (TelbetixUtility.isNumericObject(aTipo)) {
                try {
                    // For numeric types, a typed value equal to zero, such as "0" or "0.00", is
                    // replaced by the empty string. Text that does not parse keeps its value,
                    // because the exception is ignored.
                    if (Double.parseDouble(aValue) == 0)
                        aValue = "";
                } catch (Exception exc) {}
            }

            int vNumValues = countValues(vVector, aValue);
            if (vNumValues == 0)
                return new String[0];

            String[] vResult = new String[vNumValues];
            String vItem;
            int vElCounter = 0;

            Enumeration vEnum = vVector.elements();
            // Enumerate through all the elements of the
            // vector.
            while(vEnum.hasMoreElements()) {
                vItem = (String)vEnum.nextElement();
                // Uses the same test as countValues, so the array fills in newest-first order and
                // the loop stops once it is full. Example: history ["B12","A1","B1"] with typed
                // "B" gives a count of 2 and copies "B12" and "B1"; sorting then returns
                // ["B1","B12"].
                if (StringUtility.indexOf(vItem, aValue) == 0) {
                    vResult[vElCounter] = vItem;
                    if (++vElCounter == vNumValues)
                        break;
                }
            }

            Arrays.sort(vResult);
            return vResult;
        } else
            return new String[0];
    }

    public String loadValuesAsXML(String aTipo, String aParametro, String aCodice, UIFunInputStructure aFunInput) {
        UIGridColumn[] vColumns = new UIGridColumn[3];
        vColumns[0] = new UIGridColumn("TIPO", LangManager.getMessage("LAB.0025"), "", "2", "H", "OGOG", "", "");
        vColumns[1] = new UIGridColumn("PARAMETRO", LangManager.getMessage("LAB.0027"), "", "10", "H", "OG[TIPO]", "", "");
        vColumns[2] = new UIGridColumn("CODICE", LangManager.getMessage("LAB.0024"), "", "15", "", "", "", "");

        // Values come from the shared instance returned by
        // UIObjectField.getObjectFieldHistoryData(). An empty result yields a grid with columns
        // and no rows.
        String[] vReadValues = UIObjectField.getObjectFieldHistoryData().loadValues(aTipo, aParametro, aCodice);
        UIGridRow[] vRows = new UIGridRow[vReadValues.length];
        for (int vI=0;vI<vRows.length;vI++) {
            String[] vValues = new String[3];
            vValues[0] = aTipo;
            vValues[1] = aParametro;
            vValues[2] = vReadValues[vI];
            // Each row repeats the type and parameter and carries one history value as its code,
            // with the same three strings also passed as the row's value array.
            vRows[vI] = new UIGridRow(vValues[0], vValues[1], vValues[2], vValues);
        }
        UIGridXmlObject vTableObj = new UIGridXmlObject(vColumns, vRows, false);
        return vTableObj.getXml("History values", aFunInput != null ? aFunInput.toString() : "", "", "");
    }

    private String buildKey(String aTipo, String aParametro) {
        if (aTipo == null)
            aTipo = "NULL";
        if (aParametro == null)
            aParametro = "NULL";

        // Null parts become "NULL" and both parts are trimmed before joining, e.g. (" CL ", "01")
        // gives the key "CL01".
        return aTipo.trim() + aParametro.trim();
    }

    private int countValues(Vector aVector, String aValue) {
        int vResult = 0;
        String vItem;
        Enumeration vEnum = aVector.elements();
        // Enumerate through all the elements of the
        // vector.
        while(vEnum.hasMoreElements()) {
            vItem = (String)vEnum.nextElement();
            if (StringUtility.indexOf(vItem, aValue) == 0) {
                vResult++;
                if (vResult == MAX_DEPTH)
                    break;
            }
        }
        return vResult;
    }

}
