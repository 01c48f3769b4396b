package Telbetix.smeui.uimainmodule.events;

/**
 * Callback that receives the XML response once an event has finished.
 */
public interface GuiEventFinishedListener
{
	/**
	 * Chiamato quando arriva la risposta a un evento
	 * @param aEvent GuiEvent sorgente
	 * @param aResult  Stringa XML di risposta
	 * @see GenericGuiEvent#getGuiEventFinishedListenerList()
	 */
	public void onFinishedGuiEvent( final GenericGuiEvent aEvent, final String aResult );
	
}
