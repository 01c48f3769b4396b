/*
 * A GUI event typed "DBM_MIGRATION_EVENT" that forwards source, function input and XML document to
 * GenericGuiEvent.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

public class DBMigrationEvent extends GenericGuiEvent {

	public DBMigrationEvent(Object source, UIFunInputStructure funInputStructure, Document aXmlDocument) {
		super(source, funInputStructure, aXmlDocument);
	}

	@Override
	public String getEventType() {
		return "DBM_MIGRATION_EVENT";
	}

}
