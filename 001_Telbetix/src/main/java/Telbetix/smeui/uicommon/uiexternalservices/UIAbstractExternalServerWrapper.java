/*
 * Pairs one external server definition with the calls made to it: subclasses supply initialize,
 * readExtServiceXml, ping and destroy, while this class offers two test answers.
 * readExtServiceXmlTest either delegates to ping or serves a prepared XML file from a per-user,
 * per-server folder, and when that file cannot be read it builds an XML reply naming the requested
 * service and the error. pingTest describes the server's code, address and protocol as XML.
 */
package Telbetix.smeui.uicommon.uiexternalservices;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.Element;

/*
 * Classe wrapper associata ad una definizione di server esterno: 
 * è utilizzata per la gestione della richiesta di chiamata
 */

public abstract class UIAbstractExternalServerWrapper {

  UIAbstractExternalServer iServer = null;
  /**
   * Template for generated replies; its Service attributes Servizio and Funzione are overwritten,
   * and it is returned unchanged when serializing fails.
   */
  private static String XML_EMPTY = "<?xml version='1.0' encoding='" + MainApplication.ENCODING + "'?>" + "<UiTelbetix Testo='Server java di test'>"
      + "<Service Titolo1='Server java di test' Titolo2='' Funzione='' Servizio=''/>" + "<Messaggi></Messaggi>" + "</UiTelbetix>";

  public UIAbstractExternalServerWrapper(UIAbstractExternalServer aExtServer) {
    iServer = aExtServer;
  }

  public UIAbstractExternalServer getServer() {
    return iServer;
  }

  // implementa il test server Loocup
  public String readExtServiceXmlTest(UIFunInputStructure aFunInput) {

    String vResult = null;

    // A null input returns null; the method "PNG" is routed to the subclass's ping().
    if (aFunInput != null) {

      if (aFunInput != null && "PNG".equals(aFunInput.getMetodo())) {
        vResult = ping();
      } else {

        //legge un file xml di test
        String vFilePath = SystemUtils.USER_DIR + SystemUtils.FILE_SEPARATOR + "LOOCUP_XML" + SystemUtils.FILE_SEPARATOR + MainGuiFrame.getUser()
            + SystemUtils.FILE_SEPARATOR + "SRV" + SystemUtils.FILE_SEPARATOR + getServer().getCodice();
        String vBaseDir = vFilePath;
        // Null parts become empty, e.g. programma "P", funzione null and metodo "M" give P__M.xml.
        String vFileName = ((aFunInput.getProgramma() != null) ? aFunInput.getProgramma() : "") + "_"
            + ((aFunInput.getFunzione() != null) ? aFunInput.getFunzione() : "") + "_" + ((aFunInput.getMetodo() != null) ? aFunInput.getMetodo() : "")
            + ".xml";
        vFilePath += SystemUtils.FILE_SEPARATOR + vFileName;

        LogManager.logSYSOUT("UIAbstractExternalServerWrapper - TEST SERVER -  read file :" + vFilePath);

        // Keeps this default text when the file is absent or lies outside the folder; a read
        // exception replaces it with its own message, which may be null, hence the check before
        // adding the Messaggio element.
        String vErrorMessage = "File not found: " + vFilePath;

        try {
          // Compares resolved paths so that names containing .. cannot read files outside the
          // server's test folder; in that case vResult stays null.
          if (isInsideFolder(vBaseDir, vFilePath)) {
            vResult = FileUtility.readFileInVar(FileUtility.getFile(vFilePath));
          }
        } catch (Exception exc) {
          vErrorMessage = exc.getLocalizedMessage();
        }

        if (vResult == null) {

          // genero un xml di prova con il servizio richiesto e l'eventuale messaggio d'errore
          Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(XML_EMPTY);

          Element vService = vDoc.getRootElement().element("Service");
          // In dom4j, addAttribute on a name that already exists replaces its value.
          vService.addAttribute("Servizio", getServer().getCodice());
          vService.addAttribute("Funzione", aFunInput.toString());

          Element vMessaggi = vDoc.getRootElement().element("Messaggi");
          if (vErrorMessage != null) {
            vMessaggi.addElement("Messaggio").addAttribute("Testo", vErrorMessage).addAttribute("Livello", "90");
          }

          //serializzo l'xml in una stringa
          try {
            vResult = UIXmlUtilities.writeToStringFromDocument(vDoc);
          } catch (IOException e) {
            // Falls back to the bare template, losing the service name and the error message.
            vResult = XML_EMPTY;
          }

        }
      }

    }

    return vResult;

  }

  // verifica che il file indicato si trovi all'interno della cartella
  private static boolean isInsideFolder(String aFolder, String aPath) throws IOException {
    String vFolder = new File(aFolder).getCanonicalPath();
    String vPath = new File(aPath).getCanonicalPath();
    // The trailing separator stops a sibling such as .../SRV/AB from matching the folder
    // .../SRV/A.
    return vPath.startsWith(vFolder.endsWith(File.separator) ? vFolder : vFolder + File.separator);
  }

  // implementa il test server Loocup
  public String pingTest() {

    UIAbstractExternalServer vServer = getServer();

    String vResult = null;

    if (vServer == null) {

      // Without a server only a level 60 message is returned; otherwise a single Server element
      // carries the definition.
      vResult = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" + "<UiTelbetix Testo=\"Servizi di un server esterno: "
          + "Server non definito!" + "\"><Messaggi><Messaggio Testo=\"Server non definito\"" + " Livello=\"60\"/></Messaggi></UiTelbetix>";

    } else {
      vResult = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" + "<UiTelbetix Testo=\"Servizi di un server esterno: "
          + vServer.getDescrizione() + " " + vServer.getCodice() + "\"><Server Cod=\"" + vServer.getCodice() + "\" Des=\"" + vServer.getDescrizione()
          + "\" Address=\"" + vServer.getAddress() + "\" Protocol=\"" + vServer.getProtocol() + "\"/></UiTelbetix>";
    }

    return vResult;
  }

  // Metodi astratti da implementare nelle classi figlie
  abstract public boolean initialize();

  abstract public String readExtServiceXml(UIFunInputStructure aFunInput);

  abstract public void destroy();

  abstract public String ping();

}
