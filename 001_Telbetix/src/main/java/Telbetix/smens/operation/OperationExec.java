package Telbetix.smens.operation;

  //Classi che rappresentano operazioni di EXEC: AS ( AS400 ), PC ( Client ),
  //PRINT, LIST, PDF, MNG;

public abstract class OperationExec extends OperationGeneric implements OperationSubtype
{

  //Tipi di operazione eseguibili;
  //----------------------------------------------------------------
     public static final int AS    = 0;
     /**
      * The subtype codes run from 0 to 5. The constructor accepts exactly these six, and
      * OperationManager switches on them to pick the concrete class to cast to.
      */
     public static final int PC    = 1;
     public static final int PRINT = 2;
     public static final int LIST  = 3;
     public static final int PDF   = 4;
     public static final int MNG   = 5;
  //----------------------------------------------------------------

  //Sottotipo di operazione
  public int iSubtype;

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationExec.
   *
   * @param type sottotipo di operazione.
   * @exception UnallowedOperationException sollevata quando il tipo di operazione
   *                                        non è ammesso.
   */
  public OperationExec ( int type ) throws UnallowedOperationException
  {
    //Inizializza la generica operazione;
    //------------------------------------------------------------
    super ( OperationGeneric.EXEC );
    //------------------------------------------------------------

    //Imposta il sottotipo di operazione;
    //------------------------------------------------------------
    if ( ( type == OperationExec.PC    ) ||
         ( type == OperationExec.AS    ) ||
         ( type == OperationExec.PRINT ) ||
         ( type == OperationExec.LIST  ) ||
         ( type == OperationExec.PDF   ) ||
         ( type == OperationExec.MNG   )    )
    {
      // This line runs only for AS through MNG. Any other code throws before the assignment, so a
      // new instance always starts with a listed subtype.
      iSubtype = type;
    }
    else throw new UnallowedOperationException ( OperationGeneric.EXEC );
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
    // There is no range check here, so any int is stored. The constructor's check applies only at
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
    // Always EXEC, the same value passed to the superclass constructor, whatever the subtype.
    return OperationGeneric.EXEC;
  }
  //----------------------------------------------------------------

}
