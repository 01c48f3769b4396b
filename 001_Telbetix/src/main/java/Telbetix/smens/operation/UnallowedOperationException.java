package Telbetix.smens.operation;

/**
 * Sollevata quando un'operazione viene costruita con un tipo o sottotipo non ammesso.
 */
public class UnallowedOperationException extends Exception
{
  /** Tipo di operazione rifiutato */
  int iType;

  public UnallowedOperationException( int aType )
  {
    super( "Operazione non consentita: tipo " + aType );
    iType = aType;
  }

  public int getType()
  {
    return iType;
  }
}
