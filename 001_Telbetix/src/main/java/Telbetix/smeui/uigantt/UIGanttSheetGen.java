/*
 * Builds a Gantt sheet from prepared UIGanttInfo data instead of walking the XML itself. The table
 * categories and diagrams come from aData, while the XML document only supplies the object, from
 * its first "Base/Oggetto" node, that the table listener receives. A table options frame is
 * created and tied to the main frame through a window listener, so closing the main window
 * disposes it. closeOptionFrame disposes the frame and removes that listener.
 */
package Telbetix.smeui.uigantt;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.Chronograph;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.table.DjtTableOptions;

import java.awt.event.WindowEvent;
import java.awt.event.WindowAdapter;
import java.util.Calendar;

import org.dom4j.Document;
import org.dom4j.Element;

public class UIGanttSheetGen extends DjtSheet {

	MainGuiFrame		iMainFrame = null;
	Document			iXMLDoc = null;
	DjtTableOptions		iTableOptions = null;
	UIGanttTable		iGanttTable = null;
	WinListener			iWinListener = null;
	
	public UIGanttSheetGen(String aName, Calendar aStart, Calendar aEnd, long aTimeUnit, MainGuiFrame aMainFrame, Document aXMLDoc, UIGanttInfo aData) {
		super(aName, aStart, aEnd, aTimeUnit);	
		iMainFrame = aMainFrame;
		iXMLDoc = aXMLDoc;
		Chronograph.printPartialTime("fine costruzione diagrammi+entry");
		getTable().setCategories(UIGanttUtil.getCategories(aData.getView().getCols()));
		addDiagrams(aData.getDiagrams());
		iTableOptions = new DjtTableOptions("Opzioni", getTable());
		iWinListener = new WinListener(iTableOptions);
		// Registering here means the main frame holds this listener until closeOptionFrame removes
		// it.
		iMainFrame.addWindowListener(iWinListener);
		getTable().setOptionsFrame(iTableOptions);
		
// Recupero eventuale gestore azioni
		Element vElemOgg = (Element)iXMLDoc.selectSingleNode("Base/Oggetto");
		Oggetto vObjColZero = new Oggetto(vElemOgg.attributeValue("Tipo"), vElemOgg.attributeValue("Parametro"),vElemOgg.attributeValue("Codice"),"");
		getTable().addTableListener(new UIGanttTableAdapter(iMainFrame, aData.getView().getCols() ,vObjColZero));
	}
	
	/**
	 * Closes the options frame when the main window is closing.
	 */
	class WinListener extends WindowAdapter {
		DjtTableOptions iOptions;
		
		WinListener(DjtTableOptions aOptions) {
			iOptions = aOptions;
		}
		
		@Override
		public void windowClosing(WindowEvent e) {
			iOptions.dispose();
		}
	}
	
	public void closeOptionFrame() {
		iTableOptions.dispose();
		iMainFrame.removeWindowListener(iWinListener);
	}

}
