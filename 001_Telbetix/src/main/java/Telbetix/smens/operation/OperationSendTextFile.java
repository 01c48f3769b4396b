package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.util.Vector;

//Classe che rappresenta l'invio di un file ad un altro SmeNS;
public class OperationSendTextFile extends OperationSend
{
  /**
   * @param aAddress  indirizzo dello SmeNS destinatario.
   * @param aOrigFile file da inviare.
   * @param aDestFile percorso del file sul sistema destinatario.
   */
  public OperationSendTextFile( String aAddress,
                              String aOrigFile,
                              String aDestFile ) throws UnallowedOperationException
  {
    super( OperationSend.TEXT_FILE );
    Vector vHeader = new Vector( 0, 1 );
    vHeader.addElement( "Indirizzo" );
    vHeader.addElement( "Tipo_Operazione" );
    vHeader.addElement( "Orig_File_Path" );
    vHeader.addElement( "Dest_File_Path" );
    setCommunicationData( new CommunicationData( vHeader ) );
    iCommunicationData.setValue( "Indirizzo", aAddress );
    iCommunicationData.setValue( "Tipo_Operazione", OperationGeneric.SEND_FILE_TEXT );
    iCommunicationData.setValue( "Orig_File_Path", aOrigFile );
    iCommunicationData.setValue( "Dest_File_Path", aDestFile );
  }

  public int getSubtype()
  {
    return OperationSend.TEXT_FILE;
  }

  public void doIt()
  {
  }
}
