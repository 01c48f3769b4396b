/*
 * Forwards the OK button's action events to the filter dialog's OK handler, which applies the
 * hide-or-show filter and closes the dialog.
 */
package Telbetix.smeui.uitable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UITableFilterDialog_iOKButton_actionAdapter implements ActionListener 
{
    UITableFilterDialog adaptee;

    UITableFilterDialog_iOKButton_actionAdapter(UITableFilterDialog adaptee) 
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
	
	{
        adaptee.iOKButton_actionPerformed(e);
    }
}
