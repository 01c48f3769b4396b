package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Action listener that binds four widgets, a source field, a destination field, a destination
 * label and a button, at construction and passes them with each event to Mainframe's
 * iSendOperChoice_actionPerformed.
 */
class Mainframe_iSendOperChoice_actionAdapter implements java.awt.event.ActionListener {
  Mainframe adaptee;
  JTextField iSrcTxt;
  JTextField iDstTxt;
  JLabel iDstLab;
  JButton iButt;

  Mainframe_iSendOperChoice_actionAdapter(Mainframe adaptee,
  																				JTextField aSrcTxt,
  																				JTextField aDstTxt,
  																				JLabel aDstLab,
																					JButton aButt) {
  	this.adaptee = adaptee;
    this.iSrcTxt = aSrcTxt;
    this.iDstTxt = aDstTxt;
  	this.iDstLab = aDstLab;
  	this.iButt = aButt;
  }

  public void actionPerformed(ActionEvent e) {
    // Arguments keep the constructor's order: source field, destination field, label, button.
    adaptee.iSendOperChoice_actionPerformed(e, iSrcTxt, iDstTxt, iDstLab, iButt);
  }
}
