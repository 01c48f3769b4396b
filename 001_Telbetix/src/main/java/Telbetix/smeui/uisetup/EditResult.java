/*
 * Pairs an int result code, one of the constants below, with an optional setup string. toString
 * gives a readable label for some codes.
 */
package Telbetix.smeui.uisetup;

public class EditResult 
	{
	public static final int ERROR      = 100;
	public static final int OK         = 1;
	
	public static final int CANCEL     = 0;
	public static final int OK_AND_CHANGE  = 2;
	public static final int OK_AND_REPEAT  = 3;
	
	public static final int RELOAD_FORM = 4;
	
	public static final int SAVE        = 5;
	public static final int SAVEAS      = 6;
	public static final int DELETE      = 7;
	public static final int APPLY      = 10;
	public static final int OPEN_SETUP_ENGINE = 8;
	
	private String iSetup;  
	private int  iResult;
	
	EditResult(int aResult)
		{
		// The setup is left null.
		this(null, aResult);
		}
	
	public EditResult(String aSetup, int aResult)
		{
		iSetup = aSetup;
		iResult = aResult;
		}

	public int getResult()
		{
		return iResult;
		}
	
	public void setResult(int result)
		{
		iResult = result;
		}
	

	public String getSetup()
		{
		return iSetup;
		}

	public void setSetup(String setup)
		{
		iSetup = setup;
		}

	@Override
	public String toString()
		{
		String vString = "Telbetix.smeui.uisetup.EditResult: Result= ";
		// Only ERROR, OK, CANCEL and APPLY add a label and the setup. Any other code, SAVE for
		// example, returns just the prefix ending in "Result= ".
		switch (iResult)
			{
			case ERROR:
				vString += "- Error - Setup= " + iSetup;
				break;
			case OK:
				vString += "-  OK   - Setup= " + iSetup;
				break;
			case CANCEL :vString += "- Cancel - Setup= " + iSetup;
			break;
			case APPLY :vString += "- Apply - Setup= " + iSetup;
			break;

			default:
				break;
			}
		return vString;
		}
	
	
	}
