/*
 * Combo box entry holding an object's type, parameter, code, text and exec string. It displays as
 * "code: text" and turns its exec string into function input on demand.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

class UIFunctionComboObject {
  public static String DEFAULT = "DEF";
  String iTipo = null;
  String iParametro = null;
  String iCodice = null;
  String iTesto = null;
  String iExec = null;

  public UIFunctionComboObject(String aTipo, String aParametro, String aCodice, String aTesto, String aExec) {
    iTipo = aTipo;
    iParametro = aParametro;
    iCodice = aCodice;
    iTesto = aTesto;
    iExec = aExec;
  }

  public String toString() {
    return iCodice.trim() + ": " + iTesto;
  }
  
  /**
   * An entry whose code is "DEF", in any case, is the default one.
   */
  public boolean isDefault() {
    return iCodice.equalsIgnoreCase(DEFAULT);
  }
  
  public String getCodice() {
    return iCodice;
  }

  public String getExec() {
    return iExec;
  }

  public String getParametro() {
    return iParametro;
  }

  public String getTesto() {
    return iTesto;
  }

  public String getTipo() {
    return iTipo;
  }
  
  /**
   * Decodes the exec string anew on each call.
   */
  public UIFunInputStructure getFunInp() {
    UIFunctionDecoder vFunDec = new UIFunctionDecoder(getExec());
    return vFunDec.getFunInput();
  }
  
}
