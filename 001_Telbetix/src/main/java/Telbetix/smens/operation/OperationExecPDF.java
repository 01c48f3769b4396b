package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

import java.util.Vector;

//Classe che rappresenta un'operazione di esecuzione PDF ( PDF );
public class OperationExecPDF extends OperationExec
{


  //----------------------------------------------------------------
  /**
   * Costruttore di OperationExecPDF.
   *
   * @param args elenco degli argomenti.
   */
  public OperationExecPDF( String[] args ) throws UnallowedOperationException
  {
    // The superclass constructors check the type EXEC and the subtype PDF and can throw before any
    // data is built.
    super( OperationExec.PDF );

    //Crea un vettore che conterrà l'intestazione della struttura dati;
    //--------------------------------------------------------------------
    Vector vHeader   = new Vector( 0, 1 );
    //--------------------------------------------------------------------

    Vector vArgs = new Vector();

    // Copies the array into a Vector in the same order. A null array throws here, an empty one
    // gives an empty list, and null elements are copied as they are.
    for(int i=0; i<args.length;i++)
    {
     String arg = args[i];
     vArgs.add(arg);
    }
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
    // This is the same PDF code passed to the superclass constructor.
    return OperationExec.PDF;
  }
  //----------------------------------------------------------------

}
