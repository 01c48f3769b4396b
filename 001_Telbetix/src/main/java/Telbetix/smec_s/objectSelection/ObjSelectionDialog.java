/*
 * A dialog that lists objects read through a GestoreOggettiGenerici in a table, with a header for
 * a code range, a sort order and a search type, plus paging, OK and Cancel buttons. Each
 * constructor stores its arguments, then jbInit builds the layout and init wires keys and
 * listeners and does the first read. View type VISUALIZZAZIONE reads everything in one call, while
 * the paged type reads 20-row pages with readNext, anchored on the first or last object of
 * iUltimaLettura. Selections survive paging and searches because processaOggettiSelezionati copies
 * selected rows into iSelectedObj, keyed by code, before the table's list changes.
 * ripristinaOggettiSelezionati then reselects matching rows, and callers read iSelectedObj through
 * getSelectedObject(s) once the dialog is disposed.
 */
package Telbetix.smec_s.objectSelection;

import Telbetix.smec_s.businnesObj.filtri.Filtro;
import Telbetix.smec_s.businnesObj.oggetti.GestoreOggetti;
import Telbetix.smec_s.datiBase.GestoreOggettiGenerici;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.CursorUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.MyTableCellRenderer;
import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smec_s.utility.StringUtility;

import com.borland.jbcl.layout.GridBagConstraints2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

/**
 * Implements DocumentListener so that every edit in either code field starts a new Search; the
 * listeners are registered only at the end of init.
 */
public class ObjSelectionDialog  extends ParentModalDialog implements DocumentListener
{
  JPanel              iPannelloPrincipale   = new JPanel();
  JPanel              iHeaderPanel          = new JPanel();
  BorderLayout        iMainLayout         = new BorderLayout();
  BorderLayout        iHeaderLayout         = new BorderLayout();
  BorderLayout        iCenterLayout         = new BorderLayout();
  BorderLayout        borderLayout4         = new BorderLayout();
  JPanel              iWestHeaderPanel      = new JPanel();
  GridBagLayout       iWestHeaderLayout        = new GridBagLayout();
  JLabel              iDaCodiceLabel        = new JLabel();
  JTextField          iDaCodiceTextField    = new JTextField();
  JLabel              iACodiceLabel         = new JLabel();
  JTextField          iACodiceTextField     = new JTextField();
  JPanel              iCenterHeaderPanel    = new JPanel();
  JLabel              iOrdinLabel           = new JLabel();
  GridBagLayout       iCenterHeaderLayout        = new GridBagLayout();
  JComboBox<String>    iOrdinComboBox        = new JComboBox<String>();
  JLabel              iTipoRicLabel         = new JLabel();
  JComboBox<String>    iTipoRicComboBox      = new JComboBox<String>();
  JPanel              iEastHeaderPanel      = new JPanel();
  GridBagLayout       iEastHeaderLayout        = new GridBagLayout();
  JPanel              iButtonPanel          = new JPanel();
  JPanel              iCenterPanel          = new JPanel();
  JScrollPane         iListObjScrollPane          = new JScrollPane();
  JTable              iListObjTable         = new JTable();
  ButtonGroup         iViewRadioGroup       = new ButtonGroup();
  /**
   * Both icons are loaded in jbInit and set on the OK and Cancel buttons in init, so jbInit must
   * run first.
   */
  ImageIcon           iOkCheck                = null;
  ImageIcon           iNullCheck              = null;
  boolean             iSearchFilterActive   = false;

  public static final int ALL                         = 0;
  public static final int PAGING                      = 1;
  /**
   * VISUALIZZAZIONE and VISUALIZZAZIONE_CON_RICERCA serve as values both for iTipoVisualizzazione
   * and for iTipoSelezione. SEL_SINGOLA and SEL_MULTIPLA continue that numbering, so the selection
   * switches cover the values 0 to 3.
   */
  public static final int VISUALIZZAZIONE             = 0;
  public static final int VISUALIZZAZIONE_CON_RICERCA = 1;
  public static final int SEL_SINGOLA                 = 2;
  public static final int SEL_MULTIPLA               = 3;
  /**
   * Search type passed to the manager; CODICE and DESCRIZIONE match indexes 0 and 1 of the
   * search-type combo.
   */
  public static final int CODICE                      = 0;
  public static final int DESCRIZIONE                 = 1;
  /**
   * Sort direction passed to the manager; previousPage passes the opposite value so that its read
   * runs back from the first shown code.
   */
  public static final int ASCENDENTE                  = 0;
  public static final int DISCENDENTE                 = 1;

  /**
   * One model instance is kept for the table's whole life; paging, searches and the two views only
   * replace its object list.
   */
  ObjectTableModel    iTableModel   = null;
  boolean             iModal        = false;
  Filtro              iFiltro       = null;

  GestoreOggettiGenerici  iGestoreOggettiGenerici = null;

  Vector              iListaOggetti       = null;
  boolean             iDirezioneSu        = true;
  String              iAmbiente           = null;
  /**
   * Last page shown in the "All" view, used as the paging anchor and as the list viewAll puts
   * back. In paged mode only a non-empty read replaces it, so after an empty first read it stays
   * null and paging does nothing.
   */
  Vector              iUltimaLettura      = null;
  /**
   * Selected objects keyed by getCodice, so two objects with the same code count as one selection;
   * entries stay across pages, searches and view switches until Cancel clears them.
   */
  Hashtable<String, OggettoGenerico>           iSelectedObj        = new Hashtable<String, OggettoGenerico>();
  /**
   * Initial range bounds, empty by default; they only seed the text fields and the first read, and
   * later reads take the fields' current text.
   */
  String              iDaCodice           = "";
  String              iACodice            = "";
  int                 iTipoVisualizzazione  = 0;
  int                 iTipoSelezione        = 0;
  int                 iTipoRicerca          = 0;
  int                 iDirezioneRicerca     = 0;

  BorderLayout        iButtonPanelLayout       = new BorderLayout();
  JPanel              iButtonSubPanel   = new JPanel();
  JButton             iOkButton         = new JButton();
  JButton             iAnnullButton     = new JButton();
  JButton             iNextPageButton   = new JButton();
  FlowLayout          iButtonSubPanelLayout       = new FlowLayout();
  JPanel              iIconSubPanel     = new JPanel();
  JButton             iPreviousPageButton = new JButton();
  Border              iEtchedBorder;
  TitledBorder        iSearchFilterBorder;
  JRadioButton        iAllRadioButton           = new JRadioButton();
  JRadioButton        iSelectedOnlyRadioButton  = new JRadioButton();

  public ObjSelectionDialog(Frame aFather, GestoreOggettiGenerici aGestore, int aTipoVisualizzazione, int aTipoSelezione, int aTipoRicerca, int aDirezioneRicerca, String aAmbiente, boolean aModal)
  {
    this(aFather, aGestore, aTipoVisualizzazione, aTipoSelezione, aTipoRicerca, aDirezioneRicerca, "", "", aAmbiente, aModal);
  }
  public ObjSelectionDialog(Frame aFather, GestoreOggettiGenerici aGestore, int aTipoVisualizzazione, int aTipoSelezione, int aTipoRicerca, int aDirezioneRicerca, String aDaCodice, String aACodice, String aAmbiente, boolean aModal)
  {
    this(aFather, aGestore, aTipoVisualizzazione, aTipoSelezione, aTipoRicerca, aDirezioneRicerca, aDaCodice, aACodice, aAmbiente, aModal, null);
  }
  /**
   * Stores every setting before jbInit because jbInit's setTitle call reads iTipoSelezione and
   * init reads the rest. If jbInit throws, the error is only logged and init still runs on
   * whatever layout was built.
   */
  public ObjSelectionDialog(Frame aFather, GestoreOggettiGenerici aGestore, int aTipoVisualizzazione, int aTipoSelezione, int aTipoRicerca, int aDirezioneRicerca, String aDaCodice, String aACodice, String aAmbiente, boolean aModal, Filtro aFiltro)
  {
    super(aFather, "", aModal);
    iGestoreOggettiGenerici = aGestore;
    iTipoVisualizzazione = aTipoVisualizzazione;
    iTipoSelezione = aTipoSelezione;
    iTipoRicerca = aTipoRicerca;
    iDirezioneRicerca = aDirezioneRicerca;
    iDaCodice = aDaCodice;
    iACodice = aACodice;
    iAmbiente = aAmbiente;
    iModal = aModal;
    iFiltro = aFiltro;
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      LogManager.error(e);
    }
    init();
  }

  /**
   * Same chain as the Frame constructors, for dialogs owned by another Dialog.
   */
  public ObjSelectionDialog(Dialog aFather, GestoreOggettiGenerici aGestore, int aTipoVisualizzazione, int aTipoSelezione, int aTipoRicerca, int aDirezioneRicerca, String aAmbiente, boolean aModal)
  {
    this(aFather, aGestore, aTipoVisualizzazione, aTipoSelezione, aTipoRicerca, aDirezioneRicerca, "", "", aAmbiente, aModal);
  }
  public ObjSelectionDialog(Dialog aFather, GestoreOggettiGenerici aGestore, int aTipoVisualizzazione, int aTipoSelezione, int aTipoRicerca, int aDirezioneRicerca, String aDaCodice, String aACodice, String aAmbiente, boolean aModal)
  {
    this(aFather, aGestore, aTipoVisualizzazione, aTipoSelezione, aTipoRicerca, aDirezioneRicerca, aDaCodice, aACodice, aAmbiente, aModal, null);
  }
  /**
   * Mirrors the Frame variant: settings first, then jbInit with its exception logged, then init.
   */
  public ObjSelectionDialog(Dialog aFather, GestoreOggettiGenerici aGestore, int aTipoVisualizzazione, int aTipoSelezione, int aTipoRicerca, int aDirezioneRicerca, String aDaCodice, String aACodice, String aAmbiente, boolean aModal, Filtro aFiltro)
  {
    super(aFather, "", aModal);
    iGestoreOggettiGenerici = aGestore;
    iTipoVisualizzazione = aTipoVisualizzazione;
    iTipoSelezione = aTipoSelezione;
    iTipoRicerca = aTipoRicerca;
    iDirezioneRicerca = aDirezioneRicerca;
    iDaCodice = aDaCodice;
    iACodice = aACodice;
    iAmbiente = aAmbiente;
    iModal = aModal;
    iFiltro = aFiltro;
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      LogManager.error(e);
    }
    init();
  }

  /**
   * Wires keys and listeners, does the first read and configures the table by selection type.
   * Combo items and field text are set here before the item and document listeners are attached,
   * so filling them does not start a Search.
   */
  private void init()
  {
    iOkButton.setIcon(iOkCheck);
    iAnnullButton.setIcon(iNullCheck);
    iViewRadioGroup.add(iAllRadioButton);
    iViewRadioGroup.add(iSelectedOnlyRadioButton);
    // Search compares the selected item text with "Code" and "Ascending", so these strings and
    // those comparisons must change together.
    iTipoRicComboBox.addItem("Code");
    iTipoRicComboBox.addItem("Description");
    iOrdinComboBox.addItem("Ascending");
    iOrdinComboBox.addItem("Descending");
    // Only the search-type combo follows the constructor argument. The order combo stays on its
    // first item, and the next Search reads the direction back from it.
    if (iTipoRicerca == CODICE)
    {
      iTipoRicComboBox.setSelectedIndex(0);
    }
    else
    {
      iTipoRicComboBox.setSelectedIndex(1);
    }

    // Only non-empty bounds are written; with an empty bound the field stays blank.
    if (!StringUtility.isEmptyString(iDaCodice))
    {
      iDaCodiceTextField.setText(iDaCodice);
    }
    if (!StringUtility.isEmptyString(iACodice))
    {
      iACodiceTextField.setText(iACodice);
    }
    // F3 and F12 both run the Cancel adapter; these bindings, like the others here, apply whenever
    // the dialog window has focus.
    iPannelloPrincipale.registerKeyboardAction(new ObjSelectionDialog_iAnnullButton_actionAdapter(this),KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    iPannelloPrincipale.registerKeyboardAction(new ObjSelectionDialog_iAnnullButton_actionAdapter(this),KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);     
    iPannelloPrincipale.registerKeyboardAction(new ObjSelectionDialog_F4_actionAdapter(this),KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Page Up and Page Down are bound only when the view is paged.
    if (iTipoVisualizzazione != VISUALIZZAZIONE)
    {
      iPannelloPrincipale.registerKeyboardAction(new ObjSelectionDialog_iNextPageButton_actionAdapter(this),KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
      iPannelloPrincipale.registerKeyboardAction(new ObjSelectionDialog_iPreviousPageButton_actionAdapter(this),KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    iPannelloPrincipale.registerKeyboardAction(new ObjSelectionDialog_UpDownArrow_actionAdapter(this),KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
    iPannelloPrincipale.registerKeyboardAction(new ObjSelectionDialog_UpDownArrow_actionAdapter(this),KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Enter at window level goes to the OK adapter; the table's own key listener also maps Enter
    // to OkButtonPressed.
    iPannelloPrincipale.registerKeyboardAction(new ObjSelectionDialog_iOkButton_actionAdapter(this),KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
    iOrdinComboBox.addItemListener(new ComboItemListener(this));
    iTipoRicComboBox.addItemListener(new ComboItemListener(this));
    
    iDaCodiceTextField.getDocument().addDocumentListener(this);
    iACodiceTextField.getDocument().addDocumentListener(this);

    Vector vLettura = null;
    if(iTipoVisualizzazione == VISUALIZZAZIONE)
    {
      if (iFiltro == null)
      {
        vLettura = iGestoreOggettiGenerici.readAll(iDaCodice, iACodice, iDirezioneRicerca, iTipoRicerca);
      }
      else
      {
        // A filtered read needs the manager to be a GestoreOggetti; any other
        // GestoreOggettiGenerici passed with a non-null filter makes this cast throw
        // ClassCastException.
        vLettura = ((GestoreOggetti)iGestoreOggettiGenerici).filteredReadAll(iDaCodice, iACodice, iDirezioneRicerca, iTipoRicerca, iFiltro);
      }
      iUltimaLettura = vLettura;
    }
    else if(iTipoVisualizzazione == VISUALIZZAZIONE_CON_RICERCA)
    {
      if (iFiltro == null)
      {
        vLettura = iGestoreOggettiGenerici.readFirst(iDaCodice, iACodice, iDirezioneRicerca, iTipoRicerca);
      }
      else
      {
        vLettura = ((GestoreOggetti)iGestoreOggettiGenerici).filteredReadFirst(iDaCodice, iACodice, iDirezioneRicerca, iTipoRicerca, iFiltro);
      }
      // An empty first page does not become iUltimaLettura, so previousPage and nextPage return at
      // once until a search finds something.
      if (vLettura.size() > 0)
      {
        iUltimaLettura = vLettura;
      }
    }

    iTableModel = new ObjectTableModel();
    iTableModel.setListaOggetti(vLettura);
    // Manager types 1 and 2 give the model object type 1, and any other value gives 0.
    if (iGestoreOggettiGenerici.getTipoGestore() == 1 || iGestoreOggettiGenerici.getTipoGestore() == 2)
    {
      iTableModel.setTipoOggetto(1);
    }
    else
    {
      iTableModel.setTipoOggetto(0);
    }
    iListObjTable.setModel(iTableModel);
    // Reading everything at once leaves nothing to page, so both paging buttons are hidden.
    if (iTipoVisualizzazione == VISUALIZZAZIONE)
    {
      iPreviousPageButton.setVisible(false);
      iNextPageButton.setVisible(false);
    }
    // Selection modes 0 and 1 allow no row selection and hide Cancel. Mode 0 also hides the whole
    // search header. Mode 2 allows one row and hides the All/Selected choice, and mode 3 allows
    // intervals; both of these commit on double-click.
    switch (iTipoSelezione)
    {
      case VISUALIZZAZIONE:
        iListObjTable.setRowSelectionAllowed(false);
        iHeaderPanel.setVisible(false);
        iAnnullButton.setVisible(false);
        break;
      case VISUALIZZAZIONE_CON_RICERCA:
        iListObjTable.setRowSelectionAllowed(false);
        iAllRadioButton.setEnabled(false);
        iSelectedOnlyRadioButton.setEnabled(false);
        iAnnullButton.setVisible(false);
        break;
      case SEL_SINGOLA:
        iListObjTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        iListObjTable.addMouseListener(new MouseListener());
        iAllRadioButton.setVisible(false);
        iSelectedOnlyRadioButton.setVisible(false);
        break;
      case SEL_MULTIPLA:
        iListObjTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        iListObjTable.addMouseListener(new MouseListener());
        break;
    }

    // JTable.getColumn looks the column up by identifier and throws IllegalArgumentException if
    // the model has no "Code" or "Description" column.
    TableColumn vColonnaCodice = iListObjTable.getColumn("Code");
    vColonnaCodice.setMinWidth(200);
    vColonnaCodice.setMaxWidth(300);
    // Managers with typed objects get an ObjSelectionCellRenderer for the code column; the others
    // use MyTableCellRenderer with the same alignment and colours.
    if (iGestoreOggettiGenerici.hasOggettoTipizzato())
    {
      ObjSelectionCellRenderer vCR = new ObjSelectionCellRenderer( true, SwingConstants.LEFT,Color.red,new Color(255,255,155),Color.white,Color.blue,null,null);
      vColonnaCodice.setCellRenderer(vCR);
    }
    else
    {
      vColonnaCodice.setCellRenderer(new MyTableCellRenderer( true, SwingConstants.LEFT,Color.red,new Color(255,255,155),Color.white,Color.blue,null,null,null));
    }
    
    TableColumn vColonnaDesc = iListObjTable.getColumn("Description");
    vColonnaDesc.setCellRenderer(new MyTableCellRenderer( true, SwingConstants.LEFT,null,null,null,null,null,null,null));
    
    // Key handling on the table itself, alongside the window-level bindings: Enter confirms, Page
    // Down and Page Up page.
    iListObjTable.addKeyListener(new KeyAdapter()
    {
        public void keyPressed(KeyEvent aEvt)
          {
              if(aEvt.getKeyCode() == KeyEvent.VK_ENTER)
                  OkButtonPressed();
              else if(aEvt.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
                  nextPage();
              else if(aEvt.getKeyCode() == KeyEvent.VK_PAGE_UP)
                  previousPage();
          }
    });
    // Fixed size, then centred on screen; on a 1920x1080 screen, (1920-600)/2 = 660 and
    // (1080-511)/2 = 284 with integer division.
    setSize(600, 511);
    Dimension vScreenSize = getToolkit().getScreenSize();
    Dimension vFrameSize = getSize();
    setLocation(new Point((vScreenSize.width - vFrameSize.width) / 2,(vScreenSize.height - vFrameSize.height) / 2));
  }
  /**
   * Builds and lays out the components and attaches button and radio listeners; reads no data and
   * registers no key bindings.
   */
  private void jbInit() throws Exception
  {
    iEtchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
    iSearchFilterBorder = new TitledBorder(iEtchedBorder,"Search filter (F4)");
    iPannelloPrincipale.setLayout(iMainLayout);
    iOkCheck = new ImageIcon(IconUtility.getIcon("LOOCUP_OK"));
    iNullCheck = new ImageIcon(IconUtility.getIcon("LOOCUP_F03"));
    iHeaderPanel.setLayout(iHeaderLayout);
    iWestHeaderPanel.setLayout(iWestHeaderLayout);
    setEnabled(true);
    setForeground(Color.lightGray);
    // Goes through the overridden setTitle, so in SEL_MULTIPLA the title becomes "MULTIPLE
    // SELECTION - Object selection".
    setTitle("Object selection");
    iDaCodiceLabel.setText("From code");
    iDaCodiceTextField.setColumns(10);
    iACodiceLabel.setText("To code");
    iACodiceTextField.setColumns(10);
    iCenterHeaderPanel.setLayout(iCenterHeaderLayout);
    iOrdinLabel.setText("Order");
    iOrdinComboBox.setMaximumSize(new Dimension(32767, 20));
    iOrdinComboBox.setPreferredSize(new Dimension(100, 19));
    iOrdinComboBox.setMinimumSize(new Dimension(100, 19));
    iOrdinComboBox.setDoubleBuffered(true);
    iTipoRicLabel.setText("Search for");
    iTipoRicComboBox.setPreferredSize(new Dimension(100, 19));
    iEastHeaderPanel.setLayout(iEastHeaderLayout);
    iButtonPanel.setLayout(iButtonPanelLayout);
    iCenterPanel.setLayout(iCenterLayout);
    iAllRadioButton.setText("All");
    iAllRadioButton.setSelected(true);
    iAllRadioButton.setToolTipText("View only filtered objects");
    iAllRadioButton.addActionListener(new ObjSelectionDialog_iAllRadioButton_actionAdapter(this));
    iSelectedOnlyRadioButton.setText("Selected");
    iSelectedOnlyRadioButton.setToolTipText("View only selected objects");
    iSelectedOnlyRadioButton.addActionListener(new ObjSelectionDialog_iSelectedOnlyRadioButton_actionAdapter(this));
    iPannelloPrincipale.add(iHeaderPanel, BorderLayout.NORTH);
    iHeaderPanel.add(iWestHeaderPanel, BorderLayout.WEST);
    // West header grid: the "From code" label and field make the first row, since gridwidth 0 is
    // GridBagConstraints.REMAINDER and ends the row. "To code" and its field go on the next row.
    iWestHeaderPanel.add(iDaCodiceLabel,  new GridBagConstraints2(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1, GridBagConstraints2.EAST, 0, new Insets(2, 2, 2, 2), 0, 0));
    iWestHeaderPanel.add(iDaCodiceTextField,  new GridBagConstraints2(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 1.0, GridBagConstraints2.CENTER, GridBagConstraints2.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    iWestHeaderPanel.add(iACodiceLabel,    new GridBagConstraints2(GridBagConstraints.RELATIVE, GridBagConstraints2.RELATIVE, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, 0, new Insets(2, 2, 2, 2), 0, 0));
    iWestHeaderPanel.add(iACodiceTextField,   new GridBagConstraints2(GridBagConstraints.RELATIVE, GridBagConstraints2.RELATIVE, 1, 1, 1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    iHeaderPanel.add(iCenterHeaderPanel,  BorderLayout.CENTER);
    iCenterHeaderPanel.add(iOrdinLabel,         new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, 0, new Insets(2, 5, 2, 2), 0, 0));
    iCenterHeaderPanel.add(iOrdinComboBox,    new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 0, new Insets(2, 2, 2, 2), 0, 0));
    // Centre header: order label and combo on row 0, then the search-type label pinned to column 0
    // and its combo to row 1.
    iCenterHeaderPanel.add(iTipoRicLabel,       new GridBagConstraints(0 , GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, 0, new Insets(2, 5, 2, 2), 0, 0));
    iCenterHeaderPanel.add(iTipoRicComboBox,  new GridBagConstraints(GridBagConstraints.RELATIVE, 1 , 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 0, new Insets(2, 2, 2, 2), 0, 0));
    iHeaderPanel.add(iEastHeaderPanel,  BorderLayout.EAST);
    // The Selected radio sits above All (rows 0 and 1) in the east header.
    iEastHeaderPanel.add(iAllRadioButton,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
    iEastHeaderPanel.add(iSelectedOnlyRadioButton,        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
    iPannelloPrincipale.add(iButtonPanel,  BorderLayout.SOUTH);
    iButtonPanel.add(iButtonSubPanel,  BorderLayout.CENTER);
    // FlowLayout keeps insertion order, right-aligned: <<, >>, Cancel, Ok.
    iButtonSubPanel.add(iPreviousPageButton, null);
    iButtonSubPanel.add(iNextPageButton, null);
    iButtonSubPanel.add(iAnnullButton, null);
    iButtonSubPanel.add(iOkButton, null);
    iButtonPanel.add(iIconSubPanel,  BorderLayout.WEST);
    iPannelloPrincipale.add(iCenterPanel,  BorderLayout.CENTER);
    iTipoRicComboBox.setToolTipText("Search type (Code or Description)");
    iOrdinComboBox.setToolTipText("Order (ascending o discending)");
    iACodiceTextField.setToolTipText("Search upper limit");
    iDaCodiceTextField.setToolTipText("Search lower limit");
    // Not resizable, so the fixed size set in init stays.
    setResizable(false);
    iListObjScrollPane = new JScrollPane(iListObjTable);
    iPreviousPageButton.setText("<<");
    iPreviousPageButton.setToolTipText("Previous page");
    iPreviousPageButton.addActionListener(new ObjSelectionDialog_iPreviousPageButton_actionAdapter(this));
    iButtonSubPanelLayout.setAlignment(FlowLayout.RIGHT);
    iButtonSubPanel.setLayout(iButtonSubPanelLayout);
    iNextPageButton.setText(">>");
    iNextPageButton.setToolTipText("Next page");
    iNextPageButton.addActionListener(new ObjSelectionDialog_iNextPageButton_actionAdapter(this));
    iAnnullButton.setText("Cancel");
    iAnnullButton.setToolTipText("Cancel");
    iAnnullButton.addActionListener(new ObjSelectionDialog_iAnnullButton_actionAdapter(this));
    iOkButton.setText("Ok");
    iOkButton.addActionListener(new ObjSelectionDialog_iOkButton_actionAdapter(this));
    iOkButton.setToolTipText("Select");
    iCenterPanel.add(iListObjScrollPane, BorderLayout.CENTER);
    iListObjScrollPane.getViewport().add(iListObjTable, null);
    iHeaderPanel.setBorder(iSearchFilterBorder);
    iCenterPanel.setBorder(BorderFactory.createEtchedBorder());
    iButtonPanel.setBorder(BorderFactory.createEtchedBorder());
    this.getContentPane().add(iPannelloPrincipale);
  }

  /**
   * Queues the focus and first-row selection before super.show(). With a modal dialog, show blocks
   * the caller while events keep being dispatched, so the queued task runs once the dialog is up.
   */
  public void show()
  {
      try {
          SwingUtilities.invokeLater(new Runnable() 
          {
              public void run() 
              {
                  // Nothing is selected when the table is empty, since setRowSelectionInterval
                  // needs a valid row.
                  if (iListObjTable.getRowCount() > 0)
                  {
                      iListObjTable.requestFocus();
                      iListObjTable.setRowSelectionInterval(0, 0);
                  }
              }
          });
      } catch (Exception ex)
      {
          LogManager.error(ex);
      }        
    super.show();
  }
  
  /**
   * Resets the owner's cursor to the default on every show or hide, then delegates.
   */
  public void setVisible(boolean aVisible)
  {
      CursorUtility.setDefaultCursor(getOwner());
      super.setVisible(aVisible);
  }
  
  /**
   * Prefixes the title with the selection mode; modes 0 and 1 both give "VIEW - ".
   */
  public void setTitle(String aTitle)
  {
    String vTitle = "";
    switch (iTipoSelezione)
    {
    case VISUALIZZAZIONE:
    case VISUALIZZAZIONE_CON_RICERCA:
      vTitle += "VIEW - ";
      break;
    case SEL_SINGOLA:
      vTitle += "SINGLE SELECTION - ";
      break;
    case SEL_MULTIPLA:
      vTitle += "MULTIPLE SELECTION - ";
      break;
    }
    vTitle += aTitle;
    super.setTitle(vTitle);
  }

  /**
   * Returns the first entry the Hashtable enumerates, which is not tied to the order rows were
   * selected in; returns null when nothing is selected, including after Cancel.
   */
  public OggettoGenerico getSelectedObject()
  {
      Vector vSelectedList = getSelectedObjects();
      if (vSelectedList.size() > 0)
      {
          return (OggettoGenerico)vSelectedList.elementAt(0);
      }
      return null;
  }
  /**
   * Builds a new Vector on each call from iSelectedObj's current contents; the map is only updated
   * by processaOggettiSelezionati, so call this after the dialog is closed.
   */
  public Vector getSelectedObjects()
  {
      Vector vListaOggettiSelezionati = new Vector();
      Enumeration e = iSelectedObj.elements(); 
      while (e.hasMoreElements())
      {
          vListaOggettiSelezionati.addElement(e.nextElement());
      }
      return vListaOggettiSelezionati;
    }

  /**
   * Reads the page before the one shown, anchored on its first object and bounded by the "From
   * code" field. Current table selections are saved to the map first, except in single selection,
   * where they are only cleared.
   */
  void previousPage()
  {
    if(!iPreviousPageButton.isEnabled() || iUltimaLettura == null || iUltimaLettura.isEmpty())
      return;
    CursorUtility.setWaitCursor(this);
    if(iTipoSelezione == SEL_SINGOLA)
    {
        iListObjTable.clearSelection();
    }
    else
    {
        processaOggettiSelezionati();
    }
    OggettoGenerico vPrimoObjLetto = (OggettoGenerico)iUltimaLettura.firstElement();
    int vDirezione = 0;
    // Reads in the opposite direction, so an ascending list is read descending starting from the
    // first shown code.
    if(iDirezioneRicerca == ASCENDENTE)
      vDirezione = DISCENDENTE;
    else
      vDirezione = ASCENDENTE;
    Vector vNuovaLettura = null;
    if (iFiltro == null)
    {
        vNuovaLettura = iGestoreOggettiGenerici.readNext(vPrimoObjLetto.getCodice(),iDaCodiceTextField.getText(),vDirezione,iTipoRicerca);
    }
    else
    {
        vNuovaLettura = ((GestoreOggetti)iGestoreOggettiGenerici).filteredReadNext(vPrimoObjLetto.getCodice(),iDaCodiceTextField.getText(),vDirezione,iTipoRicerca, iFiltro);
    }
    // Any non-empty read re-enables Next, since moving back leaves a page ahead.
    if(vNuovaLettura.size() > 0)
    {
      iNextPageButton.setEnabled(true);
      // A backward read shorter than 20 is taken as reaching the start: Previous is disabled and
      // the page already on screen stays, with only its selections restored.
      if(vNuovaLettura.size() < 20)
      {
        iPreviousPageButton.setEnabled(false);
        ripristinaOggettiSelezionati();
      }
      else
      {
        // La lettura all'indietro restituisce gli oggetti in ordine inverso
        Vector vTempVect = new Vector();
        // The backward read arrives in reverse, so a read of Z..A becomes A..Z before it becomes
        // the shown page and the new anchor.
        for(int i = (vNuovaLettura.size() - 1); i >= 0; i--)
          vTempVect.addElement(vNuovaLettura.elementAt(i));
        iUltimaLettura = vTempVect;
        vNuovaLettura = vTempVect;
        ObjectTableModel vTempModel = (ObjectTableModel)iListObjTable.getModel();
        vTempModel.setListaOggetti(vNuovaLettura);
        iListObjTable.setModel(vTempModel);
        ripristinaOggettiSelezionati();
        iListObjTable.repaint();
      }
    }
    else
    {
      // Nothing earlier: Previous is disabled and the current rows get their selections back.
      iPreviousPageButton.setEnabled(false);
      ripristinaOggettiSelezionati();
    }
    // Runs after the selections are restored, so the first row is picked only if no restored row
    // is selected.
    selectFirstLine();
    CursorUtility.setDefaultCursor(this);
  }

  /**
   * Reads the page after the one shown, anchored on its last object's code and bounded by the "To
   * code" field, in the current direction.
   */
  void nextPage()
  {
    if(!iNextPageButton.isEnabled() || iUltimaLettura == null || iUltimaLettura.isEmpty())
      return;
    CursorUtility.setWaitCursor(this);
    if(iTipoSelezione == SEL_SINGOLA)
    {
        iListObjTable.clearSelection();
    }
    else
    {
        processaOggettiSelezionati();
    }
    OggettoGenerico vUltimoObjLetto = (OggettoGenerico)iUltimaLettura.lastElement();
    Vector vNuovaLettura = null;
    if (iFiltro == null)
    {
        vNuovaLettura = iGestoreOggettiGenerici.readNext(vUltimoObjLetto.getCodice(),iACodiceTextField.getText(),iDirezioneRicerca,iTipoRicerca);
    }
    else
    {
        vNuovaLettura = ((GestoreOggetti)iGestoreOggettiGenerici).filteredReadNext(vUltimoObjLetto.getCodice(),iACodiceTextField.getText(),iDirezioneRicerca,iTipoRicerca, iFiltro);
    }
    if(vNuovaLettura.size() > 0)
    {
      iPreviousPageButton.setEnabled(true);
      // Fewer than 20 rows means the end was reached: the page is still shown but Next turns off.
      if(vNuovaLettura.size() < 20)
        iNextPageButton.setEnabled(false);
      iUltimaLettura = vNuovaLettura;
      ObjectTableModel vTempModel = (ObjectTableModel)iListObjTable.getModel();
      vTempModel.setListaOggetti(vNuovaLettura);
      iListObjTable.setModel(vTempModel);
      ripristinaOggettiSelezionati();
      iListObjTable.repaint();
    }
    else
      iNextPageButton.setEnabled(false);
    selectFirstLine();
    CursorUtility.setDefaultCursor(this);
  }
 /**
  * Selects the first table line when no line is selected
  */
  private void selectFirstLine()
  {
      // Deferred with invokeLater, so it checks the selection after the current event has finished
      // updating the table.
      if (iListObjTable.getRowCount() > 0)
      {
          SwingUtilities.invokeLater(new Runnable() 
          {
              public void run() 
              {
                  if (iListObjTable.getSelectedRowCount() == 0)
                      iListObjTable.setRowSelectionInterval(0,0);
              }
          });
      }
  }

  /**
   * Overload that lets action adapters start a search with the current field and combo values.
   */
  void Search(ActionEvent e)
  {
      Search();
  }
  
  /**
   * Rereads from the first page using the field text and combo choices. The table is hidden during
   * the reload, and selections of the previous rows are saved to iSelectedObj first, except in
   * single selection.
   */
  void Search()
  {
    iListObjTable.setVisible(false);
    if(iTipoSelezione == SEL_SINGOLA)
    {
        iListObjTable.clearSelection();
    }
    else
    {
        processaOggettiSelezionati();
    }
    if(iTipoRicComboBox.getSelectedItem().equals("Code"))
      iTipoRicerca = CODICE;
    else
      iTipoRicerca = DESCRIZIONE;
    if(iOrdinComboBox.getSelectedItem().equals("Ascending"))
      iDirezioneRicerca = ASCENDENTE;
    else
      iDirezioneRicerca = DISCENDENTE;
    Vector vNuovaLettura = null;
    CursorUtility.setWaitCursor(this);
    // The read-all view always replaces iUltimaLettura. The paged view replaces it only with a
    // non-empty result, so "All" can later bring back the last non-empty page.
    if(iTipoVisualizzazione == VISUALIZZAZIONE)
    {
        if (iFiltro == null)
        {
          vNuovaLettura = iGestoreOggettiGenerici.readAll(iDaCodiceTextField.getText(),iACodiceTextField.getText(),iDirezioneRicerca,iTipoRicerca);
        }
        else
        {
          vNuovaLettura = ((GestoreOggetti)iGestoreOggettiGenerici).filteredReadAll(iDaCodiceTextField.getText(),iACodiceTextField.getText(),iDirezioneRicerca,iTipoRicerca, iFiltro);
        }
        iUltimaLettura = vNuovaLettura;
    }
    else
    {
        if (iFiltro == null)
        {
          vNuovaLettura = iGestoreOggettiGenerici.readFirst(iDaCodiceTextField.getText(),iACodiceTextField.getText(),iDirezioneRicerca,iTipoRicerca);
        }
        else
        {
          vNuovaLettura = ((GestoreOggetti)iGestoreOggettiGenerici).filteredReadFirst(iDaCodiceTextField.getText(),iACodiceTextField.getText(),iDirezioneRicerca,iTipoRicerca, iFiltro);
        }
        if(vNuovaLettura.size() > 0)
        {
          iUltimaLettura = vNuovaLettura;
        }
    }
    // Exactly 20 rows means more may follow, so only Next is enabled; any other size, e.g. 7 or 0,
    // disables both buttons.
    if(vNuovaLettura.size() > 0 && vNuovaLettura.size() == 20)
    {
      iPreviousPageButton.setEnabled(false);
      iNextPageButton.setEnabled(true);
    }
    else
    {
      iNextPageButton.setEnabled(false);
      iPreviousPageButton.setEnabled(false);
    }
    // The model always receives the new read, so an empty result empties the table even when
    // iUltimaLettura keeps the old page.
    ObjectTableModel vTempModel = (ObjectTableModel)iListObjTable.getModel();
    vTempModel.setListaOggetti(vNuovaLettura);
    iListObjTable.setModel(vTempModel);
    ripristinaOggettiSelezionati();
    iListObjTable.setVisible(true);
    CursorUtility.setDefaultCursor(this);
    selectFirstLine();
  }

  /**
   * Only codes present on the current page are touched, and codes saved from other pages stay. For
   * example, with rows A and B shown, map {A, Z} and only B selected, the map becomes {B, Z}.
   */
  public void processaOggettiSelezionati()
  {
    // Allinea gli oggetti selezionati con le righe selezionate della tabella
    for(int i = 0; i < iListObjTable.getRowCount(); i++)
    {
        ObjectTableModel vModel = (ObjectTableModel)iListObjTable.getModel();
        OggettoGenerico vSelObj = vModel.getOggettoByIndex(i);
        if (iListObjTable.isRowSelected(i))
        {
            if(!iSelectedObj.containsKey(vSelObj.getCodice()))
            {
                iSelectedObj.put(vSelObj.getCodice(), vSelObj);
            }
        }
        else
        {
            if(iSelectedObj.containsKey(vSelObj.getCodice()))
            {
                iSelectedObj.remove(vSelObj.getCodice());
            }
        }
    }
    // Clears the table selection so that ripristinaOggettiSelezionati, which only adds intervals,
    // can rebuild it from the map after the list changes.
    iListObjTable.clearSelection();
  }

  /**
   * Adds a selection interval for each shown row whose code is in the map. It never clears first,
   * so it relies on a prior clear; in single-selection mode each add replaces the last one.
   */
  public void ripristinaOggettiSelezionati()
  {
    ObjectTableModel vModel = (ObjectTableModel)iListObjTable.getModel();
    Vector vShowedObj = vModel.getListaOggetti();
    for(int i = 0; i < vShowedObj.size(); i++)
    {
      OggettoGenerico vTempObj = (OggettoGenerico)vShowedObj.elementAt(i);
      if(iSelectedObj.containsKey(vTempObj.getCodice()))
      {
        iListObjTable.addRowSelectionInterval(i,i);
      }
    }
  }

  /**
   * Handler for the "All" radio: puts back the last page read and its saved selections.
   */
  void viewAll(ActionEvent e)
  {
    iNextPageButton.setEnabled(true);
    iPreviousPageButton.setEnabled(true);
    // Row selection is allowed again only when the selection mode is neither plain view nor view
    // with search. Both paging buttons are re-enabled whatever the position.
    if (!iListObjTable.getRowSelectionAllowed())
      iListObjTable.clearSelection();
    if((iTipoSelezione != VISUALIZZAZIONE) && (iTipoSelezione != VISUALIZZAZIONE_CON_RICERCA))
      iListObjTable.setRowSelectionAllowed(true);
    ObjectTableModel vTempModel = (ObjectTableModel)iListObjTable.getModel();
    vTempModel.setListaOggetti(iUltimaLettura);
    ripristinaOggettiSelezionati();
    iListObjTable.setModel(vTempModel);
    iListObjTable.repaint();
    selectFirstLine();
  }

  /**
   * Handler for the "Selected" radio: saves the current selections, then shows exactly the map's
   * objects with paging off and row selection disabled, so the list is read-only until "All" is
   * chosen.
   */
  void viewOnlySelected(ActionEvent e)
  {
    iNextPageButton.setEnabled(false);
    iPreviousPageButton.setEnabled(false);
    processaOggettiSelezionati();
    iListObjTable.setRowSelectionAllowed(false);
    ObjectTableModel vTempModel = (ObjectTableModel)iListObjTable.getModel();
    vTempModel.setListaOggetti(getSelectedObjects());
    iListObjTable.setModel(vTempModel);
    // Marks every shown row as selected, since each one comes from the map.
    ripristinaOggettiSelezionati();
    iListObjTable.repaint();
    selectFirstLine();
  }

  /**
   * Saves the current table selection into the map before disposing, so getSelectedObject(s)
   * reflect it afterwards.
   */
  void OkButtonPressed()
  {
    processaOggettiSelezionati();
    try
    {
      dispose();
    }
    catch(Exception ex)
    {
        LogManager.error(ex);
    }
  }

  /**
   * Clears every saved selection before closing, so callers get null or an empty Vector.
   */
  void annull(ActionEvent e)
  {
      iSelectedObj.clear();
      dispose();
  }
  /**
   * Double-click commits like OK: the selection is saved, then the dialog is disposed. The
   * listener is attached only in the two selection modes.
   */
  class MouseListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent evt)
    {
      if (evt.getClickCount() == 2)
      {
          processaOggettiSelezionati();
          dispose();
      }
    }
  }
  /**
   * Each document change runs a full Search, so typing "ABC" runs three reads in a row.
   */
  public void insertUpdate(DocumentEvent e)
  {
      Search();
  }
  public void removeUpdate(DocumentEvent e)
  {
      Search();
  }
  /**
   * Plain-text fields give no attribute changes, but any that arrive also rerun the search.
   */
  public void changedUpdate(DocumentEvent e)
  {
      Search();
  }
}
