/*
 * Modal dialog that collects a text and an attribute choice, then either searches or filters the
 * tree through the owning UITreeModule. The mode fixed at construction decides the title, the
 * label, which button is enabled and which one Enter triggers, while the cancel button and F3, F12
 * and Escape only dispose the dialog. The last confirmed text is kept in static fields shared by
 * every instance and prefilled next time, and the attribute radio is restored from the module's
 * last choice for that mode. Confirming saves the text, passes it with evaluationMode() to the
 * module, then disposes the dialog.
 */
package Telbetix.smeui.uitree;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.UILoocupButton;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * <p>Titolo: UIFilterAndSearch</p>
 * <p>Descrizione: Dialog per attivita' di filtro e/o ricerca in albero con la possibilita' di capire in quale attributo cercare</p>
 */

public class UIFilterAndSearch
		extends JDialog {
  private static final long serialVersionUID = 1L;

  JPanel iContentPanel = new JPanel();
	BorderLayout iContentLayout = new BorderLayout();
	JPanel iMainPanel = new JPanel();
	JPanel iButtonPanel = new JPanel();
	GridBagLayout iMainLayout = new GridBagLayout();
	UILoocupButton iSearchButton = new UILoocupButton();
	UILoocupButton iFilterButton = new UILoocupButton();
	UILoocupButton iAnnullaButton = new UILoocupButton();
	JLabel iFiltraTrovaLabel = new JLabel();
	JTextField iFilterSearchTxt = new JTextField();
	/**
	 * Passed unchanged to filterTreeContent; the search path does not use it.
	 */
	String iKeyCode = "";
	UITreeModule iModule = null;
	public static final int SEARCH = 0;
	public static final int FILTER = 1;
	/**
	 * Last confirmed texts per mode; static, so every dialog shares them and jbInit prefills from
	 * them.
	 */
	public static String LAST_SEARCH = "";
	public static String LAST_FILTER = "";
	int iMode = SEARCH;
	JLabel iExampleLab = new JLabel();
	JPanel iRadioPanel = new JPanel();
	JRadioButton iRadioTipo = new JRadioButton();
	GridBagLayout iRadioLayout = new GridBagLayout();
	JRadioButton iRadioParametro = new JRadioButton();
	JRadioButton iRadioCodice = new JRadioButton();
	JRadioButton iRadioDescrizione = new JRadioButton();
	ButtonGroup iRadioGroup = new ButtonGroup();
    KeyStroke iEnterStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	
    KeyStroke iF3Stroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
	KeyStroke iF12Stroke = KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0);
	KeyStroke iEscStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

	public UIFilterAndSearch(UITreeModule aModule, int aMode, String aKeyCode) {
		super(aModule.getMainFrame(), "Finestra di "
				+ ((aMode == FILTER) ? "Filtro" : "Ricerca"), true);
		iModule = aModule;
		iKeyCode = aKeyCode;
		// Unknown modes fall back to SEARCH for the dialog's state, but the Enter binding below
		// tests the raw argument, so a value other than SEARCH or FILTER binds Enter to neither
		// button.
		iMode = (aMode == SEARCH || aMode == FILTER) ? aMode : SEARCH;
		// A failure while building is only logged, and construction carries on with whatever was
		// set up.
		try {
			jbInit();

			// Runs after jbInit and resizes the dialog to its preferred size, replacing the 400 by
			// 300 set there.
			pack();
		} catch (Exception ex) {
			LogManager.error(ex);
		}

		//gestione tasti
		iAnnullaButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(iF3Stroke, "F3");
		iAnnullaButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(iF12Stroke, "F12");
		iAnnullaButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(iEscStroke, "ESC");

		// Each key name gets its own adapter instance, all calling iAnnullaButton_actionPerformed,
		// which disposes the dialog.
		iAnnullaButton.getActionMap().put("F3", new UIFilterAndSearch_iAnnullaButton_actionAdapter(this));
		iAnnullaButton.getActionMap().put("F12", new UIFilterAndSearch_iAnnullaButton_actionAdapter(this));
		iAnnullaButton.getActionMap().put("ESC", new UIFilterAndSearch_iAnnullaButton_actionAdapter(this));
		iAnnullaButton.setText(iF12Stroke, LangManager.getMessage("MSG.0001"));

		// Enter goes to the button of the chosen mode, which jbInit also leaves as the only
		// enabled one.
		if (aMode == SEARCH) {
	        iSearchButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(iEnterStroke, "ENTER");

	        iSearchButton.getActionMap().put("ENTER", new UIFilterAndSearch_iSearchButton_actionAdapter(this));
			iSearchButton.setText(iEnterStroke, LangManager.getMessage("LAB.0059"));
	    }else if (aMode == FILTER) {
	        iFilterButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(iEnterStroke, "ENTER");

	        iFilterButton.getActionMap().put("ENTER", new UIFilterAndSearch_iFilterButton_actionAdapter(this));
	        iFilterButton.setText(iEnterStroke, LangManager.getMessage("LAB.0060"));
	    }


		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// nulla
			}

			public void keyReleased(KeyEvent e) {
				// nulla
			}

			public void keyTyped(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (iSearchButton.isEnabled()) {
						iSearchButton.doClick();
					} else {
						iFilterButton.doClick();
					}
				}
			}
		});
		// This is deferred to the event queue so it runs once the modal dialog is showing.
		// Selecting all of the previous text lets new typing replace it. The radio choice comes
		// from the last attribute of the dialog's mode. A value outside 0 to 3 leaves
		// no radio selected.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				iFilterSearchTxt.grabFocus();
				iFilterSearchTxt.setSelectionStart(0);
				iFilterSearchTxt.setSelectionEnd(iFilterSearchTxt.getText()
						.length());
				// 0 = tipo, 1 = parametro, 2 = codice, 3 = testo
				int vTestCond = getLastCondition();
				iRadioTipo.setSelected(vTestCond == 0);
				iRadioParametro
						.setSelected(vTestCond == 1);
				iRadioCodice.setSelected(vTestCond == 2);
				iRadioDescrizione.setSelected(vTestCond == 3);
			}
		});
	}
	
	
	/**
	 * Returns the module's last attribute for this dialog's mode, in the 0 to 3 codes used by
	 * evaluationMode.
	 */
	public int getLastCondition() {
		if (iMode == UIFilterAndSearch.FILTER) {
			return iModule.getLastFilterAttr();
		} else {
			return iModule.getLastSearchAttr();
		}
	}

	/**
	 * Label and text field sit on grid row 1, the example hint under the field, and the radio
	 * panel in column 2 spanning both rows; the four radios share one ButtonGroup so at most one
	 * is selected.
	 */
	void jbInit() throws Exception {
		iContentPanel.setLayout(iContentLayout);
		iMainPanel.setLayout(iMainLayout);
		iSearchButton.setMnemonic(KeyEvent.VK_T);
		iSearchButton.setText(LangManager.getMessage("LAB.0059"));
		iSearchButton.addActionListener(new UIFilterAndSearch_iSearchButton_actionAdapter(this));
		iFilterButton.setMnemonic(KeyEvent.VK_F);
		iFilterButton.setText(LangManager.getMessage("LAB.0060"));
		iFilterButton.addActionListener(new UIFilterAndSearch_iFilterButton_actionAdapter(this));
		iAnnullaButton.setMnemonic(KeyEvent.VK_A);
		iAnnullaButton.setText(LangManager.getMessage("MSG.0001"));
		iAnnullaButton.addActionListener(new UIFilterAndSearch_iAnnullaButton_actionAdapter(this));
		iAnnullaButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_F03")));
		if (iMode == FILTER) {
			iFiltraTrovaLabel
					.setText(LangManager.getMessage("LAB.0060") + ": ");
		} else {
			iFiltraTrovaLabel
					.setText(LangManager.getMessage("LAB.0059") + ": ");
		}
		iFilterSearchTxt.setColumns(20);
		iExampleLab.setText("<html>Es: Gest* (comincia per <i>\"Gest\"</i>)<br>*base (finisce per <i>\"Base\"</i>)<br>sviluppo (contiene <i>\"Sviluppo\"</i>)</html>");
		iRadioTipo.setHorizontalAlignment(SwingConstants.CENTER);
		iRadioTipo.setText(LangManager.getMessage("VAL.0001"));
		iRadioPanel.setLayout(iRadioLayout);
		iRadioParametro.setToolTipText("");
		iRadioParametro.setText(LangManager.getMessage("VAL.0002"));
		iRadioCodice.setText(LangManager.getMessage("VAL.0003"));
		iRadioDescrizione.setText(LangManager.getMessage("VAL.0031"));
		getContentPane().add(iContentPanel);
		iContentPanel.add(iMainPanel, BorderLayout.CENTER);
		iContentPanel.add(iButtonPanel, BorderLayout.SOUTH);
		iButtonPanel.add(iSearchButton, null);
		iButtonPanel.add(iFilterButton, null);
		iButtonPanel.add(iAnnullaButton, null);
		iMainPanel.add(iFiltraTrovaLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 2), 0, 0));
		iMainPanel.add(iFilterSearchTxt, new GridBagConstraints(1, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 3, 5, 5), 0, 0));
		iMainPanel.add(iExampleLab, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setSize(400, 300);
		setLocationRelativeTo(null);

		// Prefilled from the static field of this mode; the deferred step in the constructor then
		// selects it whole.
		if (iMode == FILTER) {
			iFilterSearchTxt.setText(LAST_FILTER);
		} else {
			iFilterSearchTxt.setText(LAST_SEARCH);
		}
		iFilterButton.setEnabled(iMode == FILTER);
		iSearchButton.setEnabled(iMode == SEARCH);
		iMainPanel.add(iRadioPanel, new GridBagConstraints(2, 1, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		iRadioPanel.add(iRadioTipo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		iRadioPanel.add(iRadioParametro, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		iRadioPanel.add(iRadioCodice, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		iRadioPanel.add(iRadioDescrizione, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		iRadioGroup.add(iRadioTipo);
		iRadioGroup.add(iRadioParametro);
		iRadioGroup.add(iRadioCodice);
		iRadioGroup.add(iRadioDescrizione);
	}

	void iSearchButton_actionPerformed(ActionEvent e) {
		// Saved into the shared static first, so any later search dialog opens with this text; the
		// dialog closes after the module call returns.
		LAST_SEARCH = this.iFilterSearchTxt.getText();
		iModule.findByText(LAST_SEARCH, false, evaluationMode());
		this.dispose();
	}

	void iFilterButton_actionPerformed(ActionEvent e) {
		// Same flow as search, but saved to LAST_FILTER and the constructor's key code is passed
		// along.
		LAST_FILTER = this.iFilterSearchTxt.getText();
		iModule.filterTreeContent(this.iFilterSearchTxt.getText(), iKeyCode,
				evaluationMode());
		this.dispose();
	}

	// 0 = tipo, 1 = parametro, 2 = codice, 3 = testo
	public int evaluationMode() {
		// Default 3 covers both the description radio and no selection at all, for example after a
		// stored attribute outside 0 to 3 left every radio clear.
		int vRetCode = 3;
		if (this.iRadioTipo.isSelected()) {
			vRetCode = 0;
		} else if (this.iRadioParametro.isSelected()) {
			vRetCode = 1;
		} else if (this.iRadioCodice.isSelected()) {
			vRetCode = 2;
		}
		return vRetCode;
	}

	void iAnnullaButton_actionPerformed(ActionEvent e) {
		// Closes without touching the stored texts or the module.
		this.dispose();
	}
}
