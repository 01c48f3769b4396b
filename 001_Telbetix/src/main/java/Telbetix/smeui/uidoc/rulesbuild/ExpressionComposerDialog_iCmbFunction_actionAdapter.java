/*
 * Forwards action events from the function combo box to
 * ExpressionComposerDialog.iCmbFunction_actionPerformed, outside the dialog's button-label
 * dispatch in actionPerformed.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpressionComposerDialog_iCmbFunction_actionAdapter implements ActionListener
{
	ExpressionComposerDialog adaptee;

	ExpressionComposerDialog_iCmbFunction_actionAdapter(ExpressionComposerDialog adaptee)
	{
	  this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e)
	{
	  adaptee.iCmbFunction_actionPerformed(e);
	}
 }
