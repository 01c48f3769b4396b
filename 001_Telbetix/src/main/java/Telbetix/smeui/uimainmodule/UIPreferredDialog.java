/*
 * Shows one cart's XML document as a JTree whose nodes wrap the dom4j elements themselves, so
 * changing an element changes the document directly. The objects cart is shown when the cart name
 * equals UICart.OBJECTS, and the functions cart otherwise. After each structural change
 * loadFolderTree rebuilds the whole Swing tree from the document. createNewFolder, modifyNode,
 * pasteNode, deleteNode and the INSERT branch of OK then call UICart.saveCart and
 * MainGuiFrame.refreshCartsPanel, while copyCutNode saves nothing. In INSERT mode only folders
 * (elements without Exec) are listed and OK adds a leaf built from the data given to
 * setDatiNuovoNodo; in any other mode the full tree can be renamed, cut, copied, pasted and
 * deleted, with a detached clone passed through a private Clipboard.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.TreeUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicart.UICart;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;

/**
 * Modal dialog showing the XML of the cart it is given (favourite functions or object cart) as a
 * tree. In INSERT mode it files a new favourite into a folder, and in any other mode it edits the
 * tree in place. Every edit is saved at once to its cart through UICart.
 */
public class UIPreferredDialog extends JDialog
  implements ClipboardOwner
{

  private static final long serialVersionUID = 1L;

  /**
   * Exit modes recorded by setVisible(boolean, String) and returned by getExitMode: OK from the OK
   * button, ANNULL from the annul button.
   */
  public final static String OK      = "OK";
  public final static String ANNULL  = "ANNULL";
  /**
   * Dialog modes; the code compares iMode only with INSERT, so MANAGE or any other value gets the
   * full editable tree.
   */
  public final static String INSERT  = "INSERT";
  public final static String MANAGE  = "MANAGE";

  JLabel      iHeaderLabel      = new JLabel();
  JLabel      iNameLabel        = new JLabel();
  JButton     iOkButton         = new JButton();
  JButton     iAnnullButton     = new JButton();
  JButton     iNewFolderButton  = new JButton();
  JLabel      iFolderLabel      = new JLabel();
  JTextField  iNameTextField    = new JTextField();
  JScrollPane iFolderTreeScrollPane = new JScrollPane();
  JTree       iFolderTree       = new JTree();
  JPanel      iMainPanel        = new JPanel();
  GridBagLayout iFirstLayout = new GridBagLayout();
  GridBagLayout iMainLayout = new GridBagLayout();
  /**
   * Both document fields are set to the same Document object, in the constructor and in
   * setPreferredXMLDoc, so an element edited in place is seen through either field.
   */
  Document iPreferredXmlDoc     = null;
  Document iOriginalPreferredXmlDoc = null;
  // --- local clipboard per operare il riordino dell' albero dei preferiti
  Clipboard iLocalClipboard     = new Clipboard("PreferredTreeClipboard");
  // --- dati per popolare il preferito ---
  String iTipo                  = null; 
  String iParametro             = null; 
  String iCodice                = null; 
  String iTesto                 = null; 
  String iIcona                 = null; 
  String iExec                  = null; 
  JButton iModifyButton         = new JButton();
  /**
   * Stays null until setVisible(boolean, String) runs, so getExitMode returns null if the dialog
   * was hidden some other way, such as the window's close control.
   */
  String iExitMode              = null;
  JButton iCutButton            = new JButton();
  JButton iCopyButton           = new JButton();
  JButton iPasteButton          = new JButton();
  JButton iDeleteButton         = new JButton();
  String iMode                  = null;
  MainGuiFrame iFather          = null;
  JButton iDeletePrefButton     = new JButton();
  /**
   * Cart name passed to UICart.saveCart after each saved edit; it also decides which document the
   * constructor loads.
   */
  protected String iCart        = null;

  /**
   * aFather is kept for modifyNode, which passes it to UIFunctionPreview; main passes null here.
   */
  public UIPreferredDialog(MainGuiFrame aFather, String aMode, String aCart) {
    super(aFather, true);
    iFather = aFather;
    iMode = aMode;
    iCart = aCart;
    // Any cart name other than UICart.OBJECTS, null included, loads the functions document.
    iPreferredXmlDoc = UICart.OBJECTS.equals(aCart) ? UICart.getObjectsAsXmlDoc() : UICart.getFunctionsAsXmlDoc();
    iOriginalPreferredXmlDoc = iPreferredXmlDoc;
    iFolderTree.setCellRenderer(new FolderCellRenderer());
    // The tree is built before jbInit, and treeWalk already reads iMode, which is why iMode has to
    // be assigned above.
    loadFolderTree();
    // Row 0 is the root, so the dialog opens with the root selected and OK in INSERT mode files
    // into the top level unless the user picks a folder.
    iFolderTree.setSelectionRow(0);
    try {
      jbInit();
    }
    catch(Exception e) {
      // A failure while building the components is logged and the dialog goes on with whatever was
      // built.
      LogManager.error(e);
    }
    // --- riattivo la modalita ---
    if (iMode.equals(INSERT)) {
      this.setTitle(LangManager.getMessage("TIT.0014"));
      iHeaderLabel.setText(LangManager.getMessage("MSG.0003"));
    }
    else {
      this.setTitle(LangManager.getMessage("VAL.0023"));
      iHeaderLabel.setText(LangManager.getMessage("LAB.225"));
      // Outside INSERT mode the name row is hidden, since only the INSERT branch of OK reads the
      // name field.
      iNameLabel.setVisible(false);
      iNameTextField.setVisible(false);
    }
    // Single selection lets each action use just getSelectionPath and, when restoring, the first
    // entry of getSelectionRows.
    iFolderTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    FrameUtilites.centraFinestra(this, 600, 400);
    addWindowListener
    (
      new WindowAdapter() 
      {
        public void windowOpened(WindowEvent e) {
        }

        public void windowClosing(WindowEvent e) {
        }

        public void windowClosed(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowActivated(WindowEvent e) {
        }
        
        public void windowDeactivated(WindowEvent e) {
          // Refreshes the main carts panel each time this dialog stops being the active window.
          MainGuiFrame.refreshCartsPanel();
        }

      }

    );
  }

  // --- set new node data ---
  public void setDatiNuovoNodo(String aTipo, String aParametro, String aCodice,
                               String aTesto, String aIcona, String aExec) {
    iTipo = aTipo;
    iParametro = aParametro;
    iCodice = aCodice;
    iTesto = aTesto;
    iIcona = aIcona;
    // When aExec is empty the next check calls equals and startsWith on these values, so aTipo and
    // aParametro must then be non-null.
    iExec = aExec;
    // --- per le tabelle MEA senza exec genero l'esecuzione di default
    if (StringUtility.isEmptyString(iExec) && iTipo.equals("TA") && iParametro.startsWith("MEA")) {
      // Reached only for Tipo TA with a Parametro starting with MEA and an empty Exec; for Tipo
      // TA, Parametro MEA01 and Codice X it builds M(EMU;ESE;AZI) 1(TA;MEA01;X).
      iExec = "M(EMU;ESE;AZI) 1("+iTipo+";"+iParametro+";"+iCodice+")";
    }
    // The given text is offered as the name, and the user can change it before pressing OK.
    iNameTextField.setText(aTesto);
  }

  // --- controllo che il nodo non esita gia' ---
  private boolean existNodeByName(Element aElement, String aTesto) {
    // Only the direct children of aElement are compared, and only those named Oggetto, by exact
    // case-sensitive Testo; a null child array means there is no duplicate.
    Element [] vElems = UIXmlUtilities.getElementChilds(aElement);
    if (vElems == null) {
      return false;
    }
    String vName      = null; 
    String vTesto     = null;
    for (int i = 0; i < vElems.length; i++) {
      vName = vElems[i].getName();
      vTesto = vElems[i].attributeValue("Testo");
      if (vName.equals("Oggetto") && vTesto.equals(aTesto)) {
        return true;
      }
    }
    return false;
  }

  public static void main(String[] args) {
    try {
      // A look-and-feel failure is ignored and the default one is kept; the dialog then opens
      // without a parent, in MANAGE mode, on the functions cart.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch(Exception exc) {
    }
    new UIPreferredDialog(null, MANAGE, UICart.FUNCTIONS).setVisible(true);
  }

  private void jbInit() throws Exception {
    iMainPanel.setLayout(iFirstLayout);
    iHeaderLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
    // This second call replaces iFirstLayout, so iMainLayout governs all the constraints
    // below.
    iMainPanel.setLayout(iMainLayout);
    iNameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
    iNameLabel.setText(LangManager.getMessage("LAB.0046")+": ");
    iOkButton.setText("OK");
    iOkButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_ENTER")));
    iOkButton.addActionListener(new Telbetix.smeui.uimainmodule.UIPreferredDialog_iOkButton_actionAdapter(this));
    iAnnullButton.setText(LangManager.getMessage("MSG.0001"));
    iAnnullButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_F03")));
    iAnnullButton.addActionListener(new Telbetix.smeui.uimainmodule.UIPreferredDialog_iAnnullButton_actionAdapter(this));
    iNewFolderButton.setText(LangManager.getMessage("LAB.0030"));
    iNewFolderButton.addActionListener(new Telbetix.smeui.uimainmodule.UIPreferredDialog_iNewFolderButton_actionAdapter(this));
    iFolderLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
    iFolderLabel.setText(LangManager.getMessage("LAB.0033"));
    iNameTextField.setToolTipText("");
    iNameTextField.setText("untitled");
    iModifyButton.setText(LangManager.getMessage("LAB.0028"));
    iModifyButton.addActionListener(new Telbetix.smeui.uimainmodule.UIPreferredDialog_iRanameButton_actionAdapter(this));
    iCutButton.setText(LangManager.getMessage("LAB.0004"));
    iCutButton.addActionListener(new Telbetix.smeui.uimainmodule.UIPreferredDialog_iCutButton_actionAdapter(this));
    iCopyButton.setText(LangManager.getMessage("LAB.0002"));
    iCopyButton.addActionListener(new Telbetix.smeui.uimainmodule.UIPreferredDialog_iCopyButton_actionAdapter(this));
    // Paste stays disabled until a copy or cut puts an element on the local clipboard.
    iPasteButton.setEnabled(false);
    iPasteButton.setText(LangManager.getMessage("LAB.0003"));
    iPasteButton.addActionListener(new Telbetix.smeui.uimainmodule.UIPreferredDialog_iPasteButton_actionAdapter(this));
    iDeleteButton.setToolTipText("");
    iDeleteButton.setText(LangManager.getMessage("LAB.0005"));
    iDeleteButton.addActionListener(new Telbetix.smeui.uimainmodule.UIPreferredDialog_iDeleteButton_actionAdapter(this));
    iDeletePrefButton.setMaximumSize(new Dimension(115, 25));
    iDeletePrefButton.setMinimumSize(new Dimension(115, 25));
    iDeletePrefButton.setPreferredSize(new Dimension(75, 25));
    iDeletePrefButton.setText(LangManager.getMessage("LAB.0301"));
    iDeletePrefButton.addActionListener(new UIPreferredDialog_iDeletePrefButton_actionAdapter(this));
    // Column 0 holds the labels, column 1 the name field and folder tree, and column 2 the button
    // stack in rows 0 to 8; the tree's scroll pane spans rows 2 to 8 and is the only cell with
    // vertical weight, so it takes any extra height.
    iMainPanel.add(iHeaderLabel,      new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    iMainPanel.add(iNameLabel,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    iMainPanel.add(iOkButton,         new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    iMainPanel.add(iAnnullButton,     new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    iMainPanel.add(iNewFolderButton,  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 5), 0, 0));
    iMainPanel.add(iFolderLabel,      new GridBagConstraints(0, 2, 1, 7, 0.0, 0.0,
                                      GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), 0, 0));
    iMainPanel.add(iNameTextField,    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                      GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    iMainPanel.add(iFolderTreeScrollPane, new GridBagConstraints(1, 2, 1, 7, 1.0, 1.0,
                                      GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 5, 5, 5), 0, 0));
    iMainPanel.add(iModifyButton,     new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    iMainPanel.add(iCutButton,        new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    iMainPanel.add(iCopyButton,       new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    iFolderTreeScrollPane.getViewport().add(iFolderTree, null);
    this.getContentPane().add(iMainPanel, BorderLayout.CENTER);
    iMainPanel.add(iPasteButton,     new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    iMainPanel.add(iDeleteButton,    new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    iMainPanel.add(iDeletePrefButton,new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
  }

  /**
   * Replaces the document but does not rebuild the tree, so the tree keeps showing the earlier
   * document until loadFolderTree runs.
   */
  public void setPreferredXMLDoc(Document aXmlDoc) {
    iPreferredXmlDoc = aXmlDoc;
    iOriginalPreferredXmlDoc = iPreferredXmlDoc;
  }

  public Document getPreferredXMLDoc() {
    return iPreferredXmlDoc;
  }

  public String getExitMode() {
    return iExitMode;
  }

  /**
   * Hides the dialog, then records how it was left; for this modal dialog, the call that showed it
   * stays blocked until it is hidden, and the mode can then be read through getExitMode.
   */
  public void setVisible(boolean aBool, String aExitMode) {
    super.setVisible(aBool);
    iExitMode = aExitMode;
  }

  void iOkButton_actionPerformed(ActionEvent e) {
    if (iMode.equals(INSERT)) {
      // In INSERT mode a folder must be selected; with no selection MSG.0046 is shown and the
      // dialog stays open.
      int [] vSelRow = iFolderTree.getSelectionRows();
      if (vSelRow == null) {
        JOptionPane.showMessageDialog(this, LangManager.getMessage("MSG.0046"));
        return;
      }
      DefaultMutableTreeNode vNode = (DefaultMutableTreeNode) iFolderTree.getSelectionPath().getLastPathComponent();
      // Because INSERT mode lists only folders, the selected element is the root or a folder, and
      // the new leaf becomes its child.
      Element vElement = (Element) vNode.getUserObject();
      // A name already used by an Oggetto directly inside the chosen folder is rejected with
      // MSG.0047 before anything is added.
      String vTesto = iNameTextField.getText();
      // --- controllo che il nome non esita gia' ---
      if (existNodeByName(vElement, vTesto)) {
        JOptionPane.showMessageDialog(this, LangManager.getMessage("MSG.0047"));
        return;
      }
      // The leaf takes Tipo, Parametro, Codice, icon and Exec from the fields set by
      // setDatiNuovoNodo, and Testo from the name field.
      Element vNewLeaf = 
          DocumentFactory.getInstance().createElement("Oggetto"); 
        vNewLeaf.addAttribute("Tipo",iTipo); 
        vNewLeaf.addAttribute("Parametro",iParametro);
        vNewLeaf.addAttribute("Codice",iCodice);
        vNewLeaf.addAttribute("i",iIcona);
        vNewLeaf.addAttribute("Testo",vTesto);
        vNewLeaf.addAttribute("Exec",iExec);
      // Saved to its cart at once, and the carts panel is refreshed to match.
      vElement.add(vNewLeaf);      
      UICart.saveCart(iCart);
      MainGuiFrame.refreshCartsPanel();
    }
    // In any mode other than INSERT, OK only closes the dialog, since each action has already
    // applied its edit to the document.
    setVisible(false, OK);
  }

  void iAnnullButton_actionPerformed(ActionEvent e) {
    iPreferredXmlDoc = iOriginalPreferredXmlDoc;
    setVisible(false, ANNULL);
  }

  // --- crea nuova directory di favoriti ---
  void iNewFolderButton_actionPerformed(ActionEvent e) {
    createNewFolder();
  }

  // --- carica l' xml dei preferiti nell'albero ---
  protected void loadFolderTree() {
    // --- Inserisco il root node nell' albero ---
    DefaultMutableTreeNode vRoot = new DefaultMutableTreeNode(iPreferredXmlDoc.getRootElement());
    // --- Genero l' albero coi programmi ---
    treeWalk(iPreferredXmlDoc.getRootElement(), vRoot);
    ((DefaultTreeModel)iFolderTree.getModel()).setRoot(vRoot);
    // --- Espando
    TreeUtility.expandAllTree(iFolderTree);
  }

  // --- creo una nuova cartella di favoriti ---
  protected void createNewFolder() {
    TreePath vPath = null; 
    DefaultMutableTreeNode vNode = null;
    // The folder goes under the selected node, or under the root when nothing is selected; a
    // cancelled input returns null and adds nothing, though the cart is still saved below.
    String vFolderName = JOptionPane.showInputDialog(LangManager.getMessage("LAB.0047"));
    // --- devo popolare TESTO e la BITMAP ---
    if (vFolderName != null) {
      // --- Inserisco il nodo singolo ---
      vPath = iFolderTree.getSelectionPath();
      if (vPath != null) {
        vNode = (DefaultMutableTreeNode) vPath.getLastPathComponent();
      }
      if (vNode == null) {
        vNode = (DefaultMutableTreeNode) iFolderTree.getModel().getRoot();
      }
      Element vElement = (Element) vNode.getUserObject();
      Element vNewFold = 
        DocumentFactory.getInstance().createElement("Oggetto"); 
      // Empty Tipo, Parametro and Codice, the CART icon and no Exec attribute make this a folder
      // for treeWalk, the renderer, modifyNode and pasteNode; no duplicate-name check is made
      // here.
      vNewFold.addAttribute("Tipo","".trim()); 
      vNewFold.addAttribute("Parametro","".trim());
      vNewFold.addAttribute("Codice","".trim());
      vNewFold.addAttribute("i","CART");
      vNewFold.addAttribute("Testo", vFolderName);
      vElement.add(vNewFold); 
      // Rebuilds the tree from the document so that the new element appears.
      loadFolderTree();
      iFolderTree.setSelectionPath(iFolderTree.getLeadSelectionPath());
    }
    UICart.saveCart(iCart);
    MainGuiFrame.refreshCartsPanel(); 
  }

  // --- modifico il nodo selezionato ---
  private void modifyNode() {
    // Row 0 is the root, which cannot be modified. Otherwise nothing happens unless a row is
    // selected.
    if (iFolderTree.isRowSelected(0)) {
      JOptionPane.showMessageDialog(this, LangManager.getMessage("MSG.0171"));
      return;
    }
    if (iFolderTree.getSelectionPath() == null) {
      return;
    }
    String vExec  = null;
    // Row numbers are taken before the rebuild so that the selection can be restored afterwards.
    int [] vSelRow = iFolderTree.getSelectionRows();
    DefaultMutableTreeNode vNode = (DefaultMutableTreeNode) iFolderTree.getSelectionPath().getLastPathComponent();
    Element vElement = (Element) vNode.getUserObject();
    // An empty Exec marks a folder, which can only be renamed; otherwise the element is a function
    // and is edited through UIFunctionPreview.
    vExec = vElement.attributeValue("Exec");
    if (StringUtility.isEmptyString(vExec)) {
      String vOldName = vElement.attributeValue("Testo");
      String vNewName = JOptionPane.showInputDialog(LangManager.getMessage("LAB.0047"), vOldName );
      // A cancel (null) or an unchanged name leaves both the element and the tree as they are.
      if (( vNewName != null ) && ( vNewName.equals(vOldName) == false )) {
        vElement.addAttribute("Testo",vNewName);
        // --- rivisualizzo l' albero 
        loadFolderTree();
        // Rows are reselected by number after the rebuild; a rename leaves the structure unchanged
        // and loadFolderTree expands everything, so the same row holds the same node.
        iFolderTree.setSelectionRow(vSelRow[0]);
      }
    }
    else {
      String vTipo      = vElement.attributeValue("Tipo");
      String vParametro = vElement.attributeValue("Parametro");
      String vCodice    = vElement.attributeValue("Codice");
      String vTesto     = vElement.attributeValue("Testo");
      String vIcona     = vElement.attributeValue("i");
      // The preview starts from the element's attributes and from the input that UIFunctionDecoder
      // decodes out of its Exec.
      UIFunctionPreview vMod = new UIFunctionPreview(iFather, iFather, vTipo, vParametro, 
        vCodice, vTesto, vIcona, new UIFunctionDecoder(vExec, false).getFunInput(), true);
      vMod.enableAddToPreferredButton(false);
      vMod.show();
      // A null result leaves the element unchanged; otherwise all six attributes are overwritten,
      // and Exec becomes the text form of the returned input structure.
      UIFunInputStructure vResult = vMod.getFunInputStructure();
      if (vResult != null) {
        vElement.addAttribute("Tipo",vMod.getTipo());
        vElement.addAttribute("Parametro",vMod.getParametro());
        vElement.addAttribute("Codice",vMod.getCodice());
        vElement.addAttribute("Testo",vMod.getTesto());
        vElement.addAttribute("i",vMod.getIcona());
        vElement.addAttribute("Exec",vResult.toString());
        loadFolderTree();
        iFolderTree.setSelectionRow(vSelRow[0]);
      }
    }
    // The cart is saved and the panel refreshed on every path past the two guards, even when
    // nothing was changed.
    UICart.saveCart(iCart);
    MainGuiFrame.refreshCartsPanel(); 
  }
  
  // --- copio il nodo selezionato ---
  private void copyCutNode(boolean aCut) {
    if (iFolderTree.isRowSelected(0)) {
      JOptionPane.showMessageDialog(this, LangManager.getMessage("MSG.0172"));
      return;
    }
    if (iFolderTree.getSelectionPath() == null) {
      return;
    }
    DefaultMutableTreeNode vNode = (DefaultMutableTreeNode) iFolderTree.getSelectionPath().getLastPathComponent();
    Element vElement = (Element) vNode.getUserObject();    
    // --- clono e metto in memoria l' elemento per tagliaincollare
    Element vClone = (Element)vElement.clone();
    // detach leaves the clone without a parent, which the later add under the paste target needs.
    vClone.detach();
    // This dialog is named as owner, and its lostOwnership does nothing.
    iLocalClipboard.setContents(new TransferableElement(vClone), this);
    // --- abilito la paste in modo tagliaincolla
    iPasteButton.setEnabled(true);
    // --- se si tratta di un taglia l' oggetto diventa orfano 
    if (aCut) {
      // Cut removes the original from the document at once, but nothing is saved here, so the
      // removal is written only when a later action saves the cart.
      vElement.detach();
    }
    // --- la devo risettare ---
    loadFolderTree(); 
  }

  // --- incollo il nodo selezionato ---
  private void pasteNode() {
    // The target must be a folder (no Exec), and the root qualifies. Nothing happens unless a row
    // is selected.
    if (iFolderTree.getSelectionPath() == null) {
      return;
    }
    DefaultMutableTreeNode vNode = (DefaultMutableTreeNode) iFolderTree.getSelectionPath().getLastPathComponent();
    Element vElement = (Element) vNode.getUserObject();
    String vExec = vElement.attributeValue("Exec");
    if (StringUtility.isEmptyString(vExec)) {
      // The cast holds because the paste button is enabled only after copyCutNode has stored a
      // TransferableElement.
      Transferable vTransfer = iLocalClipboard.getContents(this);
      TransferableElement vTrsfElem = (TransferableElement) vTransfer;
      Element vNewNode = vTrsfElem.getElement();
      // --- controllo che il nome non esita gia' ---
      String vTesto = vNewNode.attributeValue("Testo");
      // A clipboard element whose Testo matches an Oggetto directly inside the target is refused
      // with MSG.0047.
      if (existNodeByName(vElement, vTesto)) {
        JOptionPane.showMessageDialog(this, LangManager.getMessage("MSG.0047"));
        return;
      }
      try {
        // If add throws, the error is logged, MSG.0055 is shown and nothing is saved.
        vElement.add(vNewNode);
      }
      catch(Exception exc) {
        LogManager.error(exc);
        JOptionPane.showMessageDialog(this, LangManager.getMessage("MSG.0055"));
        return;
      }
      loadFolderTree();
      UICart.saveCart(iCart);
      MainGuiFrame.refreshCartsPanel(); 
      // Paste is disabled after one success because the clipboard still holds the same element,
      // which is now attached to the target.
      iPasteButton.setEnabled(false);
    }
    else {
      // Pasting onto a function leaf is refused with the same message.
      JOptionPane.showMessageDialog(this, LangManager.getMessage("MSG.0055"));
    }
  }

  // --- elimino il nodo selezionato ---
  private void deleteNode() {
    if (iFolderTree.isRowSelected(0)) {
      JOptionPane.showMessageDialog(this, LangManager.getMessage("MSG.0173"));
      return;
    }
    if (iFolderTree.getSelectionPath() == null) {
      return;
    }
    DefaultMutableTreeNode vNode = (DefaultMutableTreeNode) iFolderTree.getSelectionPath().getLastPathComponent();
    Element vElement = (Element) vNode.getUserObject();
    // Only a YES answer detaches the element; declining still saves the cart and refreshes the
    // panel, which changes the saved content only if an earlier cut is still unsaved.
    int vRes = JOptionPane.showConfirmDialog(this, LangManager.getMessage("MSG.0033"), 
      LangManager.getMessage("TIT.0042"), JOptionPane.YES_NO_OPTION);
    if (vRes == JOptionPane.YES_OPTION) {
      vElement.detach();
      loadFolderTree();
    }
    UICart.saveCart(iCart);
    MainGuiFrame.refreshCartsPanel(); 
  }

  // --- in modalita INSERT mostro solo le cartelle (nodi senza Exec) ---
  private void treeWalk(Element aElement, DefaultMutableTreeNode aNodo) {

    if (aElement != null) {

      // Only child elements named Oggetto are visited, in document order, and recursion goes down
      // into each one's own children.
      Iterator vIterOggetti = aElement.elementIterator("Oggetto");
      while (vIterOggetti.hasNext()) {
        Element vNode = (Element)vIterOggetti.next();
        String vExec = vNode.attributeValue("Exec");
        if (iMode.equals(INSERT)) {
          // In INSERT mode a function (non-empty Exec) is skipped with its whole subtree; a root
          // holding folder A, which holds function f, shows root and A in INSERT mode, and root, A
          // and f otherwise.
          if (StringUtility.isEmptyString(vExec)) { 
            DefaultMutableTreeNode vNewTreeNode = new DefaultMutableTreeNode(vNode);
            try {
              aNodo.add(vNewTreeNode);
            }
            catch(IllegalStateException e) {
              LogManager.error(e);
            }
            treeWalk(vNode, vNewTreeNode);
          }
        }
        else {
          DefaultMutableTreeNode vNewTreeNode = new DefaultMutableTreeNode(vNode);
          try {
            aNodo.add(vNewTreeNode);
          }
          catch(IllegalStateException e) {
            LogManager.error(e);
          }
          treeWalk(vNode, vNewTreeNode);
        }
      } // end while
    }
  } // end treeWalk ---
  
  /**
   * Draws each node from its dom4j element: elements with an empty Exec get the closed-folder
   * icon, the root element shows a fixed label, and the others show their Testo.
   */
  class FolderCellRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    public FolderCellRenderer() {
      super();
    }

    public Component getTreeCellRendererComponent(JTree aTree, Object aValue, 
        boolean aSel, boolean aExpanded, boolean aLeaf, int aRow, boolean aHasFocus) {
      super.getTreeCellRendererComponent(aTree, aValue, aSel, aExpanded, aLeaf, aRow, aHasFocus);
      DefaultMutableTreeNode vTreeNode = (DefaultMutableTreeNode) aValue;
      // Nodes whose user object is not an Element keep the text and icon set by the superclass.
      if (vTreeNode.getUserObject() instanceof Element) {
        Element vElement = (Element) vTreeNode.getUserObject();
        String vExec = vElement.attributeValue("Exec");
        // --- se non ha Exec e' una cartella ---
        if (StringUtility.isEmptyString(vExec)) {
          setIcon(getClosedIcon());
        }
        if (vElement.isRootElement()) {
          setText("Menu dei preferiti");
        }
        else {
          setText(vElement.attributeValue("Testo"));
        }
      }
      // Returns this renderer after the superclass has set selection and focus colours for the
      // row.
      return this;
    }
  }

  void iModifyButton_actionPerformed(ActionEvent e) {
    modifyNode();
  }

  void iCutButton_actionPerformed(ActionEvent e) {
    copyCutNode(true);
  }

  void iCopyButton_actionPerformed(ActionEvent e) {
    copyCutNode(false);
  }

  void iPasteButton_actionPerformed(ActionEvent e) {
    pasteNode();
  }

  void iDeleteButton_actionPerformed(ActionEvent e) {
    deleteNode();
  }

  /**
   * Nothing needs releasing here: the clipboard is the dialog's own Clipboard object, not the
   * system clipboard.
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }

  void iDeletePrefButton_actionPerformed(ActionEvent e) {
    // Delegates to MainGuiFrame.cleanPreferred; this dialog's tree is not rebuilt afterwards.
    MainGuiFrame.cleanPreferred();
  }
 
}
