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

/**
 * Dialog listing the calendar key shortcuts as a 5 by 2 grid of labels above a right-aligned OK
 * button.
 */
public class HelpDialog extends JDialog {

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1;
  JButton iOkButton;
  FlowLayout flowLayout1;
  JPanel jPanel2;
  JLabel jLabel1;
  JLabel jLabel2;
  JLabel jLabel3;
  JLabel jLabel4;
  JLabel jLabel5;
  JLabel jLabel6;
  JLabel jLabel7;
  JLabel jLabel8;
  JLabel jLabel9;
  JLabel jLabel10;
  GridLayout gridLayout1;

  public HelpDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // If jbInit throws, the error is only logged and setSize is skipped, so the dialog keeps its
    // default size.
    try {
      jbInit();
      this.setSize( 450, 300 );
    }
    catch(Exception ex) {
      LogManager.error( ex );
    }
    // These must follow jbInit, which is where both panels are created.
    jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    jPanel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
  }

  /**
   * No owner frame, empty title, not modal.
   */
  public HelpDialog() {
    this( null, "", false );
  }

  /**
   * Beans.instantiate creates each component by class name through this class's loader and returns
   * Object, hence the casts.
   */
  void jbInit() throws Exception {
    jPanel1 = (JPanel)Beans.instantiate(this.getClass().getClassLoader(), JPanel.class.getName());
    iOkButton = (JButton)Beans.instantiate(this.getClass().getClassLoader(), JButton.class.getName());
    flowLayout1 = (FlowLayout)Beans.instantiate(this.getClass().getClassLoader(), FlowLayout.class.getName());
    jPanel2 = (JPanel)Beans.instantiate(this.getClass().getClassLoader(), JPanel.class.getName());
    jLabel1 = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    jLabel2 = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    jLabel3 = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    jLabel4 = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    jLabel5 = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    jLabel6 = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    jLabel7 = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    jLabel8 = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    jLabel9 = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    jLabel10 = (JLabel)Beans.instantiate(this.getClass().getClassLoader(), JLabel.class.getName());
    gridLayout1 = (GridLayout)Beans.instantiate(this.getClass().getClassLoader(), GridLayout.class.getName());
    panel1.setLayout(borderLayout1);
    jPanel1.setLayout(flowLayout1);
    iOkButton.setText("OK");
    // The icon file is looked up relative to this class's package.
    iOkButton.setIcon(new ImageIcon(HelpDialog.class.getResource("okcheck.gif")));
    iOkButton.addActionListener(new HelpDialog_iOkButton_actionAdapter(this));
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    jPanel2.setBackground(Color.white);
    // Style 0 is plain. With the Monospaced font, labels padded with trailing spaces to 25
    // characters all take the same text width.
    jLabel1.setText("F1 = Help                ");
    jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel1.setRequestFocusEnabled(false);
    jLabel1.setFont(new java.awt.Font("Monospaced", 0, 14));
    jLabel2.setText("F10 = Mese -             ");
    jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2.setFont(new java.awt.Font("Monospaced", 0, 14));
    jLabel3.setText("PGUP = Mese -            ");
    jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel3.setFont(new java.awt.Font("Monospaced", 0, 14));
    jLabel4.setText("Shift-PGDOWN, F7 = Anno +");
    jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel4.setFont(new java.awt.Font("Monospaced", 0, 14));
    jLabel5.setText("PGDOWN = Mese +          ");
    jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel5.setFont(new java.awt.Font("Monospaced", 0, 14));
    jLabel6.setText("F9 = Mese +              ");
    jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel6.setFont(new java.awt.Font("Monospaced", 0, 14));
    jLabel7.setText("F5 = Oggi                ");
    jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel7.setFont(new java.awt.Font("Monospaced", 0, 14));
    jLabel8.setText("RIGHT, F2 = Giorno +");
    jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel8.setFont(new java.awt.Font("Monospaced", 0, 14));
    jLabel9.setText("LEFT, F4 = Giorno -");
    jLabel9.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel9.setFont(new java.awt.Font("Monospaced", 0, 14));
    jLabel10.setText("Shift-PGUP, F8= Anno -   ");
    jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel10.setFont(new java.awt.Font("Monospaced", 0, 14));
    gridLayout1.setRows(5);
    gridLayout1.setColumns(2);
    jPanel2.setLayout(gridLayout1);
    this.getContentPane().add(panel1);
    panel1.add(jPanel1,  BorderLayout.SOUTH);
    jPanel1.add(iOkButton, null);
    // This layout replaces gridLayout1 on jPanel2: 5 rows by 2 columns with 5-pixel gaps, exactly
    // enough cells for the ten labels.
    GridLayout jPanel2Layout = new GridLayout( 5, 2 );
    jPanel2Layout.setColumns(2);
    jPanel2Layout.setHgap(5);
    jPanel2Layout.setRows(5);
    jPanel2Layout.setVgap(5);
    jPanel2.setLayout(jPanel2Layout);
    panel1.add(jPanel2, BorderLayout.CENTER);
    // GridLayout fills row by row, left to right, so this order sets the pairs: F1 with RIGHT/F2,
    // LEFT/F4 with F5, Shift-PGDOWN/F7 with Shift-PGUP/F8, F9 with F10, PGUP with PGDOWN.
    jPanel2.add(jLabel1);
    jPanel2.add(jLabel8);
    jPanel2.add(jLabel9);
    jPanel2.add(jLabel7);
    jPanel2.add(jLabel4);
    jPanel2.add(jLabel10);
    jPanel2.add(jLabel6);
    jPanel2.add(jLabel2);
    jPanel2.add(jLabel3);
    jPanel2.add(jLabel5);
  }

  /**
   * Closes the dialog and frees its window resources.
   */
  void iOkButton_actionPerformed(ActionEvent e) {
    dispose();
  }
}
