/*
 * Shows a modal list of path aliases taken from the ShortPath elements of the alias XML document
 * shared through UIShortPathPanel. For the selected alias it shows the function, the meaning and
 * the parameter names. The caller sets type, parameter and optionally a code, then calls doSearch,
 * which blocks until the dialog is hidden, and then reads getSelectedObject. OK, by button or
 * Enter, stores the selected alias in iCodice, and cancel, by button, F3 or F12, clears it. The
 * preview and XML buttons close the dialog and leave it as it was. Clicks and list selection reach
 * the dialog through separate adapter classes.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.CursorUtility;
import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uiobjectselection.UIObjectSearchInterface;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 *  Dialog di recipero di un Path Alias da xml
 *
 *
 */

public class UIAliasSelectionDialog extends JDialog implements
    UIObjectSearchInterface {

  private static final long serialVersionUID = 1L;
  BorderLayout iContentLayout = new BorderLayout();
  JPanel  iButtonPanel  = new JPanel();
  JPanel  iCenterPanel  = new JPanel();
  GridBagLayout iCenterLayout = new GridBagLayout();
  JLabel  iAliasLabel  = new JLabel();
  JLabel  iFunctionLabel  = new JLabel();
  JLabel  iDescLabel  = new JLabel();
  JLabel  iParsLabel  = new JLabel();
  JButton  iOkButton  = new JButton();
  FlowLayout iButtonLayout = new FlowLayout();
  JButton  iAnnullButton  = new JButton();
  JButton  iPreviewButton  = new JButton();
  /**
   * Alias document shared by UIShortPathPanel; when null, the list stays empty and loadData does
   * nothing.
   */
  Document  iAliasXmlDocument  = null;
  JPanel  iAliasListPanel  = new JPanel();
  BorderLayout iAliasListLayout = new BorderLayout();
  JScrollPane  iAliasListScrollPane  = new JScrollPane();
  JPanel  iFunctionPanel  = new JPanel();
  JScrollPane  iFunctionScrollPane  = new JScrollPane();
  BorderLayout iFunctionLayout = new BorderLayout();
  JPanel  iDescPanel  = new JPanel();
  JScrollPane  iDescScrollPane  = new JScrollPane();
  BorderLayout iDescLayout = new BorderLayout();
  JList  iAliasList  = new JList();
  JTextArea  iFunctionTextArea  = new JTextArea();
  JTextArea  iDescTextArea  = new JTextArea();
  JPanel  iParPanel  = new JPanel();
  JScrollPane  iParScrollPane  = new JScrollPane();
  BorderLayout iParLayout = new BorderLayout();
  JList  iParList  = new JList();
  /**
   * Panel that opened the dialog; it supplies the owner window, the main frame used by preview,
   * and whether the aliases came from a file.
   */
  UIShortPathPanel  iFather  = null;
  JButton  iXmlButton  = new JButton();
  
  /**
   * iTipo and iParametro only fill the returned Oggetto. iCodice holds the chosen alias and is null after cancel.
   */
  private String iTipo = null;
  private String iParametro = null;
  private String iCodice = null;
  
  
  /**
   *  Costruttore
   *
   */
  public UIAliasSelectionDialog(UIShortPathPanel aFather) {
    // Modal, so setVisible(true) in doSearch returns only after a handler hides the dialog; with
    // no father the dialog has no owner.
    super(aFather == null ? null : aFather.getFather(), true);

    iFather  = aFather;
    iAliasXmlDocument = UIShortPathPanel.getAliasXmlDocument();

    try {
      // A layout failure is logged and construction goes on, so the key bindings and the alias
      // list are still set up.
      jbInit();
    }
    catch (Exception e) {
        LogManager.error(e);
    }

    // WHEN_IN_FOCUSED_WINDOW makes F3 cancel wherever focus sits in the dialog, not only when the
    // button has focus.
    iAnnullButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
    iAnnullButton.getActionMap().put("F3", new UIAliasSelectionDialog_iAnnullButton_actionAdapter(this));

    //anche con il tasto F12
    iAnnullButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
    iAnnullButton.getActionMap().put("F12", new UIAliasSelectionDialog_iAnnullButton_actionAdapter(this));

    // Enter confirms from any component in the dialog, the alias list included.
    iOkButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
    iOkButton.getActionMap().put("ENTER", new UIAliasSelectionDialog_iOkButton_actionAdapter(this));

    

    Vector vAliases = new Vector();

    if (iAliasXmlDocument != null) {
      
      
      // Each Root/ShortPath element adds its Alias attribute in document order; dom4j returns null
      // for a missing attribute, so such an element adds a null entry.
      List  vAliasElements  = iAliasXmlDocument.selectNodes("Root/ShortPath");
      Iterator  vIter  = vAliasElements.iterator();
      while (vIter.hasNext()) {
        Element vElem  = (Element) vIter.next();
        vAliases.addElement(vElem.attributeValue("Alias"));
      }

    }

    iAliasList.setListData(vAliases);
    // The listener registered in jbInit turns this selection into a loadData call, so the first
    // alias's details are filled in before the dialog is shown; on an empty list JList ignores
    // index 0 and the panes stay blank.
    iAliasList.setSelectedIndex(0);
    
    
    FrameUtilites.centraFinestra(this,550,400);

  }


  /**
   *  Main (solo per test)
   *
   *@param  args  argomenti
   */
  public static void main(String[] args) {
    new UIAliasSelectionDialog(null).show();
  }


  /**
   *  Inizializzazione
   *
   *@exception  Exception  eccezzione
   */
  private void jbInit() throws Exception {
    // Builds a two-column grid: column 0 holds the alias label and the alias list, which spans
    // rows 1 to 6, and column 1 stacks the function label and text in rows 0 and 1, the
    // description label and text in rows 2 and 3, and the parameters label and list in rows 4 and
    // 5.
    this.getContentPane().setLayout(iContentLayout);
    iCenterPanel.setLayout(iCenterLayout);
    iAliasLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    iAliasLabel.setText(LangManager.getMessage("LAB.0298"));
    iFunctionLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    iFunctionLabel.setText(LangManager.getMessage("VAL.0004"));
    iDescLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    iDescLabel.setText(LangManager.getMessage("VAL.0031"));
    iParsLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    iParsLabel.setText(LangManager.getMessage("LAB.0052"));
    // setNextFocusableComponent makes focus cycle from alias list to preview, to cancel, to OK and
    // back to the alias list; the XML button is outside this cycle.
    iOkButton.setNextFocusableComponent(iAliasList);
    iOkButton.setText("OK");
    iOkButton.setIcon( new ImageIcon (IconUtility.getIcon("LOOCUP_ENTER")));
    iOkButton.addActionListener(new UIAliasSelectionDialog_iOkButton_actionAdapter(this));
    iButtonPanel.setLayout(iButtonLayout);
    iButtonLayout.setAlignment(FlowLayout.RIGHT);
    iAnnullButton.setNextFocusableComponent(iOkButton);
    iAnnullButton.setText(LangManager.getMessage("MSG.0001"));
    iAnnullButton.setIcon( new ImageIcon (IconUtility.getIcon("LOOCUP_F03")));
    iAnnullButton.addActionListener(new UIAliasSelectionDialog_iAnnullButton_actionAdapter(this));
    iPreviewButton.setNextFocusableComponent(iAnnullButton);
    iPreviewButton.setText(LangManager.getMessage("LAB.0299"));
    iPreviewButton.addActionListener(new UIAliasSelectionDialog_iPreviewButton_actionAdapter(this));
    this.setTitle(LangManager.getMessage("TIT.0001"));
    iAliasListPanel.setLayout(iAliasListLayout);
    iFunctionScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    iFunctionPanel.setLayout(iFunctionLayout);
    iDescScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    iDescPanel.setLayout(iDescLayout);
    // The detail areas are read-only and take no focus on a click, so keyboard focus stays on the
    // list and the buttons.
    iFunctionTextArea.setRequestFocusEnabled(false);
    iFunctionTextArea.setEditable(false);
    iFunctionTextArea.setLineWrap(true);
    iDescTextArea.setRequestFocusEnabled(false);
    iDescTextArea.setEditable(false);
    iDescTextArea.setLineWrap(true);
    iAliasListPanel.setPreferredSize(new Dimension(260, 132));
    iFunctionPanel.setPreferredSize(new Dimension(260, 132));
    iFunctionPanel.setToolTipText("");
    iDescPanel.setPreferredSize(new Dimension(260, 132));
    iParScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    iParPanel.setLayout(iParLayout);
    iParList.setRequestFocusEnabled(false);
    // Registered before the constructor selects index 0, so that first selection already loads its
    // details.
    iAliasList.addListSelectionListener(new UIAliasSelectionDialog_iAliasList_listSelectionAdapter(this));
    iAliasList.setNextFocusableComponent(iPreviewButton);
    
    iXmlButton.setText(LangManager.getMessage("LAB.0041"));
    iXmlButton.addActionListener(new UIAliasSelectionDialog_iXmlButton_actionAdapter(this));
    this.getContentPane().add(iButtonPanel, BorderLayout.SOUTH);
    this.getContentPane().add(iCenterPanel, BorderLayout.CENTER);
    iCenterPanel.add(iAliasLabel, new GridBagConstraints(0, 0, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,
        2, 0, 2), 0, 0));
    iCenterPanel.add(iFunctionLabel, new GridBagConstraints(1, 0, 1, 1, 1.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,
        2, 2, 2), 0, 0));
    iCenterPanel.add(iDescLabel, new GridBagConstraints(1, 2, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
        2, 2, 2), 0, 0));
    iCenterPanel.add(iParsLabel, new GridBagConstraints(1, 4, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
        2, 2, 2), 0, 0));
    iCenterPanel.add(iAliasListPanel, new GridBagConstraints(0, 1, 1, 6, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2,
        20), 0, 0));
    iAliasListPanel.add(iAliasListScrollPane, BorderLayout.CENTER);
    iAliasListScrollPane.getViewport().add(iAliasList, null);
    iCenterPanel.add(iFunctionPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2,
        2), 0, 0));
    iFunctionPanel.add(iFunctionScrollPane, BorderLayout.CENTER);
    iFunctionScrollPane.getViewport().add(iFunctionTextArea, null);
    iCenterPanel.add(iDescPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2,
        2), 0, 0));
    iDescPanel.add(iDescScrollPane, BorderLayout.CENTER);
    iCenterPanel.add(iParPanel, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2,
        2), 0, 0));
    iParPanel.add(iParScrollPane, BorderLayout.CENTER);
    iParScrollPane.getViewport().add(iParList, null);
    iDescScrollPane.getViewport().add(iDescTextArea, null);
    // Buttons are added left to right and aligned right by iButtonLayout, so OK ends up rightmost.
    iButtonPanel.add(iXmlButton, null);
    iButtonPanel.add(iPreviewButton, null);
    iButtonPanel.add(iAnnullButton, null);
    iButtonPanel.add(iOkButton, null);
  }


  /**
   *  Carica i dati relativi a un alias nella form
   *
   */
  private void loadData() {
    String vAlias  = (String) iAliasList.getSelectedValue();
    if (iAliasXmlDocument != null) {
      Element vAliasElement  = (Element) iAliasXmlDocument.selectSingleNode(
          "Root/ShortPath[@Alias='" + vAlias + "']");
      if (vAliasElement != null) {
        iFunctionTextArea.setText(vAliasElement.attributeValue("Function"));
        iDescTextArea.setText(vAliasElement.attributeValue("Meaning"));
        Vector vParms  = new Vector();
        List  vParameterElements  = vAliasElement.selectNodes("Parameter");
        Iterator  vIter  = vParameterElements.iterator();
        while (vIter.hasNext()) {
          Element vElem  = (Element) vIter.next();
          vParms.addElement(vElem.attributeValue("Name"));
        }
        iParList.setListData(vParms);
      }
    }
  }


  /**
   *  Azione da utente (cambio di cambio di path)
   *
   *@param  e  ListSelectionEvent
   */
  void iAliasList_valueChanged(ListSelectionEvent e) {
      // Runs on every selection event, so stepping through the list with the arrow keys refreshes
      // the panes at each step.
      loadData();
  }


  /**
   *  Bottone Annulla
   *
   *@param  e  ActionEvent
   */
  void iAnnullButton_actionPerformed(ActionEvent e) {
    // Clearing iCodice makes getSelectedObject return null.
    iCodice = null;
    // Hiding ends the modal wait in doSearch, and dispose then releases the window.
    setVisible(false);
    dispose();
  }


  /**
   *  OK
   *
   *@param  e  ActionEvent
   */
  void iOkButton_actionPerformed(ActionEvent e) {
      // iCodice is null if no alias is selected.
      iCodice = (String) iAliasList.getSelectedValue();
      setVisible(false);
      dispose();
  }

  /**
   *  Bottone di preview funzione
   *
   *@param  e  ActionEvent
   */
  void iPreviewButton_actionPerformed(ActionEvent e) {
    // This dialog is hidden before the preview is shown. iCodice is left as it was, so
    // getSelectedObject returns what setCodice or an earlier choice put there.
    CursorUtility.setWaitCursor(this);
    // The preview gets the main frame in both frame arguments, the shown meaning as its
    // description and the shown function text; the other arguments are null.
    UIFunctionPreview vMod =
        new UIFunctionPreview(iFather.iMainGuiFrame,iFather.iMainGuiFrame, null, null,  null,
                              iDescTextArea.getText(), null,
                              iFunctionTextArea.getText());
    vMod.enableAddToPreferredButton(false);
    CursorUtility.setDefaultCursor(this);
    setVisible(false);
    vMod.setParent(this);
    vMod.show();
    // con OK la funzione del dialogo viene eseguita (null se annullato)
    UIFunInputStructure vFun = vMod.getFunInputStructure();
    // A non-null structure is turned into a GUI event by FunctionToGuiEventDecoder and passed to
    // the main frame's guiActionRequested.
    if (vFun != null)
      iFather.iMainGuiFrame.guiActionRequested(new FunctionToGuiEventDecoder(iFather.iMainGuiFrame).getGuiEvent(vFun));
    this.dispose();
  }

  /**
   *  Action del bottone XML
   *
   *@param  e  ActionEvent
   */
  void iXmlButton_actionPerformed(ActionEvent e) {
    // The wait cursor is set on both the father's window and this dialog, and it is reset after
    // either branch, also when writing the temporary file fails.
    CursorUtility.setWaitCursor(iFather.getFather());
    CursorUtility.setWaitCursor(this);

    // When the aliases were read from a file, that file is opened directly; otherwise the
    // in-memory document is written to a temporary .xml file and that file is opened.
    if (iFather.iIsAliasReadFromFile)
      FileOpener.openFile(UIShortPathPanel.XML_DOC_FILE);
    else {
      try {
        File vTmpFile = FileUtility.createTempFile(MainGuiFrame.getServerSessionID(),"ALS","Loocup",".xml");
        UIXmlUtilities.buildXmlFileFromDocument(iAliasXmlDocument, vTmpFile);
        FileOpener.openFile(vTmpFile.getAbsolutePath());
      }
      catch (IOException e1) {
          LogManager.error(e1);
      }
    }

    CursorUtility.setDefaultCursor(iFather.getFather());
    CursorUtility.setDefaultCursor(this);

    // The dialog closes without changing iCodice.
    setVisible(false);
    this.dispose();
  }

  /**
   * Do Search
   *
   */
  public void doSearch() {
  
      // Blocks until OK, cancel, preview or XML hides the modal dialog; getSelectedObject then
      // reports the outcome.
      setVisible(true);
  }


  /**
   * Ritorna l'oggetto scelto
   *
   * @return Oggetto
   */
  public Oggetto getSelectedObject() {
      
    // A null type or parameter becomes an empty string, and the fourth argument is an empty
    // string: with no setTipo, setParametro("P") and chosen alias "ALIAS1" the result is
    // Oggetto("", "P", "ALIAS1", "").
    Oggetto vSelObj = null;
    if(iCodice != null)  vSelObj  = new Oggetto(iTipo == null ? "" : iTipo ,iParametro == null ? "" : iParametro,iCodice,"");
    
    return vSelObj;
  }
  
  
  /**
   * Imposta il codice dioggetto
   * @param aCodice String
   */
  public void setCodice(String aCodice) {
    // A code set here is returned by getSelectedObject if the dialog is closed by preview or XML;
    // OK overwrites it and cancel clears it.
    iCodice = aCodice;
  }


/**
 * Setta parametro di oggetto
 * @param aParametro String
 */
public void setParametro(String aParametro) {
  // Used only when getSelectedObject builds the Oggetto.
  iParametro = aParametro;
}


/**
 * Setta il tipo di oggetto
 * @param aTipo String
 */
public void setTipo(String aTipo) {
  // Used only when getSelectedObject builds the Oggetto, where null becomes an empty string.
  iTipo = aTipo;
}


/**
 * Setta eventuali info aggiuntive
 * @param aExtraInfo Object
 */
public void setExtraInfo(Object aExtraInfo) {
  
}
}
