/*
 * Answers OAV requests for V3 objects with parameter CLI by building an OAV grid from live data.
 * It runs the EXB JA_00_16 LIS.ALL function on the first object through
 * UIExternalListenersManager, turns each column of the returned grid into one OAV row, and
 * serialises the grid under a decoded object title. List requests return null, and other types,
 * parameters or methods return the empty string.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.externallistener.UIExternalListenersManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;

public class UIObjectV3CLIServiceManager extends UIObjectServiceManager
{
  @Override
  public String requestService()
  {
    String vResult = "";
    if (iFunInput != null)
    {
      if ("V3".equalsIgnoreCase(iFunInput.getTipoOggetto1()))
      {
        if ("CLI".equalsIgnoreCase(iFunInput.getParametroOggetto1()))  
        {
          // There is no LST.DET branch here, so LST.DET matches the LST prefix and reaches
          // manageList.
          if ("OAV".equalsIgnoreCase(iFunInput.getMetodo()) || 
              "OAV.ROT".equalsIgnoreCase(iFunInput.getMetodo()))
          {
            vResult = manageOAV(iFunInput.getCodiceOggetto2());
          }
          else if (iFunInput.getMetodo().toUpperCase().startsWith("LST"))
          {
            vResult = manageList();
          }
        }
      }
    }
    return vResult;
  }

  protected String manageList()
  {
    return null;
  }

  protected String manageOAV(final String aOAVCod)
  {
    UIGridXmlObject vOAVTable = UIXmlUtilities.createOAVTable();
    UIXmlUtilities.addOAVTPKDRows(vOAVTable, iFunInput.getOggetto(1), aOAVCod);

    UIFunInputStructure vFunInput = new UIFunInputStructure();
    vFunInput.setCompServFunMetodo("EXB","JA_00_16", "LIS.ALL");
    vFunInput.setOggetto(1, iFunInput.getOggetto(1));



    String vXmlTable = UIExternalListenersManager.exec(iMainFrame, vFunInput);
    Document vXmlDocument = UIXmlUtilities.buildDocumentFromXmlString(vXmlTable);
    UIGridXmlObject vInfoTable = new UIGridXmlObject(vXmlDocument);
    UIGridColumn[] columns = vInfoTable.getColumns();
    // One OAV row is built per column of the returned grid: with three columns there are three
    // rows, each taking its value from the grid's first row at that column. The sixth cell is J/
    // followed by i+1, sized to two characters with '0' padding.
    UIGridRow[] rows = new UIGridRow[columns.length];
    
    for(int i =0;i<columns.length;i++)
    {
      // bisogna comporre una riga  //
      rows[i] = new UIGridRow("", "", "", new String[] {columns[i].getTxt(),columns[i].getOgg(),vInfoTable.getValueForCell(0,i),
          columns[i].getTxt(),"","J/"+StringUtility.toSizedString(""+(i+1),2,false,'0'),"",""});
    }
    vOAVTable.setRows(rows);
    // The type is prefixed with OG for decoding, so V3 with CLI is looked up as OGV3 and CLI, and
    // the decoded text names the grid.
    String vDecObj = TelbetixUtility.decodeObject(MainGuiFrame.getClientSessionID(), "OG"+iFunInput.getTipoOggetto1(), iFunInput.getParametroOggetto1());
    String vResult = vOAVTable.getXml("OAV "+vDecObj,iFunInput.toString(),"Risultato richiesta OAV","OAV oggetto "+iFunInput.getTipoOggetto1()+iFunInput.getParametroOggetto1());
    return vResult;
  }

 
}
