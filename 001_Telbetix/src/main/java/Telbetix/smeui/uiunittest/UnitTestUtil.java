package Telbetix.smeui.uiunittest;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.Collection;

public class UnitTestUtil {

    /**
     * Stampa della gerarchia contenuta in un oggetto UIGridXmlObject ricorsivamente: la
     * ricorsione e' necessaria per via delle colonne addizionali: quando si ha una colonna
     * addizionale si scrive riga per riga tutto cio' che e' contenuto nella tabella addizionale
     * collegata
     * 
     * @param hier UIGridXmlObject sorgente
     * @param tabs Formattazione della stringa: controllando la quantita' di caratteri di
     *        tabulazione va strutturato l'output
     */
    public static String printGridHierarchy(UIGridXmlObject hier, int tabs) {
        String ret = "";

        // Each column prints one line at the current depth. A column with an additional column
        // also recurses into every linked table, one level deeper.
        for (UIGridColumn col : hier.getColumns()) {
            if (col.hasAdditionalColumn()) {
                for (int i = 0; i < tabs; i++)
                    ret += "\t";
                ret += tabs + " " + col.getCod() + "(" + col.getTxt() + ") " +
                        "[" + hier.getRowsCount() + " rows]" + " [" + hier.getFunzione().toString() +
                        "]\n";
                // The depth goes up only around the recursive calls and comes back down
                // afterwards, so later sibling columns print at their own depth. The depth is
                // written both as leading tabs and as the number at the start of the line.
                tabs++;
                for (UIGridXmlObject obj : hier.getAdditionalColumnTablesForColumn(col))
                    ret += printGridHierarchy(obj, tabs);
                tabs--;
            } else {
                for (int i = 0; i < tabs; i++)
                    ret += "\t";
                ret += tabs + " " + col.getCod() + "(" + col.getTxt() + ") " +
                        "[" + hier.getRowsCount() + " rows]" + "\n";
            }
        }
        return ret;
    }

    /* Stampa di una collection senza utilizzare il metodo toString */
    public static <T> String printCollection(Collection<T> list) {
        String ret = "[c]\n";

        int i = 0;
        for (T elem : list)
            ret += i++ + elem.toString() + "\n";

        ret += "[/c]";

        return ret;
    }

    /* Escaping di caratteri critici per l'inserimento dell'xml in un opportuno tag pre */
    public static String escapeXML(String o) {
        // A null input returns null instead of failing.
        if (o == null)
            return null;
        String ret = o;
        // The ampersand must be replaced first. Otherwise the "&" inside "&lt;" and "&gt;" would
        // be escaped again into "&amp;lt;".
        ret = ret.replaceAll("&", "&amp;");
        ret = ret.replaceAll("<", "&lt;");
        ret = ret.replaceAll(">", "&gt;");

        return ret;
    }
}
