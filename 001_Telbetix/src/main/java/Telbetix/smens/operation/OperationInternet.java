package Telbetix.smens.operation;

/**
 * Base class for FTP and e-mail operations. The type is always INTERNET, and the subtype tells
 * them apart.
 */
public abstract class OperationInternet extends OperationGeneric implements OperationSubtype
{

  //Tipi di operazione internet;
  //----------------------------------------------------------------
     public static final int FTP     = 0;
     /**
      * FTP is 0 and E_MAIL is 1. The constructor accepts only these two.
      */
     public static final int E_MAIL  = 1;
  //----------------------------------------------------------------

  //Sottotipo di operazione
  public int iSubtype;

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternet.
   *
   * @param type sottotipo di operazione.
   * @exception UnallowedOperationException sollevata quando il tipo di operazione
   *                                        non è ammesso.
   */
  public OperationInternet ( int type ) throws UnallowedOperationException
  {
    //Inizializza la generica operazione;
    //------------------------------------------------------------
    super ( OperationGeneric.INTERNET );
    //------------------------------------------------------------

    //Imposta il sottotipo di operazione;
    //------------------------------------------------------------
    if ( ( type == OperationInternet.FTP ) ||
         ( type == OperationInternet.E_MAIL ) )
    {
      // This line runs only for FTP or E_MAIL. Any other value throws before the field is set.
      iSubtype = type;
    }
    else throw new UnallowedOperationException ( OperationGeneric.INTERNET );
    //------------------------------------------------------------
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * <DOC>
   * Setta il sottotipo di operazione.
   *
   * @param type identificativo del tipo di operazione.
   * </DOC>
   */
  public void setSubtype ( int type )
  {
    // There is no check here, so any int is stored. The constructor's check applies only at
    // creation.
    iSubtype = type;
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * <DOC>
   * Ritorna il tipo di operazione.
   *
   * @return <I>Tipo di operazione</I>.
   * @see Telbetix.smens.operation.OperationGeneric#getType
   * </DOC>
   */
  public int getType()
  {
    // Always INTERNET, the same type passed to the superclass constructor, whatever the subtype.
    return OperationGeneric.INTERNET;
  }
  //----------------------------------------------------------------

}
