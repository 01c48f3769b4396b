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
 * Modal about box listing the installed module and JVM versions, with an SSO toggle, optional hint
 * settings and buttons for the hint dialog and system info.
 */
public class MainGuiFrame_AboutBox_Compatibility extends ParentModalDialog {

	private static final long serialVersionUID = 1L;

	private static String INSTALLED_VERSION = "UNKNOWN";

	static {
		// Runs once at class load; whatever the file read returns replaces the "UNKNOWN" default.
		INSTALLED_VERSION = FileUtility.readFileInVar("version.info");
	}

	/**
	 * Standalone launch with no parent frame; closing the window exits through the session manager
	 * with code 0.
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

		setTitle(LangManager.getMessage("TIT.0018"));

		getContentPane().setLayout(new BorderLayout());

		JPanel iSouthPanel = new JPanel();
		iSouthPanel.setLayout(new BorderLayout());
		this.getContentPane().add(iSouthPanel, BorderLayout.SOUTH);

		JPanel iButtonPanel = new JPanel();
		iSouthPanel.add(iButtonPanel, BorderLayout.EAST);

		// The checkbox starts from the SSO state of the current system when the dialog is built,
		// so it shows the setting as it was on opening.
		boolean vKSSOActivated = KerberosConnManager.isSSOEnabled(MainGuiFrame.getSystem());
		JCheckBox vSSOCheckBox = new JCheckBox(LangManager.getMessage("MSG.0399"), vKSSOActivated);
		vSSOCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		// Quando si cambia lo stato del checkbox
		vSSOCheckBox.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 310610463029448698L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The source is always the checkbox this listener is attached to, so the cast
				// holds. The change applies at once, without waiting for OK.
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
				// Each click opens a new hint dialog owned by this about box.
				UIHintDialog vDlg = new UIHintDialog(MainGuiFrame_AboutBox_Compatibility.this);
				vDlg.setVisible(true);
			}
		});
		iShowHintButton.setText(LangManager.getMessage("MSG.0400"));

		// Bottone per schermata informazioni di sistema
		JButton iSystemInfoButton = new JButton();
		iButtonPanel.add(iSystemInfoButton);
		iSystemInfoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sends a fixed function string to the current transaction; the about box stays
				// open.
				SessionManager.getInstance().getTransaction()
						.guiActionRequested("F(INT;JA_00_10;SER.VAR) 1(J1;MNU;SER.VAR)");
			}
		});
		iSystemInfoButton.setText(LangManager.getMessage("LAB.0306"));

		JButton iOkButton = new JButton();
		iButtonPanel.add(iOkButton);
		iOkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides the dialog, then releases its window resources.
				setVisible(false);
				dispose();
			}
		});
		iOkButton.setText("OK");
		iOkButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_ENTER")));

		JPanel iCopyrightPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		iCopyrightPanel.setLayout(flowLayout);
		iSouthPanel.add(iCopyrightPanel);

		JLabel vCopyrightSmeaSrlLabel = new JLabel();
		vCopyrightSmeaSrlLabel.setFont(new Font("", Font.BOLD, 12));
		iCopyrightPanel.add(vCopyrightSmeaSrlLabel);

		final JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		// Added with no constraint, so in the BorderLayout content pane this panel takes the
		// CENTER area above the south panel.
		this.getContentPane().add(panel);

		final JPanel iImagePanel = new JPanel();
		iImagePanel.setLayout(new BorderLayout());
		final GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		// Image in column 0; the info panel in column 1 has weights of 1, so it takes all extra
		// space on resize.
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.gridx = 0;
		panel.add(iImagePanel, gridBagConstraints_1);

		final JLabel iImageLabel = new JLabel();
		iImageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		iImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iImageLabel.setIcon(new ImageIcon(MainGuiFrame_AboutBox_Compatibility.class.getResource("loocup.jpg")));
		iImagePanel.add(iImageLabel, BorderLayout.CENTER);

		final JPanel iEastPanel = new JPanel();
		iEastPanel.setLayout(new GridBagLayout());

		final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints_2.fill = GridBagConstraints.BOTH;
		gridBagConstraints_2.weighty = 1;
		gridBagConstraints_2.weightx = 1;
		gridBagConstraints_2.gridy = 0;
		gridBagConstraints_2.gridx = 1;
		panel.add(iEastPanel, gridBagConstraints_2);

		final JLabel iLoocupLabel = new JLabel();
		iLoocupLabel.setForeground(Color.RED);
		iLoocupLabel.setFont(new Font("dialog", Font.BOLD, 22));
		iLoocupLabel.setText("Looc.UP - Graphic interface module");
		final GridBagConstraints gridBagConstraints_8 = new GridBagConstraints();
		gridBagConstraints_8.insets = new Insets(20, 5, 5, 5);
		gridBagConstraints_8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_8.anchor = GridBagConstraints.WEST;
		// Title and release span both columns. Rows 3 to 6 pair a label in column 0 with its value
		// in column 1. Row 2 is empty, and the 15 px top inset of row 3 provides the gap.
		gridBagConstraints_8.gridwidth = 2;
		gridBagConstraints_8.gridy = 0;
		gridBagConstraints_8.gridx = 0;
		iEastPanel.add(iLoocupLabel, gridBagConstraints_8);

		final JLabel iLoocupVersionLabel = new JLabel();
		iLoocupVersionLabel.setFont(new Font("dialog", Font.BOLD, 12));
		iLoocupVersionLabel.setText("Release " + MainApplicationInfo.VERSION);
		final GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
		gridBagConstraints_7.insets = new Insets(0, 5, 5, 5);
		gridBagConstraints_7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_7.anchor = GridBagConstraints.WEST;
		gridBagConstraints_7.gridwidth = 2;
		gridBagConstraints_7.gridy = 1;
		gridBagConstraints_7.gridx = 0;
		iEastPanel.add(iLoocupVersionLabel, gridBagConstraints_7);

		final JLabel iJavaLabel = new JLabel();
		iJavaLabel.setFont(new Font("dialog", Font.BOLD, 12));
		iJavaLabel.setText("Looc.UP Base Module: ");
		final GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
		gridBagConstraints_6.insets = new Insets(15, 5, 5, 5);
		gridBagConstraints_6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_6.anchor = GridBagConstraints.WEST;
		gridBagConstraints_6.gridy = 3;
		gridBagConstraints_6.gridx = 0;
		iEastPanel.add(iJavaLabel, gridBagConstraints_6);

		final JLabel iJavaVersionLabel = new JLabel();
		iJavaVersionLabel.setForeground(Color.BLUE);
		iJavaVersionLabel.setFont(new Font("Courier", Font.BOLD, 12));
		// Module versions come from UI variables and are shown exactly as returned.
		iJavaVersionLabel.setText(UIVariableManager.getVarValue("LO.CLIBAS"));
		final GridBagConstraints gridBagConstraints_12 = new GridBagConstraints();
		gridBagConstraints_12.insets = new Insets(15, 5, 5, 5);
		gridBagConstraints_12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_12.anchor = GridBagConstraints.WEST;
		// Only the value column has weightx, so any extra width goes to the values, not the
		// labels.
		gridBagConstraints_12.weightx = 1;
		gridBagConstraints_12.gridy = 3;
		gridBagConstraints_12.gridx = 1;
		iEastPanel.add(iJavaVersionLabel, gridBagConstraints_12);

		final JLabel iSmetrayLabel = new JLabel();
		iSmetrayLabel.setFont(new Font("dialog", Font.BOLD, 12));
		iSmetrayLabel.setText("Looc.UP Graphic Module:  ");
		final GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
		gridBagConstraints_5.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints_5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_5.anchor = GridBagConstraints.WEST;
		gridBagConstraints_5.gridy = 4;
		gridBagConstraints_5.gridx = 0;
		iEastPanel.add(iSmetrayLabel, gridBagConstraints_5);

		final JLabel iSmetrayVersionLabel = new JLabel();
		iSmetrayVersionLabel.setForeground(Color.BLUE);
		iSmetrayVersionLabel.setFont(new Font("Courier", Font.BOLD, 12));
		iSmetrayVersionLabel.setText(UIVariableManager.getVarValue("LO.CLISCH"));
		final GridBagConstraints gridBagConstraints_11 = new GridBagConstraints();
		gridBagConstraints_11.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints_11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_11.anchor = GridBagConstraints.WEST;
		gridBagConstraints_11.gridy = 4;
		gridBagConstraints_11.gridx = 1;
		iEastPanel.add(iSmetrayVersionLabel, gridBagConstraints_11);

		final JLabel iSmeUiCltLabel = new JLabel();
		iSmeUiCltLabel.setFont(new Font("dialog", Font.BOLD, 12));
		iSmeUiCltLabel.setText("Looc.UP Emulator Module:    ");
		final GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints_3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_3.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_3.weighty = 0;
		gridBagConstraints_3.gridy = 5;
		gridBagConstraints_3.gridx = 0;
		iEastPanel.add(iSmeUiCltLabel, gridBagConstraints_3);

		final JLabel iSmeuiCltVersionLabel = new JLabel();
		iSmeuiCltVersionLabel.setForeground(Color.BLUE);
		iSmeuiCltVersionLabel.setFont(new Font("Courier", Font.BOLD, 12));
		iSmeuiCltVersionLabel.setText(UIVariableManager.getVarValue("LO.CLIEMU"));
		final GridBagConstraints gridBagConstraints_10 = new GridBagConstraints();
		gridBagConstraints_10.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints_10.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_10.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_10.gridy = 5;
		gridBagConstraints_10.gridx = 1;
		iEastPanel.add(iSmeuiCltVersionLabel, gridBagConstraints_10);

		final JLabel iJVMLabel = new JLabel();
		iJVMLabel.setFont(new Font("dialog", Font.BOLD, 12));
		iJVMLabel.setText("JVM version:        ");
		final GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
		gridBagConstraints_4.insets = new Insets(25, 5, 5, 5);
		gridBagConstraints_4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_4.anchor = GridBagConstraints.NORTHWEST;
		// weighty 1 on the last row absorbs the spare height, so with NORTHWEST anchors the rows
		// stay packed at the top.
		gridBagConstraints_4.weighty = 1;
		gridBagConstraints_4.gridy = 6;
		gridBagConstraints_4.gridx = 0;
		iEastPanel.add(iJVMLabel, gridBagConstraints_4);

		final JLabel iJVMVersionLabel = new JLabel();
		iJVMVersionLabel.setForeground(Color.BLUE);
		iJVMVersionLabel.setFont(new Font("Courier", Font.BOLD, 12));
		iJVMVersionLabel.setText(System.getProperty("java.version"));
		final GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
		gridBagConstraints_9.insets = new Insets(25, 5, 5, 5);
		gridBagConstraints_9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_9.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_9.gridy = 6;
		gridBagConstraints_9.gridx = 1;
		iEastPanel.add(iJVMVersionLabel, gridBagConstraints_9);

		// pack must come after every component has been added so the size fits them. Centering
		// comes after pack so it uses the final size.
		pack();
		FrameUtilites.centraFinestra(this);
	}
}
