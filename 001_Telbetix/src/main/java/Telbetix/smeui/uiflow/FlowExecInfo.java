/*
 * Holds the record of one flow step: the triggering GUI event, a start time taken at construction,
 * an optional end time and an execution state code. It also holds a lazily built XML document of
 * messages, together with the highest level added through addMessage. The getters turn these into
 * display strings: dates and hours via TelbetixUtility codes, the duration in milliseconds,
 * messages as an HTML fragment, the level as INFO, WARN or ERR, and the state as localized text.
 */
package Telbetix.smeui.uiflow;

import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.Calendar;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class FlowExecInfo extends Object
{
  GenericGuiEvent iEvt = null;
  Calendar iExecStartTime = null;
  Calendar iExecEndTime = null;
  /**
   * Null until the first message arrives; while it is null, getMessaggi and getMessaggiExtended
   * return an empty string.
   */
  Document iDoc = null;
  Element iMsg = null;
	/**
	 * The highest level passed to addMessage, or -1 while none has been; addMessageList does not
	 * change it.
	 */
	private int iMessageLevel = -1;

  
  private int iStatoEsecuzione;
  /**
   * Execution state codes set through setStatoEsecuzione and turned into text by
   * getStatoEsecuzioneStr.
   */
  public static final int NON_ESEGUITO                 = 0;
  public static final int NON_ESEGUITO_PERCHE_INTERATTIVO  = 1;
  public static final int INTERROTTO_DA_UTENTE         = 2;
  public static final int INTERROTTO_DA_SISTEMA        = 3;
  public static final int ERRORE                       = 4;
  public static final int IN_ESECUZIONE                = 10;
  public static final int COMPLETATO                   = 1000;

  /**
   * Marks the record built for the invoked function rather than for a step.
   */
  public static final int FUNZIONE_INVOCATA            = -1;
  public FlowExecInfo(GenericGuiEvent aEvt)
  {
    super();
    iEvt = aEvt;
    iExecStartTime = Calendar.getInstance();
  }
  
  public String getEvtFun()
  {
    if (iEvt.getFunInputStructure() != null)
    {
      return iEvt.getFunInputStructure().toString();
    }else{
    	return "";
    }
    
  }

  public String getDataInizio()
  {
    String vResult = "";
    if (iExecStartTime != null)
    {
      vResult = TelbetixUtility.dateToCode(iExecStartTime, "*YYMD");
    }
    return vResult;
  }

  public String getDataFine()
  {
    String vResult = "";
    if (iExecEndTime != null)
    {
      vResult = TelbetixUtility.dateToCode(iExecEndTime, "*YYMD");
    }
    return vResult;
  }

  public String getOraInizio()
  {
    String vResult = "";
    if (iExecStartTime != null)
    {
      vResult = TelbetixUtility.dateToHourCode(iExecStartTime, "I1", "2");
    }
    return vResult;
  }

  public String getOraFine()
  {
    String vResult = "";
    if (iExecEndTime != null)
    {
      vResult = TelbetixUtility.dateToHourCode(iExecEndTime, "I1", "2");
    }
    return vResult;
  }

  /**
   * Collects Messaggio elements at any depth and joins their Testo attributes, so two messages A
   * and B give <html><br>A<br>B</html>. No messages, or no document yet (the null access is
   * caught), give an empty string.
   */
  public String getMessaggi()
  {
    
   String vMsg = "";
   try
    {
      List vMsgList = iDoc.selectNodes("//Messaggio");
      
      if (vMsgList.size() > 0)
      {
        vMsg = "<html>";
        for (int i = 0; i < vMsgList.size(); i++)
        {
          Element vMsgEl = (Element) vMsgList.get(i);
          vMsg += "<br>" + vMsgEl.attributeValue("Testo");       
        }
        vMsg += "</html>";
      }
      
    } catch (Exception exc)
    {
      vMsg = "";
    }
    return vMsg;
  }

  /**
   * Makes the same walk as getMessaggi, adding each message's TestoL and Livello attributes.
   */
  public String getMessaggiExtended()
  {
    String vMsg = "";
    try
    {
      List vMsgList = iDoc.selectNodes("//Messaggio");
      
      if (vMsgList.size() > 0)
      {
        vMsg = "<html>";
        for (int i = 0; i < vMsgList.size(); i++)
        {
          Element vMsgEl = (Element) vMsgList.get(i);
          vMsg += "<br>" + "Testo:"+ vMsgEl.attributeValue("Testo");
          vMsg += " - " + "Testo Completo:"+ vMsgEl.attributeValue("TestoL");   
          vMsg += " - " + "Livello: "+ vMsgEl.attributeValue("Livello");              
        }
        vMsg += "</html>";
      }
      
    } catch (Exception exc)
    {
      vMsg = "";
    }
    return vMsg;
  }

  

	/**
	 * Maps the highest message level to a label: -1 gives empty, below 30 gives INFO, 30 to 89
	 * gives WARN and 90 or more gives ERR. For example, 50 yields WARN.
	 */
	public String getStato()
  {
		
		if (iMessageLevel == -1){
			return ""; 
		}else if (iMessageLevel < 30){    //Informazione
			return "INFO";
		}else if (iMessageLevel < 90){			//Warning
			return "WARN";
		}else if (iMessageLevel >= 90){			//Errori
			return "ERR";
		}
		return "";
	}

  
  public void setStatoEsecuzione(int aStatoEsecuzione)
  {
    iStatoEsecuzione =  aStatoEsecuzione;
  }
  
  public int getStatoEsecuzione(){
  	return iStatoEsecuzione;
  }

  public void setEndTime()
  {
    iExecEndTime = Calendar.getInstance();
  }
  
  /**
   * Empty until setEndTime has been called; a start at 1000 ms and an end at 1250 ms give 250.
   */
  public String getDurationInMillis(){
  	String vDuration = "";
  	if (iExecStartTime != null && iExecEndTime != null){
    	vDuration = String.valueOf(iExecEndTime.getTimeInMillis() - iExecStartTime.getTimeInMillis());
  	}
  	return vDuration;
  }
  
  /**
   * Returns 1 only when the event's function input carries DBGSTEP equal to 1; otherwise it
   * returns empty.
   */
  public String isDebugStep(){
  	if (iEvt.getFunInputStructure() != null){
  		String vDebugParam = iEvt.getFunInputStructure().getParamValue("DBGSTEP");
  		if ("1".equals(vDebugParam)) {
  			return "1";
  		}
  	}
  	return "";
  }
  
  /**
   * Null messages are ignored. Otherwise the message and the title-colon-message text go into the
   * document as INFORMATION whatever the level, and a higher level raises iMessageLevel. With
   * title Save and message done, the second text is Save:done.
   */
  public void addMessage(String aMessageTitle, String aMessage, int aMessageLevel ){
    if (aMessage == null){
      return;
    }
    buildDoc();
    UIXmlUtilities.addMessage(iDoc, aMessage, aMessageTitle+":"+aMessage, aMessageLevel, UIMessageObject.TYPE.INFORMATION);
    if (aMessageLevel > iMessageLevel){
    	iMessageLevel = aMessageLevel;
    }
  }

  /**
   * Builds the document lazily, with an empty Messaggi node under UiTelbeTix.
   */
  private void buildDoc(){
    // Later calls reuse the same document, so all messages accumulate in it.
    if (iDoc == null){
      iDoc = UIXmlUtilities.buildDocumentFromXmlString("<UiSmeUp><Messaggi/></UiSmeUp>");
    }
  }

  /**
   * Null or empty lists are ignored and create no document, and each entry must be a dom4j
   * Element.
   */
  public void addMessageList(List aMsgList)
  {
    if (aMsgList == null || aMsgList.size() <= 0){
      return;      
    }
    buildDoc();
    for (int i = 0; i < aMsgList.size(); i++){
      Element vMsg = (Element)aMsgList.get(i);
      UIXmlUtilities.addMessage(vMsg, iDoc);
    }
  
  }
  
  /**
   * INTERROTTO_DA_SISTEMA, ERRORE and unknown codes map to an empty string, while the others are
   * looked up by message key in LangManager.
   */
  public String getStatoEsecuzioneStr(){
	  switch (iStatoEsecuzione) {
	  case NON_ESEGUITO:
		return LangManager.getMessage("MSG.0364");
	  case NON_ESEGUITO_PERCHE_INTERATTIVO:
		return LangManager.getMessage("MSG.0365");
	  case INTERROTTO_DA_UTENTE:
		return LangManager.getMessage("MSG.0368");
	  case INTERROTTO_DA_SISTEMA:
		return "";
	  case ERRORE:
		return "";
	  case IN_ESECUZIONE:
		return LangManager.getMessage("MSG.0367");
	  case COMPLETATO:
		return LangManager.getMessage("MSG.0366");
	  case FUNZIONE_INVOCATA:
		return LangManager.getMessage("MSG.0369");
	}
	  return "";
  }
}
