/*
 * Turns an array of per-file OCR outcomes into a two-column grid object for the UI, one row per
 * array entry in array order. The columns hold a file path and an outcome flag, and their labels
 * come from the language manager with Italian fallbacks.
 */
package Telbetix.smeui.uiutilities.file.ocr;

import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

public class OCRFileArrayResult

{
//======================================================================
//--- Attributi
//======================================================================
OCRFileResult[] iArray=null;

//======================================================================
//--- Costruttore
//======================================================================
	  
public OCRFileArrayResult(OCRFileResult[] aArray)
	
	{
	  iArray=aArray;
	  } //OCRFileArrayResult

public UIGridXmlObject getResults()
{
	UIGridXmlObject vRet = new UIGridXmlObject(new UIGridColumn[] {
	        new UIGridColumn("C01",LangManager.getMsgDef("LAB.0165","File"),"File","256","O","J1PATHFILE","","","",""),
	        new UIGridColumn("C02",LangManager.getMsgDef("MSG.0693","Esito"),"Esito","2","O","V2SI/NO","","","","")
	        
	        });
	// A null entry still yields a row, with a null path and an empty outcome, so three entries
	// with the second one null give three rows; a null array throws NullPointerException here.
	for(int vI=0;vI<iArray.length;vI++)
	{
		String vPath=null;
		OCRFileResult vSingleFileResult = iArray[vI];
		String vEsito ="";
		if(vSingleFileResult != null)
		{
		vPath = vSingleFileResult.getElaboratedFilePath();
		// Success is written as "1" and failure as an empty string; a null Boolean result throws
		// on unboxing.
		vEsito = vSingleFileResult.getResult() ? "1" : "";
		}
		
		vRet.addRow(new UIGridRow("", "","", new String[] {vPath , vEsito})); 
	}
	return vRet;
}

}
