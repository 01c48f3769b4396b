package Telbetix.smeui.uimainmodule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

/**
 * Campo degli alias (percorsi brevi) della barra dei tasti: si scrive un alias seguito dai valori
 * dei suoi parametri, o una funzione, e Invio la esegue. Gli alias sono nel file XML_DOC_FILE:
 * Root/ShortPath[@Alias, @Function, @Meaning]/Parameter[@Name]; nella funzione di un alias un
 * parametro si scrive [Nome] e prende il valore scritto nella stessa posizione.
 */
public class UIShortPathPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  /** File degli alias. */
  public static final String XML_DOC_FILE = FileUtility.getLoocupAPPDATASubpath("LOOCUP_SET") + File.separator + "ShortPath.xml";

  private static Document iAliasXmlDocument = null;

  MainGuiFrame iMainGuiFrame;
  /** Vero se gli alias vengono dal file (altrimenti il documento e' vuoto). */
  boolean iIsAliasReadFromFile = false;

  private final JTextField iAliasField = new JTextField(20);
  private final JButton iSearchButton = new JButton("...");
  private final JButton iHelpButton = new JButton("?");

  public UIShortPathPanel(MainGuiFrame aMainGuiFrame)
  {
    super(new BorderLayout(2, 0));
    iMainGuiFrame = aMainGuiFrame;
    iIsAliasReadFromFile = new File(XML_DOC_FILE).isFile();
    iAliasField.setName("ShortPathField");
    iAliasField.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        execute(iAliasField.getText());
      }
    });
    iSearchButton.setToolTipText("Cerca alias");
    iSearchButton.addActionListener(new UIShortPathPanel_iSearchButton_actionAdapter(this));
    iHelpButton.setToolTipText("Significato dell'alias");
    iHelpButton.addActionListener(new UIShortPathPanel_iHelpButton_actionAdapter(this));
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F4"), "SEARCH");
    getActionMap().put("SEARCH", new UIShortPathPanel_iSearchButton_actionAdapter(this));
    JPanel vButtons = new JPanel(new BorderLayout());
    vButtons.add(iSearchButton, BorderLayout.WEST);
    vButtons.add(iHelpButton, BorderLayout.EAST);
    add(iAliasField, BorderLayout.CENTER);
    add(vButtons, BorderLayout.EAST);
  }

  /**
   * Documento degli alias: letto dal file la prima volta (vuoto se il file manca o non e' valido).
   */
  public static synchronized Document getAliasXmlDocument()
  {
    if (iAliasXmlDocument == null)
    {
      Document vDoc = UIXmlUtilities.buildDocumentFromXmlFile(XML_DOC_FILE);
      iAliasXmlDocument = vDoc != null ? vDoc : DocumentHelper.createDocument(DocumentHelper.createElement("Root"));
    }
    return iAliasXmlDocument;
  }

  public Frame getFather()
  {
    return iMainGuiFrame;
  }

  /** Svuota il campo (dopo che la funzione e' stata scelta altrove). */
  public void closePanel()
  {
    iAliasField.setText("");
  }

  /**
   * Testo della funzione: una funzione scritta per intero resta com'e'; per un alias, la sua
   * funzione con i parametri sostituiti. null per un alias sconosciuto.
   */
  public static String resolveAlias(String aText)
  {
    if (aText == null || aText.trim().length() == 0)
      return null;
    String vText = aText.trim();
    if (UIFunctionDecoder.isValidSyntaxFormat(vText))
      return vText;
    StringTokenizer vTok = new StringTokenizer(vText, " ");
    String vAlias = vTok.nextToken();
    Element vElem = null;
    for (Object vObj : getAliasXmlDocument().getRootElement().elements("ShortPath"))
      if (vAlias.equalsIgnoreCase(((Element) vObj).attributeValue("Alias")))
        vElem = (Element) vObj;
    if (vElem == null)
      return null;
    String vFunction = vElem.attributeValue("Function", "");
    List<?> vParams = vElem.elements("Parameter");
    Iterator<?> vIter = vParams.iterator();
    while (vIter.hasNext())
    {
      String vName = ((Element) vIter.next()).attributeValue("Name");
      String vValue = vTok.hasMoreTokens() ? vTok.nextToken() : "";
      if (vName != null)
        vFunction = vFunction.replace("[" + vName + "]", vValue);
    }
    return vFunction;
  }

  private void execute(String aText)
  {
    String vFunction = resolveAlias(aText);
    if (vFunction == null)
    {
      if (aText != null && aText.trim().length() > 0)
        JOptionPane.showMessageDialog(this, "Alias sconosciuto: " + aText.trim());
      return;
    }
    GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(iMainGuiFrame).getGuiEvent(vFunction);
    if (vEvt != null && iMainGuiFrame != null)
      iMainGuiFrame.guiActionRequested(vEvt);
    closePanel();
  }

  /** Sceglie un alias dalla lista e lo mette nel campo. */
  void iSearchButton_actionPerformed(ActionEvent e)
  {
    UIAliasSelectionDialog vDlg = new UIAliasSelectionDialog(this);
    vDlg.doSearch();
    Oggetto vSel = vDlg.getSelectedObject();
    if (vSel != null)
    {
      iAliasField.setText(vSel.getCodice() + " ");
      iAliasField.requestFocus();
    }
  }

  /** Mostra il significato e la funzione dell'alias scritto. */
  void iHelpButton_actionPerformed(ActionEvent e)
  {
    String vText = iAliasField.getText().trim();
    String vAlias = vText.length() == 0 ? "" : new StringTokenizer(vText, " ").nextToken();
    for (Object vObj : getAliasXmlDocument().getRootElement().elements("ShortPath"))
    {
      Element vElem = (Element) vObj;
      if (vAlias.equalsIgnoreCase(vElem.attributeValue("Alias")))
      {
        JOptionPane.showMessageDialog(this, vElem.attributeValue("Meaning", "") + "\n" + vElem.attributeValue("Function", ""), vAlias,
            JOptionPane.INFORMATION_MESSAGE);
        return;
      }
    }
    iSearchButton_actionPerformed(e);
  }
}
