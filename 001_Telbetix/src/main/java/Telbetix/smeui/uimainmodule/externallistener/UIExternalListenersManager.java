package Telbetix.smeui.uimainmodule.externallistener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.dom4j.Element;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.externallistener.as400.UIAS400ExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.as400.UIAS400ExternalListenerWrapper;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListenerWrapper;
import Telbetix.smeui.uimainmodule.externallistener.socket.UISocketExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.socket.UISocketExternalListenerWrapper;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

/**
 * Elenco dei listener esterni dell'ambiente (elementi Listener: Cod, Txt, Add, Protocol JAVA /
 * SOCKET / AS400, LoadOnStartup, MaxDelay, Wizard, Param, Mode, EvtManage): li crea, avvia quelli da
 * avviare all'inizio e li chiude.
 */
public class UIExternalListenersManager
{
  private static Hashtable<String, UIAbstractExternalListener> iListenerList = new Hashtable<String, UIAbstractExternalListener>();
  private static boolean iDisableErrorMessage = false;

  private UIExternalListenersManager()
  {
  }

  /**
   * Legge i figli Listener dell'elemento; quelli in modalita' LOCAL da avviare all'inizio partono subito.
   */
  public static void setListenerList(Element aListenerSetup)
  {
    if (aListenerSetup == null)
      return;
    Iterator<?> vIter = aListenerSetup.elements("Listener").iterator();
    while (vIter.hasNext())
    {
      Element vEl = (Element) vIter.next();
      String vCod = UIVariableManager.resolveVariables(vEl.attributeValue("Cod"));
      if (StringUtility.isEmptyString(vCod) || iListenerList.containsKey(vCod))
      {
        LogManager.error("UIExternalListenersManager: listener senza codice o doppio: " + vCod);
        continue;
      }
      String vTxt = UIVariableManager.resolveVariables(vEl.attributeValue("Txt", ""));
      String vAdd = UIVariableManager.resolveVariables(vEl.attributeValue("Add", ""));
      String vProtocol = vEl.attributeValue("Protocol", "");
      String vLoad = vEl.attributeValue("LoadOnStartup", "0");
      Long vMaxDelay = null;
      try
      {
        if (StringUtility.isNotEmptyString(vEl.attributeValue("MaxDelay")))
          vMaxDelay = Long.valueOf(vEl.attributeValue("MaxDelay").trim());
      }
      catch (NumberFormatException exc)
      {
        vMaxDelay = null;
      }
      String vWizard = vEl.attributeValue("Wizard", "");
      String vParam = UIVariableManager.resolveVariables(vEl.attributeValue("Param", ""));
      String vMode = vEl.attributeValue("Mode", UIAbstractExternalListener.MODE_LOCAL);
      UIEvtManageList vEvtManage = new UIEvtManageList(vEl.attributeValue("EvtManage", ""));
      UIAbstractExternalListener vListener;
      if (UIAbstractExternalListener.JAVA_PROTOCOL.equalsIgnoreCase(vProtocol))
        vListener = new UIJavaExternalListener(vCod, vTxt, vAdd, vLoad, vMaxDelay, vWizard, vParam, vMode, vEvtManage, null);
      else if (UIAbstractExternalListener.SOCKET_PROTOCOL.equalsIgnoreCase(vProtocol))
        vListener = new UISocketExternalListener(vCod, vTxt, vAdd, vLoad, vMaxDelay, vWizard, vParam, vMode, vEvtManage, null);
      else if (UIAbstractExternalListener.AS400_PROTOCOL.equalsIgnoreCase(vProtocol))
        vListener = new UIAS400ExternalListener(vCod, vTxt, vAdd, vLoad, vMaxDelay, vWizard, vParam, vMode, vEvtManage, null);
      else
      {
        LogManager.error("UIExternalListenersManager: protocollo sconosciuto " + vProtocol + " per " + vCod);
        continue;
      }
      iListenerList.put(vCod, vListener);
      if (vListener.isLoadOnStartup() && UIAbstractExternalListener.MODE_LOCAL.equalsIgnoreCase(vMode))
        getWrapper(vListener);
    }
  }

  public static UIAbstractExternalListener getListener(String aCode)
  {
    return aCode == null ? null : iListenerList.get(aCode);
  }

  /**
   * Il wrapper del listener, creato e inizializzato al primo uso (null se l'inizializzazione fallisce).
   */
  public static synchronized UIAbstractExternalListenerWrapper getWrapper(UIAbstractExternalListener aListener)
  {
    if (aListener.getWrapper() != null)
      return aListener.getWrapper();
    UIAbstractExternalListenerWrapper vWrapper;
    if (aListener instanceof UISocketExternalListener)
      vWrapper = new UISocketExternalListenerWrapper((UISocketExternalListener) aListener);
    else if (aListener instanceof UIAS400ExternalListener)
      vWrapper = new UIAS400ExternalListenerWrapper(aListener);
    else
      vWrapper = new UIJavaExternalListenerWrapper(aListener);
    vWrapper.setDisableErrorMessage(iDisableErrorMessage);
    if (!vWrapper.initialize())
    {
      LogManager.error("UIExternalListenersManager: listener " + aListener.getCodice() + " non inizializzato");
      return null;
    }
    aListener.setWrapper(vWrapper);
    return vWrapper;
  }

  /**
   * Esegue la funzione: con il suo listener (LISTENER()) se ne nomina uno, altrimenti chiede
   * l'XML al servizio XML.
   */
  public static String exec(MainGuiFrame aFrame, UIFunInputStructure aFunInput)
  {
    UIAbstractExternalListener vListener = getListener(aFunInput.getListener());
    if (vListener != null)
    {
      UIAbstractExternalListenerWrapper vWrapper = getWrapper(vListener);
      return vWrapper == null ? null : vWrapper.sendEvt(aFrame, aFunInput);
    }
    return UIXmlProvider.readXml(aFrame, aFunInput);
  }

  public static void setDisableErrorMessage(boolean aDisable)
  {
    iDisableErrorMessage = aDisable;
  }

  /**
   * Chiude tutti i listener avviati e svuota l'elenco.
   * @param aWait aspetta la fine di ciascuna chiusura (altrimenti in un thread)
   */
  public static void destroyAllListener(boolean aWait)
  {
    final Hashtable<String, UIAbstractExternalListener> vList = iListenerList;
    iListenerList = new Hashtable<String, UIAbstractExternalListener>();
    Runnable vDestroy = new Runnable()
    {
      @Override
      public void run()
      {
        for (Enumeration<UIAbstractExternalListener> vEnum = vList.elements(); vEnum.hasMoreElements();)
        {
          UIAbstractExternalListener vListener = vEnum.nextElement();
          if (vListener.getWrapper() != null)
          {
            try
            {
              vListener.getWrapper().setDisableErrorMessage(iDisableErrorMessage);
              vListener.getWrapper().destroy();
            }
            catch (Exception exc)
            {
              LogManager.error("UIExternalListenersManager.destroy " + vListener.getCodice(), exc);
            }
          }
        }
      }
    };
    if (aWait)
      vDestroy.run();
    else
      new Thread(vDestroy, "DestroyListeners").start();
  }
}
