package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes every event it receives to the iOk_actionPerformed method of the
 * ConfigEditorFrame it was built with.
 */
class ConfigEditorFrame_iOk_actionAdapter implements ActionListener {
  ConfigEditorFrame iAdaptee;

  ConfigEditorFrame_iOk_actionAdapter(ConfigEditorFrame aAdaptee) {
    this.iAdaptee = aAdaptee;
  }

  public void actionPerformed(ActionEvent e) {
    iAdaptee.iOk_actionPerformed(e);
  }
}
