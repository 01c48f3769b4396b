package Telbetix.smeww.TagParser;

/**
 * Errore di sintassi di un tag (parametro senza "=" o senza valore).
 */
public class ParseException extends Exception
{
    public ParseException()
    {
        super();
    }

    public ParseException(String aMessage)
    {
        super(aMessage);
    }
}
