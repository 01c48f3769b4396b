/*
 * Builds grid XML with one row that reports whether an object, given by type, parameter and code,
 * exists for the current client session and, if it does, its decoded text. The three columns are
 * object, existence flag and decode, and their headers come from LangManager with Italian default
 * text.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

/**
 *
 * FILE : UITelbetixObjectDecode.java
 *
 * DESC :
 *
 * Classe che fornisce decodifica XML di un'oggetto
 *
 */
public class UITelbetixObjectDecode {

    /**
     *
     * Method : decodeObjectsAsXML
     *
     * <B>Description:</B> decode in xml object.
     *
     */
    public static String decodeObjectsAsXML(String aTipo, String aParametro, String aCodice) {
        //Variabili di interfaccia
        String vResult = "";
        // Definisco la stringa xml per la lista degli oggetti
        UIGridColumn[] vResponseGridColumns = new UIGridColumn[3];
        // This column gets type and parameter joined with no separator between them.
        vResponseGridColumns[0] = new UIGridColumn("OBJECT", LangManager.getMsgDef("LAB.0329", "Oggetto"), "", "15", "", aTipo + aParametro, "", "");
        vResponseGridColumns[1] = new UIGridColumn("EXISTFLAG", LangManager.getMsgDef("MSG.0634", "Esistenza"), "", "1", "", "V2SI/NO", "", "");
        vResponseGridColumns[2] = new UIGridColumn("DECODE", LangManager.getMsgDef("LAB.0351", "Decodifica"), "", "50", "", "", "", "");
        UIGridXmlObject vResponseGrid = new UIGridXmlObject(vResponseGridColumns);
        UIGridRow vGridRow = null;
        // Decoding is requested only after the existence check passes. The row then holds the
        // code, 1 and the decoded text. Otherwise it holds the code, 0 and an empty decode.
        if (TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(), aTipo, aParametro, aCodice)) {
            String vDecode = TelbetixUtility.decodeObject(MainGuiFrame.getClientSessionID(), aTipo, aParametro, aCodice);
            vGridRow = new UIGridRow(aTipo, aParametro, aCodice, new String[]{aCodice, "1", vDecode});
        } else
            vGridRow = new UIGridRow(aTipo, aParametro, aCodice, new String[]{aCodice, "0", ""});
        vResponseGrid.addRow(vGridRow);
        return vResponseGrid.getXml();

    }

}
