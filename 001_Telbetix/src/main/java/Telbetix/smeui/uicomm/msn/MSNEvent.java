package Telbetix.smeui.uicomm.msn;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.CommEvent;

import org.dom4j.Document;

import rath.msnm.SwitchboardSession;
import rath.msnm.entity.MsnFriend;
import rath.msnm.msg.MimeMessage;

/**
Evento sollevato a fronte di un messaggio proveniente da un utente MSN.<p>
L'&egrave;vento MSN deve contenere le informazioni much della linea struttura FUN quindi tipo programma, funzione, metodo e
valore del parametro utilizzato.
L'evento contiene anche le informazioni MSN riguardanti la sesione (SwitchboardSession), il contatto (MsnFriend) e il messaggio corrente (MimeMessage).
 */

public class MSNEvent
extends CommEvent
{
  private static final long serialVersionUID = 1L;
  // Costanti da definire nella superclasse
  public static String SWITCHBOARDSESSION = "SWITCHB";
  public static String MSNFRIEND          = "MSNFRIEND";
  public static String MIMEMSG            = "MIMEMSG";


  public MSNEvent(SwitchboardSession aSs, MsnFriend aFriend, MimeMessage aMime, UIFunInputStructure aFunInputStructure, Document aXmlDocument,int aTimeout)
  {
    super(new Object(), aFunInputStructure, aXmlDocument);

    setProperty(SWITCHBOARDSESSION, aSs);
    setProperty(MSNFRIEND, aFriend);
    setProperty(MIMEMSG, aMime);

    if (iFunInputStructure == null)
    {
      // Creazione di una struttura di uscita di default alla ricezione di un messaggio MSN
      iFunInputStructure = new UIFunInputStructure();
      iFunInputStructure.setMessaggio("FUN");
      iFunInputStructure.setProgramma("EVT");
      iFunInputStructure.setFunzione("LOSER_11");
      iFunInputStructure.setMetodo("MSN.MSG");
      iFunInputStructure.setTipoOggetto1("IN");
      iFunInputStructure.setParametroOggetto1("MSN");
    }
  }


  @Override
  public void buildInfo()
  {
    iFunInputStructure.setCodiceOggetto1(getProperty(MSNFRIEND).toString());
  }

  @Override
  public String getEventType()
  {
    return "COMM_EVENT";
  }

}
