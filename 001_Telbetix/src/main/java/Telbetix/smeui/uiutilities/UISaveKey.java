/*
 * Holds one saved key slot, with its type, parameter, code, text, Obb, Mod and place, read from or
 * written to a dom4j element named K followed by the place. toXmlElement rebuilds an element of
 * that name carrying the same attributes.
 */
package Telbetix.smeui.uiutilities;

import org.dom4j.Element;

public class UISaveKey
{
  String iTipo = null;
  String iParametro = null;
  String iCodice = null;
  String iDescrizione = null;
  String iObb = "";
  String iMod = "";
  int iPlace = 1;

  public UISaveKey(Element  aKeyElement)
  {
    if(aKeyElement != null)
    {
      String vName = aKeyElement.getName();
      try
      {
        // For "K4" the second character gives place 4, while a non-digit such as the "e" of "Key"
        // falls back to 1. Only one digit is read, so "K12" yields 1.
        iPlace = new Integer("" + vName.charAt(1)).intValue();
      }
      catch(NumberFormatException e)
      {
        iPlace = 1;
      }
    }
    iTipo = aKeyElement.attributeValue("Tipo");
    iParametro = aKeyElement.attributeValue("Parametro");
    iCodice = aKeyElement.attributeValue("Codice");
    iDescrizione = aKeyElement.attributeValue("Testo");
    iObb = aKeyElement.attributeValue("Obb");
    iMod = aKeyElement.attributeValue("Mod");
  }

  /**
   * Obb and Mod keep their empty-string defaults here.
   */
  public UISaveKey(String aTipo, String aParametro, String aCodice, String aDescrizione, int aPlace)
  {
    iTipo = aTipo;
    iParametro = aParametro;
    iCodice = aCodice;
    iDescrizione = aDescrizione;
    iPlace = aPlace;
  }

  public boolean isValid()
  {
    // Valid when at least one of type, parameter or code is set; text, Obb and Mod are ignored.
    return iTipo != null || iParametro != null || iCodice != null;
  }

  public Element toXmlElement_OLD()
  {
    return UIXmlUtilities.buildElementFromString("<K"+ iPlace +" Tipo=\""+ iTipo +"\" Parametro=\""+ iParametro +"\" Codice=\"" + iCodice + "\" Testo=\""+ iDescrizione +"\" Obb=\""+ iObb +"\" Mod=\""+ iMod +"\"/>");
  }

  public Element toXmlElement()
  {
    Element vKey = UIXmlUtilities.buildElementFromString("<K" + iPlace + " />");
    vKey.addAttribute("Tipo", iTipo);
    vKey.addAttribute("Parametro", iParametro);
    vKey.addAttribute("Codice", iCodice);
    vKey.addAttribute("Testo", iDescrizione);
    vKey.addAttribute("Obb", iObb);
    vKey.addAttribute("Mod", iMod);

    return vKey;
  }
}
