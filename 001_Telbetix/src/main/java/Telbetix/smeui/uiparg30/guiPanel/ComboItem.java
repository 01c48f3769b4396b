/*
 * Builds the text shown for one combo row from the Codice and Testo attributes of an XML element,
 * and keeps the code and description for callers.
 */
package Telbetix.smeui.uiparg30.guiPanel;

import Telbetix.smec_s.utility.StringUtility;

import org.dom4j.Element;

/*********************************************************************************************************************
*
* Descrizione:  è il dato di una singola riga
*
**********************************************************************************************************************/
class ComboItem
{
    /**
     * Five spaces stay as the displayed text when the element is null.
     */
    private String iString   = "     ";
    private String iCodice   = "";
    private String iDecodifica= "";

    ComboItem(Element aValue,char aCosaEmettere)
    {
        if (aValue != null)
        {
            iCodice    = aValue.attributeValue("Codice");
            iDecodifica= aValue.attributeValue("Testo");
            // The &quot; and &apos; entities in the description are turned back into literal quote
            // characters.
            iDecodifica= StringUtility.replace(iDecodifica,"&quot;","\"");
            iDecodifica= StringUtility.replace(iDecodifica, "&apos;", "\'");
            // With mode 'D' only the description is shown, and with ' ' it is "code: description".
            // Any other mode, or an empty description, shows the code alone. For example, Codice
            // "A1" with Testo "Rosso" and mode ' ' gives "A1: Rosso".
            if (aCosaEmettere == 'D' && StringUtility.isNotEmpty(iDecodifica))
          iString = iDecodifica;
            else
                if (aCosaEmettere == ' ' && StringUtility.isNotEmpty(iDecodifica))
              iString = iCodice + ": " + iDecodifica;
                else
                    iString = iCodice;
        }
    }
    @Override
    public String toString() { return iString;    }
    String getCodice     () { return iCodice;    }
    String getDecodifica () { return iDecodifica;}

}
