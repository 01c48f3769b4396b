/*
 * Opens the setup engine for the RE L- SER_COM object and stores the edited setup as the selected
 * object's code. doSearch parses the starting setup in iDaCodice into a G30 response document and
 * serialises it into a GES.EDT request. It then shows a UIDialogSetupEngine and converts an
 * exit-mode-1 result back into a setup string, which getSelectedObject returns.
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

public class UISetupFunzioneConfig extends UIAbstractObjectSearch
{
  public UISetupFunzioneConfig(final Window aContainer,GuiEventListener aGuiEvtListener)
  {
    super(aContainer,aGuiEvtListener);
  }
  
  @Override
  public void doSearch()
  {
    String vSetupFunzione = iDaCodice;
    Document vDocXmlResp = null;
    // The starting setup is parsed only when iDaCodice is not empty; a failure while filling
    // Risposte is only logged, and the dialog still opens.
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
	// The SP- prefix is dropped for the function method, so SP-ABC becomes ABC, while iResult
	// still keeps the full parameter.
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
	
	UIFunInputStructure fun = SetupUtility.paramsToFun("GES.EDT", vG30Param, new Oggetto("RE","L-","SER_COM",""), vFunzioneMetodo,null,"**","",vSetup,null,null);
	if (iContainer != null && !(iContainer instanceof Frame))
	{
		vDlg = new UIDialogSetupEngine((Dialog) iContainer, iGuiEvtListener,fun);
	}
	else
	{
	  vDlg = new UIDialogSetupEngine((Frame) iContainer, iGuiEvtListener,fun);
	}

	String vResult = vDlg.getResult();
	// Exit mode 1 converts the dialog's XML to a setup string, and if that conversion throws, the
	// raw XML is kept. Mode 0 discards the result, and other modes keep it as returned.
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
