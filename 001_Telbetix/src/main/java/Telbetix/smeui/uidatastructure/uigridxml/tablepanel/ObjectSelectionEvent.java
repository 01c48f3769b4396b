package Telbetix.smeui.uidatastructure.uigridxml.tablepanel;

import java.util.EventObject;

/**
 * Questo evento avviene quando l'utente seleziona una casella di una grid di UIGridXmlTable o più caselle in modalità
 * indexed multiselection.
 */
public class ObjectSelectionEvent extends EventObject {
	
	private Object[] iSelectedObject;
	
	/**
	 * Package-private, so events can only be built inside this package. The array is kept as it is
	 * passed in.
	 */
	ObjectSelectionEvent (Object aSource, Object[] aObjects)
	{
		super (aSource);
		
		iSelectedObject = aObjects;
	}
	/**
	 * Ritorna gli oggetti selezionati dall'utente. 
	 * Nota che questi oggetti sono oggetti del modello UIGridXmlObject e non oggetti
	 * di tipo Telbetix, per cui non contengono alcuna connessione con il server. Come sempre
	 * bisogna cercare il corrispondente oggetto Telbetix se si vogliono sapere i riferimenti
	 * al server.
	 * 
	 * @return Il riferimento agli oggetti selezionati
	 */
	public Object[] getSelectedObjects ()
	{
		return iSelectedObject;
	}
	public Object getSelectedObject ()
	{
		// Expects at least one selected object. An empty array throws
		// ArrayIndexOutOfBoundsException.
		return iSelectedObject[0];
	}
}
