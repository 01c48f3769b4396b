package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards each event it receives to the iAnnulla_actionPerformed handler of
 * the ConfigEditorFrame given at construction.
 */
class ConfigEditorFrame_iAnnulla_actionAdapter implements java.awt.event.ActionListener {
	  ConfigEditorFrame iAdaptee;

  ConfigEditorFrame_iAnnulla_actionAdapter(ConfigEditorFrame aAdaptee) {
    this.iAdaptee = aAdaptee;
  }

  public void actionPerformed(ActionEvent e) {
    iAdaptee.iAnnulla_actionPerformed(e);
  }
}
