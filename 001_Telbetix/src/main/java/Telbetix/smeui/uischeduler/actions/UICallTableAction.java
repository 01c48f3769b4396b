/*
 * Reopens the scheduler's data in a table module. It clones the scheduler's function input,
 * switches the program to EXB and the graphic mode to NFI, and builds an XML string with a Service
 * element, a header, a Setup and the Gantt data from UIGanttXMLBuilder. That string goes to the
 * main frame's loadModuleFromXML. Only the scheduler reference is kept, and it is cleared when the
 * sheet is set to null.
 */
package Telbetix.smeui.uischeduler.actions;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.datamodel.UIGanttXMLBuilder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.event.ActionEvent;

import org.dom4j.Element;

public class UICallTableAction extends DjtAbstractAction
{
  UIGanttScheduler iScheduler = null;

  public UICallTableAction(UIGanttScheduler aScheduler)
  {
    super("Carica dati in tabella",IconUtility.getImageIcon("LOOCUP_UISCH_EXB"));
    
    iScheduler = aScheduler;
    
    setToolTipText("Carica dati in tabella");
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    //costruisco un documento xml
    StringBuffer vResult = new StringBuffer();
    UIFunInputStructure vFunInp = iScheduler.getSchedulerModule().getFunInputStructure();
    // Cloning before setProgramma and setModoGrafico keeps those changes off the scheduler
    // module's own function input structure.
    UIFunInputStructure vTableFunInp = vFunInp.cloneIt();
    vTableFunInp.setProgramma("EXB");
    vTableFunInp.setModoGrafico("NFI");
    String            vFunInpStr = vTableFunInp.toString();
    
    
    vResult.append("<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>\n");
    vResult.append("<Base Testo=\"" + "Schedulazione - " + "\">\n");
    vResult.append("<Service Titolo1=\""+ "Schedulazione"  + "\" Titolo2=\"" + "" + "\" Funzione=\"" + UIXmlUtilities.encodeString(vFunInpStr) + "\"/>\n");
    vResult.append("<Header>\n\t\t<Livello Caratteristiche=\"201\"/>\n");
    vResult.append("<Livello Caratteristiche=\"A01\"/>\n");
    vResult.append("</Header>");
    
    //gestione del setup -> se nel documento c'è un setup per EXB lo uso, altrimenti quello di default
    Element vSetupElement = (Element)iScheduler.getXMLDocument().getRootElement().selectSingleNode("Setup") ;
    // A Setup is written only if the scheduler document has one. With no Setup element in the
    // document the output has none, not even the default built below.
    if (vSetupElement != null)
    {
      Element   vSetupElem = vSetupElement.createCopy();
      // The default Setup uses the scheduler code as Context and turns on header, filter, grouping
      // and totals, with totals aligned, for the EXB table.
      String    vSetup =  "<Setup>" +
                          "<Program Show=\"No\" Context=\"" + iScheduler.getSchedulerModule().getSchedulerCode() + "\">" +
                          "<EXB>" + 
                          "<Setup AlignTotal=\"Yes\" ShowHeader=\"Yes\" ShowFilter=\"Yes\" ShowGroup=\"Yes\" ShowTotal=\"Yes\"/>" +
                          "</EXB>" +
                          "</Program>" +
                          "</Setup>";
      // The document's own Setup replaces the default only when it has a Program with a non-empty
      // Context attribute and a Program/EXB node. For example, a Setup whose Program has only an
      // EXC child keeps the default.
      if (vSetupElem.selectSingleNode("Program") != null && StringUtility.isNotEmptyString(((Element)vSetupElem.selectSingleNode("Program")).attributeValue("Context")) && vSetupElem.selectSingleNode("Program/EXB") != null)
      {
        vSetup = vSetupElem.asXML();
      }
      // Exactly one Setup is appended: either the copied one or the default.
      vResult.append(vSetup);
    }
    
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
