package Telbetix.smens.frame;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Change listener that passes each state change event it receives, plus the text field stored at
 * construction, to Mainframe's iTabbedPane_stateChanged.
 */
class Mainframe_jTabbedPane1_changeAdapter implements javax.swing.event.ChangeListener {
  JTextField iTxt;
	Mainframe adaptee;
  
	Mainframe_jTabbedPane1_changeAdapter(Mainframe aFrame,JTextField aTxt) {
  	iTxt = aTxt;
  	adaptee = aFrame;
  }

  public void stateChanged(ChangeEvent e) {
  	adaptee.iTabbedPane_stateChanged(e,iTxt);
  }
}
