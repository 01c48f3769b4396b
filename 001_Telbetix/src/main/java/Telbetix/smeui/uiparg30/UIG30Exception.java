/*
 * Carries a base message plus optional extras for whoever catches it: a dom4j element of message
 * entries, a title, a long text, a question GUI or question object, a flag, a form refresh code
 * and a focus target. Each constructor fills only its own subset, and the other fields keep their
 * defaults (null, false, -1). The getters read the fields back, and getMessaggi builds display
 * text from the stored element.
 */
package Telbetix.smeui.uiparg30;

import Telbetix.smeui.uiparg30.guiPanel.UIAbstractQuestionGUI;
import Telbetix.smeui.uiparg30.guiPanel.UIQuestionObject;

import java.util.List;

import org.dom4j.Element;

public class UIG30Exception extends Exception {

	private static final long	serialVersionUID	= 3136006532757295356L;

	private Element						iMessaggi					= null;

	private String						iTitolo						= null;
	
	private UIAbstractQuestionGUI			iQGui						= null;
	
	private UIQuestionObject			iQuestionObject				= null;
	
	
	private boolean						iAfter5250Control			= false;
	
	private int							iFormRefreshType			= -1;
	
	private String						iMsgLong					= null;
	
	private String						iQuestionFocusOn;

	public UIG30Exception(String aMsgBase, Element aMessaggi) {
		super(aMsgBase);
		if (aMessaggi != null) {
			// Stores a clone, not the caller's element. A null element leaves the field null, so
			// getMessaggi falls back to getMessage.
			iMessaggi = (Element) aMessaggi.clone();
		}
	}

	public UIG30Exception(Element aMessaggi, String aTitolo) {
		super(aTitolo);
		if (aMessaggi != null) {
			iMessaggi = (Element) aMessaggi.clone();
		}
		iTitolo = aTitolo;
	}

	public UIG30Exception(String aMsgBase, String aTitolo) {
		super(aMsgBase);
		iTitolo = aTitolo;
	}
	
	public UIG30Exception(String aMsgShort,String aMsgLong,String aTitolo){
		super(aMsgShort);
		iTitolo = aTitolo;
		iMsgLong = aMsgLong;
	}
	
	/**
	 * Carries only a refresh code. The base message is empty and every other field keeps its
	 * default.
	 */
	public UIG30Exception(int aFormRefreshType){
		super("");
		iFormRefreshType=aFormRefreshType;
	}
	
	
	public UIG30Exception(String aMsgBase, String aTitolo,boolean aAfter5250Control) {
		super(aMsgBase);
		iTitolo = aTitolo;
		iAfter5250Control=aAfter5250Control;
	}
	
	public UIG30Exception(String aMsgBase, String aTitolo,UIAbstractQuestionGUI aQGui) {
		super(aMsgBase);
		iTitolo = aTitolo;
		iQGui=aQGui;
	}

	
	public UIG30Exception(String aMsgBase, String aTitolo,UIQuestionObject aQuestionObject) {
		super(aMsgBase);
		iTitolo = aTitolo;
		iQuestionObject=aQuestionObject;
	}
	
	/**
	 * Appends the Testo attribute of each direct Messaggio child, each followed by a newline, so
	 * entries A and B give "A\nB\n". An element with no such children gives an empty string.
	 */
	public String getMessaggi() {
		StringBuffer vMessaggi = new StringBuffer();
		if (iMessaggi != null) {
			List vMsgList = iMessaggi.elements("Messaggio");
			for (int i = 0; i < vMsgList.size(); i++) {
				Element vMsg = (Element) vMsgList.get(i);
				vMessaggi.append(vMsg.attributeValue("Testo"));
				vMessaggi.append("\n");
			}
		} else {
			vMessaggi.append(this.getMessage());
		}
		return vMessaggi.toString();
	}

	/**
	 * Replaces a null title with an empty string and keeps it, so this never returns null.
	 * getMsgLong does the same for the long text.
	 */
	public String getTitolo() {
		if (iTitolo == null) {
			iTitolo = "";
		}
		return iTitolo;
	}
	
	public String getMsgLong(){
		if(iMsgLong==null){
			iMsgLong = "";
		}
		return iMsgLong;
	}
	
	
	public UIAbstractQuestionGUI getAbstracQuestionGui(){
		return iQGui;
	}
	
	
	
	public UIQuestionObject getQuestionobject() {
		return iQuestionObject;
	}

	public boolean isAfter5250Control() {
		return iAfter5250Control;
	}
	
	
	public int getFormRefreshType(){
		return iFormRefreshType;
	}
	
	
	public void setQuestionFocusOn(String aQuestionFocusOn){
		iQuestionFocusOn=aQuestionFocusOn;
	}
	
	public String getQuestionFocusOn(){
		return iQuestionFocusOn;
	}
	
	
}
