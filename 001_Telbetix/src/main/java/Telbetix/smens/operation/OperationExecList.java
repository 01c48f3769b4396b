package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.util.Vector;

//Classe che rappresenta un'operazione di esecuzione di una lista ( LIST );
public class OperationExecList extends OperationExec
{

  //----------------------------------------------------------------
  /**
   * Costruttore di OperationExecList. ( da usare per creare
   * nuova lista data una lista di files da elaborare )
   */
  public OperationExecList( String listFile ) throws UnallowedOperationException
  {
    // A LIST operation carries a single key, "Orig_File_Path", which holds the list file path
    // exactly as given.
    super( OperationExec.LIST );

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader   = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    //Crea i dati per l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    vHeader.addElement( "Orig_File_Path" );
    //--------------------------------------------------------------------

    //Crea un'istanza de File di Comunicazione;
    super.setCommunicationData(
      new CommunicationData( vHeader ) );

    //Inserisce nel file di comunicazione i dati;
    //--------------------------------------------------------------------
    iCommunicationData.setValue( "Orig_File_Path", listFile );
    //--------------------------------------------------------------------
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

  public int getSubtype()
  {
    // This is the same LIST code passed to the superclass, which OperationManager's EXEC switch
    // compares against.
    return OperationExec.LIST;
  }
  //----------------------------------------------------------------

}
