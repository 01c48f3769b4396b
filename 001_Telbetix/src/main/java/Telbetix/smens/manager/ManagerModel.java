/*
 * Abstract base holding a type string; subclasses implement execute.
 */
package Telbetix.smens.manager;

public abstract class ManagerModel {

	String iType = null;

	public ManagerModel(String aType) {
		iType = aType;
	}
	
	public abstract void execute();
}
