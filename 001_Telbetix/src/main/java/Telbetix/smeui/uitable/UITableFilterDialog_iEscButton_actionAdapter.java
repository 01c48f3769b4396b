/*
 * Forwards the ESC button's action events to the filter dialog's ESC handler, which closes the
 * dialog without filtering.
 */
package Telbetix.smeui.uitable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UITableFilterDialog_iEscButton_actionAdapter implements ActionListener 
{
    UITableFilterDialog adaptee;

    UITableFilterDialog_iEscButton_actionAdapter(UITableFilterDialog adaptee) 
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
        adaptee.iEscButton_actionPerformed(e);
    }
}
