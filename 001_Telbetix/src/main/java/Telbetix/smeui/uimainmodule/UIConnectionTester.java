package Telbetix.smeui.uimainmodule;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.dom4j.Document;
import org.dom4j.Element;

import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

/**
 * Prova di una funzione dal dialogo della funzione: la richiede (senza cache) e mostra tempo,
 * dimensione ed esito della risposta.
 */
public class UIConnectionTester
{
  public UIConnectionTester(Component aOwner, UIFunInputStructure aFun)
  {
    if (aFun == null)
      return;
    long vStart = System.currentTimeMillis();
    String vXml = UIXmlProvider.readXml(MainGuiFrame.getFramePrincipale(), aFun, true);
    long vTime = System.currentTimeMillis() - vStart;
    Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
    String vEsito;
    if (vDoc == null)
      vEsito = vXml == null ? "nessuna risposta" : "risposta non XML";
    else
    {
      Element vEsitoEl = vDoc.getRootElement().element("Esito");
      vEsito = vEsitoEl == null ? "OK" : vEsitoEl.attributeValue("Stato", "OK");
    }
    JOptionPane.showMessageDialog(aOwner, aFun.toString() + "\n" + "Tempo: " + vTime + " ms\n" + "Dimensione: "
        + (vXml == null ? 0 : vXml.length()) + " caratteri\n" + "Esito: " + vEsito, "Test funzione",
        vDoc == null ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
  }
}
