package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.util.Vector;

//Classe che rappresenta un'operazione di trasferimento FTP ( FTP );
public class OperationInternetFTP extends OperationInternet
{

  //--------------------------------------------------------------------
  public static final int GET  = 0;
  /**
   * GET/PUT (0, 1) are transfer modes and ASCII/BIN (2, 3) are data types. They share one
   * numbering but are stored in separate fields.
   */
  public static final int PUT  = 1;
  public static final int ASCII = 2;
  public static final int BIN   = 3;
  //--------------------------------------------------------------------

  private int iMode = OperationInternetFTP.GET;
  /**
   * Both defaults are always replaced by the constructor arguments, which are not checked.
   */
  private int iDataType = OperationInternetFTP.ASCII;

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationInternetFTP.
   *
   * @param mode          get/put
   * @param address       destinatario
   * @param user          utente.
   * @param password      autenticazione.
   * @param origin        file da trasferire
   * @param dir           directory su cui trasferire.
   * @param destFileName  nome del file di destinazione.
   * @param dataType      modalità di trasferimento.
   */
  public OperationInternetFTP( int    mode,
                               String address,
                               String user,
                               String password,
                               String origin,
                               String dir,
                               String destFileName,
                               int    dataType) throws UnallowedOperationException
  {
    // The superclass constructors check the type INTERNET and the subtype FTP and can throw before
    // any data is built.
    super( OperationInternet.FTP );

    iMode = mode;
    // The data type is kept only in this field. It is not written to the communication data, so it
    // is read through getDataType.
    iDataType = dataType;

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader   = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    //Crea i dati per l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    vHeader.addElement( "Indirizzo" );
    vHeader.addElement( "Orig_File_Path" );
    vHeader.addElement( "Dest_Dir_Path" );
    vHeader.addElement( "Dest_File_Name" );
    vHeader.addElement( "Tipo_Operazione" );
    vHeader.addElement( "Utente" );
    vHeader.addElement( "Password" );
    //--------------------------------------------------------------------

    super.setCommunicationData(
       new CommunicationData( vHeader ) );


    iCommunicationData.setValue( "Indirizzo", address );
    // Only GET maps to FTP_GET. Any other mode value maps to FTP_PUT, including PUT, ASCII and
    // BIN.
    String vType = (iMode == OperationInternetFTP.GET)?OperationGeneric.FTP_GET:OperationGeneric.FTP_PUT;
    iCommunicationData.setValue( "Tipo_Operazione", vType );
    iCommunicationData.setValue( "Orig_File_Path", origin );
    iCommunicationData.setValue( "Dest_Dir_Path", dir );
    iCommunicationData.setValue( "Dest_File_Name", destFileName );
    iCommunicationData.setValue( "Utente", user );
    // The user and password are stored as passed, alongside the other transfer fields.
    iCommunicationData.setValue( "Password", password );
  }
  //----------------------------------------------------------------


  //----------------------------------------------------------------
  /**
   * Restituisce la modalità in cui avviene il trasferimento
   */
  public int getDataType()
  {
    return iDataType;
  }
  //----------------------------------------------------------------

  //----------------------------------------------------------------
  /**
   * Restituisce il tipo di trasferimento.
   */
  public int getMode()
  {
    return iMode;
  }

  //----------------------------------------------------------------
  /**
   * <DOC>
   * Esegui le istruzioni demandate alla classe.
   * </DOC>
   */
  public void doIt()
  {
  }

  public int getSubtype()
  {
    // This is the same FTP code passed to the superclass constructor.
    return OperationInternet.FTP;
  }
  //----------------------------------------------------------------

}
