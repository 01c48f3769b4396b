/*
 * Forwards every mouse click on the dialog's tree to SelectionRulesTreeDialog.jTree_mouseClicked,
 * which ignores all but double clicks.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionRulesTreeDialog_jTree1_mouseAdapter extends MouseAdapter
{
  SelectionRulesTreeDialog adaptee;

  SelectionRulesTreeDialog_jTree1_mouseAdapter(SelectionRulesTreeDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    adaptee.jTree_mouseClicked(e);
  }
}
