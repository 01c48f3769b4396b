package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.util.Vector;

//Classe che rappresenta un'operazione di gestione ( MNG );
public class OperationExecVER extends OperationExec
{


  //----------------------------------------------------------------
  /**
   * Costruttore di OperationExecVER.
   */
  public OperationExecVER( ) throws UnallowedOperationException
  {
    // Uses the MNG subtype. The data holds only an empty "Argomenti" list, so there are no
    // parameters to read.
    super( OperationExec.MNG );

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader   = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    Vector vArgs = new Vector();

    //Crea i dati per l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    vHeader.addElement( "Argomenti" );
    //--------------------------------------------------------------------

    //Crea un'istanza de File di Comunicazione;
    super.setCommunicationData(
      new CommunicationData( vHeader ) );

    //Inserisce nel file di comunicazione i dati;
    //--------------------------------------------------------------------
    iCommunicationData.setValue( "Argomenti", vArgs );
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
    // This is the same MNG code passed to the superclass constructor.
    return OperationExec.MNG;
  }
  //----------------------------------------------------------------

}
