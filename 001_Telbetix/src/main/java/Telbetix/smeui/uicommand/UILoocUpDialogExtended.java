/*
 * Builds a dialog whose center is a ModulePanel and whose footer is a UIButtonPanel rebuilt from
 * that panel each time the dialog is shown. Buttons arrive either as XML elements or as
 * stroke/text/action triples. Every path goes through addCustomAction, which keeps the
 * stroke-to-flag map and the CustomActionKeyFunction list in step and replaces any earlier entry
 * for the same stroke. Function-key callbacks land here: F3, F12 and auto-close clear iResult and
 * hide the dialog, and Enter calls the subclass's actionOK. Subclasses supply the OK logic, the
 * key tables and onLoad.
 */
package Telbetix.smeui.uicommand;

import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.CustomActionKeyFunction;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.ModulePanel;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

import org.dom4j.Element;

public abstract class UILoocUpDialogExtended extends ParentModalDialog implements GuiEventListener, GuiEventFinishedListener {

	private static final long serialVersionUID = 1L;
	BorderLayout iContentLayout = new BorderLayout();
	JPanel iCenterPanel = new JPanel();
	Border iEtchedBorder;
	protected JPanel iBottomPanel = new JPanel();
	BorderLayout iBottomLayout = new BorderLayout();
	JPanel iFixButtonPanel = new JPanel();
	FlowLayout iFixButtonLayout = new FlowLayout();
	FlowLayout iButtonLayout = new FlowLayout();
	JScrollPane iScrollBtnPanel = new JScrollPane();
	protected String iResult;
	public static final int OK_CODE = 0;
	public static final int ANNULLA_CODE = 1;
	/**
	 * Stroke-to-flag map in which only TRUE is ever stored, so the presence of a stroke means it
	 * already has a custom action; it must change together with iAddedCustomActionList.
	 */
	private Hashtable<KeyStroke,Boolean> iCustomActionKey = new Hashtable<KeyStroke,Boolean>();
	/**
	 * Rows for the registered custom actions, created on the first accepted addCustomAction and
	 * null until then.
	 */
	protected ArrayList<CustomActionKeyFunction> iAddedCustomActionList;
	/**
	 * Shared images loaded once per class from resources located next to MainApplication.
	 */
	public static Image W_ICON = Toolkit.getDefaultToolkit().createImage( MainApplication.class.getResource("w.jpg"));
	public static Image N_ICON = Toolkit.getDefaultToolkit().createImage( MainApplication.class.getResource("n.jpg"));

	public UILoocUpDialogExtended( )
	{
		// The owner is a new plain Frame and the dialog is modeless, so buildPanel falls back to
		// MainGuiFrame.getFramePrincipale for the module panel.
		this( new Frame(), false  );
		
	
	}
	public UILoocUpDialogExtended( Dialog aOwner, boolean aModal)
	{
		
		super(aOwner, aModal );
		buildPanel();
	}
	
	public UILoocUpDialogExtended( Frame aOwner, boolean aModal)
	{
		super(aOwner, aModal );
		buildPanel();
	}
	
	/**
	 * Replaces the initial iCenterPanel with a ModulePanel that is given this dialog, using the
	 * fixed descriptor F(INT;;) as its function input.
	 */
	private void buildPanel() 
	{
		setIconImage( MainApplication.DEFAULT_ICON );
		getContentPane().setLayout(iContentLayout);
		UIFunctionDecoder vFunDec = new UIFunctionDecoder( "F(INT;;)");
		MainGuiFrame vMainFrame = null;
		// The module panel needs a MainGuiFrame: the owner is used when it is one, otherwise the
		// application's main frame is used.
		if( getOwner() != null && getOwner() instanceof MainGuiFrame) {
			vMainFrame = (MainGuiFrame)getOwner();
		}
		else
		{
			vMainFrame = MainGuiFrame.getFramePrincipale();
		}
		iCenterPanel = new ModulePanel( vMainFrame, vFunDec.getFunInput(), this );
		getContentPane().add(iCenterPanel, BorderLayout.CENTER);
	}
	
	public abstract Hashtable<FunctionKeyObject,Boolean> getAddedFixFunctionActivationHash(); 		
	public abstract ArrayList<CustomActionKeyFunction> getAddedCustomActionList();		
	public abstract void onLoad();
	
	/**
	 * Add buttons that must be shown in the footer of the LoocUp
	 * @param aBtnList
	 */
	
	public void addButtonList( List<Element> aBtnList, GuiEventListener aGuiEventListener )
	{
		// Each element supplies Testo as the button text, its stroke via
		// ParentModalDialog.getKeyStroke and its Exec function, which is empty when absent. An
		// element is registered only when stroke, decoded function and listener are all non-null;
		// the others are skipped without a log line. The action gets this dialog as its finished
		// listener, and the cast requires the center panel to still be a ModulePanel.
		if( aBtnList != null && ! aBtnList.isEmpty() ) {			
			for( int i = 0; i < aBtnList.size(); i++ ) {
				Element vButElem = aBtnList.get( i );
				String vDec = vButElem.attributeValue( "Testo" );
				KeyStroke vStroke = ParentModalDialog.getKeyStroke( vButElem );
				FunctionKeyObject vButtonKey = new FunctionKeyObject( vStroke, vDec);				 
				String vExec = vButElem.attributeValue( "Exec", "");
				UIFunctionDecoder vFunDec = new UIFunctionDecoder( vExec );
				UIFunInputStructure vFunInput = vFunDec.getFunInput();
				if( vStroke != null && vFunInput != null && aGuiEventListener != null )
				{
					// in questo caso per la governance della registrazione del valore nel padre
					// si utilizza un action custom da inserire nel set dei bottoni 
					UIAbstractAction vAction = new UILoocupAction( (ModulePanel)iCenterPanel, vFunInput , aGuiEventListener , this );
					addCustomAction( vStroke, vButtonKey, vAction );
				}
			}
		}
	}	
	
	/**
	 * Lookup uses KeyStroke equality, so Ctrl+F5 and F5 are different strokes; a stroke that is
	 * absent gives FALSE.
	 */
	public boolean existCustomAction( KeyStroke aKeyStroke )
	{
		if( iCustomActionKey == null )
		{
			return false;
		}
		return iCustomActionKey.get( aKeyStroke ) == null ? Boolean.FALSE : iCustomActionKey.get( aKeyStroke);
	}
	public void addButton( KeyStroke aStroke, String aText, UIAbstractAction aAction )
	{
		FunctionKeyObject vButtonKey = new FunctionKeyObject( aStroke, aText );
		addCustomAction( aStroke, vButtonKey, aAction );
	}
	
	public void addCustomAction( KeyStroke aKeyStroke, FunctionKeyObject aButtonKey, UIAbstractAction aAction )
	{		
		// The call is rejected only when the stroke or the action is null, and the log message
		// lists every missing piece, the button key included.
		if( aKeyStroke == null || aAction == null )
		{
			LogManager.logSYSOUT( "Custom Action non aggiunta: " + (  aKeyStroke  == null ? " stroke non definita"       : "")
																                          + (  aButtonKey == null ? " button key non definita" : "")
																                          + (  aAction    == null ? " action non definita"     : "")
			);
			 
			return;
		}	
		
		if( iAddedCustomActionList == null )
		{
			iAddedCustomActionList = new ArrayList<CustomActionKeyFunction>();
		}
		
		// controllo che la stroke sia unica; aggiungerla comunque significherebbe poi vanificare il funzionamento del tasto
		
		if( existCustomAction( aKeyStroke ))
		{
			removeCustomAction( aKeyStroke );
		}
		// Map and list are updated together. For example, F5 with action A and then F5 with action
		// B leaves only B's row, now at the end of the list.
		iCustomActionKey.put( aKeyStroke, Boolean.TRUE );
		iAddedCustomActionList.add( getCustomActionHashRow( aKeyStroke, aButtonKey, aAction ));		
	}	

	/**
	 * Swaps the footer for a new UIButtonPanel built from the center panel, which must still be a
	 * ModulePanel or the cast throws. This runs from show, so the footer is rebuilt each time the
	 * dialog is shown.
	 */
	public void rebuildButtonPanel()
	{
		if( iBottomPanel != null )
		{
			remove(iBottomPanel);
		}
		iBottomPanel = new UIButtonPanel( (ModulePanel)iCenterPanel);
		getContentPane().add(iBottomPanel, BorderLayout.SOUTH);
		iBottomPanel.validate();
		iBottomPanel.repaint();		
	}

	/**
	 * Element-based variant that takes its description from UIXmlUtilities and its stroke from the
	 * caller. Unlike addButtonList, the action gets no finished listener, so this dialog is not
	 * registered on the events it raises.
	 */
	public void addCustomAction( KeyStroke aStroke, Element aButtonEl, GuiEventListener aGuiListener )
	{
		String vDesc = UIXmlUtilities.getDescriptionFromElement( aButtonEl );
		FunctionKeyObject vFunKey = new FunctionKeyObject( aStroke, vDesc, aButtonEl);
		UIFunctionDecoder vFunDec = new UIFunctionDecoder( aButtonEl.attributeValue( "Exec" ));
		UILoocupAction vAction = new UILoocupAction( getModulePanel(), vFunDec.getFunInput(), aGuiListener );
		addCustomAction( aStroke, vFunKey, vAction );
	}
	/**
	 * Builds the row without any checks, so null arguments are stored as they are.
	 */
	public CustomActionKeyFunction getCustomActionHashRow( KeyStroke aKeyStroke, FunctionKeyObject aButtonKey, UIAbstractAction aAction )
	{
		CustomActionKeyFunction vRet = new CustomActionKeyFunction();
		vRet.setAction( aAction );
		vRet.setButtonKey( aButtonKey );
		vRet.setKeyStroke( aKeyStroke );
		return vRet;
	}
	
	/**
	 * Rimuove un'azione personalizzata
	 * 
	 * @param aKeyStroke
	 * @return true se l'azione è stata rimossa
	 */
	
	private boolean removeCustomAction( KeyStroke aKeyStroke )
	{
		// Within this guard the list is non-null, because the map receives a stroke only after
		// addCustomAction has created the list.
		if( existCustomAction( aKeyStroke ))
		{
			CustomActionKeyFunction vCustomAction;			
			// Only the first list entry with the exact same stroke, modifiers included, is removed.
			// The map entry removed is the exact stroke.
			for( int i = 0; i < iAddedCustomActionList.size(); i++ )
			{
				vCustomAction = iAddedCustomActionList.get( i );
				if( aKeyStroke.equals( vCustomAction.getKeyStroke() ))
				{
					// si è trovato quello da eliminare si interrompe subito
					iAddedCustomActionList.remove( i );
					iCustomActionKey.remove( aKeyStroke );
					return true;
				}				
			}
		}
		return false;
	}
	public void setMainPanel( JPanel aPanel )
	{
		// getModulePanel and rebuildButtonPanel cast this panel, so a plain JPanel here makes
		// those calls throw.
		iCenterPanel = aPanel;
		getContentPane().add(iCenterPanel, BorderLayout.CENTER);
	}	
	public JPanel getCenterPanel()
	{
		return iCenterPanel;
	}
	
	public AbstractModulePanel getModulePanel()
	{
		return (AbstractModulePanel)iCenterPanel;
	}
	
	/**
	 * Only hides the dialog and leaves iResult as it was, unlike F3 and F12, which clear it.
	 */
	public void actionAnnulla(ActionEvent e) {
		setVisible(false);
	}

	public abstract void actionOK(ActionEvent e);

	/**
	 * Manual harness: an anonymous subclass with no-op callbacks, a JTree in the center panel,
	 * centered via FrameUtilites and shown modally.
	 */
	public static void main( String[] aArgs )
	{
		UILoocUpDialogExtended vDlg = new UILoocUpDialogExtended( new Frame(), true ) {
			private static final long serialVersionUID = 1L;

			public void actionOK( ActionEvent e )
			{
				LogManager.logSYSOUT( "OK requested" );
			}
			public void actionAnnulla(ActionEvent e)
			{
				super.actionAnnulla(e);
				LogManager.logSYSOUT( "Annulla requested" );
			}
			public void functionENTERPerformed() {}
			public void onFinishedGuiEvent(GenericGuiEvent finishedEvent, String response) {}
			public ArrayList<CustomActionKeyFunction> getAddedCustomActionList() {
				return new ArrayList<CustomActionKeyFunction>();
			}
			public Hashtable<FunctionKeyObject, Boolean> getAddedFixFunctionActivationHash() {
				return null;
			}
			public void guiActionRequested(GenericGuiEvent aEvent) {}
			public void notifyFunctionPreviewText(String aText) {}
			public void onAutoClose() {}
			public void updateStatus(String aText) {}
			public void onLoad() {}
		};
		// The center panel is the ModulePanel from buildPanel; its layout is replaced before the
		// tree is added.
		JPanel vPanel = vDlg.getCenterPanel();		
		vPanel.setLayout( new BorderLayout() );
		vPanel.add( new JTree(), BorderLayout.CENTER );
		FrameUtilites.centraFinestra( vDlg, 300, 300 );
		vDlg.setTitle( "Test UILoocUpDialog" );
		vDlg.setVisible( true );
	}
	public void functionENTERPerformed() {
		// Passes a null event, so actionOK implementations must not rely on the event argument.
		actionOK( null );
	}

	public void functionF10Performed() {		
	}

	public void functionF11Performed() {		
	}

	public void functionF12Performed() {			
		// The result is cleared before hiding, so a value from an earlier choice does not survive
		// a cancel.
		iResult = null;
		setVisible( false );
	}

	public void functionF13Performed() {		
	}

	public void functionF14Performed() {		
	}

	public void functionF15Performed() {		
	}

	public void functionF16Performed() {		
	}

	public void functionF17Performed() {		
	}

	public void functionF18Performed() {		
	}

	public void functionF19Performed() {		
	}

	public void functionF1Performed() {		
	}

	public void functionF20Performed() {		
	}

	public void functionF21Performed() {		
	}

	public void functionF22Performed() {		
	}

	public void functionF23Performed() {		
	}

	public void functionF24Performed() {		
	}

	public void functionF2Performed() {		
	}

	public void functionF3Performed() {		
		// Same as F12: the result is cleared and then the dialog is hidden.
		iResult = null;
		setVisible( false );
	}

	public void functionF4Performed() {		
	}

	public void functionF5Performed() {		
	}

	public void functionF6Performed() {		
	}

	public void functionF7Performed() {		
	}

	public void functionF8Performed() {		
	}

	public void functionF9Performed() {		
		
	}
	public void show()
	{
		// Runs whenever setVisible(true) shows the dialog. The footer is rebuilt first so it is in
		// place before the window appears; for a modal dialog super.show() blocks until the dialog
		// is hidden, so validate then runs after it closes.
		rebuildButtonPanel();
		super.show();
		this.validate();
	}
	public void onAutoClose() {
		// Auto-close is handled as a cancel through F12.
		functionF12Performed();
	} 	
    
}
