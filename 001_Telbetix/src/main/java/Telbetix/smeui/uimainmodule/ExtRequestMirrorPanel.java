package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.LogManager;

import java.awt.BorderLayout;
import java.awt.Color;

/**
 * Classe che rappresenta il pannello specchiato relativo a una richiesta
 * esterna di oggetto
 */
public class ExtRequestMirrorPanel extends AbstractModulePanel
{	
	/**
	 * oggetto che rappresenta la "catena di richiamo" che ha causato la
	 * visualizzazione di questo pannello
	 */
	private UIExternalObjRequest iExtObjRequest;

	/**
	 * memorizza la porta del modulo esterno
	 */
	private int iExtModulePort=-1;
	
	/**
	 * Costruttore
	 * @param aMainFrame main frame
	 * @param aExtRequest oggetto wrapper di richiamo
	 */
	public ExtRequestMirrorPanel(MainGuiFrame aMainFrame, UIExternalObjRequest aExtRequest) 
	{
		// aExtRequest must not be null, since it is read before any field is set.
		super(aMainFrame, aExtRequest.getFunInputStructure());
		iExtObjRequest = aExtRequest;
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		// Stack code and external port are copied once here, so later changes to the request are
		// not reflected.
		setStackCode(iExtObjRequest.getStackCode());
		// The port stays -1 only if construction did not complete.
		iExtModulePort = iExtObjRequest.getExternalModulePort();
	}

	/* (non-Javadoc)
	 * @see Telbetix.smeui.uimainmodule.AbstractModulePanel#isMenuModule()
	 */
	public boolean isMenuModule() 
	{
		// Reported as a menu module even though it only mirrors an external request.
		return true;
	}

	/* (non-Javadoc)
	 * @see Telbetix.smeui.uimainmodule.AbstractModulePanel#getModuleCode()
	 */
	public String getModuleCode() 
	{
		// Fixed marker code, because this panel has no module of its own.
		return "NULL_MODULE";
	}

	/* (non-Javadoc)
	 * @see Telbetix.smeui.uimainmodule.AbstractModulePanel#undo()
	 */
	public void undo() 
	{
		// Nothing to roll back locally; undo only notifies listeners.
		notifyUndo();
	}

	/* (non-Javadoc)
	 * @see Telbetix.smeui.uimainmodule.AbstractModulePanel#getTitolo1()
	 */
	public String getTitolo1() 
	{
		return "";
	}

	/* (non-Javadoc)
	 * @see Telbetix.smeui.uimainmodule.AbstractModulePanel#getTitolo2()
	 */
	public String getTitolo2() 
	{
		return "";
	}

	/* (non-Javadoc)
	 * @see Telbetix.smeui.uimainmodule.AbstractModulePanel#initializePreferredPanel()
	 */
	public void initializePreferredPanel() 
	{
	}
	
	public UIExternalObjRequest getExtObjRequest() 
	{
		return iExtObjRequest;
	}
	
	/**
	 * Does not call the superclass, so focus is never actually requested; the call is only logged.
	 */
	public void requestFocus()
	{
		LogManager.logSYSOUT("REQUEST_FOCUS_EXT");
	}

	/**
	 * @return the iExtModulePort
	 */
	public int getExternalModulePort() 
	{
		return iExtModulePort;
	}

	@Override
	public void onAutoClose() 
	{
		
	}
}
