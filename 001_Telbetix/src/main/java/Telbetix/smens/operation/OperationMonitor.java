package Telbetix.smens.operation;

/**
 * Operazioni riguardanti il monitoraggio di file e directory.
 */
public abstract class OperationMonitor extends OperationGeneric implements OperationSubtype
{

  //Tipi di operazione riferiti ai files/directories;
  //----------------------------------------------------------------
     public static final int FILE  = 0;
     /**
      * FILE is 0 and DIR is 1. The constructor accepts only these two.
      */
     public static final int DIR  = 1;
  //----------------------------------------------------------------

  //Sottotipo di operazione
  public int iSubtype;

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationMonitor.
   *
   * @param type sottotipo di operazione.
   * @exception UnallowedOperationException sollevata quando il tipo di operazione
   *                                        non è ammesso.
   */
  public OperationMonitor ( int type ) throws UnallowedOperationException
  {
    //Inizializza la generica operazione;
    //------------------------------------------------------------
    super ( OperationGeneric.MONITOR );
    //------------------------------------------------------------

    //Imposta il sottotipo di operazione;
    //------------------------------------------------------------
    if ( type == OperationMonitor.FILE ||
         type == OperationMonitor.DIR )
    {
      // This line runs only for FILE or DIR. Any other value throws before the field is set.
      iSubtype = type;
    }
    else throw new UnallowedOperationException ( OperationGeneric.MONITOR );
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
    // Always MONITOR (4). This is within the 0..4 range accepted by isAllowedOperation.
    return OperationGeneric.MONITOR;
  }
  //----------------------------------------------------------------

}
