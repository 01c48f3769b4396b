/*
 * Answers color requests for the UI. requestService keeps the request in iFunInput and, only when
 * its method is OAV (in any case), calls getOAV. getOAV turns the color code in the first object
 * into a grid of attribute rows and returns it as XML. Any other method yields an empty string.
 * getOAV reads iFunInput, so requestService must set it first.
 */
package Telbetix.smeui.uiutilities.color;

import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Color;

public class UIColorServiceManager {

    /**
     * MainGuiFrame riferimentoFrame
     */
    MainGuiFrame      iMainFrame  = null;
    /**
     * UIFunInputStructure della richiesta corrente
     */
    UIFunInputStructure iFunInput = null;

    /**
     * Costruttore
     */
    public UIColorServiceManager() {
        this(MainGuiFrame.getFramePrincipale());
    }

    /**
     * Costruttore
     * 
     * @param aMainFrame
     */
    public UIColorServiceManager(MainGuiFrame aMainFrame) {
        this.iMainFrame = aMainFrame;
    }
    
    /**
     * Metodo utilizzato per ottenere l'OAV di un colore
     * 
     * @param aOAVCode OAV richiesto
     * @return XML di OAV
     */
    private String getOAV(String aOAVCode) {
      // The first object's color code is converted twice: to a Color, for alpha, packed value and
      // transparency, and to an int array whose first three entries are read as red, green and
      // blue.
      String vCode = iFunInput.getCodiceOggetto1();
      Color vColor = TelbetixFormatUtility.colorCodeToColorObj(vCode);
      int vRGB[] = TelbetixFormatUtility.colorCodeToInt(vCode);
      int vAlpha = vColor.getAlpha();
      // getRGB packs alpha into the top byte, so opaque pure red gives 0xFFFF0000, which is -65536
      // as an int.
      int vRGBValue = vColor.getRGB();
      int vTransparency = vColor.getTransparency();
      UIGridXmlObject vOAVTable = UIXmlUtilities.createOAVTable();
      // Each channel is sized to three characters with '0' as filler, matching the 000
      // placeholders used when the channel is decoded alone below; for example, red 5 gives
      // R005G000B000.
      String  vRString = StringUtility.toSizedString(vRGB[0]+"",3,false,'0');
      String  vGString = StringUtility.toSizedString(vRGB[1]+"",3,false,'0');
      String  vBString = StringUtility.toSizedString(vRGB[2]+"",3,false,'0');
      
      // An empty OAV code adds every row. Otherwise only the row whose code (J/01 to J/06)
      // matches, ignoring case, is added, and an unknown code leaves the table empty.
      if(StringUtility.isEmptyString(aOAVCode)||"J/01".equalsIgnoreCase(aOAVCode)) {
        vOAVTable.addRow(UIXmlUtilities.getOAVGridRow("R", "J1STR", vRString, TelbetixUtility.decodeObject(MainGuiFrame.getClientSessionID(), "J1COL", "R"+vRString+"G000B000"), vRString, "J/01", "", ""));
      }
      if(StringUtility.isEmptyString(aOAVCode)||"J/02".equalsIgnoreCase(aOAVCode)) {
        vOAVTable.addRow(UIXmlUtilities.getOAVGridRow("G", "J1STR", vGString, TelbetixUtility.decodeObject(MainGuiFrame.getClientSessionID(), "J1COL", "R000G"+vGString+"B000"), vGString, "J/02", "", ""));
      }
      if(StringUtility.isEmptyString(aOAVCode)||"J/03".equalsIgnoreCase(aOAVCode)) {
        vOAVTable.addRow(UIXmlUtilities.getOAVGridRow("B", "J1STR", vBString, TelbetixUtility.decodeObject(MainGuiFrame.getClientSessionID(), "J1COL", "R000G000B"+vBString), vBString, "J/03", "", ""));
      }
      if(StringUtility.isEmptyString(aOAVCode)||"J/04".equalsIgnoreCase(aOAVCode)) {
          vOAVTable.addRow(UIXmlUtilities.getOAVGridRow("RGB", "NR", vRGBValue+"", TelbetixUtility.decodeObject(MainGuiFrame.getClientSessionID(), "J1COL", vCode), vRGBValue+"", "J/04", "", ""));
      }
      if(StringUtility.isEmptyString(aOAVCode)||"J/05".equalsIgnoreCase(aOAVCode)) {
        vOAVTable.addRow(UIXmlUtilities.getOAVGridRow("Alpha", "NR", vAlpha+"", TelbetixUtility.decodeObject(MainGuiFrame.getClientSessionID(), "NR", vAlpha+""), vAlpha+"", "J/05", "", ""));
      }
      if(StringUtility.isEmptyString(aOAVCode)||"J/06".equalsIgnoreCase(aOAVCode)) {
        vOAVTable.addRow(UIXmlUtilities.getOAVGridRow("Trasparenza", "NR", vTransparency+"", TelbetixUtility.decodeObject(MainGuiFrame.getClientSessionID(), "NR", vTransparency+""), vTransparency+"", "J/06", "", ""));
      }
      // The grid title names the first object by decoding its parameter under its type prefixed
      // with OG.
      String vDecObj = TelbetixUtility.decodeObject(MainGuiFrame.getClientSessionID(), "OG"+iFunInput.getTipoOggetto1(), iFunInput.getParametroOggetto1());
      return vOAVTable.getXml("OAV "+vDecObj,iFunInput.toString(),"Risultato richiesta OAV", "OAV oggetto "+iFunInput.getTipoOggetto1()+iFunInput.getParametroOggetto1());
    }

    /**
     * @param aFunInput
     * @return xml
     */
    public String requestService(UIFunInputStructure aFunInput) {
        String vRet = "";
        this.iFunInput = aFunInput;
        if("OAV".equalsIgnoreCase(iFunInput.getMetodo())) {
              // The attribute to return comes from the second object's code, while the color
              // itself comes from the first object.
              vRet = getOAV(iFunInput.getCodiceOggetto2());
        }
        return vRet;
    }

}
