/*
 * Builds an about dialog that shows version details, an image and controls for two user
 * preferences. The constructor does all the work in one pass. A south strip holds a left-aligned
 * label panel and, on its east side, the check boxes and buttons. A GridBag centre panel puts the
 * image in column 0 and a grid of caption and value pairs in column 1. Each check box writes its
 * new state straight to KerberosConnManager or UIHintDialog on every click, so the dialog keeps no
 * preference state of its own, and it is sized and centred only after every component has been
 * added.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.net.as400.KerberosConnManager;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Every widget is a local of the constructor and the instance declares no fields of its own. Each
 * new dialog therefore reads the SSO state, hint state, UI variables and JVM version again when it
 * is built.
 */
public class MainGuiFrame_AboutBox_Compatibility extends ParentModalDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Begins as "UNKNOWN", but the static block below replaces it with whatever
	 * FileUtility.readFileInVar returns for version.info. That block runs once, when the class is
	 * loaded, before main or the first constructor call.
	 */
	private static String INSTALLED_VERSION = "UNKNOWN";

	static {
		INSTALLED_VERSION = FileUtility.readFileInVar("version.info");
	}

	/**
	 * Shows the dialog on its own, with no owner frame. Closing it from the window frame goes
	 * through SessionManager.manageSystemExit(0), so the session's shutdown path runs instead of
	 * the window simply vanishing. Any exception thrown while building or showing the dialog is
	 * logged and not rethrown.
	 */
	public static void main(String args[]) {
		try {
			MainGuiFrame_AboutBox_Compatibility dialog = new MainGuiFrame_AboutBox_Compatibility(null);
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					SessionManager.getInstance().manageSystemExit(0);
				}
			});
			dialog.setVisible(true);
		} catch (Exception e) {
			LogManager.error(e);
		}
	}

	public MainGuiFrame_AboutBox_Compatibility(Frame aParent) {
		super(aParent, true);

		// The title and most captions are looked up through LangManager message keys, so their
		// text follows the configured language and not the literals in this class.
		setTitle(LangManager.getMessage("TIT.0018"));

		getContentPane().setLayout(new BorderLayout());

		JPanel iSouthPanel = new JPanel();
		iSouthPanel.setLayout(new BorderLayout());
		this.getContentPane().add(iSouthPanel, BorderLayout.SOUTH);

		JPanel iButtonPanel = new JPanel();
		iSouthPanel.add(iButtonPanel, BorderLayout.EAST);

		// The initial tick is read once, from the SSO setting of the system returned by
		// MainGuiFrame.getSystem(). A change made elsewhere while the dialog is open is not
		// reflected in the box.
		boolean vKSSOActivated = KerberosConnManager.isSSOEnabled(MainGuiFrame.getSystem());
		JCheckBox vSSOCheckBox = new JCheckBox(LangManager.getMessage("MSG.0399"), vKSSOActivated);
		vSSOCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		// Quando si cambia lo stato del checkbox
		vSSOCheckBox.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 310610463029448698L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The state is read from the event source after Swing has already toggled it, so
				// "selected" means the user has just turned SSO on. Each click takes effect at
				// once for the current system, with no confirmation step.
				JCheckBox vCheck = (JCheckBox) evt.getSource();
				if (vCheck.isSelected()) {
					KerberosConnManager.activateSSO(MainGuiFrame.getSystem());
				} else {
					KerberosConnManager.deactivateSSO(MainGuiFrame.getSystem());
				}
			}
		});
		iButtonPanel.add(vSSOCheckBox);

		// Checkbox per mostrare i suggerimenti all'avvio
		if (MainApplication.SHOW_HINT_DIALOG) {
			String vMsg = LangManager.getMessage("MSG.0398");
			// When the message key yields nothing, a hard-coded Italian caption is used, so the
			// check box is never left without text.
			if (StringUtility.isEmpty(vMsg)) {
				vMsg = "Mostra finestra suggerimenti all'avvio"; //$NON-NLS-1$
			}
			JCheckBox vHintCheckBox = new JCheckBox(vMsg, UIHintDialog.getVisualizableState());
			vHintCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);

			// Quando si cambia lo stato del checkbox
			vHintCheckBox.addActionListener(new AbstractAction() {
				private static final long serialVersionUID = 310610463029448698L;
				@Override
				public void actionPerformed(ActionEvent evt) {
					JCheckBox vCheck = (JCheckBox) evt.getSource();
					// Stores the choice through UIHintDialog, the same class whose
					// getVisualizableState() set the box's initial tick.
					UIHintDialog.setVisualizableState(vCheck.isSelected());
				}
			});
			iButtonPanel.add(vHintCheckBox);
		}

		// Bottone per visualizzare presentazione iniziale
		JButton iShowHintButton = new JButton();
		iButtonPanel.add(iShowHintButton);
		iShowHintButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click builds a new hint dialog owned by this about box, so it opens above
				// it.
				new UIHintDialog(MainGuiFrame_AboutBox_Compatibility.this).setVisible(true);
			}
		});
		iShowHintButton.setText(LangManager.getMessage("MSG.0400"));

		// Bottone per schermata informazioni di sistema
		JButton iSystemInfoButton = new JButton();
		iButtonPanel.add(iSystemInfoButton);
		iSystemInfoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// No window is opened here. A fixed function request string is handed to the
				// current session transaction, and that handler decides what is shown.
				SessionManager.getInstance().getTransaction()
						.guiActionRequested("F(INT;JA_00_10;SER.VAR) 1(J1;MNU;SER.VAR)");
			}
		});
		iSystemInfoButton.setText(LangManager.getMessage("LAB.0306"));

		JButton iOkButton = new JButton();
		iButtonPanel.add(iOkButton);
		iOkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is hidden and then disposed, which releases its native window
				// resources.
				setVisible(false);
				dispose();
			}
		});
		iOkButton.setText("OK");
		// The icon image is looked up by key through IconUtility and wrapped in an ImageIcon for
		// the button.
		iOkButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_ENTER")));

		JPanel iCopyrightPanel = new JPanel();
		FlowLayout vCopyrightLayout = new FlowLayout();
		vCopyrightLayout.setAlignment(FlowLayout.LEFT);
		iCopyrightPanel.setLayout(vCopyrightLayout);
		// Added without a constraint, so BorderLayout places this panel in the CENTER of the south
		// strip, where it takes the width the east button panel leaves over.
		iSouthPanel.add(iCopyrightPanel);

		JLabel vCopyrightSmeaSrlLabel = new JLabel();
		// An empty family name is not a real font, so Java maps it to its default logical font;
		// only bold style and size 12 are fixed here.
		vCopyrightSmeaSrlLabel.setFont(new Font("", Font.BOLD, 12));
		iCopyrightPanel.add(vCopyrightSmeaSrlLabel);

		final JPanel vCenterPanel = new JPanel();
		vCenterPanel.setLayout(new GridBagLayout());
		// Added without a constraint, so this panel fills the CENTER region of the content pane,
		// above the south strip.
		this.getContentPane().add(vCenterPanel);

		final JPanel iImagePanel = new JPanel();
		iImagePanel.setLayout(new BorderLayout());
		final GridBagConstraints vImageConstraints = new GridBagConstraints();
		vImageConstraints.insets = new Insets(5, 5, 5, 5);
		// The image cell sets no weights, so it keeps its preferred size and any extra space goes
		// to the east panel in column 1.
		vImageConstraints.fill = GridBagConstraints.BOTH;
		vImageConstraints.gridy = 0;
		vImageConstraints.gridx = 0;
		vCenterPanel.add(iImagePanel, vImageConstraints);

		final JLabel iImageLabel = new JLabel();
		iImageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		iImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// The image is resolved relative to this class's package on the classpath, so the file
		// must sit next to the class.
		iImageLabel.setIcon(new ImageIcon(MainGuiFrame_AboutBox_Compatibility.class.getResource("loocup.jpg")));
		iImagePanel.add(iImageLabel, BorderLayout.CENTER);

		final JPanel iEastPanel = new JPanel();
		iEastPanel.setLayout(new GridBagLayout());

		final GridBagConstraints vEastConstraints = new GridBagConstraints();
		vEastConstraints.insets = new Insets(5, 5, 5, 5);
		vEastConstraints.fill = GridBagConstraints.BOTH;
		// Weights of 1 in both directions let this panel absorb all the extra width and height
		// when the dialog grows.
		vEastConstraints.weighty = 1;
		vEastConstraints.weightx = 1;
		vEastConstraints.gridy = 0;
		vEastConstraints.gridx = 1;
		vCenterPanel.add(iEastPanel, vEastConstraints);

		final JLabel iLoocupLabel = new JLabel();
		iLoocupLabel.setForeground(Color.RED);
		iLoocupLabel.setFont(new Font("dialog", Font.BOLD, 22));
		iLoocupLabel.setText("Looc.UP - Graphic interface module");
		final GridBagConstraints vTitleConstraints = new GridBagConstraints();
		vTitleConstraints.insets = new Insets(20, 5, 5, 5);
		vTitleConstraints.fill = GridBagConstraints.HORIZONTAL;
		vTitleConstraints.anchor = GridBagConstraints.WEST;
		// The title and the release line below both span columns 0 and 1, so they sit above the
		// caption and value pairs.
		vTitleConstraints.gridwidth = 2;
		vTitleConstraints.gridy = 0;
		vTitleConstraints.gridx = 0;
		iEastPanel.add(iLoocupLabel, vTitleConstraints);

		final JLabel iLoocupVersionLabel = new JLabel();
		iLoocupVersionLabel.setFont(new Font("dialog", Font.BOLD, 12));
		iLoocupVersionLabel.setText("Release " + MainApplicationInfo.VERSION);
		final GridBagConstraints vReleaseConstraints = new GridBagConstraints();
		vReleaseConstraints.insets = new Insets(0, 5, 5, 5);
		vReleaseConstraints.fill = GridBagConstraints.HORIZONTAL;
		vReleaseConstraints.anchor = GridBagConstraints.WEST;
		vReleaseConstraints.gridwidth = 2;
		vReleaseConstraints.gridy = 1;
		vReleaseConstraints.gridx = 0;
		iEastPanel.add(iLoocupVersionLabel, vReleaseConstraints);

		final JLabel iJavaLabel = new JLabel();
		iJavaLabel.setFont(new Font("dialog", Font.BOLD, 12));
		iJavaLabel.setText("Looc.UP Base Module: ");
		final GridBagConstraints vJavaLabelConstraints = new GridBagConstraints();
		vJavaLabelConstraints.insets = new Insets(15, 5, 5, 5);
		vJavaLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		vJavaLabelConstraints.anchor = GridBagConstraints.WEST;
		// Row 2 is never used and GridBagLayout collapses empty rows. The 15-pixel top inset on
		// row 3, set on both its caption and value, is what opens the gap below the release line.
		vJavaLabelConstraints.gridy = 3;
		vJavaLabelConstraints.gridx = 0;
		iEastPanel.add(iJavaLabel, vJavaLabelConstraints);

		final JLabel iJavaVersionLabel = new JLabel();
		iJavaVersionLabel.setForeground(Color.BLUE);
		iJavaVersionLabel.setFont(new Font("Courier", Font.BOLD, 12));
		// The value shown is whatever UIVariableManager returns for this fixed variable name when
		// the dialog is built. The next two rows follow the same pattern with their own names.
		iJavaVersionLabel.setText(UIVariableManager.getVarValue("LO.CLIBAS"));
		final GridBagConstraints vJavaVersionConstraints = new GridBagConstraints();
		vJavaVersionConstraints.insets = new Insets(15, 5, 5, 5);
		vJavaVersionConstraints.fill = GridBagConstraints.HORIZONTAL;
		vJavaVersionConstraints.anchor = GridBagConstraints.WEST;
		// This is the only cell with horizontal weight. A column takes its largest weightx, so
		// spare width goes to column 1 and the captions in column 0 stay at their preferred width.
		vJavaVersionConstraints.weightx = 1;
		vJavaVersionConstraints.gridy = 3;
		vJavaVersionConstraints.gridx = 1;
		iEastPanel.add(iJavaVersionLabel, vJavaVersionConstraints);

		final JLabel iSmetrayLabel = new JLabel();
		iSmetrayLabel.setFont(new Font("dialog", Font.BOLD, 12));
		iSmetrayLabel.setText("Looc.UP Graphic Module:  ");
		final GridBagConstraints vSmetrayLabelConstraints = new GridBagConstraints();
		vSmetrayLabelConstraints.insets = new Insets(5, 5, 5, 5);
		vSmetrayLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		vSmetrayLabelConstraints.anchor = GridBagConstraints.WEST;
		vSmetrayLabelConstraints.gridy = 4;
		vSmetrayLabelConstraints.gridx = 0;
		iEastPanel.add(iSmetrayLabel, vSmetrayLabelConstraints);

		final JLabel iSmetrayVersionLabel = new JLabel();
		iSmetrayVersionLabel.setForeground(Color.BLUE);
		iSmetrayVersionLabel.setFont(new Font("Courier", Font.BOLD, 12));
		iSmetrayVersionLabel.setText(UIVariableManager.getVarValue("LO.CLISCH"));
		final GridBagConstraints vSmetrayVersionConstraints = new GridBagConstraints();
		vSmetrayVersionConstraints.insets = new Insets(5, 5, 5, 5);
		vSmetrayVersionConstraints.fill = GridBagConstraints.HORIZONTAL;
		vSmetrayVersionConstraints.anchor = GridBagConstraints.WEST;
		vSmetrayVersionConstraints.gridy = 4;
		vSmetrayVersionConstraints.gridx = 1;
		iEastPanel.add(iSmetrayVersionLabel, vSmetrayVersionConstraints);

		final JLabel iSmeUiCltLabel = new JLabel();
		iSmeUiCltLabel.setFont(new Font("dialog", Font.BOLD, 12));
		iSmeUiCltLabel.setText("Looc.UP Emulator Module:    ");
		final GridBagConstraints vSmeUiCltLabelConstraints = new GridBagConstraints();
		vSmeUiCltLabelConstraints.insets = new Insets(5, 5, 5, 5);
		vSmeUiCltLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		vSmeUiCltLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		vSmeUiCltLabelConstraints.weighty = 0;
		vSmeUiCltLabelConstraints.gridy = 5;
		vSmeUiCltLabelConstraints.gridx = 0;
		iEastPanel.add(iSmeUiCltLabel, vSmeUiCltLabelConstraints);

		final JLabel iSmeuiCltVersionLabel = new JLabel();
		iSmeuiCltVersionLabel.setForeground(Color.BLUE);
		iSmeuiCltVersionLabel.setFont(new Font("Courier", Font.BOLD, 12));
		iSmeuiCltVersionLabel.setText(UIVariableManager.getVarValue("LO.CLIEMU"));
		final GridBagConstraints vSmeuiCltVersionConstraints = new GridBagConstraints();
		vSmeuiCltVersionConstraints.insets = new Insets(5, 5, 5, 5);
		vSmeuiCltVersionConstraints.fill = GridBagConstraints.HORIZONTAL;
		vSmeuiCltVersionConstraints.anchor = GridBagConstraints.NORTHWEST;
		vSmeuiCltVersionConstraints.gridy = 5;
		vSmeuiCltVersionConstraints.gridx = 1;
		iEastPanel.add(iSmeuiCltVersionLabel, vSmeuiCltVersionConstraints);

		final JLabel iJVMLabel = new JLabel();
		iJVMLabel.setFont(new Font("dialog", Font.BOLD, 12));
		iJVMLabel.setText("JVM version:        ");
		final GridBagConstraints vJVMLabelConstraints = new GridBagConstraints();
		vJVMLabelConstraints.insets = new Insets(25, 5, 5, 5);
		vJVMLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		vJVMLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		// weighty 1 on the last row gives row 6 all the spare vertical space. The NORTHWEST anchor
		// keeps the JVM pair at the top of that row, and its 25-pixel inset sets it apart from the
		// module rows above.
		vJVMLabelConstraints.weighty = 1;
		vJVMLabelConstraints.gridy = 6;
		vJVMLabelConstraints.gridx = 0;
		iEastPanel.add(iJVMLabel, vJVMLabelConstraints);

		final JLabel iJVMVersionLabel = new JLabel();
		iJVMVersionLabel.setForeground(Color.BLUE);
		iJVMVersionLabel.setFont(new Font("Courier", Font.BOLD, 12));
		// Shows the running JVM's own java.version system property.
		iJVMVersionLabel.setText(System.getProperty("java.version"));
		final GridBagConstraints vJVMVersionConstraints = new GridBagConstraints();
		vJVMVersionConstraints.insets = new Insets(25, 5, 5, 5);
		vJVMVersionConstraints.fill = GridBagConstraints.HORIZONTAL;
		vJVMVersionConstraints.anchor = GridBagConstraints.NORTHWEST;
		vJVMVersionConstraints.gridy = 6;
		vJVMVersionConstraints.gridx = 1;
		iEastPanel.add(iJVMVersionLabel, vJVMVersionConstraints);

		// pack() sizes the dialog from the preferred sizes of everything added above. Centring has
		// to come after it, because it depends on that final size.
		pack();
		FrameUtilites.centraFinestra(this);
	}
}
