/*
 * Edits the setup of the RE L- SER_SG object through the setup engine dialog and stores the edited
 * setup string as the selected object's code. doSearch loads the starting setup from iDaCodice
 * into a G30 response document and passes it, serialised, in a GES.EDT request. It then opens a
 * UIDialogSetupEngine and, on exit mode 1, turns the dialog's XML back into a setup string, which
 * getSelectedObject returns.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uiparg30.UIG30Utility;
import Telbetix.smeui.uisetup.SetupUtility;
import Telbetix.smeui.uisetup.UIDialogSetupEngine;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.Element;

public class UISetupGraficoConfig extends UIAbstractObjectSearch
{
  public UISetupGraficoConfig(final Window aContainer,GuiEventListener aGuiEvtListener)
  {
    super(aContainer,aGuiEvtListener);
  }
  
  @Override
  public void doSearch()
  {
    String vSetupFunzione = iDaCodice;
    Document vDocXmlResp = null;
    // With an empty iDaCodice no starting document is built; an exception while filling Risposte
    // is logged and the editor opens anyway.
    if (StringUtility.isNotEmpty(vSetupFunzione))
    {
      vDocXmlResp = UIG30Utility.buildResponseXML(null, null);
      Element vRisposte = (Element) vDocXmlResp.selectSingleNode("/*/Risposte");
      try
      {
        UIG30Utility.string2RisposteRisposta("**", vSetupFunzione, vRisposte, "(", ")", false);
      }
      catch(Exception exc)
      {
        LogManager.error(exc);
      }
    }
    
	UIDialogSetupEngine vDlg = null;
	String vFunzioneMetodo = null;
	// The function method drops a leading SP-, so SP-XYZ is sent as XYZ, while iResult is built
	// with iParametro as given.
	if (iParametro != null && StringUtility.startsWith(iParametro, "SP-"))
	{
		vFunzioneMetodo = iParametro.substring(3);
	}
	else
	{
		vFunzioneMetodo = iParametro;
	}
	String vG30Param = SetupUtility.getG30Param(false, 0, true, false);
	
	String vSetup = null;
	try
	{
		vSetup = UIXmlUtilities.writeToStringFromDocument(vDocXmlResp);
	}
	catch(IOException e)
	{
		vSetup = null;
	}
	
	UIFunInputStructure fun = SetupUtility.paramsToFun("GES.EDT", vG30Param, new Oggetto("RE","L-","SER_SG",""), vFunzioneMetodo,null,"**","",vSetup,null,null);
	if (iContainer != null && !(iContainer instanceof Frame))
	{
		vDlg = new UIDialogSetupEngine((Dialog) iContainer, iGuiEvtListener, fun);
	}
	else
	{
	  vDlg = new UIDialogSetupEngine((Frame) iContainer, iGuiEvtListener, fun);
	}

	String vResult = vDlg.getResult();
	// Only exit mode 1 runs the setupDoc2String conversion, falling back to the raw dialog XML
	// when it throws. Exit mode 0 clears the result, and any other mode leaves it untouched.
	if (vResult != null && vDlg.getExitMode() == 1)
	{
		vDocXmlResp = UIXmlUtilities.buildDocumentFromXmlString(vResult);
		try
		{
			vResult = UIG30Utility.setupDoc2String(vDocXmlResp, 0);
		}
		catch(Exception exc)
		{
			if (MainApplication.DEBUG) LogManager.error(exc);
		}
	}
	else if (vDlg.getExitMode() == 0)
	{
		vResult = null;
	}

    if (vResult != null)
    {
      iResult = new Oggetto(iTipo,iParametro,vResult,"");
    }
    else
    {
      iResult = null;
    }
  }

  @Override
  public Oggetto getSelectedObject()
  {
    LogManager.error("UISetupFunzione selezionato oggetto:"+iResult);
    
    return iResult;
  }
}
