/*
 * Builds a help dialog that lists calendar keyboard shortcuts as ten monospaced labels in a white
 * five-by-two grid, above a bottom panel holding an OK button. The constructor runs jbInit to
 * create every component through Beans.instantiate, configure it and assemble the layout, then
 * sizes the window to 450 by 300 pixels. An OK click travels through
 * HelpDialog_iOkButton_actionAdapter to iOkButton_actionPerformed, which disposes the dialog. The
 * labels are text only; the dialog registers no key handling of its own.
 */
package Telbetix.smec_s.utility.calendar;

import Telbetix.smec_s.utility.LogManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class HelpDialog extends JDialog {

  /**
   * Only this panel and its layout exist before jbInit runs; the component fields below stay null
   * until jbInit assigns them.
   */
  JPanel iMainPanel = new JPanel();
  BorderLayout iMainLayout = new BorderLayout();
  JPanel iButtonPanel;
  JButton iOkButton;
  FlowLayout iButtonLayout;
  JPanel iKeysPanel;
  JLabel iHelpLabel;
  JLabel iPreviousMonthF10Label;
  JLabel iPreviousMonthPgUpLabel;
  JLabel iNextYearLabel;
  JLabel iNextMonthPgDownLabel;
  JLabel iNextMonthF9Label;
  JLabel iTodayLabel;
  JLabel iNextDayLabel;
  JLabel iPreviousDayLabel;
  JLabel iPreviousYearLabel;
  GridLayout iKeysLayout;

  /**
   * The owner, title and modality go straight to JDialog. If jbInit throws, the exception is
   * logged, setSize is skipped and the bevel borders below are still applied.
   */
  public HelpDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      this.setSize( 450, 300 );
    }
    catch(Exception ex) {
      LogManager.error( ex );
    }
    iButtonPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    iKeysPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
  }

  /**
   * Creates an ownerless, non-modal dialog with an empty title.
   */
  public HelpDialog() {
    this( null, "", false );
  }

  /**
   * Each component comes from Beans.instantiate, which uses this class's class loader to load the
   * named class and call its no-argument constructor. A failure surfaces as the Exception thrown
   * to the constructor. Components are created first, then configured, then added to their
   * containers.
   */
  void jbInit() throws Exception {
    iButtonPanel = (JPanel)Beans.instantiate(this.getClass().getClassLoader(), JPanel.class.getName());
    iOkButton = (JButton)Beans.instantiate(this.getClass().getClassLoader(), JButton.class.getName());
    iButtonLayout = (FlowLayout)Beans.instantiate(this.getClass().getClassLoader(), FlowLayout.class.getName());
    iKeysPanel = (JPanel)Beans.instantiate(this.getClass().getClassLoader(), JPanel.class.getName());
    iHelpLabel = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    iPreviousMonthF10Label = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    iPreviousMonthPgUpLabel = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    iNextYearLabel = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    iNextMonthPgDownLabel = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    iNextMonthF9Label = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    iTodayLabel = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    iNextDayLabel = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    iPreviousDayLabel = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    iPreviousYearLabel = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    iKeysLayout = (GridLayout)Beans.instantiate(this.getClass().getClassLoader(), GridLayout.class.getName());
    iMainPanel.setLayout(iMainLayout);
    iButtonPanel.setLayout(iButtonLayout);
    iOkButton.setText("OK");
    // The icon file is looked up relative to this class's package on the class path.
    iOkButton.setIcon(new ImageIcon(HelpDialog.class.getResource("okcheck.gif")));
    // The adapter keeps a reference to this dialog and forwards each click to
    // iOkButton_actionPerformed.
    iOkButton.addActionListener(new HelpDialog_iOkButton_actionAdapter(this));
    // Right alignment places the OK button at the lower right of the dialog.
    iButtonLayout.setAlignment(FlowLayout.RIGHT);
    iKeysPanel.setBackground(Color.white);
    // With the Monospaced font, labels padded with trailing spaces to 25
    // characters all take the same text width.
    iHelpLabel.setText("F1 = Help                ");
    iHelpLabel.setHorizontalAlignment(SwingConstants.LEFT);
    iHelpLabel.setRequestFocusEnabled(false);
    iHelpLabel.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    iPreviousMonthF10Label.setText("F10 = Mese -             ");
    iPreviousMonthF10Label.setHorizontalAlignment(SwingConstants.LEFT);
    iPreviousMonthF10Label.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    iPreviousMonthPgUpLabel.setText("PGUP = Mese -            ");
    iPreviousMonthPgUpLabel.setHorizontalAlignment(SwingConstants.LEFT);
    iPreviousMonthPgUpLabel.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    iNextYearLabel.setText("Shift-PGDOWN, F7 = Anno +");
    iNextYearLabel.setHorizontalAlignment(SwingConstants.LEFT);
    iNextYearLabel.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    iNextMonthPgDownLabel.setText("PGDOWN = Mese +          ");
    iNextMonthPgDownLabel.setHorizontalAlignment(SwingConstants.LEFT);
    iNextMonthPgDownLabel.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    iNextMonthF9Label.setText("F9 = Mese +              ");
    iNextMonthF9Label.setHorizontalAlignment(SwingConstants.LEFT);
    iNextMonthF9Label.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    iTodayLabel.setText("F5 = Oggi                ");
    iTodayLabel.setHorizontalAlignment(SwingConstants.LEFT);
    iTodayLabel.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    iNextDayLabel.setText("RIGHT, F2 = Giorno +");
    iNextDayLabel.setHorizontalAlignment(SwingConstants.LEFT);
    iNextDayLabel.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    iPreviousDayLabel.setText("LEFT, F4 = Giorno -");
    iPreviousDayLabel.setHorizontalAlignment(SwingConstants.LEFT);
    iPreviousDayLabel.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    iPreviousYearLabel.setText("Shift-PGUP, F8= Anno -   ");
    iPreviousYearLabel.setHorizontalAlignment(SwingConstants.LEFT);
    iPreviousYearLabel.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 14));
    iKeysLayout.setRows(5);
    iKeysLayout.setColumns(2);
    iKeysPanel.setLayout(iKeysLayout);
    // The main panel fills the content pane. Its BorderLayout keeps the button panel along the
    // bottom edge and lets the keys panel take the remaining space.
    this.getContentPane().add(iMainPanel);
    iMainPanel.add(iButtonPanel,  BorderLayout.SOUTH);
    iButtonPanel.add(iOkButton, null);
    // This layout replaces iKeysLayout on iKeysPanel: 5 rows by 2 columns with 5-pixel gaps, exactly
    // enough cells for the ten labels.
    GridLayout vKeysLayout = new GridLayout( 5, 2 );
    vKeysLayout.setColumns(2);
    vKeysLayout.setHgap(5);
    vKeysLayout.setRows(5);
    vKeysLayout.setVgap(5);
    iKeysPanel.setLayout(vKeysLayout);
    iMainPanel.add(iKeysPanel, BorderLayout.CENTER);
    // GridLayout fills cells left to right, row by row, so these additions pair up as Help beside
    // next day, previous day beside today, next year beside previous year, F9 beside F10, and PgUp
    // beside PgDown.
    iKeysPanel.add(iHelpLabel);
    iKeysPanel.add(iNextDayLabel);
    iKeysPanel.add(iPreviousDayLabel);
    iKeysPanel.add(iTodayLabel);
    iKeysPanel.add(iNextYearLabel);
    iKeysPanel.add(iPreviousYearLabel);
    iKeysPanel.add(iNextMonthF9Label);
    iKeysPanel.add(iPreviousMonthF10Label);
    iKeysPanel.add(iPreviousMonthPgUpLabel);
    iKeysPanel.add(iNextMonthPgDownLabel);
  }

  /**
   * Called through the adapter when OK is pressed. dispose hides the dialog and releases its
   * window resources, which also ends a modal show call.
   */
  void iOkButton_actionPerformed(ActionEvent e) {
    dispose();
  }
}
