/*
 * Keeps the execution history of one UI flow: a header record for the invoked function, plus one
 * record per executed step. Each record is written to the log as a tab-separated line when it is
 * created. The log lines and the grid rows both come from getFlowExecInfoArray, so they share the
 * same sixteen columns. Callers add a step with addEvent, close it with setPreviuosEventEnd and
 * attach messages to it with setMessage. getHistoryAsMatrix and getHistorySize count the header as
 * the first row.
 */
package Telbetix.smeui.uiflow;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;

import java.util.Calendar;
import java.util.Vector;

import org.dom4j.Element;

public class FlowExecHistory
{
 
		private FlowExecInfo iFlowEventInfo = null;
		/**
		 * Starts with capacity 0 and grows by one slot per added step. It holds the steps only,
		 * not the header.
		 */
		private Vector<FlowExecInfo> iHistory = new Vector<FlowExecInfo>(0, 1);
	  private String iHistoryId = null;  //Corrisponde a flowID1 
	  /**
	   * Taken from the flow manager at construction; setLogCode changes it only for lines logged
	   * afterwards.
	   */
	  private String iLogCode;
	  
	  //Riferimento al FlowManager
	  private UIFlowManager iFlowManager;

	  /**
	   * Builds the header from the manager's GUI event, marks it FUNZIONE_INVOCATA and logs it
	   * right away under the manager's log code.
	   */
	  public FlowExecHistory(UIFlowManager aFlowManager){
	    iFlowManager = aFlowManager;
	    iHistoryId = aFlowManager.getFlowID1();
	    iFlowEventInfo = new FlowExecInfo(iFlowManager.getGuiEvent());
	    iFlowEventInfo.setStatoEsecuzione(FlowExecInfo.FUNZIONE_INVOCATA);
	    iLogCode = iFlowManager.getLogCode();
      log(iFlowEventInfo);
  	}
  	
	  public void addEvent(GenericGuiEvent aStepEvent, int aStatoEsecuzione )
	  {
      FlowExecInfo vFlowExecInfo = new FlowExecInfo(aStepEvent);
      vFlowExecInfo.setStatoEsecuzione(aStatoEsecuzione);
      iHistory.addElement(vFlowExecInfo);
      log(vFlowExecInfo);
    }
    
    public FlowExecInfo getExecInfoAt(int aIndex){
    	// The index counts steps only, so 0 is the first step, not the header, and out-of-range
    	// indexes give null.
    	if (aIndex >= 0 && aIndex < iHistory.size()){
    		return iHistory.elementAt(aIndex);
    	}
    	return null;
    }
    
    /**
     * Row 0 is the header and step i goes to row i+1. With three steps the result has four rows;
     * with none, it has a single header row.
     */
    public UIGridRow[] getHistoryAsMatrix(){
    	UIGridRow[] vRows = null;
    	if (iHistory.size() <= 0){
    		vRows = new UIGridRow[1];
    		vRows[0] = getFlowInfo();
    	}else if (iHistory.size() > 0){
      	vRows = new UIGridRow[iHistory.size()+1];
      	vRows[0] = getFlowInfo();
    		for (int i = 0; i < iHistory.size(); i++){
    		  FlowExecInfo vFlowInfo = iHistory.elementAt(i);
    			vRows[i+1] = getRowFromFlowInfo(vFlowInfo);
    		}
    	}
    	return vRows;
    }
    
    private void log(FlowExecInfo aFlowInfo){
      String[] vInfoArr = getFlowExecInfoArray(aFlowInfo);
      StringBuffer vInfo = new StringBuffer(); 
      // Puts tabs between fields and none at the end, so sixteen fields yield fifteen tabs.
      for (int i = 0; i < vInfoArr.length; i++){
        vInfo.append(vInfoArr[i]);
        if (i+1 < vInfoArr.length){
          vInfo.append("\t");
        }
      }
      LogManager.log(iLogCode, vInfo.toString());
    }
    
	  private UIGridRow getRowFromFlowInfo(FlowExecInfo aFlowInfo){
      return new UIGridRow("","","",getFlowExecInfoArray(aFlowInfo));
	  }

	  /**
	   * Missing function input or event texts become empty strings, while a null history id is
	   * written as the text null by String.valueOf.
	   */
	  private String[] getFlowExecInfoArray(FlowExecInfo vFlowInfo){
      GenericGuiEvent vEvt = vFlowInfo.iEvt;
      UIFunInputStructure vFunInput = vEvt.getFunInputStructure();
      String[] vArray = {
        String.valueOf(iHistoryId),
        vFlowInfo.isDebugStep(),
        vFunInput != null?vFunInput.getProgramma():"",
        vEvt.getTipo() != null?vEvt.getTipo():"", 
        vEvt.getParametro() != null?vEvt.getParametro():"",
        vEvt.getCodice() != null?vEvt.getCodice():"",
        vEvt.getTesto() != null?vEvt.getTesto():"",
        vFunInput != null?vFunInput.toString():"",
        vFlowInfo.getStatoEsecuzioneStr(),
        vFlowInfo.getDataInizio(),
        vFlowInfo.getOraInizio(),
        vFlowInfo.getDataFine(),
        vFlowInfo.getOraFine(),
        vFlowInfo.getDurationInMillis(),        
        vFlowInfo.getStato(),
        vFlowInfo.getMessaggi()
      };
      return vArray;
	  }
	  
	  public GenericGuiEvent getLastExecEvent(){
	  	if (iHistory.size() > 0){
	  		FlowExecInfo vFlowInfo = iHistory.elementAt(iHistory.size()-1);
	  		return vFlowInfo.iEvt;
	  	}
	  	return null;
	  }
	  
    public FlowExecInfo getLastExecInfo(){
      if (iHistory.size() > 0)
      {
        return iHistory.elementAt(iHistory.size() - 1);
      }
      return null;
    }
	  
	  private UIGridRow getFlowInfo(){
	  	return getRowFromFlowInfo(iFlowEventInfo);
	  }
	  
	  /**
	   * Closes the most recent step by stamping its end time and marking it COMPLETATO, and does
	   * nothing when no step exists.
	   */
	  public void setPreviuosEventEnd(){
    	if (iHistory.size() > 0){
    		FlowExecInfo vFlowInfo = iHistory.elementAt(iHistory.size()-1);
      	vFlowInfo.setEndTime();
      	vFlowInfo.setStatoEsecuzione(FlowExecInfo.COMPLETATO);
    	}
	  }
	  
	  public void setFlowEnded(){
	  	// Only the header gets an end time here, and its duration column stays empty until this is
	  	// called.
	  	iFlowEventInfo.iExecEndTime = Calendar.getInstance();
	  }  
  
    public int getHistorySize()
    {
      // Counts the header too, matching the length of getHistoryAsMatrix: an empty history gives 1
      // and three steps give 4.
      if (iHistory.size() <= 0)
      {
        return 1;
      }
      return iHistory.size() + 1;
    }

    public String getHistoryId() {
      return iHistoryId;
    }
    
    /**
     * Copies the Messaggio children of the given element into the last step. With a null element,
     * or no step yet, nothing is recorded.
     */
    public void setMessage(org.dom4j.Element aMessaggiEl){
      if (aMessaggiEl == null){
        return;
      }
      FlowExecInfo vInfo = getLastExecInfo();
      if (vInfo != null){
        vInfo.addMessageList(aMessaggiEl.elements("Messaggio"));
      }
    }
    
    public void setLogCode(String logCode) {
      iLogCode = logCode;
    }
}
