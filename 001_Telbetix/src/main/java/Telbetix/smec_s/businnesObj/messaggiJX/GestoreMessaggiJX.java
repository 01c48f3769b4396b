/*
 * Sends a single "JX" request through MessaggioJXBO and returns the text of its CampoD2 field. The
 * request values live in this object's fields, set by the long constructor or by setParametri and
 * setCampoD2. Each read copies every one of them into a new MessaggioJXBO, executes it on
 * iConnectionKey and reads CampoD2 back. Because the fields persist, a value set once is sent
 * again by every later read until it is replaced.
 */
package Telbetix.smec_s.businnesObj.messaggiJX;

import Telbetix.smec_s.datiBase.GestoreOggettiNonTipizzati;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.util.Vector;

public class GestoreMessaggiJX extends GestoreOggettiNonTipizzati {

  /**
   * Fixed message type with no setter, so every read sends "JX".
   */
  String iTipoMessaggio = "JX";
  /**
   * Only setParametri assigns this; the long constructor leaves it empty.
   */
  String iMessaggio = "";
  String iFunzione = "";
  String iMetodo = "";
  String iContesto = "";
  String iTipo1 = "";
  String iParametro1 = "";
  String iCodice1 = "";
  String iTipo2 = "";
  String iParametro2 = "";
  String iCodice2 = "";
  String iTipo3 = "";
  String iParametro3 = "";
  String iCodice3 = "";
  String iCampoD2 = "";

  public GestoreMessaggiJX(String aConnectionKey) {
    super(aConnectionKey);
  }
  
  public GestoreMessaggiJX(
          String aConnectionKey, String aFunzione, String aMetodo, String aContesto, 
          String aTipo1, String aParametro1, String aCodice1, 
          String aTipo2, String aParametro2, String aCodice2, 
          String aTipo3, String aParametro3, String aCodice3, 
          String aCampoD2)
  {
    super(aConnectionKey);
    iFunzione = aFunzione;
    iMetodo = aMetodo;
    iContesto = aContesto;
    iTipo1 = aTipo1;
    iParametro1 = aParametro1;
    iCodice1 = aCodice1;
    iTipo2 = aTipo2;
    iParametro2 = aParametro2;
    iCodice2 = aCodice2;
    iTipo3 = aTipo3;
    iParametro3 = aParametro3;
    iCodice3 = aCodice3;
    iCampoD2 = aCampoD2;
  }

  /**
   * A new BO is built on each call, so nothing from an earlier reply carries over. If CampoD2
   * cannot be set, the method logs and asks SessionManager to exit with status 1. If it cannot be
   * read back after execute, the result is the empty string.
   */
  public String read() {
    MessaggioJXBO vBO = new MessaggioJXBO();

    vBO.setTipoMessaggio(iTipoMessaggio);
    vBO.setMessaggio(iMessaggio);
    vBO.setFunzione(iFunzione);
    vBO.setMetodo(iMetodo);
    vBO.setContesto(iContesto);
    vBO.setTipo1(iTipo1);
    vBO.setParametro1(iParametro1);
    vBO.setCodice1(iCodice1);
    vBO.setTipo2(iTipo2);
    vBO.setParametro2(iParametro2);
    vBO.setCodice2(iCodice2);
    vBO.setTipo3(iTipo3);
    vBO.setParametro3(iParametro3);
    vBO.setCodice3(iCodice3);
    try {
      vBO.setCampoD2(iCampoD2);
    }
    catch (NetDataFieldException exc) { LogManager.logSYSOUT("Errore"); SessionManager.getInstance().manageSystemExit(1); }

    vBO.execute(iConnectionKey);

    String vResultD2 = "";
    try {
      vResultD2 = vBO.getCampoD2();
    }
    catch (NetDataFieldException exc) { }
    return vResultD2;
  }

  /**
   * The argument is kept in iCampoD2, so later calls to read() without an argument send it again.
   */
  public String read(String aCampoD2) {
    iCampoD2 = aCampoD2;
    return read();
  }

  /**
   * Sets every request value except CampoD2, which keeps its current value unless setCampoD2 or
   * read(String) replaces it.
   */
  public void setParametri(String aMessaggio, String aFunzione, String aMetodo,
          String aContesto, String aTipo1, String aParametro1, String aCodice1,
          String aTipo2, String aParametro2, String aCodice2, String aTipo3, String aParametro3,
          String aCodice3) {
    iMessaggio = aMessaggio;
    iFunzione = aFunzione;
    iMetodo = aMetodo;
    iContesto = aContesto;
    iTipo1 = aTipo1;
    iParametro1 = aParametro1;
    iCodice1 = aCodice1;
    iTipo2 = aTipo2;
    iParametro2 = aParametro2;
    iCodice2 = aCodice2;
    iTipo3 = aTipo3;
    iParametro3 = aParametro3;
    iCodice3 = aCodice3;
  }

  public void setCampoD2(String aCampoD2) {
    iCampoD2 = aCampoD2;
  }

public Vector readAll()
{
    return null;
}
public OggettoGenerico readFirst()
{
    return null;
}
public OggettoGenerico readNext()
{
    return null;
}

}
