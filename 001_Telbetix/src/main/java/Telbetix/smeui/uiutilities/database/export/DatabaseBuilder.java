package Telbetix.smeui.uiutilities.database.export;

import Telbetix.smeui.uiutilities.database.export.exceptions.DBCreatorException;
import Telbetix.smeui.uiutilities.database.export.operations.Create;
import Telbetix.smeui.uiutilities.database.export.operations.CreateNoInsert;
import Telbetix.smeui.uiutilities.database.export.operations.Insert;
import Telbetix.smeui.uiutilities.database.export.operations.SaveOrUpdate;
import Telbetix.smeui.uiutilities.database.export.operations.Substitute;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationType;

/**
 * Crea le tabelle del database e le popola a seconda delle richieste (popolazione,
 * creazione, ecc..)
 */
public class DatabaseBuilder {

	/**
	 * Esegue l'operazione in base al {@link OperationType} e al
	 * {@link OperationParam} passato
	 * 
	 * @param aType
	 *            tipo di operazione
	 * @param aParam
	 *            parametri per l'operazione
	 * @return l'oggetto che rappresenta il risultato dell'operazione
	 */
	public Object buildDatabase(OperationType aType, OperationParam aParam) throws DBCreatorException {
		// A fresh operation object is created on every call, so nothing is shared between calls. A
		// null aType throws NullPointerException here.
		switch (aType) {
		case CREATE:
			return new Create().execute(aParam);
		case CREATE_NO_INSERT:
			return new CreateNoInsert().execute(aParam);
		case SAVE_OR_UPDATE:
			return new SaveOrUpdate().execute(aParam);
		case SUBSTITUTE:
			return new Substitute().execute(aParam);
		case INSERT:
			return new Insert().execute(aParam);
		// Any other operation type does nothing and returns null, so callers must accept a null
		// result.
		default:
			return null;
		}
	}
}
