/*
 * Builds a help description as an XML string from an XmlHelp. The UiTelbetix root gets a
 * Componente element, whose Type is the component code and whose Function is set only when a
 * function exists. It also gets a Variables element with one attribute named "<code>.Var" that
 * lists every variable. A failed serialization is logged and yields an empty string.
 */
package Telbetix.smeui.uiutilities;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uidatastructure.XmlHelp;

import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.Element;

public class XmlHelper {
    public static String buildHelpXml(XmlHelp aXmlHelp) {
        return generateHelpXml(aXmlHelp);
    }

    private static String generateHelpXml(XmlHelp aXmlHelp) {
        Document vDoc = UIXmlUtilities.buildDocumentFromXmlString("<UiTelbetix/>");
        Element vComponente = vDoc.getRootElement().addElement("Componente");
        vComponente.addAttribute("Type", aXmlHelp.getComponente().getCodice());
        if (aXmlHelp.getFunction() != null) {
            vComponente.addAttribute("Function", aXmlHelp.getFunction().toString());
        }
        vDoc.getRootElement().add(getVariables(aXmlHelp));
        try {
            return UIXmlUtilities.writeToStringFromDocument(vDoc);

        } catch (IOException e) {
            LogManager.error(e);
            return "";
        }
    }

    private static Element getVariables(XmlHelp aHelp) {
        Element vVariables = UIXmlUtilities.buildElementFromString("<Variables/>");
        String values = "";
        // Each entry is appended as name(value) plus a space, so {A=1, B=x} gives "A(1) B(x) "
        // with a trailing space; order follows the map's key set, and an empty map gives an empty
        // attribute.
        for (String name : aHelp.getVariables().keySet()) {
            String value = aHelp.getVariables().get(name);
            values = values.concat(name).concat("(").concat(value).concat(") ");
        }
        vVariables.addAttribute(aHelp.getComponente().getCodice() + ".Var", values);
        return vVariables;
    }

}
