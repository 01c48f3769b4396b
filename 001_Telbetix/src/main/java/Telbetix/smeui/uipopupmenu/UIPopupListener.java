/*
 * Turns a menu or popup activation into a GUI event. The stored execution string gets a K(...)
 * suffix chosen from the click modifiers or the popup and preview flags. It is then decoded into
 * an event, which is tagged with this listener's node data and broadcast through the notifier. The
 * shorter constructors chain to the full one, passing the notifier itself as event source and
 * false for any missing flag. A wait cursor shows on iFather during the work only after setFather
 * was called.
 */
package Telbetix.smeui.uipopupmenu;

import Telbetix.smec_s.utility.CursorUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventNotifier;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.JOptionPane;

public class UIPopupListener implements ActionListener {

	/**
	 * Stays null unless setFather is called, and only then do the cursor changes happen.
	 */
	protected Window iFather=null;
	protected Object iSource=null;
	protected GuiEventNotifier iGuiEventNotifier=null;
	//parametri
	protected String iTipo;
	protected String iParametro;
	protected String iCodice;
	protected String iIcona;
	protected String iTesto;
	protected String iExecString;
	protected String[] iArrayValori;

	protected boolean iPopup = false;
	protected boolean iPreview = false;

	public UIPopupListener(Object aSource, GuiEventNotifier aGuiEventNotifier, String aTipo, String aParametro, String aCodice, String aTesto, String aIcona, String aExecString,
			String[] aArrayValori, boolean aPopup, boolean aPreview) {
		super();
		iSource = aSource;
		iGuiEventNotifier = aGuiEventNotifier;
		iTipo = aTipo;
		iParametro = aParametro;
		iCodice = aCodice;
		iTesto = aTesto;
		iIcona = aIcona;
		iExecString = aExecString;
		iArrayValori = aArrayValori;
		iPopup = aPopup;
		iPreview = aPreview;
	}
	
	public UIPopupListener(GuiEventNotifier aGuiEventNotifier, String aTipo, String aParametro, String aCodice, String aTesto, String aIcona, String aExecString,
			String[] aArrayValori, boolean aPopup, boolean aPreview)
	{
		// The notifier doubles as the source handed to FunctionToGuiEventDecoder.
		this(aGuiEventNotifier, aGuiEventNotifier, aTipo, aParametro, aCodice, aTesto, aIcona, aExecString,
				aArrayValori, aPopup, aPreview);
	}

	public UIPopupListener(GuiEventNotifier aGuiEventNotifier, String aTipo, String aParametro, String aCodice, String aTesto, String aIcona, String aExecString,
			String[] aArrayValori, boolean aPopup)
	{
		this(aGuiEventNotifier, aTipo, aParametro, aCodice, aTesto, aIcona, aExecString,
				aArrayValori, aPopup, false);
	}

	public UIPopupListener(GuiEventNotifier aGuiEventNotifier, String aTipo, String aParametro, String aCodice, String aTesto, String aIcona, String aExecString,
			String[] aArrayValori)
	{
		this(aGuiEventNotifier, aTipo, aParametro, aCodice, aTesto, aIcona, aExecString,
				aArrayValori, false, false);
	}

	public void setFather(Window aFather) {
		iFather = aFather;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (iFather !=null) {
			CursorUtility.setWaitCursor(iFather);
		}
		// Local copy, so the suffix never builds up on iExecString across clicks.
		String vExecString = iExecString;
		// modifier values include the left mouse button mask
		if (e.getModifiers() == (InputEvent.ALT_MASK | InputEvent.BUTTON1_MASK))
		{
			vExecString = vExecString + "K(100)";
		}
		else if (e.getModifiers() == (InputEvent.CTRL_MASK | InputEvent.BUTTON1_MASK) || iPreview)
		{
			vExecString = vExecString + "K(010)";
		}
		else if(e.getModifiers() == (InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK) || iPopup)
		{
			vExecString = vExecString + "K(001)";
		}
		FunctionToGuiEventDecoder vFunToEvent = new FunctionToGuiEventDecoder(iSource);
		// The last argument is description text such as "Open: T - P - C", built from text, type,
		// parameter and code.
		GenericGuiEvent vGuiEvent =vFunToEvent.getGuiEvent(vExecString,iArrayValori, null, iTesto +": " +iTipo+" - " +iParametro +" - " +iCodice);

		if (vGuiEvent !=null) {
			// These setters put this node's data on the event whatever the decoder filled in.
			vGuiEvent.setTipo(iTipo);
			vGuiEvent.setParametro(iParametro);
			vGuiEvent.setCodice(iCodice);
			vGuiEvent.setTesto(iTesto);
			vGuiEvent.setIcona(iIcona);
			iGuiEventNotifier.notifyToAllGuiListener(vGuiEvent);
		}
		else {
			// When no event is produced, the error message shows the execution string with its
			// suffix.
			JOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0200",vExecString), LangManager.getMessage("MSG.0002"), JOptionPane.ERROR_MESSAGE );//$NON-NLS-1$ //$NON-NLS-2$
		}

		if (iFather !=null) {
			CursorUtility.setDefaultCursor(iFather);
		}

	}

}
