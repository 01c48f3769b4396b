/*
 * Builds an object-selector panel that shows only the code field, sets it up from a prompt
 * definition string, and records whether a value is mandatory and what its default is.
 * preparePanel is the entry point. It parses a "#(...)" definition into a mandatory flag, a
 * default, a type/parameter and a caption, and checks the type against the server. It then calls
 * the private constructor with a Dialog or Frame owner and stores the default. seterror later uses
 * that stored default to reset the field, and shows a message in the border title.
 */
package Telbetix.smeui.uiobjectfield;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;

public class UIObjectSelectorPanelExtended extends UIObjectSelectorPanel {
  private boolean iIsMandatory = false;
  
  private UIObjectSelectorPanelExtended(Window aFather, GuiEventListener aGuiEventListener,
      String aSessionID, String aTipo, String aParametro, String aCodice, String aDesc, boolean aAskDescription,
      Insets aInsets, boolean aCaseSensitive, boolean aCaseSensitiveCheckboxEnabled,
      String aObjFieldGroupName, boolean aOnlyValid, boolean aIsMandatory) {
    super(aFather, aGuiEventListener, aSessionID, aTipo, aParametro, aAskDescription, aInsets,
        aCaseSensitive, aCaseSensitiveCheckboxEnabled, aObjFieldGroupName, aOnlyValid);
    // The code field is shown alone and preloaded with the default code, and the caption is shown
    // as the border title.
    showOnlyCodeField(true);
    setCodice(aCodice, true);
    setTitleForBorder(aDesc);
    iIsMandatory = aIsMandatory;
  }
  
  public boolean isMandatoryValue() {
    return iIsMandatory;
  }

  /**
   * Resets the code field to the stored default, moves focus to it and shows the message in the
   * border title in place of the caption. The stored default is null if preparePanel saw no "#("
   * definition. Repaint and revalidate redraw the changed border.
   */
  public void seterror(String aString) {
    getCodiceTextField().setValue(getDefaultValue());
    getCodiceTextField().requestFocus();
    setTitleForBorder(aString);
    repaint();
    revalidate();    
  }

  private static String getTipoFromQuery(String aQuery) {
    return "";
  }

  private static String getParametroFromQuery(String aQuery) {
    return "";
  }
  
  /**
   * Assigned by preparePanel after construction. It is null when the definition did not start with
   * "#(", and "" when it did but gave no default.
   */
  String iDefaultValue = null;
  public void setDefaultValue(String aValue) {
    iDefaultValue = aValue;
  }
  public String getDefaultValue() {
    return iDefaultValue;
  }
  
  /**
   * Returns null only when the definition names a type, or a type plus parameter, that the server
   * does not know; an error dialog is shown first.
   */
  public static UIObjectSelectorPanelExtended preparePanel(String aNome, String aTipo, String aParametro,
      String aDaCodice, boolean aCaseSensitive, int aOvveride, Window aContainer,
      String[] aValues, int aValuesCounter, boolean aOnlyParamSubstitution,
      GuiEventListener aGuiListener) {
    
    UIObjectSelectorPanelExtended vRetPanel = null;
    String vTipoOgg = aTipo; // OX
    String vParamOgg = aParametro; // 001
    String vDefaultValue = null;

    // A definition such as "#(O;ABC;OX001;Cliente)" loses "#(" and its last character and is split
    // on ';'. That gives mandatory "O", default "ABC", type/parameter "OX001" and caption
    // "Cliente". String.split drops trailing empty tokens, so "#(O;;)" yields only "O".
    if (aDaCodice.startsWith("#(")) {
      boolean vIsObbligatorio = false;
      String vTipoParamOgg = null;
      String vDesc = null;

      // Separo il contenuto della query separandolo per ;
      String[] vParam = aDaCodice.substring(2, aDaCodice.length() - 1).split(";");
      if (vParam.length >= 1) {
        // Stabilisco se il campo è obbligatorio
        vIsObbligatorio = StringUtility.equalsIgnoreCase(vParam[0], "O");
      }
      if (vParam.length >= 2) {
        // Legge il valore di default dal secondo paramentro
        vDefaultValue = vParam[1];
      }
      // && binds tighter than ||, so the third token is used whenever aOvveride is 2, or when it
      // is 1 and aTipo is empty. Otherwise aTipo and aParametro stay.
      if ((aOvveride == 2 || aOvveride == 1 && StringUtility.isEmptyString(aTipo)) && vParam.length >= 3) {
        // Prende l'oggetto da valutare (tipo, parametro o tipo/parametro)
        vTipoParamOgg = vParam[2];
      }
      if (vParam.length >= 4) {
        // Prende il testo da assegnare al controllo
        vDesc = vParam[3];
      }
      // A two-character token is a bare type: it is checked as an object of type OG/OG, and the
      // parameter is cleared. A longer token is split after two characters, e.g. "OX001" into type
      // "OX" and parameter "001", and checked as an OG of that type.
      if (vTipoParamOgg != null && vTipoParamOgg.length() == 2) {
        // Se è specificato solo il tipo oggetto si considera come parametro il vuoto
        vTipoOgg = vTipoParamOgg;
        //verifico che sia un tipo valido
        if (!TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(), new Oggetto("OG", "OG", vTipoOgg, ""))) {
          ExtendedOptionPane.showErrorDialog(aContainer, "ERROR", "Invalid Type: " + vTipoOgg);
          return null;
        }
        vParamOgg = "";
      } else if (vTipoParamOgg != null && vTipoParamOgg.length() > 2) {
        // Se è specificato tipo oggetto + parametro
        vTipoOgg = vTipoParamOgg.substring(0, 2);
        vParamOgg = vTipoParamOgg.substring(2);
        //verifico che sia una cop valida
        if (!TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(), new Oggetto("OG", vTipoOgg, vParamOgg, ""))) {
          ExtendedOptionPane.showErrorDialog(aContainer, "ERROR", "Invalid Type or Parameter: " + vTipoOgg + vParamOgg);
          return null;
        }
      }
      
      // A missing default becomes "" so the constructor receives a non-null code. A missing or
      // empty caption falls back to aNome.
      if (vDefaultValue == null) vDefaultValue = ""; // standardizzo.
      if (StringUtility.isEmpty(vDesc)) {
        vDesc = aNome;
      }
      
      String vNewValue = null;
      
      // Any non-Frame container is cast to Dialog. A null container takes the Frame branch and
      // passes null as owner.
      if (aContainer != null && !(aContainer instanceof Frame)) {
        vRetPanel = new UIObjectSelectorPanelExtended((Dialog) aContainer,
            aGuiListener, MainGuiFrame.getServerSessionID(), vTipoOgg, vParamOgg, vDefaultValue, vDesc,
            false, null, false, false, null, true, vIsObbligatorio);
        
      } else {
        vRetPanel = new UIObjectSelectorPanelExtended((Frame) aContainer,
            aGuiListener, MainGuiFrame.getServerSessionID(), vTipoOgg, vParamOgg, vDefaultValue, vDesc, false,
            null, false, false, null, true, vIsObbligatorio);
        
      }
      
    } else {
      // Without a "#(" definition the panel has an empty code, a fixed caption, and is never
      // mandatory.
      if (aContainer != null && !(aContainer instanceof Frame)) {
        vRetPanel = new UIObjectSelectorPanelExtended((Dialog) aContainer,
            aGuiListener, MainGuiFrame.getServerSessionID(), vTipoOgg, vParamOgg, "", "Selezione oggetto", false,
            null, false, false, null, true, false);
        
      } else {
        vRetPanel = new UIObjectSelectorPanelExtended((Frame) aContainer,
            aGuiListener, MainGuiFrame.getServerSessionID(), vTipoOgg, vParamOgg, "", "Selezione oggetto", false,
            null, false, false, null, true, false);
        
      }      
      
    }
    vRetPanel.setDefaultValue(vDefaultValue);
    return vRetPanel;
    
  }
  
}
