package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.util.Vector;

//Classe che rappresenta un'operazione di esecuzione su AS ( AS400 );
public class OperationExecAS extends OperationExec
{

  //Tipi di esecuzione su AS;
  //----------------------------------------------------------------
     public static final int PROG = 0; //PROG
     /**
      * These are the values of the mode argument. The constructor compares mode against the
      * literal 1, so COMM must keep the value 1.
      */
     public static final int COMM = 1; //COMM
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  int iMode = 0;
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationExecAs.
   *
   * @param address      indirizzo del server su cui si esegue.
   * @param args         eventuale elenco di parametri.
   */
  public OperationExecAS( int    mode,
                          String address,
                          String user,
                          String password,
                          String order,
                          Vector args) throws UnallowedOperationException
  {
    // The superclass constructors check the type EXEC and the subtype AS and can throw before any
    // data below is built.
    super( OperationExec.AS );

    // Mode is stored as given. Any value other than 1 is handled as PROG in the choices below.
    iMode = mode;

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader   = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    //Crea i dati per l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    vHeader.addElement( "Indirizzo" );
    // These are the key names this operation's data is built with. The setValue calls below use
    // the same names.
    vHeader.addElement( "Utente" );
    vHeader.addElement( "Password" );
    vHeader.addElement( "Tipo_Operazione" );
    vHeader.addElement( "Dest_File_Path" );
    vHeader.addElement( "Argomenti" );
    //--------------------------------------------------------------------

    super.setCommunicationData(
       new CommunicationData( vHeader ) );

    // setCommunicationData was called first, so this value goes into the header-based object and
    // not into the default one created by OperationGeneric.
    iCommunicationData.setValue( "Indirizzo", address );

    // Mode 1 (COMM) selects EXEC_AS_COMM. Every other value selects EXEC_AS_PROG, including PROG
    // (0) and any unknown number.
    if ( iMode == COMM )
      iCommunicationData.setValue( "Tipo_Operazione", OperationGeneric.EXEC_AS_COMM );
    else
      iCommunicationData.setValue( "Tipo_Operazione", OperationGeneric.EXEC_AS_PROG );

    iCommunicationData.setValue( "Utente", user );
    iCommunicationData.setValue( "Password", password );

    // In COMM mode the order is stored under "Testo". In any other mode it is stored under
    // "Dest_File_Path".
    if ( iMode == COMM )
      iCommunicationData.setValue( "Testo", order );
    else
      iCommunicationData.setValue( "Dest_File_Path", order );

    // The argument vector is stored as passed. getParameter later reads it back by position.
    iCommunicationData.setValue( "Argomenti", args );
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationExecAs.
   *
   * @param address      indirizzo del server su cui si esegue.
   */
  public OperationExecAS( int mode, String address, String user, String password, String order ) throws UnallowedOperationException
  {
    // Passes an empty vector (capacity 0, growing by 1), so getParameter returns null instead of
    // reading a missing list.
    this( mode, address, user, password, order, new Vector( 0, 1 ) );
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * <DOC>
   * Ritorna il tipo di esecuzione su Application Server.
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
   * Ritorna il tipo di operazione specifica di un OperationExecAS.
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
   * @return AS.
   * </DOC>
   */
  public int getSubtype()
  {
    return OperationExec.AS;
  }
  //----------------------------------------------------------------

}
