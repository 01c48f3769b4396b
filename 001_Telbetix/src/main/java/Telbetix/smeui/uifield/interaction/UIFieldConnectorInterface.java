package Telbetix.smeui.uifield.interaction;

import Telbetix.smeui.uifield.datastructure.Sez;
import Telbetix.smeui.uifield.datastructure.Sub;
import Telbetix.smeui.uifield.interaction.datastructure.FieldConnectorConf;
import Telbetix.smeui.uifield.interaction.datastructure.FieldConnectorInput;
import Telbetix.smeui.uifield.interaction.datastructure.FieldConnectorResponse;

import java.util.ArrayList;

/**
 * Interfaccia da rispettare per strumenti (responsabili della
 * creazione dei UIField) capaci di scambiare dati con un certo sistema.
 * 
 */
public interface UIFieldConnectorInterface {

	public boolean init(Sez aSez, FieldConnectorConf aConf);

	public boolean unplug();

	public boolean ping();

	/**
	 * Invia un messaggio a Telbetix
	 * 
	 * @param aEvent
	 *            evento che indica cosa è stato generato
	 */
	public void fireEventToTelbetix(UIFieldEvent aEvent);

	/**
	 * Inserisce un listener da notificare al fine di comunicare un evento a
	 * Telbetix
	 * 
	 * @param aListener
	 */
	public void addEventListener(UIFieldEventListener aListener);

	/**
	 * Invokes the connector with key-value pairs as input
	 * 
	 * @param aInput
	 *            key-value pairs of the input
	 * @return Response containing key-value pairs
	 */
	public FieldConnectorResponse invoke(FieldConnectorInput aInput);

	/**
	 * Restituisce l'elenco delle SUB che fanno parte di questa connector
	 * 
	 * @return
	 */
	public ArrayList<Sub> getSubList();

	/**
	 * Restituisce la SUB
	 * 
	 * @param aSubId
	 * @return
	 */
	public Sub getSub(String aSubId);

	/**
	 * UIFieldConnectorAdapter.log reads getSez().getId(), so implementations using it must return
	 * a non-null Sez.
	 */
	public Sez getSez();

	/**
	 * In UIFieldConnectorAdapter, aLevel is passed unchanged to LogManager.log together with the
	 * Sez id.
	 */
	public void log(int aLevel, String aMessage);
}
