/*
 * A menu item that runs a function described by an XML element, or carries plain text only, and is
 * enabled by an authorization value. iAuthValue comes from the auth level string. Only when it is
 * 1 is the item enabled and does doClick do anything. For element items, setExecElement adds one
 * action listener, used both for clicks and for an optional key binding. It reads the object and
 * the Exec function from the element, adds a right-click popup and sets the label and icon. When
 * the action fires, the function is resolved and decoded into a GUI event. A SwingWorker then
 * either hands the event to the main frame or falls back to the object's default execution. Every
 * item registers itself with a non-null main frame, and unregisterMainGuiFrame drops that link
 * again.
 */
package Telbetix.smeui.uicommand;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.CursorUtility;
import Telbetix.smec_s.utility.TelbetixIconUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SwingWorker;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.dom4j.Element;

/* ***********************************************************
     JMenuItem di un UILoocupMenu
     *********************************************************** */
public class UILoocupMenuItem
		 extends JMenuItem
	
{

	/**
	 * Value used until setAuthConfig computes the real one.
	 */
	static int DEFAULT_AUTH_LEVEL = 1 ;
	Element iElement = null;
	MainGuiFrame iMainFrame = null ;
	Oggetto iOggetto = null;
	String iFunzione = "";
	String iModifiers = "";
	String iStrokeString = "";
	KeyStroke iKeyStrokeAssoc = null;
	String iDescription = "";
	UIPopupMenu iPopMenu =null;
	boolean iIconed = false ;
	//Livello autorizzativo
	String iAuthLevel = "" ;
	/**
	 * 1 enables the item and allows programmatic clicks; any other value disables it and makes
	 * doClick do nothing.
	 */
	protected int iAuthValue = DEFAULT_AUTH_LEVEL;	

	public UILoocupMenuItem(String aText, MainGuiFrame aMainFrame) {
		this( aText , "", aMainFrame ) ;
	}

	/**
	 * setAuthConfig must run before setText, because in debug mode setText appends iAuthLevel to
	 * the label.
	 */
	public UILoocupMenuItem(String aText, String aAuthLevel , MainGuiFrame aMainFrame) {
		iMainFrame = aMainFrame;
		setAuthConfig( aAuthLevel );
		setEnabled( iAuthValue == 1 );
		setText(aText);
		
		// registra su mainGuiFrame
		registerInMainFrame();
	}

	public UILoocupMenuItem(KeyStroke aStroke, Element aEl, MainGuiFrame aMainFrame ) {
		this( aStroke , aEl , aMainFrame , "00" );
	}
	
	public UILoocupMenuItem(KeyStroke aStroke, Element aEl, MainGuiFrame aMainFrame , String aAuthLevel ) {
		this( aStroke , aEl , aMainFrame , true , aAuthLevel );
	}

	public UILoocupMenuItem(KeyStroke aStroke, Element aEl, MainGuiFrame aMainFrame , boolean aIconed ) {
		this( aStroke , aEl , aMainFrame , aIconed , "");
	}
	
	/**
	 * iMainFrame is set before setExecElement because the action listener created there captures
	 * the frame when it is constructed.
	 */
	public UILoocupMenuItem(KeyStroke aStroke, Element aEl, MainGuiFrame aMainFrame , boolean aIconed , String aAuthLevel ) {
		setAuthConfig( aAuthLevel );
		iMainFrame = aMainFrame;
		iOggetto = UIXmlUtilities.oggettoFromXmlElement( iElement );
		iIconed = aIconed ;
		setExecElement( aStroke , aEl);
		//preservo l'xml da eventuali modifiche
		iElement = aEl;
		// With a null element, getFunzione returns null, so iFunzione is null and the tooltip is
		// cleared.
		String vToolTip = iFunzione;
		
		setToolTipText(vToolTip);
		setEnabled( iAuthValue == 1 );
		
		// registra su mainGuiFrame
		registerInMainFrame();
	}

	private void registerInMainFrame() {
		
		// Without a main frame the item is not registered.
		if ( iMainFrame != null ) iMainFrame.registerLoocupMenuItem( this );
	}

	
	
	/**
	 * Clears the frame in every listener of this item's own action type. Later actions then see a
	 * null frame and fall back to doDefaultExec or doClick.
	 */
	public void unregisterMainGuiFrame() {
		
		// toglie il riferimento al mainFrame per deregistrazione
		ActionListener[] vActionListeners = getActionListeners();
		for( int vI=0;vI<vActionListeners.length;vI++ ){
			if ( vActionListeners[ vI ] instanceof UILoocupMenuItemActionListener ) {
				((UILoocupMenuItemActionListener) vActionListeners[ vI ] ).setMainGuiFrame( null );
			}
		}
		// annulla mainFrame
		iMainFrame = null;
		
	}
	
	
	
	/**
	 * Re-reads the authorization flag for the stored level and applies it again, so enabling
	 * follows the current flag rather than the one seen at construction.
	 */
	public void applyAuthorization () {
		// reimposta abilitazione
		setAuthConfig(iAuthLevel);
		setEnabled( iAuthValue == 1 );
	}
	
	public void setEnabled(boolean aFlag) {
		super.setEnabled(aFlag);
	}
	
	public void setAuthLevel (String aAuthLevel) {
		iAuthLevel = aAuthLevel ;
	}

	public String getAuthLevel () {
		return iAuthLevel;
	}
	
	public int getAuthValue() {
		return iAuthValue;
	}
	
	/**
	 * setta la configurazione della authorization
	 * @param aAuthLevel
	 */
	public void setAuthConfig(String aAuthLevel) {
		setAuthLevel(aAuthLevel);
		// The flag is looked up under the menu-bar mask; its result alone decides enabling here.
		iAuthValue = UILoocupMenuBar.getAuthorizationFlag( MainGuiFrame.AUTH_MASK_MNUBAR , aAuthLevel );	
	}
	
	
	
	public void doClick (int pressTime) {
		// Programmatic clicks are ignored unless authorized, even if the item was enabled by a
		// direct setEnabled call.
		if ( iAuthValue == 1 ) super.doClick(pressTime);
	}
	
	public void doClick () {
		if ( iAuthValue == 1 ) super.doClick();
	}
	
	public void setText (String aTitle) {
		// In debug mode the level is appended in braces unless it starts with "-1". For example,
		// title "Save" with level "00" shows "Save {00}".
		if ( MainApplication.DEBUG ) {
			if ( iAuthLevel != null && iAuthLevel.startsWith("-1")) {
				super.setText(aTitle);
			} else {
				super.setText(aTitle + " {" + iAuthLevel + "}" );
			}
		} else {
			super.setText(aTitle);
		}
	}
	//set text avendo presente il keyStroke
	public void setText(KeyStroke aStroke, String aDescription) {
		setText(aStroke , aDescription , false );
	}

    public void setText(KeyStroke aStroke, String aDescription , boolean aIconed ) {
        //	 set della descrizione e del keystroke associati
        iKeyStrokeAssoc = aStroke;
        iDescription = aDescription;
        // With a null keystroke there is no modifiers prefix. Otherwise the modifiers string and
        // "= " are put before the description: with modifiers "X" and description "Open", the
        // label and tooltip become "X= Open".
        iModifiers = aStroke != null ? FunctionKeyObject.getModifiersString(aStroke) : "";
        if (!"".equalsIgnoreCase(iModifiers)) {
            setText(iModifiers + "= " + iDescription);
            setToolTipText(iModifiers + "= " + iDescription);
        } else {
            setText(iDescription);
            setToolTipText(iDescription);
        }
        // set icon
        if ( aIconed || ( iElement != null && StringUtility.isNotEmptyString( iElement.attributeValue("i")) ) ) {
            Icon vIcon = null ;
            vIcon = UILoocupButton.getIconFromKeyStroke( iKeyStrokeAssoc );
            if ( iElement != null && StringUtility.isNotEmptyString( iElement.attributeValue("i") ) ) {
                String vObjIcon = iElement.attributeValue("i"); 
                String [] vTPK = vObjIcon.split(";");
                String vT = vTPK.length > 0 ? vTPK[0] : "";
                String vP = vTPK.length > 1 ? vTPK[1] : "";
                String vK = vTPK.length > 2 ? vTPK[2] : "";
                vIcon = new ImageIcon( TelbetixIconUtility.getIconUrl(vT, vP, vK, "") );
            }
            if ( vIcon != null ) {
                setIcon( vIcon );
            }
        }
    }

	// creata per generare l'eventuale suggerimento
	public String getFunzione( Element aEl) {
		String vRet = null;
		if ( aEl != null ) {
			vRet = aEl.attributeValue("Exec","");
		}
		return vRet;
	}

	public void setExecElement( KeyStroke aStroke , Element aElement) {
		iElement = aElement;
		//action
		AbstractAction vListener = new UILoocupMenuItemActionListener( iMainFrame );

		// The same listener instance serves mouse clicks and the key binding below.
		addActionListener ( vListener );
		//legge eventuale funKey
		if ( aStroke != null ) {
			// WHEN_IN_FOCUSED_WINDOW makes the keystroke fire while any component of the window
			// has focus, not only this item.
			getInputMap(WHEN_IN_FOCUSED_WINDOW).put( aStroke , "ENTER");
			getActionMap().put("ENTER",vListener);
		}
		iOggetto = UIXmlUtilities.oggettoFromXmlElement( iElement );
		iFunzione = getFunzione(iElement);
		// costruisce il mouse listener
		ObjMouseListener vObjListener = new ObjMouseListener();
		// For a JMenuItem getComponent returns the item itself, so a right press anywhere on it
		// opens the popup.
		this.getComponent().addMouseListener(vObjListener);
        // metto l'oggetto come testo alla voce della loocupMenuBar
        if ( StringUtility.isEmptyString( iOggetto.getDescrizione())){
            setText(aStroke ,iOggetto.getCodice() );
        } else {
            setText(aStroke , iOggetto.getDescrizione() );
        }
		//il set icon e' ora gestito da setText
		if ( iIconed ) {
		}
		String vTooltipText = getFunzione(iElement);
		if (vTooltipText != null) this.setToolTipText( vTooltipText );
	}
	
	public void setIcon( Icon aIcon, boolean aSubstText ) {
		super.setIcon(aIcon);
		// Clearing goes through the overridden setText, so in debug mode the label still shows the
		// " {level}" suffix.
		if (aSubstText) setText("");
	}

	public void doDefaultExec() {
		// Builds a function string from the object's type, parameter and code, decodes it with
		// this item as source and sends it to the frame. Without a frame nothing happens.
		String vFunction = "F(EXD;*SCO;) 1("+iOggetto.getTipo()+";"+iOggetto.getParametro()+";"+iOggetto.getCodice()+")";
		FunctionToGuiEventDecoder vDecoder = new FunctionToGuiEventDecoder( this );
		GenericGuiEvent vEvt = vDecoder.getGuiEvent( vFunction );
		if ( iMainFrame != null ) iMainFrame.guiActionRequested( vEvt );
	}
	
	protected void showPopup(MouseEvent evt) {
		CursorUtility.setWaitCursor(iMainFrame);
		// The popup is built once on first use and reused; the wait cursor covers only its
		// creation.
		if (iPopMenu == null) {
			iPopMenu = new UIPopupMenu( iMainFrame , iMainFrame , this , MainGuiFrame.getServerSessionID(), iOggetto);
		}
		CursorUtility.setDefaultCursor(iMainFrame);
		iPopMenu.show(evt.getComponent(), evt.getX(), evt.getY());
	}
	
	public JPopupMenu getPopup() {
		if (iPopMenu == null) {
			iPopMenu = new UIPopupMenu( iMainFrame , iMainFrame , this , MainGuiFrame.getServerSessionID(), iOggetto);
		}
		return iPopMenu;
	}
	
	class UILoocupMenuItemActionListener extends UIAbstractAction  {
		/**
		 * Shadows the outer item's iMainFrame, so clearing this one leaves the item's own frame
		 * reference untouched.
		 */
		MainGuiFrame iMainFrame = null ;
		public UILoocupMenuItemActionListener( MainGuiFrame aFrame ) {
			// l'abstract dovrebbe essere costruito su un AbstractModulePanel
			// ma in questo caso non e' disponibile;
			// la classe puo' funzionare ugualmente in quanto performloocupaction
			// utilizza iMainFrame
			super( aFrame!=null ? aFrame.getActivePanel() : (AbstractModulePanel) null);
			iMainFrame = aFrame;
		}
		
		// deregistrazione mainFrame
		public void setMainGuiFrame(Object aObject ) {
			// The argument is ignored; the frame is always cleared.
			iMainFrame = null;
		}
		
		public void performLoocupAction() {
			// Variables are resolved and the event decoded on the calling thread; only the
			// dispatch runs in the worker.
			final String vSolvedFun = UIVariableManager.resolveVariables( iFunzione , true );
			final GenericGuiEvent vEvt = new FunctionToGuiEventDecoder( iMainFrame).getGuiEvent(vSolvedFun);
			SwingWorker vWorker = new SwingWorker() {
				public Object construct() {
					// When the frame was cleared or the function did not decode, the object's
					// default execution runs instead. The item is clicked again only when there is
					// no object.
					if ( iMainFrame != null && vEvt!=null && iFunzione != null ) {
						iMainFrame.guiActionRequested( vEvt );
					} else {
						if ( iOggetto!=null ) {
							doDefaultExec();
						} else {
							doClick();
						}
					}
					return null;
				}
			};
			vWorker.start();
		}
		
	}
	
	public class ObjMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent evt) {
			if (SwingUtilities.isRightMouseButton(evt)) {
				showPopup(evt);
			}
		}
	}

}
