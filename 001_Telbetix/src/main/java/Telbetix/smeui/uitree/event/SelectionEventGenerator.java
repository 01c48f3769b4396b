package Telbetix.smeui.uitree.event;

/**
 * Source of SelectionEvent notifications for the listeners registered through
 * addSelectionEventListener.
 */
public interface SelectionEventGenerator 
{
	//Notifica ad ogni listener l'evento generato
	public void notifyToAllListener(SelectionEvent aEvent);
	
	//Aggiunge un utilizzatore che è in attesa di eventi
	public void addSelectionEventListener(SelectionEventListener aListener);
}
