package Telbetix.smens.operation;

//Classi che rappresentano operazioni di invio ad un altro SmeNS: testo, file di testo, file binario, membro;
public abstract class OperationSend extends OperationGeneric implements OperationSubtype
{
  //Sottotipi di invio;
  //----------------------------------------------------------------
  public static final int TEXT      = 0;
  public static final int TEXT_FILE = 1;
  public static final int BIN_FILE  = 2;
  public static final int MEMBER    = 3;
  //----------------------------------------------------------------

  public OperationSend ( int type ) throws UnallowedOperationException
  {
    super ( OperationGeneric.SEND );
    if ( type < TEXT || type > MEMBER ) throw new UnallowedOperationException ( OperationGeneric.SEND );
  }

  public int getType()
  {
    return OperationGeneric.SEND;
  }

  /**
   * Indirizzo dello SmeNS a cui inviare.
   */
  public String getSystem()
  {
    return (String)iCommunicationData.getValue( "Indirizzo" );
  }
}
