/*
 * Dialog that puts a SwingCalendarControl in the center of a border layout and shows it at 300 by
 * 300 as soon as it is constructed.
 */
package Telbetix.smec_s.utility.calendar;

import Telbetix.smec_s.utility.LogManager;

import java.awt.BorderLayout;
import java.beans.Beans;

import javax.swing.JDialog;

public class SwingCalendarDialog extends JDialog
{
    BorderLayout iContentLayout;
    SwingCalendarControl iCalendar = null;

    public SwingCalendarDialog()
    {
	// The dialog is shown while still non-modal, so show() returns at once and focus can be
	// requested. Modality is set only after that.
	setModal(false);
	try {
	    jbInit();
	} catch(Exception e) {
	    LogManager.error(e);
	}
	iCalendar = new SwingCalendarControl();
	getContentPane().add("Center", iCalendar);
	setSize(300,300);
	show();
	iCalendar.requestFocus();
	setModal(true);
    }

    public static void main(String[] args)
    {
	new SwingCalendarDialog();
    }

    /**
     * A failure here is only logged by the constructor, and the content pane keeps its default
     * layout.
     */
    private void jbInit() throws Exception
    {
	iContentLayout = (BorderLayout)Beans.instantiate(getClass().getClassLoader(), BorderLayout.class.getName());
	this.getContentPane().setLayout(iContentLayout);
    }
}
