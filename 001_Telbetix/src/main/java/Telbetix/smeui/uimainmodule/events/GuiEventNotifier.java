package Telbetix.smeui.uimainmodule.events;

public interface GuiEventNotifier
{
	
	public void addGuiListener(GuiEventListener aListener);
	
	/**
	 * Takes no argument and drops every registered listener at once.
	 */
	public void removeGuiListeners();

	public void notifyToAllGuiListener( final GenericGuiEvent aGuinEvent );
	
	/**
	 * Richiede la notifica a tutti gli implementatori il testo con i dettagli di stampa della funzione
	 * @param aText Testo
	 */
	public void notifyFunctionPreviewText(String aText);

}
