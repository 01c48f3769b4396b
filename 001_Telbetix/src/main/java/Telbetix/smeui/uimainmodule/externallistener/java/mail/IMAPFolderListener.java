package Telbetix.smeui.uimainmodule.externallistener.java.mail;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.event.MessageCountEvent;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimailer.UIMessageCountAdapter;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.externallistener.UIGeneratedEvt;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalAbstractListener;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

/**
 * Listener JAVA di una cartella IMAP: a ogni messaggio arrivato (o tolto) manda l'evento
 * MAIL.NEW (MAIL.DEL) con mittente, oggetto e numero del messaggio. Parametri: Server, Port, User,
 * Pwd, Folder (predefinita INBOX), Ssl=1; server, utente e password mancanti si prendono dalle
 * variabili IMAP_SYSTEM, IMAP_USER, IMAP_PASSWORD. A ogni ciclo di polling la cartella viene letta,
 * cosi' il server notifica i messaggi nuovi.
 */
public class IMAPFolderListener extends UIJavaExternalAbstractListener
{
  private Store iStore = null;
  private Folder iFolder = null;

  public IMAPFolderListener()
  {
  }

  public boolean initialize(UILoocupSession aLoocupSession, UIJavaExternalListener aListener)
  {
    setLoocupSession(aLoocupSession);
    setListener(aListener);
    aListener.addGeneratedEvt(new UIGeneratedEvt("MAIL.NEW", "Arrivo di un messaggio"));
    aListener.addGeneratedEvt(new UIGeneratedEvt("MAIL.DEL", "Eliminazione di un messaggio"));
    if (aListener.getPolling() <= 0)
      aListener.setPolling(10000);
    try
    {
      openFolder();
    }
    catch (MessagingException exc)
    {
      LogManager.error("IMAPFolderListener " + aListener.getCodice() + ": connessione non riuscita", exc);
      aListener.setErrorMessage(exc.getMessage());
      return false;
    }
    start();
    return true;
  }

  private String getValue(String aParam, String aVariable)
  {
    String vValue = getListener().getParameterValue(aParam);
    if (StringUtility.isEmptyString(vValue) && aVariable != null)
      vValue = UIVariableManager.getVarValue(aVariable);
    return vValue;
  }

  private void openFolder() throws MessagingException
  {
    boolean vSsl = "1".equals(getListener().getParameterValue("Ssl"));
    iStore = Session.getInstance(new Properties()).getStore(vSsl ? "imaps" : "imap");
    String vPort = getListener().getParameterValue("Port");
    iStore.connect(getValue("Server", "IMAP_SYSTEM"), StringUtility.isEmptyString(vPort) ? -1 : Integer.parseInt(vPort.trim()),
        getValue("User", "IMAP_USER"), getValue("Pwd", "IMAP_PASSWORD"));
    String vFolder = getListener().getParameterValue("Folder");
    iFolder = iStore.getFolder(StringUtility.isEmptyString(vFolder) ? "INBOX" : vFolder);
    iFolder.open(Folder.READ_ONLY);
    iFolder.addMessageCountListener(new UIMessageCountAdapter(this));
  }

  /** Legge il numero dei messaggi: il server comunica cosi' gli arrivi. */
  @Override
  public void doAction()
  {
    try
    {
      if (iFolder != null && iFolder.isOpen())
        iFolder.getMessageCount();
      else if (iStore != null)
      {
        try
        {
          iStore.close();
        }
        catch (MessagingException exc)
        {
          // connessione precedente gia' chiusa
        }
        openFolder();
      }
    }
    catch (Exception exc)
    {
      LogManager.error("IMAPFolderListener " + getListener().getCodice(), exc);
    }
  }

  public void messagesAdded(MessageCountEvent aEvt)
  {
    sendMessages("MAIL.NEW", aEvt.getMessages());
  }

  public void messagesRemoved(MessageCountEvent aEvt)
  {
    sendMessages("MAIL.DEL", aEvt.getMessages());
  }

  private void sendMessages(String aMetodo, Message[] aMessages)
  {
    String vService = getListener().getManagingEvtService();
    for (Message vMsg : aMessages)
    {
      String vFun = "F(EVT;" + (vService == null ? "" : vService) + ";" + aMetodo + ") 1(J1;MAIL;" + vMsg.getMessageNumber()
          + ") LISTENER(" + getListener().getCodice() + ")";
      UIFunInputStructure vStruct = new UIFunctionDecoder(vFun, false).getFunInput();
      StringBuilder vInput = new StringBuilder();
      try
      {
        Address[] vFrom = vMsg.getFrom();
        vInput.append("FROM(").append(vFrom != null && vFrom.length > 0 ? vFrom[0].toString() : "").append(") ");
        vInput.append("SUBJECT(").append(vMsg.getSubject() == null ? "" : vMsg.getSubject()).append(")");
      }
      catch (MessagingException exc)
      {
        // messaggio gia' tolto: solo il numero
      }
      vStruct.setInput(vInput.toString());
      sendEvt(getListener().getFocusedFrame(), vStruct);
    }
  }

  @Override
  public void destroy()
  {
    super.destroy();
    try
    {
      if (iFolder != null && iFolder.isOpen())
        iFolder.close(false);
      if (iStore != null)
        iStore.close();
    }
    catch (MessagingException exc)
    {
      LogManager.error("IMAPFolderListener.destroy", exc);
    }
  }
}
