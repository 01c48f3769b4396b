package Telbetix.smeui.wscspi.datastructure.interfaces;

/**
 * Sub di una sezione: variabili, metodo e messaggio
 */
public interface SubInterface {

	String getId();

	SubConfInterface getConf();

	String getName();

	SubMessageInterface getMessage();

	SubMetInterface getMet();
}
