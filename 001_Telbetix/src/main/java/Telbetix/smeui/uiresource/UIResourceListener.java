/*
 * Watches local copies of remote resources and uploads each one back to the server when it has
 * been edited. A single lazily created listener starts a "ResourceListener" thread that scans the
 * registered files every 10 seconds. A file whose modification time is more than one second past
 * its stored baseline is sent through a PUT call, either through the session transaction when the
 * main frame exists or directly through UIXmlProvider. add, remove and each scan share one lock,
 * so registration waits while a scan or upload is running.
 */
package Telbetix.smeui.uiresource;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiresource.connector.ResourceURI;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class UIResourceListener {
  private static UIResourceListener instance = null;

  private boolean isThreadActive = true;
  private long lastModified;
  private Thread iMonitor = null;
  /**
   * Lock shared by add, remove and doAction so the table is never changed during a scan.
   */
  private final Object SYNCHRO = new Object();

  /**
   * Keyed by the canonical path, so registering the same file twice replaces the earlier entry and
   * resets its baseline.
   */
  Hashtable<String, UIRemoteResourceInfo> resourceList = new Hashtable<String, UIRemoteResourceInfo>();

  private UIResourceListener() {
    super();

    iMonitor = new Thread("ResourceListener") {
      @Override
      public void run() {
        // Runs until shutdown clears the flag; the flag is checked only between scans.
        while (isThreadActive) {
          doAction();

          try {
            // Waits 10 seconds between scans; an interrupt from shutdown ends the wait early.
            iMonitor.sleep(10000);
            iMonitor.yield();
          } catch (InterruptedException exc) {

          }
        }
      }
    };

    iMonitor.start();
  }

  public void shutdown() {
    // Clearing the flag and interrupting the sleep makes the loop exit after any scan in progress
    // finishes.
    isThreadActive = false;

    try {
      iMonitor.interrupt();
    } catch (Exception e) {

    }
  }

  public void add(File f, ResourceURI uri) {
    // Null arguments or a file that does not exist are ignored; the baseline is the file's
    // modification time at registration.
    if (f == null || !f.exists() || uri == null)
      return;

    synchronized (SYNCHRO) {
      try {
        resourceList.put(f.getCanonicalPath(), new UIRemoteResourceInfo(f, uri, f.lastModified()));
      } catch (IOException e) {
    	LogManager.error(e);
      }
    }
  }

  private void doAction() {
    synchronized (SYNCHRO) {
      Enumeration<String> keys = resourceList.keys();
      while (keys.hasMoreElements()) {
        UIRemoteResourceInfo info = resourceList.get(keys.nextElement());
        // Cerco se vi sono file la cui data di modifica è successiva all'ultimo
        // caricamento; vi confronto 1 secondo almeno per differenze tra
        // clock dei computer in rete
        if (info.getLocalFile().exists() && (info.getLocalFile().lastModified() - info.getLastModified()) > 1000) {
          long uploadedTime = info.getLocalFile().lastModified();
          // Effettua chiamata al PUT del servizio per far salvare il file modificato
          UIFunInputStructure funInput = new UIFunInputStructure();
          // The PUT request carries the local path and the remote URI and asks the server to
          // overwrite with checking, in batch graphic mode.
          funInput.setCompServFunMetodo("INT", "JA_00_55", "PUT");
          funInput.setOggetto(1, "J1", "PATHFILE", info.getLocalFile().getAbsolutePath());
          funInput.setOggetto(2, "J9", "FIL", info.getResourceURI().toString());
          funInput.setParamValue("OVERWRITE", "YES");
          funInput.setParamValue("CHECK", "YES");
          funInput.setModoGrafico(UIFunInputStructure.GRAPH_MODE_BCH);

          LogManager.info(LogManager.LOGGER.ALL, "UIResourceListener. Carico su server il file: " + info.getLocalFile().getName());

          // With a main frame the request goes through the session transaction, otherwise it is
          // sent directly through UIXmlProvider.
          if(MainGuiFrame.getFramePrincipale()!=null) {
            // passo dal transazionale
            SessionManager.getInstance().getTransaction().guiActionRequested(funInput.toString());
          } else {
            UIXmlProvider.readXml(funInput);
          }

          // The baseline is moved to the timestamp read before the upload, so the same edit is not sent again.
          info.setLastModified(uploadedTime);

          try {
            Thread.currentThread().sleep(100);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }

      }
    }
  }

  public static UIResourceListener getInstance() {
    if (instance == null) {
      instance = new UIResourceListener();
    }
    return instance;
  }

  public static boolean isInitialized() {
    return instance != null;
  }

  public void remove(ResourceURI myUri) {
    synchronized (SYNCHRO) {
      Enumeration<String> keys = resourceList.keys();
      while (keys.hasMoreElements()) {
        String key = keys.nextElement();
        UIRemoteResourceInfo info = resourceList.get(key);
        // The URI is matched by its string form, ignoring case, and only the first matching entry
        // is removed.
        if (info.getResourceURI().toString().equalsIgnoreCase(myUri.toString())) {
          resourceList.remove(key);
          break;
        }
      }
    }
  }
}
