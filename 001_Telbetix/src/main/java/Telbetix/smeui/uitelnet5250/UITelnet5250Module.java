/*
 * A module panel embeds a TN5250j terminal inside the main GUI. The constructor builds the same
 * host, port and fixed session properties as the standalone dialog, opens and connects the
 * session, and calls requestFunction. requestFunction types the user's credentials only when the
 * requested function is ATT. CTRL-F12 is registered as a custom action that calls undo. Both undo
 * variants disconnect the session and clear MainGuiFrame.TELNET_5250_FRAME before handing over to
 * the parent.
 */
package Telbetix.smeui.uitelnet5250;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommand.UIAbstractAction;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.CustomActionKeyFunction;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.tn5250j.Session5250;
import org.tn5250j.SessionGUI;
import org.tn5250j.TN5250jConstants;
import org.tn5250j.framework.common.SessionManager;
import org.tn5250j.tools.LangTool;

public class UITelnet5250Module extends AbstractModulePanel implements TN5250jConstants
{
	private static final long serialVersionUID = 5521731529832680107L;

	/**
	 * Because DEBUG is true, each undo writes a disconnect message to standard output.
	 */
	private static boolean DEBUG = true;
	
	BorderLayout borderLayout1 = new BorderLayout();
	Session5250 iSession = null;
	SessionGUI iSessionGUI = null;
	MainGuiFrame iMainGuiFrame = null;
	
	/**
	 * Costruttore
	 */
	public UITelnet5250Module(MainGuiFrame aFrame, UIFunInputStructure aFunInput)
	{	
		super(aFrame,aFunInput);
		this.setLayout(new BorderLayout());
		
		Properties vSessProps = new Properties();
		
		// The host is *5250_IP when it is not blank, otherwise the main frame's system name.
		if (!StringUtility.isEmptyString(UIVariableManager.getVarValue("*5250_IP"))) {
			UIVariableManager.getVarValue("*5250_IP");
			vSessProps.put("SESSION_HOST", UIVariableManager.getVarValue("*5250_IP"));
		} else
			vSessProps.put("SESSION_HOST", MainGuiFrame.getSystem());

		// A port that is not numeric is logged and left out of the properties. The session is
		// still opened.
		if (!StringUtility.isEmptyString(UIVariableManager.getVarValue("*5250_PORT"))) {
			try {
				// verifica che la porta sia numerica
				Integer.parseInt(UIVariableManager.getVarValue("*5250_PORT"));
				vSessProps.put("SESSION_HOST_PORT", UIVariableManager.getVarValue("*5250_PORT"));
			} catch (NumberFormatException vExc) {
				LogManager.error("Telnet5250 module: unvalid value for variable *5250_PORT.");
			}
		}

		// These fixed settings match the ones used by the standalone 5250 dialog.
		vSessProps.put("SESSION_CODE_PAGE", "280");
		vSessProps.put("SESSION_SCREEN_SIZE", "1");
		vSessProps.put("SESSION_TN_ENHANCED", "1");
		
		LangTool.init();
		
		//inizializza la sessione (ma non ancora la connessione
		SessionManager vManager = SessionManager.instance();
		String sessType = "";
		String sessName = "";
		sessType = "";
		sessName = "Telnet5250";
		iSession = vManager.openSession(vSessProps, sessType, sessName);
		iSessionGUI = new SessionGUI(iSession);
		iSessionGUI.grabFocus();
		
		// The connection and the credential keystrokes both happen inside the constructor, before
		// the terminal component is added to this panel.
		iSession.connect();
		this.requestFunction();
		
		this.add(iSessionGUI,BorderLayout.CENTER);
	}
	
	
	public void doAfterShowInitialization() 
	{
		// The reminder names CTRL-F12, the key bound to undo in getAddedCustomActionList.
		JOptionPane.showMessageDialog(this, "<html>Ricorda: per chiudere la sessione 5250 usa <b>CTRL-F12</b></html>");
	}

	/**
	 * Invia le credenziali di accesso se la funzione richiesta e' ATT
	 */
	public void requestFunction()
	{
		// For any function other than ATT an empty string is still passed to sendKeys, so nothing
		// is typed.
		String vFunctionReq = "";
		if(this.getFunInputStructure().getFunzione().equals("ATT"))
		{
			// As in the dialog, a 10-character user name needs no field exit because it fills the
			// user field. Shorter names get "[fldext]" before the password.
			if(MainGuiFrame.getUser().length()==10) vFunctionReq = MainGuiFrame.getUser() + MainGuiFrame.getPassword() + "[fldext]";
			else vFunctionReq = MainGuiFrame.getUser() + "[fldext]" + MainGuiFrame.getPassword() + "[fldext]";
		}
		iSession.getScreen().sendKeys(vFunctionReq);
	}
	
	/**
	 * Comportamento aggiuntivo dei tasti funzione
	 */
	public ArrayList<CustomActionKeyFunction> getAddedCustomActionList()
	{
		ArrayList<CustomActionKeyFunction> vRetTable = new ArrayList<CustomActionKeyFunction>();
		
		//AZIONE: UNDO (CTRL-F12)
		KeyStroke vCTRLF12Stroke = KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.CTRL_DOWN_MASK, true);
		FunctionKeyObject vCTRLF12ButtonKey = new FunctionKeyObject(vCTRLF12Stroke, "Undo");
		UIAbstractAction vCTRLF12Action = new UIAbstractAction(this){
			private static final long serialVersionUID = -8538914776799811140L;

			public void performLoocupAction(){ UITelnet5250Module.this.undo(); }
		};
		// The list has exactly one entry, the CTRL-F12 undo binding.
		vRetTable.add(this.getCustomActionHashRow(vCTRLF12Stroke, vCTRLF12ButtonKey, vCTRLF12Action));
		return vRetTable;
	}
	
	/**
	 * Rimetti il focus sul module
	 */
	public void requestFocus()
	{
		// Focus is redirected to the terminal component so typed keys go to the 5250 session
		// instead of the panel.
		iSessionGUI.requestFocus();
	};
	
	/**
	 * Chiusura del module
	 */
	public void undo()
	{
		if(DEBUG) LogManager.logSYSOUT("Disconnetti 5250");
		// The session is disconnected unconditionally, before the parent undo closes the module.
		iSession.disconnect();
		// Clearing this static reference happens in both undo variants.
		MainGuiFrame.TELNET_5250_FRAME = null;
		super.undo();
	}
	
	/**
	 * Chiusura del module
	 */
	public void undo(boolean aRefreshRequested)
	{
		if(DEBUG) LogManager.logSYSOUT("Disconnetti 5250");
		iSession.disconnect();
		MainGuiFrame.TELNET_5250_FRAME = null;
		// This variant differs from undo() only in passing the refresh flag on to the parent.
		super.undo(aRefreshRequested);
	}
	
	/**
	 * Ritorna il titolo 1 da stampare nella testata
	 */
	public String getTitolo1()
	{
		// The first header title is a constant and does not depend on the connected system.
		return "AS/400 command menù";
	}

	
	/**
	 * Ritorna il titolo 2 da stampare nella testata
	 */
	public String getTitolo2()
	{
		return "";
	}
	
	/**
	 * Per le tab nell'apposito menu
	 */
	public boolean isMenuModule(){ return true; }
	
	/**
	 * Ritorna il codice del module
	 */
	public String getModuleCode()
	{
		// This fixed code identifies the module to the main frame.
		return "TELNET5250_MODULE";
	}
}
