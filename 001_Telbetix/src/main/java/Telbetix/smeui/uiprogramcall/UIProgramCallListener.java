package Telbetix.smeui.uiprogramcall;

/**
 * Interfaccia che modella soggetti che richiedono al 5250 l'esecuzione
 * di un RPG  
 * 
 **/
public interface UIProgramCallListener {	
	/**
	 * Callback method che viene invocata in modo asincrono quando il 5250 ritorna
	 * il risultato dell'input immesso. 
	 * 
	 * @param aRispostaDal5250
	 */
	public void returnedAnswerFromProgramCall(String aRispostaDal5250);
}
