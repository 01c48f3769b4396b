package Telbetix.smeui.uiutilities.database.export.api;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.database.export.operations.api.OperationParam;

/**
 * Each operation gets the grid and the parameters that name the target table. The returned Object
 * depends on the implementation: the CSV executor returns the written text or the file path, or
 * null when writing fails.
 */
public interface Executor {
    /**
     * Esegue l'operazione di drop della tabella
     * @return un object contenente informazioni riguardo l'operazione
     */
    Object executeDropTable(UIGridXmlObject table, OperationParam param);

    /**
     * Esegue l'operazione di creazione della tabella
     * @return un object contenente informazioni riguardo l'operazione
     */
    Object executeCreateTable(UIGridXmlObject table, OperationParam param);

    /**
     * Esegue l'operazione di insert dei dati
     * @return un object contenente informazioni riguardo l'operazione
     */
    Object executeInsertData(UIGridXmlObject table, OperationParam param);

    /**
     * Esegue l'operazione di update o insert dei dati, a seconda del record corrente
     * @return un object contenente informazioni riguardo l'operazione
     */
    Object executeUpdateData(UIGridXmlObject table, OperationParam param);
}
