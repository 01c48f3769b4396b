package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes every event it receives to the iSave_actionPerformed method of the
 * ConfigEditorFrame it was built with.
 */
class ConfigEditorFrame_iSave_actionAdapter implements ActionListener {
  ConfigEditorFrame iAdaptee;

  ConfigEditorFrame_iSave_actionAdapter(ConfigEditorFrame aAdaptee) {
    this.iAdaptee = aAdaptee;
  }

  public void actionPerformed(ActionEvent e) {
    iAdaptee.iSave_actionPerformed(e);
  }
}
