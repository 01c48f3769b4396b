/*
 * Base for UI events, each carrying an optional function input structure, an optional static XML
 * document, popup and preview flags, and the XML reply the event produced. The constructors store
 * the structure first and then derive flags from it. A pressed Ctrl key turns preview on and a
 * pressed Shift key turns popup on, whatever was passed in. Key-state queries and the requester
 * port go through the structure when one is set, and otherwise fall back to fixed defaults or a
 * local field. Subclasses only supply getEventType. clone asks FunctionToGuiEventDecoder for a new
 * event from the same structure and then copies state onto it.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiflow.UIFlowManager;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiserverside.nodes.NodeMessage;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.EventObject;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public abstract class GenericGuiEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Identifiers returned by the subclasses' getEventType and printed first by toString; each
	 * value is the constant's own name.
	 */
	public static final String ERROR_EVENT = "ERROR_EVENT";
	public static final String NULL_EVENT = "NULL_EVENT";
	public static final String UNDO_EVENT = "UNDO_EVENT";
	public static final String TREE_EVENT = "TREE_EVENT";
	public static final String ACTION_EVENT = "ACTION_EVENT";
	public static final String GRID_EVENT = "GRID_EVENT";
	public static final String INTERNAL_EVENT = "INTERNAL_EVENT";
	public static final String DOC_EVENT = "DOC_EVENT";
	public static final String GRAPH_EVENT = "GRAPH_EVENT";
	public static final String DOC_OPEN_EVENT = "DOC_OPEN_EVENT";
	public static final String G18_EVENT = "G18_EVENT";
	public static final String PDF_FORM_EVENT = "PDF_FORM_EVENT";
	public static final String GANTT_EVENT = "GANTT_EVENT";
	public static final String TREE_TABLE_EVENT = "TREE_TABLE_EVENT";
	public static final String G30_EVENT = "G30_EVENT";
	public static final String CUBE_EVENT = "CUBE_EVENT";
	public static final String JGRAPH_EVENT = "JGRAPH_EVENT";
	public static final String CHART_EVENT = "CHART_EVENT";
	public static final String XML_ERROR_EVENT = "XML_ERROR_EVENT";
	public static final String WRITE_EVENT = "WRITE_EVENT";
	public static final String CLOSE_EVENT = "CLOSE_EVENT";
	public static final String EXTERNAL_EVENT = "EXTERNAL_EVENT";
	public static final String SYSTEM_EVENT = "SYSTEM_EVENT";
	public static final String PROGRAMCALL_EVENT = "PROGRAMCALL_EVENT";
	public static final String TELNET5250_EVENT = "TELNET5250_EVENT";
	public static final String EDIT_EVENT = "EDIT_EVENT";
	public static final String EDITVIEW_EVENT = "EDITVIEW_EVENT";
	public static final String MAP_EVENT = "MAP_EVENT";
	public static final String SCHSERVICE_EVENT = "SCHSERVICE_EVENT";
	public static final String MULTIPLE_EVENT = "MULTIPLE_EVENT";
	public static final String SEND_EVENT = "SEND_EVENT";
	public static final String COM_EVENT = "COM_EVENT";
	public static final String DBM_MIGRATION_EVENT = "DBM_MIGRATION_EVENT";
	public static final String FEEDBACK_EVENT = "FEEDBACK_EVENT";
	public static final String COMM_EVENT = "COMM_EVENT";		
	public static final String EVT_EVENT = "EVT_EVENT";
	public static final String REPORT_EVENT = "REPORT_EVENT";
	public static final String FLOW_EVENT = "FLOW_EVENT";
	public static final String G53_EVENT = "G53_EVENT";
	public static final String PETRI_EVENT = "PETRI_EVENT";
	public static final String SPC_EVENT = "SPC_EVENT";
	public static final String INTERNAL_WEB_EVENT = "INTERNAL_WEB_EVENT";	
	public static final String FILE_PRODUCER_EVENT = "FILE_PRODUCER_EVENT";
	
	/**
	 * Set and read only through plain accessors, never derived from the input structure; clone
	 * carries over the icon and text but not type, parameter or code.
	 */
	protected String iTipo = null;
	protected String iParametro = null;
	protected String iCodice = null;
	protected String iTesto = null;
	protected String iIcona = null;
	protected String iRequesterCode = null;
	
	protected UIFunInputStructure iFunInputStructure = null;
	
	/**
	 * Besides the constructors and setters, manageSpecialKeys can switch these on but never off.
	 */
	protected boolean iPopupRequested = false;
	protected boolean iPreviewRequested = false;
	
	/**
	 * Set only by the constructor that takes a dimension, null otherwise, and not copied by clone.
	 */
	protected Dimension iPopupFrameDimension = null;
	
	protected Document iXMLDocument = null;
	
	private boolean iModal;
	
	protected UIFlowManager iFlow = null;
	
	/**
	 * Reply stored as XML text; setErrorState overwrites it with an error document.
	 */
	private String iOriginatedResult = null;
	
	/**
	 * Package-visible and returned as is by getGuiEventFinishedListenerList, so callers read and
	 * change this same list; duplicates are not filtered.
	 */
	ArrayList<GuiEventFinishedListener> iGuiEventFinishedListenerList = new ArrayList<GuiEventFinishedListener>();
	private NodeMessage   iNodeMessage;	
	
	private int iExecutionTimeout                     = -1;
	// usato solo finche' non e' presente la struttura di input
	private int iRequesterPort;
	
	public GenericGuiEvent( Object aSource, UIFunInputStructure aFunInputStructure, Document aXmlDocument )
	{
		super( aSource );
		
		iFunInputStructure = aFunInputStructure;
		iXMLDocument = aXmlDocument;
		
		// Derives preview and popup from the structure just stored; with a null structure no flag
		// changes.
		manageSpecialKeys();		
	}	
	
	public GenericGuiEvent( Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup,Document aXmlDocument)
	{
		super( aSource );
		
		iFunInputStructure = aFunInputStructure;
		iXMLDocument = aXmlDocument;
		
		iPopupRequested = aPopup;
		
		manageSpecialKeys();		
	}	
	
	public GenericGuiEvent( Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aPopupDimension,Document aXmlDocument )
	{
		super( aSource );
		
		iFunInputStructure = aFunInputStructure;
		iXMLDocument = aXmlDocument;
		
		iPopupRequested = aPopup;
		iPopupFrameDimension = aPopupDimension;
		
		// Runs after the popup flag is stored, so a pressed Shift key forces popup on even when
		// aPopup is false; calling it first would let aPopup overwrite that.
		manageSpecialKeys();
	}
	
	/**
	 * Does not re-run manageSpecialKeys, so the flags keep what the previous structure gave; a
	 * port held locally by setRequesterPort is not moved onto the new structure, which
	 * getRequesterPort reads from then on.
	 */
	public void setFunInput( UIFunInputStructure aStruct )
	{
		iFunInputStructure = aStruct;
	}
	
	public void setInput( String aInput )
	{
		// With no structure the input is silently dropped.
		if( iFunInputStructure != null )
			iFunInputStructure.setInput( aInput );
	}
	
	public void manageSpecialKeys()
	{
		// Only raises flags: a flag already true stays true when its key is not pressed.
		if( this.hasTastoCtrlPremuto() )
		{
			iPreviewRequested = true;
		}
		
		if( this.hasTastoShiftPremuto() )
		{
			iPopupRequested = true;
		}
	}
	
	public UIFunInputStructure getFunInputStructure()
	{
		return iFunInputStructure;
	}
	
	public boolean isPopupRequested()
	{
		return iPopupRequested;
	}
	
	public void setPopupRequested( boolean aPopup )
	{
		iPopupRequested = aPopup;
	}
	
	public boolean isPreviewRequested()
	{
		return iPreviewRequested;
	}
	
	public void setPreviewRequested( boolean aPreview )
	{
		iPreviewRequested = aPreview;
	}
	
	public Dimension getPopupFrameDimension()
	{
		return iPopupFrameDimension;
	}
	
	public void setStaticXML( Document aXmlDocument )
	{
		iXMLDocument = aXmlDocument;
	}
	
	public boolean hasStaticXML()
	{
		if( iXMLDocument != null )
			return true;
		return false;
	}
	
	public Document getXMLAsDocument()
	{
		return iXMLDocument;
	}
	
	public String getXMLAsString()
	{
		if( iXMLDocument != null )
			return iXMLDocument.asXML();
		return "";
	}
	
	public void setTipo(String aTipo)
    {
        iTipo = aTipo;
    }
	
	public String getTipo()
	{
		return iTipo;
	}
	
	public void setParametro(String aParametro)
	{
		iParametro = aParametro;
	}
	
	public String getParametro()
	{
		return iParametro;
	}
	
	public void setCodice(String aCodice)
	{
		iCodice = aCodice;
	}
	
	public String getCodice()
	{
		return iCodice;
	}
	
	public void setTesto( String aTesto )
	{
		iTesto = aTesto;
	}
	
	public String getTesto()
	{
		return iTesto;
	}
	
	public void setIcona( String aIcona )
	{
		iIcona = aIcona;
	}	
	
	public String getIcona()
	{
		return iIcona;
	}
	
	public String getStatoTasti() 
	{
		// Without a structure the fixed string "000" is returned; otherwise the structure's own
		// key-state string.
		if( iFunInputStructure == null )
			return "000";
		
		return iFunInputStructure.getStatoTasti();
	}
	
	public boolean hasTastoAltPremuto()
	{
		// Each key query answers false with no structure, so such events never report a modifier.
		if( iFunInputStructure == null )
			return false;
		return iFunInputStructure.hasTastoAltPremuto();
	}
	
	public boolean hasTastoCtrlPremuto()
	{
		if( iFunInputStructure == null )
			return false;
		return iFunInputStructure.hasTastoCtrlPremuto();
	}
	
	public boolean hasTastoShiftPremuto()
	{
		if( iFunInputStructure == null )
			return false;
		return iFunInputStructure.hasTastoShiftPremuto();
	}
	
	public boolean hasTastoSpeciale()
	{
		if( iFunInputStructure == null )
			return false;
		return iFunInputStructure.hasTastiSpeciali();
	}
	
	@Override
	public String toString()
	{
		// Example: a grid event with a structure prints "GRID_EVENT - " followed by the
		// structure's text; without one, just "GRID_EVENT".
		return getEventType() + (iFunInputStructure != null ? " - "+ iFunInputStructure.toString() : "");
	}
	
	public abstract String getEventType();

	public String getRequesterCode()
	{
		return iRequesterCode;
	}
	
	public void setRequesterCode(String aRequesterCode)
	{
		iRequesterCode = aRequesterCode;
	}
	
	public void setModal( boolean aModal )
	{
		iModal = aModal;
	}
	
	/**
	 * @return true if last action requested is modal
	 */
	public boolean getModal()
	{
		return iModal;
	}
	
	public ArrayList<GuiEventFinishedListener> getGuiEventFinishedListenerList()
	{
		return iGuiEventFinishedListenerList;
	}
	
	public void addGuiEventFinishedListener( GuiEventFinishedListener aListener )
	{
		iGuiEventFinishedListenerList.add( aListener );
	}
	
	public String getOriginatedResult()
	{
		return iOriginatedResult;
	}
	
	public void setOriginatedResult( String aOriginatedResult )
	{
		iOriginatedResult = aOriginatedResult;
	}

	public void setRequesterNode( NodeMessage aNodeMessage )
	{
		iNodeMessage = aNodeMessage;
	}

	public NodeMessage getRequesterNode()
	{
		return iNodeMessage;
	}
	
	public synchronized String getFlowID()
	{
		// Synchronized on the event; null unless a flow manager is set, otherwise that manager's
		// first flow ID.
		String vFlowID1 = null;
		if( iFlow != null )
			vFlowID1 = iFlow.getFlowID1();
		return vFlowID1;
	}
	
	public boolean isFlowStep()
	{
		// True exactly when setFlow stored a non-null manager.
		if( iFlow != null )
			return true;
		return false;
	}

	public void setFlow( UIFlowManager aFlow )
	{
		iFlow = aFlow;
	}

	public UIFlowManager getFlow()
	{
		return iFlow;
	}
	
	/**
	 * Imposta in doc degli errori
	 * @param aErrorMessage
	 */
	public void setErrorState(String aErrorMessage) {
		// Builds a document whose root, named by UIXmlUtilities.ROOT_NAME, holds a Messaggi
		// element with one Messaggi0 message; when StringUtility reports the message empty, Testo
		// is written as an empty string.
		Document vErrorResponseDoc = DocumentHelper.createDocument(DocumentHelper.createElement(UIXmlUtilities.ROOT_NAME));
		Element vMessaggiEl = DocumentHelper.createElement("Messaggi");
		Element vMessaggioEl = DocumentHelper.createElement("Messaggi0");
		vMessaggioEl.addAttribute("Testo", StringUtility.isEmptyString(aErrorMessage) ? "" : aErrorMessage);
		vMessaggioEl.addAttribute("Livello", "20");
		vErrorResponseDoc.getRootElement().add(vMessaggiEl);
		vMessaggiEl.add(vMessaggioEl);
		Element vEsitoEl = DocumentHelper.createElement("Esito");
		vEsitoEl.addAttribute("Stato", "ERRORE");
		// Esito with Stato="ERRORE" follows Messaggi in document order; the document is then
		// serialized and replaces any earlier reply, leaving the static XML untouched.
		vErrorResponseDoc.getRootElement().add(vEsitoEl);
		// Imposto i dati nella risposta
		setOriginatedResult(vErrorResponseDoc.asXML());		
	}	
	/**
	 * Clona l'evento corrente.
	 */
	@Override
	public GenericGuiEvent clone()
	{
		GenericGuiEvent vClonedEvent = null;
		UIFunInputStructure vStruct = this.getFunInputStructure();
		// Istanzio l'oggetto clonato
		vClonedEvent = new FunctionToGuiEventDecoder(this.getSource()).getGuiEvent(vStruct);
		// References are shared, not deep-copied: flow, requester node and the static XML Document
		// are the same objects as in the original; popup dimension and finished listeners are not
		// carried over.
		vClonedEvent.setFlow(this.getFlow());
		vClonedEvent.setIcona(this.getIcona());
		vClonedEvent.setInput(vStruct.getInput());
		vClonedEvent.setModal(this.getModal());
		vClonedEvent.setOriginatedResult(this.getOriginatedResult());
		// Setting the flags explicitly overrides whatever the new event's constructor derived from
		// the key state.
		vClonedEvent.setPopupRequested(this.isPopupRequested());
		vClonedEvent.setPreviewRequested(this.isPreviewRequested());
		vClonedEvent.setRequesterCode(this.getRequesterCode());
		vClonedEvent.setRequesterNode(this.getRequesterNode());
		vClonedEvent.setStaticXML(this.iXMLDocument);
		vClonedEvent.setTesto(this.iTesto);
		return vClonedEvent;
	}
	/**
	 * Port del processo richiedente
	 * @param aRequesterPort
	 */
	public void setRequesterPort(int aRequesterPort) 
	{
		// se presente la struct su quella, altrimenti in attesa della creaz
		if( iFunInputStructure != null )
			iFunInputStructure.setRequesterPort( aRequesterPort);
		else
			iRequesterPort = aRequesterPort;
	}
	/**
	 * Mirrors setRequesterPort: reads the structure when present, otherwise the local field, which
	 * is 0 if never set.
	 */
	public int getRequesterPort()
	{
		if( iFunInputStructure != null )
			return iFunInputStructure.getRequesterPort();
		else
			return iRequesterPort;
	}
	
}
