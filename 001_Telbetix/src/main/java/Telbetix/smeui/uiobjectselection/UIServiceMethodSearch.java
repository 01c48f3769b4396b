/*
 * Lets the user pick a service method for the object code in iParametro. If a V3 ASE object with
 * that code exists, it requests the FEM method of EXB LOSER_01 for it and passes the returned
 * document to a DialogNodeSelection. The Codice attribute of the chosen element becomes the
 * selected object's code, which getSelectedObject returns.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uitree.DialogNodeSelection;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import org.dom4j.Document;
import org.dom4j.Element;

public class UIServiceMethodSearch extends UIAbstractObjectSearch
{
  public UIServiceMethodSearch(final Window aContainer,GuiEventListener aGuiEvtListener)
  {
    super(aContainer,aGuiEvtListener);
  }

  public UIServiceMethodSearch(final Window aContainer,GuiEventListener aGuiEvtListener, final String aTipo, final String aParametro,final String aDaCodice)
  {
    super(aContainer,aGuiEvtListener,aTipo,aParametro,aDaCodice);
  }
  

  @Override
  public void doSearch()
  {
    // An empty parameter, a missing V3 ASE object or a null dialog result all leave iResult
    // unchanged.
    if (StringUtility.isEmpty(iParametro))
    {
      return;
    }
    
    if (TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(),"V3", "ASE", iParametro))
    {
      UIXmlService vXmlService = new UIXmlService();
      // -- First search service for  object
      vXmlService.setTipoMessaggio("JS");
      vXmlService.setMessaggio("FUN");
      vXmlService.setProgramma("EXB");
      vXmlService.setFunzione("LOSER_01");
      vXmlService.setMetodo("FEM");
      vXmlService.setTipo1("V3");
      vXmlService.setParametro1("ASE");
      vXmlService.setCodice1(iParametro);
      
      String vXmlStr = vXmlService.requestXML(MainGuiFrame.getClientSessionID(), MainGuiFrame.getServerSessionID());
      
      Document vDocFem = UIXmlUtilities.buildDocumentFromXmlString(vXmlStr);
      DialogNodeSelection vDlg = null;
      // Any container that is not a Frame is cast to Dialog as the owner; a null container takes
      // the Frame branch, where casting null succeeds.
      if (iContainer != null && !(iContainer instanceof Frame))
      {
        vDlg = new DialogNodeSelection((Dialog) iContainer, vDocFem,LangManager.getMessage("LAB.0300",iParametro), true);
      }
      else
      {
        vDlg = new DialogNodeSelection((Frame) iContainer, vDocFem, LangManager.getMessage("LAB.0300",iParametro), true);
      }
      Element vResult = vDlg.getResult();
      
      if (vResult != null)
      {
        // An element without a Codice attribute yields an empty code, not null.
        iResult = new Oggetto(iTipo,iParametro,vResult.attributeValue("Codice",""),"");
      }
      
    }
  }

  @Override
  public Oggetto getSelectedObject()
  {
    return iResult;
  }
}
