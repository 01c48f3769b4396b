package Telbetix.smeui.uicomm.msn;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicomm.ConcreteProgressionDialog;

import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

import rath.msnm.MSNMessenger;
import rath.msnm.SwitchboardSession;
import rath.msnm.entity.MsnFriend;
import rath.msnm.event.MsnAdapter;
import rath.msnm.ftp.VolatileDownloader;
import rath.msnm.ftp.VolatileTransferServer;
import rath.msnm.msg.MimeMessage;

/**
 * <p>Per l'implementazione di questa interfaccia si utilizza MSNMessenger una liberia open esteriore al progetto che serve a dialogare con un server MSN.
 */

public class MSNConnector
{
  static MSNMessenger msn;

	static EventListenerList iListeners = new EventListenerList();
  
    public static boolean CONNECT = false;
    


  /**
   * Connette al servizio MSN. Apre una finestra di dialogo e chiede login e password.
   */
  public static synchronized boolean connect()
  {
    JLabel    vName      = new JLabel("Login: ");
    JTextField vLoginName = new JTextField(30);
    JLabel    vPwd       = new JLabel("Password: ");
    JPasswordField vLoginPwd = new JPasswordField(30);

    Object[] vCampi = new Object[]{vName, vLoginName, vPwd, vLoginPwd};

    int opt = JOptionPane.showConfirmDialog(null, vCampi, LangManager.getMessage("MSG.0208"),
                                            JOptionPane.OK_CANCEL_OPTION);

    if (opt == JOptionPane.OK_OPTION)
    {
      msn = new MSNMessenger(vLoginName.getText(), new String(vLoginPwd.getPassword()));
      msn.login();
      CONNECT = true;
      msn.addMsnListener(new MsnAdapter()
      {
        public void progressTyping(SwitchboardSession ss, MsnFriend friend, String typingUser)
        {
          LogManager.logSYSOUT("Typing on " + friend.getLoginName());
          LogManager.logSYSOUT(typingUser);
        }


        public void instantMessageReceived(SwitchboardSession ss, MsnFriend friend, MimeMessage mime)
        {
          LogManager.logSYSOUT("*** MimeMessage from " + friend.getLoginName() + " ***");
          LogManager.logSYSOUT(mime.getMessage());
          LogManager.logSYSOUT("*****************************");

          MSNEvent vEvent = new MSNEvent(ss, friend, mime, null,null,-1);
          fireMSNEvent(vEvent);
        }


        public void loginError()
        {
          ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("TIT.0053"),LangManager.getMessage("MSG.0224"));
          msn = null;
        }


        public void addFailed(int errorCode)
        {
          LogManager.logSYSOUT("addFailed with errorCode " + errorCode);
        }


        public void buddyListModified()
        {
          LogManager.logSYSOUT("buddyListModified");
        }


        public void filePosted(SwitchboardSession ss, int cookie, String filename, int filesize)
        {
          ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("TIT.0053"),"filePosted");
        }


        public void fileReceiveError(VolatileDownloader downloader, Throwable e) 
        {
          ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("TIT.0053"),"fileReceiveError");
        }


        public void fileReceiveStarted(VolatileDownloader downloader) 
        {
          ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("TIT.0053"),"fileReceiveStarted");
        }


        public void fileSendAccepted(SwitchboardSession ss, int cookie) 
        {
          ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("TIT.0053"),"fileSendAccepted");
        }


        public void fileSendError(VolatileTransferServer server, Throwable e) 
        {
          ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("TIT.0053"),"fileSendError");
        }


        public void fileSendRejected(SwitchboardSession ss, int cookie, String reason) 
        {
          ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("TIT.0053"),"fileSendRejected");
        }


        public void fileSendStarted(VolatileTransferServer server) 
        {
          ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("TIT.0053"),"fileSendStarted");
        }


        public void listOnline(MsnFriend friend)
        {
          LogManager.logSYSOUT(friend.getFriendlyName() + " is Online");
        }


        public void loginComplete(MsnFriend own)
        {
          LogManager.logSYSOUT("MSN ON LINE - Login complete");
        }


        public void renameNotify(MsnFriend friend)
        {
          LogManager.logSYSOUT(friend.getLoginName() + " renameNotify");
        }


        public void switchboardSessionEnded(SwitchboardSession ss)
        {
          LogManager.logSYSOUT("switchboardSessionEnded with " + ss.getTarget());
        }


        public void switchboardSessionStarted(SwitchboardSession ss)
        {
          LogManager.logSYSOUT("switchboardSessionStarted with " + ss.getTarget());
        }


        public void userOffline(String loginName)
        {
          LogManager.logSYSOUT(loginName + " is offline");
        }


        public void userOnline(MsnFriend friend)
        {
          LogManager.logSYSOUT(friend + " is Online");
        }


        public void whoAddedMe(MsnFriend friend)
        {
          LogManager.logSYSOUT(friend + " addedMe");
        }


        public void whoJoinSession(SwitchboardSession ss, MsnFriend join)
        {
          LogManager.logSYSOUT("whoJoinSession with " + join.getLoginName());
        }


        public void whoPartSession(SwitchboardSession ss, MsnFriend part)
        {
          LogManager.logSYSOUT("whoPartSession with " + part.getLoginName());
        }


        public void whoRemovedMe(MsnFriend friend)
        {
          LogManager.logSYSOUT(friend.getLoginName() + " removedMe");
        }

      });
      return true;
    }
    return false;
  }

  //Richiede al servizio MSN di disconnettere il client
  public static void disconnect()
  {
    CONNECT = false;
    if (msn != null)
      msn.logout();
  }
  

  /** Invia un messaggio MSN. Se MSN è disconesso lo collega prima della spedizione.
   * <p> ATTENZIONE - DEVE ESSERE IMPLEMENTATA UNA GESTIONE DELL'ACCA !!!!!!!!!
      @param aUser Contatto MSN a cui deve essere recapitato il messaggio.
      @param aMessage Testo da inviare a <code>aUser</code>
      @return E' vero se viene eseguita correttamente la funzione.
      */
  public static boolean sendMessage(String aUser, String aMessage)
  {
    try
    {
      MimeMessage vMsg = new MimeMessage();
      SwitchboardSession ss = null;
      vMsg.setMessage(aMessage);


      if ( msn == null)
      {
        LogManager.logSYSOUT("MSN era null");
        new MSNManageEvent();
      }

      long vCountDown = 10000;
      do 
      {
        try
        {
          Thread.sleep(1000);

          if (msn.getMyStatus() != null)
          {
            msn.getMyStatus();
            try
            {
              ss = msn.doCallWait(aUser.toLowerCase());
            }
            catch (Exception e)
            {
              LogManager.error(e);
            }
            vCountDown = 0;
          }else
            vCountDown -= 500;
        }
        catch (InterruptedException e1)
        {
          LogManager.error(e1);
        }
      }while (vCountDown > 0);
      
      
      if(  ss != null)
      {
        ss.sendInstantMessage(vMsg);
        return true;
      }
      else
      {
        LogManager.logSYSOUT("Tempo di login esaurito. Operazione annullata.");
        return false;
      }
    }
    catch (Exception e)
    {
      LogManager.error(e);
      return false;
    }
  }


  /** Contatta un utente tramite MSN.
      @param aUser Contatto MSN
      @return E' vero se viene eseguita correttamente la funzione.
      */
  public boolean call(String aUser)
  {
    try
    {
      if ( msn == null || !msn.isLoggedIn())
        new MSNManageEvent();

      msn.doCall(aUser);
      return true;
    }
    catch (IOException e)
    {
      LogManager.error(e);
      return false;
    }
  }


  /** Non esegue alcuna operazione.
      @param aCommand Comando (ignorato)
      @return Sempre vero.
      */
  public boolean sendCommand(String aCommand)
  {
    return true;
  }


  /*  Imposta lo stato dell'utente
      @param aStatus Stato. Varrebbe la pena riutilizzare lo stesso RC ...
      @return E' vero se viene eseguita correttamente la funzione.
      */
  public boolean setUserStatus(int aStatus)
  {
    try
    {
      if ( msn == null)
        new MSNManageEvent();

      msn.setMyStatus("NLN");
      return true;
    }
    catch (IOException e)
    {
      LogManager.error(e);
      return false;
    }
  }


  /**
         Aggiunge un listener di eventi MSN.
         @param aNewListener Ascoltatore di eventi MSN.
         */
  public static void addMSNListener(MSNListener aNewListener)
  {
    iListeners.add(MSNListener.class, aNewListener);
  }


  /**
         Elimina un listener di eventi MSN.
         @param aListener Ascoltatore di eventi MSN.
         */
  public void removeMSNListener(MSNListener aListener)
  {
    iListeners.remove(MSNListener.class, aListener);
  }

  /** Invia un file tramite MSN. Se MSN è disconesso lo collega prima della spedizione.
      @param aUser Contatto MSN a cui deve essere recapitato il messaggio.
      @param aPathFile Path del file da inviare i messaggio.
      @return E' vero se viene eseguita correttamente la funzione.
      */
  public static boolean sendFile(String aUser, String aPathFile)
  {
    try
    {
      SwitchboardSession ss = null;

      if ( msn == null)
      {
        LogManager.logSYSOUT("MSN era null");
        new MSNManageEvent();

        new ConcreteProgressionDialog(LangManager.getMessage("MSG.0209"));
      
        long vCountDown = 10000;
        do 
        {
          try
          {
            Thread.sleep(1000);

            if (msn.getMyStatus() != null)
            {
              msn.getMyStatus();
              try
              {
                ss = msn.doCallWait(aUser);
                LogManager.logSYSOUT("ss created");
                break;
              }
              catch (Exception e)
              {
                LogManager.error(e);
                vCountDown = 0;
              }
            }else
              vCountDown -= 250;
          }
          catch (InterruptedException e1)
          {
            LogManager.error(e1);
          }
        }while (vCountDown > 0);

        LogManager.logSYSOUT("Fine ciclo. vCountDown="+vCountDown+" ss="+ss);
        
        if(  vCountDown > 0)
        {
          if ( ss != null)
          {
            File vFile = FileUtility.getFile(aPathFile);
            ss.msn.sendFileRequest(aUser,vFile,ss.getSessionId());
            LogManager.logSYSOUT("fatto");
          }

          if(  !msn.isLoggedIn())
          {
            ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("TIT.0049"),LangManager.getMessage("MSG.0210"));
            msn = null;
          }
          return true;
        }
        else
        {
          LogManager.logSYSOUT("Tempo di login esaurito. Operazione annullata.");
          return false;
        }
      }
      try
      {
        ss = msn.doCallWait(aUser);
      }
      catch (Exception e)
      {
        LogManager.error(e);
      }
      if ( ss != null)
      {
        File vFile = FileUtility.getFile(aPathFile);
        ss.msn.sendFileRequest(aUser,vFile,ss.getSessionId());
        LogManager.logSYSOUT("fatto");
      }
      return true;
    }
    catch (Exception e)
    {
      LogManager.error(e);
      return false;
    }
  }


/**
       Notifica a tutti i listener registrati l'evento MSN.
    @param aEvt Evento MSN da notificare ai listener.
       */
  static void fireMSNEvent(MSNEvent aEvt)
  {
    Object[] vListeners = iListeners.getListenerList();

    LogManager.logSYSOUT("vListeners.length: " + vListeners.length);

    for (int i = 0; i < vListeners.length; i += 2)
    {
      if (vListeners[i] == MSNListener.class)
      {
        ((MSNListener)vListeners[i + 1]).incomingEventOccurred(aEvt);
        LogManager.logSYSOUT("msnEventOccurred");
      }
    }
  }

}
