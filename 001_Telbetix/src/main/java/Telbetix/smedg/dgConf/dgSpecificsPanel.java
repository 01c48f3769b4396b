package Telbetix.smedg.dgConf;

import Telbetix.smedg.PDFConstants;
import Telbetix.smedg.PDFGenerator;
import Telbetix.smedg.dgConf.event.dgSelectionEvent;
import Telbetix.smedg.dgConf.event.dgSelectionEventGenerator;
import Telbetix.smedg.dgConf.event.dgSelectionEventListener;

import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Editor for one specific. The combo picks the code, the centre shows that code's fields, and
 * selection events fill those fields from an instruction row.
 */
public class dgSpecificsPanel extends JPanel implements dgSelectionEventListener {
	private static final String DEFAULT_OPER = "BOX";
	/**
	 * Codes offered in the combo; updatePanel and dataExtractor dispatch on these same
	 * three-letter prefixes.
	 */
	String[] iAvailableSpecificsArray = { "BOX", "INC", "NPG", "PAG", "ROW", "TXT" };
	BorderLayout iPanelLayout = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel iSpecPropPan = new JPanel();
	// current specific
	String iActualSpec = iAvailableSpecificsArray[0];
	JPanel iButtonPanel = new JPanel();
	FlowLayout iButtonLayout = new FlowLayout();
	JButton iCancelButton = new JButton();
	JButton iAddButton = new JButton();
	GridBagLayout iSpecPropLayout = new GridBagLayout();
	dgXYDefinitionPanel iPanCoord = new dgXYDefinitionPanel();
	XYLayout xYLayout1 = new XYLayout();
	dgSpecificsDefPanel iSpecsDefPanel = new dgSpecificsDefPanel();
	JButton iCleanButton = new JButton();
	JPanel iNorthPanel = new JPanel();
	FlowLayout iNorthLayout = new FlowLayout();
	/**
	 * Holds exact upper-case codes. On a non-editable combo, setSelectedItem with a value not in
	 * this list leaves the selection unchanged.
	 */
	JComboBox iSpecificsCombo = new JComboBox<String>(iAvailableSpecificsArray);
	JButton iModifyButton = new JButton();

	public dgSpecificsPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		iSpecificsCombo.setMinimumSize(new Dimension(21, 21));
		iSpecificsCombo.addActionListener(new dgSpecificsPanel_iSpecificsCombo_actionAdapter(this));
		iSpecificsCombo.setMaximumSize(new Dimension(21, 21));
		iSpecificsCombo.addActionListener(new dgSpecificsPanel_iSpecificsCombo_actionAdapter(this));
		this.setLayout(iPanelLayout);
		iSpecPropPan.setLayout(iSpecPropLayout);
		iButtonPanel.setLayout(iButtonLayout);
		iCancelButton.setToolTipText("");
		iCancelButton.setText("Cancel");
		iCancelButton.addActionListener(new dgSpecificsPanel_iCancelButton_actionAdapter(this));
		iAddButton.setMaximumSize(new Dimension(73, 27));
		iAddButton.setMinimumSize(new Dimension(73, 27));
		iAddButton.setPreferredSize(new Dimension(73, 27));
		iAddButton.setText("Add");
		iAddButton.addActionListener(new dgSpecificsPanel_iAddButton_actionAdapter(this));
		iButtonPanel.setBorder(BorderFactory.createEtchedBorder());
		iCleanButton.setMaximumSize(new Dimension(73, 27));
		iCleanButton.setMinimumSize(new Dimension(73, 27));
		iCleanButton.setPreferredSize(new Dimension(73, 27));
		iCleanButton.setText("Clean");
		iCleanButton.addActionListener(new dgSpecificsPanel_iCleanButton_actionAdapter(this));
		iNorthPanel.setLayout(iNorthLayout);
		iSpecPropPan.setBorder(BorderFactory.createEtchedBorder());
		iNorthPanel.setBorder(BorderFactory.createEtchedBorder());
		this.setBorder(BorderFactory.createEtchedBorder());
		iModifyButton.setMaximumSize(new Dimension(73, 27));
		iModifyButton.setMinimumSize(new Dimension(73, 27));
		iModifyButton.setPreferredSize(new Dimension(73, 27));
		iModifyButton.setText("Modify");
		iModifyButton.addActionListener(new dgSpecificsPanel_jButton1_actionAdapter(this));
		this.add(iSpecPropPan, BorderLayout.CENTER);
		this.add(iButtonPanel, BorderLayout.SOUTH);
		iButtonPanel.add(iCleanButton, null);
		iButtonPanel.add(iCancelButton, null);
		iButtonPanel.add(iAddButton, null);
		iButtonPanel.add(iModifyButton, null);
		iNorthPanel.add(iSpecificsCombo, null);
		blankPanel();
	}

	/**
	 * Shows the blank panel in which the user can specify a specific.
	 */
	public void blankPanel() {
		updatePanel(DEFAULT_OPER);
		// The north panel is added only here, so the combo appears only once blankPanel has run.
		this.add(iNorthPanel, BorderLayout.NORTH);
	}

	public void updatePanel(String aOper) {
		// Only the first three characters choose the form, so aOper must be at least three long;
		// null or a shorter string throws. The checks below ignore case, but the combo follows
		// only an exact upper-case code.
		String vSelSpec = aOper.substring(0, 3);
		// Selecting an item also fires the combo's action listeners, which call back into this
		// method.
		iSpecificsCombo.setSelectedItem(vSelSpec);
		// The builders add to this same panel instance and return it, so it is emptied first; the
		// assignments below keep the same object.
		iSpecPropPan.removeAll();
		iSpecPropPan.revalidate();
		// Any unknown code falls back to the BOX form.
		if (vSelSpec.equalsIgnoreCase("BOX")) {
			// BOX
			iSpecPropPan = buildOPER_BOXPanel();
		} else if (vSelSpec.equalsIgnoreCase("INC")) {
			// INC
			iSpecPropPan = buildOPER_INCPanel();
		} else if (vSelSpec.equalsIgnoreCase("NPG")) {
			// NPG
			iSpecPropPan = buildOPER_JMPPanel();
		} else if (vSelSpec.equalsIgnoreCase("PAG")) {
			// PAG
			iSpecPropPan = buildOPER_PAGPanel();
		} else if (vSelSpec.equalsIgnoreCase("ROW")) {
			// ROW
			iSpecPropPan = buildOPER_ROWPanel();
		} else if (vSelSpec.equalsIgnoreCase("TXT")) {
			// TXT
			iSpecPropPan = buildOPER_TXTPanel();
		} else {
			// BOX
			iSpecPropPan = buildOPER_BOXPanel();
		}
		// BorderLayout keeps one component per region, so this replaces whatever was in the
		// centre.
		this.add(iSpecPropPan, BorderLayout.CENTER);
		iSpecPropPan.revalidate();
		this.repaint();
	}

	/**
	 * The event associated to the combo box. 
	 */
	void iSpecificsCombo_actionPerformed(ActionEvent e) {
		String vSelSpec = (String) ((JComboBox) e.getSource()).getSelectedItem();
		updatePanel(vSelSpec);
	}

	/**
	 * Builds the BOX specific.
	 */
	private JPanel buildOPER_BOXPanel() {
		// Coordinates go above and definition fields below. A weightx of 1.0 lets both stretch to
		// the panel width.
		iSpecPropPan.add(iPanCoord, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		iSpecPropPan.add(iSpecsDefPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		return (iSpecPropPan);
	}

	/**
	 * Builds the INC specific.
	 */
	private JPanel buildOPER_INCPanel() {
		// A fresh GridBagLayout drops constraints left by the previous form. Only the definition
		// fields are shown, spanning two columns with no extra width.
		iSpecPropPan.setLayout(new GridBagLayout());
		iSpecPropPan.add(iSpecsDefPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		return (iSpecPropPan);
	}

	/**
	 * Builds the NPG specific.
	 */
	private JPanel buildOPER_JMPPanel() {
		// NPG shows no fields; the panel stays empty after updatePanel's removeAll.
		return (iSpecPropPan);
	}

	/**
	 * Builds the PAG specific.
	 */
	private JPanel buildOPER_PAGPanel() {
		iSpecPropPan.setLayout(new GridBagLayout());
		iSpecPropPan.add(iSpecsDefPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		return (iSpecPropPan);
	}

	/**
	 * Builds the ROW specific.
	 */
	private JPanel buildOPER_ROWPanel() {
		// Definition fields only, with no coordinates; the current layout is kept.
		iSpecPropPan.add(iSpecsDefPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		return (iSpecPropPan);
	}

	/**
	 * Builds the TXT specific.
	 */
	private JPanel buildOPER_TXTPanel() {
		// Same arrangement as the BOX form.
		iSpecPropPan.add(iPanCoord, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		iSpecPropPan.add(iSpecsDefPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		return (iSpecPropPan);
	}

	void iCancelButton_actionPerformed(ActionEvent e) {
		// Returns to the BOX form without clearing the entered values; Clean does that.
		updatePanel(DEFAULT_OPER);
	}

	void iCleanButton_actionPerformed(ActionEvent e) {
		// Clears both child panels, even the one the current form does not show.
		iPanCoord.cleanUpPanel();
		iSpecsDefPanel.cleanUpPanel();
	}

	/**
	 * Parses one instruction row. Callers read only element 0. An empty row or an unrecognised
	 * code yields one empty Vector, and a row of one or two characters throws on substring.
	 */
	private Vector[] dataExtractor(String aRow) {
		String vDataRow = aRow;
		Vector[] vOperDataVect = new Vector[1];
		vOperDataVect[0] = new Vector();
		String vOperation = "";
		// If there is enough data available
		if (vDataRow.length() > 0) {
			vOperation = new String(vDataRow.substring(0, 3));
			if (vOperation.equalsIgnoreCase("NPG")) {
				vOperDataVect = PDFGenerator.extractJumpData(vDataRow);
			} else if (vOperation.equalsIgnoreCase("BOX")) {
				vOperDataVect = PDFGenerator.extractBoxData(vDataRow);
			} else if (vOperation.equalsIgnoreCase("TXT")) {
				vOperDataVect = PDFGenerator.extractTxtData(vDataRow);
			} else if (vOperation.equalsIgnoreCase("PAG")) {
				vOperDataVect = PDFGenerator.extractPageData(vDataRow);
			} else if (vOperation.equalsIgnoreCase("ROW")) {
				vOperDataVect = PDFGenerator.extractRowData(vDataRow);
			} else if (vOperation.equalsIgnoreCase("INC")) {
				// INC rows use fixed columns: 3 font type, 4 size, 5 style, 6 colour, 7 leading, 9
				// border flag, 10 background colour. Column 8 is skipped, and rows shorter than 11
				// characters throw here.
				String vFontType = new String(aRow.substring(3, 4));
				String vFontDim = new String(aRow.substring(4, 5));
				String vFontStyle = new String(aRow.substring(5, 6));
				String vFontColour = new String(aRow.substring(6, 7));
				String vLeading = new String(aRow.substring(7, 8));
				String vNoBorder = new String(aRow.substring(9, 10));
				String vBgColour = new String(aRow.substring(10, 11));
				String vRawData = " ";
				// Raw data starts at column 24 and is trimmed. A shorter row keeps a single blank,
				// and a row of exactly 24 characters gives an empty string.
				if (aRow.length() >= PDFConstants.DATA_START) {
					vRawData = new String(aRow.substring(PDFConstants.DATA_START).trim());
				}
				vOperDataVect[0].insertElementAt(vOperation, 0);
				vOperDataVect[0].insertElementAt(vFontType, 1);
				vOperDataVect[0].insertElementAt(vFontDim, 2);
				vOperDataVect[0].insertElementAt(vFontStyle, 3);
				vOperDataVect[0].insertElementAt(vFontColour, 4);
				vOperDataVect[0].insertElementAt(vLeading, 5);
				vOperDataVect[0].insertElementAt("", 6);
				vOperDataVect[0].insertElementAt(vNoBorder, 7);
				vOperDataVect[0].insertElementAt(vBgColour, 8);
				vOperDataVect[0].insertElementAt(vRawData, 9);
				String vIncludePath = (String) vOperDataVect[0].elementAt(9);
			}
		}
		return (vOperDataVect);
	}

	/**
	 * Fills both child panels from a raw instruction row. Slots read are 0 for the code, 2 and 5
	 * for the sizes, 9 for the comma-separated content, and 1, 3, 4, 7 and 8 passed on as text.
	 */
	public void fillPanel(String aSelection) {
		String vSelectedText = aSelection;
		// Extraction of instruction data.
		Vector[] vData = dataExtractor(vSelectedText);
		System.out.println("vData: " + vData.toString());
		// Slot 2 is the font size and slot 5 the row size; both go through getDimension and are
		// truncated to int.
		Integer vFontDim = new Integer((int) PDFGenerator.getDimension((String) vData[0].elementAt(2)));
		Integer vRowDim = new Integer((int) PDFGenerator.getDimension((String) vData[0].elementAt(5)));
		iSpecificsCombo.setSelectedItem((String) vData[0].elementAt(0));
		String vContent = (String) vData[0].elementAt(9);
		// Bulding the tokenizer for reading the data.
		StringTokenizer vTok = new StringTokenizer(vContent, ",");
		String vXFrom = "";
		String vXTo = "";
		String vYFrom = "";
		String vYTo = "";
		String vText = "";
		int vXFromValue = -1;
		int vXToValue = -1;
		int vYFromValue = -1;
		int vYToValue = -1;
		// Tentativo di lettura di vXfrom
		try {
			// The first four tokens are read as X from, Y from, X to, Y to. A token that is not an
			// integer joins the text and leaves its coordinate blank. With fewer than four tokens,
			// nextToken throws NoSuchElementException, which is not caught here.
			vXFrom = vTok.nextToken().trim();
			vXFromValue = Integer.parseInt(vXFrom);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vXFrom quindi fa parte
			// del testo
			vText = vText.concat(vXFrom);
			vXFrom = "";
			vXFromValue = -1;
			ex.printStackTrace();
		}
		// Tentativo di lettura di vYfrom
		try {
			vYFrom = vTok.nextToken().trim();
			vYFromValue = Integer.parseInt(vYFrom);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vYFrom quindi fa parte
			// del testo
			vText = vText.concat(vYFrom);
			vYFrom = "";
			vYFromValue = -1;
			ex.printStackTrace();
		}
		// Tentativo di lettura di vXTo
		try {
			vXTo = vTok.nextToken().trim();
			vXToValue = Integer.parseInt(vXTo);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vXTo quindi fa parte
			// del testo
			vText = vText.concat(vXTo);
			vXToValue = -1;
			vXTo = "";
			ex.printStackTrace();
		}
		// Tentativo di lettura di vYTo
		try {
			vYTo = vTok.nextToken().trim();
			vYToValue = Integer.parseInt(vYTo);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vYTo quindi fa parte
			// del testo
			vText = vText.concat(vYTo);
			vYToValue = -1;
			vYTo = "";
			ex.printStackTrace();
		}
		// Attacca il testo rimasto.
		while (vTok.hasMoreTokens()) {
			// Remaining tokens are appended untrimmed and without their commas, so
			// "10,20,30,40,Hi, there" gives the text "Hi there".
			vText = vText.concat(vTok.nextToken());
		}
		// Triggers the update of the panels.
		iSpecsDefPanel.updatePanel(vFontDim.toString(), vRowDim.toString(), (String) vData[0].elementAt(1), (String) vData[0].elementAt(3), (String) vData[0].elementAt(8), (String) vData[0].elementAt(7), (String) vData[0].elementAt(4), vText);
		// Coordinates are passed as X from, X to, Y from, Y to, not in the order they were parsed.
		iPanCoord.updatePanel(vXFrom, vXTo, vYFrom, vYTo);
	}

	/**
	 * Same parsing as fillPanel(String), but for data already extracted; aData[0] must hold the
	 * slots listed there.
	 */
	public void fillPanel(Vector[] aData) {
		Vector[] vData = aData;
		System.out.println("vData: " + vData.toString());
		Integer vFontDim = new Integer((int) PDFGenerator.getDimension((String) vData[0].elementAt(2)));
		Integer vRowDim = new Integer((int) PDFGenerator.getDimension((String) vData[0].elementAt(5)));
		iSpecificsCombo.setSelectedItem((String) vData[0].elementAt(0));
		String vContent = (String) vData[0].elementAt(9);
		// Bulding the tokenizer for reading the data.
		StringTokenizer vTok = new StringTokenizer(vContent, ",");
		String vXFrom = "";
		String vXTo = "";
		String vYFrom = "";
		String vYTo = "";
		String vText = "";
		int vXFromValue = -1;
		int vXToValue = -1;
		int vYFromValue = -1;
		int vYToValue = -1;
		// Tentativo di lettura di vXfrom
		try {
			vXFrom = vTok.nextToken().trim();
			vXFromValue = Integer.parseInt(vXFrom);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vXFrom quindi fa parte
			// del testo
			vText = vText.concat(vXFrom);
			vXFrom = "";
			vXFromValue = -1;
			ex.printStackTrace();
		}
		// Tentativo di lettura di vYfrom
		try {
			vYFrom = vTok.nextToken().trim();
			vYFromValue = Integer.parseInt(vYFrom);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vYFrom quindi fa parte
			// del testo
			vText = vText.concat(vYFrom);
			vYFrom = "";
			vYFromValue = -1;
			ex.printStackTrace();
		}
		// Tentativo di lettura di vXTo
		try {
			vXTo = vTok.nextToken().trim();
			vXToValue = Integer.parseInt(vXTo);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vXTo quindi fa parte
			// del testo
			vText = vText.concat(vXTo);
			vXToValue = -1;
			vXTo = "";
			ex.printStackTrace();
		}
		// Tentativo di lettura di vYTo
		try {
			vYTo = vTok.nextToken().trim();
			vYToValue = Integer.parseInt(vYTo);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vYTo quindi fa parte
			// del testo
			vText = vText.concat(vYTo);
			vYToValue = -1;
			vYTo = "";
			ex.printStackTrace();
		}
		// Attacca il testo rimasto.
		while (vTok.hasMoreTokens()) {
			vText = vText.concat(vTok.nextToken());
		}
		// Triggers the update of the panels.
		iSpecsDefPanel.updatePanel(vFontDim.toString(), vRowDim.toString(), (String) vData[0].elementAt(1), (String) vData[0].elementAt(3), (String) vData[0].elementAt(8), (String) vData[0].elementAt(7), (String) vData[0].elementAt(4), vText);
		iPanCoord.updatePanel(vXFrom, vXTo, vYFrom, vYTo);
	}

	/**
	 * Notifies the selection of the user.
	 * @param aEvt the selection event
	 * @param aGen the generator of the event
	 */
	@Override
	public void notification(dgSelectionEvent aEvt, dgSelectionEventGenerator aGen) {
		// Same parsing as fillPanel(String), applied to the selected element's text.
		String vSelectedText = aEvt.getSelectedElement();
		Vector[] vData = dataExtractor(vSelectedText);
		Integer vFontDim = new Integer((int) PDFGenerator.getDimension((String) vData[0].elementAt(2)));
		Integer vRowDim = new Integer((int) PDFGenerator.getDimension((String) vData[0].elementAt(5)));
		iSpecificsCombo.setSelectedItem((String) vData[0].elementAt(0));
		String vContent = (String) vData[0].elementAt(9);
		// Bulding the tokenizer for reading the data.
		StringTokenizer vTok = new StringTokenizer(vContent, ",");
		String vXFrom = "";
		String vXTo = "";
		String vYFrom = "";
		String vYTo = "";
		String vText = "";
		int vXFromValue = -1;
		int vXToValue = -1;
		int vYFromValue = -1;
		int vYToValue = -1;
		// Tentativo di lettura di vXfrom
		try {
			vXFrom = vTok.nextToken().trim();
			vXFromValue = Integer.parseInt(vXFrom);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vXFrom quindi fa parte
			// del testo
			vText = vText.concat(vXFrom);
			vXFrom = "";
			vXFromValue = -1;
			ex.printStackTrace();
		}
		// Tentativo di lettura di vYfrom
		try {
			vYFrom = vTok.nextToken().trim();
			vYFromValue = Integer.parseInt(vYFrom);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vYFrom quindi fa parte
			// del testo
			vText = vText.concat(vYFrom);
			vYFrom = "";
			vYFromValue = -1;
			ex.printStackTrace();
		}
		// Tentativo di lettura di vXTo
		try {
			vXTo = vTok.nextToken().trim();
			vXToValue = Integer.parseInt(vXTo);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vXTo quindi fa parte
			// del testo
			vText = vText.concat(vXTo);
			vXToValue = -1;
			vXTo = "";
			ex.printStackTrace();
		}
		// Tentativo di lettura di vYTo
		try {
			vYTo = vTok.nextToken().trim();
			vYToValue = Integer.parseInt(vYTo);
		} catch (NumberFormatException ex) {
			// Non e' stato possibile convertire a numero vYTo quindi fa parte
			// del testo
			vText = vText.concat(vYTo);
			vYToValue = -1;
			vYTo = "";
			ex.printStackTrace();
		}
		// Attacca il testo rimasto.
		while (vTok.hasMoreTokens()) {
			vText = vText.concat(vTok.nextToken());
		}
		// Triggers the update of the panels.
		iSpecsDefPanel.updatePanel(vFontDim.toString(), vRowDim.toString(), (String) vData[0].elementAt(1), (String) vData[0].elementAt(3), (String) vData[0].elementAt(8), (String) vData[0].elementAt(7), (String) vData[0].elementAt(4), vText);
		iPanCoord.updatePanel(vXFrom, vXTo, vYFrom, vYTo);
	}

	void iAddButton_actionPerformed(ActionEvent e) {
		// Only flags the main frame as modified; nothing is added here.
		dgMainFrame.setModified(true);
	}

	void iModifyButton_actionPerformed(ActionEvent e) {
		// Only flags the main frame as modified; nothing is changed here.
		dgMainFrame.setModified(true);
	}
}
