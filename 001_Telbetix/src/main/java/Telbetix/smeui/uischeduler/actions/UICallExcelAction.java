/*
 * Passes the scheduler's current data to another module as an XML string. The string is built from
 * an XML header, a Service element carrying the scheduler's function input with GNT swapped for
 * EXC, an optional copy of the document's Setup, and the Gantt data from UIGanttXMLBuilder. The
 * result goes to the main frame's loadModuleFromXML. The scheduler reference is the only state,
 * and it is released when the sheet is cleared.
 */
package Telbetix.smeui.uischeduler.actions;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.datamodel.UIGanttXMLBuilder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.event.ActionEvent;

import org.dom4j.Element;

public class UICallExcelAction extends DjtAbstractAction
{
  UIGanttScheduler iScheduler = null;

  public UICallExcelAction(UIGanttScheduler aScheduler)
  {
    super("Carica dati in Excel",IconUtility.getImageIcon("LOOCUP_UISCH_EXC"));
    
    iScheduler = aScheduler;
    
    setToolTipText("Carica dati in Excel");
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    //costruisco un documento xml
    StringBuffer vResult = new StringBuffer();
    String vFunInputStr = iScheduler.getSchedulerModule().getFunInputStructure().toString();
    // The function input is serialized first and then edited as text, so the Funzione attribute
    // carries the scheduler's parameters with EXC in place of GNT.
    vFunInputStr = StringUtility.change(vFunInputStr, "GNT", "EXC");
    
    vResult.append("<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>\n");
    vResult.append("<Base Testo=\"" + "Dati schedulazione su Excell" + "- \">\n");
    // The function string goes through UIXmlUtilities.encodeString because it sits inside a
    // double-quoted attribute of markup built by hand.
    vResult.append("<Service Titolo1=\""+ "Schedulazione"  + "\" Titolo2=\"" + "" + "\" Funzione=\"" + UIXmlUtilities.encodeString(vFunInputStr) + "\"/>\n");
    vResult.append("<Header>\n\t\t<Livello Caratteristiche=\"201\"/>\n");
    vResult.append("<Livello Caratteristiche=\"A01\"/>\n");
    vResult.append("</Header>");
    
    //gestione del setup -> controllo se nel documento ci sia un setup per EXC
    Element vSetupElement = (Element)iScheduler.getXMLDocument().getRootElement().selectSingleNode("Setup") ;
    if (vSetupElement != null)
    {
      // Working on a copy leaves the scheduler's own document untouched; asXML then serializes
      // only the copy.
      Element   vSetupElem = vSetupElement.createCopy();
      
      // The Setup is included only when it has a Program child with a non-empty Context attribute
      // and a Program/EXC node. Otherwise no Setup is written at all, with no default to fall back
      // on.
      if (vSetupElem.selectSingleNode("Program") != null && StringUtility.isNotEmptyString(((Element)vSetupElem.selectSingleNode("Program")).attributeValue("Context")) && vSetupElem.selectSingleNode("Program/EXC") != null)
      {
        String vSetup = vSetupElem.asXML();
        vResult.append(vSetup);
      }
    }
    
    // The data block comes after the Setup and before Base is closed on the next line, so the
    // string is complete only after both appends.
    vResult.append(UIGanttXMLBuilder.buildXMLForAll(iScheduler.getGanttDataModel()));
    vResult.append("</Base>\n");

    iScheduler.getMainGuiFrame().loadModuleFromXML(vResult.toString());
  }
  
  public void setSheet(DjtSheet m)
  {
    if (m == null){
      iScheduler = null;
    }
    
    super.setSheet(m);
  }
  
}
