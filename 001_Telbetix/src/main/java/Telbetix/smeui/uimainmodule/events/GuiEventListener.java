package Telbetix.smeui.uimainmodule.events;

import java.util.EventListener;

/**
 * Receiver of GUI events and of function print-preview text; each event may arrive from a non-AWT
 * thread.
 */
public interface GuiEventListener extends EventListener
{
	/**
	 * Richiede all'implementazione in ascolto di un evento UI. Questo può essere creato anche da un altro thread
	 * ma il metodo implementato deve essere sicuro e garantire il lancio all'interno di un thread AWT 
	 * @param aEvent Evento
	 */
	public void guiActionRequested( GenericGuiEvent aEvent );
	
	/**
	 * Notifica agli implementatori che è disponibile l'anteprima di stampa per la funzione presente
	 * @param aText Testo della funzione dell'anteprima
	 */
	public void notifyFunctionPreviewText(String aText);
}
