/*
 * Test panel that embeds a native web browser and logs each mouse and browser event to the console
 * under short tags. It also blocks navigation to locations containing a fixed host fragment, and a
 * check box shows or hides the browser's menu bar. main sets the look and feel, opens the native
 * interface, builds the frame on the Swing thread, then runs the native event pump on the main
 * thread.
 */
package Telbetix.smeui.uiinternalweb;

import Telbetix.smec_s.utility.LogManager;

import chrriis.common.UIUtils;
import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserCommandEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowOpeningEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowWillOpenEvent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SimpleWebBrowserExampleWithEventTracer extends JPanel
{
	public SimpleWebBrowserExampleWithEventTracer()
	{
		super(new BorderLayout());
		JPanel webBrowserPanel = new JPanel(new BorderLayout());
		webBrowserPanel.setBorder(BorderFactory.createTitledBorder("Native Web Browser component"));
		// An empty option array creates the browser with default settings.
		final JWebBrowser webBrowser = new JWebBrowser(new NSOption[] {});
		// Mouse moves log the pointer's screen coordinates, while drags log only a tag.
		webBrowser.getNativeComponent().addMouseMotionListener(new MouseMotionListener()
		{
			@Override
			public void mouseMoved(MouseEvent e)
			{
				Point vPoint=e.getLocationOnScreen();
				LogManager.logSYSOUT("AAA: "+vPoint.x+":"+vPoint.y);
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				LogManager.logSYSOUT("BBB");

			}
		});
		// Each button and hover event logs its own two-letter tag, so the console shows the order
		// in which they fire.
		webBrowser.getNativeComponent().addMouseListener(new MouseListener(){

			@Override
			public void mouseReleased(MouseEvent e)
			{
				LogManager.logSYSOUT("AA");
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				LogManager.logSYSOUT("BB");
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				LogManager.logSYSOUT("CC");
				
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				LogManager.logSYSOUT("DD");
			}

			@Override
			public void mouseClicked(MouseEvent e)
			{
				LogManager.logSYSOUT("EE");
			}});
		// Browser events log one-letter tags, and only the location events add the URL.
		webBrowser.addWebBrowserListener(new WebBrowserListener(){

			@Override
			public void windowWillOpen(WebBrowserWindowWillOpenEvent arg0)
			{
				LogManager.logSYSOUT("A");
			}

			@Override
			public void windowOpening(WebBrowserWindowOpeningEvent arg0)
			{
				LogManager.logSYSOUT("B");
			}

			@Override
			public void windowClosing(WebBrowserEvent arg0)
			{
				LogManager.logSYSOUT("C");
			}

			@Override
			public void titleChanged(WebBrowserEvent arg0)
			{
				LogManager.logSYSOUT("D");
			}

			@Override
			public void statusChanged(WebBrowserEvent arg0)
			{
				LogManager.logSYSOUT("E");
			}

			@Override
			public void locationChanging(WebBrowserNavigationEvent arg0)
			{
				// Runs before navigation, and consume() cancels it. For a URL containing the fixed
				// fragment, the console shows F with the URL, then the refusal line, and the page
				// stays where it is.
				String vLocation = arg0.getNewResourceLocation().toString();
				LogManager.logSYSOUT("F: "+vLocation);
				if (vLocation.indexOf(".yahoo")>-1)
				{
					LogManager.logSYSOUT("E' YAHOO, non ho voglia di andarci");
					arg0.consume();
				}
			}

			@Override
			public void locationChanged(WebBrowserNavigationEvent arg0)
			{
				LogManager.logSYSOUT("G: "+arg0.getNewResourceLocation().toString());
			}

			@Override
			public void locationChangeCanceled(WebBrowserNavigationEvent arg0)
			{
				LogManager.logSYSOUT("H");
			}

			@Override
			public void loadingProgressChanged(WebBrowserEvent arg0)
			{
				LogManager.logSYSOUT("I");
			}

			@Override
			public void commandReceived(WebBrowserCommandEvent arg0)
			{
				LogManager.logSYSOUT("L");
			}});
		// The start page begins loading as soon as the panel is built.
		webBrowser.navigate("http://www.google.com");
		webBrowserPanel.add(webBrowser, BorderLayout.CENTER);
		add(webBrowserPanel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
		// OK, now we set up some button, to test the API and to show how
		// to interact with the JWebBrowser API.
		{
			// The check box starts out matching the browser's current menu bar state.
			JCheckBox menuBarCheckBox = new JCheckBox("Menu Bar", webBrowser.isMenuBarVisible());
			menuBarCheckBox.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					// SELECTED shows the menu bar and DESELECTED hides it.
					webBrowser.setMenuBarVisible(e.getStateChange() == ItemEvent.SELECTED);
				}
			});
			buttonPanel.add(menuBarCheckBox);
		}
		
		add(buttonPanel, BorderLayout.SOUTH);
	}

	public static void main(String[] args)
	{
		// Let's go "native"!
		UIUtils.setPreferredLookAndFeel();
		// The native interface must be open before any JWebBrowser is created, so this runs before
		// invokeLater.
		NativeInterface.open();

		// Invoke our code in the Swing thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Create the frame.
				final JFrame frame = new JFrame("DJ Native Swing Test");
				// Closing the frame exits the JVM, which also ends the event pump started below.
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

				frame.getContentPane().add(new SimpleWebBrowserExampleWithEventTracer(), BorderLayout.CENTER);

				// Show the frame.
				frame.setSize(800, 600);
				// The platform chooses where the window appears.
				frame.setLocationByPlatform(true);
				frame.setVisible(true);
			}
		});
		// The main thread runs the native event pump.
		NativeInterface.runEventPump();
	}
}
