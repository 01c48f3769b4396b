/*
 * Shows response messages in a dialog, in one of two ways. The module constructor collects every
 * "Messaggio" child of a given element, or of the module's message document. It lists them in a
 * modal dialog, and with auto-answer reports OK as 0 and cancel as 1 back to the module. The
 * main-frame constructor builds an empty history under a "<Root/>" document. addMsg then cuts the
 * "<Messaggi>" block out of a response string, parses it, tags it with the function input and
 * appends it to that history. The dialog opens when the new block has level-30 messages, and
 * showAllMsg and showLastMsg redisplay the history. iMsgArea and iRoot are set only by the
 * main-frame constructor, so the history methods depend on it.
 */
package Telbetix.smeui.uicommand;

import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.dom4j.Element;

/***********************************************************
     Dialogo di visualizzazione dei messaggi di risposta
***********************************************************/

public class UIMessageViewer extends UILoocUpDialog {
	private static final long serialVersionUID = 1L;
	
	AbstractModulePanel iFatherModule = null;
	boolean iAutoAnswer = false;
	Element iMessageXmlElement = null;
	
	public static final int LIMIT_TO_SHOW_TOLLERANCE = 30;
	
	/**
	 * Stays 1 until actionOK sets 0.
	 */
	int iExitCode = 1;
	
	public UIMessageViewer(AbstractModulePanel aFatherModule) {
		this( aFatherModule , null , true );
	}
	
	/**
	 * The dialog is modal and shown at the end, so the constructor returns only after it is
	 * closed; getExitCode is meaningful afterwards. If no element is found, nothing is shown.
	 */
	public UIMessageViewer(AbstractModulePanel aFatherModule, Element aMessageElement , boolean aAutoAnswer) {
		super( aFatherModule.getMainFrame() , true );
		iFatherModule = aFatherModule;
		iAutoAnswer = aAutoAnswer;
		// titolo
		setTitle( LangManager.getMessage("TIT.0024"));//messaggi della funzione
		// componenti
		JPanel vCenterPanel = getCenterPanel();
		vCenterPanel.setLayout(new BorderLayout());
		JScrollPane vScrollPane = new JScrollPane();
		JTextArea vMsgArea = new JTextArea();
		vMsgArea.setLineWrap(true);
		vScrollPane.getViewport().add( vMsgArea  );
		vCenterPanel.add(vScrollPane,BorderLayout.CENTER);
		//costruisce un nodo dal messaggio element
		if ( aMessageElement != null ) {
			iMessageXmlElement = aMessageElement;
		} else {
			iMessageXmlElement = iFatherModule.getMessageAsXMLDocument();
		}
		if ( iMessageXmlElement != null ) {
			//riempie l'area con i messaggi prodotti dalla funzione
			Iterator vIter = iMessageXmlElement.elementIterator( "Messaggio" ); 
			String vTmpMsg = null;
			while ( vIter.hasNext() ) {
				Element vNode = (Element) vIter.next();
				// Each row reads "<label>: <level> <label>: <text>", and a missing level shows as
				// "00".
				vTmpMsg = LangManager.getMessage("MSG.0081")+": "+ vNode.attributeValue("Livello" ,"00" );
				//message label
				vTmpMsg += " " + LangManager.getMessage("LAB.0224")+": " +  vNode.attributeValue("Testo") ;
				vMsgArea.append( vTmpMsg );
				vMsgArea.append( "\n" );
			}
			FrameUtilites.centraFinestra( this , 780, 580);
			vMsgArea.setEditable(false);
			setVisible( true );
			
		}
	}
	
	/**
	 * get del valore exit code impostato dalle azioni di OK o Annulla
	 * 
	 * @return 0/1 rispettivamente per ok/annulla
	 */
	public int getExitCode() {
		return iExitCode;
	}
	
    public void actionAnnulla( ActionEvent evt ) {
    	iExitCode = 1;
    	//se autoanswer ritorna l'exit look up
    	if ( iAutoAnswer && iFatherModule != null ) {
    		// With auto-answer the module receives 1 before the base class closes the dialog.
    		iFatherModule.reactToMessageExit( 1 );
    	}
    	super.actionAnnulla(evt);
    }

	
    public void actionOK( ActionEvent evt ) {
    	iExitCode = 0;
    	if ( iAutoAnswer && iFatherModule != null ) {
    		iFatherModule.reactToMessageExit( 0 );
    	}
    	// OK only hides the dialog and does not call the base class action.
    	setVisible( false );
    }
	
    
    // Metodi per elenco messaggi
    public static final String TAG_MESSAGGI_INIZIO = "<Messaggi>";//$NON-NLS-1$
    public static final String TAG_MESSAGGI_FINE = "</Messaggi>";//$NON-NLS-1$
	
    private org.dom4j.Document  iXmlMessages = null;
    private Element iRoot = null;
    JTextArea iMsgArea = null;
    
    
	/**
	 * @param aMainFrame
	 */
	public UIMessageViewer(MainGuiFrame aMainFrame) {
		// The dialog is built non-modal; the show methods switch it to modal just before showing.
		super(aMainFrame, false);
		// creo il root
		iXmlMessages = UIXmlUtilities.buildDocumentFromXmlString("<Root/>");
		iRoot = iXmlMessages.getRootElement();
		// titolo
		setTitle( LangManager.getMessage("TIT.0018"));//Elenco messaggi
		// componenti
		JPanel vCenterPanel = getCenterPanel();
		vCenterPanel.setLayout(new BorderLayout());
		JScrollPane vScrollPane = new JScrollPane();
		iMsgArea = new JTextArea();
		iMsgArea.setLineWrap(true);
		vScrollPane.getViewport().add( iMsgArea  );
		vCenterPanel.add(vScrollPane,BorderLayout.CENTER);
		iMsgArea.setEditable(false);
	}
	
	public void addMsg(AbstractModulePanel aFatherModule , String aXml, UIFunInputStructure aFunInput) {

		iFatherModule = aFatherModule;
		// costruisce un nodo dal messaggio element

		if ( aXml != null ) {
			
			// The end tag is searched only after the start position, so a stray closing tag
			// earlier in the string is not matched.
			int vPosStart = StringUtility.indexOf(aXml, TAG_MESSAGGI_INIZIO, true);
			int vPosEnd = -1;
			if (vPosStart >= 0)
				vPosEnd = StringUtility.indexOf(aXml, TAG_MESSAGGI_FINE, vPosStart, true);

			if (vPosEnd > vPosStart) {

				// The substring runs to the end of the closing tag. For
				// "<R><Messaggi>…</Messaggi></R>" it is exactly the Messaggi element. Text that
				// fails to parse is dropped silently.
				String vMsg = aXml.substring(vPosStart, vPosEnd+TAG_MESSAGGI_FINE.length());
				org.dom4j.Document vMsgDoc = null;
				try 
				{
					vMsgDoc = org.dom4j.DocumentHelper.parseText(vMsg);
				} 
				catch (Exception ex) {
					vMsgDoc = null;
				}

				if (vMsgDoc != null) {
					Element vMsgElem = vMsgDoc.getRootElement();
					// aggiunge l'attributo della funzione: FunInput
					if (aFunInput != null)
						vMsgElem.addAttribute("FunInput", aFunInput.toString());

					String vXPath = "Messaggio[@Livello='30']"; 

					List vMsgList =	vMsgElem.selectNodes(vXPath);
					boolean vShowDialog = false;
					// The area is cleared only when the new block has a level-30 message, and only
					// then is the dialog shown.
					if (!vMsgList.isEmpty()) {
						// se ci sono messaggi di livello 30 visualizza il dialogo
						vShowDialog = true;
						iMsgArea.setText("");
					}
					
					// The element is detached first because dom4j rejects adding an element that
					// still belongs to another document.
					iRoot.add((Element)vMsgElem.detach());
					
					// Selects the level-30 messages of every stored block, not just the new one,
					// and appends them to the area.
					vMsgList =	iRoot.selectNodes("Messaggi/" + vXPath); 
					
					for (int i=0; i < vMsgList.size(); i++) {
						Element vMessaggio = (Element)vMsgList.get(i);
						
						iMsgArea.append(getRowFromElement(vMessaggio));
					}
					
					if (vShowDialog) {
						FrameUtilites.centraFinestra( this , 780, 580);
						setModal(true);
						setVisible(true);
					}
				}
			}
		}
	}
	
	public void showAllMsg(AbstractModulePanel aFatherModule) {
		iFatherModule = aFatherModule;
		
		String vXPath = "Messaggi/Messaggio"; 
		List vMsgList =	iRoot.selectNodes(vXPath);
		iMsgArea.setText("");
		for (int i=0; i < vMsgList.size(); i++) {
			Element vMessaggio = (Element)vMsgList.get(i);
			iMsgArea.append(getRowFromElement(vMessaggio));
		}
		if (vMsgList.isEmpty())
			iMsgArea.append(LangManager.getMessage("MSG.0268"));
		FrameUtilites.centraFinestra( this , 780, 580);
		setModal(true);
		setVisible(true);
	}
	
	public void showLastMsg(AbstractModulePanel aFatherModule) {
		iFatherModule = aFatherModule;
		
		// Selects only the messages of the most recently added block.
		String vXPath = "Messaggi[position()=last()]/Messaggio"; 
		List vMsgList =	iRoot.selectNodes(vXPath);
		iMsgArea.setText("");
		for (int i=0; i < vMsgList.size(); i++) {
			Element vMessaggio = (Element)vMsgList.get(i);
			iMsgArea.append(getRowFromElement(vMessaggio));
		}
		if (vMsgList.isEmpty())
			iMsgArea.append(LangManager.getMessage("MSG.0268"));
		FrameUtilites.centraFinestra( this , 780, 580);
		setModal(true);
		setVisible(true);
	}
	
	private String getRowFromElement(Element aMessaggio) {
		StringBuffer vRow = new StringBuffer();
		if (aMessaggio != null) {
			//messaggio di allarme
			StringBuffer vMsgRow = new StringBuffer(LangManager.getMessage("MSG.0081"));
			vMsgRow.append(": ");
			vMsgRow.append(aMessaggio.attributeValue("Livello" ,"00" ));
			vMsgRow.append(" ");
			//message label
			vMsgRow.append(LangManager.getMessage("LAB.0224"));
			vMsgRow.append(": ");
			vMsgRow.append(aMessaggio.attributeValue("Testo"));
			vMsgRow.append(" ");
			// funzione
			vMsgRow.append(LangManager.getMessage("VAL.0004"));
			vMsgRow.append(": ");
			// The function input is taken from the message itself, else from its enclosing block,
			// else "..." is shown.
			vMsgRow.append(aMessaggio.attributeValue("FunInput", aMessaggio.getParent() != null ? aMessaggio.getParent().attributeValue("FunInput", "...") : "..."));
			vMsgRow.append("\n");			
			vRow.append(vMsgRow);
		}
		
		return vRow.toString();
	}
	
	
	
	
	
}
