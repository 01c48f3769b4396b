package Telbetix.smeui.uiutilities.database.export.api;

/**
 * Definisce la destinazione dell'esportazione dati, per esempio:
 * - un db remoto, se voglio scrivere in jdbc
 * - una cartella, se voglio scrivere in flat file
 */
public interface DestinationDescriptor {


    /**
     * crea l'acutal executor che si andra' a usare
     * @return l'executor
     */
    Executor createExecutor();
}
