package Telbetix.smeui.uifield.interaction;

/**
 * Interfaccia da rispettare per tutti i listener che si registrano su un
 * UIField Il sistema responsabile della lattura comunica quando un evento di
 * interesse di Telbetix si verifica.
 */
public interface UIFieldEventListener {
	/**
	 * La comunicazione deve avvenire attra mite N coppie chiave/valore + un
	 * messaggio di tipo stringa.
	 * 
	 * @param aEvent
	 *            evento che indica cosa è stato generato, con le coppie
	 *            (Nomecampo,Valore) del messaggio da inviare a Telbetix
	 */
	public String fieldEventPerformed(UIFieldEvent aEvent);
}
