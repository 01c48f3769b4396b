/*
 * Passes the frame's window-closing event to ExternalSocketServerTest.this_windowClosing, which
 * stops the listener and exits.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExternalSocketServerTest_this_windowAdapter extends WindowAdapter {
	ExternalSocketServerTest adaptee;

	ExternalSocketServerTest_this_windowAdapter(ExternalSocketServerTest adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}
}
