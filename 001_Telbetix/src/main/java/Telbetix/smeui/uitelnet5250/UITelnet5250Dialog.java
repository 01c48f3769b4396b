/*
 * A standalone frame hosts a TN5250j terminal session to the host. All setup happens in the
 * constructor, in this order: build session properties, open the session, size and show the
 * window, connect, then type the main frame's user and password into the sign-on screen. Closing
 * the window disconnects a live session, disposes the frame and gives focus back to the main
 * frame.
 */
package Telbetix.smeui.uitelnet5250;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JFrame;

import org.tn5250j.Session5250;
import org.tn5250j.SessionGUI;
import org.tn5250j.TN5250jConstants;
import org.tn5250j.framework.common.SessionManager;
import org.tn5250j.tools.LangTool;

public class UITelnet5250Dialog extends JFrame implements TN5250jConstants
{
	BorderLayout borderLayout1 = new BorderLayout();
	Session5250 iSession = null;
	SessionGUI iSessionGUI = null;
	MainGuiFrame iMainGuiFrame = null;
	
	public UITelnet5250Dialog(MainGuiFrame aFather)
	{
		iMainGuiFrame = aFather;
		
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
			}
			
			public void windowClosing(WindowEvent e)
			{
				// The session is disconnected only when it exists and is still connected. The
				// window is disposed in every case.
				if(iSession!= null && iSession.isConnected()) iSession.disconnect();
				UITelnet5250Dialog.this.dispose();
				iMainGuiFrame.requestFocus();
			}
			
			public void windowOpened(WindowEvent e)
			{
			} 
			
			public void windowIconified(WindowEvent e)
			{
			}
			
			public void windowDeiconified(WindowEvent e)
			{
			}
			
			public void windowActivated(WindowEvent e)
			{
			}
			
			public void windowDeactivated(WindowEvent e)
			{
			}
		});
		
		Properties vSessProps = new Properties();
		
		// A blank *5250_IP variable falls back to the main frame's system name as host.
		if (!StringUtility.isEmptyString(UIVariableManager.getVarValue("*5250_IP"))) {
			UIVariableManager.getVarValue("*5250_IP");
			vSessProps.put("SESSION_HOST", UIVariableManager.getVarValue("*5250_IP"));
		} else
			vSessProps.put("SESSION_HOST", MainGuiFrame.getSystem());

		// The port property is set only when the variable parses as an integer. A non-numeric
		// value is logged and no port property is set.
		if (!StringUtility.isEmptyString(UIVariableManager.getVarValue("*5250_PORT"))) {
			try {
				// verifica che la porta sia numerica
				Integer.parseInt(UIVariableManager.getVarValue("*5250_PORT"));
				vSessProps.put("SESSION_HOST_PORT", UIVariableManager.getVarValue("*5250_PORT"));
			} catch (NumberFormatException vExc) { LogManager.error("Telnet5250 module: unvalid value for variable *5250_PORT."); }
		}

		// Code page, screen size and enhanced-telnet settings are fixed and do not depend on any
		// variable.
		vSessProps.put("SESSION_CODE_PAGE", "280");
		vSessProps.put("SESSION_SCREEN_SIZE", "1");
		vSessProps.put("SESSION_TN_ENHANCED", "1");
		
		LangTool.init();
		//inizializza la sessione (ma non ancora la connessione
		SessionManager vManager = SessionManager.instance();
		String sessType = "";
		String sessName = "";
		sessType = "";
		sessName = "Loocup 5250 wrapper for TN5250j 0.6";
		iSession = vManager.openSession(vSessProps, sessType, sessName);

		iSessionGUI = new SessionGUI(iSession);
		Dimension vScrDim = Toolkit.getDefaultToolkit().getScreenSize();
		// The terminal is 80 pixels shorter than the screen, with a 4:3 width. For a screen 1080
		// high this gives 1000 high and (1000*4)/3 = 1333 wide, using integer division.
		int vY = vScrDim.height - 80;
		int vX = (vY * 4) / 3;
		iSessionGUI.setPreferredSize(new Dimension(vX, vY));
		this.getContentPane().add(iSessionGUI);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(iSessionGUI, BorderLayout.CENTER);
		this.pack();
		setTitle("Connected to " + MainGuiFrame.getSystem() + " - Loocup telnet wrapper for TN5250j 0.6");
		setVisible(true);
		
		// Connection starts only after the frame is packed and visible, so the terminal component
		// is on screen when the host answers.
		iSessionGUI.connect();
		String vFunctionReq = null;
		// A 10-character user name fills the sign-on user field, so no field exit is sent after
		// it. A shorter name such as "ABC" sends "ABC[fldext]" followed by the password and
		// "[fldext]".
		if(MainGuiFrame.getUser().length()==10) vFunctionReq = MainGuiFrame.getUser() + MainGuiFrame.getPassword() + "[fldext]";
		else vFunctionReq = MainGuiFrame.getUser() + "[fldext]" + MainGuiFrame.getPassword() + "[fldext]";
		iSession.getScreen().sendKeys(vFunctionReq);
	}
}
