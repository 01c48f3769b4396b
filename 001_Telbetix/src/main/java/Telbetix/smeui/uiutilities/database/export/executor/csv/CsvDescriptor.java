package Telbetix.smeui.uiutilities.database.export.executor.csv;

import Telbetix.smeui.uiutilities.database.export.api.DestinationDescriptor;
import Telbetix.smeui.uiutilities.database.export.api.Executor;

/**
 * Destinazione di esportazione su file CSV: la cartella in cui scrivere un file per tabella
 */
public class CsvDescriptor implements DestinationDescriptor {

	private String destinationFolder;

	public String getDestinationFolder() {
		return destinationFolder;
	}

	public void setDestinationFolder(String destinationFolder) {
		this.destinationFolder = destinationFolder;
	}

	@Override
	public Executor createExecutor() {
		return new CsvExecutor();
	}
}
