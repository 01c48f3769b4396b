/*
 * Answers system-information requests by reading the method code from the input structure and
 * mapping it to a FUN_MET constant. It then asks WindowsInfo for product or computer-system
 * properties and turns them into an XML grid, registering each property as a UI variable on the
 * way. Any method code that does not match a constant gets a lookup document that carries an error
 * message. When reading or converting the properties throws, the handler logs it and returns an
 * empty lookup document instead.
 */
package Telbetix.smeui.uiutilities.windows;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smec_s.utility.windowsinfo.WindowsInfo;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariable;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.dom4j.Document;

public class UIWindowsSystemManager
{
	
	/**
	 * Method codes this manager handles; the request's dotted code is matched against the constant
	 * name, so "PRD.INF" selects PRD_INF.
	 */
	public enum FUN_MET
	{
		PRD_INF("PRD.INF"),
		SYS_INF("SYS.INF"),
		NON_DEF("");
		
		String param = null;
		FUN_MET(String param)
		{
			this.param = param;
		}
	}
	
	private static UIWindowsSystemManager instance;
	private UIWindowsSystemManager()
	{
		
	}
	
	/**
	 * Lazily creates the single shared instance on first call.
	 */
	public static UIWindowsSystemManager getInstance()
	{
		if (instance == null)
		{
			instance = new UIWindowsSystemManager();
		}
		return instance;
	}
	
	public String manageRequest(UIFunInputStructure aFunInputStructure)
	{
		String vResult = null;
		
		// A null input structure yields a null code, which getFunMet maps to NON_DEF, so the
		// switch always gets a constant.
		FUN_MET vFunMet = getFunMet((aFunInputStructure != null) ? aFunInputStructure.getMetodo() : null);
		
		switch(vFunMet)
		{
		case PRD_INF:
			vResult = getProductInfo(aFunInputStructure);
			break;
		case SYS_INF:
			vResult = getComputerSystemInfo(aFunInputStructure);
			break;
		default:
			vResult = undefinedMethod(aFunInputStructure);
			break;
		}
		
		return vResult;
	}

	private String undefinedMethod(UIFunInputStructure aFunInputStructure)
	{
        Document vDoc = UIXmlUtilities.buildLoocupDocument(aFunInputStructure);
		// String.valueOf puts the whole request into the message text, so the reply shows what was
		// asked.
		UIXmlUtilities.addMessage(20, LangManager.getMessage("MSG.0123") + ": " + String.valueOf(aFunInputStructure), vDoc);
		
		try
		{
			return UIXmlUtilities.writeToStringFromDocument(vDoc);
		} 
		catch (Exception exc) 
		{
			LogManager.error(exc);
		}
		return null;
	}

	/**
	 * Any Throwable from WindowsInfo or propToGrid is logged and answered with an empty lookup
	 * document; a null returned by propToGrid is passed back as is.
	 */
	private String getProductInfo(UIFunInputStructure aFunInputStructure)
	{
		try
		{
			Properties p = WindowsInfo.getInstance().getProductInfo();
			return propToGrid(aFunInputStructure, p);
		} 
		catch (Throwable t) 
		{
			LogManager.error(t);
		}
		try
		{
			Document vDoc = UIXmlUtilities.buildLoocupDocument(aFunInputStructure);
			return UIXmlUtilities.writeToStringFromDocument(vDoc);
		} 
		catch (Exception exc) 
		{
			LogManager.error(exc);
		}
		return null;
	}
	

	/**
	 * Same flow as getProductInfo, but it reads the computer-system properties.
	 */
	private String getComputerSystemInfo(UIFunInputStructure aFunInputStructure)
	{
		try
		{
			Properties p = WindowsInfo.getInstance().getComputerSystemInfo();
			return propToGrid(aFunInputStructure, p);
		} 
		catch (Throwable t) 
		{
			LogManager.error(t);
		}
		try
		{
			Document vDoc = UIXmlUtilities.buildLoocupDocument(aFunInputStructure);
			return UIXmlUtilities.writeToStringFromDocument(vDoc);
		} 
		catch (Exception exc) 
		{
			LogManager.error(exc);
		}
		return null;
	}
	
	private String propToGrid(UIFunInputStructure aFunInputStructure, Properties p)
	{
		// SETVAR defaults to "YES", so variables are registered unless the caller passes a
		// different value; "yes" in any case also counts, while "No" turns registration off.
		Boolean vSetVar = "Yes".equalsIgnoreCase(aFunInputStructure.getParamValue("SETVAR", "YES"));
		
		// Only programs EXB and INT build the grid and register variables; any other program gets
		// null without touching the properties.
		if("EXB".equalsIgnoreCase(aFunInputStructure.getProgramma()) || "INT".equalsIgnoreCase(aFunInputStructure.getProgramma()))
		{
			UIGridColumn[] cols = 
				{
					new UIGridColumn("PRDINF01", LangManager.getMessage("MSG.0922"), "", "35", "", "", "", ""),
					new UIGridColumn("PRDINF02", LangManager.getMessage("MSG.0754"), "", "99", "", "", "", ""),
					new UIGridColumn("PRDINF03", LangManager.getMsgDef("MSG.1121", "Codice Variabile"), "", "50", "", "", "", ""),
				};
			
			UIGridXmlObject vGrid = null;
			if(p != null && p.size() > 0)
			{
				Vector<UIGridRow> rows = new Vector<UIGridRow>();
				
				Enumeration keys = p.keys();
				while(keys.hasMoreElements())
				{
					String key = (String)keys.nextElement();
					String value = p.getProperty(key);
					// Every property, product or system, gets the "*PRD_" prefix plus its key in
					// upper case, e.g. key "Name" gives "*PRD_NAME".
					String vCodVariabile = "*PRD_" + key.toUpperCase();
					rows.add(new UIGridRow("", "", "", new String[]{ key, value, vCodVariabile}));
					if(vSetVar)
					{
						UIVariable vVariable = new UIVariable(vCodVariabile, key, value, "WIN");
						UIVariableManager.addVar(vVariable);
					}
				}
				UIGridRow[] rowsArr = new UIGridRow[rows.size()];
				rows.toArray(rowsArr);
				vGrid = new UIGridXmlObject(cols, rowsArr);
			}
			else
			{
				// With no properties the grid holds just the three column headers and no variable
				// is registered.
				vGrid = new UIGridXmlObject(cols);
			}
			// For INT the variables stay registered, but the method falls through and returns
			// null.
			if("EXB".equalsIgnoreCase(aFunInputStructure.getProgramma()))
			{
				return vGrid.getXml("", aFunInputStructure.toString(), "", "");
			}
		}
		return null;
	}

	
	private String getDesVar(String key)
	{
		return "";
	}
	
	/**
	 * Matching uses the constant name and is case-sensitive: "SYS.INF" becomes "SYS_INF", while
	 * "sys.inf" makes valueOf throw, which is logged and yields NON_DEF.
	 */
	private FUN_MET getFunMet(String aFunMet)
	{
		if(StringUtility.isEmpty(aFunMet))
		{
			return FUN_MET.NON_DEF;
		}
		try
		{
			String funMetStr = aFunMet.replace(".", "_");
			return FUN_MET.valueOf(funMetStr);
		}
		catch(Exception e)
		{
			LogManager.error(e);
		}
		return FUN_MET.NON_DEF;
	}
	
	
}
