/*
 * Watches the directory named by the "DirUrl" parameter and turns file changes into DIR.ADD,
 * DIR.MOD and DIR.DEL event functions. iDir holds a snapshot that maps each File to its
 * last-modified time. Each doAction lists the directory again, compares the listing with the
 * snapshot, and then replaces the snapshot. When MultiEvent is "1" the changes go out together as
 * one DIR.CHG event, and otherwise each one goes to the focused frame by itself. The snapshot is
 * read and written only through synchronized helpers on this object, and doAction is also
 * synchronized.
 */
package Telbetix.smeui.uimainmodule.externallistener.java.dirlookup;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.PatternFilenameFilter;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.externallistener.UIGeneratedEvt;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalAbstractListener;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class DirectoryLookupJavaExternalListener
    extends UIJavaExternalAbstractListener {
  /**
   * Raw "DirUrl" parameter; iLookupDir is the File that FileUtility resolves from it.
   */
  private String iLookupDirURL;
  private File iLookupDir;
  /**
   * Listener code, added as LISTENER(code) to every event string this class builds.
   */
  private String iCod;
  private int iNumberFiles;
  /**
   * Snapshot of the last scan, created lazily by getDir. Keys are the File objects that
   * getFileList returns, and values are their lastModified times.
   */
  private Hashtable<File, Long> iDir;
  private HashSet iCheckedFiles;

  public DirectoryLookupJavaExternalListener() {

  }

  public boolean initialize(UILoocupSession aLoocupSession,
                            UIJavaExternalListener aListener) {
    setLoocupSession(aLoocupSession);
    setListener(aListener);
    // The four event types are registered before the directory is checked, so they are registered
    // even when initialize then returns false.
    aListener.addGeneratedEvt(new UIGeneratedEvt("DIR.ADD",
        "Aggiunta di un file o cartella"));
    aListener.addGeneratedEvt(new UIGeneratedEvt("DIR.DEL",
        "Eliminazione di un file o cartella"));
    aListener.addGeneratedEvt(new UIGeneratedEvt("DIR.MOD",
        "Modifica di un file o cartella"));
    aListener.addGeneratedEvt(new UIGeneratedEvt("DIR.CHG", "Evento multiplo"));
    iLookupDirURL = getListener().getParameterValue("DirUrl");
    iLookupDir = FileUtility.getFile(iLookupDirURL);
    iCod = getListener().getCodice();

    // If the directory is null, missing or not a directory, initialize returns false and neither
    // takes a snapshot nor calls start.
    if ( (iLookupDir != null) && FileUtility.fileExists(iLookupDir) &&
        iLookupDir.isDirectory()) {
      // The first snapshot is taken here, so files that already exist produce no DIR.ADD on the
      // first doAction.
      File[] vInitFileList = getFileList();
      for (int j = 0; j < vInitFileList.length; j++) {
        put(vInitFileList[j], new Long(vInitFileList[j].lastModified()));
      }
      iNumberFiles = vInitFileList.length;
      iCheckedFiles = new HashSet();
      if (getListener().isDebugMode()) {
        LogManager.logSYSOUT(getListener().getDescrizione() +
                             " inizializzato su " + iLookupDirURL);
      }
      start();
      return true;
    }
    else {
      return false;
    }
  }

  private synchronized void put(File file, Long lastModified) {
    getDir().put(file, lastModified);
  }

  private synchronized Long get(File file) {
    return getDir().get(file);
  }

  /**
   * Lazy creation runs inside the synchronized method, so concurrent callers cannot create two
   * tables.
   */
  private synchronized Hashtable<File, Long> getDir() {
    if(iDir == null){
      iDir = new Hashtable<File, Long>();
    }
    return iDir;
  }

  /**
   * Builds the current listing. When "Ric" is "1" it uses FileUtility.recursiveFileList, with a
   * pattern filter only if "FFilt" is set. In any other case it lists just the top directory with
   * a PatternFilenameFilter, where an empty filter becomes "*".
   */
  private File[] getFileList() {
    File[] vInitFileList = null;
    String vFiltroFile = getListener().getParameterValue("FFilt");
    getListener().getParameterValue("DFilt");
    if ("1".equals(getListener().getParameterValue("Ric"))) { //evento Anche nelle sottocartelle
      if (StringUtility.isEmpty(vFiltroFile)) {
        vInitFileList = FileUtility.recursiveFileList(iLookupDir, null, false);
      } else {
        vInitFileList = FileUtility.recursiveFileList(iLookupDir,
                                                      FileUtility.
                                                      getPatternFileFilter(vFiltroFile),
                                                      false);
      }
    }
    else { //evento Solo nella prima cartella
      if (StringUtility.isEmpty(vFiltroFile)) {
        vFiltroFile = "*";
      }
      PatternFilenameFilter vFileFilter = new PatternFilenameFilter(vFiltroFile);
      vInitFileList = iLookupDir.listFiles(vFileFilter);
      // listFiles returns null on an I/O error or when the path is no longer a directory. An empty
      // array then makes every snapshot entry count as deleted in doAction.
      if (vInitFileList == null) {
        vInitFileList = new File[0];
      }
    }
    return vInitFileList;
  }

  public void doAction_OLD() {
    if (getListener().isDebugMode()) {
      LogManager.logSYSOUT(getListener().getDescrizione() + " - doAction");
    }

    File[] vFileList = getFileList();
    MainGuiFrame vFocused = iListener.getFocusedFrame();
    String vFun = null;

    // variabili per evento multiplo
    Vector vFunVector = new Vector(0, 1);
    boolean vMultiEvent = "1".equals(iListener.getParameterValue("MultiEvent"));

    if (vFileList.length > iNumberFiles) { // allineato con .ADD e .MOD
      iCheckedFiles = new HashSet();
      for (int i = 0; i < vFileList.length; i++) {
        vFun = null;
        Long vLastModified = get(vFileList[i]);
        iCheckedFiles.add(vFileList[i]); // mi segno quelli presenti
        if (vLastModified == null) { // Aggiungo il file
          put(vFileList[i], new Long(vFileList[i].lastModified()));

          if (vFileList[i].isDirectory()) {
            vFun = "F(EVT;" + getListener().getManagingEvtService() +
                ";DIR.ADD)";
            vFun += "1(J1;PATHDIR;)";
            vFun += " P(PATH(" + vFileList[i].getPath() + "))";
          }
          else {
            vFun = "F(EVT;" + getListener().getManagingEvtService() +
                ";DIR.ADD)";
            vFun += "1(J1;PATHFILE;)";
            vFun += " P(PATH(" + vFileList[i].getPath() + "))";
          }
        }
        else if (vLastModified.longValue() != vFileList[i].lastModified()) {
          put(vFileList[i], new Long(vFileList[i].lastModified()));
          if (vFileList[i].isDirectory()) {
            vFun = "F(EVT;" + getListener().getManagingEvtService() +
                ";DIR.MOD)";
            vFun += "1(J1;PATHDIR;)";
            vFun += " P(PATH(" + vFileList[i].getPath() + "))";
          }
          else {
            vFun = "F(EVT;" + getListener().getManagingEvtService() +
                ";DIR.MOD)";
            vFun += "1(J1;PATHFILE;)";
            vFun += " P(PATH(" + vFileList[i].getPath() + "))";
          }
        }
        else {
          vFun = null;
        }
        if (vFun != null) {
          vFun += " LISTENER(" + iCod + ")";
          UIFunInputStructure vFunInput = new UIFunctionDecoder(vFun).
              getFunInput();

          // processo l'evento
          if (vMultiEvent) { // evento multiplo
            vFunVector.addElement(vFun);
          }
          else { // invio l'evento al volo
            vFocused = iListener.getFocusedFrame();
            sendEvt(vFocused, vFunInput);
          }
        }
      }
      iNumberFiles = vFileList.length;
    }
    else if (vFileList.length < iNumberFiles) {
      // cerco quale/i file e' stato cancellato e ne notifico solo a quello
      Set vRef = ( (Hashtable) getDir().clone()).keySet();
      for (int i = 0; i < vFileList.length; i++) {
        if (vRef.contains(vFileList[i])) { // Lo tolgo dagli eliminati
          vRef.remove(vFileList[i]);
          if (iListener.isDebugMode()) {
            LogManager.logSYSOUT("File non modificato: " + vFileList[i].getName());
          }
        }
      }
      Iterator it = vRef.iterator();
      while (it.hasNext()) {
        vFun = "F(EVT;" + getListener().getManagingEvtService() + ";DIR.DEL)";
        File vDeletedFile = (File) it.next();
        if (vDeletedFile.isDirectory()) {
          vFun += " 1(J1;PATHDIR;)";
          vFun += " P(PATH(" + vDeletedFile.getPath() + "))";
        }
        else {
          vFun += " 1(J1;PATHFILE;)";
          vFun += " P(PATH(" + vDeletedFile.getPath() + "))";
        }
        getDir().remove(vDeletedFile);
        vFun += " LISTENER(" + iCod + ")";
        UIFunInputStructure vFunInput = new UIFunctionDecoder(vFun).
            getFunInput();

        // processo l'evento
        if (vMultiEvent) { // evento multiplo
          vFunVector.addElement(vFun);
        }
        else { // invio l'evento al volo
          vFocused = iListener.getFocusedFrame();
          sendEvt(vFocused, vFunInput);
        }
      }
      iNumberFiles = vFileList.length;
    }

    // invio evento multiplo
    if (vMultiEvent && vFunVector.size() > 0) {
      vFun = "F(EVT;" + getListener().getManagingEvtService() +
          ";DIR.CHG)";
      vFun = vFun + " P(NCHG(" + vFunVector.size() + ")) LISTENER(" + iCod +
          ")";

      UIFunInputStructure vFunInput = new UIFunctionDecoder(vFun).getFunInput();

      //preparo la stringa del parametro input
      String vInput = null;
      for (int i = 0; i < vFunVector.size(); i++) {
        if (i == 0) {
          vInput = "<EVT_LIST>";
        }
        vInput += "<EVT>" + (String) vFunVector.get(i) + "</EVT>";
      }
      if (vInput != null) {
        vInput += "</EVT_LIST>";
        vFunInput.setInput(vInput);
      }

      vFocused = iListener.getFocusedFrame();
      sendEvt(vFocused, vFunInput);
    }
  }

  /**
   * Change detection works by removal. Each listed file is taken out of iDir, and the old
   * timestamp that comes back decides the event: null gives ADD, a different value gives MOD, and
   * an equal value gives nothing. Whatever is still in iDir afterwards has disappeared and gives
   * DEL. Example: snapshot {a:100, b:200} and listing {a:150, c:300} give MOD a and ADD c, leave b
   * for DEL, and produce the new snapshot {a:150, c:300}.
   */
  public synchronized void doAction() {
    if (getListener().isDebugMode()) {
      LogManager.logSYSOUT(getListener().getDescrizione() + " - doAction");
    }

    File[] vFileList = getFileList();
    MainGuiFrame vFocused = iListener.getFocusedFrame();
    String vFun = null;

    // variabili per evento multiplo
    Vector vFunVector = new Vector(0, 1);
    // Read once per scan, so a change to MultiEvent takes effect on the next doAction.
    boolean vMultiEvent = "1".equals(iListener.getParameterValue("MultiEvent"));

    // i file presenti vengono raccolti in una HashMap separata e iDir
    // viene reimpostato con il suo contenuto al termine dei cicli
    HashMap vCheckedFiles = new HashMap();
    for (int i = 0; i < vFileList.length; i++) {
      vFun = null;
      Long vLastModified = remove(vFileList[i]);
      // Every listed file, changed or not, is stored with its current timestamp, so this map
      // becomes the complete next snapshot.
      vCheckedFiles.put(vFileList[i], new Long(vFileList[i].lastModified())); // mi segno quelli presenti
      if (vLastModified == null) { // Aggiungo il file
        // Directories and files differ only in the PATHDIR or PATHFILE marker. The string is built
        // as F(EVT;service;type), then the marker, then P(PATH(path)), with LISTENER(code) added
        // below.
        if (vFileList[i].isDirectory()) {
          vFun = "F(EVT;" + getListener().getManagingEvtService() + ";DIR.ADD)";
          vFun += "1(J1;PATHDIR;)";
          vFun += " P(PATH(" + vFileList[i].getPath() + "))";
        }
        else {
          vFun = "F(EVT;" + getListener().getManagingEvtService() + ";DIR.ADD)";
          vFun += "1(J1;PATHFILE;)";
          vFun += " P(PATH(" + vFileList[i].getPath() + "))";
        }
      }
      else if (vLastModified.longValue() != vFileList[i].lastModified()) { // modifica
        if (vFileList[i].isDirectory()) {
          vFun = "F(EVT;" + getListener().getManagingEvtService() + ";DIR.MOD)";
          vFun += "1(J1;PATHDIR;)";
          vFun += " P(PATH(" + vFileList[i].getPath() + "))";
        }
        else {
          vFun = "F(EVT;" + getListener().getManagingEvtService() + ";DIR.MOD)";
          vFun += "1(J1;PATHFILE;)";
          vFun += " P(PATH(" + vFileList[i].getPath() + "))";
        }
      }
      else { // file immutato
        vFun = null;
      }
      // Events are only collected here, in listing order. All sending happens after the snapshot
      // has been replaced.
      if (vFun != null) { // prepariamo l'evento in funzione del parametro MultiEvent, in fondo al metodo invieremo o tutto o ogni singola istanza su funzione
        vFun += " LISTENER(" + iCod + ")";
        vFunVector.addElement(vFun);
      }
    }
    // i file rimasti in iDir non sono piu' presenti: sono stati eliminati
    for(Enumeration<File> vIterator = getDir().keys();
        vIterator.hasMoreElements();  ){
      File vFile = vIterator.nextElement();
      remove(vFile);
      vFun = null;
      if (vFile.isDirectory()) {
        vFun = "F(EVT;" + getListener().getManagingEvtService() + ";DIR.DEL)";
        vFun += "1(J1;PATHDIR;)";
        vFun += " P(PATH(" + vFile.getPath() + "))";
      }
      else {
        vFun = "F(EVT;" + getListener().getManagingEvtService() + ";DIR.DEL)";
        vFun += "1(J1;PATHFILE;)";
        vFun += " P(PATH(" + vFile.getPath() + "))";
      }
      vFun += " LISTENER(" + iCod + ")";
      vFunVector.addElement(vFun);
    }

    // setDir clears and refills the same Hashtable instead of swapping the reference, so getDir
    // keeps returning one shared instance.
    setDir((HashMap)vCheckedFiles.clone());

    // One DIR.CHG carries the count as NCHG and the individual event strings in its input.
    // Example: 3 changes give P(NCHG(3)) and the input <EVT_LIST><EVT>…</EVT> three times, then
    // </EVT_LIST>.
    if (vMultiEvent && vFunVector.size() > 0) { // evento multiplo
      vFun = "F(EVT;" + getListener().getManagingEvtService() + ";DIR.CHG)";
      vFun += " P(NCHG(" + vFunVector.size() + "))";
      vFun += " LISTENER(" + iCod + ")";
      UIFunInputStructure vFunInput = new UIFunctionDecoder(vFun).getFunInput();
        //preparo la stringa del parametro input
      String vInput = null;
      // vInput is set on the first pass, and this branch needs at least one event, so the closing
      // tag below is always added.
      for (int i = 0; i < vFunVector.size(); i++) {
        if (i == 0) {
          vInput = "<EVT_LIST>";
        }
        vInput += "<EVT>" + (String) vFunVector.get(i) + "</EVT>";
      }
      if (vInput != null) {
        vInput += "</EVT_LIST>";
        vFunInput.setInput(vInput);
      }
      vFocused = iListener.getFocusedFrame();
      sendEvt(vFocused, vFunInput);
    } else if(vFunVector.size() > 0){ // NON multiplo
      // Each event is decoded and sent separately. The focused frame is fetched again before every
      // send, so focus can change between events.
      for(int i=0;i<vFunVector.size();i++){
        vFun = (String)vFunVector.elementAt(i);
        UIFunInputStructure vFunInput = new UIFunctionDecoder(vFun).getFunInput();
        //Invio l'evento
        vFocused = iListener.getFocusedFrame();
        sendEvt(vFocused, vFunInput);
      }
    }
  }

  /**
   * Copies the given map into the existing table while holding the lock, so other threads never
   * see it partly filled.
   */
  private synchronized void setDir(HashMap<File, Long> clone) {
    getDir().clear();
    getDir().putAll(clone);
  }

  /**
   * Returns the removed timestamp, or null if the file was not in the snapshot. doAction relies on
   * this to tell added files from known ones.
   */
  private synchronized Long remove(File file) {
    return getDir().remove(file);
  }


}
