package Telbetix.smeww.TagParser;

/**
 * Errore lessicale di un tag (carattere non atteso, stringa non chiusa).
 */
public class TokenMgrError extends Error
{
    public TokenMgrError(String aMessage)
    {
        super(aMessage);
    }
}
