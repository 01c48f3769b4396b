/*
 * Modal dialog that asks for the text to look for in a UIDocViewer document, in search or filter
 * mode. The constructor builds the widgets through jbInit, wires the keyboard shortcuts and then
 * queues a focus request on the text field. Confirming in search mode copies the text into the
 * static LAST_SEARCH, passes it to the viewer's findText and closes the dialog. Cancelling only
 * closes it. LAST_SEARCH and LAST_FILTER are static and shared by every instance, so each new
 * dialog opens prefilled with the previous entry for its mode.
 */
package Telbetix.smeui.uidoc.viewer;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Ricerca
 * E' la finestra che chiede di immettere la chiava per la ricerca o filtro.
 * Viene aperta all'azione di Filtro o Cerca
 */
public class UISearch extends JDialog {

	private static final long serialVersionUID = 1L;
	
	JPanel iContentPanel = new JPanel();
  BorderLayout iContentLayout = new BorderLayout();
  JPanel iMainPanel = new JPanel();
  JPanel iButtonPanel = new JPanel();
  GridBagLayout iMainLayout = new GridBagLayout();
  JButton iSearchButton = new JButton();
  JButton iAnnullaButton = new JButton();
  JLabel iTrovaLabel = new JLabel();
  JTextField iFilterSearchTxt = new JTextField();
  
  /**
   * Viewer that owns the dialog: it supplies the parent frame, has its search pointer reset and
   * receives the search text.
   */
  UIDocViewer iModule = null;
  
  public static final int SEARCH = 0;
  public static final int FILTER = 1;
  
  // Variabili statiche per mantennere l'ultima ricerca o filtro
  public static String LAST_SEARCH = "";
  /**
   * Being static, these values outlive each dialog for the whole JVM; jbInit reads the one that
   * matches the mode to prefill the text field.
   */
  public static String LAST_FILTER = "";

  /**
   * Drives the label text, which static value prefills the field, and whether the search button is
   * enabled.
   */
  int iMode = SEARCH;
  
  ButtonGroup iRadioGroup = new ButtonGroup();


  /**
	 * Costruttore
	 * @param aModule modulo di riferimento
	 * @param aMode modo (cerca o filtro)
	 */
  public UISearch(UIDocViewer aModule,int aMode) {
    // The title tests the raw aMode, so an out-of-range mode such as 5 is titled as a search,
    // which matches the SEARCH fallback applied below; the true argument makes the dialog modal.
    super(aModule.getMainFrame(),
    		"Finestra di "+(aMode==FILTER?"Filtro":"Ricerca"), true);
    
    iModule  = aModule;
    // The viewer's search pointer goes back to 0 each time a dialog is constructed, in either
    // mode.
    iModule.iSearchPointer = 0;
    
    // Any mode other than 0 or 1 falls back to SEARCH. This must happen before jbInit, because
    // jbInit reads iMode.
    iMode = (aMode==SEARCH || aMode==FILTER?aMode:SEARCH);
    
    try {
      // jbInit sets a 400x300 size, but the pack() right after it replaces that with the preferred
      // size of the label, the 20-column field and the buttons. Exceptions are only logged, which
      // can leave the dialog partly built.
      jbInit();
      pack();
    } catch ( Exception ex ) {
      LogManager.error(ex);
    }
    
    // Bindings registered with WHEN_IN_FOCUSED_WINDOW fire whichever component in the dialog has
    // focus. F3, F12 and Escape each map to a cancel adapter that disposes the dialog.
    iAnnullaButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                  .put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0),
                "F3");
    iAnnullaButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                  .put(KeyStroke.getKeyStroke(KeyEvent.VK_F12,0),
                "F12");
    iAnnullaButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                  .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
                "ESC");
    iAnnullaButton.getActionMap().put("F3",new UISearch_iAnnullaButton_actionAdapter(this));
    iAnnullaButton.getActionMap().put("F12",new UISearch_iAnnullaButton_actionAdapter(this));
    iAnnullaButton.getActionMap().put("ESC",new UISearch_iAnnullaButton_actionAdapter(this));
    
    // Se e' in modalita' ricerca, agganciamo il tasto di default al pulsante di ricerca
    if( aMode==SEARCH ) {
      // Enter triggers the search action only in SEARCH mode. In FILTER mode no Enter binding is
      // added, and jbInit also disables the search button.
      iSearchButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                 .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),
               "ENTER");
      iSearchButton.getActionMap().put("ENTER",new UISearch_iSearchButton_actionAdapter(this));
    }
    
    // The listener clicks the search button through doClick only while the button is enabled, so
    // in FILTER mode it does nothing.
    addKeyListener(new KeyAdapter() {
    	@Override
      public void keyTyped(KeyEvent e) {
        // Se abilitato il pulsante di ricerca lo azioniamo
        if(e.getKeyCode()==KeyEvent.VK_ENTER && iSearchButton.isEnabled()) 
          iSearchButton.doClick();
      }
    	@Override
      public void keyPressed(KeyEvent e) {
      }
    	@Override
      public void keyReleased(KeyEvent e) {
      }
    });
    
    // Invoke later
    SwingUtilities.invokeLater(new Runnable() {
    	// Queued on the event thread so that it runs after construction, once the dialog can take
    	// focus.
    	@Override
      public void run() {
        // Passagio del focus al campo di ricerca
        iFilterSearchTxt.grabFocus();
        // Selezioniamo il testo sul campo di ricerca
        iFilterSearchTxt.setSelectionStart(0);
        // Selecting from 0 to the text length covers the whole prefilled entry, so typing replaces
        // the previous search instead of appending to it.
        iFilterSearchTxt.setSelectionEnd(iFilterSearchTxt.getText().length());
      }
    });
    
  }
  
  /**
   * Lays out the label and the text field side by side in one GridBagLayout row in the centre,
   * with the two buttons in a row below. It must run after iMode is set.
   */
  void jbInit() throws Exception {
    iContentPanel.setLayout(iContentLayout);
    iMainPanel.setLayout(iMainLayout);
    iSearchButton.setMnemonic('T');
    iSearchButton.setText(LangManager.getMessage("LAB.0059"));
    iSearchButton.addActionListener(new UISearch_iSearchButton_actionAdapter(this));
    iAnnullaButton.setMnemonic('A');
    iAnnullaButton.setText(LangManager.getMessage("MSG.0001"));
    iAnnullaButton.addActionListener(new UISearch_iAnnullaButton_actionAdapter(this));
    iAnnullaButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_F03")));
    if(iMode==FILTER) iTrovaLabel.setText(LangManager.getMessage("LAB.0060")+": ");
    else iTrovaLabel.setText(LangManager.getMessage("LAB.0059")+": ");
    iFilterSearchTxt.setColumns(20);
    iTrovaLabel.setToolTipText("");
    iTrovaLabel.setText(LangManager.getMessage(iMode==FILTER?"LAB.0060":"LAB.0059")+": ");
    getContentPane().add(iContentPanel);
    iContentPanel.add(iMainPanel, BorderLayout.CENTER);
    iContentPanel.add(iButtonPanel, BorderLayout.SOUTH);
    iButtonPanel.add(iSearchButton, null);
    iButtonPanel.add(iAnnullaButton, null);
    iMainPanel.add(iTrovaLabel,
                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                         ,GridBagConstraints.CENTER,
                                          GridBagConstraints.NONE,
                                          new Insets(5, 5, 5, 2), 0, 0));
    iMainPanel.add(iFilterSearchTxt,
                   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                         ,GridBagConstraints.CENTER,
                                          GridBagConstraints.NONE,
                                          new Insets(5, 3, 5, 5), 0, 0));

    setSize(400,300);
    setLocationRelativeTo(null);
    // Inserimento manuale del testo di ricerca
    if(iMode==FILTER)
        iFilterSearchTxt.setText(LAST_FILTER);
    else iFilterSearchTxt.setText(LAST_SEARCH);

    // The search button is enabled only in SEARCH mode.
    iSearchButton.setEnabled(iMode==SEARCH);
  }
  	
  /**
   * Stores the text in the shared LAST_SEARCH before calling findText, even when it is empty, so
   * the next dialog opens with it. dispose runs only after findText returns.
   */
  void iSearchButton_actionPerformed(ActionEvent e) {
  
    // inserimento del testo di ricerca/filtro
    LAST_SEARCH = iFilterSearchTxt.getText();
	    
    // Ricerca del testo
    iModule.findText(LAST_SEARCH);
  
    // Chiudiamo la finestra
    dispose();
  }
  
  void iAnnullaButton_actionPerformed(ActionEvent e) {
    dispose();
  }
  
}
