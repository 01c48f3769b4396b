package Telbetix.smens.operation;

/**
 * Operazioni riguardanti le email.
 */
public abstract class OperationEMail extends OperationGeneric
{


    //Tipi di operazione email;
    //----------------------------------------------------------------
       //Invio email;
       public static final int TO    = 0;
       /**
        * FROM is 1 and TO is 0. The constructor accepts only these two values as a subtype.
        */
       public static final int FROM  = 1;
    //----------------------------------------------------------------

  //Sottotipo di operazione
  public int iSubtype;

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationEMail.
   *
   * @param type sottotipo di operazione.
   * @exception UnallowedOperationException sollevata quando il tipo di operazione
   *                                        non è ammesso.
   */
  public OperationEMail ( int type ) throws UnallowedOperationException
  {
    //Inizializza la generica operazione;
    //------------------------------------------------------------
    super ( OperationGeneric.INTERNET );
    //------------------------------------------------------------

    //Imposta il sottotipo di operazione;
    //------------------------------------------------------------
    if ( type == OperationEMail.TO ||
         type == OperationEMail.FROM )
    {
      // This line runs only for TO or FROM. Any other value throws before the field is set, so
      // every new instance holds one of the two.
      iSubtype = type;
    }
    else throw new UnallowedOperationException( OperationGeneric.INTERNET );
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
    // Unlike the constructor, this setter stores any int without checking it against TO or FROM.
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
    // Always INTERNET, whatever the subtype. This is the same type given to the superclass
    // constructor.
    return OperationGeneric.INTERNET;
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * <DOC>
   * Ritorna il sottotipo di operazione.
   *
   * @return <I>Sottotipo di operazione</I>.
   * </DOC>
   */
  public abstract int getSubtype();
  //----------------------------------------------------------------


}
