/*
 * Records where one action sits inside a rule string and what kind of action it is. CfRuleExecInfo
 * builds these while it parses, then cuts the action text out with substring over the two stored
 * positions.
 */
package Telbetix.djava.cfwebexec;

public class CfActionInfo {

	public static final int ACTION_COMMENT = 0;
	public static final int ACTION_DIRECT = 10;
	public static final int ACTION_THEN = 11;
	public static final int ACTION_ELSE = 12;
	
	
	/**
	 * Used as substring bounds on the rule text: the start is inclusive and the end exclusive.
	 */
	int iPosInit = -1;
	int iPosEnd = -1;
	int iActionType;
	
	//	---------------------------------------------------------------------------
	public CfActionInfo(int aPosInit, int aPosEnd, int aActionType){
		iPosInit = aPosInit;
		iPosEnd = aPosEnd;
		iActionType = aActionType;
	}
	
	//	---------------------------------------------------------------------------
	public int getPosInit(){
		return iPosInit;
	}
	
	//	---------------------------------------------------------------------------
	public int getPosEnd(){
		return iPosEnd;
	}
	
	//	---------------------------------------------------------------------------
	public int getActionType(){
		return iActionType;
	}
}
