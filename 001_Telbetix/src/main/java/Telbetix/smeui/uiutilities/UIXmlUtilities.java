package Telbetix.smeui.uiutilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.List;

import org.dom4j.CDATA;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

/**
 * Utilita' per i documenti XML di risposta (radice UiTelbetix: Service, Messaggi, Esito) e per
 * la lettura e scrittura di documenti dom4j.
 */
public class UIXmlUtilities
{
  public static final String ROOT_NAME = "UiTelbetix";
  public static final String DEFAULT_ENCODING = "ISO-8859-1";

  public UIXmlUtilities()
  {
  }

  // ------------------------------------------------------------------ lettura

  /**
   * Lettore SAX che non risolve DTD esterni.
   */
  public static SAXReader getXmlReader()
  {
    SAXReader vReader = new SAXReader();
    vReader.setValidation(false);
    vReader.setIncludeExternalDTDDeclarations(false);
    vReader.setEntityResolver((aPublicId, aSystemId) -> new org.xml.sax.InputSource(new StringReader("")));
    return vReader;
  }

  /**
   * Documento dal testo XML; null se il testo e' vuoto o non e' XML ben formato.
   */
  public static Document buildDocumentFromXmlString(String aXml)
  {
    if (aXml == null || aXml.trim().length() == 0)
      return null;
    try
    {
      return parseText(aXml);
    }
    catch (DocumentException exc)
    {
      log("buildDocumentFromXmlString: " + exc.getMessage());
      return null;
    }
  }

  /**
   * Come buildDocumentFromXmlString, dichiarando la codifica del documento.
   */
  public static Document buildDocumentFromXmlString(String aXml, String aEncoding)
  {
    Document vDoc = buildDocumentFromXmlString(aXml);
    if (vDoc != null && aEncoding != null)
      vDoc.setXMLEncoding(aEncoding);
    return vDoc;
  }

  /**
   * Legge il testo XML (senza la dichiarazione iniziale, che non fissa la codifica di una stringa).
   */
  public static Document parseText(String aXml) throws DocumentException
  {
    String vXml = aXml.trim();
    if (vXml.startsWith("<?xml"))
    {
      int vEnd = vXml.indexOf("?>");
      if (vEnd > 0)
        vXml = vXml.substring(vEnd + 2);
    }
    return getXmlReader().read(new StringReader(vXml));
  }

  public static Document buildDocumentFromXmlFile(File aFile)
  {
    return buildDocumentFromXmlFile(aFile, null);
  }

  /**
   * @param aEncoding codifica del file, usata quando il file non la dichiara (null: quella del parser)
   */
  public static Document buildDocumentFromXmlFile(File aFile, String aEncoding)
  {
    if (aFile == null || !aFile.isFile())
      return null;
    try
    {
      SAXReader vReader = getXmlReader();
      vReader.setEncoding(aEncoding);
      return vReader.read(aFile);
    }
    catch (DocumentException exc)
    {
      log("buildDocumentFromXmlFile " + aFile + ": " + exc.getMessage());
      return null;
    }
  }

  public static Document buildDocumentFromXmlFile(URL aUrl)
  {
    if (aUrl == null)
      return null;
    try
    {
      return getXmlReader().read(aUrl);
    }
    catch (DocumentException exc)
    {
      log("buildDocumentFromXmlFile " + aUrl + ": " + exc.getMessage());
      return null;
    }
  }

  public static Document buildDocumentFromXmlFile(String aPath)
  {
    return aPath == null ? null : buildDocumentFromXmlFile(new File(aPath));
  }

  public static Element buildElementFromString(String aXml)
  {
    Document vDoc = buildDocumentFromXmlString(aXml);
    return vDoc == null ? null : (Element) vDoc.getRootElement().detach();
  }

  // ------------------------------------------------------------------ scrittura

  /**
   * Testo XML del documento (null per un documento null).
   */
  public static String writeToStringFromDocument(Document aDoc) throws IOException
  {
    if (aDoc == null)
      return null;
    StringWriter vWriter = new StringWriter();
    XMLWriter vXmlWriter = new XMLWriter(vWriter, new OutputFormat());
    vXmlWriter.write(aDoc);
    vXmlWriter.flush();
    return vWriter.toString();
  }

  /**
   * Testo XML del documento con la dichiarazione della sua codifica.
   */
  public static String asXmlWithEncoding(Document aDoc)
  {
    if (aDoc == null)
      return null;
    String vEnc = aDoc.getXMLEncoding() != null ? aDoc.getXMLEncoding() : DEFAULT_ENCODING;
    try
    {
      StringWriter vWriter = new StringWriter();
      OutputFormat vFormat = new OutputFormat();
      vFormat.setEncoding(vEnc);
      XMLWriter vXmlWriter = new XMLWriter(vWriter, vFormat);
      vXmlWriter.write(aDoc);
      vXmlWriter.flush();
      return vWriter.toString();
    }
    catch (Exception exc)
    {
      return aDoc.asXML();
    }
  }

  public static String prettyFormat(Document aDoc)
  {
    if (aDoc == null)
      return "";
    try
    {
      StringWriter vWriter = new StringWriter();
      OutputFormat vFormat = OutputFormat.createPrettyPrint();
      vFormat.setSuppressDeclaration(true);
      XMLWriter vXmlWriter = new XMLWriter(vWriter, vFormat);
      vXmlWriter.write(aDoc);
      vXmlWriter.flush();
      return vWriter.toString();
    }
    catch (Exception exc)
    {
      return aDoc.asXML();
    }
  }

  public static String prettyFormat(String aXml)
  {
    Document vDoc = buildDocumentFromXmlString(aXml);
    return vDoc == null ? aXml : prettyFormat(vDoc);
  }

  public static boolean buildXmlFileFromDocument(Document aDoc, File aFile, String aEncoding, boolean aPretty)
  {
    if (aDoc == null || aFile == null)
      return false;
    File vParent = aFile.getAbsoluteFile().getParentFile();
    if (vParent != null && !vParent.exists())
      vParent.mkdirs();
    OutputStream vOut = null;
    try
    {
      vOut = new FileOutputStream(aFile);
      OutputFormat vFormat = aPretty ? OutputFormat.createPrettyPrint() : new OutputFormat();
      vFormat.setEncoding(aEncoding != null ? aEncoding : DEFAULT_ENCODING);
      XMLWriter vWriter = new XMLWriter(vOut, vFormat);
      vWriter.write(aDoc);
      vWriter.flush();
      return true;
    }
    catch (Exception exc)
    {
      log("buildXmlFileFromDocument " + aFile + ": " + exc.getMessage());
      return false;
    }
    finally
    {
      if (vOut != null)
        try
        {
          vOut.close();
        }
        catch (Exception exc)
        {
        }
    }
  }

  public static boolean buildXmlFileFromDocument(Document aDoc, File aFile)
  {
    return buildXmlFileFromDocument(aDoc, aFile, null, false);
  }

  public static boolean buildXmlFileFromDocument(Document aDoc, File aFile, String aEncoding)
  {
    return buildXmlFileFromDocument(aDoc, aFile, aEncoding, false);
  }

  public static boolean buildXmlFileFromDocument(Document aDoc, File aFile, boolean aPretty)
  {
    return buildXmlFileFromDocument(aDoc, aFile, null, aPretty);
  }

  public static boolean buildXmlFileFromDocument(Document aDoc, String aPath)
  {
    return buildXmlFileFromDocument(aDoc, new File(aPath), null, false);
  }

  public static boolean buildXmlFileFromDocument(Document aDoc, String aPath, String aEncoding)
  {
    return buildXmlFileFromDocument(aDoc, new File(aPath), aEncoding, false);
  }

  public static boolean buildXmlFileFromDocument(Document aDoc, String aPath, boolean aPretty)
  {
    return buildXmlFileFromDocument(aDoc, new File(aPath), null, aPretty);
  }

  // ------------------------------------------------------------------ testo

  /**
   * Codifica i caratteri speciali dell'XML (per valori di attributi e testo).
   */
  public static String encodeString(String aValue)
  {
    if (aValue == null)
      return "";
    StringBuilder vBuf = new StringBuilder(aValue.length() + 16);
    for (int vI = 0; vI < aValue.length(); vI++)
    {
      char vChar = aValue.charAt(vI);
      switch (vChar)
      {
        case '&':
          vBuf.append("&amp;");
          break;
        case '<':
          vBuf.append("&lt;");
          break;
        case '>':
          vBuf.append("&gt;");
          break;
        case '"':
          vBuf.append("&quot;");
          break;
        case '\'':
          vBuf.append("&apos;");
          break;
        default:
          vBuf.append(vChar);
      }
    }
    return vBuf.toString();
  }

  public static String exceptionToString(Throwable aExc)
  {
    if (aExc == null)
      return "";
    StringWriter vWriter = new StringWriter();
    aExc.printStackTrace(new PrintWriter(vWriter));
    return vWriter.toString();
  }

  /**
   * Vero per i valori "si'" di un attributo: 1, Yes, Si, S, Y, True, V (maiuscole o minuscole).
   */
  public static boolean isPositiveAttribute(String aValue)
  {
    if (aValue == null)
      return false;
    String vValue = aValue.trim();
    return "1".equals(vValue) || "yes".equalsIgnoreCase(vValue) || "si".equalsIgnoreCase(vValue) || "s".equalsIgnoreCase(vValue)
        || "y".equalsIgnoreCase(vValue) || "true".equalsIgnoreCase(vValue) || "v".equalsIgnoreCase(vValue);
  }

  // ------------------------------------------------------------------ elementi

  public static int countElementChild(Element aElement)
  {
    return aElement == null ? 0 : aElement.elements().size();
  }

  /** Elementi figli (null per un elemento null). */
  public static Element[] getElementChilds(Element aElement)
  {
    if (aElement == null)
      return null;
    List<?> vList = aElement.elements();
    return vList.toArray(new Element[vList.size()]);
  }

  /**
   * Testo del primo CDATA dell'elemento, o il suo testo se non ne ha; null per un elemento null.
   */
  public static String getCDataFromElement(Element aElement)
  {
    if (aElement == null)
      return null;
    for (int vI = 0; vI < aElement.nodeCount(); vI++)
    {
      Node vNode = aElement.node(vI);
      if (vNode instanceof CDATA)
        return vNode.getText();
    }
    return aElement.getText();
  }

  /**
   * Contenuto (CDATA) dell'elemento Contenuto della radice.
   */
  public static String getContenutoFromDocument(Document aDoc)
  {
    if (aDoc == null || aDoc.getRootElement() == null)
      return null;
    return getCDataFromElement(aDoc.getRootElement().element("Contenuto"));
  }

  /**
   * Testo XML dei figli dell'elemento, senza l'elemento stesso.
   */
  public static String stripContentFromElement(Element aElement)
  {
    if (aElement == null)
      return "";
    StringBuilder vBuf = new StringBuilder();
    for (int vI = 0; vI < aElement.nodeCount(); vI++)
      vBuf.append(aElement.node(vI).asXML());
    return vBuf.toString();
  }

  /**
   * Descrizione di un elemento: attributo Testo, poi Descrizione, poi Codice.
   */
  public static String getDescriptionFromElement(Element aElement)
  {
    if (aElement == null)
      return "";
    String vDesc = aElement.attributeValue("Testo");
    if (vDesc == null || vDesc.length() == 0)
      vDesc = aElement.attributeValue("Descrizione");
    if (vDesc == null || vDesc.length() == 0)
      vDesc = aElement.attributeValue("Codice", "");
    return vDesc;
  }

  /**
   * Oggetto dagli attributi Tipo, Parametro, Codice e Testo; null se l'elemento e' null.
   */
  public static Oggetto oggettoFromXmlElement(Element aElement)
  {
    if (aElement == null)
      return null;
    return new Oggetto(aElement.attributeValue("Tipo", ""), aElement.attributeValue("Parametro", ""),
        aElement.attributeValue("Codice", ""), aElement.attributeValue("Testo", ""));
  }

  public static Element oggettoToXmlElement(String aTipo, String aParametro, String aCodice, String aTesto, String aExec)
  {
    Element vEl = DocumentHelper.createElement("Oggetto");
    vEl.addAttribute("Tipo", aTipo == null ? "" : aTipo);
    vEl.addAttribute("Parametro", aParametro == null ? "" : aParametro);
    vEl.addAttribute("Codice", aCodice == null ? "" : aCodice);
    vEl.addAttribute("Testo", aTesto == null ? "" : aTesto);
    if (aExec != null)
      vEl.addAttribute("Exec", aExec);
    return vEl;
  }

  /**
   * Aggiunge all'elemento un figlio Oggetto.
   */
  public static Element addOggetto(Element aParent, String aTipo, String aParametro, String aCodice, String aTesto)
  {
    Element vEl = oggettoToXmlElement(aTipo, aParametro, aCodice, aTesto, null);
    if (aParent != null)
      aParent.add(vEl);
    return vEl;
  }

  // ------------------------------------------------------------------ documenti di risposta

  /**
   * Documento di risposta vuoto: radice aRootName con Service (Titolo1, Titolo2, Funzione,
   * Servizio), Messaggi ed Esito OK.
   */
  public static Document buildLoocupDocument(String aRootName, UIFunInputStructure aFunInput)
  {
    return buildLoocupDocument(aRootName, "", "", aFunInput);
  }

  public static Document buildLoocupDocument(UIFunInputStructure aFunInput)
  {
    return buildLoocupDocument(ROOT_NAME, aFunInput);
  }

  private static Document buildLoocupDocument(String aRootName, String aTitolo1, String aTitolo2, UIFunInputStructure aFunInput)
  {
    Document vDoc = DocumentHelper.createDocument();
    Element vRoot = vDoc.addElement(aRootName == null || aRootName.length() == 0 ? ROOT_NAME : aRootName);
    vRoot.addAttribute("Testo", "");
    Element vService = vRoot.addElement("Service");
    vService.addAttribute("Titolo1", aTitolo1 == null ? "" : aTitolo1);
    vService.addAttribute("Titolo2", aTitolo2 == null ? "" : aTitolo2);
    vService.addAttribute("Funzione", aFunInput == null ? "" : aFunInput.toString());
    vService.addAttribute("Servizio", aFunInput == null ? "" : aFunInput.getFunzione());
    vRoot.addElement("Messaggi");
    setEsito(vDoc, true);
    return vDoc;
  }

  public static Document buildNullResponseAsDocument(String aTitolo1, String aTitolo2, UIFunInputStructure aFunInput)
  {
    return buildLoocupDocument(ROOT_NAME, aTitolo1, aTitolo2, aFunInput);
  }

  public static String buildNullResponse(String aTitolo1, String aTitolo2, UIFunInputStructure aFunInput)
  {
    return buildNullResponseAsDocument(aTitolo1, aTitolo2, aFunInput).asXML();
  }

  /**
   * aSize e' la dimensione attesa della risposta, che non la limita.
   */
  public static String buildNullResponse(String aTitolo1, String aTitolo2, UIFunInputStructure aFunInput, int aSize)
  {
    return buildNullResponse(aTitolo1, aTitolo2, aFunInput);
  }

  /**
   * Risposta di errore: messaggio di livello 90 (con lo stack dell'eccezione come testo completo)
   * ed Esito ERRORE.
   */
  public static String buildErrorXml(UIFunInputStructure aFunInput, String aMessage, Throwable aExc)
  {
    Document vDoc = buildLoocupDocument(ROOT_NAME, aFunInput);
    addMessage(vDoc, aMessage, aExc == null ? "" : exceptionToString(aExc), 90, UIMessageObject.TYPE.INFORMATION);
    setEsito(vDoc, false);
    return vDoc.asXML();
  }

  public static String buildErrorResponse(UIFunInputStructure aFunInput, String aMessage, Throwable aExc)
  {
    return buildErrorXml(aFunInput, aMessage, aExc);
  }

  public static String buildErrorResponse(UIFunInputStructure aFunInput, String aMessage, Throwable aExc, int aSize)
  {
    return buildErrorXml(aFunInput, aMessage, aExc);
  }

  /**
   * Imposta l'Esito della radice: Stato OK o ERRORE.
   */
  public static void setEsito(Document aDoc, boolean aOk)
  {
    if (aDoc == null || aDoc.getRootElement() == null)
      return;
    Element vEsito = aDoc.getRootElement().element("Esito");
    if (vEsito == null)
      vEsito = aDoc.getRootElement().addElement("Esito");
    vEsito.addAttribute("Stato", aOk ? "OK" : "ERRORE");
  }

  /**
   * Elemento Messaggio con Testo, TestoCompleto, Livello e Tipo.
   */
  public static Element buildMessageElement(String aTesto, String aTestoCompleto, int aLivello, UIMessageObject.TYPE aTipo)
  {
    Element vEl = DocumentHelper.createElement("Messaggio");
    vEl.addAttribute("Testo", aTesto == null ? "" : aTesto);
    vEl.addAttribute("TestoCompleto", aTestoCompleto == null ? "" : aTestoCompleto);
    vEl.addAttribute("Livello", String.valueOf(aLivello));
    vEl.addAttribute("Tipo", aTipo == null ? UIMessageObject.INFORMATION_MESSAGE_STRING : aTipo.getTypeString());
    return vEl;
  }

  /**
   * Aggiunge un messaggio all'elemento Messaggi della radice (creandolo se manca).
   */
  public static void addMessage(Document aDoc, String aTesto, String aTestoCompleto, int aLivello, UIMessageObject.TYPE aTipo)
  {
    if (aDoc == null || aDoc.getRootElement() == null)
      return;
    Element vMessaggi = aDoc.getRootElement().element("Messaggi");
    if (vMessaggi == null)
      vMessaggi = aDoc.getRootElement().addElement("Messaggi");
    vMessaggi.add(buildMessageElement(aTesto, aTestoCompleto, aLivello, aTipo));
  }

  /**
   * Aggiunge un elemento Messaggio (copiato) all'elemento Messaggi della radice.
   */
  public static void addMessage(Element aMessage, Document aDoc)
  {
    if (aMessage == null || aDoc == null || aDoc.getRootElement() == null)
      return;
    Element vMessaggi = aDoc.getRootElement().element("Messaggi");
    if (vMessaggi == null)
      vMessaggi = aDoc.getRootElement().addElement("Messaggi");
    vMessaggi.add(aMessage.createCopy());
  }

  /**
   * Messaggio di un errore: il testo completo riporta la funzione e l'eccezione.
   */
  public static void addMessage(Document aDoc, String aTesto, UIFunInputStructure aFun, Exception aExc, int aLivello,
      UIMessageObject.TYPE aTipo)
  {
    String vCompleto = (aFun != null ? aFun.toString() : "") + (aExc != null ? " " + aExc.toString() : "");
    addMessage(aDoc, aTesto, vCompleto.trim(), aLivello, aTipo);
  }

  public static void addMessage(int aLivello, String aTesto, Document aDoc)
  {
    addMessage(aDoc, aTesto, "", aLivello, UIMessageObject.TYPE.INFORMATION);
  }

  // ------------------------------------------------------------------ tabelle OAV

  /**
   * Tabella OAV (oggetto, attributo, valore): una riga per attributo.
   */
  public static UIGridXmlObject createOAVTable()
  {
    return new UIGridXmlObject(new UIGridColumn[] {
        new UIGridColumn("Txt", "Attributo", "", "30", "O", "", "", ""),
        new UIGridColumn("Ogg", "Oggetto", "", "12", "H", "", "", ""),
        new UIGridColumn("Val", "Valore", "", "50", "H", "", "", ""),
        new UIGridColumn("Dec", "Descrizione", "", "50", "O", "", "", ""),
        new UIGridColumn("Cod", "Codice", "", "50", "H", "", "", ""),
        new UIGridColumn("Att", "Codice attributo", "", "10", "H", "", "", ""),
        new UIGridColumn("Grp", "Gruppo", "", "10", "H", "", "", ""),
        new UIGridColumn("Ico", "Icona", "", "10", "H", "", "", "") });
  }

  public static UIGridRow getOAVGridRow(String aTesto, String aOggetto, String aValore, String aDescrizione, String aCodice,
      String aAttributo, String aGruppo, String aIcona)
  {
    return new UIGridRow("", "", "", new String[] { aTesto, aOggetto, aValore, aDescrizione, aCodice, aAttributo, aGruppo, aIcona });
  }

  /**
   * Righe OAV di tipo, parametro, codice e descrizione dell'oggetto (codici aOAVCod/T, /P, /K, /D).
   */
  public static void addOAVTPKDRows(UIGridXmlObject aTable, Oggetto aOggetto, String aOAVCod)
  {
    if (aTable == null || aOggetto == null)
      return;
    String vCod = aOAVCod == null ? "" : aOAVCod;
    aTable.addRow(getOAVGridRow("Tipo", "", aOggetto.getTipo(), aOggetto.getTipo(), "", vCod + "T", "", ""));
    aTable.addRow(getOAVGridRow("Parametro", "", aOggetto.getParametro(), aOggetto.getParametro(), "", vCod + "P", "", ""));
    aTable.addRow(getOAVGridRow("Codice", "", aOggetto.getCodice(), aOggetto.getCodice(), "", vCod + "K", "", ""));
    aTable.addRow(getOAVGridRow("Descrizione", "", aOggetto.getDescrizione(), aOggetto.getDescrizione(), "", vCod + "D", "", ""));
  }

  private static void log(String aText)
  {
    LogManager.error("UIXmlUtilities." + aText);
  }
}
