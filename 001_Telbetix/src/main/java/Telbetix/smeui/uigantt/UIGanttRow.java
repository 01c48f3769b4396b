/*
 * Parses one Gantt row definition from an XML element: its ValoriSe mode, its OggettoAssociato
 * objects, its Figli flags and its Attivita children, each turned into a UIGanttEntry. The element
 * is kept so isMatchingRow can query it with XPath, falling back from type, parameter and code to
 * type and parameter, then to type alone. The value index is not parsed here and is only set
 * through setValueIndex. With a null element every field stays null, and showChildren,
 * admitChildren and isMatchingRow all return true.
 */
package Telbetix.smeui.uigantt;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;

import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

public class UIGanttRow {
    public static final String VALORI_SE_PADRE = "Padre";
    public static final String VALORI_SE_FIGLIO = "Figlio";
    public static final String VALORI_SEMPRE = "Sempre";

    private UIGanttCouple[] iValuesIndex;
    private Oggetto[] iOggettiAssociati;
    private String iValoriSe;
    private String iMostraFigli;
    private String iFigliAmmessi;
    private UIGanttEntry[] iEntries;

    /**
     * Kept so isMatchingRow can run XPath over this row's OggettoAssociato children; it stays null
     * only when the constructor receives null.
     */
    private Element iRowElem = null;

    public UIGanttRow(Element aRow) {
        if(aRow == null) {
            return;
        }

        iRowElem = aRow;

        iValoriSe = aRow.attributeValue("ValoriSe");
        // A missing ValoriSe attribute defaults to "Sempre"; the other named values are "Padre"
        // and "Figlio".
        if(iValoriSe == null) {
            iValoriSe = VALORI_SEMPRE;
        }

        // OggettiAssociati
        List vLista = aRow.elements("OggettoAssociato");
        Vector v = new Vector(0, 1);
        for(int i = 0; i < vLista.size(); i++) {
            Element vOggElem = (Element) vLista.get(i);
            Oggetto vOggetto = new Oggetto(vOggElem.attributeValue("Tipo"), vOggElem
                    .attributeValue("Parametro"), vOggElem.attributeValue("Codice"), "");
            v.addElement(vOggetto);
        }
        // The array stays null rather than empty when there are no matching children, so
        // getOggettiAssociati and getEntries can return null.
        if(v.size() > 0) {
            iOggettiAssociati = new Oggetto[v.size()];
            v.copyInto(iOggettiAssociati);
        }

        // Figli
        Element vFigliElem = aRow.element("Figli");
        // Without a Figli element both flags stay null, and showChildren and admitChildren treat
        // null as yes.
        if(vFigliElem != null) {
            iMostraFigli = vFigliElem.attributeValue("Mostra");
            iFigliAmmessi = vFigliElem.attributeValue("Ammessi");
        }

        // Entries.
        vLista = aRow.elements("Attivita");
        v = new Vector(0, 1);
        for(int i = 0; i < vLista.size(); i++) {
            Element vAtt = (Element) vLista.get(i);
            // Each Attivita element is handed whole to UIGanttEntry, and the entries keep document
            // order.
            UIGanttEntry vEntry = new UIGanttEntry(vAtt);
            v.addElement(vEntry);
        }
        if(v.size() > 0) {
            iEntries = new UIGanttEntry[v.size()];
            v.copyInto(iEntries);
        }
    }

    public String getValoriSe() {
        return iValoriSe;
    }

    public Oggetto[] getOggettiAssociati() {
        return iOggettiAssociati;
    }

    public UIGanttCouple[] getValueIndex() {
        return iValuesIndex;
    }

    public void setValueIndex(UIGanttCouple[] aValueIndex) {
        iValuesIndex = aValueIndex;
    }

    public boolean showChildren() {
        // Only the exact value "N" turns this off; null, "S" or any other text counts as true.
        return !"N".equals(iMostraFigli);
    }

    public boolean admitChildren() {
        return !"N".equals(iFigliAmmessi);
    }

    public UIGanttEntry[] getEntries() {
        return iEntries;
    }

    public boolean isMatchingRow(String aTipo, String aParametro, String aCodice) {
        // A row with no associated objects matches any object.
        if(iOggettiAssociati == null || iOggettiAssociati.length == 0) {
            return true;
        }
        // prova cercando Tipo, Parametro e Codice
        StringBuffer vXPathBuf = new StringBuffer("OggettoAssociato[@Tipo='");
        vXPathBuf.append(aTipo);
        vXPathBuf.append("' and @Parametro='");
        vXPathBuf.append(aParametro);
        vXPathBuf.append("' and @Codice='");
        vXPathBuf.append(aCodice);
        vXPathBuf.append("']");
        // The query reads the XML children, not the Oggetto array. For example, Tipo "A",
        // Parametro "P" and Codice "C" first need an exact triple. An associated element with Tipo
        // "A" and another Parametro still matches at the third step.
        if(iRowElem.selectSingleNode(new String(vXPathBuf)) != null) {
            return true;
        }

        // prova cercando Tipo e Parametro
        vXPathBuf = new StringBuffer("OggettoAssociato[@Tipo='");
        vXPathBuf.append(aTipo);
        vXPathBuf.append("' and @Parametro='");
        vXPathBuf.append(aParametro);
        vXPathBuf.append("']");
        if(iRowElem.selectSingleNode(new String(vXPathBuf)) != null) {
            return true;
        }

        // prova cercando Tipo
        vXPathBuf = new StringBuffer("OggettoAssociato[@Tipo='");
        vXPathBuf.append(aTipo);
        vXPathBuf.append("']");
        if(iRowElem.selectSingleNode(new String(vXPathBuf)) != null) {
            return true;
        }

        return false;
    }
}
