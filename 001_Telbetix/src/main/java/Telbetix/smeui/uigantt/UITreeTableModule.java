/*
 * Builds a menu module panel that shows an XML document as an expandable tree table, with function
 * keys to open or close its nodes. The constructor uses the given document when hasStaticXML is
 * true; otherwise it reads XML text through UIXmlProvider and parses it. A parse failure is
 * reported to the main frame as an XMLErrorEvent, and construction stops there. From the document
 * it reads two titles and builds the entry tree under /Base. The table sits in a horizontally
 * scrolling pane beside a separate vertical scroll bar, and F9, F10 and F11 later act on the same
 * root entry.
 */
package Telbetix.smeui.uigantt;

import Telbetix.smec_s.utility.CursorUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.XMLErrorEvent;
import Telbetix.smeui.uischeduler.graphics.UIGanttMouseWheelListener;

import com.dlsc.djt.table.DjtTableEntry;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UITreeTableModule extends AbstractModulePanel {

	String 										iTitolo1				= null;
	String 										iTitolo2				= null;
	DjtTableEntry 								iRootEntry;
	UIGanttTable 								iTable 					= null;
	JScrollBar 									iVerticalScrollBar 		= new JScrollBar();
   	private JScrollPane 						iTableHorizontalScrollPanel;
   	
	
	public UITreeTableModule (MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		
		// jbInit must run first because it installs the BorderLayout that the later CENTER and
		// EAST adds rely on; any exception from it is only logged and construction goes on.
		super(aMainFrame, aFunInputStructure, aXmlDocument);					
		try {
			jbInit();
		} 
		catch (Exception e) {
			LogManager.error(e);
		}
		
		if (!hasStaticXML()) {
			String vXml = UIXmlProvider.readXml (iMainFrame, aFunInputStructure );
			try {
				iXMLDocument = DocumentHelper.parseText (vXml);
	            }
			catch (DocumentException exc) {
				XMLErrorEvent vEvt = new XMLErrorEvent(this, vXml);
				getMainFrame().guiActionRequested(vEvt);
				// Returning here leaves the table and root entry unbuilt.
				return;
			}
		} else {
			iXMLDocument = aXmlDocument;
		}
		
		Element vServiceNode  = (Element)iXMLDocument.selectSingleNode("/Base/Service");
		// A missing Titolo1 or Titolo2 attribute leaves the field null, which the getters turn
		// into an empty string.
		iTitolo1  			  = vServiceNode.attributeValue("Titolo1");
		iTitolo2  			  = vServiceNode.attributeValue("Titolo2");
		
		iTable = new UIGanttTable  (iMainFrame, iXMLDocument, 0);
		iTable.setCategoriesHeight(35);
		// Categories are derived from the table's own columns, so this must follow table
		// construction.
		iTable.setCategories(UIGanttUtil.getCategories(iTable.getColumns()));
		
		Element vRootObj  = (Element)iXMLDocument.selectSingleNode("/Base");
		String vTxt  = vRootObj.attributeValue("Testo");
		
		iRootEntry = new DjtTableEntry(vTxt);
		// buildEntry fills the root entry's children from the /Base element before the entry is
		// added to the table.
		iTable.buildEntry(vRootObj,iRootEntry,null);
		iTable.addEntry(iRootEntry);
		
		iTable.setAutomaticOptimizeWidth(true);
		iTable.setSmoothScrollingEnabled(true);
		
		iTable.addTableListener(new UIGanttTableAdapter(iMainFrame,iTable.getColumns(),iTable.getObjColZero()));
				      	

		// The scroll pane never shows its own vertical bar; this separate bar is handed to the
		// table and placed on the east side instead.
		JScrollBar vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
		iTable.setScrollBar(vScrollBar);
	   	
		// Pannello tabella orizzontale
		iTableHorizontalScrollPanel = new JScrollPane(iTable, 
													  JScrollPane.VERTICAL_SCROLLBAR_NEVER,
													  JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.add(iTableHorizontalScrollPanel, BorderLayout.CENTER);
		this.add(vScrollBar, BorderLayout.EAST);
		
		iTable.open(iRootEntry);
		iTable.addMouseWheelListener(new UIGanttMouseWheelListener(iTable));
		


		CursorUtility.setDefaultCursor(getMainFrame());

	}
	
	/**
	 * Ritorna il titolo1
	 */
	public String getTitolo1() {
		return (iTitolo1!=null?iTitolo1:"");
	}
	/**
	 * Ritorna il titolo2
	 */
	public String getTitolo2() {
		return (iTitolo2!=null?iTitolo2:"");
	}
	
    public boolean isMenuModule() {
        return true;
    }	
    
    public String getModuleCode() {
        return "GANTT_MODULE";
    }    
    private void jbInit() throws Exception {
		this.setOpaque(true);
    	this.setDoubleBuffered(true);
		this.setLayout(new BorderLayout());
		
  }
   /**
    * Starts from the keys the superclass registers and adds F9, F10 and F11 with their localized
    * labels, each marked active.
    */
   public Hashtable<FunctionKeyObject, Boolean> getAddedFixFunctionActivationHash() {
        Hashtable<FunctionKeyObject, Boolean> vFixedFunctionMap = super.getAddedFixFunctionActivationHash();
        
        vFixedFunctionMap.put (new FunctionKeyObject(F09_KEY,LangManager.getMessage("LAB.0016")), new Boolean(true));
        vFixedFunctionMap.put (new FunctionKeyObject(F10_KEY,LangManager.getMessage("LAB.0017")), new Boolean(true));
        vFixedFunctionMap.put (new FunctionKeyObject(F11_KEY,LangManager.getMessage("LAB.0006")), new Boolean(true));

        
        return vFixedFunctionMap;
   }  
   // apri (ramifica)
	public void functionF9Performed() {
		// Queued with invokeLater so the tree change and repaint run on the Swing event thread
		// after the current event finishes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				iTable.openRecursively(iRootEntry);
				iTable.repaintTable();
				iTable.invalidate();
				iTable.repaint();
			}
		});
	}
 
   // Espandi un livello
	public void functionF10Performed() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				iTable.openOneLevel(iRootEntry);
				iTable.repaintTable();
				iTable.invalidate();
				iTable.repaint();
			}
		});
	}
   
   // Chiudi i nodi aperti di primo livello
	public void functionF11Performed() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Only direct children of the root are checked; open nodes deeper down are not
				// closed by this loop.
				DjtTableEntry vFirstLevelEntries[] = iRootEntry.getChildren();
				for (int vI = 0; vI<vFirstLevelEntries.length; vI++) {
					if (vFirstLevelEntries[vI].isOpen()) {
						iTable.close(vFirstLevelEntries[vI]);
					}
				}
				iTable.repaintTable();
				iTable.invalidate();
				iTable.repaint();
			}
		});
	}
  
}
