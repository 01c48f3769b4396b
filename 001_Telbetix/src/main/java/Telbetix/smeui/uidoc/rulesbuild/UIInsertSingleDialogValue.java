package Telbetix.smeui.uidoc.rulesbuild;

import Telbetix.smec_s.utility.StringUtility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  This class manages the insert dialog of a single value (number, date
 * , yes/no). It creates a text field for a number or a date and a combo box
 * for a yes/no choice.
 */
public class UIInsertSingleDialogValue extends JDialog implements
		ActionListener {
	/**
	 * NLS_OFF
	 */
	private final static String LABEL_NUMBER_SINGLE = "<html><font face=\"Courier new, Courier mono\" color=blue><b><i>Inserisci il numero"
			+ " </b></i></font></html>";
	private final static String TITLE_NUMBER_SINGLE = "Inserimento di "+
	"un valore di un numero";
	private final static String LABEL_DATE_SINGLE = "<html><font face=\"Courier new, Courier mono\" color=blue><b><i>Inserisci la data"
			+ " </b></i></font></html>";
	private final static String TITLE_DATE_SINGLE = "Inserimento di "
			+ "un valore di una data";
	private final static String LABEL_YESNO_SINGLE = "<html><font face=\"Courier new, Courier mono\" color=blue><b><i>Inserisci la opzione"
			+ " </b></i></font></html>";
	private final static String TITLE_YESNO_SINGLE = "Inserimento di una scelta";
	/**
	 * NLS_ON
	 */
	JPanel iPanel = new JPanel();
	JPanel iPanelNorth = new JPanel();
	JPanel iPanelCenter = new JPanel();
	JPanel iPanelSouth = new JPanel();
	JComboBox iComboYesNo = new JComboBox();
	JButton iButton = new JButton("OK"); //$NON-NLS-1$
	JTextField iText = new JTextField(StringUtility.toSizedString("", 25, true)); //$NON-NLS-1$
	String iTipo = ""; //$NON-NLS-1$
	  /**
		 * Constructor of UIInsertSingleDialogValue
		 * @param aTipo String with the type of value is managed.
		 */
		public UIInsertSingleDialogValue(String aTipo) {
			iTipo = aTipo;
			iPanel.setLayout(new BorderLayout());
			iPanelNorth.setLayout(new FlowLayout());
			iPanelCenter.setLayout(new FlowLayout());
			iPanelSouth.setLayout(new FlowLayout());
			iButton.addActionListener(this);
			iComboYesNo.addItem("Sì");
			iComboYesNo.addItem("No");
			JLabel vLabel = new JLabel();
			// Types are matched ignoring case, and a null type throws here. Any other type leaves
			// the label, title and input component unset.
			if (aTipo.equalsIgnoreCase("NR")) {
				vLabel.setText(LABEL_NUMBER_SINGLE);
				setTitle(TITLE_NUMBER_SINGLE);
			} else 	if (aTipo.equalsIgnoreCase("D8")) {
				// The field starts with the format hint, so if it is left unchanged the date
				// result is "AAAAMMGG".
				iText.setText("GG/MM/AAAA");
				vLabel.setText(LABEL_DATE_SINGLE);
				setTitle(TITLE_DATE_SINGLE);
			} else if (aTipo.equalsIgnoreCase("V2")) {
				vLabel.setText(LABEL_YESNO_SINGLE);
				setTitle(TITLE_YESNO_SINGLE);
			}	
			String vTitle = "";
			if (iTipo.equalsIgnoreCase("NR")) {
			vTitle = "Inserire il numero";
			 iPanelNorth.add(new JLabel(vTitle));
			} else 	if (aTipo.equalsIgnoreCase("D8")) {
				vTitle = "Inserire la data nel formato GG/MM/AAAA";
				iPanelNorth.add(new JLabel(vTitle));
			} else if (aTipo.equalsIgnoreCase("V2")) {
				vTitle = "Inserire la opzione Sì o No";
				iPanelNorth.add(new JLabel(vTitle));
			} 		
			iPanelCenter.add(vLabel);
			// Only one input component is added, so the type decides whether the text field or the
			// combo box is read.
			if (iTipo.equalsIgnoreCase("NR") || iTipo.equalsIgnoreCase("D8"))
				iPanelCenter.add(iText);
				else if (iTipo.equalsIgnoreCase("V2"))
				iPanelCenter.add(iComboYesNo);
			iPanelSouth.add(iButton);
			iPanel.add(iPanelNorth, BorderLayout.NORTH);
			iPanel.add(iPanelCenter, BorderLayout.CENTER);
			iPanel.add(iPanelSouth, BorderLayout.SOUTH);
			setContentPane(iPanel);
			setLocation(200, 200);
			setSize(400, 200);
			setModal(true);
			// Because the dialog is modal, this call blocks until OK disposes it, so the
			// constructor returns only after the user has finished and the value can then be read.
			setVisible(true);
			pack();
		}
		/**
		 * Action handler of OK button 
		 * @param e ActionEvent
		 */
		public void actionPerformed(ActionEvent e) {
//			 close dialog
			dispose();
		}
		/**
		 * To return the typed form dialog value .
		 * @return String  the typed value of the dialog.
		 */
		public String returnSingleValue() {
			// Types other than NR, D8 and V2 return an empty string.
			String vReturn = "";
			 if (iTipo.equalsIgnoreCase("NR")) 
				vReturn = vReturn = iText.getText();
//			:BEGIN NLS REMOVE
			else if (iTipo.equalsIgnoreCase("D8")) {
				vReturn = iText.getText();
				// GG/MM/AAAA becomes AAAAMMGG
				StringTokenizer vTokens = new StringTokenizer(vReturn, "/");
				// The date is split on "/" and reordered, so "31/12/2024" becomes "20241231".
				// Fewer than three parts leave the value as typed, and any parts beyond the
				// third are ignored.
				if (vTokens.countTokens() >= 3) {
					String giorno = vTokens.nextToken().trim();
					String mese = vTokens.nextToken().trim();
					String anno = vTokens.nextToken().trim();
					vReturn = anno + mese+ giorno;
				}
			} else if (iTipo.equalsIgnoreCase("V2")) {
				String vValoreScelto = iComboYesNo.getSelectedItem().toString();
				// Only "Sì" maps to "1". "No" maps to an empty string.
				if (vValoreScelto.equalsIgnoreCase("Sì"))
					vReturn = "1";
				else
					vReturn = "";
			}
				//:END NLS REMOVE
			
			return vReturn;
		}
}
