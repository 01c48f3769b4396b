package Telbetix.smeui.uicomm.msn;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

/**
 * <p>Connette al servizio MSN alla creazione e, se la connessione riesce, si registra
 * come listener inoltrando gli eventi MSN ricevuti alla transazione della sessione corrente.
 */
public class MSNManageEvent implements MSNListener
{
  
  public boolean CONNECTED = false;


  public MSNManageEvent()
  {
    CONNECTED = MSNConnector.connect();
    if (CONNECTED )
    {
      MSNConnector.addMSNListener(this);
    }
    else
    {
      ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("MSG.0086"),LangManager.getMessage("MSG.0071"));
    }
  }

  /**
    @param aEvent evento MSN
    */
  @Override
  public void incomingEventOccurred(MSNEvent aEvent)
  {
    aEvent.buildInfo();
    SessionManager.getInstance().getTransaction().guiActionRequested(aEvent);
  }

}
