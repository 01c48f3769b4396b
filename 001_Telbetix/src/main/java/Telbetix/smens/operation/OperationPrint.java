package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.util.Vector;

//Classe che rappresenta la stampa di un file su una stampante ( PrintManager );
public class OperationPrint extends OperationExec
{
  /**
   * @param aFile    file da stampare.
   * @param aPrinter nome della stampante.
   */
  public OperationPrint( String aFile, String aPrinter ) throws UnallowedOperationException
  {
    super( OperationExec.PRINT );
    Vector vHeader = new Vector( 0, 1 );
    vHeader.addElement( "Tipo_Operazione" );
    vHeader.addElement( "Orig_File_Path" );
    vHeader.addElement( "Printer_Name" );
    super.setCommunicationData( new CommunicationData( vHeader ) );
    iCommunicationData.setValue( "Tipo_Operazione", OperationGeneric.PRINT );
    iCommunicationData.setValue( "Orig_File_Path", aFile );
    iCommunicationData.setValue( "Printer_Name", aPrinter );
  }

  public String getFile()
  {
    return (String)iCommunicationData.getValue( "Orig_File_Path" );
  }

  public String getPrinter()
  {
    return (String)iCommunicationData.getValue( "Printer_Name" );
  }

  public void doIt()
  {
  }

  public int getSubtype()
  {
    return OperationExec.PRINT;
  }
}
