package Telbetix.smeui.uimainmodule;

/**
 * Classe che rappresenta l'eccezione di errore generata quando non è possibile 
 * leggere il primo menù della catena
 */
public class ErrorReadingFirstMenuException extends Exception 
{

	/**
	 * The message is passed unchanged to Exception and returned by getMessage.
	 */
	public ErrorReadingFirstMenuException(String aMessage) 
	{
		super(aMessage);
	}
}
