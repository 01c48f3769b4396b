/*
 * Holds a decoded function input. When performLoocupAction is called, it turns that input into a
 * GenericGuiEvent and hands it to the GUI listener from a SwingWorker. An optional finished
 * listener, null with the three-argument constructor, is attached to the event before dispatch.
 * Nothing is dispatched if the listener, the function or the decoded event is null.
 */
package Telbetix.smeui.uicommand;

import Telbetix.smec_s.utility.SwingWorker;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;

public class UILoocupAction extends UIAbstractAction {
	private static final long serialVersionUID = 1L;
	private UIFunInputStructure iFunzione;
	private GuiEventListener iGuiEventListener;
	private GuiEventFinishedListener iGuiEventFinishedListener;
	
	public UILoocupAction( AbstractModulePanel aPane , UIFunInputStructure aFunzione, GuiEventListener aGuiEventListener )
	{
		this( aPane, aFunzione, aGuiEventListener, null );
	}
	public UILoocupAction( AbstractModulePanel aPane , UIFunInputStructure aFunzione, GuiEventListener aGuiEventListener, GuiEventFinishedListener aGuiEventFinishedListener )
	{
		super( aPane );
		iGuiEventListener = aGuiEventListener;
		iFunzione = aFunzione;	
		iGuiEventFinishedListener = aGuiEventFinishedListener;
		
	}
	public void performLoocupAction() 
	{
		// construct returns null, so results reach the caller only through the listeners.
		SwingWorker vWorker;
		vWorker = new SwingWorker()
		{
				public Object construct()
				{
					GenericGuiEvent vEvt = new FunctionToGuiEventDecoder( iGuiEventListener ).getGuiEvent( iFunzione );
					if( iGuiEventListener != null && vEvt != null && iFunzione != null )
					{
						if( iGuiEventFinishedListener != null )
						{
							// Attached before guiActionRequested, so the finished listener is
							// already on the event when the event is handled.
							vEvt.addGuiEventFinishedListener(iGuiEventFinishedListener );
						}
						iGuiEventListener.guiActionRequested( vEvt );
					}
					return null;
				}
		};
		vWorker.start();		
	}
	public UIFunInputStructure getFunInputStructure() {
		return iFunzione;
	}	

}
