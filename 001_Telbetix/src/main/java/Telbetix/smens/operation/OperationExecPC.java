package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.util.Vector;

//Classe che rappresenta un'operazione di esecuzione su PC ( Client );
public class OperationExecPC extends OperationExec
{

  //Tipi di esecuzione su pc cliente;
  //----------------------------------------------------------------
     public static final int START = 0;
     /**
      * START (0) and OPEN (1) are the values of the mode argument. The field default START is
      * always replaced by the constructor's mode.
      */
     public static final int OPEN = 1;
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  int iMode = OperationExecPC.START;
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationExecPC.
   *
   * @param address     indirizzo di dove eseguire.
   * @param order       nome dell'azione da intraprendere.
   * @param params      elenco di parametri.
   */
  public OperationExecPC( int    mode,
                          String address,
                          String order,
                          Vector params) throws UnallowedOperationException
  {
    // The superclass constructors check the type EXEC and the subtype PC and can throw before the
    // data is built.
    super( OperationExec.PC );

    // Mode is stored without a check. It does not affect the data below, which is always tagged
    // EXEC_PC, even for OPEN.
    iMode = mode;

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    //Crea i dati per l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    vHeader.addElement( "Indirizzo" );
    // These are the four keys of a PC operation. The setValue calls below must use these exact
    // names.
    vHeader.addElement( "Tipo_Operazione" );
    vHeader.addElement( "Dest_File_Path" );
    vHeader.addElement( "Argomenti" );
    //--------------------------------------------------------------------

    super.setCommunicationData(
          new CommunicationData( vHeader ) );

    // setCommunicationData ran just above, so these values go into the new header-based object.
    iCommunicationData.setValue( "Indirizzo", address );
    // Always EXEC_PC, whatever the mode. This constructor never writes OPEN_PC.
    iCommunicationData.setValue( "Tipo_Operazione", OperationGeneric.EXEC_PC );
    // The action name passed as order is stored under the "Dest_File_Path" key.
    iCommunicationData.setValue( "Dest_File_Path", order );
    // The parameter vector is stored as passed. getParameter reads it back by position.
    iCommunicationData.setValue( "Argomenti", params );
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationExecPC.
   *
   * @param address     indirizzo di dove eseguire.
   * @param order       nome dell'azione da intraprendere.
   */
  public OperationExecPC( int mode, String address, String order ) throws UnallowedOperationException
  {
    // Passes an empty vector (capacity 0, growing by 1), so getParameter returns null.
    this( mode, address, order, new Vector( 0, 1 ) );
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * <DOC>
   * Ritorna il tipo di esecuzione su PC.
   *
   * @return id della modalit&agrave; di esecuzione.
   * </DOC>
   */
  public int getExecutionMode()
  {
    return iMode;
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * <DOC>
   * Ritorna un elemento dell'elenco parametri.
   *
   * @param index elemento nell'elenco.
   * </DOC>
   */
  public String getParameter( int index )
  {
    Vector vParams = (Vector)iCommunicationData.getValue( "Argomenti" );
    String vRet = null;

    // A null or empty list gives null. With a non-empty list, an index outside 0..size-1 makes
    // elementAt throw, and an element that is not a String fails the cast.
    if ( vParams != null &&
         vParams.size() > 0 )
      vRet = (String)vParams.elementAt( index );

    return vRet;
}
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * <DOC>
   * Ritorna il tipo di operazione specifica di un OperationExecPC.
   *
   * @return <I>Tipo di operazione</I>.
   * @see Telbetix.smens.operation.OperationGeneric#getType
   * </DOC>
   */
  public String getOperationType()
  {
    return (String)iCommunicationData.getValue( "Tipo_Operazione" );
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * <DOC>
   * Ritorna il sistema su cui inviare.
   *
   * @return <I>indirizzo del sistema.</I>.
   * @see Telbetix.smens.operation.OperationGeneric#getType
   * </DOC>
   */
  public String getSystem()
  {
    return (String)iCommunicationData.getValue( "Indirizzo" );
  }
  //----------------------------------------------------------------


  //----------------------------------------------------------------
  /**
   * <DOC>
   * Esegui le istruzioni demandate alla classe.
   * </DOC>
   */
  public void doIt()
  {
  }
  //----------------------------------------------------------------

  //--------------------------------------------------------------------
  /**
   * <DOC>
   * Ritorna il sottotipo di operazione.
   *
   * @return PC.
   * </DOC>
   */
  public int getSubtype()
  {
    // OperationManager casts to OperationExecPC when it sees this value.
    return OperationExec.PC;
  }
  //----------------------------------------------------------------

}
