/*
 * Dispatches an operation first on its type code and then on its subtype, casting it to the
 * matching subclass at each level, and returns the same client it was given without modifying it.
 */
package Telbetix.smens.operation;

import Telbetix.smens.Client;

//Classe che riconosce il tipo e estrae i dati da un Object
public class OperationManager
{

  //----------------------------------------------------------------
  //Estrai delle informazioni a seconda del tipo di oggetto;
  public static Client extractDataFromOperation( Client aClient, OperationGeneric aOperation )
  {
    Client vClient = aClient;
    OperationGeneric vOperation = aOperation;

    //Seleziona l'operazione;
    switch ( vOperation.getType() )
    {

      // INTERNET has no case here, so those operations go straight to the return.
      case OperationGeneric.SEND:

        // Any object whose getType() returns SEND but is not an OperationSend throws
        // ClassCastException here.
        OperationSend vOperSend =
          (OperationSend)vOperation;

        switch ( vOperSend.getSubtype() )
        {

          default:

            break;

        }

      // This break stops SEND from falling through into the EXEC case.
      break;

      case OperationGeneric.EXEC:

        OperationExec vOperExec =
          (OperationExec)vOperation;

        switch ( vOperExec.getSubtype() )
        {

          case OperationExec.PC:

            OperationExecPC vOperExecPC =
              (OperationExecPC)vOperExec;
            // The address comes from the communication data filled in by the OperationExecPC
            // constructor.
            String vIP = (String)vOperExecPC.getCommunicationData().getValue( "Indirizzo" );

            break;

          // The AS, LIST, PDF and MNG subtypes match no case and leave this switch with no action.
          case OperationExec.PRINT:

         OperationPrint print =
          (OperationPrint)vOperExec;

            break;

        }

      break;

      case OperationGeneric.MONITOR:

        OperationMonitor vOperMoni =
          (OperationMonitor)vOperation;

        switch ( vOperMoni.getSubtype() )
        {

          default:

            break;

        }

      break;

    }

    return vClient;

  }
  //----------------------------------------------------------------

}
