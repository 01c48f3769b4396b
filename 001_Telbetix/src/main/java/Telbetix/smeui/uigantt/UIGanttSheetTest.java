/*
 * A Gantt sheet whose table is a UIGanttTable: createTable supplies it and getGTable casts back to
 * it. Both constructors build the table structure from the XML document right after the superclass
 * constructor. buildDiagram logs a warning and returns when the table reports no diagrams.
 */
package Telbetix.smeui.uigantt;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableOptions;

import java.util.Calendar;

import org.dom4j.Document;

public class UIGanttSheetTest extends DjtSheet {

	MainGuiFrame		iMainFrame = null;
	Document			iXMLDoc = null;
	DjtTableOptions		iTableOptions = null;

	
	public UIGanttSheetTest(String aName, Calendar aStartTime, Calendar aEndTime, long aTimeUnit,MainGuiFrame aMainFrame, Document aXMLDoc) {
		super(aName, aStartTime, aEndTime, aTimeUnit);
		iMainFrame = aMainFrame;
		iXMLDoc = aXMLDoc;
		getGTable().buildTableStruct(iMainFrame, iXMLDoc);
	}
	
	public UIGanttSheetTest(String aName, MainGuiFrame aMainFrame, Document aXMLDoc) {
		super(aName);
		iMainFrame = aMainFrame;
		iXMLDoc = aXMLDoc;
		getGTable().buildTableStruct(iMainFrame, iXMLDoc);
	}
	
	/**
	 * Supplies the UIGanttTable that getGTable casts to, and the constructors rely on that cast
	 * when they call buildTableStruct.
	 */
	protected DjtTable createTable() {
		return new UIGanttTable();
	}
	
	public UIGanttTable getGTable(){
		return (UIGanttTable)super.getTable();
	}
	
	public void buildDiagram(){
		UIGanttTable vTable = getGTable();
		// A count of zero or less means the table has not been built or has no entries. In that
		// case a message is logged and nothing else happens.
		if(vTable.getNumDiagrams()<=0) {
			LogManager.logSYSOUT("Attenzione: tabella non ancora costruita o numero di entry nullo!");
			return;
		}

		for(int i = 0; i< vTable.getNumDiagrams();i++) {
			
		}


	}
	
}
